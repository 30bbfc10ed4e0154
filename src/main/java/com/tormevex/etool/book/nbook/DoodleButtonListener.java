/*
 * Enters doodle mode: hides the chrome, shows the doodle view and the floating button row, turns
 * on dispatch in the gesture layout, sets the activity's doodle flag, and prompts the user to
 * draw.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.util.ToastUtil;

class DoodleButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	DoodleButtonListener(
			NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideChrome();
		activity.doodleView.setVisibility(View.VISIBLE);
		activity.suspendButtonLayout.setVisibility(View.VISIBLE);
		activity.gestureLayout.setDispatch(true);
		activity.doodleEnabled = true;
		ToastUtil.show("手指滑动屏幕开始涂鸦吧");
	}
}
