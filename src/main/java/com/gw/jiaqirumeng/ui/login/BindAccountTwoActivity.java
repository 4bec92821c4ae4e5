/*
 * Second step of binding: shows the nickname, mobile and ID card number returned by the first
 * step, collects a password, and submits everything to the QQ or WeChat bind call chosen by the
 * from extra. The first step's reply arrives as a JSON string, and initData parses it into
 * InputMobile before filling the fields. On success the returned passport is saved under
 * ConfigKey.PASSPORT and WebActivity is opened at its fixed start address. A FinishEvent then
 * closes the earlier login and binding screens before this one finishes itself.
 */
package com.gw.jiaqirumeng.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.InputMobile;
import com.gw.jiaqirumeng.api.type.Register;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.api.type.event.FinishEvent;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.constants.Constant;
import com.gw.jiaqirumeng.constants.ExtraParam;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.gw.jiaqirumeng.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BindAccountTwoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    private String mFrom;
    private String mOpenid;

    /**
     * Keys must mirror initData; jsonInputMobile is expected to be Gson output in the shape of
     * InputMobile, as BindAccountActivity produces.
     */
    public static Intent newIntent(Context context, String openid, String jsonInputMobile, String from) {
        Intent intent = new Intent(context, BindAccountTwoActivity.class);
        intent.putExtra(ExtraParam.ID, openid);
        intent.putExtra(ExtraParam.JSON, jsonInputMobile);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bind_account_two;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.basic_info);
        // Must run after view binding, since it writes into the bound EditTexts.
        initData();
    }

    private void initData() {
        mOpenid = getIntent().getStringExtra(ExtraParam.ID);
        mFrom = getIntent().getStringExtra("from");

        String jsonInputMobile = getIntent().getStringExtra(ExtraParam.JSON);
        Gson gson = new Gson();
        // Gson maps the JSON back by field name; fields absent from the JSON keep their defaults.
        InputMobile inputMobile = gson.fromJson(jsonInputMobile, InputMobile.class);

        // The prefilled values stay editable; register() reads whatever the fields hold at submit
        // time.
        etUserName.setText(inputMobile.getNickname());
        etTel.setText(inputMobile.getMobile());
        etIdNumber.setText(inputMobile.getIdcard());
    }

    @OnClick(R.id.layout_left)
    public void left() {
        finish();
    }

    @OnClick(R.id.tv_register)
    public void register() {
        String userName = etUserName.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String idNumber = etIdNumber.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.show(this, R.string.user_name_error);
            return;
        }
        // Only presence and length are checked: a 14-character value is rejected, while anything
        // of 15 or more characters goes to the server as typed.
        if (TextUtils.isEmpty(idNumber) || idNumber.length() < 15) {
            ToastHelper.show(this, R.string.id_number_error);
            return;
        }
        showRunningDialog();
        // from picks the endpoint; both branches send the same arguments, including the
        // registration ID from CommonBiz.getRegistrationID.
        if (Constant.FROM_QQ.equals(mFrom)) {
            startTask(CommonBiz.qqBind(mOpenid, userName, tel, pwd, idNumber, CommonBiz.getRegistrationID(this)), new Action1<Response>() {
                @Override
                public void call(Response response) {
                    dismissRunningDialog();
                    if (response.status == 200) {
                        ToastHelper.show(BindAccountTwoActivity.this, R.string.register_suc);
                        // For a bind the data is a Register whose passport is stored, unlike
                        // LoginActivity, where data is the passport string itself.
                        ConfigHelper.save(BindAccountTwoActivity.this, ConfigKey.PASSPORT, ((Register) response.data).getPassport());
                        startActivity(WebActivity.newIntent(BindAccountTwoActivity.this, "https://android.app.example/", true, false));
                        // Posting before finish closes BindAccountActivity and LoginActivity,
                        // which both subscribe, so Back from the web screen does not lead into the
                        // login flow.
                        EventBus.getDefault().post(new FinishEvent());
                        finish();
                    } else {
                        ToastHelper.show(BindAccountTwoActivity.this, response.message);
                    }
                }
            });
        } else if (Constant.FROM_WEIXIN.equals(mFrom)) {
            // Same success and failure handling as the QQ branch; only the bind call differs.
            startTask(CommonBiz.wxBind(mOpenid, userName, tel, pwd, idNumber, CommonBiz.getRegistrationID(this)), new Action1<Response>() {
                @Override
                public void call(Response response) {
                    dismissRunningDialog();
                    if (response.status == 200) {
                        ToastHelper.show(BindAccountTwoActivity.this, R.string.register_suc);
                        ConfigHelper.save(BindAccountTwoActivity.this, ConfigKey.PASSPORT, ((Register) response.data).getPassport());
                        startActivity(WebActivity.newIntent(BindAccountTwoActivity.this, "https://android.app.example/", true, false));
                        EventBus.getDefault().post(new FinishEvent());
                        finish();
                    } else {
                        ToastHelper.show(BindAccountTwoActivity.this, response.message);
                    }
                }
            });
        }
    }
}
