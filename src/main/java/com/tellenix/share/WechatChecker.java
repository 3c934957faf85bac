/*
 * Reports whether the WeChat package is installed by asking the PackageManager for its package
 * info.
 */
package com.tellenix.share;

import android.content.Context;
import android.content.pm.PackageManager;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 检查手机上是否装了微信客户端
 */
public class WechatChecker {

    /**
     * 微信客户端的包名
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WechatChecker() {
    }

    /**
     * @return true：装了微信
     */
    public static boolean isInstalled(Context context) throws XmlPullParserException, IOException {
        try {
            // Flags 0 request no extra info; a package that is not installed throws
            // NameNotFoundException, which is turned into false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
