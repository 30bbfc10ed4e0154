/*
 * Handles the server's answer for a book to open. A book in the answer is cached and passed to
 * NewBookBrowserActivity.open. A failed request shows a toast and calls fail, and an answer with
 * no book calls success with nothing opened.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;

import com.tormevex.etool.book.data.BookData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class BookPullListener implements HttpModuleHandleListener {
	private final NewBookBrowserActivity.WaitListener listener;
	private final Activity activity;

	BookPullListener(NewBookBrowserActivity.WaitListener listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onFail(Object actionId, String message) {
		ToastUtil.show("加载错误");
		listener.fail();
	}

	@Override
	public void onComplete(Object action, Object data) {

		BookData bookData = (BookData) data;
		if (bookData != null && bookData.getDatas() != null) {
			BookDataMan.getBookDataMan().putCacheBook(bookData.getDatas());
			// The wait listener is handed on here rather than ended, so success or fail comes from
			// the open step.
			NewBookBrowserActivity.open(bookData.getDatas(), activity, listener);
		} else {
			listener.success();
		}
	}
}
