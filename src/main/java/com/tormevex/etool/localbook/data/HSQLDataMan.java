/*
 * Stores LocalBook objects as Gson JSON in three tables of the system database, one row per book
 * keyed by its local path, with the save time in milliseconds. getDbDataManager builds the single
 * instance on its first call and creates the tables then, so every caller reaches tables that
 * exist. The public methods are synchronized on that instance and go through the private save and
 * query helpers, which take the table name. updateLocalBookInfo reads, edits and writes back a
 * local book within one lock.
 */
package com.tormevex.etool.localbook.data;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.monitor.DbSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The local books, the shared books and the books picked for sharing, each a table keyed by
 * the book's path, holding the book as JSON.
 */
public class HSQLDataMan extends DbSupport {

    private static final String LOCAL = "local_book";
    private static final String SHARE = "local_share_book";
    private static final String SHARE_TEMP = "local_share_book_temp";

    /**
     * Set once inside the synchronized getter and null until its first call.
     */
    private static HSQLDataMan instance = null;

    private HSQLDataMan() {
    }

    public static synchronized HSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new HSQLDataMan();
            instance.ensureTables();
        }
        return instance;
    }

    private void ensureTables() {
        for (String table : new String[]{LOCAL, SHARE, SHARE_TEMP}) {
            getSystemDbContext().execSQL("create table if not exists " + table
                    + "(path varchar(500) primary key, updateTime bigint, content text)");
        }
    }

    /**
     * Replaces any row with the same path, so saving a book twice leaves one row with the later
     * updateTime, which moves it to the front of listLocalBooks.
     */
    private void save(String table, LocalBook book) {
        String content = GsonProvider.getInstance().getGson().toJson(book);
        getSystemDbContext().executeSQL("insert or replace into " + table + "(path,updateTime,content) values(?,?,?)",
                new String[]{book.getLocalPath(), String.valueOf(System.currentTimeMillis()), content});
    }

    /**
     * The first row's JSON is turned back into a LocalBook; with no row for that path the result
     * is null.
     */
    private LocalBook query(String table, String path) {
        List<String[]> rows = getSystemDbContext().queryList("select content from " + table + " where path = ?",
                new String[]{path});
        return rows.isEmpty() ? null : GsonProvider.getInstance().getGson().fromJson(rows.get(0)[0], LocalBook.class);
    }

    public synchronized void saveLocalBook(LocalBook book) {
        save(LOCAL, book);
    }

    public synchronized void deleteLocalBook(LocalBook book) {
        getSystemDbContext().executeSQL("delete from " + LOCAL + " where path = ?", new String[]{book.getLocalPath()});
    }

    public synchronized LocalBook queryLocalBookByPath(String path) {
        return query(LOCAL, path);
    }

    public synchronized LocalBook queryLocalShareBookByPath(String path) {
        return query(SHARE, path);
    }

    public synchronized void saveLocalShareBook(LocalBook book) {
        save(SHARE, book);
    }

    public synchronized void saveLocalShareBookTemp(LocalBook book) {
        save(SHARE_TEMP, book);
    }

    /** Sets the cover and title of the local book at path, when there is one. */
    public synchronized void updateLocalBookInfo(String path, String imgUrl, String title) {
        LocalBook book = queryLocalBookByPath(path);
        // With no book saved at path, nothing is written.
        if (book != null) {
            book.setMainImage(imgUrl);
            book.setTitle(title);
            save(LOCAL, book);
        }
    }

    /** The local books, the latest saved first. */
    public synchronized List<LocalBook> listLocalBooks() {
        List<LocalBook> books = new ArrayList<LocalBook>();
        // The query has no placeholders, so it gets an empty argument array.
        for (String[] row : getSystemDbContext().queryList("select content from " + LOCAL + " order by updateTime desc",
                new String[0])) {
            books.add(GsonProvider.getInstance().getGson().fromJson(row[0], LocalBook.class));
        }
        return books;
    }
}
