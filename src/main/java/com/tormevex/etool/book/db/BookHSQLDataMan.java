/*
 * Stores favourite books in a favorite_book table, one row per book id, holding the time it was
 * saved and the book as Gson JSON. The table is created when the shared instance is first made,
 * and every method is synchronized. Saving a book that is already there replaces its row and its
 * time, so a book saved again moves to the front of listFavoriteSimpleBook, which orders by
 * saveTime descending and parses only the content column.
 */
package com.tormevex.etool.book.db;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.monitor.DbSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite online books, kept as JSON by id.
 */
public class BookHSQLDataMan extends DbSupport {

    private static BookHSQLDataMan instance = null;

    private BookHSQLDataMan() {
    }

    public static synchronized BookHSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new BookHSQLDataMan();
            // Runs only on first creation, so every later caller finds the table already there.
            instance.getSystemDbContext().execSQL("create table if not exists favorite_book"
                    + "(id bigint primary key, saveTime bigint, content text)");
        }
        return instance;
    }

    public synchronized void saveFavoriteBook(Book book) {
        getSystemDbContext().executeSQL("insert or replace into favorite_book(id,saveTime,content) values(?,?,?)",
                new String[]{String.valueOf(book.getId()), String.valueOf(System.currentTimeMillis()),
                        GsonProvider.getInstance().getGson().toJson(book)});
    }

    public synchronized boolean isExistBook(Long id) {
        return !getSystemDbContext().queryList("select id from favorite_book where id = ?",
                new String[]{String.valueOf(id)}).isEmpty();
    }

    public synchronized void deleteFavoriteBook(Book book) {
        getSystemDbContext().executeSQL("delete from favorite_book where id = ?", new String[]{String.valueOf(book.getId())});
    }

    /** The favourites, the latest saved first. */
    public synchronized List<Book> listFavoriteSimpleBook() {
        List<Book> books = new ArrayList<Book>();
        for (String[] row : getSystemDbContext().queryList("select id,content from favorite_book order by saveTime desc",
                new String[0])) {
            books.add(GsonProvider.getInstance().getGson().fromJson(row[1], Book.class));
        }
        return books;
    }
}
