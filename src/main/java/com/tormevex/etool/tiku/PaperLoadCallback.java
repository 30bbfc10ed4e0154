/*
 * BackgroundExecutor callback for the detail activity, and getInput loads the stored paper for the
 * activity's current exam id through TikuDataManager. A null result falls back to loadAnswers.
 * Otherwise the stored paper replaces the activity's exam, a new navigator is built and the
 * answers are reloaded.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.util.BackgroundExecutor;

class PaperLoadCallback implements BackgroundExecutor.Callback {

    final ExamDetailActivity activity;

    PaperLoadCallback(ExamDetailActivity activity) {
        this.activity = activity;
    }

    public void onResult(Object result) {
        if (result == null) {
            this.activity.loadAnswers();
        }
        else {
            this.activity.exam = (ExamPaper) result;
            this.activity.navigator = new ExamNavigator(this.activity.exam);
            this.activity.reloadAnswers();
        }

    }

    public Object getInput() {
        return TikuDataManager.getInstance().loadExam(this.activity.exam.getId());
    }
}
