/*
 * Holds the passport string returned by register and by the QQ and WeChat login and bind calls.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 注册或登录结果：登录凭证
 */
public class Register extends BaseType {
    private String passport;

    public String getPassport() {
        return passport;
    }
}
