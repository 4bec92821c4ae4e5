/*
 * Declares the server's account and image-upload endpoints as Retrofit methods, and HttpManager
 * builds the working implementation against the chosen base URL. Each method returns an RxJava
 * Observable that sends nothing until subscribed. The JSON body is parsed into a Response whose
 * data field holds the typed result.
 */
package com.gw.jiaqirumeng.api;

import com.gw.jiaqirumeng.api.type.ForgetPwd;
import com.gw.jiaqirumeng.api.type.InputMobile;
import com.gw.jiaqirumeng.api.type.Pic;
import com.gw.jiaqirumeng.api.type.Register;
import com.gw.jiaqirumeng.api.type.RegisterCode;
import com.gw.jiaqirumeng.api.type.common.Response;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 服务器接口
 */
public interface HttpApi {

    /**
     * Both this and getForgetCode parse their data as a RegisterCode.
     */
    @FormUrlEncoded
    @POST("user/registerCode")
    Observable<Response<RegisterCode>> getRegisterCode(@Field("mobile") String mobile);

    /**
     * regId carries the push registration id, which callers such as thirdLogin take from
     * CommonBiz.getRegistrationID.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<Response<Register>> register(@Field("nickname") String nickname, @Field("mobile") String mobile,
            @Field("password") String password, @Field("code") String code, @Field("idcard") String idcard,
            @Field("regId") String regId);

    /**
     * Unlike register and the third-party logins, the data comes back typed as a plain String
     * rather than a Register.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Response<String>> login(@Field("username") String username, @Field("password") String password,
            @Field("regId") String regId);

    @FormUrlEncoded
    @POST("user/forgetSetPwd")
    Observable<Response<ForgetPwd>> forgetSetPwd(@Field("mobile") String mobile, @Field("code") String code,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("user/forgetCode")
    Observable<Response<RegisterCode>> getForgetCode(@Field("mobile") String mobile);

    /**
     * BaseAuthLoginActivity treats a 200 answer from this call or wxlogin without a passport as an
     * account that still has to be bound.
     */
    @FormUrlEncoded
    @POST("user/qqLogin")
    Observable<Response<Register>> qqLogin(@Field("openid") String openid, @Field("regId") String regId);

    @FormUrlEncoded
    @POST("user/wxlogin")
    Observable<Response<Register>> wxlogin(@Field("openid") String openid, @Field("regId") String regId);

    @FormUrlEncoded
    @POST("user/inputMobile")
    Observable<Response<InputMobile>> inputMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Takes the openid together with every field that register takes, so a third-party account is
     * linked while the user account is created; wxBind has the same shape.
     */
    @FormUrlEncoded
    @POST("user/qqBind")
    Observable<Response<Register>> qqBind(@Field("openid") String openid, @Field("nickname") String nickname,
            @Field("mobile") String mobile, @Field("password") String password, @Field("idcard") String idcard,
            @Field("regId") String regId);

    @FormUrlEncoded
    @POST("user/wxBind")
    Observable<Response<Register>> wxBind(@Field("openid") String openid, @Field("nickname") String nickname,
            @Field("mobile") String mobile, @Field("password") String password, @Field("idcard") String idcard,
            @Field("regId") String regId);

    /**
     * Retrofit asks converters in the order HttpManager registers them, so the two String parts go
     * through the scalars converter and are sent as plain text rather than JSON-quoted strings.
     */
    @Multipart
    @POST("upload/img")
    Observable<Response<Pic>> uploadImg(@Part("passport") String passport, @Part("filePrefix") String filePrefix,
            @Part MultipartBody.Part imgFile);
}
