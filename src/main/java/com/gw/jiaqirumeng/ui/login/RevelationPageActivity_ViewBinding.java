/*
 * Wires RevelationPageActivity's four tappable views to its register, login, qq and weixin methods
 * and undoes that in unbind(). The activity has no bound fields, so the constructor only finds
 * each required view under the root, installs a debounced listener that forwards the tap, and
 * keeps the view. unbind() throws if called twice and otherwise detaches every listener.
 */
package com.gw.jiaqirumeng.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gw.jiaqirumeng.R;

public class RevelationPageActivity_ViewBinding implements Unbinder {
    private RevelationPageActivity target;
    /**
     * Kept only so unbind() can remove the listener installed on that view.
     */
    private View view2131558533;
    private View view2131558536;
    private View view2131558537;
    private View view2131558538;

    @UiThread
    public RevelationPageActivity_ViewBinding(RevelationPageActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RevelationPageActivity_ViewBinding(RevelationPageActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws with the quoted method name, so the layout must contain all four
        // views.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
        view2131558533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
        view2131558536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'qq'");
        view2131558537 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qq();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'weixin'");
        view2131558538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weixin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // No local copy of target is needed here, since there are no activity fields to null after
        // it is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the references they hold to the activity captured at
        // construction.
        view2131558533.setOnClickListener(null);
        view2131558533 = null;
        view2131558536.setOnClickListener(null);
        view2131558536 = null;
        view2131558537.setOnClickListener(null);
        view2131558537 = null;
        view2131558538.setOnClickListener(null);
        view2131558538 = null;
    }
}
