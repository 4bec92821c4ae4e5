/*
 * Shows a web page inside a JavaScript bridge web view and lets the page call native actions:
 * logging out, opening registration, sharing and picking a photo. initView reads the intent
 * extras, configures the web view, registers the bridge handlers and then loads the URL with the
 * stored passport appended. The camera handler stores the page's type string in mType, and
 * onPhotoBitmap later sends it with the image upload. The upload result is passed back to the page
 * through its "pic" handler, so mType must be set by the camera handler before a photo arrives.
 */
package com.gw.jiaqirumeng.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.google.gson.Gson;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.Pic;
import com.gw.jiaqirumeng.api.type.TellFriend;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.constants.ExtraParam;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.base.BaseUpdateUserActivity;
import com.gw.jiaqirumeng.ui.login.LoginActivity;
import com.gw.jiaqirumeng.ui.login.RegisterActivity;

import okhttp3.MultipartBody;

public class WebActivity extends BaseUpdateUserActivity {


    @BindView(R.id.root)
    View root;
    @BindView(R.id.wv)
    BridgeWebView web;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    View layoutTitle;

    private String url;
    private boolean mIsMain;
    private boolean mIsShowTitle;
    private String mType;

    /**
     * The isMain and isShowTitle flags travel as extras, and initView reads them back with false
     * as the default.
     */
    public static Intent newIntent(Context ctx, String url, boolean isMain, boolean isShowTitle) {
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ExtraParam.URL, url);
        intent.putExtra(ExtraParam.IS_MAIN, isMain);
        intent.putExtra(ExtraParam.IS_SHOW_TITLE, isShowTitle);
        return intent;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        url = getIntent().getStringExtra(ExtraParam.URL);
        mIsMain = getIntent().getBooleanExtra(ExtraParam.IS_MAIN, false);
        mIsShowTitle = getIntent().getBooleanExtra(ExtraParam.IS_SHOW_TITLE, false);
        // The title bar appears only when requested, and it then always shows the same fixed text.
        if (mIsShowTitle) {
            layoutTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("注册协议");
        } else {
            layoutTitle.setVisibility(View.GONE);
        }
        initWebView();
        web.setWebViewClient(new MyWebViewClient(web));
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 shows the running dialog, and reaching 100 dismisses it,
                // so a finished page always clears the dialog.
                if(newProgress == 100){
                   dismissRunningDialog();
                }else{
                    showRunningDialog();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        loadUrl(url);
    }

    private void loadUrl(String url) {
        String passport = ConfigHelper.getString(this, ConfigKey.PASSPORT);
        if (!TextUtils.isEmpty(passport)) {
            url += (url.contains("?") ? "&" : "?") + "_passport=" + passport;
        }
        web.loadUrl(url);

    }

    private void initWebView() {
        WebSettings webSettings = web.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
//        设置Application Caches缓存目录
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // getDir returns an app-private directory named "cache", creating it if needed.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
//         允许访问文件
        webSettings.setAllowFileAccess(true);
//         开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Each handler is registered under the name the page uses to call it; the response
        // callback is never invoked.
        web.registerHandler("logOut", (data, function) -> {
            // The passport is removed before going to login so that later page loads no longer
            // append it.
            ConfigHelper.remove(this, ConfigKey.PASSPORT);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        web.registerHandler("register", (data, function) -> {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        });
        web.registerHandler("tellFriend", (data, function) -> {
            // The data string is parsed as JSON into TellFriend, and its title, content and share
            // URL feed the share panel anchored at root.
            TellFriend tellFriend = new Gson().fromJson(data, TellFriend.class);
            setShareInfo(this,tellFriend.getTitle(),tellFriend.getContent(),tellFriend.getShareUrl(),R.mipmap.ic_logo);
            showShare(root);
        });
        web.registerHandler("camera", (data, function) -> {
            // The page's data string is kept as the upload type for onPhotoBitmap.
            mType = data;
            popupMenu(root,mType);
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view history; only with no history left does it ask to confirm
        // on the main page, or close the screen otherwise.
        if (web.canGoBack()) {
            web.goBack();
        } else if (mIsMain) {
            ConfirmDialogFragment.show(getSupportFragmentManager(), getString(R.string.confirm_exit), v -> {
                finish();
            }, null);
        } else {
            finish();
        }
    }

    @OnClick(R.id.iv_left)
    public void left() {
        finish();
    }

    @Override
    protected void onPhotoBitmap(Bitmap photo) {
        super.onPhotoBitmap(photo);
        // Both fields come from the base class; if either is null, nothing is uploaded and the
        // user is told to choose a picture.
        if (mLastSelectedAvatar == null || mAvatarFile == null) {
            ToastHelper.show(this, "请选择图片");
            return;
        }
        // The image is sent as the multipart field "img", under the avatar file's name.
        MultipartBody.Part upload = MultipartBody.Part.createFormData("img", mAvatarFile.getName(), mLastSelectedAvatar);
        String passport = ConfigHelper.getString(this, ConfigKey.PASSPORT);
        showRunningDialog(R.string.uploading);
        startTask(CommonBiz.uploadImg(passport, mType, upload), response -> {
            dismissRunningDialog();
            // Only status 200 counts as success; the image and its id are then sent to the page as
            // JSON, and the page's reply is ignored.
            if (200 == response.status) {
                ToastHelper.show(this, "上传成功");
                Pic pic=new Pic();
                pic.setImg(response.data.getImg());
                pic.setImgid(response.data.getImgid());
                web.callHandler("pic", new Gson().toJson(pic), data -> {
                });
            } else {
                ToastHelper.show(this, response.message);
            }
        });
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Plain web links load in this same view.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            // bridge messages use the yy: scheme and are handled by the bridge client
            if (url.startsWith("yy:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Returning true blocks every other scheme, so the web view does not try to open it.
            return true;
        }
    }
}
