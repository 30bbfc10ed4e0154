/*
 * Lists the user's book notes page by page in a pull-to-load list with swipe-to-refresh. Each load
 * passes loadedCount, the number of notes already received, to the comment service and appends the
 * returned notes to the adapter's tail. reloadComments resets that count and loads from the start.
 * A tap opens the note's book or chapter depending on its source, and a long press asks for
 * confirmation, deletes the note on the server and reloads the whole list; the first resume
 * triggers the initial load.
 */
package com.tormevex.etool.book;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.book.nbook.NewBookBrowserActivity;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBookNoteActivity extends EToolActivity implements
        SwipeRefreshLayout.OnRefreshListener, EListView.LoadListener {

    private static int PAGE_SIZE = 20;
    SwipeRefreshLayout swipeContainer;
    EListView listView;
    BookNoteAdapter adapter;

    private TextView titleText;

    private boolean firstLoad = true;
    Handler handler = new Handler();
    private int initialOffset = 0;
    int pageNumber = 0;
    int loadedCount = 0;

    private List<Comment> comments = new ArrayList<Comment>();

    /**
     * Shows the refresh spinner until a reply arrives, and both callbacks stop it and end the
     * list's loading state. A non-empty reply advances the offset by its size: 20 notes fetched
     * from offset 0 move loadedCount to 20, so the next load starts at 20. A null or empty reply
     * turns load-more off.
     */
    private void loadComments() {
        swipeContainer.setRefreshing(true);
        CommentDataMan.getInstance().queryMyBookNotes(loadedCount, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object message, String error) {
                swipeContainer.setRefreshing(false);
                listView.stopLoading();
            }

            @Override
            public void onComplete(Object message, Object obj) {
                List<Comment> rst = (List<Comment>) obj;
                if (rst != null && rst.size() > 0) {
                    refreshPullDataAtHead(rst);
                    listView.stopLoading();
                    loadedCount += rst.size();
                } else {
                    listView.setPullLoadEnable(false);
                    listView.stopLoading();
                }

                // Counts completed requests, whether or not any notes came back.
                pageNumber++;
                swipeContainer.setRefreshing(false);
            }
        });
    }


    /**
     * Appends the notes to the end of the adapter; null or empty input changes nothing.
     */
    public void refreshPullDataAtHead(List<Comment> arrayList) {
        if (arrayList != null && arrayList.size() >= 1) {
            adapter.addAllAtTail(arrayList);
        }
    }

    public void refreshPullData(List<Comment> arrayList) {
        if (arrayList != null && arrayList.size() >= 1) {
            adapter.addAll(arrayList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_bycategory_index);

        titleText = (TextView) findViewById(R.id.titleText);
        listView = (EListView) findViewById(R.id.topicList);

        adapter = new BookNoteAdapter(this, comments);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before the adapter lookup, and a null item
                // makes the tap do nothing.
                Comment comment = adapter.getItem(position - 1);
                if (comment != null) {
                    // The source is compared case-insensitively, and any source other than book or
                    // bookchapter is ignored.
                    if ("book".equalsIgnoreCase(comment.getSource())) {
                        // Long.parseLong throws NumberFormatException when the target id is not a
                        // decimal long.
                        BookDetailActivity.openBookDetail(Long.parseLong(comment.getTargetId()), MyBookNoteActivity.this);
                    } else if ("bookchapter".equalsIgnoreCase(comment.getSource())) {
                        // For a chapter note, the parent id names the book and the target id names
                        // the chapter; both wait callbacks are left empty.
                        NewBookBrowserActivity.openByBookAndChapterId(comment.getTargetParentId(), Long.parseLong(comment.getTargetId()),
                                MyBookNoteActivity.this, view, new NewBookBrowserActivity.WaitListener() {
                                    @Override
                                    public void success() {
                                    }

                                    @Override
                                    public void fail() {
                                    }
                                });
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Comment comment = adapter.getItem(position - 1);

                // Returning false leaves the long press unconsumed when there is no item; true
                // marks it handled once the dialog is shown.
                if (comment == null) {
                    return false;
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(MyBookNoteActivity.this, "删除操作", "你确定要删除此笔记吗?");
                    confirmDialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
                        @Override
                        public void handle() {
                            // Runs only after the user confirms in the dialog.
                            deleteComment(comment);
                        }
                    });
                    confirmDialog.show();

                    return true;
                }
            }
        });

        titleText.setText("我的笔记");
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    public void deleteComment(Comment comment) {
        // On success the whole list is reloaded from offset 0 instead of removing one row; a
        // failed delete leaves the list as it is.
        CommentDataMan.getInstance().deleteComment(String.valueOf(comment.getId()), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object message, String error) {

            }

            @Override
            public void onComplete(Object message, Object obj) {
                reloadComments();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");

        // Guards the initial load, so later resumes keep the notes already loaded.
        if (firstLoad) {
            firstLoad = false;
            reloadComments();
        }
    }

    /**
     * Resets the offset and the page counter and turns load-more back on before loading the first
     * page, because an earlier empty reply may have turned it off.
     */
    final void reloadComments() {
        pageNumber = 0;
        swipeContainer.setRefreshing(true);
        comments.clear();
        loadedCount = 0;
        listView.setPullLoadEnable(true);
        loadComments();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    /**
     * Called by the list when the user pulls for more; loads the next page from the current
     * offset.
     */
    @Override
    public void onLoadMore() {
        loadComments();
    }

    @Override
    public void onRefresh() {
        reloadComments();
    }

}
