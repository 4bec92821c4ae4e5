/*
 * Follows binding a QQ or WeChat open id to a phone account over two screens. Step one checks the
 * SMS code and starts step two. Step two either signs into an existing account with its password
 * or creates a new one, then saves a passport and opens the web home. Step two is started by hand
 * from the intent step one produced.
 */
package com.gw.jiaqirumeng.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindAccountActivityTest extends AppCase {

    /**
     * Runs step one with the code the server sent to that mobile and returns the intent it
     * launched, or null if none.
     */
    private Intent stepOne(BindAccountActivity bind, String mobile) {
        type(bind, R.id.et_tel, mobile);
        click(bind, R.id.tv_get_verify_code);
        type(bind, R.id.et_tel_verify, server.codeSentTo(mobile));
        click(bind, R.id.tv_next);
        return nextStarted();
    }

    @Test
    public void stepOneOpensStepTwoWithAccountDataAndStepTwoBindsAndSignsIn() {
        server.addAccount("老赵", "13600000001", "secret1", "110101199001011234");
        BindAccountActivity bind = start(BindAccountActivity.class,
                BindAccountActivity.newIntent(app(), "wx-open-1", "from_weixin"));
        Intent next = stepOne(bind, "13600000001");
        assertEquals(BindAccountTwoActivity.class.getName(), next.getComponent().getClassName());

        BindAccountTwoActivity two = start(BindAccountTwoActivity.class, next);
        // For an existing account, step two arrives with the name and id number already filled in.
        assertEquals("老赵", ((EditText) two.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals("110101199001011234", ((EditText) two.findViewById(R.id.et_id_number)).getText().toString());
        type(two, R.id.et_pwd, "secret1");
        click(two, R.id.tv_register);

        // A saved passport is 32 characters long in every sign-in test.
        assertEquals(32, passport().length());
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(two.isFinishing());
        // Both steps finish after binding.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void stepTwoMakesNewAccountForNewMobileThroughQq() {
        BindAccountActivity bind = start(BindAccountActivity.class,
                BindAccountActivity.newIntent(app(), "qq-open-2", "from_qq"));
        BindAccountTwoActivity two = start(BindAccountTwoActivity.class, stepOne(bind, "13600000002"));
        // For a new mobile only the phone field is filled; name, password and id number are typed.
        assertEquals("13600000002", ((EditText) two.findViewById(R.id.et_tel)).getText().toString());
        type(two, R.id.et_user_name, "新人");
        type(two, R.id.et_pwd, "secret2");
        type(two, R.id.et_id_number, "110101199001015678");
        click(two, R.id.tv_register);

        // The new account is stored with the typed password.
        assertEquals("secret2", server.passwordOf("13600000002"));
        assertEquals(32, passport().length());
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() {
        server.addAccount("老赵", "13600000003", "secret1", "110101199001011234");
        BindAccountActivity bind = start(BindAccountActivity.class,
                BindAccountActivity.newIntent(app(), "wx-open-3", "from_weixin"));
        type(bind, R.id.et_tel, "13600000003");
        // A code of 1, typed without requesting a code, is refused before step two.
        type(bind, R.id.et_tel_verify, "1");
        click(bind, R.id.tv_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Reuses the same step-one screen, now with the real code.
        BindAccountTwoActivity two = start(BindAccountTwoActivity.class, stepOne(bind, "13600000003"));
        type(two, R.id.et_pwd, "wrong11");
        click(two, R.id.tv_register);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(passport());
    }
}
