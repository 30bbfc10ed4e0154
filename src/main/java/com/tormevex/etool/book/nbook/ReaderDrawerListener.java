package com.tormevex.etool.book.nbook;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ReaderDrawerListener implements DrawerLayout.DrawerListener {
	final NewBookBrowserActivity activity;

	ReaderDrawerListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// Any slide marks the drawer open; a drawer that settles back shut at offset 0 clears it,
		// as does onDrawerClosed.
		activity.isDrawerOpen = slideOffset > 0;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		activity.isDrawerOpen = false;
	}
}
