package com.tormevex.etool.tiku;

import android.view.View;
import android.widget.AdapterView;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
    final CetExamListFragment fragment;
    
    ExamItemClickListener(CetExamListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExamPaper q = fragment.adapter.getPaper(position);
        // getPaper can return null for a position without an exam, and then nothing opens.
        if (q != null) {
            TikuNavigator.openExamDetail( q, fragment.getActivity());
        }
    }

}
