/*
 * Shows exam papers of one exam type in a pull-to-refresh list. The type is stored in the fragment
 * arguments so it survives re-creation through the empty constructor. Each load shows the cached
 * list from TikuDataManager when it has entries, then fetches the list again and hands the result
 * to ExamListLoadListener with this fragment. The adapter and showExams share one list object, and
 * loads start on the first resume and on each swipe refresh.
 */
package com.tormevex.etool.tiku;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormevex.etool.R;

import java.util.ArrayList;
import java.util.List;

public class ExamListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    ExamListAdapter adapter;
    private ArrayList<ExamPaper> exams = new ArrayList<ExamPaper>();
    private boolean firstLoad = true;
    private ProgressDialog progressDialog = null;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The empty default is replaced from the arguments in onCreateView.
     */
    private String examType = "";

    /** Used by the framework when it recreates the fragment; the value comes back from the arguments. */
    public ExamListFragment() {
    }

    /**
     * Stores the type both in the field and in the arguments bundle; onCreateView reads only the
     * bundle.
     */
    public ExamListFragment(String examType) {
        this.examType = examType;
        Bundle arguments = new Bundle();
        arguments.putString("examType", examType);
        setArguments(arguments);
    }

    private View createHeaderView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.tiku_exam_list_header, parent, false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: arguments must have been set, as the one-argument constructor does; a
        // fragment made with the empty constructor and no arguments fails here.
        examType = getArguments().getString("examType");
        View rootView = inflater.inflate(R.layout.tiku_exam_index_fragment, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.topicList);

        adapter = new ExamListAdapter(getActivity(), exams);
        listView.setAdapter(adapter);
        // Taps go to ExamListItemClickListener, which is given this fragment.
        listView.setOnItemClickListener(new ExamListItemClickListener(this));
        progressDialog = new ProgressDialog(getActivity());


        disableOverScroll(listView);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadExams();
    }

    public void loadExams() {
        // A null or empty cache leaves the current rows untouched until the fetch answers.
        List<ExamPaper> cachedExamList = TikuDataManager.getInstance().loadExamList(examType);
        if (cachedExamList != null && cachedExamList.size() > 0) {
            showExams(cachedExamList);
        }

        // The fetch runs even after a cache hit.
        TikuDataManager.getInstance().fetchExamsByType(examType, new ExamListLoadListener(this));
    }

    public void showExams(List<ExamPaper> examList) {
        // The list is filled in place because the adapter holds this same instance.
        this.exams.clear();
        this.exams.addAll(examList);
        this.adapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    public void disableOverScroll(ListView listView) {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads; after that, a swipe refresh is the only trigger in this
        // class.
        if (firstLoad) {
            firstLoad = false;
            loadExams();
        }
    }
}
