/*
 * Runs QQ and WeChat sign-in. getPlatformInfo shows a busy dialog and asks the Umeng SDK for the
 * user's profile, and the listener hands the openid to thirdLogin, which calls the matching server
 * login. A passport in the answer is saved and the main web page opens. A successful answer
 * without one sends the user to BindAccountActivity. Subclasses that override onActivityResult
 * must call super, or the SDK never hears the platform's reply.
 */
package com.gw.jiaqirumeng.ui.base;

import android.content.Intent;
import android.text.TextUtils;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.Register;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.api.type.event.FinishEvent;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.constants.Constant;
import com.gw.jiaqirumeng.helper.ConfigHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.gw.jiaqirumeng.ui.login.BindAccountActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import rx.Observable;

/**
 * QQ、微信第三方登录：已绑定的帐号直接登录，未绑定的去绑定帐号
 */
public abstract class BaseAuthLoginActivity extends BaseActivity {

	protected void getPlatformInfo(SHARE_MEDIA platform) {
		showRunningDialog();
		UMShareAPI.get(this).getPlatformInfo(this, platform, umAuthListener);
	}

	private void thirdLogin(SHARE_MEDIA platform, String openid) {
		String regId = CommonBiz.getRegistrationID(this);
		boolean isQq = platform == SHARE_MEDIA.QQ;
		// Any platform other than QQ is sent to the WeChat login.
		Observable<Response<Register>> task = isQq ? CommonBiz.qqLogin(openid, regId) : CommonBiz.wxlogin(openid, regId);
		startTask(task, response -> {
			dismissRunningDialog();
			// A non-200 status only shows the server's message, and the user stays on this screen.
			if (response.status != 200) {
				ToastHelper.show(this, response.message);
			} else if (response.data != null && !TextUtils.isEmpty(response.data.getPassport())) {
				ConfigHelper.save(this, ConfigKey.PASSPORT, response.data.getPassport());
				ToastHelper.show(this, R.string.login_suc);
				startActivity(WebActivity.newIntent(this, Constant.MAIN_URL, true, false));
				// FinishEvent is posted so that any other open screens subscribed to it can close
				// as well; this screen finishes itself on the next line.
				EventBus.getDefault().post(new FinishEvent());
				finish();
			} else {
				// This screen stays open. The binding screen receives the openid and a flag
				// telling it which platform the openid came from.
				startActivity(BindAccountActivity.newIntent(this, openid, isQq ? Constant.FROM_QQ : Constant.FROM_WEIXIN));
			}
		});
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// If the map has no "openid" entry, null is passed straight on to the server call.
			thirdLogin(platform, data.get("openid"));
		}

		@Override public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
			dismissRunningDialog();
			ToastHelper.show(BaseAuthLoginActivity.this, throwable.getMessage());
		}

		@Override public void onCancel(SHARE_MEDIA platform, int action) {
			dismissRunningDialog();
		}
	};

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The platform app returns its result here, and the Umeng listener above fires only after
		// this forwarding.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
