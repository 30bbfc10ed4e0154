/*
 * Applies the auto right/wrong switch to the activity's option view at once, on the UI thread, and
 * saves the choice through TikuDataManager on a background thread.
 */
package com.tormevex.etool.tiku;

import android.widget.CompoundButton;

import com.tormevex.etool.util.BackgroundExecutor;

class ListeningCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ListeningActivity activity;

    ListeningCheckListener(ListeningActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        activity.optionView.setAutoRightWrong(isChecked);
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void background() {
                TikuDataManager.getInstance().setAutoRightWrong(isChecked);
            }
        });
    }
}
