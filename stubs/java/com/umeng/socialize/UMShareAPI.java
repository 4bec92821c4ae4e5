/*
 * Stand-in for the Umeng share and sign-in service (not served by any registry; a sign-in and
 * share service is not rebuilt here): no QQ or WeChat app is installed here, so
 * getPlatformInfo signs in only the account that a test's or a run's own setAccount call has set
 * for a platform, and reports an error for any other platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, String> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Signs the given openid in on that platform; null signs it out.
     */
    public static void setAccount(SHARE_MEDIA platform, String openid) {
        if (openid == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, openid);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openid = ACCOUNTS.get(platform);
        if (openid == null) {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(platform + " 未安装或未登录"));
        } else {
            listener.onComplete(platform, ACTION_GET_INFO, Collections.singletonMap("openid", openid));
        }
    }

    /**
     * Nothing is passed on here, whereas Umeng's UMShareAPI hands this result to the platform's
     * sign-in or share handler, which then reports to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode + " (no sign-in or share app answers here)");
    }

    public void release() {
        Log.d(TAG, "released");
    }
}
