/*
 * Holds the share content for recommending the app: four strings, title, content, shareUrl and
 * codeUrl. No setters exist, so the values can only be read after parsing.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 推荐给朋友的分享内容
 */
public class TellFriend extends BaseType {
    private String title;
    private String content;
    private String shareUrl;
    private String codeUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}
