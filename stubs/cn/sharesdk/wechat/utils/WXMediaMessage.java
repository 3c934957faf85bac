/*
 * Stand-in for the WeChat SDK's message class as ShareSDK exposes it
 * (cn.sharesdk.wechat.utils.WXMediaMessage): the message WeChat hands to the app's entry screen.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** The message's content, e.g. a {@link WXAppExtendObject}; null when it carries none. */
    public Object mediaObject;
}
