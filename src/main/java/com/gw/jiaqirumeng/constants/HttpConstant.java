/*
 * Per-environment API base URLs and network timeouts. Each Env subclass sets apiBaseUrl in its
 * constructor, and the three name constants identify which one applies.
 */
package com.gw.jiaqirumeng.constants;

public class HttpConstant {
    /**
     * Key name paired with the three environment values below.
     */
    public static final String HTTP_API_ENV = "HTTP_API_ENV";
    public static final String HTTP_API_ENV_RELEASE = "release";//正式环境
    public static final String HTTP_API_ENV_DEV = "dev";
    public static final String HTTP_API_ENV_LUCK = "luck";

    /**
     * apiBaseUrl is a public mutable field set only by subclass constructors. It has no trailing
     * slash, unlike MAIN_URL.
     */
    public static abstract class Env {
        public String apiBaseUrl;
    }

    /**
     * Dev and luck point at the same plain-HTTP host; only release uses HTTPS.
     */
    public static class DevEnv extends Env {
        public DevEnv() {
            apiBaseUrl = "http://app.dreamapp.example";
        }
    }

    public static class LuckEnv extends Env {
        public LuckEnv() {
            apiBaseUrl = "http://app.dreamapp.example";
        }
    }

    public static class ReleaseEnv extends Env {
        public ReleaseEnv() {
            apiBaseUrl = "https://app.dreamapp.example";
        }
    }

    /**
     * 连接超时时间
     */
    public static final int CONNECT_TIME_OUT = 15;
    /**
     * 读取超时时间
     */
    public static final int READ_TIME_OUT = 15;
    /**
     * 写入超时时间
     */
    public static final int WRITE_TIME_OUT = 15;
}
