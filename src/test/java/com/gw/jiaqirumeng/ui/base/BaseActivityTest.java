package com.gw.jiaqirumeng.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.exception.AppException;
import com.gw.jiaqirumeng.ui.login.LoginActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends AppCase {

    @Test
    public void errorsOtherThanHttpShowTheirOwnMessage() {
        LoginActivity login = start(LoginActivity.class);
        login.showRunningDialog();
        login.defOnError(AppException.createCustomAppException(AppException.REQUEST_UNKNOWN_ERROR_CODE, "请求出错"));
        assertEquals("请求出错", ShadowToast.getTextOfLatestToast());
        assertFalse(login.mRunningDialog.isShowing());
        login.defOnError(new IOException("网络不可用"));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
