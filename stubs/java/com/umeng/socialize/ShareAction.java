/*
 * Stand-in for the Umeng share and sign-in service (not served by any registry; a sign-in and
 * share service is not rebuilt here): no share leaves this
 * machine; share() logs what it would share under the tag "ShareAction", then reports onStart and
 * onResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onError and onCancel are never called here, whereas Umeng calls them when a share fails or
     * the user backs out.
     */
    public void share() {
        listener.onStart(platform);
        Log.i("ShareAction", activity.getClass().getSimpleName() + " shares to " + platform + ": text=" + text + ", " + media);
        listener.onResult(platform);
    }
}
