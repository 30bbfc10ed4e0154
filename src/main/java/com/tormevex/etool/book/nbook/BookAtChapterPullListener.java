/*
 * Handles the server's book answer when a book is to be opened at a given chapter. It records that
 * chapter as the reading position, caches the book, and opens it there. A failed request shows a
 * toast and calls fail, while an answer with no book only calls success.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;

import com.tormevex.etool.book.data.BookData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class BookAtChapterPullListener implements HttpModuleHandleListener {
	private final NewBookBrowserActivity.WaitListener listener;
	private final Long bookId;
	private final Long chapterId;
	private final Activity activity;

	BookAtChapterPullListener(NewBookBrowserActivity.WaitListener listener, Long bookId, Long chapterId, Activity activity) {
		this.listener = listener;
		this.bookId = bookId;
		this.chapterId = chapterId;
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
			// pos turns the chapter id into the chapter's position in the book. Both offsets are
			// zero, as when a chapter is picked from the catalog.
			BookDataMan.getBookDataMan().markBookPosition(String.valueOf(bookId), bookData.getDatas().pos(chapterId), 0, 0);
			BookDataMan.getBookDataMan().putCacheBook(bookData.getDatas());
			NewBookBrowserActivity.openByBookChapterId(bookData.getDatas(), chapterId, activity, listener);
		} else {
			// An answer with no book still calls success rather than fail, so the caller stops
			// waiting without an error.
			listener.success();
		}
	}
}
