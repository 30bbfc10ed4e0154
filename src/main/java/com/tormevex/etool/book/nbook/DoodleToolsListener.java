/*
 * Maps the doodle menu's child buttons to actions: 1 to 3 drive the doodle tool (undo, clear,
 * save), 4 saves the page's note, 5 shares the page and 6 closes the doodle layer.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.dragMenu.SuspendButtonLayout;
import com.tormevex.rtool.tuyatool.DoodleToolHelper;

class DoodleToolsListener implements
		SuspendButtonLayout.SuspendButtonListener {
	final NewBookBrowserActivity activity;

	DoodleToolsListener(NewBookBrowserActivity activity,
			DoodleToolHelper tuyaTool) {
		this.activity = activity;
		this.tuyaTool = tuyaTool;
	}

	@Override
	public void onButtonStatusChanged(int status) {
	}

	private final DoodleToolHelper tuyaTool;

	@Override
	public void onChildButtonClick(int index) {
		// Any other index, 0 included, does nothing, and status changes are ignored as well.
		switch (index) {
		case 1:
			// 回退
			tuyaTool.undo();
			break;
		case 2:
			// 清屏
			tuyaTool.clear();
			break;
		case 3:
			// 保存
			tuyaTool.save();
			break;
		case 4:
			activity.saveCurrentPageNote();
			break;
		case 5:
			// share page
			activity.shareCurrentPage();
			break;
		case 6:
			// close
			activity.hideDoodleLayer();
			break;
		}
	}
}
