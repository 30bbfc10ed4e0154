package com.tormevex.etool.tiku;

import android.view.View;

/**
 * Opens the detail screen for the exam the browser activity holds.
 */
class BrowserClickListener implements View.OnClickListener {
    final ExamBrowserActivity activity;

    BrowserClickListener(ExamBrowserActivity paramExamBrowserActivity)
    {
        this.activity = paramExamBrowserActivity;
    }

    public void onClick(View paramView)
    {
        TikuNavigator.openExamDetail(this.activity.exam, this.activity);
    }
}
