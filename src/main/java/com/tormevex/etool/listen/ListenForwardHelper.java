/*
 * Starts the feedback screen with the article's title and a fixed text extra.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the feedback screen of an article.
 */
public class ListenForwardHelper {

    public static void toListenFeedActivity(Activity activity, ListenActicle acticle) {
        activity.startActivity(new Intent(activity, ListenFeedActivity.class)
                .putExtra("title", acticle.getTitle()).putExtra("text", "意见反馈"));
    }
}
