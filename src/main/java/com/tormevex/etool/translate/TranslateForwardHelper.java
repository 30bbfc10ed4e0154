/*
 * Starts the translation screen from an activity, with the title "翻译" and an empty text as extras.
 */
package com.tormevex.etool.translate;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the translation screen.
 */
public class TranslateForwardHelper {

    public static void toTranslateActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TranslateActivity.class).putExtra("title", "翻译").putExtra("text", ""));
    }
}
