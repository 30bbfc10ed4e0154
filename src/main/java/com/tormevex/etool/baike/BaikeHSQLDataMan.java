/*
 * Stores favourite baike articles in the table favorite_baike, one row per article id, with the
 * owner openId, the save time in milliseconds, and the article as Gson JSON. A lazily created
 * singleton creates the table on first access. Each instance method is synchronized on that one
 * instance.
 */
package com.tormevex.etool.baike;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.monitor.DbSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite baike articles, kept as JSON by id.
 */
public class BaikeHSQLDataMan extends DbSupport {

    private static BaikeHSQLDataMan instance = null;

    private BaikeHSQLDataMan() {
    }

    public static synchronized BaikeHSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new BaikeHSQLDataMan();
            // Runs once, when the singleton is first made; "if not exists" keeps this harmless on
            // a database that already has the table.
            instance.getSystemDbContext().execSQL("create table if not exists favorite_baike"
                    + "(id bigint primary key, openId varchar(100), saveTime bigint, content text)");
        }
        return instance;
    }

    public synchronized void saveFavoriteActicle(BaikeActicle acticle, String openId) {
        // "insert or replace" on the primary key means saving an article again overwrites its row
        // and resets saveTime to now, which moves it back to the top of the list.
        getSystemDbContext().executeSQL("insert or replace into favorite_baike(id,openId,saveTime,content) values(?,?,?,?)",
                new String[]{String.valueOf(acticle.getId()), openId, String.valueOf(System.currentTimeMillis()),
                        GsonProvider.getInstance().getGson().toJson(acticle)});
    }

    public synchronized boolean isExistFavoriteActicle(Long id) {
        return !getSystemDbContext().queryList("select id from favorite_baike where id = ?",
                new String[]{String.valueOf(id)}).isEmpty();
    }

    public synchronized void deleteFavoriteActicle(Long id) {
        getSystemDbContext().executeSQL("delete from favorite_baike where id = ?", new String[]{String.valueOf(id)});
    }

    /** The favourites, the latest saved first. */
    public synchronized List<BaikeActicle> listFavoriteActicles() {
        List<BaikeActicle> list = new ArrayList<BaikeActicle>();
        for (String[] row : getSystemDbContext().queryList("select id,content from favorite_baike order by saveTime desc",
                new String[0])) {
            // Only column 1, the JSON, is read; the article's id comes back from the JSON, since
            // that field is exposed.
            list.add(GsonProvider.getInstance().getGson().fromJson(row[1], BaikeActicle.class));
        }
        return list;
    }
}
