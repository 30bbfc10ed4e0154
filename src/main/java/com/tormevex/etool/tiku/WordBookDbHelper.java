/*
 * SQLite helper for the local wordbook.db database at version 1. onCreate makes a favorite_word
 * table keyed by id. onUpgrade is empty, so raising the version alone changes no schema.
 */
package com.tormevex.etool.tiku;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordBookDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "wordbook.db";

	public WordBookDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A single INTEGER primary key makes id the SQLite rowid, so inserts that leave id out get
		// one assigned.
		String sql = "create table favorite_word(id integer,newsId int,saveTime bigint,word varchar(200),content text,primary key(id));";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
}
