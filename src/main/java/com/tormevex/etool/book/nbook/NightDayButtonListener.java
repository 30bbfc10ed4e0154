/*
 * Flips the stored day/night setting, from 0 to 1 or from any other value to 0. It then swaps the
 * button image to match and refreshes the whole reader for the new mode.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.SystemDataMan;

class NightDayButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	NightDayButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A value of 1, or anything else that isn't 0, is set back to 0.
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			SystemDataMan.getSystemDataMan().setDayNight(1);
			activity.nightDayImage.setImageResource(R.drawable.bookbrowser_yejian);
		} else {
			SystemDataMan.getSystemDataMan().setDayNight(0);
			activity.nightDayImage.setImageResource(R.drawable.bookbrowser_rijian);
		}

		activity.refreshNightDayAll();
	}
}
