/*
 * Holds the chapter id column name and builds the CREATE TABLE statement for TestNumber from that
 * constant, so the SQL and the callers agree on the column.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 题号表 TestNumber：每个章节/试卷（DataBaseTest.ChartperId）对应的题号列表。
 */
public class TestNumberColumns {

    /**
     * 章节/试卷 id 列；TEST_NUMBER_TYPE 是同一列
     */
    public static final String CHAPTER_ID = "ChapterId";
    /**
     * An alias: code that reads the column through TEST_NUMBER_TYPE gets the same string,
     * "ChapterId".
     */
    public static final String TEST_NUMBER_TYPE = CHAPTER_ID;

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "TestNumber ("
                + CHAPTER_ID + " INTEGER PRIMARY KEY, "
                + "TestNumberList TEXT, "
                + "AllTestNum INTEGER DEFAULT 0)";
    }
}
