package com.tormevex.etool.book.nbook;

/**
 * Ignores both outcomes; nothing follows the open.
 */
class NewBookBrowserActivity$26 implements NewBookBrowserActivity.WaitListener {
	final NewBookBrowserActivity activity;

	NewBookBrowserActivity$26(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success() {
	}

	@Override
	public void fail() {
	}
}
