/*
 * Stand-in for the Umeng analytics SDK, which cannot be had here: the page calls the app makes,
 * logged.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void onPageStart(String page) {
        Log.d("MobclickAgent", "start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("MobclickAgent", "end " + page);
    }
}
