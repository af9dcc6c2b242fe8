package com.ralrizo.cusbus.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketRefundResult extends BasicApiResult {
    public String reFundId;
    public String spId;
    public String outTradeNo;
    public int fee;
    public int status;
    public String statusMsg;

    @Override
    public void init(String result) throws JSONException {
        JSONObject jsonObject = parseCommon(result);

        if(isSuccess()){
            JSONObject jsonObject2 = jsonObject.optJSONObject("content");
            if(jsonObject2 != null){
                // reFundId and status are required.
                reFundId = jsonObject2.getString("reFundId");
                status = jsonObject2.getInt("status");
                // A missing fee reads as 0, the same as a real zero fee; statusMsg defaults to "".
                fee = jsonObject2.optInt("fee");
                statusMsg = jsonObject2.optString("statusMsg");
            }
        }
    }
}
