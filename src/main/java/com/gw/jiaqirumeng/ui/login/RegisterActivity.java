/*
 * Drives the sign-up screen: register() checks, in order, the agreement box, user name, password,
 * phone, a locally drawn picture code, an SMS code and an ID number, then sends them with the
 * registration ID from CommonBiz. Requesting the SMS code starts a 120-second countdown held in
 * mCurSecond and advanced by mHandler, which also blocks repeat requests until it ends. On success
 * the returned passport is saved, the main web page opens, and a FinishEvent is posted so this
 * screen and other subscribed screens close. The QQ and WeChat icons pass their platform to the
 * inherited getPlatformInfo.
 */
package com.gw.jiaqirumeng.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.Register;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.api.type.event.FinishEvent;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.constants.Constant;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.gw.jiaqirumeng.ui.base.BaseAuthLoginActivity;
import com.gw.jiaqirumeng.util.VerifyUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yice.common.util.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseAuthLoginActivity {
    /**
     * The single message type mHandler handles, and the key onDestroy removes.
     */
    private static final int UPDATE_TIME = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right2)
    TextView tvRight2;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_graphical_verify)
    EditText etGraphicalVerify;
    @BindView(R.id.et_tel_verify)
    EditText etTelVerify;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.iv_graphical_verify)
    ImageView ivGraphicalVerify;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    /**
     * Length of the resend lockout in seconds.
     */
    private int mTotalSecond = 120;
    /**
     * Equals mTotalSecond only while no countdown runs; getVerifyCode treats that equality as
     * idle, and the handler restores it when the count reaches zero.
     */
    private int mCurSecond = mTotalSecond;
    // Counts down the resend interval once per second, then restores the button text
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // Trace: the first message takes 120 to 119 and shows "119s"; each tick
                    // reposts itself a second later, so the tick that reaches 0 restores the label
                    // and resets the count to 120, about two minutes after the tap.
                    mCurSecond--;
                    if (mCurSecond > 0) {
                        tvGetVerifyCode.setText(mCurSecond + "s");
                        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                    } else {
                        tvGetVerifyCode.setText(R.string.get_verify_code);
                        mCurSecond = mTotalSecond;
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.register);
        tvRight2.setText(R.string.login);
        tvRight2.setVisibility(View.VISIBLE);
        // Turns on event-bus use for this screen, which onFinishEvent relies on to receive the
        // FinishEvent posted after a successful sign-up.
        setNeedOnBus(true);
        setView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        finish();
    }

    @OnClick(R.id.iv_left)
    public void left() {
        finish();
    }

    @OnClick(R.id.tv_right2)
    public void right2() {
        // Opens the login screen on top without finishing this one.
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void setView() {
        updateGraphicalVerify();
    }

    private void updateGraphicalVerify() {
        // Draws a new picture code; register() compares the typed text with CodeUtils' code, and
        // both go through CodeUtils.getInstance().
        Bitmap bitmap = CodeUtils.getInstance().createBitmap();
        ivGraphicalVerify.setImageBitmap(bitmap);
    }

    @OnClick(R.id.iv_graphical_verify)
    public void graphicalVerify() {
        updateGraphicalVerify();
    }

    @OnClick(R.id.tv_register)
    public void register() {
        // The agreement box must be ticked first; its state lives only in ivCheck's selected flag,
        // which check() toggles.
        if (!ivCheck.isSelected()) {
            ToastHelper.show(this, "请选择注册协议");
        } else {
            // All inputs are trimmed, so leading or trailing spaces never count toward the length
            // checks below.
            String userName = etUserName.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            String tel = etTel.getText().toString().trim();
            String graphicalVerify = etGraphicalVerify.getText().toString().trim();
            String telVerify = etTelVerify.getText().toString().trim();
            String idNumber = etIdNumber.getText().toString().trim();
            // Checks run in a fixed order and the first failure shows its message and stops, e.g.
            // a 5-character password is reported even if the phone is also invalid.
            if (TextUtils.isEmpty(userName)) {
                ToastHelper.show(this, R.string.user_name_error);
            } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 12) {
                ToastHelper.show(this, R.string.pwd_error);
            } else if (!VerifyUtil.isMobileNO(tel)) {
                ToastHelper.show(this, R.string.tel_error);
            } else {
                String code = CodeUtils.getInstance().getCode();
                // The picture code match ignores case, so "AbC" matches "abc".
                if (!code.equalsIgnoreCase(graphicalVerify)) {
                    ToastHelper.show(this, R.string.graphical_verify_error);
                } else {
                    if (TextUtils.isEmpty(telVerify)) {
                        ToastHelper.show(this, R.string.tel_verify_error);
                    } else {
                        // Only a minimum of 15 characters is enforced here, with no upper bound or
                        // format check.
                        if (TextUtils.isEmpty(idNumber) || idNumber.length() < 15) {
                            ToastHelper.show(this, R.string.id_number_error);
                        } else {
                            // The dialog stays up until the callback, which dismisses it before
                            // reading the status, so it closes on both outcomes.
                            showRunningDialog();
                            // The picture code is checked only locally and is not part of this
                            // request.
                            startTask(CommonBiz.register(userName, tel, pwd, telVerify, idNumber, CommonBiz.getRegistrationID(this)), (Response response) -> {
                                dismissRunningDialog();
                                if (response.status == 200) {
                                    ToastHelper.show(this, R.string.register_suc);
                                    // response.data is cast to Register, so a 200 reply must carry
                                    // that type for the passport to be saved under
                                    // ConfigKey.PASSPORT.
                                    ConfigHelper.save(this, ConfigKey.PASSPORT, ((Register) response.data).getPassport());
                                    startActivity(WebActivity.newIntent(this, Constant.MAIN_URL, true, false));
                                    // Posted after the main page starts so other screens
                                    // subscribed to FinishEvent, such as RevelationPageActivity,
                                    // close behind it.
                                    EventBus.getDefault().post(new FinishEvent());
                                    finish();
                                } else {
                                    ToastHelper.show(this, response.message);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.tv_get_verify_code)
    public void getVerifyCode() {
        // Taps during the countdown are ignored because mCurSecond stays below mTotalSecond until
        // the handler resets it.
        if (mCurSecond == mTotalSecond) {
            String tel = etTel.getText().toString().trim();
            if (!VerifyUtil.isMobileNO(tel)) {
                ToastHelper.show(this, R.string.tel_error);
            } else {
                getRegisterCode(tel);
            }
        }
    }

    private void getRegisterCode(String tel) {
        // The countdown starts before the request is sent and keeps running even when the server
        // answers with a non-200 status, which only shows the server's message.
        mHandler.sendEmptyMessage(UPDATE_TIME);
        startTask(CommonBiz.getRegisterCode(tel), (Response response) -> {
            if (response.status != 200) {
                ToastHelper.show(this, response.message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the self-reposting chain stops and no longer updates
        // tvGetVerifyCode after the screen is gone.
        mHandler.removeMessages(UPDATE_TIME);
        super.onDestroy();
    }

    @OnClick(R.id.iv_qq)
    public void qq() {
        getPlatformInfo(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.iv_weixin)
    public void weixin() {
        getPlatformInfo(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        startActivity(WebActivity.newIntent(this, "https://android.dreamapp.example/users/protocol", false, true));
    }

    @OnClick(R.id.iv_check)
    public void check() {
        ivCheck.setSelected(!ivCheck.isSelected());
    }
}
