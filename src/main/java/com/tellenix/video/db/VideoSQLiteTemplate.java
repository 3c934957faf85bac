/*
 * Database template that uses the video helper and VideoDBManager's shared lock.
 */
package com.tellenix.video.db;

import com.tellenix.database.BaseDatabase;

public class VideoSQLiteTemplate extends BaseDatabase {


    public VideoSQLiteTemplate() {
        super(VideoDbOpenHelper.getInstance(), VideoDBManager.mylock);
    }
}
