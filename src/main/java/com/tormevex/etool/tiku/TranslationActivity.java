package com.tormevex.etool.tiku;

/**
 * Translation questions: the article and the question, with its reference answer.
 */
public class TranslationActivity extends QuestionAnswerActivity {
}
