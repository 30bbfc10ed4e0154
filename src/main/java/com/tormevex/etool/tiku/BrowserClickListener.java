/*
 * Opens the detail screen for the exam the browser activity holds at the moment of the click.
 */
package com.tormevex.etool.tiku;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {
    final ExamBrowserActivity activity;

    BrowserClickListener(ExamBrowserActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        TikuNavigator.openExamDetail(this.activity.exam, this.activity);
    }
}
