/*
 * Holds the reset-password result, a single boolean flag filled from the response data and only
 * readable.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 重置密码结果
 */
public class ForgetPwd extends BaseType {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
