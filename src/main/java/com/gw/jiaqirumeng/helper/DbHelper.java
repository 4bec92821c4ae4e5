/*
 * Static shortcuts that pass string content keyed by index to the DBManager singleton for saving,
 * reading and deleting.
 */
package com.gw.jiaqirumeng.helper;

import com.gw.jiaqirumeng.api.db.DBManager;

/**
 * 获取数据库一些信息
 */
public class DbHelper {

    /**
     * 保存数据
     * @param index 索引
     * @param content 数据
     */
    public static void saveCache(String index, String content) {
        DBManager.getInstance().setContent(index, content);
    }

    /**
     * 获取数据
     * @param index 索引
     * @return 数据
     */
    public static String getCache(String index) {
        // Whatever DBManager returns for an unknown index is passed back unchanged.
        return DBManager.getInstance().getContent(index);
    }

    /**
     * 删除数据
     * @param index 索引
     */
    public static void delCache(String index) {
        DBManager.getInstance().delContent(index);
    }
}
