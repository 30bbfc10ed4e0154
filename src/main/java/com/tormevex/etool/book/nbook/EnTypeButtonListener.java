/*
 * Sets the reader to language type 0, stores that choice for the current book and reopens the
 * current chapter so that it reloads with the new type.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.book.data.BookDataMan;

class EnTypeButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	EnTypeButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.languageType = 0;
		BookDataMan.getBookDataMan().saveLanguageType(activity.currentBook.getId(), activity.languageType);
		activity.reopenCurrentChapter();
	}
}
