/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity, the base of the app's
 * WeChat entry screen (<package>.wxapi.WXEntryActivity). It reads the request WeChat sends in the
 * start intent (the WeChat SDK's bundle keys), passes it on as a WXMediaMessage and finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    /** WeChat's request kinds (ConstantsAPI): asks the app for a message / shows the app's message. */
    private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            int command = extras.getInt("_wxapi_command_type", 0);
            if (command == COMMAND_GETMESSAGE_FROM_WX) {
                onGetMessageFromWXReq(readMessage(extras));
            } else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
                onShowMessageFromWXReq(readMessage(extras));
            }
        }
        finish();
    }

    /** WeChat asks the app for content to send back. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat opens the app to show a message the app sent earlier. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private static WXMediaMessage readMessage(Bundle extras) {
        WXMediaMessage message = new WXMediaMessage();
        String identifier = extras.getString("_wxobject_identifier_");
        // Only app-extend content is read, so other kinds leave mediaObject null, where the WeChat
        // SDK fills in their objects.
        if (identifier != null && identifier.endsWith("WXAppExtendObject")) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = extras.getString("_wxappextendobject_extInfo");
            message.mediaObject = object;
        }
        return message;
    }
}
