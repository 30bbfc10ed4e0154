package com.tormevex.etool.tiku;

import android.media.MediaPlayer;

/**
 * Keeps how much of the recording has been loaded, in percent.
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    static int bufferedPercent;

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }
}
