package com.tormevex.etool.listen;

import com.tormevex.etool.video.MediaView;

/**
 * The player of the listening articles (the MediaView that plays one); other screens and the
 * close timer stop it.
 */
public class ListenMgr {

    public static MediaView player;

    public static void stop() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }
}
