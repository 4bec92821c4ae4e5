/*
 * Common response envelope of a numeric status and a message, plus a helper that extracts the
 * server's message from a failed HTTP call's error body.
 */
package com.gw.jiaqirumeng.api.type.common;

import com.google.gson.Gson;
import com.gw.jiaqirumeng.api.type.BaseType;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class BaseResponse extends BaseType {
    public int status;
    public String message;

    public static String covert(HttpException httpException) {
        try {
            final ResponseBody responseBody = httpException.response().errorBody();
            if (responseBody != null) {
                String bodyJson = responseBody.string();
                BaseResponse baseResponse = new Gson().fromJson(bodyJson, BaseResponse.class);

                return baseResponse.message;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when the error body is absent, unreadable or not JSON. The HTTP status message
        // is the fallback. If the JSON parses but lacks a message field, null is returned above
        // instead.
        return httpException.message();
    }
}
