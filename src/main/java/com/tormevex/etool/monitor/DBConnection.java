/*
 * Opens the app's own SQLite database under the name and version from DbSupport and creates the
 * favorite_word table on first creation.
 */
package com.tormevex.etool.monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {

    public DBConnection(Context context) {
        super(context, DbSupport.SYSTEM_DATABASE_NAME, null, DbSupport.SYSTEM_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favorite_word(id integer,newsId int,saveTime bigint,word varchar(200),content text,primary key(id));");
    }

    /**
     * Raising SYSTEM_DATABASE_VERSION calls this, but no migration runs, so existing tables keep
     * their schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
