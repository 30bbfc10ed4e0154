/*
 * Shows the bookmark list in place of the chapter catalog and recolors the two tabs. The bookmark
 * tab gets the main color, and the catalog tab gets one grey in day mode and another in night
 * mode.
 */
package com.tormevex.etool.book.nbook;

import android.graphics.Color;
import android.view.View;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.SystemDataMan;

class BookMarkTabListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	BookMarkTabListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bookMarksList.setVisibility(View.VISIBLE);
		activity.navigationList.setVisibility(View.GONE);

		// Day mode is setting 0, and any other value takes the night grey.
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			activity.bookMarkTab.setTextColor(activity
					.getResources().getColor(R.color.main_color));
			activity.catalogTab.setTextColor(Color
					.parseColor("#ff333333"));

		} else {
			activity.bookMarkTab.setTextColor(activity
					.getResources().getColor(R.color.main_color));
			activity.catalogTab.setTextColor(Color
					.parseColor("#4d4d4d"));

		}
	}
}
