/*
 * Wraps one SQLiteDatabase with helpers that return rows as string arrays. queryList, queryUnique
 * and executeSQL close the database after they run, so a DbContext serves one such call. execSQL
 * leaves it open. On a closed database every helper skips the work: queryList returns an empty
 * list and queryUnique returns "".
 */
package com.tormevex.etool.monitor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext {

    private SQLiteDatabase db;

    public DbContext(SQLiteDatabase _db) {
        this.db = _db;
    }

    public List<String[]> queryList(String sql, String[] params) {
        List<String[]> result = new ArrayList<String[]>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, params);
            int columnCount = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                String[] columns = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    // Each column is read as text through Cursor.getString, whatever its stored
                    // type.
                    columns[i] = cursor.getString(i);
                }
                result.add(columns);
            }

            cursor.close();
            db.close();
        }
        return result;
    }

    public String queryUnique(String sql, String[] params) {
        String re = "";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, params);
            // Only the first column of the first row is used. A query with no rows leaves "".
            if (cursor.moveToNext()) {
                re = cursor.getString(0);
            }

            cursor.close();
            db.close();
        }
        return re;
    }

    public void execSQL(String sql) {
        if (db.isOpen()) {
            db.execSQL(sql);
        }
    }

    public void executeSQL(String sql, String[] params) {
        if (db.isOpen()) {
            db.execSQL(sql, params);
            db.close();
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

}
