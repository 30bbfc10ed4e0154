/*
 * Opens the word list titled 生词本, with the type and id joined by a space as its text: type news
 * and id 42 give "news 42".
 */
package com.tormevex.etool.wordbook;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the words kept from an article.
 */
public class WordBookForwardHelper {

    public static void toWordbookListenListActivity(String id, String type, Activity activity) {
        activity.startActivity(new Intent(activity, WordbookListenListActivity.class)
                .putExtra("title", "生词本").putExtra("text", type + " " + id));
    }
}
