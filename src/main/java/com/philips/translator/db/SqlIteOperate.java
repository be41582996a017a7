package com.philips.translator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.philips.translator.domain.TranslateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地对话记录（SQLite）
 */
public class SqlIteOperate {
    private static final String DB_NAME = "talk_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    private final DbHelper helper;

    public SqlIteOperate(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    /** isRight 为 "1"（右边）或 "0"；timeMillis 为毫秒时间字符串；mac 为去掉冒号的大写地址 */
    public void insertTranslate(String origion, String translated, String isRight, String timeMillis,
                                int from, int to, String userName, String mac) {
        ContentValues values = new ContentValues();
        values.put("origion", origion);
        values.put("translated", translated);
        values.put("isRight", isRight);
        values.put("time", timeMillis);
        values.put("fromLng", from);
        values.put("toLng", to);
        values.put("userName", userName);
        values.put("mac", mac);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** 全部记录，按写入顺序；没有时为空列表 */
    public List<TranslateItem> getTranlateHistory() {
        List<TranslateItem> list = new ArrayList<TranslateItem>();
        Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{"origion", "translated", "isRight", "time", "fromLng", "toLng"},
                null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                long date = 0;
                try {
                    date = Long.parseLong(c.getString(3));
                } catch (Exception ignored) {
                }
                list.add(new TranslateItem(c.getString(0), c.getString(1), "1".equals(c.getString(2)),
                        date, c.getInt(4), c.getInt(5)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteAllHistory() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, origion TEXT, "
                    + "translated TEXT, isRight TEXT, time TEXT, fromLng INTEGER, toLng INTEGER, userName TEXT, mac TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
