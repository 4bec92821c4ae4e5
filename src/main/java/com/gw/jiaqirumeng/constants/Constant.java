/*
 * App-wide constants: log tag, main site URL and markers for WeChat versus QQ origins.
 */
package com.gw.jiaqirumeng.constants;

public class Constant {
    /**
     * 通用日志TAG
     */
    public static final String TAG = "Jiaqirumeng";
    /**
     * 主网址
     */
    public static final String MAIN_URL = "https://android.dreamapp.example/";

    public static final String FROM_WEIXIN = "from_weixin";
    public static final String FROM_QQ = "from_qq";
}
