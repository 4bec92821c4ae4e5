/*
 * Keeps a key-value text cache in one SQLite table of index and content. init must run first, as
 * MyApplication does, because getInstance returns only what init stored and is null before that.
 * setContent upserts a row by index, getContent reads one row and delContent removes one. The
 * database file is opened by the first of these calls, not by init.
 */
package com.gw.jiaqirumeng.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存：按索引存取内容
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "cache";
    private static final String COLUMN_INDEX = "idx";
    private static final String COLUMN_CONTENT = "content";

    private static DBManager sInstance;

    private DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 由Application在启动时调用
     */
    public static synchronized void init(Context context) {
        // Each call replaces the singleton. A new instance opens the same cache.db, so rows saved
        // through an earlier instance are still readable. Keeping the application context stops
        // the helper from holding on to an activity.
        sInstance = new DBManager(context.getApplicationContext());
    }

    public static synchronized DBManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idx is the primary key, so one index can never have two rows, and the replace in
        // setContent depends on that.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_INDEX + " TEXT PRIMARY KEY, " + COLUMN_CONTENT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION therefore discards every cached row instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void setContent(String index, String content) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_INDEX, index);
        values.put(COLUMN_CONTENT, content);
        // CONFLICT_REPLACE makes this an upsert. Saving "home" as v1 and then v2 leaves a single
        // row holding v2.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return 内容，没有时为null
     */
    public String getContent(String index) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_CONTENT},
                COLUMN_INDEX + " = ?", new String[]{index}, null, null, null)) {
            // An index with no row returns null, and so does a row whose stored content is NULL.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void delContent(String index) {
        // Deleting an index that has no row does nothing.
        getWritableDatabase().delete(TABLE, COLUMN_INDEX + " = ?", new String[]{index});
    }
}
