/*
 * Shows the entry screen, opening RegisterActivity or LoginActivity on top or passing QQ or WeChat
 * to the inherited getPlatformInfo. It closes itself when a FinishEvent arrives, such as the one
 * RegisterActivity posts after a successful sign-up.
 */
package com.gw.jiaqirumeng.ui.login;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.event.FinishEvent;
import com.gw.jiaqirumeng.ui.base.BaseAuthLoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RevelationPageActivity extends BaseAuthLoginActivity {
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_revelation_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // onFinishEvent relies on this event-bus setting to receive that post.
        setNeedOnBus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        finish();
    }

    @OnClick(R.id.tv_register)
    public void register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_login)
    public void login() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.iv_qq)
    public void qq() {
        getPlatformInfo(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.iv_weixin)
    public void weixin() {
        getPlatformInfo(SHARE_MEDIA.WEIXIN);
    }
}
