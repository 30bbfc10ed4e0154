/*
 * Switches the open book to language type 2, saves that choice under the book's id, and reopens
 * the current chapter so it is shown again under the new type.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.book.data.BookDataMan;

class BiTypeButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	BiTypeButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.languageType = 2;
		BookDataMan.getBookDataMan().saveLanguageType(activity.currentBook.getId(), activity.languageType);
		activity.reopenCurrentChapter();
	}
}
