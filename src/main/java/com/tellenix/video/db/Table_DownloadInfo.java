/*
 * Builds the SQL text for the video download table: a full CREATE statement for new databases, and
 * one ALTER TABLE ADD COLUMN statement for each later column when upgrading old ones. The methods
 * only return strings, and the caller executes them.
 */
package com.tellenix.video.db;

/**
 * 视频下载表 downloadinfo。progressText 为 VideoDownloadInfo 的 JSON，status 为 DownloadStatus 的状态码。
 * FileSize、UpdateTime、ImageUrl、Duration 是后加的列，旧库升级时逐列添加。
 */
public class Table_DownloadInfo {

    private static final String TABLE_NAME = "downloadinfo";

    public static String getCreateTableSql() {
        // IF NOT EXISTS makes this a no-op on a database that already has the table, so existing
        // tables get the newer columns only through the addColumn methods.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "videoId TEXT, "
                + "title TEXT, "
                + "progress INTEGER DEFAULT 0, "
                + "progressText TEXT, "
                + "status INTEGER DEFAULT 0, "
                + "FileSize INTEGER DEFAULT 0, "
                + "ImageUrl TEXT, "
                + "UpdateTime INTEGER DEFAULT 0, "
                + "Duration INTEGER DEFAULT 0)";
    }

    /**
     * ADD COLUMN fails if the column already exists, so each of these must run only on a schema
     * that lacks that column.
     */
    public static String addColumn_Filesize() {
        return addColumn("FileSize INTEGER DEFAULT 0");
    }

    public static String addColumn_UpdateTime() {
        return addColumn("UpdateTime INTEGER DEFAULT 0");
    }

    public static String addColumn_ImgUrl() {
        return addColumn("ImageUrl TEXT");
    }

    public static String addColumn_Duration() {
        return addColumn("Duration INTEGER DEFAULT 0");
    }

    private static String addColumn(String columnDefinition) {
        // The definition is appended as given, e.g. "ImageUrl TEXT" gives "ALTER TABLE
        // downloadinfo ADD COLUMN ImageUrl TEXT".
        return "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columnDefinition;
    }
}
