/*
 * Holds the schema of the video play-record table and its upgrade steps. The CREATE and ADD COLUMN
 * methods only return SQL, while the fill and restructure methods run against a database. For an
 * old table the order is fixed: add ChapterId and UnitId, fill them from each row's JSON, then
 * rebuild the table. The rebuild copies those two columns and keys rows on them.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tellenix.video.model.VideoPlayInfoBean;

/**
 * 视频播放记录表 VideoPlayInfo：每个 章(ChapterId)+视频(VideoId) 一行，VideoInfoBean 列是
 * VideoPlayInfoBean 的 JSON，HasSync2Server 为 'true'/'false'。
 * 旧库（3.3.0 之前）只有 UpdateTime、PriceId、VideoId、HasSync2Server、VideoInfoBean，一个视频一行；
 * 升级时先补上 ChapterId、UnitId 两列并从 JSON 填充，再把表改成以 章+视频 为唯一键。
 */
public class Table_VideoPlayInfo {

    private static final String TABLE_NAME = "VideoPlayInfo";
    private static final String OLD_TABLE_NAME = "VideoPlayInfo_old";

    /**
     * One list serves both the INSERT and the SELECT, so the columns line up, but the old table
     * must already have all seven before the copy.
     */
    private static final String COLUMNS = "UpdateTime, PriceId, VideoId, UnitId, ChapterId, HasSync2Server, VideoInfoBean";

    public static String getCreateTableSqlNew() {
        // ON CONFLICT REPLACE deletes an existing row with the same ChapterId and VideoId before
        // inserting, so the last write wins. Rows with a null ChapterId never conflict, because
        // SQLite treats NULLs as distinct.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "UpdateTime INTEGER DEFAULT 0, "
                + "PriceId TEXT, "
                + "VideoId TEXT, "
                + "UnitId TEXT, "
                + "ChapterId TEXT, "
                + "HasSync2Server TEXT DEFAULT 'false', "
                + "VideoInfoBean TEXT, "
                + "UNIQUE (ChapterId, VideoId) ON CONFLICT REPLACE)";
    }

    public static String addColumn_ChapterId() {
        return "ALTER TABLE " + TABLE_NAME + " ADD COLUMN ChapterId TEXT";
    }

    public static String addColumn_UnitId() {
        return "ALTER TABLE " + TABLE_NAME + " ADD COLUMN UnitId TEXT";
    }

    /**
     * 用每行 VideoInfoBean 里的章id、单元id填充新加的两列
     */
    public static void fillColumns_ChapterId7UnitId(SQLiteDatabase db) {
        // rowid is read so each row can be updated by its own id, since the table declares no key.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"rowid", "VideoInfoBean"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String json = cursor.getString(1);
                // Rows with no JSON, or JSON the bean parser returns null for, keep null in both
                // new columns.
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                VideoPlayInfoBean bean = VideoPlayInfoBean.objectFromData(json);
                if (bean == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("ChapterId", bean.getChapterId());
                values.put("UnitId", bean.getUnitId());
                db.update(TABLE_NAME, values, "rowid = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 换成新表结构（章+视频唯一），原有的记录搬进新表
     */
    public static void updateTableStructure(SQLiteDatabase db) {
        // Rename, create, copy and drop run in one transaction, so an exception at any step rolls
        // back to the original table.
        db.beginTransaction();
        try {
            // Renaming first frees the name for the new table.
            db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + OLD_TABLE_NAME);
            db.execSQL(getCreateTableSqlNew());
            // Rows are copied in UpdateTime order, so when two old rows share a chapter and video,
            // the later copy replaces the earlier one. For example, rows with UpdateTime 100 and
            // 200 leave only the 200 row.
            db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMNS + ") SELECT " + COLUMNS
                    + " FROM " + OLD_TABLE_NAME + " ORDER BY UpdateTime");
            db.execSQL("DROP TABLE " + OLD_TABLE_NAME);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
