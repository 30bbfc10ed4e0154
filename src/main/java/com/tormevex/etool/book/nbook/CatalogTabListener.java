/*
 * Mirrors the bookmark tab: shows the chapter catalog and hides the bookmark list. The catalog tab
 * gets the main color and the bookmark tab a grey that depends on day or night mode.
 */
package com.tormevex.etool.book.nbook;

import android.graphics.Color;
import android.view.View;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.SystemDataMan;

class CatalogTabListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	CatalogTabListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bookMarksList.setVisibility(View.GONE);
		activity.navigationList.setVisibility(View.VISIBLE);

		// Any day/night value other than 0 takes the night grey.
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			activity.catalogTab.setTextColor(activity.getResources().getColor(
					R.color.main_color));
			activity.bookMarkTab
					.setTextColor(Color.parseColor("#ff333333"));
		} else {
			activity.catalogTab.setTextColor(activity.getResources().getColor(
					R.color.main_color));
			activity.bookMarkTab
					.setTextColor(Color.parseColor("#4d4d4d"));
		}
	}
}
