/*
 * Adds Umeng sharing to BaseActivity. setShareInfo must run first: it builds a ShareAction
 * carrying the content text and a web link with title, description and thumbnail. showShare opens
 * a full-screen popup whose four platform buttons call postShare. postShare closes the popup and
 * sends the prepared share with a listener that shows the progress dialog on start and dismisses
 * it on every outcome. onActivityResult forwards results to UMShareAPI, and onDestroy releases it.
 */
package com.gw.jiaqirumeng.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gw.jiaqirumeng.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享的逻辑在中间实现
 */
public abstract class BaseShareActivity extends BaseActivity {
	private PopupWindow popupWindow;
	private ShareAction shareAction;

	/**
	 * The popup and its click handlers are built once, and later calls reuse them and show the
	 * popup at the bottom of ll's window.
	 */
	protected void showShare(View ll) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.pop_share, null);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancel);
			tvCancle.setOnClickListener(v1 -> popupWindow.dismiss());

			View tvWx = view.findViewById(R.id.tv_wx);
			tvWx.setOnClickListener(v -> postShare(SHARE_MEDIA.WEIXIN));

			View tvWxCircle = view.findViewById(R.id.tv_wx_circle);
			tvWxCircle.setOnClickListener(v -> postShare(SHARE_MEDIA.WEIXIN_CIRCLE));

			View tvQqZone = view.findViewById(R.id.tv_qq_zone);
			tvQqZone.setOnClickListener(v -> postShare(SHARE_MEDIA.QZONE));

			View tvQq = view.findViewById(R.id.tv_qq);
			tvQq.setOnClickListener(v -> postShare(SHARE_MEDIA.QQ));

			// A background drawable is set along with outside touch so that a tap outside the
			// popup can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.update();
		popupWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * This uses the popup and the share content, so showShare and setShareInfo must have run
	 * first.
	 */
	public void postShare(SHARE_MEDIA share_meida) {
		popupWindow.dismiss();
		shareAction.setPlatform(share_meida).setCallback(umShareListener).share();
	}

	/**
	 * Each call replaces the previous share content. The two overloads differ only in the
	 * thumbnail source, a drawable resource here and an image path below.
	 */
	public void setShareInfo(Activity activity, String title, String content, String targetUrl, int resId) {
		UMWeb web = new UMWeb(targetUrl);
		web.setTitle(title);
		web.setThumb(new UMImage(BaseShareActivity.this, resId));
		web.setDescription(content);//描述
		shareAction = new ShareAction(activity);
		shareAction.withText(content);
		shareAction.withMedia(web);
	}

	public void setShareInfo(Activity activity, String title, String content, String targetUrl, String imgPath) {
		UMWeb web = new UMWeb(targetUrl);
		web.setTitle(title);
		web.setThumb(new UMImage(BaseShareActivity.this, imgPath));
		web.setDescription(content);//描述
		shareAction = new ShareAction(activity);
		shareAction.withText(content);
		shareAction.withMedia(web);
	}

	/**
	 * Clears a dialog left open by the listener's onStart once the user returns to this activity.
	 */
	@Override protected void onResume() {
		super.onResume();
		dismissRunningDialog();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 得到UMShareAPI的单例对象调用onActivityResult，这一步很重要，别遗漏掉。
		 */
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		/**
		 * 友盟的释放
		 */
		UMShareAPI.get(this).release();
	}

	/**
	 * onStart shows the default running dialog, and the result, error and cancel callbacks all
	 * dismiss it.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override public void onStart(SHARE_MEDIA share_media) {
			showRunningDialog();
		}

		@Override public void onResult(SHARE_MEDIA share_media) {
			dismissRunningDialog();
		}

		@Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			dismissRunningDialog();
		}

		@Override public void onCancel(SHARE_MEDIA share_media) {
			dismissRunningDialog();

		}
	};
}
