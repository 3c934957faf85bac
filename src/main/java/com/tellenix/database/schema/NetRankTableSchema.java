/*
 * Gives the CREATE TABLE statement for TestNetRank: one TestNumberList per rank type, since
 * InfoTable is the primary key.
 */
package com.tellenix.database.schema;

import com.tellenix.database.SqlConstants;

/**
 * 网络排行试题表 TestNetRank，InfoTable 为 TopicNetRankType 的 id
 */
public class NetRankTableSchema {

    public static String createTableSql() {
        return SqlConstants.CREATE_TABLE_PREFIX + "TestNetRank ("
                + "InfoTable INTEGER PRIMARY KEY, "
                + "TestNumberList TEXT)";
    }
}
