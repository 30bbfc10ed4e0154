/*
 * Opens the comment editor for an uploaded doodle image, anchored to the doodle button, after
 * DoodleNoteUploadTask posts this task; a successful share is handled by DoodleNoteShareListener.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.comment.CommentEditor;

class DoodleNoteEditorTask implements Runnable {
	final DoodleNoteUploadTask owner;
	private final String imageUrl;

	DoodleNoteEditorTask(DoodleNoteUploadTask owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		BookChapter bookChapter = owner.activity.currentBook.chapterByIndex(owner.activity.currentChapterIndex);

		// The chapter value, as text, becomes the editor's file name.
		String fileName = String.valueOf(bookChapter.getChapter());
		new CommentEditor(owner.activity, fileName, "bookchapter", bookChapter.getName(), imageUrl,
				"请为涂鸦添加笔记", new DoodleNoteShareListener(this)).show(owner.activity.tuyaButton, 0, 0, 0);
	}
}
