/*
 * Callback pair reporting an API call's result or failure code, each carrying an int cookie.
 */
package com.ralrizo.cusbus.api;

import com.ralrizo.cusbus.api.result.ApiResult;

public interface ApiResultCallBack {
    public void onSuccess(ApiResult result, int cookie);
    public void onFailure(int code, String detail, int cookie);
}
