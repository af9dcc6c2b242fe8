/*
 * Holds one bus ticket order parsed from a server JSON object, and turns its status code into a
 * display color, a label and a refundable flag. buildFromJson fills the public fields. The status
 * methods only read the status string, so they also work on a ticket whose parse stopped early and
 * left status empty. The class is Serializable, so a ticket can be written with Java
 * serialization, for example as an Intent extra.
 */
package com.ralrizo.cusbus.entity;

import android.content.res.Resources;

import com.ralrizo.cusbus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketInfo implements Serializable{
	/**
	 * Fixed serialization ID; changing it makes tickets serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2342202066378937255L;
	
	/**
	 * Values for type; buildFromJson stores whatever integer the JSON holds without checking it
	 * against these.
	 */
	public static final int TICKETTYPE_SHUTTLE = 0;
	public static final int TICKETTYPE_SHIFT   = 1;
	
	public String id;
	public int type; //车票类型   0:接驳 1:班线
	public String lineId;
	/**
	 * 金额
	 */
	public long price;
	public String takingTime;
	public String date;
	public String orderId;
	public String createTime;	
	public String customerId;
	public String shiftId;
	public String shiftTime;
	public String startStationName;
	public String endStationName;
	public String lineCode;
	/**
	 * 车辆id
	 */
	public String vehicleId;
	/**
	 * 车牌
	 */
	public String vehicleLicense;
	/**
	 * 下车站点id
	 */
	public String offStationId;
	/**
	 * 下车站点名字
	 */
	public String offStationName;
	/**
	 * 上车站点id
	 */
	public String onStationId;
	/**
	 * 上车站点名字
	 */
	public String onStationName;
	/**
	 * 订单状态  10 待支付，20 待使用， 30 ，待评价，40 过期，50 退款中，60 退款完成，70 退款失败，100 已评价 ，
	 */
	public String status = "";
	/**
	 * 抢车成功的间隔时间
	 */
	public String timeInterval;
	/**
	 * 实际支付的金额
	 */
	public String paidMoney;
	/**
	 * 用户订票的日期 
	 */
	public List<String> selectDate = new ArrayList<String>();

	
	/**
	 * Parses one ticket. id, type and price are required and read early. If one of them is
	 * missing, the JSONException stops parsing there. Every field read after it then keeps its
	 * default (status stays empty), and the half-filled ticket is still returned.
	 */
	public static TicketInfo buildFromJson(JSONObject jsonObj) {
		TicketInfo ticket = new TicketInfo();
		try {
 			// lineId is read with optString before the required fields, so it is kept even when
 			// id, type or price is missing.
 			ticket.lineId= jsonObj.optString("lineId");
			ticket.id = jsonObj.getString("id");
			ticket.type = jsonObj.getInt("type");
			// getInt returns an int, so the price must fit in int range before it widens to long,
			// and a fractional value is truncated, e.g. 12.9 becomes 12.
			ticket.price = jsonObj.getInt("price");
			ticket.takingTime = jsonObj.optString("takingTime");
			ticket.date = jsonObj.optString("date");
			ticket.orderId = jsonObj.optString("orderId");
			ticket.createTime = jsonObj.optString("createTime");
			ticket.customerId = jsonObj.optString("customerId");
			ticket.startStationName = jsonObj.optString("startStationName");
			ticket.endStationName = jsonObj.optString("endStationName");
			ticket.shiftId = jsonObj.optString("shiftId");
			ticket.shiftTime = jsonObj.optString("shiftTime");
			ticket.lineCode = jsonObj.optString("lineCode");
			ticket.vehicleId = jsonObj.optString("vehicleId");
			ticket.vehicleLicense = jsonObj.optString("vehicleLicense");
			ticket.offStationId = jsonObj.optString("offStationId");
			ticket.offStationName = jsonObj.optString("offStationName");
			ticket.onStationId = jsonObj.optString("onStationId");
			ticket.onStationName = jsonObj.optString("onStationName");
			// optString gives an empty string for a missing key, so status is not null here and
			// the equals calls in the status methods cannot throw.
			ticket.status = jsonObj.optString("status");
			ticket.timeInterval = jsonObj.optString("timeInterval");
			ticket.paidMoney = jsonObj.optString("paidMoney");
 		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ticket;
 	}
	
	/**
	 * Only status 10, 20 or 30 counts as refundable.
	 */
	public boolean refundable(){
		return status.equals("10") || status.equals("20") || status.equals("30");
	}
	/**
	 * Maps each status code to a color resource through a ternary chain. 20 and 50 share the
	 * yellow, and 30, 70 and 100 share title_bg. 40 and 60 get gray99, and so does every unknown
	 * or empty status.
	 */
	public int getTicketStatusColor(Resources rs) {
		return status.equals("10")?rs.getColor(R.color.green)
		:status.equals("20")?rs.getColor(R.color.color_main_yellow)
		:status.equals("30")?rs.getColor(R.color.title_bg)
		:status.equals("40")?rs.getColor(R.color.gray99)
		:status.equals("50")?rs.getColor(R.color.color_main_yellow)
		:status.equals("60")?rs.getColor(R.color.gray99)
		:status.equals("70")?rs.getColor(R.color.title_bg)
		:status.equals("100")?rs.getColor(R.color.title_bg)
				:rs.getColor(R.color.gray99);
			
	}
	/**
	 * Uses the same codes as getTicketStatusColor, mapped to string resources; an unknown or empty
	 * status gives an empty label, e.g. a ticket whose parse failed shows no text.
	 */
	public String getTicketStatusText(Resources rs) {
		return  status.equals("10")?rs.getString(R.string.topay)
		:status.equals("20")?rs.getString(R.string.togeton)
		:status.equals("30")?rs.getString(R.string.tobecommented)
		:status.equals("40")?rs.getString(R.string.expired)
		:status.equals("50")?rs.getString(R.string.refunding)
		:status.equals("60")?rs.getString(R.string.refunded)
		:status.equals("70")?rs.getString(R.string.refundfailed)
		:status.equals("100")?rs.getString(R.string.commented)
				:"";
			
	}
	
}
