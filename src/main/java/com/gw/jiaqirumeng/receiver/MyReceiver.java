/*
 * Receives push broadcasts and branches on the action string. A registration broadcast stores the
 * ID through CommonBiz, and a tapped notification may open WebActivity. The other actions are only
 * logged, and a custom message only reaches processCustomMessage, which logs it. printBundle
 * flattens the extras into the log line before any branch runs. Any exception thrown inside
 * onReceive is caught and dropped.
 */
package com.gw.jiaqirumeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.gw.jiaqirumeng.api.type.Message;
import com.gw.jiaqirumeng.biz.CommonBiz;
import com.gw.jiaqirumeng.ui.WebActivity;
import com.orhanobut.logger.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The catch covers the whole dispatch, so a failure in printBundle or in any branch ends
		// the handling silently.
		try {
			Bundle bundle = intent.getExtras();
			// Runs for every action, so the extras are walked and logged even when no branch uses
			// them.
			Logger.t(TAG).d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.t(TAG).d("[MyReceiver] 接收Registration Id : " + regId);
				// The ID is passed on as read, even if it is null.
				CommonBiz.setRegistrationID(context, regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.t(TAG).d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.t(TAG).d("[MyReceiver] 接收到推送下来的通知");
				// Bundle.getInt gives 0 when the key is absent.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.t(TAG).d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.t(TAG).d("[MyReceiver] 用户点击打开了通知");
				//打开自定义的Activity
				clickNotice(context, bundle);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.t(TAG).d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the broadcast carries no connection flag.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.t(TAG).w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.t(TAG).d("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Known non-string keys are read with getInt or getBoolean, because getString on an int or
		// boolean extra returns null instead of the value.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A null or empty extra adds no line and only writes an info log.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.t(TAG).i("This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					// Each top-level JSON key adds its own line, e.g. extra {"url":"a"} becomes
					// "key:cn.jpush.android.EXTRA, value: [url - a]".
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// If the JSON is malformed, the extra adds nothing to the output.
					Logger.t(TAG).e("Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 打开通知的处理事件
	 */
	private void clickNotice(Context ctx, Bundle bundle){
		// Scans every key but only acts on the EXTRA key.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.t(TAG).i("This message has no Extra data");
					continue;
				}

				String json = bundle.getString("cn.jpush.android.EXTRA");
				// Of the mapped Message, only the url field is used here.
				Message message = new Gson().fromJson(json,Message.class);

				//打开网页
				if (!TextUtils.isEmpty(message.getUrl())){
					String path = message.getUrl();
					// Adds a leading slash when missing, so "news/1" becomes "/news/1" and joins
					// the host without a gap.
					if (!path.startsWith("/")) {
						path = "/" + path;
					}
					ctx.startActivity(WebActivity.newIntent(ctx,"https://m.app-site.example" + path,false,false));
				}
			}
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Only logs the message text and extras at error level under "devtag".
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		Log.e("devtag", "message:" + message + ", extras:" + extras);
	}
}
