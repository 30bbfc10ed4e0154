/*
 * Opens the detail screen for the paper at the clicked position of the fragment's adapter.
 * Positions outside the list give null and are ignored.
 */
package com.tormevex.etool.tiku;

import android.view.View;
import android.widget.AdapterView;

class ExamListItemClickListener implements AdapterView.OnItemClickListener {

    final ExamListFragment fragment;

    ExamListItemClickListener(ExamListFragment examListFragment) {
        this.fragment = examListFragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ExamPaper examPaper = this.fragment.adapter.getPaper(position);
        if (examPaper != null)
            TikuNavigator.openExamDetail(examPaper, this.fragment.getActivity());
    }
}
