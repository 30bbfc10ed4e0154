package com.tormevex.etool.question;

import com.tormevex.etool.TextScreen;

/**
 * The questions on an article.
 */
public class QuestionDetailActivity extends TextScreen {
}
