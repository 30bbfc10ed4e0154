/*
 * Receives the exam list result for CetExamListFragment. On success it shows the list. On both
 * success and failure it stops the swipe-refresh spinner, so a failed request does not leave it
 * spinning.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class ExamListCallback implements HttpModuleHandleListener {
    final CetExamListFragment fragment;
    
    ExamListCallback(CetExamListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFail(Object httpModule, String command) {
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object httpModule, Object result) {
        // Unchecked cast; a null result skips showExams and leaves the rows already shown
        // unchanged.
        List<ExamPaper> listQuestion = (List<ExamPaper>) result;
        if (listQuestion != null) {
            fragment.showExams(listQuestion);
        }
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

}
