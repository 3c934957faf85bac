/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.impl.CommunityFactory: gives the one
 * community of the process (see CommunitySDKImpl, which keeps everything in memory).
 */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
    private static CommunitySDKImpl sdk;

    public static synchronized CommunitySDK getCommSDK(Context context) {
        if (sdk == null) {
            sdk = new CommunitySDKImpl(context);
        }
        return sdk;
    }
}
