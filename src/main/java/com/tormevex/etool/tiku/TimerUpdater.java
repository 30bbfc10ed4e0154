/*
 * Writes the time since the activity's startTime into its timer label, formatted by DateUtils.
 * Example: 90000 ms after the start, 90000 is formatted.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.util.DateUtils;

class TimerUpdater implements Runnable {

    final ElapsedTimerTask task;

    TimerUpdater(ElapsedTimerTask task) {
        this.task = task;
    }

    public void run() {
        int duration = (int) (System.currentTimeMillis() - task.activity.startTime);
        String text = DateUtils.formatDuration(duration);
        task.activity.timerText.setText(text);
    }
}
