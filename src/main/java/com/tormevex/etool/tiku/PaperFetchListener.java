package com.tormevex.etool.tiku;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BackgroundExecutor;

class PaperFetchListener implements HttpModuleHandleListener {

    final ExamDetailActivity activity;

    PaperFetchListener(ExamDetailActivity paramExamDetailActivity) {
        this.activity = paramExamDetailActivity;
    }

    public void onFail(Object paramObject, String paramString) {
    }

    /**
     * The exam and navigator must be replaced before reloadAnswers runs. fetched is set only here,
     * on success.
     */
    public void onComplete(Object paramObject1, Object paramObject2) {
        this.activity.exam = (ExamPaper) paramObject2;
        this.activity.fetched = true;
        this.activity.navigator = new ExamNavigator(activity.exam);
        this.activity.reloadAnswers();
        BackgroundExecutor.execute(new PaperSaveTask(this));
    }
}
