/*
 * Holds column-name constants only; nothing here creates the UserInfo table.
 */
package com.tellenix.database.table;

/**
 * 旧版保存登录信息的 UserInfo 表的列名
 */
public class UserInfoColumns {
    public static final String USER_NAME = "UserName";
    public static final String PASSWORD = "Password";
    public static final String TOKEN = "Token";
}
