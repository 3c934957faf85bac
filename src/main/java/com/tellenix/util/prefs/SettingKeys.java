package com.tellenix.util.prefs;

/**
 * SharedPreferences 的键
 */
public class SettingKeys {

    /**
     * 是否首次运行（首次运行时安装题库资源）
     */
    public static final String FIRST_RUN = "firstRun";
    /**
     * 同 {@link #FIRST_RUN}，是同一个键
     */
    public static final String firstRun = FIRST_RUN;
    /**
     * 推送通道信息上报结果：0 成功，1 失败且没有通道号，2 有通道号但失败
     */
    public static final String hasSentUserInfoToService = "hasSentUserInfoToService";
}
