/*
 * Opens one SQLite helper per app product, each on that product's own database file, and caches it
 * by product type. The static application must be set before the first lookup because it is the
 * context used for every helper. On create the tables are built; on upgrade older tables are
 * dropped and all tables are created again.
 */
package com.tellenix.database;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.database.schema.ConfigTableSchema;
import com.tellenix.database.schema.DataTestTableSchema;
import com.tellenix.database.schema.FavoriteTableSchema;
import com.tellenix.database.schema.LogTableSchema;
import com.tellenix.database.schema.MyFavoriteTable;
import com.tellenix.database.schema.MyWrongSetTable;
import com.tellenix.database.schema.NetRankTableSchema;
import com.tellenix.database.schema.NoteTableSchema;
import com.tellenix.database.schema.RankingTableSchema;
import com.tellenix.database.schema.TestNumberColumns;
import com.tellenix.database.table.UserInfoUploadTable;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名
     */
    public static final String DB_NAME = "EVERSTAR_DB";
    private static final int LEGACY_VERSION = 5;
    private static final int VERSION_20 = 20;
    private static final int VERSION_21 = 21;
    private static final int CURRENT_VERSION = VERSION_21;
    private static String databaseName;
    /**
     * Keyed by product type; a ConcurrentHashMap so the unlocked first read is thread-safe.
     */
    private static Map<String, DatabaseHelper> instances = new ConcurrentHashMap<>();

    public static Application application;

    private DatabaseHelper(Context context) {
        super(context, databaseName, null, CURRENT_VERSION);
    }

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, CURRENT_VERSION);
    }

    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Deprecated
    public static DatabaseHelper getInstance(Context context) {
        return getInstance();
    }

    public static DatabaseHelper getHelper(Context context) {
        return getInstance();
    }

    /**
     * Resolves the helper for the product the AppProductManager currently reports.
     */
    public static DatabaseHelper getInstance() {
        AppProduct appProduct = AppProductManager.getInstance().getProduct();
        return getInstance(appProduct);
    }


    /**
     * Double-checked: the unlocked get avoids taking the lock on a hit, and the second get inside
     * the lock keeps two threads from creating two helpers for the same product.
     */
    public static DatabaseHelper getInstance(AppProduct appProduct) {
        String key = appProduct.getProductType();
        DatabaseHelper instance = instances.get(key);
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                instance = instances.get(key);
                if (instance == null) {
                    instance = new DatabaseHelper(application, appProduct.getEverstarDbName());
                    instances.put(key, instance);
                }
            }
        }
        return instances.get(key);
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * 执行数据库建表
     *
     * @param db sqlite数据库操作实例
     */
    private void createTables(SQLiteDatabase db) {
        ArrayList<String> sqlList = new ArrayList<>();
        sqlList.add(RankingTableSchema.createTableSql());
        sqlList.add(FavoriteTableSchema.createTableSql());
        sqlList.add(MyFavoriteTable.createTableSql());
        sqlList.add(MyWrongSetTable.createTableSql());
        sqlList.add(TestNumberColumns.createTableSql());
        sqlList.add(DataTestTableSchema.createTableSql());
        sqlList.add(LogTableSchema.createTableSql());
        sqlList.add(NoteTableSchema.createTableSql());
        sqlList.add(NetRankTableSchema.createTableSql());
        sqlList.add(ConfigTableSchema.createTableSql());
        sqlList.add(UserInfoUploadTable.createTableSql());
        for (int i = 0; i < sqlList.size(); i++) {
            execute(db, sqlList.get(i));
        }
    }

    /**
     * Starting from version 3, nine tables are dropped; starting from version 4 or later, six are,
     * with MyFavorite, MyNote and MyWrongSet kept along with their data. newVersion is not
     * consulted.
     */
    private void dropOldTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        ArrayList<String> sqlList = new ArrayList<>();
        sqlList.add("DataBaseTest");
        sqlList.add("MyRanking");
        if (oldVersion < 4) {
            sqlList.add("MyFavorite");
            sqlList.add("MyNote");
            sqlList.add("MyWrongSet");
        }
        sqlList.add("TestNumber");
        sqlList.add("UserInfoUpload");
        sqlList.add("TestNetRank");
        sqlList.add("EverStarLog");
        for (int i = 0; i < sqlList.size(); i++) {
            dropTable(db, sqlList.get(i));
        }
    }

    private void execute(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL(SqlConstants.DROP_TABLE_PREFIX + tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Every upgrade, whatever the step, drops the listed tables and recreates the full set, so
     * rows in dropped tables are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropOldTables(db, oldVersion, newVersion);
        createTables(db);
    }

    /**
     * Empties the cache for all products, not only the one passed; a null product leaves the cache
     * untouched.
     */
    public static void clearInstances(AppProduct appProduct) {
        if (appProduct != null) {
            DatabaseHelper.instances.clear();//清除所有数据库连接
        }
    }
}
