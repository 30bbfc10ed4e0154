/*
 * Uses the play button's selected state to track playback: when selected, a click stops the audio,
 * and otherwise it plays the question's audio. The state flips at once, and ListeningTimerTask
 * sets it again from AudioPlayer on its next run.
 */
package com.tormevex.etool.tiku;

import android.view.View;

/**
 * Plays the question's recording, or stops it when it plays.
 */
class PlayClickListener implements View.OnClickListener {
    final ListeningActivity activity;

    PlayClickListener(ListeningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playButton.isSelected()) {
            AudioPlayer.stop();
            activity.playButton.setSelected(false);
        } else {
            AudioPlayer.play(activity.question.getAudio());
            activity.playButton.setSelected(true);
        }
    }
}
