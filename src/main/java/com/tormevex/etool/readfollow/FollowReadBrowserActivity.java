/*
 * Opens a text screen titled "跟读" whose text is the type, a space and the id; for example, type
 * "word" and id "7" give "word 7".
 */
package com.tormevex.etool.readfollow;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.TextScreen;

/**
 * Reading an article aloud after its recording.
 */
public class FollowReadBrowserActivity extends TextScreen {

    public static void openFollowRead(String id, String type, Activity activity) {
        activity.startActivity(new Intent(activity, FollowReadBrowserActivity.class)
                .putExtra("title", "跟读").putExtra("text", type + " " + id));
    }
}
