/*
 * Full-screen splash screen that waits three seconds, then routes by the stored passport. With no
 * passport it opens RevelationPageActivity; otherwise it opens the web home page. It then finishes
 * itself.
 */
package com.gw.jiaqirumeng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.ui.base.BaseActivity;
import com.gw.jiaqirumeng.ui.login.RevelationPageActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity{

    @Override
    protected int getLayoutResID() {
        // requestWindowFeature must come before the content view is set, so this relies on
        // getLayoutResID being read first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Observable.timer(3,TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    String passport = ConfigHelper.getString(this, ConfigKey.PASSPORT);
                    if (TextUtils.isEmpty(passport)){
                        startActivity(new Intent(this, RevelationPageActivity.class));
                    }else {
                        startActivity(WebActivity.newIntent(this,"https://m.app-site.example/",true,false));
                    }
                    // Finishing removes the splash, so Back does not return to it.
                    finish();
                });
    }
}
