/*
 * Handles a fetched exam paper for the detail activity. It stores the paper, marks it fetched,
 * builds a new navigator, reloads the answers and then saves the paper in the background. Failures
 * are ignored and leave the activity's state unchanged.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BackgroundExecutor;

class PaperFetchListener implements HttpModuleHandleListener {

    final ExamDetailActivity activity;

    PaperFetchListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object actionId, String message) {
    }

    public void onComplete(Object action, Object data) {
        this.activity.exam = (ExamPaper) data;
        this.activity.fetched = true;
        this.activity.navigator = new ExamNavigator(activity.exam);
        this.activity.reloadAnswers();
        BackgroundExecutor.execute(new PaperSaveTask(this));
    }
}
