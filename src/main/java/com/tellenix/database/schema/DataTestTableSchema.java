/*
 * Supplies the CREATE TABLE statement for the question table DataBaseTest. It is built on
 * SqlConstants.CREATE_TABLE_PREFIX, with fourteen columns and no primary key.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 试题表 DataBaseTest。安装题库时整表由产品数据库复制替换，
 * 这里建的空表只保证安装前的查询能执行。文字列为十六进制编码的 UTF-8。
 */
public class DataTestTableSchema {

    public static String createTableSql() {
        // The column names must match the product database's copy, because the same queries run
        // both before and after the table is replaced.
        return SqlConstants.CREATE_TABLE_PREFIX + "DataBaseTest ("
                + "QuestionId INTEGER, "
                + "SubQuestionId INTEGER, "
                + "QuestionType TEXT, "
                + "MainTestItem INTEGER, "
                + "ChartperId INTEGER, "
                + "QuestionAnswer TEXT, "
                + "Analysis TEXT, "
                + "AnswerA TEXT, "
                + "AnswerB TEXT, "
                + "AnswerC TEXT, "
                + "AnswerD TEXT, "
                + "AnswerE TEXT, "
                + "CommonTestSubject TEXT, "
                + "TestSubject TEXT)";
    }
}
