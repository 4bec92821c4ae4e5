/*
 * Holds the integer code returned by both the registerCode and the forgetCode requests.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 短信验证码
 */
public class RegisterCode extends BaseType {
    private int code;

    public int getCode() {
        return code;
    }
}
