package com.tellenix.database.table;

import com.tellenix.database.SqlConstants;

/**
 * 待上传的用户操作表 UserInfoUpload。
 * InfoTable：1 收藏、2 笔记、3 错题、4 做对；OperFlag：1 添加、2 删除。
 * 同一题在同一类里只保留最后一次操作（INSERT OR REPLACE）。
 */
public class UserInfoUploadTable {

    public static String createTableSql() {
        // With (QuestionId, InfoTable) as the key, a later delete of a favorite replaces an
        // earlier add instead of sitting beside it.
        return SqlConstants.CREATE_TABLE_PREFIX + "UserInfoUpload ("
                + "QuestionId INTEGER, "
                + "InfoTable INTEGER, "
                + "OperFlag INTEGER, "
                + "MyNote TEXT, "
                + "PRIMARY KEY (QuestionId, InfoTable))";
    }
}
