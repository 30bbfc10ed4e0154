/*
 * Lists the comments on the target named by the intent, 20 at a time, with pull to refresh,
 * load-more at the end of the list and the publish bar from SuperCommentActivity. onRefresh resets
 * the page and the list, then calls onLoadMore, which asks CommentDataMan for the page at offset
 * page * 20. Each success appends the results, advances the page and turns load-more off once a
 * page comes back short. commentOkListener reloads from the start, so a new post shows up after a
 * refresh.
 */
package com.tormevex.etool.comment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.ui.listview.EListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on one target, 20 a page, newest first, with the publish bar to add one.
 */
public class CommentListActivity extends SuperCommentActivity implements SwipeRefreshLayout.OnRefreshListener,
        EListView.LoadListener {

    final List<Comment> list = new ArrayList<Comment>();
    CommentAdapter adapter;
    EListView listView;
    SwipeRefreshLayout refreshLayout;
    private Long targetId;
    private String source;
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        // A missing extra gives 0, which getTargetId then returns as the string "0".
        targetId = getIntent().getLongExtra("targetId", 0);
        source = getIntent().getStringExtra("source");
        setTitle(getIntent().getStringExtra("title"));
        adapter = new CommentAdapter(this, list, null);
        adapter.setFollowText(getIntent().getStringExtra("followText"));
        listView = (EListView) findViewById(R.id.xListView);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // Must come after setContentView, since the publish bar is added to the content view.
        initPubishView(source);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 0;
        list.clear();
        listView.setPullLoadEnable(true);
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Offset and count follow the page, e.g. page 2 asks for offset 40, count 20.
        CommentDataMan.getInstance().queryCommentsPage(targetId, source, page * 20, 20, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                List<Comment> comments = (List<Comment>) result;
                list.addAll(comments);
                adapter.notifyDataSetChanged();
                page++;
                // A full page of 20 keeps load-more on; 13 results means the end was reached. A
                // last page of exactly 20 costs one more request, which comes back empty.
                listView.setPullLoadEnable(comments.size() == 20);
                listView.stopLoading();
                refreshLayout.setRefreshing(false);
            }

            // page is not advanced on failure, so the next load asks for the same offset again.
            @Override
            public void onFail(Object tag, String error) {
                listView.stopLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void commentOkListener() {
        onRefresh();
    }

    @Override
    public String getTargetId() {
        return String.valueOf(targetId);
    }

    @Override
    public String getSource() {
        return source;
    }
}
