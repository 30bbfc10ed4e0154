/*
 * Hides the reader's chrome, then opens the word size window anchored to the word size button.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class WordSizeButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	WordSizeButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideChrome();
		activity.showWordSizeWindow(activity.wordSizeButton, 0, 0, 0);
	}
}
