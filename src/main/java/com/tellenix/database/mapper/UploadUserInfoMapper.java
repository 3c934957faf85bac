/*
 * Maps one upload-queue row to UploadUserInfo: QuestionId to testid, InfoTable to tableinfo,
 * OperFlag to operflag and MyNote to mynote; rowNum is unused.
 */
package com.tellenix.database.mapper;

import android.database.Cursor;

import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.database.BaseDatabase;

/**
 * UserInfoUpload 表的一行 -> UploadUserInfo
 */
public class UploadUserInfoMapper implements BaseDatabase.RowMapper<UploadUserInfo> {

    @Override
    public UploadUserInfo mapRow(Cursor cursor, int rowNum) {
        UploadUserInfo info = new UploadUserInfo();
        info.testid = cursor.getInt(cursor.getColumnIndex("QuestionId"));
        info.tableinfo = cursor.getInt(cursor.getColumnIndex("InfoTable"));
        info.operflag = cursor.getInt(cursor.getColumnIndex("OperFlag"));
        info.mynote = cursor.getString(cursor.getColumnIndex("MyNote"));
        return info;
    }
}
