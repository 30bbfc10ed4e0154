package com.tormevex.etool.listen;

/**
 * Feedback on an article.
 */
public class ListenFeedActivity extends TextScreen {
}
