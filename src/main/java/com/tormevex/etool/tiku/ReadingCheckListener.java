/*
 * Reacts when ReadingActivity's auto right-wrong checkbox is toggled. It updates the option view
 * at once and saves the setting in the background with ReadingModeSaveTask.
 */
package com.tormevex.etool.tiku;

import android.widget.CompoundButton;

import com.tormevex.etool.util.BackgroundExecutor;

class ReadingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReadingActivity activity;
    
    ReadingCheckListener(ReadingActivity activity) {
        this.activity = activity;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox is read directly instead of the isChecked argument.
        activity.optionView.setAutoRightWrong(activity.autoRightWrong.isChecked());
        BackgroundExecutor.execute(new ReadingModeSaveTask(this));
        
    }
}
