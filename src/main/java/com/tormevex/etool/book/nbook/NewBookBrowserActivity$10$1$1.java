package com.tormevex.etool.book.nbook;

import com.tormevex.etool.comment.CommentEditor;

class NewBookBrowserActivity$10$1$1 implements CommentEditor.NoteShareListener {
	final NewBookBrowserActivity$10$1 owner;

	NewBookBrowserActivity$10$1$1(NewBookBrowserActivity$10$1 owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		// Sharing the doodle note closes the doodle layer; a failed share leaves it open.
		owner.owner.activity.hideDoodleLayer();
	}

	@Override
	public void onFail() {
	}
}
