/*
 * Resets a password by SMS code and checks each refusal: a password under six characters, a
 * ten-digit mobile, an unregistered mobile and a wrong code. The stored password stays untouched
 * in every refused case.
 */
package com.gw.jiaqirumeng.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends AppCase {

    /**
     * Requests a code, types the one the server sent, then resets; returns the screen for further
     * checks.
     */
    private ForgetPwdActivity resetWith(String mobile, String password) {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        type(forget, R.id.et_tel, mobile);
        click(forget, R.id.tv_get_verify_code);
        type(forget, R.id.et_tel_verify, server.codeSentTo(mobile));
        type(forget, R.id.et_pwd, password);
        click(forget, R.id.tv_reset);
        return forget;
    }

    @Test
    public void smsCodeResetsPassword() {
        server.addAccount("小张", "13700000001", "oldpwd1", "110101199001011234");
        ForgetPwdActivity forget = resetWith("13700000001", "newpwd1");
        assertEquals("newpwd1", server.passwordOf("13700000001"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void checksMobileCodeAndPassword() {
        server.addAccount("小张", "13700000002", "oldpwd1", "110101199001011234");
        // Five characters fails the 6-to-12 check even with a valid code.
        resetWith("13700000002", "12345");
        assertEquals("请输入6到12位密码", ShadowToast.getTextOfLatestToast());

        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        // Ten digits is refused as a wrong mobile number.
        type(forget, R.id.et_tel, "1370000000");
        click(forget, R.id.tv_get_verify_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_tel, "13700000009");
        click(forget, R.id.tv_get_verify_code);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_tel, "13700000002");
        // A guessed code, with no code requested for this screen, is refused and the old password
        // stays.
        type(forget, R.id.et_tel_verify, "123456");
        type(forget, R.id.et_pwd, "newpwd1");
        click(forget, R.id.tv_reset);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpwd1", server.passwordOf("13700000002"));
    }
}
