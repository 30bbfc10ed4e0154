/*
 * When the word popup closes, calls the page script's catchWord.hideResult in the current web
 * view.
 */
package com.tormevex.etool.book.nbook;

import android.widget.PopupWindow;

class WordPopupDismissListener implements PopupWindow.OnDismissListener {
	final NewBookBrowserActivity activity;

	WordPopupDismissListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.currentWebView.loadUrl("javascript:window.catchWord.hideResult(); void 0");
	}
}
