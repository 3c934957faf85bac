/*
 * Gives the CREATE TABLE statement for MyWrongSet, keyed by QuestionId so each question appears at
 * most once.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 错题本表 MyWrongSet
 */
public class MyWrongSetTable {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "MyWrongSet ("
                + "QuestionId INTEGER PRIMARY KEY, "
                + "MainTestItem INTEGER DEFAULT 0)";
    }
}
