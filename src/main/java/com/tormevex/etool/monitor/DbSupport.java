/*
 * Hands out DbContext wrappers for two kinds of database: the app's own database opened through
 * DBConnection, and a file opened by path, by default under external storage. Each getter opens a
 * fresh handle, which matters because DbContext closes its database after most calls.
 */
package com.tormevex.etool.monitor;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.FontManager;

public class DbSupport {
    public static final String DB_PATH = "/security/db/data.db";

    public static final String SYSTEM_DATABASE_NAME = "wordbook.db";

    public static final int SYSTEM_DATABASE_VERSION = 1;

    private String dbPath = Environment.getExternalStorageDirectory() + DB_PATH;

    private DBConnection dbConnection = null;

    public DbSupport() {
        dbConnection = new DBConnection(FontManager.getContext());
    }

    public DbContext getSystemDbContext() {
        // SQLiteOpenHelper reopens the database if an earlier DbContext closed it, so each call
        // yields an open handle.
        return new DbContext(dbConnection.getWritableDatabase());
    }

    public DbContext getDefaultDbContext() {
        return new DbContext(getDefaultDB());
    }

    public DbContext getDbContext(String dbName) {
        return new DbContext(getDB(dbName));
    }

    public SQLiteDatabase getDefaultDB() {
        return getDB(dbPath);
    }

    public SQLiteDatabase getDB(String dbPath) {
        SQLiteDatabase db = null;

        // OPEN_READWRITE without the create flag needs an existing file at dbPath. Otherwise
        // openDatabase throws instead of returning null.
        db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE
        );
        return db;
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

}
