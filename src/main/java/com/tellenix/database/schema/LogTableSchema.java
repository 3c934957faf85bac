/*
 * Gives the CREATE TABLE statement for EverStarLog. AUTOINCREMENT stops Id values from being
 * reused after uploaded rows are deleted.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 使用日志表 EverStarLog：每条日志的时间和 JSON 内容，上传后删除
 */
public class LogTableSchema {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "EverStarLog ("
                + "Id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "LogTime INTEGER, "
                + "LogBean TEXT)";
    }
}
