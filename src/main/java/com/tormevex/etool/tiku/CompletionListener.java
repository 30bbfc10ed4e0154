package com.tormevex.etool.tiku;

import android.media.MediaPlayer;

/**
 * At the end of the recording, readies the player for the next one.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    public void onCompletion(MediaPlayer mp) {
        AudioPlayer.stop();
    }
}
