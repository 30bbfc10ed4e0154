/*
 * Closes the doodle layer once the doodle note has been shared; a failed share leaves the layer
 * open, because onFail does nothing.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.comment.CommentEditor;

class DoodleNoteShareListener implements CommentEditor.NoteShareListener {
	final DoodleNoteEditorTask owner;

	DoodleNoteShareListener(DoodleNoteEditorTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		owner.owner.activity.hideDoodleLayer();
	}

	@Override
	public void onFail() {
	}
}
