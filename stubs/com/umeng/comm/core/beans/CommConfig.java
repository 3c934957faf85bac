/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.beans.CommConfig (CommunitySDK.getConfig()): holds
 * the user logged in to the community, null when nobody is.
 */
package com.umeng.comm.core.beans;

public class CommConfig {
    public CommUser loginedUser;
}
