/*
 * Checks the welcome screen's buttons. Register and log in open those screens. QQ and WeChat
 * sign-in use the account set through UMShareAPI.setAccount: a bound id signs in and opens the
 * main URL, an unbound id opens the bind screen with the id and its source, and no account gives a
 * toast.
 */
package com.gw.jiaqirumeng.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.constants.Constant;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RevelationPageActivityTest extends AppCase {

    /**
     * setAccount is static, so each test clears both platforms to keep accounts from leaking into
     * the next test.
     */
    @After
    public void signOut() {
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void registerAndLogInOpenThoseScreens() {
        RevelationPageActivity welcome = start(RevelationPageActivity.class);
        click(welcome, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(welcome, R.id.tv_login);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void qqWithBoundAccountSignsIn() {
        server.addAccount("小钱", "13500000001", "secret1", "110101199001011234");
        // Binds the QQ open id to the account so that sign-in finds it.
        server.bind("qq", "qq-open-1", "13500000001");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-open-1");
        RevelationPageActivity welcome = start(RevelationPageActivity.class);
        click(welcome, R.id.iv_qq);

        assertEquals(32, passport().length());
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constant.MAIN_URL, web.getStringExtra("url"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void weixinWithUnboundAccountGoesToBind() {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, "wx-open-9");
        RevelationPageActivity welcome = start(RevelationPageActivity.class);
        click(welcome, R.id.iv_weixin);

        Intent bind = nextStarted();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-open-9", bind.getStringExtra("id"));
        // Binding step one receives the open id and from_weixin, the two values
        // BindAccountActivity.newIntent takes.
        assertEquals("from_weixin", bind.getStringExtra("from"));
        assertNull(passport());
    }

    @Test
    public void noSignedInAccountShowsServiceError() {
        RevelationPageActivity welcome = start(RevelationPageActivity.class);
        // With no QQ account set, the click ends in a toast and the screen stays open.
        click(welcome, R.id.iv_qq);
        assertEquals("QQ 未安装或未登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(!welcome.isFinishing());
    }
}
