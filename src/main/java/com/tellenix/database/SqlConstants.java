/*
 * Statement prefixes; table names are appended directly after the trailing space.
 */
package com.tellenix.database;

public class SqlConstants {
    public static final String DROP_TABLE_PREFIX = "DROP TABLE IF EXISTS ";
    public static final String CREATE_TABLE_PREFIX = "CREATE TABLE IF NOT EXISTS ";
}
