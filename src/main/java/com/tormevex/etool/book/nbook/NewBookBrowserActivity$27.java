package com.tormevex.etool.book.nbook;

/**
 * Ignores both outcomes; nothing follows the open.
 */
class NewBookBrowserActivity$27 implements NewBookBrowserActivity.WaitListener {
	final NewBookBrowserActivity activity;

	NewBookBrowserActivity$27(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success() {
	}

	@Override
	public void fail() {
	}
}
