/*
 * Checks behaviour shared through the base classes. defOnError closes the running dialog and
 * toasts the exception's own message, for both app and IO errors. A screen, fragment or dialog
 * fragment with layout id 0 can be created and torn down. A task started through a fragment
 * delivers nothing once that fragment is detached.
 */
package com.gw.jiaqirumeng.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.exception.AppException;
import com.gw.jiaqirumeng.ui.login.LoginActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rx.subjects.PublishSubject;

public class BaseActivityTest extends AppCase {

    @Test
    public void errorsOtherThanHttpShowTheirOwnMessage() {
        LoginActivity login = start(LoginActivity.class);
        login.showRunningDialog();
        // An AppException with a custom message; the toast shows that message as given.
        login.defOnError(AppException.createCustomAppException(AppException.REQUEST_UNKNOWN_ERROR_CODE, "请求出错"));
        assertEquals("请求出错", ShadowToast.getTextOfLatestToast());
        // defOnError also dismisses the dialog opened by showRunningDialog.
        assertFalse(login.mRunningDialog.isShowing());
        login.defOnError(new IOException("网络不可用"));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Minimal subclasses with layout id 0 and an empty initView, so only base-class code runs.
     */
    public static class Bare extends BaseActivity {
        @Override protected int getLayoutResID() { return 0; }
        @Override protected void initView(Bundle savedInstanceState) { }
    }

    public static class BareFragment extends BaseFragment {
        @Override protected int getLayoutResID() { return 0; }
        @Override protected void initView(View root) { }
    }

    public static class BareDialog extends BaseDialogFragment {
        @Override protected int getLayoutResID() { return 0; }
        @Override protected void initView(View root) { }
    }

    @Test
    public void screensWithoutLayoutCloseAndFragmentTasksEndWithTheView() {
        // A full create-to-destroy cycle of a screen with no layout must not throw.
        Robolectric.buildActivity(Bare.class).setup().destroy();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BareFragment fragment = new BareFragment();
        BareDialog dialog = new BareDialog();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").add(dialog, "d").commitNow();
        PublishSubject<String> task = PublishSubject.create();
        List<String> answers = new ArrayList<>();
        fragment.startTask(task, answers::add);
        // Detaching must cut the task off; the value emitted next arrives only after this.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).remove(dialog).commitNow();
        task.onNext("late");
        idle();
        assertTrue(answers.isEmpty());
    }
}
