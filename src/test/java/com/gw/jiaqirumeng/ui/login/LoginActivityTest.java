/*
 * Signs in by mobile and password against the server and checks the results. Success saves a
 * 32-character passport, starts the web home as the main page, and finishes both the login and
 * welcome screens. A wrong password only toasts the server's message. An empty name and a short
 * password are refused locally, and two links open forgot-password and register.
 */
package com.gw.jiaqirumeng.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppCase {

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_name, mobile);
        type(login, R.id.et_pwd, password);
        click(login, R.id.tv_login);
        return login;
    }

    @Test
    public void rightPasswordSavesPassportOpensHomeAndClosesSignInScreens() {
        server.addAccount("小李", "13800000001", "secret1", "110101199001011234");
        // The welcome screen is started first so the test can see login finish it too.
        RevelationPageActivity welcome = start(RevelationPageActivity.class);
        LoginActivity login = logIn("13800000001", "secret1");

        assertEquals(32, passport().length());
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // is_main marks the main page, which asks for confirmation on back.
        assertTrue(web.getBooleanExtra("is_main", false));
        assertTrue(login.isFinishing());
        assertTrue(welcome.isFinishing());
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        server.addAccount("小李", "13800000002", "secret1", "110101199001011234");
        LoginActivity login = logIn("13800000002", "wrong12");

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(passport());
        assertNull(nextStarted());
        // The screen stays open for another attempt.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void checksFieldsBeforeAskingServer() {
        logIn("", "secret1");
        assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
        // Five characters is below the 6-to-12 range, so nothing is started.
        logIn("13800000003", "12345");
        assertEquals("请输入6到12位密码", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void linksToForgotPasswordAndRegister() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget);
        assertEquals(ForgetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Register sits in the title bar's right-hand area.
        click(login, R.id.layout_right);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
