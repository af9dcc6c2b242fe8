/*
 * Static helpers for display strings: zero-padding integers, turning cent amounts into trimmed
 * prices, rounding decimal strings half-up, and laying text out in vertical columns.
 * getFormatCentPrice feeds getFormatPriceString, which relies on getFormatDecimalString, and
 * isEmptyString is the shared emptiness test.
 */
package com.ralrizo.cusbus.util;

import java.math.BigDecimal;

/***
 * 字符串工具类
 *
 */
public class StringUtil {

    /**
     * 将一个十进制整数格式化为指定长度（formatLength）的字符串,若长度小于formatLength,则在前面自动补0
     */
    public static String frontCompWithZore(int sourceDate, int formatLength) {
        // For example, (7, 3) gives "007"; values longer than formatLength are not cut, so (1234,
        // 2) gives "1234".
        return String.format("%0"+formatLength+"d",sourceDate);
    }

    /**
     * 将分转换为元显示
     */
    public static String getFormatCentPrice(double centPrice) {
        // For example, 1250 cents becomes 12.5 and prints "12.5"; 1200 becomes 12.0 and prints
        // "12".
        return getFormatPriceString(centPrice / 100);
    }

    /**
     * 保留 decimalNum 位小数, 使用 ROUND_HALF_UP（四舍五入）模式
     */
    public static String getFormatDecimalString(String sciNumber, int decimalNum) {
        String returnVal = "";
        if (isEmptyString(sciNumber)) {
            returnVal = "0";
        } else {
            try {
                // Parsing the string keeps its exact digits, so "1.005" at two places gives
                // "1.01"; text that does not parse is returned unchanged.
                returnVal = new BigDecimal(sciNumber).setScale(decimalNum,
                        BigDecimal.ROUND_HALF_UP).toString();
            } catch (Exception e) {
                e.printStackTrace();

                returnVal = sciNumber;
            }
        }
        return returnVal;
    }

    /**
     * 将product.price的(double)类型最多保留两位小数,且显示的末尾不要0
     */
    public static String getFormatPriceString(double price) {
        String trimedPrice = "";

        if (price - (long) price == 0) { // 可以转成一个long型的数值 直接返回整数
            trimedPrice = ((long) price) + "";
        } else {
            trimedPrice = getFormatDecimalString(price + "", 2);
            // Drops the trailing zeros after rounding to two places: 2.5 becomes "2.50", then
            // "2.5"; 2.001 becomes "2.00", then "2".
            while (trimedPrice != null && trimedPrice.length() > 1
                    && trimedPrice.endsWith("0")) {
                trimedPrice = trimedPrice.substring(0,
                        trimedPrice.length() - 1);
            }
            // Removes the point that is left once every decimal was a zero.
            if (trimedPrice.endsWith(".")) {
                trimedPrice = trimedPrice.substring(0, trimedPrice.length() - 1);
            }
        }

        return trimedPrice;
    }

    /**
     * 传入的字串,将换行加空格的处理
     */
    public static String getTextHtoV(String strText, int maxLine) {
        String restext = "";
        if (!isEmptyString(strText)) {
            // 从左向右写的括号，转换成从上向下写的括号
            strText = strText.replace("（", "︵").replace("）", "︶").replace("(", "︵").replace(")", "︶")
                .replace("【", "︻").replace("】", "︼").replace("-", "|").replace("——", "|");
            // 拆成每一句句子
            int m = strText.length() / maxLine;
            // m counts the chunks of maxLine characters, rounding up: 7 characters with maxLine 3
            // give 2 full chunks plus 1, so m = 3. Because maxLine is a divisor here, it must be
            // above zero.
            if (strText.length() % maxLine != 0)
                m++;

            String[] txtArray = new String[m];
            int i = 0;

            while (strText.length() > maxLine) {
                txtArray[i] = strText.substring(0, maxLine);
                strText = strText.substring(maxLine);
                i++;
            }

            if (strText.length() > 0) {
                txtArray[i] = strText;
            }

            int lineNumMax = 0;
            char eSBC_CASE = '　';
            int txtArrayLength = txtArray.length;
            char[][] wordsArray = new char[txtArrayLength][];
            for (int k = 0; k < txtArrayLength; k++) {
                int lineNum = txtArray[k].length();
                if (lineNum > lineNumMax) {
                    lineNumMax = lineNum;
                }
                wordsArray[k] = txtArray[k].toCharArray();
            }

            for (int j = 0; j < lineNumMax; j++) {
                for (int k = 0; k < txtArrayLength; k++) {
                    char c = (j < wordsArray[k].length) ? wordsArray[k][j] : eSBC_CASE;
                    restext += (String.valueOf(c));
                    if (k < txtArrayLength - 1) {
                        restext += (" ");
                    }
                }
                restext += ("\n");
            }
        }

        return restext;
    }

    public static boolean isEmptyString(String str) {
        boolean flag = false;
        // Besides null and "", the literal text "null" also counts as empty.
        if (null == str || "".equals(str) || "null".equals(str)) {
            flag = true;
        }
        return flag;
    }
}
