/*
 * Runs on a Timer thread and posts to the activity's handler, so the label and button change on
 * that handler's thread. Each run shows the position and duration formatted by DateUtils, and
 * marks the play button selected while audio plays.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.util.DateUtils;

import java.util.TimerTask;

/**
 * Shows the recording's play time, "played / length".
 */
class ListeningTimerTask extends TimerTask {
    final ListeningActivity activity;

    ListeningTimerTask(ListeningActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.playTimeText.setText(DateUtils.formatDuration(AudioPlayer.getCurrentPosition())
                        + " / " + DateUtils.formatDuration(AudioPlayer.duration));
                activity.playButton.setSelected(AudioPlayer.isPlaying());
            }
        });
    }
}
