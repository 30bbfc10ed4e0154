/*
 * Runs SQL against one SQLiteDatabase and returns query results as plain strings. The query
 * methods and executeWithArgs close the database after they run, so a helper normally serves one
 * such call. Later calls find the database closed and return an empty list or an empty string, or
 * do nothing. execute leaves the database open, so it can come before a closing call on the same
 * helper.
 */
package com.tormevex.etool.tiku;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {
	private SQLiteDatabase database;

	public DbHelper(SQLiteDatabase database) {
		this.database = database;
	}

	public List<String[]> queryRows(String sql, String[] params) {
		List<String[]> data = new ArrayList<String[]>();
		if (database.isOpen()) {
			Cursor c = database.rawQuery(sql, params);
			int cols = c.getColumnCount();
			while (c.moveToNext()) {
				String[] row = new String[cols];
				for (int i = 0; i < cols; i++) {
					row[i] = c.getString(i);
				}
				data.add(row);
			}
			c.close();
			database.close();
		}
		return data;
	}

	public String queryValue(String sql, String[] params) {
		String value = "";
		if (database.isOpen()) {
			Cursor c = database.rawQuery(sql, params);
			// Only the first column of the first row is read, and no rows leaves the empty string.
			while (c.moveToNext()) {
				value = c.getString(0);
				break;
			}
			c.close();
			database.close();
		}
		return value;
	}

	public void execute(String sql) {
		if (database.isOpen()) {
			database.execSQL(sql);
		}
	}

	public void executeWithArgs(String sql, String[] args) {
		if (database.isOpen()) {
			database.execSQL(sql, args);
			database.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

}
