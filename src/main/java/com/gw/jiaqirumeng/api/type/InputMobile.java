/*
 * Holds the profile the server returns for a checked mobile number: nickname, mobile and idcard,
 * readable only through getters.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 手机号对应的用户资料
 */
public class InputMobile extends BaseType {
    private String nickname;
    private String mobile;
    private String idcard;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcard() {
        return idcard;
    }
}
