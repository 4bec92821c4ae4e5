/*
 * Creates the DBManager singleton and starts JPush once, when the process starts, so
 * DBManager.getInstance is non-null before any screen runs.
 */
package com.gw.jiaqirumeng;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.gw.jiaqirumeng.api.db.DBManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.init(this);
        JPushInterface.init(this);
    }
}
