/*
 * Row holder for a pending upload, storing the question id, table code, operation code, note and
 * time in public fields.
 */
package com.tellenix.bean.db;

import com.tellenix.bean.God;

/**
 * UserInfoUpload 表的一行：待上传的收藏/笔记/错题/答对记录。
 * tableinfo 1 收藏、2 笔记、3 错题、4 答对；operflag 1 增加、2 删除
 */
public class UploadUserInfo extends God {

    public int testid;
    public int tableinfo;
    public int operflag;
    public String mynote;
    public long time;

    /**
     * Leaves every field at its default, 0 or null, for callers that fill the public fields one by
     * one.
     */
    public UploadUserInfo() {
    }

    public UploadUserInfo(int testid, int tableinfo, int operflag, String mynote, long time) {
        this.testid = testid;
        this.tableinfo = tableinfo;
        this.operflag = operflag;
        this.mynote = mynote;
        this.time = time;
    }

    public int getTestid() {
        return testid;
    }
}
