package com.tormevex.etool.book;

/**
 * The books of one category (extra "type"), titled by "showType".
 */
public class QueryCategoryBookActivity extends BookListActivity {

    @Override
    void load() {
        setTitle(getIntent().getStringExtra("showType"));
        showMall(getIntent().getStringExtra("type"));
    }
}
