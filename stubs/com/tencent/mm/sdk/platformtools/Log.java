/*
 * Stand-in for the WeChat SDK's log, which cannot be had here: it writes to Android's log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
