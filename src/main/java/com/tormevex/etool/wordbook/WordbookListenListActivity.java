package com.tormevex.etool.wordbook;

import com.tormevex.etool.TextScreen;

/**
 * The words kept from an article.
 */
public class WordbookListenListActivity extends TextScreen {
}
