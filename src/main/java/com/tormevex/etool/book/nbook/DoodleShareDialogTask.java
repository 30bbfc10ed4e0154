/*
 * Shows the share dialog for an uploaded doodle image on the main thread. The dialog is titled
 * after the current book, carries the book's main image and id, and is anchored to the doodle
 * button.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.share.ShareDialog;

class DoodleShareDialogTask implements Runnable {
	final DoodleShareUploadTask owner;
	private final String imageUrl;

	DoodleShareDialogTask(DoodleShareUploadTask owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		ShareDialog shareDialog = new ShareDialog(
				owner.activity,
				owner.activity.currentBook.getTitle() + "_涂鸦笔记",
				"book",
				imageUrl,
				owner.activity.currentBook.getMainImage(),
				owner.activity.currentBook.getId());
		shareDialog.setSupportImageTransfer(true);
		shareDialog.showShare(owner.activity.tuyaButton, 0, 0, 0);
	}
}
