/*
 * Gives the CREATE TABLE statement for MyFavorite: one row per QuestionId, with MainTestItem
 * defaulting to 0.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 我的收藏表 MyFavorite
 */
public class FavoriteTableSchema {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "MyFavorite ("
                + "QuestionId INTEGER PRIMARY KEY, "
                + "MainTestItem INTEGER DEFAULT 0)";
    }
}
