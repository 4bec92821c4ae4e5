/*
 * Lazily builds the one Retrofit HttpApi that the app shares. The constructor sets OkHttp connect,
 * read and write timeouts in seconds from HttpConstant. It takes the base URL from the environment
 * named by a system property, then registers the scalars and Gson converters and the RxJava call
 * adapter.
 */
package com.gw.jiaqirumeng.api.manager;

import com.gw.jiaqirumeng.api.HttpApi;
import com.gw.jiaqirumeng.constants.HttpConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManager {
    private static HttpManager sInstance;
    private final HttpApi mHttpApi;

    private HttpManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConstant.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(HttpConstant.READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(HttpConstant.WRITE_TIME_OUT, TimeUnit.SECONDS)
                .build();
        // The base URL is read once, here, so changing the system property after the first
        // getInstance call has no effect on the existing instance.
        mHttpApi = new Retrofit.Builder()
                .baseUrl(getEnv().apiBaseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }

    /**
     * Synchronized so that two callers racing on the first use still build a single client.
     */
    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public HttpApi getHttpApi() {
        return mHttpApi;
    }

    /**
     * 接口环境由系统属性 HTTP_API_ENV 决定，未设置时为正式环境
     */
    private static HttpConstant.Env getEnv() {
        // The property is compared exactly, and any value other than the dev or luck name,
        // including a typo, falls through to ReleaseEnv just as an unset property does.
        String env = System.getProperty(HttpConstant.HTTP_API_ENV, HttpConstant.HTTP_API_ENV_RELEASE);
        if (HttpConstant.HTTP_API_ENV_DEV.equals(env)) {
            return new HttpConstant.DevEnv();
        }
        if (HttpConstant.HTTP_API_ENV_LUCK.equals(env)) {
            return new HttpConstant.LuckEnv();
        }
        return new HttpConstant.ReleaseEnv();
    }
}
