package com.tormevex.etool;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the application Context and the text typeface that the screens share.
 */
public class FontManager {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
