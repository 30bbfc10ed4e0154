/*
 * Lists the books found for the "keyword" extra, which is also the screen title; openSearchBook
 * starts the screen with that extra.
 */
package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Intent;

/**
 * The books whose title has the keyword searched for.
 */
public class SearchBookActivity extends BookListActivity {

    public static void openSearchBook(Activity activity, String keyword) {
        activity.startActivity(new Intent(activity, SearchBookActivity.class).putExtra("keyword", keyword));
    }

    @Override
    void load() {
        setTitle(getIntent().getStringExtra("keyword"));
        showSearch(getIntent().getStringExtra("keyword"));
    }
}
