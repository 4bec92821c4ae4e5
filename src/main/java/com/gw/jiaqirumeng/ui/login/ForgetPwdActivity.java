/*
 * Resets a forgotten password by phone: the user requests an SMS code, then submits the number,
 * the code and a new password. The resend button is limited by the same Handler countdown used in
 * the binding flow, held in mCurSecond and mTotalSecond, with equal values meaning no countdown is
 * running. A reset counts as done only when the response status is 200 and the returned ForgetPwd
 * also reports success, after which the screen closes back to its caller.
 */
package com.gw.jiaqirumeng.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.ForgetPwd;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.base.BaseActivity;
import com.gw.jiaqirumeng.util.VerifyUtil;

import rx.functions.Action1;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_tel_verify)
    EditText etTelVerify;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.forget_pwd);
    }

    @OnClick(R.id.layout_left)
    public void left() {
        finish();
    }

    @OnClick(R.id.tv_get_verify_code)
    public void getVerifyCode() {
        // Taps are ignored while the countdown runs, and the number must pass
        // VerifyUtil.isMobileNO before a code is requested.
        if (mCurSecond == mTotalSecond) {
            String tel = etTel.getText().toString().trim();
            if (!VerifyUtil.isMobileNO(tel)) {
                ToastHelper.show(this, R.string.tel_error);
                return;
            }
            getRegisterCode(tel);
        }
    }

    private static final int UPDATE_TIME = 1;
    private int mTotalSecond = 120;
    /**
     * Starts equal to mTotalSecond, the idle state that lets getVerifyCode send.
     */
    private int mCurSecond = mTotalSecond;
    // Counts the resend timer down once per second
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // Each tick lowers the count by one: the first goes from 120 to 119 and shows
                    // "119s"; the tick that reaches 0 restores the label and resets to 120 instead
                    // of rescheduling.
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

    private void getRegisterCode(String tel) {
        // Requests the code through CommonBiz.getForgetCode; the countdown starts before the reply
        // arrives and is not stopped if the request fails.
        mHandler.sendEmptyMessage(UPDATE_TIME);
        startTask(CommonBiz.getForgetCode(tel), new Action1<Response>() {
            @Override
            public void call(Response response) {
                if (response.status != 200) {
                    ToastHelper.show(ForgetPwdActivity.this, response.message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so no message touches tvGetVerifyCode after the activity is
        // destroyed.
        mHandler.removeMessages(UPDATE_TIME);
        super.onDestroy();
    }

    @OnClick(R.id.tv_reset)
    public void resetPwd() {
        String tel = etTel.getText().toString().trim();
        String telVerify = etTelVerify.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        if (!VerifyUtil.isMobileNO(tel)) {
            ToastHelper.show(this, R.string.tel_error);
            return;
        }
        if (TextUtils.isEmpty(telVerify)) {
            ToastHelper.show(this, R.string.tel_verify_error);
            return;
        }
        // After trimming, the password must be 6 to 12 characters: a 5-character value and a
        // 13-character value are both rejected.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 12) {
            ToastHelper.show(this, R.string.pwd_error);
            return;
        }
        showRunningDialog();
        startTask(CommonBiz.forgetSetPwd(tel, telVerify, pwd), new Action1<Response>() {
            @Override
            public void call(Response response) {
                dismissRunningDialog();
                // Both checks are needed: a 200 reply whose ForgetPwd status is false counts as a
                // failure and shows response.message.
                if (response.status == 200 && ((ForgetPwd) response.data).isStatus()) {
                    ToastHelper.show(ForgetPwdActivity.this, R.string.update_suc);
                    finish();
                } else {
                    ToastHelper.show(ForgetPwdActivity.this, response.message);
                }
            }
        });
    }
}
