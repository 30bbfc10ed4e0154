/*
 * Timer task that posts a TimerUpdater to the activity's handler on each tick, which moves the
 * label update off the timer thread.
 */
package com.tormevex.etool.tiku;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final ExamBrowserActivity activity;

    ElapsedTimerTask(ExamBrowserActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.handler.post(new TimerUpdater(this));
    }
}
