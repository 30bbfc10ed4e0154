/*
 * Opens the collection list screen with the id and title extras that screen reads, and a custom
 * animation.
 */
package com.tormevex.etool.etata;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

/**
 * Opens the screens of the tata collections.
 */
public class TataForwardHelper {

    public static void toTataCollectionListActivity(Activity activity, String id, String title) {
        Intent intent = new Intent(activity, TataCollectionListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        // Must come right after startActivity to apply to that transition.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}
