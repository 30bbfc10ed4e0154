package com.tormevex.etool.tiku;

import android.media.MediaPlayer;

/**
 * Starts the recording once it is loaded, and keeps its length.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    public void onPrepared(MediaPlayer mp) {
        AudioPlayer.duration = mp.getDuration();
        mp.start();
    }
}
