/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform; sharing goes through Android's share
 * sheet (see Platform).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
