package com.tormevex.etool.comment;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Shows a comment's text with its web addresses as links.
 */
public class CommentTextUtils {

    public static void render(TextView view, String text) {
        view.setText(text);
        Linkify.addLinks(view, Linkify.WEB_URLS);
    }
}
