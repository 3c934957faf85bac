package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 作答记录表 TopicAnswer：与 MyFavorite、MyNote 一起连接到 DataBaseTest 上的用户做题数据。
 * 同一题（含子题）在同一模式只保留最后一次作答（INSERT OR REPLACE；queryTopics 不按区域连接），ZoneId 记最后作答的区域；
 * 不带区域的作答 ZoneId 为 '0'。HasSync 为文字 'true'/'false'。
 */
public class MyFavoriteTable {

    public static String createTableSql() {
        // SubQuestionId defaults to 0, so a question without sub-questions still fills the
        // three-column key that INSERT OR REPLACE matches on.
        return SqlConstants.CREATE_TABLE_PREFIX + "TopicAnswer ("
                + "QuestionId INTEGER, "
                + "SubQuestionId INTEGER DEFAULT 0, "
                + "TopicMode INTEGER, "
                + "UpdateTime INTEGER, "
                + "UserAnswer TEXT, "
                + "ZoneId TEXT DEFAULT '0', "
                + "HasSync TEXT DEFAULT 'false', "
                + "PRIMARY KEY (QuestionId, SubQuestionId, TopicMode))";
    }
}
