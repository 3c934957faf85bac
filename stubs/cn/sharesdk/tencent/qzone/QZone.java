/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform; sharing goes through Android's share
 * sheet (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
