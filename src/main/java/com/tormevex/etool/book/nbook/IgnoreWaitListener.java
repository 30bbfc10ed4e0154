/*
 * A WaitListener that ignores both outcomes of a wait.
 */
package com.tormevex.etool.book.nbook;

class IgnoreWaitListener implements NewBookBrowserActivity.WaitListener {
	@Override
	public void success() {
	}

	@Override
	public void fail() {
	}
}
