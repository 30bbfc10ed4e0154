/*
 * Fills the list directly from the favourite books that BookHSQLDataMan stores.
 */
package com.tormevex.etool.book;

import com.tormevex.etool.book.db.BookHSQLDataMan;

/**
 * The favourite books.
 */
public class MyBookActivity extends BookListActivity {

    @Override
    void load() {
        show(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook());
    }
}
