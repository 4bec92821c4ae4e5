/*
 * Base activity that sets the subclass layout, binds its views, optionally joins the default
 * EventBus, reports Umeng page stats and runs Rx tasks that are dropped when the activity is
 * destroyed. onCreate reads getLayoutResID and mNeedOnBus, so a subclass must call setNeedOnBus
 * before super.onCreate. onDestroy reads the same flag, so register and unregister stay paired.
 * Errors from startTask without a handler go to defOnError, which closes the shared progress
 * dialog and shows a toast.
 */
package com.gw.jiaqirumeng.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.common.BaseResponse;
import com.gw.jiaqirumeng.exception.AppException;
import com.gw.jiaqirumeng.helper.DialogHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.yice.common.util.RxUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseActivity extends RxAppCompatActivity {
	private boolean mNeedOnBus;
	protected ProgressDialog mRunningDialog;


	/**
	 * When true, this activity skips its own page start and end reports and only the Umeng session
	 * calls run.
	 */
	private boolean hasFragment = false;

	protected void setNeedOnBus(boolean needOnBus) {
		mNeedOnBus = needOnBus;
	}

	public void setHasFragment(boolean hasFragment) {
		this.hasFragment = hasFragment;
	}

	@LayoutRes
	protected abstract int getLayoutResID();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layoutResID = getLayoutResID();
		// 线程策略
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		// A layout id of 0 or less skips setContentView, binding and initView, and leaves unbinder
		// null.
		if (layoutResID > 0) {
			setContentView(layoutResID);
			unbinder = ButterKnife.bind(this);
			initView(savedInstanceState);
		}
		// Registration comes after initView, so views are bound before any event can arrive.
		if (mNeedOnBus) {
			EventBus.getDefault().register(this);
		}

	}

	@Override protected void onResume() {
		super.onResume();
		if (!hasFragment) {//没有碎片的时候 统计
			MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		}
		MobclickAgent.onResume(this);

	}

	@Override protected void onPause() {
		super.onPause();
		if (!hasFragment) {
			MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // onPageEnd 在 MobclickAgent.onPause 之前调用
		}
		MobclickAgent.onPause(this);
	}


	protected abstract void initView(Bundle savedInstanceState);

	Unbinder unbinder;


	/**
	 * bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so onNext and onError
	 * never run after that.
	 */
	protected <T> void startTask(Observable<T> observable, Action1<? super T> onNext,
			Action1<Throwable> onError) {

		observable.compose(this.bindUntilEvent(ActivityEvent.DESTROY))
				.compose(RxUtils.ioToMainThread())
				.subscribe(onNext, onError);
	}

	protected <T> void startTask(Observable<T> observable, Action1<? super T> onNext) {

		observable.compose(this.bindUntilEvent(ActivityEvent.DESTROY))
				.compose(RxUtils.ioToMainThread())
				.subscribe(onNext, this::defOnError);
	}

	/**
	 * The dialog is closed first so a failed task never leaves it spinning. The toast text depends
	 * on the error type: HttpException goes through BaseResponse.covert, AppException uses getMsg,
	 * and anything else uses getMessage.
	 */
	protected void defOnError(Throwable throwable) {
		dismissRunningDialog();

		if (throwable instanceof HttpException) {
			String msg = BaseResponse.covert((HttpException) throwable);
			ToastHelper.show(this, msg);
		} else if (throwable instanceof AppException) {
			ToastHelper.show(this, ((AppException) throwable).getMsg());
		} else {
			ToastHelper.show(this, throwable.getMessage());
		}
	}

	protected void showRunningDialog() {

		// The dialog is created once and reused; each call shows the text it asks for.
		showRunningDialog(R.string.running);
	}

	protected void showRunningDialog(int res) {

		// The first call fixes the dialog's creation resource, and setMessage below then overrides
		// the text on every call.
		if (mRunningDialog == null) {
			mRunningDialog = DialogHelper.getProgressDialog(this, res);
		}
		mRunningDialog.setMessage(getString(res));

		mRunningDialog.show();
	}

	protected void dismissRunningDialog() {

		if (mRunningDialog != null && mRunningDialog.isShowing()) {
			mRunningDialog.dismiss();
		}
	}

	/**
	 * The dialog, bus and view bindings are all released before super.onDestroy.
	 */
	@Override protected void onDestroy() {
		dismissRunningDialog();
		if (mNeedOnBus) {
			EventBus.getDefault().unregister(this);
		}
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}
}
