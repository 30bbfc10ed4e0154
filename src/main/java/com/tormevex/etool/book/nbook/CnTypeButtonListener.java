/*
 * Switches the open book to language type 1, saves it under the book's id, and reopens the current
 * chapter; BiTypeButtonListener does the same with type 2.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.book.data.BookDataMan;

class CnTypeButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	CnTypeButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.languageType = 1;
		BookDataMan.getBookDataMan().saveLanguageType(activity.currentBook.getId(), activity.languageType);
		activity.reopenCurrentChapter();
	}
}
