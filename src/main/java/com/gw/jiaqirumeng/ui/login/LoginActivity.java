/*
 * Logs in with a user name or phone number and a password, or starts QQ or WeChat authorisation
 * through getPlatformInfo from BaseAuthLoginActivity. A successful login stores the returned
 * passport, opens WebActivity at its fixed start address, and posts FinishEvent so that every
 * login-flow screen, this one included, closes. The register and forgot-password screens are
 * opened from here. This screen also subscribes to FinishEvent, so a bind completed further along
 * the flow removes it too.
 */
package com.gw.jiaqirumeng.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.api.type.event.FinishEvent;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.gw.jiaqirumeng.ui.base.BaseAuthLoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class LoginActivity extends BaseAuthLoginActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_right)
    View layoutRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Asks the base class for event-bus handling so that onFinishEvent can receive
        // FinishEvent.
        setNeedOnBus(true);
        tvTitle.setText(R.string.login);
        layoutRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.register);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void left() {
        finish();
    }

    @OnClick(R.id.layout_right)
    public void right() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_login)
    public void login() {
        String userName = etUserName.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.show(this, R.string.username_or_tel_error);
            return;
        }
        // Same 6-to-12-character rule as the reset screen, so any password accepted there also
        // passes here.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 12) {
            ToastHelper.show(this, R.string.pwd_error);
            return;
        }
        showRunningDialog();
        // The registration ID from CommonBiz.getRegistrationID is sent along with the credentials.
        startTask(CommonBiz.login(userName, pwd, CommonBiz.getRegistrationID(this)), new Action1<Response>() {
            @Override
            public void call(Response response) {
                dismissRunningDialog();
                if (response.status == 200) {
                    ToastHelper.show(LoginActivity.this, R.string.login_suc);
                    // Here data is the passport string itself, stored under the same
                    // ConfigKey.PASSPORT as after a bind.
                    ConfigHelper.save(LoginActivity.this, ConfigKey.PASSPORT, (String) response.data);
                    startActivity(WebActivity.newIntent(LoginActivity.this, "https://android.app.example/", true, false));
                    // The post also reaches this activity's own onFinishEvent; the finish() below
                    // closes it even without bus delivery.
                    EventBus.getDefault().post(new FinishEvent());
                    finish();
                } else {
                    ToastHelper.show(LoginActivity.this, response.message);
                }
            }
        });
    }

    @OnClick(R.id.tv_forget)
    public void forget() {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @OnClick(R.id.iv_qq)
    public void qq() {
        // Hands the chosen platform to getPlatformInfo; this class does nothing further with the
        // result.
        getPlatformInfo(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.iv_wx)
    public void weixin() {
        getPlatformInfo(SHARE_MEDIA.WEIXIN);
    }
}
