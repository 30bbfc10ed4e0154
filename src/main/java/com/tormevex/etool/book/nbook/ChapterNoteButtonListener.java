/*
 * Opens a comment editor for the chapter being read, with the chapter's id as a string, the source
 * "bookchapter" and the chapter title. The editor is anchored on the view given at construction,
 * not on the clicked one.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.comment.CommentEditor;

class ChapterNoteButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;
	private final View view;

	ChapterNoteButtonListener(NewBookBrowserActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		String fileName = activity.currentBook.chapterTitle(activity.currentChapterIndex);
		BookChapter chapter;

		chapter = activity.currentBook.chapterByIndex(activity.currentChapterIndex);

		new CommentEditor(activity, String.valueOf(chapter.getChapter()), "bookchapter", fileName).show(view, 0, 0, 0);
	}
}
