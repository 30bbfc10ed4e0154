/*
 * Opens QuestionDetailActivity with the article's title under "title" and, under "text", "问题 "
 * followed by the id.
 */
package com.tormevex.etool.question;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.listen.ListenActicle;

/**
 * Opens the questions on an article.
 */
public class QuestionForwardHelper {

    public static void toQuestionDetailActivity(Activity activity, ListenActicle acticle, String id) {
        activity.startActivity(new Intent(activity, QuestionDetailActivity.class)
                .putExtra("title", acticle.getTitle()).putExtra("text", "问题 " + id));
    }
}
