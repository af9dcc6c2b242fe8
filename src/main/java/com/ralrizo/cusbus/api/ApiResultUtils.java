/*
 * Null-tolerant checks on an ApiResult: a null result counts as failed and never as successful, so
 * the two helpers always give opposite answers.
 */
package com.ralrizo.cusbus.api;

import com.ralrizo.cusbus.api.result.ApiResult;

public class ApiResultUtils {
    public static boolean isFailed(ApiResult result) {
        return (result == null || !result.isSuccess());
    }
    public static boolean isSuccess(ApiResult result) {
        if (result == null) {
            return false;
        }
        return result.isSuccess();
    }
}
