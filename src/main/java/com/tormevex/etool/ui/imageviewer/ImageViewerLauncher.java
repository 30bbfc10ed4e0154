/*
 * Starts the image viewer with the image's URL in the "url" extra.
 */
package com.tormevex.etool.ui.imageviewer;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the image viewer on an image's URL.
 */
public class ImageViewerLauncher {

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
