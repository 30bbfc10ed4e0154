package com.tormevex.etool.book.nbook;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.comment.CommentEditor;

class NewBookBrowserActivity$10$1 implements Runnable {
	final NewBookBrowserActivity$10 owner;
	private final String imageUrl;

	NewBookBrowserActivity$10$1(NewBookBrowserActivity$10 owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		// Reads the chapter at the current index; the chapter number, as text, keys the note.
		BookChapter bookChapter = owner.activity.currentBook.chapterByIndex(owner.activity.currentChapterIndex);

		String fileName = String.valueOf(bookChapter.getChapter());
		// The uploaded image URL is attached to the new note.
		new CommentEditor(owner.activity, fileName, "bookchapter", bookChapter.getName(), imageUrl,
				"请为涂鸦添加笔记", new NewBookBrowserActivity$10$1$1(this)).show(owner.activity.tuyaButton, 0, 0, 0);
	}
}
