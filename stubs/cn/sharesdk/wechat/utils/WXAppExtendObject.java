/*
 * Stand-in for the WeChat SDK's app-extend content as ShareSDK exposes it
 * (cn.sharesdk.wechat.utils.WXAppExtendObject): extra info an app attached to a WeChat message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
