/*
 * Shows exam papers for the CET level held by CetDataMan in a pull-to-refresh list. Each load
 * first shows the cached list from TikuDataManager when it has entries, then asks TikuDataManager
 * to fetch the list again, handing the result to ExamListCallback with this fragment. The adapter
 * and showExams share one list object. A load starts on the first resume, whenever the fragment
 * becomes visible once its views exist, and on each swipe refresh.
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
import com.tormevex.etool.cet.CetDataMan;

import java.util.ArrayList;
import java.util.List;

public class CetExamListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    ExamListAdapter adapter;
    /**
     * The adapter receives this exact list instance, so showExams fills it in place; replacing the
     * reference would leave the adapter showing the old rows.
     */
    private ArrayList<ExamPaper> exams = new ArrayList<ExamPaper>();
    /**
     * Lets onResume trigger a load only the first time; later loads come from visibility changes
     * or swipe refresh.
     */
    private boolean firstLoad = true;
    private ProgressDialog progressDialog = null;
    SwipeRefreshLayout swipeRefreshLayout;

    private View createHeaderView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.tiku_exam_list_header, parent, false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tiku_exam_index_cet_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.topicList);

        adapter = new ExamListAdapter(getActivity(), exams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExamItemClickListener(this));
        progressDialog = new ProgressDialog(getActivity());


        disableOverScroll(listView);

        // The fragment itself is the refresh listener, so a swipe calls onRefresh and then
        // loadExams.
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
        // The level is read again on every load, so a level changed since the last load is used
        // for both the cache lookup and the fetch.
        String cetLevel = CetDataMan.getDataMan().getCetLevel();
        List<ExamPaper> cachedExamList = TikuDataManager.getInstance().loadExamList(cetLevel);
        // Cached rows are shown only when the cache holds at least one paper; a null or empty
        // cache leaves the current rows on screen until the fetch answers.
        if (cachedExamList != null && cachedExamList.size() > 0) {
            showExams(cachedExamList);
        }

        // The fetch runs even after a cache hit.
        TikuDataManager.getInstance().fetchExamsByType(cetLevel, new ExamListCallback(this));
    }

    public void showExams(List<ExamPaper> examList) {
        // Clearing before adding replaces the rows instead of appending to them. The adapter is
        // notified once, after both steps.
        this.exams.clear();
        this.exams.addAll(examList);
        this.adapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    public void disableOverScroll(ListView listView) {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has run. The null check stops a load while
        // listView and adapter are still unset, because showExams needs the adapter.
        if (isVisibleToUser && listView != null) {
            loadExams();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            loadExams();
        }
    }
}
