/*
 * Opens a text screen with the programme's title under "title" and an empty "text" extra.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.TextScreen;

/**
 * A radio programme's screen: its title.
 */
public class RadioBrowserActivity extends TextScreen {

    public static void open(Radio radio, Activity activity) {
        activity.startActivity(new Intent(activity, RadioBrowserActivity.class).putExtra("title", radio.getTitle()).putExtra("text", ""));
    }
}
