/*
 * Dialog-fragment base that inflates the subclass layout, binds it with ButterKnife and passes the
 * root to initView. It returns a null view when getLayoutResID is 0 or less. Bindings are released
 * in onDestroyView.
 */
package com.gw.jiaqirumeng.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

public abstract class BaseDialogFragment extends RxDialogFragment {

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View root = null;
		int layoutID = getLayoutResID();
		if (layoutID > 0) {
			// Inflated with a null parent, so the container's layout params are not applied to the
			// root.
			root = inflater.inflate(layoutID, null);
			unbinder = ButterKnife.bind(this, root);
			initView(root);
		}
		return root;
	}

	protected abstract void initView(View root);

	@LayoutRes
	protected abstract int getLayoutResID();

	Unbinder unbinder;

	@Override public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

}
