/*
 * Fragment base whose view lifecycle mirrors BaseActivity. onCreateView inflates and binds the
 * layout, calls initView, then registers with EventBus if setNeedOnBus was called earlier.
 * onDestroyView undoes this in order: it dismisses the dialog, unregisters and unbinds. A
 * recreated view therefore registers again, always paired with one unregister. Rx tasks end at
 * view destruction, and unhandled errors are toasted through the host activity.
 */
package com.gw.jiaqirumeng.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.common.BaseResponse;
import com.gw.jiaqirumeng.exception.AppException;
import com.gw.jiaqirumeng.helper.DialogHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.yice.common.util.RxUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Action1;

/**
 * Fragment counterpart of BaseActivity: layout binding, optional EventBus, per-fragment Umeng page
 * stats and Rx tasks tied to DESTROY_VIEW.
 */
public abstract class BaseFragment extends RxFragment {
	private boolean mNeedOnBus;


	protected void setNeedOnBus(boolean needOnBus) {
		mNeedOnBus = needOnBus;
	}


	@LayoutRes
	protected abstract int getLayoutResID();

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View root = null;
		int layoutID = getLayoutResID();
		// A layout id of 0 or less returns a null view and leaves unbinder null, though bus
		// registration still happens.
		if (layoutID > 0) {
			root = inflater.inflate(layoutID, null);
			unbinder = ButterKnife.bind(this, root);
			initView(root);
		}
		if (mNeedOnBus) {
			EventBus.getDefault().register(this);
		}
		return root;
	}

	/**
	 * Page stats here are always reported, which pairs with a host BaseActivity that has
	 * setHasFragment(true) set.
	 */
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	protected abstract void initView(View root);

	Unbinder unbinder;


	protected <T> void startTask(Observable<T> observable, Action1<? super T> onNext,
			Action1<Throwable> onError) {

		// Bound to DESTROY_VIEW, so no callback arrives after onDestroyView has unbound the view
		// fields.
		observable.compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
				.compose(RxUtils.ioToMainThread())
				.subscribe(onNext, onError);
	}

	/**
	 * Same as the three-argument version, with defOnError as the error handler.
	 */
	protected <T> void startTask(Observable<T> observable, Action1<? super T> onNext) {

		observable.compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
				.compose(RxUtils.ioToMainThread())
				.subscribe(onNext, this::defOnError);
	}

	/**
	 * Toasts use getActivity() as their context, because the fragment itself is not a Context.
	 */
	protected void defOnError(Throwable throwable) {
		dismissRunningDialog();

		if (throwable instanceof HttpException) {
			String msg = BaseResponse.covert((HttpException) throwable);
			ToastHelper.show(this.getActivity(), msg);
		} else if (throwable instanceof AppException) {
			ToastHelper.show(this.getActivity(), ((AppException) throwable).getMsg());
		} else {
			ToastHelper.show(this.getActivity(), throwable.getMessage());
		}
	}

	protected ProgressDialog mRunningDialog;

	/**
	 * Unlike the activity version, this always shows the R.string.running text, and the dialog is
	 * built once with the host activity.
	 */
	protected void showRunningDialog() {

		if (mRunningDialog == null) {
			mRunningDialog = DialogHelper.getProgressDialog(this.getActivity(), R.string.running);
		}

		mRunningDialog.show();
	}

	protected void dismissRunningDialog() {

		if (mRunningDialog != null && mRunningDialog.isShowing()) {
			mRunningDialog.dismiss();
		}
	}

	/**
	 * Cleanup runs before super.onDestroyView, while the fragment still holds its view.
	 */
	@Override public void onDestroyView() {
		dismissRunningDialog();
		if (mNeedOnBus) {
			EventBus.getDefault().unregister(this);
		}
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroyView();
	}
}
