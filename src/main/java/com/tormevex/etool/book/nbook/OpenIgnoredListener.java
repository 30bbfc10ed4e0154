/*
 * A WaitListener that ignores both success and failure; it holds the activity but does nothing
 * with it.
 */
package com.tormevex.etool.book.nbook;

class OpenIgnoredListener implements NewBookBrowserActivity.WaitListener {
	final NewBookBrowserActivity activity;

	OpenIgnoredListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success() {
	}

	@Override
	public void fail() {
	}
}
