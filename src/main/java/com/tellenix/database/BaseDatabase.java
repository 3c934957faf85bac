/*
 * Wraps a SQLiteOpenHelper and a Lock supplied by the caller, so every read and write through an
 * instance runs while that lock is held. Writes go through writeDb with a callback. Reads open a
 * Cursor, turn rows into objects with a RowMapper and close the cursor before unlocking.
 * insertInto, deleteByField and tableIsExist are built on these, and the static queryForList works
 * on a given database without locking.
 */
package com.tellenix.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 数据库操作模板：读写都在同一把锁内进行，游标由模板负责关闭，
 * 每一行交给 {@link RowMapper} 转换成对象。
 */
public class BaseDatabase {

    /**
     * 把游标当前行转换为对象
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

    /**
     * 在持有锁的情况下操作可写数据库
     */
    public interface WriteCallback {
        long operatorDbWhatNeedLockDb(SQLiteDatabase db);
    }

    private final SQLiteOpenHelper helper;
    /**
     * Taken before and released after every instance query or write, including when they throw.
     */
    private final Lock lock;

    public BaseDatabase(SQLiteOpenHelper helper, Lock lock) {
        this.helper = helper;
        this.lock = lock;
    }

    /**
     * 持锁执行写操作，返回回调的结果
     */
    public long writeDb(WriteCallback callback) {
        lock.lock();
        try {
            // The finally block releases the lock even if the callback throws, so a failed write
            // cannot leave the lock held.
            return callback.operatorDbWhatNeedLockDb(helper.getWritableDatabase());
        } finally {
            lock.unlock();
        }
    }

    /**
     * 查询第一行，没有结果时返回 null
     */
    public <T> T queryForObject(RowMapper<T> rowMapper, String table, String[] columns,
                                String selection, String[] selectionArgs, String groupBy,
                                String having, String orderBy, String limit) {
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
            // Only the first row is mapped, with rowNum 0; an empty result gives null rather than
            // an exception.
            if (cursor.moveToFirst()) {
                return rowMapper.mapRow(cursor, 0);
            }
            return null;
        } finally {
            // The cursor is closed before the lock is released; the null check covers a query that
            // threw before the cursor was assigned.
            if (cursor != null) {
                cursor.close();
            }
            lock.unlock();
        }
    }

    public <T> List<T> queryForList(RowMapper<T> rowMapper, String table, String[] columns,
                                    String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy, String limit) {
        lock.lock();
        try {
            // Delegates to the static overload while holding the lock, which adds locking around
            // that otherwise unlocked query.
            return queryForList(helper.getReadableDatabase(), rowMapper, table, columns,
                    selection, selectionArgs, groupBy, having, orderBy, limit);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 执行一条查询语句，返回所有行
     */
    public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] selectionArgs) {
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
            return mapRows(cursor, rowMapper);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.unlock();
        }
    }

    /**
     * 在给定的数据库上查询（不加锁），供建表/升级过程中使用
     */
    public static <T> List<T> queryForList(SQLiteDatabase db, RowMapper<T> rowMapper, String table,
                                           String[] columns, String selection, String[] selectionArgs,
                                           String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            return mapRows(cursor, rowMapper);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static <T> List<T> mapRows(Cursor cursor, RowMapper<T> rowMapper) {
        List<T> list = new ArrayList<>();
        int rowNum = 0;
        // moveToNext starts before the first row, so rowNum runs 0, 1, 2 and so on; no rows gives
        // an empty list, never null.
        while (cursor.moveToNext()) {
            list.add(rowMapper.mapRow(cursor, rowNum++));
        }
        return list;
    }

    public boolean tableIsExist(String tableName) {
        Integer count = queryForObject(new RowMapper<Integer>() {
            @Override
            public Integer mapRow(Cursor cursor, int rowNum) {
                return cursor.getInt(0);
            }
        }, "sqlite_master", new String[]{"count(*)"}, "type = 'table' AND name = ?",
                new String[]{tableName}, null, null, null, null);
        // count(*) yields a single row and the mapper result is still null-checked; a count of 1
        // means the table exists.
        return count != null && count > 0;
    }

    /**
     * 插入一行，返回新行的 rowid，失败时为 -1
     */
    public long insertInto(final String table, final String nullColumnHack, final ContentValues values) {
        return writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.insert(table, nullColumnHack, values);
            }
        });
    }

    /**
     * 删除字段等于给定值的行，返回删除的行数
     */
    public int deleteByField(final String table, final String field, final String value) {
        // delete returns an int; the callback widens it to long and it is narrowed back here.
        return (int) writeDb(new WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // field is placed into the SQL text, while value is bound as a ? argument.
                return db.delete(table, field + " = ?", new String[]{value});
            }
        });
    }
}
