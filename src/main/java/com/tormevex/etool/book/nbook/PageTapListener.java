/*
 * A click on the page toggles the reader's chrome through the activity's toggleChrome.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class PageTapListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	PageTapListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleChrome();
	}
}
