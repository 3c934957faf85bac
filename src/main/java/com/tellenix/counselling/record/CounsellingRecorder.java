package com.tellenix.counselling.record;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * QQ 咨询：用手机 QQ 加入答疑 QQ 群，或与客服 QQ 聊天
 */
public class CounsellingRecorder {

    /**
     * 手机 QQ 的加群入口，后接 QQ 群的 key
     */
    private static final String JOIN_GROUP_URI = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com"
            + "%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
    /**
     * 手机 QQ 的临时会话入口，后接 QQ 号
     */
    private static final String CHAT_URI = "mqqwpa://im/chat?chat_type=wpa&uin=";

    /**
     * 打开手机 QQ 加入 key 对应的 QQ 群
     */
    public static void record(Context context, String key) {
        // key is appended without encoding, so it must already be valid inside the URI.
        openQq(context, JOIN_GROUP_URI + key);
    }

    /**
     * Same as record.
     */
    public static void openQqGroup(Activity activity, String key) {
        record(activity, key);
    }

    /**
     * Same as record.
     */
    public static void start(Activity activity, String key) {
        record(activity, key);
    }

    /**
     * 打开手机 QQ 与该 QQ 号聊天
     */
    public static void startChat(Context context, String qq) {
        // qq is appended as is.
        openQq(context, CHAT_URI + qq);
    }

    /**
     * If no installed app handles the URI, a short toast is shown instead of crashing.
     */
    private static void openQq(Context context, String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装手机QQ或当前版本不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
