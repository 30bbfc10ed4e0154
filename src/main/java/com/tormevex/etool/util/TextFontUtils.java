package com.tormevex.etool.util;

import android.widget.TextView;

import com.tormevex.etool.FontManager;

/**
 * Gives a text view the app's typeface.
 */
public class TextFontUtils {

    public static void applyFont(TextView view) {
        if (view != null) {
            view.setTypeface(FontManager.getTypeface());
        }
    }
}
