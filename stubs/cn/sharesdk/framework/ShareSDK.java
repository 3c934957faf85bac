/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the ShareSDK library can't be had for
 * the build). Platforms share by handing the content to Android's own share sheet
 * (Intent.ACTION_SEND in a chooser) instead of the QQ / WeChat SDKs.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context context;
    /** One platform object per name, as ShareSDK keeps them (a listener set once stays set). */
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
        // Only keeps the application context; ShareSDK's initSDK also loads the app's platform
        // settings.
        ShareSDK.context = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    static Context getContext() {
        return context;
    }

    /**
     * Opens the system share sheet with the text (the url appended when the text lacks it) and
     * the title as subject. A context that is not an Activity starts it in a new task.
     */
    static void sendToSystemShare(Context context, String title, String text, String url) {
        String content = text == null ? "" : text;
        if (!TextUtils.isEmpty(url) && !content.contains(url)) {
            content = content + " " + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, content.trim());
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
