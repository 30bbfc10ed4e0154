package com.tormevex.etool.tiku;

import com.tormevex.etool.util.BackgroundExecutor;

class PaperLoadCallback implements BackgroundExecutor.Callback {

    final ExamDetailActivity activity;

    PaperLoadCallback(ExamDetailActivity paramExamDetailActivity) {
        this.activity = paramExamDetailActivity;
    }

    public void onResult(Object paramObject) {
        // With no result, exam keeps its old value and only loadAnswers runs. Otherwise the
        // navigator is rebuilt before answers reload.
        if (paramObject == null) {
            this.activity.loadAnswers();
        }
        else {
            this.activity.exam = (ExamPaper) paramObject;
            this.activity.navigator = new ExamNavigator(this.activity.exam);
            this.activity.reloadAnswers();
        }

    }

    /**
     * Needs activity.exam already set, because its id selects the stored paper.
     */
    public Object getInput() {
        return TikuDataManager.getInstance().loadExam(this.activity.exam.getId());
    }
}
