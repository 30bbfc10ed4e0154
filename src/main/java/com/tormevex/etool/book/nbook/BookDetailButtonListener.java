/*
 * Opens the detail screen of the book being read, passing the browser activity that the detail
 * screen is started from.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.book.NewBookDetailActivity;

class BookDetailButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	BookDetailButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NewBookDetailActivity.openBookDetail(activity.currentBook, activity);
	}
}
