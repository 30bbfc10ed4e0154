/*
 * Opens the comments of the chapter being read, titled by its chapter title, under the source
 * "bookchapter".
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.CommentLauncher;

class ChapterCommentsButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	ChapterCommentsButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String fileName = activity.currentBook.chapterTitle(activity.currentChapterIndex);
		BookChapter chapter;

		// The comment target is the chapter's id from getChapter, not its index in the book.
		chapter = activity.currentBook.chapterByIndex(activity.currentChapterIndex);

		CommentLauncher.launch(activity, chapter.getChapter(), fileName, "bookchapter");
	}
}
