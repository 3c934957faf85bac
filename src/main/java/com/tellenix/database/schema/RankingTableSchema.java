/*
 * Gives the CREATE TABLE statement for MyRanking. Credit starts at 0, and DoTestTime is stored as
 * text, not as a number.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 积分排行表 MyRanking，每种数据库类型一行
 */
public class RankingTableSchema {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "MyRanking ("
                + "DataBaseType INTEGER PRIMARY KEY, "
                + "Credit INTEGER DEFAULT 0, "
                + "DoTestTime TEXT)";
    }
}
