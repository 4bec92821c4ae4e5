/*
 * Holds the url carried in a push payload, which is only readable after parsing.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 推送附带的数据
 */
public class Message extends BaseType {
    private String url;

    public String getUrl() {
        return url;
    }
}
