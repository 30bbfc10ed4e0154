/*
 * Opens a text screen titled "跟读" with the given read id as its text extra.
 */
package com.tormevex.etool.readfollow;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.TextScreen;

/**
 * One follow-read sentence, opened by its id.
 */
public class FollowReadDetailActivity extends TextScreen {

    public static void open(String readId, Activity activity) {
        activity.startActivity(new Intent(activity, FollowReadDetailActivity.class)
                .putExtra("title", "跟读").putExtra("text", readId));
    }
}
