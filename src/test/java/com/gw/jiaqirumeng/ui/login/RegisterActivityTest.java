/*
 * Registers a new account through the form: agreement box, name, password, mobile, image captcha
 * read back from CodeUtils, id number and SMS code. It checks the 120-second resend countdown, the
 * order of the local checks, a wrong SMS code, and the captcha and agreement links.
 */
package com.gw.jiaqirumeng.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.yice.common.util.CodeUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppCase {

    private RegisterActivity fill(String userName, String mobile) {
        RegisterActivity register = start(RegisterActivity.class);
        // Ticks the agreement box; a second click unticks it, as the checks test does.
        click(register, R.id.iv_check);
        type(register, R.id.et_user_name, userName);
        type(register, R.id.et_pwd, "secret1");
        type(register, R.id.et_tel, mobile);
        // Reads the current captcha from the shared CodeUtils instance and types it in upper case.
        type(register, R.id.et_graphical_verify, CodeUtils.getInstance().getCode().toUpperCase());
        type(register, R.id.et_id_number, "110101199001011234");
        return register;
    }

    @Test
    public void registersWithCaptchaAndSmsCode() {
        RegisterActivity register = fill("小王", "13900000001");
        click(register, R.id.tv_get_verify_code);
        TextView getCode = (TextView) register.findViewById(R.id.tv_get_verify_code);
        // Right after sending, the button counts down from 119s.
        assertEquals("119s", getCode.getText().toString());
        type(register, R.id.et_tel_verify, server.codeSentTo("13900000001"));
        click(register, R.id.tv_register);

        assertEquals("secret1", server.passwordOf("13900000001"));
        assertEquals(32, passport().length());
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(register.isFinishing());
        // Runs the main looper one virtual second at a time for 120 seconds, after which the
        // button text is restored.
        for (int second = 0; second < 120; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void eachCheckToastsBeforeAskingServer() {
        RegisterActivity register = fill("", "13900000002");
        click(register, R.id.tv_register);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_user_name, "小王");
        // A wrong captcha is caught only once the name is filled, so the checks run in a fixed
        // order.
        type(register, R.id.et_graphical_verify, "????");
        click(register, R.id.tv_register);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());

        // Unticks the box ticked in fill, so the agreement check is reached last.
        click(register, R.id.iv_check);
        click(register, R.id.tv_register);
        assertEquals("请选择注册协议", ShadowToast.getTextOfLatestToast());
        // None of the refusals creates an account.
        assertNull(server.passwordOf("13900000002"));
        assertNull(nextStarted());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        RegisterActivity register = fill("小王", "13900000003");
        click(register, R.id.tv_get_verify_code);
        // A code was requested, but 000000 is not that code.
        type(register, R.id.et_tel_verify, "000000");
        click(register, R.id.tv_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.passwordOf("13900000003"));
    }

    @Test
    public void captchaRefreshesOnTapAndAgreementOpens() {
        RegisterActivity register = start(RegisterActivity.class);
        String first = CodeUtils.getInstance().getCode();
        click(register, R.id.iv_graphical_verify);
        // Tapping the captcha image makes a new code.
        assertNotEquals(first, CodeUtils.getInstance().getCode());

        click(register, R.id.tv_agreement);
        Intent agreement = nextStarted();
        // The agreement opens a web screen with its title bar shown.
        assertEquals("https://android.dreamapp.example/users/protocol", agreement.getStringExtra("url"));
        assertTrue(agreement.getBooleanExtra("is_show_title", false));
    }
}
