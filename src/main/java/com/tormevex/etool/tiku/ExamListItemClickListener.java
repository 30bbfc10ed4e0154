package com.tormevex.etool.tiku;

import android.view.View;
import android.widget.AdapterView;

class ExamListItemClickListener implements AdapterView.OnItemClickListener {

    final ExamListFragment fragment;

    ExamListItemClickListener(ExamListFragment examListFragment) {
        this.fragment = examListFragment;
    }

    /**
     * getPaper gives null for positions outside the list, so those clicks are ignored.
     */
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        ExamPaper examPaper = this.fragment.adapter.getPaper(paramInt);
        if (examPaper != null)
            TikuNavigator.openExamDetail(examPaper, this.fragment.getActivity());
    }
}
