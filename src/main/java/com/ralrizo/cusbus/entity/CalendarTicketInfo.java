/*
 * Holds one calendar day's ticket state, with every value kept as a string. date and operateFlag
 * are required, and the other fields become empty strings when absent. A missing required key
 * returns the object with the later fields null.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTicketInfo implements Serializable{
	public String bought;
	public String date;
	/** 已占数量 */
	public String occupiedNum;
	/** 最大数量 */	
	public String maxNum;
	/** 是否为满 */
	public String isFull;
	/** 有效操作标识 */
	public String operateFlag;
	/** 票价 */
	public String price;
	public String realPrice;
	
	public static CalendarTicketInfo buildFromJson(JSONObject js){
		CalendarTicketInfo info = new CalendarTicketInfo();
		try {
			// date is read first, so if it is missing all other fields stay null.
			info.date = js.getString("date");
			info.operateFlag = js.getString("operateFlag");
			info.occupiedNum = js.optString("occupiedNum");
			info.maxNum = js.optString("maxNum");
			info.isFull = js.optString("isFull");
			info.bought = js.optString("bought");
			info.price = js.optString("price");
			// Kept as a string like price, so callers must convert both before any arithmetic.
			info.realPrice = js.optString("realPrice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
