/*
 * Database access bound to the current product's helper and the shared DBAdapter lock.
 */
package com.tellenix.database;

import android.content.Context;

public class DefaultDatabase extends BaseDatabase {

    public DefaultDatabase(Context context) {
        this();
    }

    public DefaultDatabase() {
        super(DatabaseHelper.getInstance(), DBAdapter.dbLock);
    }

}
