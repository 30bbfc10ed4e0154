package com.tormevex.etool.book;

/**
 * The books of the mall.
 */
public class BookTopActivity extends BookListActivity {

    @Override
    void load() {
        showMall(null);
    }
}
