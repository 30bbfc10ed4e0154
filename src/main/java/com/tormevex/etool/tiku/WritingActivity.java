package com.tormevex.etool.tiku;

/**
 * Writing questions: the article and the question, with its reference answer.
 */
public class WritingActivity extends QuestionAnswerActivity {
}
