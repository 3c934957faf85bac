/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform; sharing goes through Android's share
 * sheet (see Platform).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
