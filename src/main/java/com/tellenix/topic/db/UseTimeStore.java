/*
 * Stores usage log entries as JSON rows in the EverStarLog table and hands them out for upload as
 * one JSON array. A SharedPreferences marker links the read step and the delete step, so
 * getLogBeans must run before deleteUploadedLogs; resetUseTime clears the marker.
 */
package com.tellenix.topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.bean.eslog.UserInfomation;
import com.tellenix.database.BaseDatabase.RowMapper;
import com.tellenix.database.BaseDatabase.WriteCallback;
import com.tellenix.database.DefaultDatabase;

import java.util.List;

/**
 * 使用日志（EverStarLog 表）：保存、取出待上传的日志、上传成功后删除。
 * getLogBeans 记下取出的最大 Id，deleteUploadedLogs 只删除这些日志，取出后新增的日志留到下次上传。
 */
public class UseTimeStore {

    private static final String PREFS = "UseTimeStore";
    private static final String KEY_LAST_READ_ID = "lastReadLogId";

    /**
     * Each entry gets the current time in milliseconds and the JSON of the info, and the insert
     * runs inside DefaultDatabase.writeDb.
     */
    public static void save(Context context, UserInfomation info) {
        final ContentValues values = new ContentValues();
        values.put("LogTime", System.currentTimeMillis());
        values.put("LogBean", info.toJson());
        new DefaultDatabase(context).writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.insert("EverStarLog", null, values);
            }
        });
    }

    /**
     * 全部日志组成的 JSON 数组；没有日志时为空字符串
     */
    public static String getLogBeans(Context context) {
        // A one-element array lets the anonymous row mapper update the running maximum Id.
        final long[] maxId = {0};
        List<String> beans = new DefaultDatabase(context).queryForList(new RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int rowNum) {
                // Column 0 is Id and column 1 is LogBean, matching the projection order below.
                maxId[0] = Math.max(maxId[0], cursor.getLong(0));
                return cursor.getString(1);
            }
        }, "EverStarLog", new String[]{"Id", "LogBean"}, null, null, null, null, "Id ASC", null);
        if (beans == null || beans.isEmpty()) {
            return "";
        }
        // The marker is written only when rows were read. For example, rows with Ids 3, 5 and 8
        // store 8, so a later delete removes Id <= 8 and keeps a row 9 that was added after the
        // read.
        prefs(context).edit().putLong(KEY_LAST_READ_ID, maxId[0]).apply();
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < beans.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(beans.get(i));
        }
        return sb.append(']').toString();
    }

    /**
     * 删除上次 getLogBeans 取出的日志
     */
    public static void deleteUploadedLogs(Context context) {
        // With no stored marker the default 0 is used, so only rows with Id <= 0 are deleted.
        final long lastReadId = prefs(context).getLong(KEY_LAST_READ_ID, 0);
        new DefaultDatabase(context).writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.delete("EverStarLog", "Id <= ?", new String[]{String.valueOf(lastReadId)});
            }
        });
    }

    /**
     * 开始新的一轮记录：清除取出标记
     */
    public static void resetUseTime(Context context) {
        prefs(context).edit().remove(KEY_LAST_READ_ID).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
