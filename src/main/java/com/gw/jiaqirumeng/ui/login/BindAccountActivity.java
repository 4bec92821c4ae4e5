/*
 * Collects a mobile number and SMS code for the account being bound to the openid passed in, then
 * hands the server's reply on to BindAccountTwoActivity. The openid and the from value arrive as
 * intent extras and are passed through unchanged to the second step. A Handler-driven 120-second
 * countdown limits resending the code: getVerifyCode only acts while mCurSecond equals
 * mTotalSecond, and the handler restores that value when the count ends. The screen closes itself
 * whenever a FinishEvent is posted, which the second step does after a successful bind.
 */
package com.gw.jiaqirumeng.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.api.type.event.FinishEvent;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.constants.ExtraParam;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.base.BaseActivity;
import com.gw.jiaqirumeng.util.VerifyUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class BindAccountActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_tel_verify)
    EditText etTelVerify;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    private String mOpenid;
    private String mFrom;

    /**
     * Callers should build the intent here so the extra keys match what initView reads back;
     * "from" is later compared against Constant.FROM_QQ and Constant.FROM_WEIXIN in the second
     * step.
     */
    public static Intent newIntent(Context context, String openid, String from) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra(ExtraParam.ID, openid);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Asks the base class for event-bus handling so that onFinishEvent can receive
        // FinishEvent.
        setNeedOnBus(true);
        tvTitle.setText(R.string.basic_info);
        mOpenid = getIntent().getStringExtra(ExtraParam.ID);
        mFrom = getIntent().getStringExtra("from");
    }

    /**
     * BindAccountTwoActivity posts this after a successful bind, so this step leaves the back
     * stack along with LoginActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void left() {
        finish();
    }

    @OnClick(R.id.tv_next)
    public void next() {
        String tel = etTel.getText().toString().trim();
        String telVerify = etTelVerify.getText().toString().trim();
        // The number format is checked before the code; the code only has to be non-empty here,
        // and whether it is correct is left to the server.
        if (!VerifyUtil.isMobileNO(tel)) {
            ToastHelper.show(this, R.string.tel_error);
            return;
        }
        if (TextUtils.isEmpty(telVerify)) {
            ToastHelper.show(this, R.string.tel_verify_error);
            return;
        }

        showRunningDialog();
        startTask(CommonBiz.inputMobile(tel, telVerify), new Action1<Response>() {
            @Override
            public void call(Response response) {
                dismissRunningDialog();
                // Any status other than 200 keeps the user on this screen and shows the server's
                // message.
                if (response.status == 200) {
                    // response.data is turned back into JSON so it can travel as a String extra;
                    // BindAccountTwoActivity parses it again as InputMobile.
                    String jsonInputMobile = new Gson().toJson(response.data);
                    startActivity(BindAccountTwoActivity.newIntent(BindAccountActivity.this, mOpenid, jsonInputMobile, mFrom));
                } else {
                    ToastHelper.show(BindAccountActivity.this, response.message);
                }
            }
        });
    }

    @OnClick(R.id.tv_get_verify_code)
    public void getVerifyCode() {
        // mCurSecond equals mTotalSecond only when no countdown is running, so taps during the
        // countdown do nothing.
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
    /**
     * Length of the resend lockout in seconds; mCurSecond starting at this value means idle.
     */
    private int mTotalSecond = 120;
    private int mCurSecond = mTotalSecond;
    // Counts the resend timer down once per second
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // Worked example: the first message turns 120 into 119 and shows "119s", then
                    // reposts itself every 1000 ms; the tick that reaches 0 restores the button
                    // label and resets to 120, making the button usable again.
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
        // The countdown starts at once, before the server answers, and keeps running whatever the
        // reply is.
        mHandler.sendEmptyMessage(UPDATE_TIME);
        startTask(CommonBiz.getRegisterCode(tel), new Action1<Response>() {
            @Override
            public void call(Response response) {
                // Only failures are reported; a successful send shows no toast.
                if (response.status != 200) {
                    ToastHelper.show(BindAccountActivity.this, response.message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler does not update views after the activity is gone.
        mHandler.removeMessages(UPDATE_TIME);
        super.onDestroy();
    }
}
