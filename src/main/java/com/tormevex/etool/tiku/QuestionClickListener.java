/*
 * Opens the screen that matches the type of a question's article when the question is clicked. The
 * checks run in a fixed order: writing, translation, reading, listening, then choice, so the first
 * matching type wins. An article of none of these types makes the click do nothing. Each screen
 * receives the activity's current exam, the article and the question.
 */
package com.tormevex.etool.tiku;

import android.view.View;

class QuestionClickListener
        implements View.OnClickListener
{
    final ExamDetailActivity activity;
    private final Question question;

    QuestionClickListener(ExamDetailActivity activity, Question question)
    {
        this.activity = activity;
        this.question = question;
    }

    public void onClick(View view)
    {
        if (question.article.isWriting())
            TikuNavigator.openWriting(this.activity.exam, question.article, question, this.activity);
        else if (question.article.isTranslation())
            TikuNavigator.openTranslation(this.activity.exam, question.article, question, this.activity);
        else if (question.article.isReading())
            TikuNavigator.openReading(this.activity.exam, question.article, question, this.activity);
        else if (question.article.isListening())
            TikuNavigator.openListening(this.activity.exam, question.article, question, this.activity);
        else if (question.article.isChoice())
            TikuNavigator.openChoice(this.activity.exam, question.article, question, this.activity);
    }
}
