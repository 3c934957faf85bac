/*
 * Holds the offered app update and decides whether to prompt. hasNewVersion compares the offered
 * version code with the installed one. saveIgnoreVersion and checkVersionIgnore store and test one
 * skipped version code in SpUtil under "new_ignore_version".
 */
package com.tellenix.bean;

import com.tellenix.util.AppUtils;
import com.tellenix.util.SpUtil;

public class VersionBean extends God {

    /**
     * 弹框提示升级
     */
    public static final int VERSION_UPDATE_ALERT = 1;
    /**
     * 强制升级
     */
    public static final int VERSION_UPDATE_FORCE = 2;
    public static final int VERSION_UPDATE_PROGRESS = 3;
    /**
     * 后台升级
     */
    public static final int VERSION_UPDATE_BACKGROUND = 4;


    /**
     * 升级类型，取值见 VERSION_UPDATE_*
     */
    private int apkVersionType;
    /**
     * 版本号
     */
    private String apkVersion;
    /**
     * 版本Code值
     */
    private int apkVersionCode;
    private String apkName;
    /**
     * 版本介绍
     */
    private String apkVersionDesc;


    private boolean showInMain;

    public int getApkVersionType() {
        return apkVersionType;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkVersionDesc() {
        return apkVersionDesc;
    }

    public boolean updateTypeForce() {
        return getApkVersionType() == VERSION_UPDATE_FORCE;
    }

    public boolean hasNewVersion() {
        return getApkVersionCode() > AppUtils.getLocalVersionCode();
    }

    /**
     * Returns true when this version has not been ignored. The default 0 means nothing has been
     * ignored yet, so a stored 0 against code 15 gives true.
     */
    public boolean checkVersionIgnore() {
        int lastVersion = SpUtil.getInt("new_ignore_version", 0);
        return lastVersion != getApkVersionCode();
    }

    public boolean isShowInMain() {
        return showInMain;
    }

    public void saveIgnoreVersion() {
        // After this, checkVersionIgnore returns false for this same code and true again once a
        // different code is offered.
        SpUtil.putInt2("new_ignore_version", getApkVersionCode());
    }

    public void setShowInMain(boolean showInMain) {
        this.showInMain = showInMain;
    }
}
