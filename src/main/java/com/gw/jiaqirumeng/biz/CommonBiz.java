/*
 * Static entry points for account flows. Each network method forwards its arguments unchanged to
 * the API interface taken from the HttpManager singleton and returns that Observable as is.
 * Nothing is subscribed or scheduled here, so the caller picks threads and subscribes. The push
 * registration id is kept in preferences under REG_ID; getRegistrationID reads it,
 * setRegistrationID overwrites it, and register, login and the QQ/WeChat methods take it as regId.
 * Password reset first calls getForgetCode, then sends the received code with the new password to
 * forgetSetPwd.
 */
package com.gw.jiaqirumeng.biz;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.gw.jiaqirumeng.api.manager.HttpManager;
import com.gw.jiaqirumeng.api.type.ForgetPwd;
import com.gw.jiaqirumeng.api.type.InputMobile;
import com.gw.jiaqirumeng.api.type.Pic;
import com.gw.jiaqirumeng.api.type.Register;
import com.gw.jiaqirumeng.api.type.RegisterCode;
import com.gw.jiaqirumeng.api.type.common.Response;
import com.gw.jiaqirumeng.constants.ConfigKey;
import com.gw.jiaqirumeng.helper.ConfigHelper;

import okhttp3.MultipartBody;

import rx.Observable;

public class CommonBiz {


    /**
     * Checks the cache first and asks JPush only when nothing non-empty is stored, saving its
     * answer. If JPush has no id yet and returns empty, that empty value is saved, and the next
     * call asks JPush again because the empty check repeats.
     */
    public static String getRegistrationID(Context context) {
        String registrationId = ConfigHelper.getString(context, ConfigKey.REG_ID);
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = JPushInterface.getRegistrationID(context);
            ConfigHelper.save(context, ConfigKey.REG_ID, registrationId);
        }

        return registrationId;
    }

    /**
     * Empty or null ids are ignored, so a blank value never overwrites a stored id.
     */
    public static void setRegistrationID(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            ConfigHelper.save(context, ConfigKey.REG_ID, id);
        }
    }

    /**
     * 获取注册码
     *
     * @param mobile
     * @return
     */
    public static Observable<Response<RegisterCode>> getRegisterCode(String mobile) {
        return HttpManager.getInstance().getHttpApi().getRegisterCode(mobile);
    }

    /**
     * 新用户注册
     *
     * @param nickname 昵称
     * @param mobile   手机
     * @param password 密码
     * @param code     验证码
     * @param idcard   身份证号
     * @return
     */
    public static Observable<Response<Register>> register(String nickname, String mobile, String password, String code, String idcard, String regId) {
        // All six arguments are Strings, so their order must match the API method exactly. A swap
        // still compiles.
        return HttpManager.getInstance().getHttpApi().register(nickname, mobile, password, code, idcard, regId);
    }

    /**
     * 用户登陆
     *
     * @param username 登陆账号，这里填写手机号
     * @param password 密码
     * @return
     */
    public static Observable<Response<String>> login(String username, String password, String regId) {
        // The payload is a bare String whose content is defined by the server, not by a typed
        // model.
        return HttpManager.getInstance().getHttpApi().login(username, password, regId);
    }

    /**
     * 忘记密码:更换密码
     *
     * @param mobile   手机号码
     * @param code     重置密码验证码
     * @param password 重置密码
     * @return
     */
    public static Observable<Response<ForgetPwd>> forgetSetPwd(String mobile, String code, String password) {
        // The code must be the one sent to this mobile by getForgetCode.
        return HttpManager.getInstance().getHttpApi().forgetSetPwd(mobile, code, password);
    }

    /**
     * 忘记密码：获取验证码
     *
     * @param mobile
     * @return
     */
    public static Observable<Response<RegisterCode>> getForgetCode(String mobile) {
        // Same payload type as getRegisterCode, but a separate request used for password reset.
        return HttpManager.getInstance().getHttpApi().getForgetCode(mobile);
    }

    /**
     * QQ登录
     *
     * @param openid    唯一标识
     * @param regId    注册id
     * @return
     */
    public static Observable<Response<Register>> qqLogin(String openid, String regId) {
        // Same signature and Register payload as wxlogin; only the API method differs.
        return HttpManager.getInstance().getHttpApi().qqLogin(openid, regId);
    }

    /**
     * 微信登录
     *
     * @param openid    唯一标识
     * @param regId    注册id
     * @return
     */
    public static Observable<Response<Register>> wxlogin(String openid, String regId) {
        // Same signature and Register payload as qqLogin; only the API method differs.
        return HttpManager.getInstance().getHttpApi().wxlogin(openid, regId);
    }

    /**
     * 验证手机号
     *
     * @param mobile 手机号
     * @param code   验证码
     * @return
     */
    public static Observable<Response<InputMobile>> inputMobile(String mobile, String code) {
        // Confirms the mobile with its code and returns an InputMobile payload.
        return HttpManager.getInstance().getHttpApi().inputMobile(mobile, code);
    }

    /**
     * QQ帐号绑定:返回用户数据及登录凭证
     *
     * @param openid    唯一标识
     * @param nickname  昵称
     * @param mobile    电话
     * @param password  密码
     * @param idcard    身份证号
     * @param regId    注册id
     * @return
     */
    public static Observable<Response<Register>> qqBind(String openid, String nickname, String mobile, String password, String idcard, String regId) {
        // Six String arguments passed positionally, so the order must match qqBind in the API
        // interface.
        return HttpManager.getInstance().getHttpApi().qqBind(openid, nickname, mobile, password, idcard, regId);
    }

    /**
     * 微信帐号绑定:返回用户数据及登录凭证
     *
     * @param openid    唯一标识
     * @param nickname  昵称
     * @param mobile    电话
     * @param password  密码
     * @param idcard    身份证号
     * @param regId    注册id
     * @return
     */
    public static Observable<Response<Register>> wxBind(String openid, String nickname, String mobile, String password, String idcard, String regId) {
        // Six String arguments passed positionally, so the order must match wxBind in the API
        // interface.
        return HttpManager.getInstance().getHttpApi().wxBind(openid, nickname, mobile, password, idcard, regId);
    }

    /**
     * 上传图片
     * @param passport 登录凭证
     * @param filePrefix 图片用途前缀
     * @param imgFile 图片文件
     * @return
     */
    public static Observable<Response<Pic>> uploadImg(String passport, String filePrefix, MultipartBody.Part imgFile){
        // The caller must wrap the image as a multipart part beforehand; passport is the login
        // credential.
        return HttpManager.getInstance().getHttpApi().uploadImg(passport,filePrefix,imgFile);
    }
}
