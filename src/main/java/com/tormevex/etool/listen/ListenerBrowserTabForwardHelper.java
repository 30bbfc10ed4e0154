package com.tormevex.etool.listen;

import android.app.Activity;

/**
 * Opens a listening article by its id.
 */
public class ListenerBrowserTabForwardHelper {

    public static void openById(Long id, Activity activity) {
        ListenerBrowserActivity.openById(id, activity);
    }
}
