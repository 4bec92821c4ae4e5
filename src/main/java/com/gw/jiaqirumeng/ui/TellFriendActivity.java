/*
 * Share screen for a TellFriend record passed in as JSON. initView sets up the header and shows
 * the share icon, then parses the record and loads the image from its code URL. The share icon
 * hands the title, content and share URL to the base class, then shows the share UI; the back icon
 * closes the screen.
 */
package com.gw.jiaqirumeng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.TellFriend;
import com.gw.jiaqirumeng.constants.ExtraParam;
import com.gw.jiaqirumeng.helper.ImageHelper;
import com.gw.jiaqirumeng.helper.ToastHelper;
import com.gw.jiaqirumeng.ui.base.BaseShareActivity;

/**
 * 推荐给朋友
 */

public class TellFriendActivity extends BaseShareActivity {

    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.root)
    View root;

    private TellFriend mTellFriend;

    /**
     * The TellFriend must be serialized as a JSON string; initData parses it back with Gson.
     */
    public static Intent newIntent(Context context, String jsonTellFriend){
        Intent intent = new Intent(context,TellFriendActivity.class);
        intent.putExtra(ExtraParam.JSON,jsonTellFriend);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tell_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.tell_friend);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.ic_share);
        // Runs after the header is set up; it may leave mTellFriend null.
        initData();
    }

    private void initData(){
        String jsonTellFriend = getIntent().getStringExtra(ExtraParam.JSON);
        // A missing or empty extra skips parsing, so mTellFriend stays null and the image stays
        // empty.
        if (!TextUtils.isEmpty(jsonTellFriend)){
            mTellFriend = new Gson().fromJson(jsonTellFriend,TellFriend.class);
            ImageHelper.load(ivCode,mTellFriend.getCodeUrl());
        }
    }

    @OnClick(R.id.iv_left)
    public void left(){
        finish();
    }

    @OnClick(R.id.iv_right)
    public void right(){
        // Covers the null case left by initData, showing a toast instead of sharing.
        if (mTellFriend == null){
            ToastHelper.show(this,"分享内容不存在");
            return;
        }
        // Share details must be set before showShare is called; the app logo is passed as the
        // share image.
        setShareInfo(this,mTellFriend.getTitle(),mTellFriend.getContent(),mTellFriend.getShareUrl(), R.mipmap.ic_logo);
        showShare(root);
    }
}
