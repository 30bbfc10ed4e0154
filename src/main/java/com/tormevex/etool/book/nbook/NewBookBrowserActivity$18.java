package com.tormevex.etool.book.nbook;

import android.view.View;

class NewBookBrowserActivity$18 implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	NewBookBrowserActivity$18(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tapping the page shows or hides the reader chrome.
		activity.toggleChrome();
	}
}
