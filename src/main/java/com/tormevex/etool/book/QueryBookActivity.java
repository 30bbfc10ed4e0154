/*
 * Lists every book by searching with an empty keyword.
 */
package com.tormevex.etool.book;

/**
 * Every book.
 */
public class QueryBookActivity extends BookListActivity {

    @Override
    void load() {
        showSearch("");
    }
}
