/*
 * Wraps databases in DbHelper from three sources: the word-book helper's writable database, a
 * default file under external storage, or any given path. The default path is fixed when the
 * manager is built, and setDbPath can replace it before openDefault.
 */
package com.tormevex.etool.tiku;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.FontManager;

public class DbManager {

	public static final String WORDBOOK_DB_NAME = "wordbook.db";
	public static final String SECURITY_DB_PATH = "/security/db/data.db";
	private String dbPath = Environment.getExternalStorageDirectory()
            + SECURITY_DB_PATH;
    public static final int DB_VERSION = 1;

    private WordBookDbHelper helper = new WordBookDbHelper(
            FontManager.getContext());

    public DbHelper openWritable() {
        return new DbHelper(helper.getWritableDatabase());
    }
	
    public DbHelper openDefault() {
        return new DbHelper(openDefaultDatabase());
    }

    public DbHelper openAt(String dbPath) {
        return new DbHelper(openDatabase(dbPath));
    }

    public SQLiteDatabase openDefaultDatabase() {
        return openDatabase(dbPath);
    }

    public SQLiteDatabase openDatabase(String dbPath) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE without CREATE_IF_NECESSARY, so the file must
        // already exist.
        return SQLiteDatabase.openDatabase(dbPath, null, 0);
    }

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

}
