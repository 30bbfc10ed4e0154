/*
 * Opens a text screen titled "阅读" whose text is the id as a string; a null id gives "null".
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.TextScreen;

/**
 * A reading article's screen, opened by its id.
 */
public class ReadBrowserActivity extends TextScreen {

    public static void open(Long id, Activity activity) {
        activity.startActivity(new Intent(activity, ReadBrowserActivity.class).putExtra("title", "阅读").putExtra("text", String.valueOf(id)));
    }
}
