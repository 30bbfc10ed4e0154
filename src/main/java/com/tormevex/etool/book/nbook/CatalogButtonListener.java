/*
 * Opens the chapter catalog. It hides the reading chrome, opens and unlocks the start-side drawer,
 * marks the drawer open on the activity, and highlights the chapter being read.
 */
package com.tormevex.etool.book.nbook;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class CatalogButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	CatalogButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideChrome();

		activity.isDrawerOpen = true;
		activity.drawerLayout.openDrawer(Gravity.START);
		// Unlocking lets the user also swipe the drawer open or closed.
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
				Gravity.START);

		activity.selectBookItem(activity.currentChapterIndex);
	}
}
