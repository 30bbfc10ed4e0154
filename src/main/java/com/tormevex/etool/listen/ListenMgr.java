package com.tormevex.etool.listen;

import android.media.MediaPlayer;

/**
 * The player of the listening articles; other screens stop it before they play.
 */
public class ListenMgr {

    static MediaPlayer player;

    public static void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
