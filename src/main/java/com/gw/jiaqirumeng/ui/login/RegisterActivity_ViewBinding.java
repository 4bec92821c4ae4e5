/*
 * Connects RegisterActivity's fields and click methods to the views of its layout. The constructor
 * looks up each required view under the given root, assigns the activity's fields, and for
 * tappable views installs a debounced listener that calls the matching activity method. The
 * view-prefixed fields hold only views that received a listener, so unbind() can detach exactly
 * those; unbind() reverses the work and may run only once.
 */
package com.gw.jiaqirumeng.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gw.jiaqirumeng.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null marks the binding as already released.
     */
    private RegisterActivity target;
    private View view2131558622;
    private View view2131558542;
    private View view2131558528;
    private View view2131558543;
    private View view2131558617;
    private View view2131558533;
    private View view2131558537;
    private View view2131558538;
    private View view2131558544;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing or the view is not a TextView, so layout and field types must agree.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Views that are both a field and a click target are found once, cast for the field, and
        // kept for unbind(); the quoted text names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.tv_right2, "field 'tvRight2' and method 'right2'");
        target.tvRight2 = Utils.castView(view, R.id.tv_right2, "field 'tvRight2'", TextView.class);
        view2131558622 = view;
        // Only doClick is overridden; DebouncingOnClickListener decides whether a tap reaches
        // right2(), so rapid repeated taps are filtered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right2();
            }
        });
        // Plain input fields get no listener and so no view-prefixed field; unbind() only nulls
        // them on the activity.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_graphical_verify, "field 'ivGraphicalVerify' and method 'graphicalVerify'");
        target.ivGraphicalVerify = Utils.castView(view, R.id.iv_graphical_verify, "field 'ivGraphicalVerify'", ImageView.class);
        view2131558542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.graphicalVerify();
            }
        });
        target.etGraphicalVerify = Utils.findRequiredViewAsType(source, R.id.et_graphical_verify, "field 'etGraphicalVerify'", EditText.class);
        target.etTelVerify = Utils.findRequiredViewAsType(source, R.id.et_tel_verify, "field 'etTelVerify'", EditText.class);
        target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode' and method 'getVerifyCode'");
        target.tvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
        view2131558528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerifyCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'check'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        view2131558543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.check();
            }
        });
        // iv_left and the ids after it are click-only: the activity has no field for them, so the
        // found view is kept solely for unbind().
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'left'");
        view2131558617 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.left();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
        view2131558533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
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
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
        view2131558544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.agreement();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before clearing the field, so a second call hits the null
        // check and throws instead of clearing twice.
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so no view stays reachable through the activity after unbinding.
        target.tvTitle = null;
        target.tvRight2 = null;
        target.etUserName = null;
        target.etPwd = null;
        target.etTel = null;
        target.ivGraphicalVerify = null;
        target.etGraphicalVerify = null;
        target.etTelVerify = null;
        target.etIdNumber = null;
        target.tvGetVerifyCode = null;
        target.ivCheck = null;

        // Detaches each listener before dropping the view; the listeners captured the
        // constructor's target, so clearing them breaks their link to the activity.
        view2131558622.setOnClickListener(null);
        view2131558622 = null;
        view2131558542.setOnClickListener(null);
        view2131558542 = null;
        view2131558528.setOnClickListener(null);
        view2131558528 = null;
        view2131558543.setOnClickListener(null);
        view2131558543 = null;
        view2131558617.setOnClickListener(null);
        view2131558617 = null;
        view2131558533.setOnClickListener(null);
        view2131558533 = null;
        view2131558537.setOnClickListener(null);
        view2131558537 = null;
        view2131558538.setOnClickListener(null);
        view2131558538 = null;
        view2131558544.setOnClickListener(null);
        view2131558544 = null;
    }
}
