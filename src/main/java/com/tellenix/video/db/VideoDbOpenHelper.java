/*
 * Keeps the SQLite database that holds video download records and video play info. One helper
 * exists per process, created lazily with the current product's database name and schema version
 * 25. It creates both tables on first open and upgrades older databases step by step.
 * setApplication must run before the first getInstance, because the constructor passes the stored
 * Application as its context. The upgrade blocks are cumulative: each `oldVersion <= X` test
 * passes for every older version, so a database at version 20 runs all four blocks in order.
 */
package com.tellenix.video.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.database.BaseDatabase;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoUtil;

import java.util.List;

/**
 * <li/>下载表(Table_DownloadInfo)
 * <li/>视频播放信息表(Table_VideoPlayInfo)
 */
public class VideoDbOpenHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper; it equals DB_VERSION_3620. Raising it needs a
     * matching block in onUpgrade, since versions 24 and 25 have no upgrade steps of their own.
     */
    private static final int VIDEO_VERSION = 25;
    private static final int DB_VERSION_320 = 20;
    private static final int DB_VERSION_330 = 21;
    private static final int DB_VERSION_331 = 22;
    public static final int DB_VERSION_340 = 23;
    public static final int DB_VERSION_3610 = 24;
    public static final int DB_VERSION_3620 = 25;

    public static final String TAG = "VideoDbOpenHelper";

    private static String dbName;
    /**
     * Cached helper; resetDbName clears it so the next getInstance opens the database named by
     * whichever product is current then.
     */
    private static VideoDbOpenHelper sqLiteOpenHelper;
    public static final String DATABSE_NAME = "VideoDB";
    public static Application application;
    public static final boolean REPLACE_FILE_NAME_WITH_VIDEOID_NOT_TITLE = true;

    /**
     * Double-checked lazy creation under the class lock. The database name is read from
     * AppProductManager only when the helper is built, so a product switch takes effect only after
     * resetDbName.
     */
    public static VideoDbOpenHelper getInstance() {
        if (sqLiteOpenHelper == null) {
            synchronized (VideoDbOpenHelper.class) {
                if (sqLiteOpenHelper == null)
                    sqLiteOpenHelper = new VideoDbOpenHelper(application, AppProductManager.getCurrentProduct()
                              .getVideoDbName(),null,VIDEO_VERSION);
            }
        }
        return sqLiteOpenHelper;
    }

    /**
     * Only drops the cached helper; the product is checked for null and not otherwise used, and a
     * null product leaves the cache as it is.
     */
    public static void resetDbName(AppProduct product) {
        if (product != null) {
            sqLiteOpenHelper = null;
        }
    }

    public static void setApplication(Application application) {
        VideoDbOpenHelper.application = application;
    }


    private VideoDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);

    }

    /**
     * Runs only from onCreate on a fresh database, so new installs get the current table layouts
     * directly and never go through onUpgrade.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(Table_DownloadInfo.getCreateTableSql());
        db.execSQL(Table_VideoPlayInfo.getCreateTableSqlNew());

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a database at version 21 skips this block but runs the 330, 331 and 340 blocks.
        if (oldVersion <= DB_VERSION_320) {
            // Each column addition goes to ThreadUtil.runSafely as its own Runnable, so every
            // ALTER is attempted separately instead of sharing one try block.
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    db.execSQL(Table_DownloadInfo.addColumn_Filesize());
                }
            });
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    db.execSQL(Table_DownloadInfo.addColumn_UpdateTime());
                }
            });
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    db.execSQL(Table_DownloadInfo.addColumn_ImgUrl());
                }
            });

            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    db.execSQL(Table_DownloadInfo.addColumn_Duration());
                }
            });
        }

        if (oldVersion <= DB_VERSION_330) {

            //新添加两个字段chapterid，unitid,并填充
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    db.execSQL(Table_VideoPlayInfo.addColumn_ChapterId());
                }
            });
            ThreadUtil.runSafely(TAG, new Runnable() {
                @Override
                public void run() {
                    db.execSQL(Table_VideoPlayInfo.addColumn_UnitId());
                }
            });
            // Runs after both column additions so that the chapter and unit columns exist when
            // they are filled; it is not wrapped in runSafely.
            Table_VideoPlayInfo.fillColumns_ChapterId7UnitId(db);

        }

        if (oldVersion <= DB_VERSION_331) {
            Table_VideoPlayInfo.updateTableStructure(db);
        }

        if (oldVersion <= DB_VERSION_340) {
            //重命名以前下载的视频,把title命名的改为video_id命名
            boolean success = replaceVideoFileNameWithVideoId(db);
            String s = success ? "成功" : "失败";
            LogUtil.log(TAG, "重命名以前下载的视频,把title命名的改为video_id命名,操作：" + s);
        }
    }


    /**
     * 把以前用title命名的已下载视频文件，改为用videoId命名。
     *
     * @return 是否成功
     */
    public boolean replaceVideoFileNameWithVideoId(SQLiteDatabase db) {
        boolean success = false;
        try {
            // Reads every downloadinfo row with no selection or ordering and maps each one through
            // VideoDownlodRowMapper. Any exception from the query or the rename is caught and
            // printed, and the method returns false; success is true only if both steps finish.
            List<VideoDownloadInfo> allOldname = BaseDatabase.queryForList(db, new VideoDownlodRowMapper(),
                    "downloadinfo",
                    null, null, null, null, null, null, null);
            VideoUtil.renameVideoFileIfNeed(allOldname);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


}
