/*
 * Envelope variant carrying one typed payload in data beside status and message.
 */
package com.gw.jiaqirumeng.api.type.common;

public class Response<T> extends BaseResponse {
    public T data;
}
