package com.gw.jiaqirumeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.ui.login.LoginActivity;
import com.gw.jiaqirumeng.ui.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WebActivityTest extends AppCase {
    /**
     * Plain http home URL; the first test expects the passport to be added to it as a query
     * parameter.
     */
    private static final String HOME = "http://m.app-site.example/";

    /**
     * isMain and isShowTitle go straight to newIntent; only a main page asks for confirmation on
     * back.
     */
    private WebActivity open(boolean isMain, boolean isShowTitle) {
        return start(WebActivity.class, WebActivity.newIntent(app(), HOME, isMain, isShowTitle));
    }

    private static BridgeWebView web(WebActivity activity) {
        return (BridgeWebView) activity.findViewById(R.id.wv);
    }

    /** The page asks a native handler through the bridge. */
    private static void page(WebActivity activity, String handler, String data) {
        BridgeWebView web = web(activity);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://call/" + handler + "?id=7&data=" + Uri.encode(data));
        // Handlers may post work to the main looper, so it is run before the caller asserts.
        idle();
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void loadsUrlWithPassportAndTitleBarOnlyWhenAsked() {
        ConfigHelper.save(app(), "passport", "p1");
        WebActivity main = open(true, false);
        // With no query in the URL the passport is added after '?'; with an existing query, as
        // below, it follows '&'.
        assertEquals(HOME + "?_passport=p1", shadowOf(web(main)).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.layout_title).getVisibility());
        WebActivity pushed = start(WebActivity.class, WebActivity.newIntent(app(), HOME + "news?id=3", false, false));
        assertEquals(HOME + "news?id=3&_passport=p1", shadowOf(web(pushed)).getLastLoadedUrl());

        ConfigHelper.remove(app(), "passport");
        WebActivity agreement = open(false, true);
        // Once the passport is removed, the URL loads unchanged.
        assertEquals(HOME, shadowOf(web(agreement)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.layout_title).getVisibility());
        // With the title bar shown, the title is the registration agreement text even though the
        // URL here is the home page.
        assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backGoesThroughHistoryThenConfirmsExitOnMainPage() {
        WebActivity main = open(true, false);
        // While the page has history, back steps back in it instead of asking to exit.
        shadowOf(web(main)).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web(main)).getGoBackInvocations());

        shadowOf(web(main)).setCanGoBack(false);
        main.onBackPressed();
        // The confirm dialog is a fragment, so the looper must run before it can be found by tag.
        idle();
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("confirm");
        assertEquals("确定要退出吗？", ((TextView) confirm.getDialog().findViewById(R.id.tv_msg)).getText().toString());
        confirm.getDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(main.isFinishing());
        // Cancel keeps the activity and removes the fragment, so the next back press shows a new
        // dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("confirm"));

        main.onBackPressed();
        idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("confirm")).getDialog()
                .findViewById(R.id.tv_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backElsewhereFinishes() {
        WebActivity page = open(false, false);
        page.onBackPressed();
        // Off the main page, back finishes at once with no confirmation.
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeLogOutAndRegister() {
        ConfigHelper.save(app(), "passport", "p1");
        WebActivity main = open(true, false);
        page(main, "logOut", "");
        // logOut clears the passport, opens login and finishes the web screen.
        assertNull(ConfigHelper.getString(app(), "passport"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Uses a fresh main page, since the first one is finishing.
        page(open(true, false), "register", "");
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bridgeTellFriendSharesThenCameraUploadsCroppedPictureToPage() throws Exception {
        server.addAccount("小孙", "13300000001", "secret1", "110101199001011234");
        // Saves a passport the server issued so that the later upload is accepted; the camera test
        // without one gets the expired-login toast.
        ConfigHelper.save(app(), "passport", server.signIn("13300000001"));
        WebActivity main = open(true, false);
        page(main, "tellFriend", "{\"title\":\"来玩\",\"content\":\"一起\",\"shareUrl\":\"http://s.example/1\"}");
        // Choosing WeChat logs the share and closes the popup.
        popup().getContentView().findViewById(R.id.tv_wx).performClick();
        assertFalse(popup().isShowing());
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg
                .endsWith("WEIXIN: text=一起, title=来玩, description=一起, url=http://s.example/1, thumb=ic_logo"));

        addCropApp("com.example.crop");
        choosePicture(main, Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));

        // The progress dialog is the latest dialog while the upload runs, and the success toast
        // follows.
        assertEquals("正在上传…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(ShadowToast.showedToast("上传成功"));
        // The reply returns through a javascript: URL that calls yyBridge.onMessage with pic,
        // callback id app_1 and the server's picture JSON; only this prefix is checked.
        String toPage = Uri.decode(shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(toPage, toPage.startsWith("javascript:yyBridge.onMessage('pic','app_1','{\"img\":\"http://app.dreamapp.example/pic/avatar_1.jpg\",\"imgid\":\"1\"}')"));
    }

    private static void addCropApp(String packageName) throws Exception {
        ComponentName cropApp = new ComponentName(packageName, packageName + ".CropActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cropApp);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cropApp, filter);
    }

    private static ShadowActivity pickFromAlbum(WebActivity main) {
        page(main, "camera", "avatar");
        popup().getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Choosing the album starts an ACTION_PICK for result, which is answered with a media
        // content URI.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return shadow;
    }

    /** The photo popup's album, then the one crop app, returning photo. */
    private static void choosePicture(WebActivity main, Bitmap photo) {
        ShadowActivity shadow = pickFromAlbum(main);
        // With a single crop app installed, the crop intent names that app directly and no chooser
        // appears.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.example.crop", crop.getComponent().getPackageName());
        // The cropped picture comes back in the data extra; passing null gives a crop result with
        // no picture.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
    }

    @Test
    public void cameraWithoutCroppedPictureOrPassportUploadsNothing() throws Exception {
        WebActivity main = open(true, false);
        page(main, "camera", "avatar");
        popup().getContentView().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result while no crop app is installed stops at a toast.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("没有可以裁剪图片的应用", ShadowToast.getTextOfLatestToast());

        addCropApp("com.example.crop");
        // The crop returns no bitmap, so nothing is uploaded.
        choosePicture(main, null);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        choosePicture(main, Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        // A bitmap but no saved passport ends at the expired-login toast.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalCropAppsAreOfferedInAChooser() throws Exception {
        addCropApp("com.example.crop");
        addCropApp("com.example.crop2");
        ShadowActivity shadow = pickFromAlbum(open(true, false));
        // Two crop apps give a chooser dialog listing both; item 1 is the one added second.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(1);
        assertEquals("com.example.crop2", shadow.getNextStartedActivityForResult().intent.getComponent().getPackageName());
    }
}
