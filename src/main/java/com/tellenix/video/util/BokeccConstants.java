/*
 * Holds shared constants for the video module: account settings, a video tag, two fixed menu group
 * ids for the downloading and downloaded lists, and the video API base address.
 */
package com.tellenix.video.util;

public class BokeccConstants {
    public static final String USERID = "YOUR_USER_ID";
    public static final String API_KEY = "YOUR_API_KEY";

    public static final String VIDEO = "Video";
    //菜单下载中的groupId
    public static final int DOWNLOADING_MENU_GROUP_ID = 20000000;
    //菜单已下载的groupId
    public static final int DOWNLOADED_MENU_GROUP_ID = 20000001;


    public static String api_video = "http://spark.bokecc.com/api/video/v2";

}
