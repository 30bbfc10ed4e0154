package com.tormevex.etool.listen;

import com.tormevex.etool.TextScreen;

/**
 * Feedback on an article.
 */
public class ListenFeedActivity extends TextScreen {
}
