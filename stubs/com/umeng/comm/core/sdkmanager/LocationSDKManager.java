/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.sdkmanager.LocationSDKManager: holds the location
 * implementation the community uses.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.community.location.DefaultLocationImpl;

public class LocationSDKManager {
    private static final LocationSDKManager instance = new LocationSDKManager();
    private DefaultLocationImpl current;

    public static LocationSDKManager getInstance() {
        return instance;
    }

    /** Registers the location implementation and makes it the one in use. */
    public void addAndUse(DefaultLocationImpl location) {
        current = location;
    }

    public DefaultLocationImpl getCurrentSDK() {
        return current;
    }
}
