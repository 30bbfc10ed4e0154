/*
 * Implements WaitListener with empty bodies, for listener arguments that are called without a null
 * check, such as ChapterFillOpenListener's.
 */
package com.tormevex.etool.book.nbook;

/**
 * Ignores both outcomes; nothing follows the open.
 */
class ChapterOpenIgnoredListener implements NewBookBrowserActivity.WaitListener {
	final NewBookBrowserActivity activity;

	ChapterOpenIgnoredListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success() {
	}

	@Override
	public void fail() {
	}
}
