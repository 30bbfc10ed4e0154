package com.tormevex.etool.radio;

import com.tormevex.etool.listen.ListenMgr;

/**
 * The radio's player; other screens release it before they play.
 */
public class RadioMgr {

    public static void release() {
        ListenMgr.stop();
    }
}
