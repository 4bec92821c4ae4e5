/*
 * Unchecked exception carrying an app-defined numeric code and message. The negative codes are
 * kept for no-network and unknown request failures.
 */
package com.gw.jiaqirumeng.exception;

import com.gw.jiaqirumeng.api.UnMixable;

public class AppException extends RuntimeException implements UnMixable {
    /**
     * 自定义编码
     */
    private int code;

    /**
     * 错误描述
     */
    private String msg;
    /**
     * 没有网络异常编码
     */
    public static int NONE_NETWORK_CODE = -1;

    /**
     * 请求过程中发生未知异常编码
     */
    public static int REQUEST_UNKNOWN_ERROR_CODE = -2;

    /**
     * 自定义异常构造方法
     *
     * @param code
     * @param errorMsg
     */
    public AppException(int code, String errorMsg) {
        // super is not passed the message, so getMessage() returns null; read getMsg() for the
        // text.
        this.code = code;
        this.msg = errorMsg;
    }

    /**
     * 自定义异常创建方法
     *
     * @param code
     * @param errorMsg
     * @return
     */
    public static AppException createCustomAppException(int code, String errorMsg) {
        // Same result as calling the constructor directly.
        return new AppException(code, errorMsg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
