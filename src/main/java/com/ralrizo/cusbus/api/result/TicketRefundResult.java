/*
 * Parses a refund response, copying the refund id, status, fee and status message from content
 * onto public fields.
 */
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
            JSONObject content = jsonObject.optJSONObject("content");
            if(content != null){
                // reFundId and status are required; when absent, fee defaults to 0 and statusMsg
                // to an empty string.
                reFundId = content.getString("reFundId");
                status = content.getInt("status");
                fee = content.optInt("fee");
                statusMsg = content.optString("statusMsg");
            }
        }
    }
}
