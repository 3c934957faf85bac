/*
 * Gives the CREATE TABLE statement for MyNote, with one note per QuestionId. MainTestItem and
 * TimeDate default to 0 when an insert leaves them out.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 我的笔记表 MyNote，TimeDate 为毫秒时间
 */
public class NoteTableSchema {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "MyNote ("
                + "QuestionId INTEGER PRIMARY KEY, "
                + "MyNote TEXT, "
                + "MainTestItem INTEGER DEFAULT 0, "
                + "TimeDate INTEGER DEFAULT 0)";
    }
}
