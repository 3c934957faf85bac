/*
 * Builds the CREATE TABLE text by appending the DoTopicInfo column list to
 * SqlConstants.CREATE_TABLE_PREFIX; the composite key (ZoneId, TopicMode) allows one row per pair.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 做题进度表 DoTopicInfo：每个区域、每种模式一条进度（DoTopicInfo 子类的 JSON），
 * INSERT OR REPLACE 覆盖旧进度；不带区域的进度 ZoneId 为 '0'。
 */
public class ConfigTableSchema {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "DoTopicInfo ("
                + "ZoneId TEXT DEFAULT '0', "
                + "TopicMode INTEGER, "
                + "DoTopicInfoBean TEXT, "
                + "UpdateTime INTEGER, "
                + "PRIMARY KEY (ZoneId, TopicMode))";
    }
}
