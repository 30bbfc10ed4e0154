/*
 * Converts dp to pixels, rounded to the nearest pixel, and reads the screen width.
 */
package com.tormevex.etool.book;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class UIHelper {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // then 5.0, then 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
