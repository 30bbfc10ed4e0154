package com.tormevex.etool.tiku;

import android.view.View;

class OptionClickListener2
        implements View.OnClickListener
{
    final ExamDetailActivity activity;
    private final Question option;

    OptionClickListener2(ExamDetailActivity paramExamDetailActivity, Question paramQuestion)
    {
        this.activity = paramExamDetailActivity;
        this.option = paramQuestion;
    }

    /**
     * The group type is tested in a fixed order: writing, translation, reading, listening, choice.
     * The first match picks the screen, and a group matching none does nothing.
     */
    public void onClick(View paramView)
    {
        if (option.article.isWriting())
            TikuNavigator.openWriting(this.activity.exam, option.article, option, this.activity);
        else if (option.article.isTranslation())
            TikuNavigator.openTranslation(this.activity.exam, option.article, option, this.activity);
        else if (option.article.isReading())
            TikuNavigator.openReading(this.activity.exam, option.article, option, this.activity);
        else if (option.article.isListening())
            TikuNavigator.openListening(this.activity.exam, option.article, option, this.activity);
        else if (option.article.isChoice())
            TikuNavigator.openChoice(this.activity.exam, option.article, option, this.activity);
    }
}
