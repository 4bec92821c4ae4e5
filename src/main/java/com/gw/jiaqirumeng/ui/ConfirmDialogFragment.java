/*
 * Confirmation dialog with one message and OK/Cancel buttons. The static show method stores the
 * message and both listeners, then displays the fragment with the tag "confirm". initView applies
 * the stored message once the layout is bound. Each button calls its listener, if one is set, and
 * then dismisses.
 */
package com.gw.jiaqirumeng.ui;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.ui.base.BaseDialogFragment;

/**
 * 确认对话框fragment
 */
public class ConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Filled by ButterKnife binding, so the text cannot be set until initView; setContent keeps it
     * in mContent until then.
     */
    @BindView(R.id.tv_msg)
    TextView tv;
    private CharSequence mContent;
    private View.OnClickListener mOnOkClickListener;
    private View.OnClickListener mOnCancelClickListener;


    /**
     * 展示当前dialog
     */
    public static ConfirmDialogFragment show(FragmentManager fm, CharSequence cs,
                                             View.OnClickListener onOkClickListener, View.OnClickListener onCancelClickListener) {
        // The setters run before show so the fields are already set when the view is created.
        ConfirmDialogFragment dlg = new ConfirmDialogFragment();
        dlg.setContent(cs);
        dlg.setOnOkClickListener(onOkClickListener);
        dlg.setOnCancelClickListener(onCancelClickListener);
        dlg.show(fm, "confirm");
        return dlg;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initView(View contentView) {
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mContent)){
            tv.setText(mContent);
        }
    }

    /**
     * 设置弹框中信息
     */
    public void setContent(CharSequence cs) {
        mContent = cs;
    }


    /**
     * 设置OK事件
     */
    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.mOnOkClickListener = onOkClickListener;
    }

    /**
     * 设置取消事件
     */
    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        if (mOnOkClickListener != null) {
            // The listener gets null instead of the clicked view, so its code must not use that
            // argument.
            mOnOkClickListener.onClick(null);
        }
        // Dismisses whether or not a listener was given.
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        if (mOnCancelClickListener != null) {
            // Same contract as the OK button: null argument, then dismiss.
            mOnCancelClickListener.onClick(null);
        }
        dismiss();
    }
}
