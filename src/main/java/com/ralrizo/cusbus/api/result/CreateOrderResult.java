/*
 * Parses an order-creation response. Content says whether payment is needed and, if so, payInfo
 * supplies the payment parameters that are copied into the public fields.
 */
package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderResult extends BasicApiResult {

    @Override
    public void init(String result) throws JSONException {
        JSONObject jsonObject = parseCommon(result);

        if(isSuccess()){
            JSONObject content = jsonObject.optJSONObject("content");

            if(content != null){
                // Only the value 1 means payment is needed; 0 or any other number gives false.
                needPay = content.getInt("needPay") == 1;

                if(needPay){

                    JSONObject payInfo = content.optJSONObject("payInfo");

                    // Without payInfo, the payment fields keep their defaults even when needPay is
                    // true.
                    if(payInfo != null){

                        address = payInfo.optString("address");
                        // billId and totalFee are required and throw JSONException when absent.
                        // The other string keys fall back to empty strings, and channelType falls
                        // back to 0.
                        billId = payInfo.getString("billId");
                        serialNumber = payInfo.optString("serialNumber");
                        transTimeout = payInfo.optString("transTimeout");
                        totalFee = payInfo.getInt("totalFee");
                        notify = payInfo.optString("notify");
                        subject = payInfo.optString("subject");
                        channelType = payInfo.optInt("channelType");
                        sign = payInfo.optString("sign");
                        // The value is read from the key "timesTamp" exactly as spelled there.
                        timeStamp = payInfo.optString("timesTamp");
                        noise = payInfo.optString("noise");

                    }
                }
            }
        }
    }

    public boolean needPay;

    public String address;
    public String billId;
    public String serialNumber;
    public String transTimeout;
    public int totalFee;
    public String notify;
    public String subject;
    public int channelType;
    public String sign;
    public String timeStamp;
    public String noise;
    
    public String sourceFlag;

}
