package com.tormevex.etool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormevex.etool.comment.CommentListActivity;

/**
 * Opens the comments of a target.
 */
public class CommentLauncher {

    private static Intent intent(Context context, Long targetId, String title, String source) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        return intent;
    }

    public static void launch(Activity activity, Long targetId, String title, String source) {
        activity.startActivity(intent(activity, targetId, title, source));
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /** The comments of a follow-read target: each reading is scored against its title. */
    public static void launchFollowRead(Activity activity, Long targetId, String title, String source) {
        activity.startActivity(intent(activity, targetId, title, source).putExtra("followText", title));
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /** Opens the comments of the target a comment was written on; the id must be a number. */
    public static void open(String targetId, String source) {
        Context context = FontManager.getContext();
        context.startActivity(intent(context, Long.parseLong(targetId), null, source).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
