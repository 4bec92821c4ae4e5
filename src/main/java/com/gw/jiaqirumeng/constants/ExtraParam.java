/*
 * Key strings shared by the code that puts and reads extra parameters, so both sides use one
 * spelling.
 */
package com.gw.jiaqirumeng.constants;

public class ExtraParam {

    /**
     * Each value must stay distinct, since two keys with equal strings would overwrite each other.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String OBJECT = "object";
    public static final String JSON = "json";
    public static final String IS_MAIN = "is_main";
    public static final String POSITION = "position";
    public static final String TYPE = "type";
    public static final String TEL = "tel";
    /**
     * 通用的URL数据key
     */
    public static final String URL = "url";

    public static final String IS_SHOW_TITLE = "is_show_title";

}
