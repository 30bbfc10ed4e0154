/*
 * Starts the video index with a fixed title and empty text, then applies the listen open
 * animations, which must follow startActivity to take effect.
 */
package com.tormevex.etool.video;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

/**
 * Opens the video screens.
 */
public class VideoForwardHelper {

    public static void toVideoIndexActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VideoIndexActivity.class).putExtra("title", "视频").putExtra("text", ""));
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}
