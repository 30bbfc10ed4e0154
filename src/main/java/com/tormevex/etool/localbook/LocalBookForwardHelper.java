/*
 * Opens the local-book picker screen with the caller name and the app's custom open animation.
 */
package com.tormevex.etool.localbook;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class LocalBookForwardHelper {
    public static void toLoadLocalBookActivity(Activity activity, String fromWhere) {
        Intent it = new Intent(activity, LoadLocalBookActivity.class);
        // LoadLocalBookActivity reads this key and passes the value to both picker fragments.
        it.putExtra("fromWhere", fromWhere);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}
