/*
 * Shows a channel's notes in a list with swipe refresh and load-more. Load-more reads the next
 * page of locally stored notes by row offset. A swipe, or an empty list on resume or when the page
 * becomes visible, pulls the latest notes from the network, puts them at the head, saves them to
 * the local table in the background and then fetches up counts. The comments list is the same
 * object the adapter displays, offset counts the local rows already shown, and the loading flag
 * lets only one network pull run at a time.
 */
package com.tormevex.etool.book;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.comment.CommentEditor;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.book.nbook.NewBookBrowserActivity;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.view.ListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookMsgTopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,EListView.LoadListener {
    private EListView listView;

    BookNoteAdapter adapter;
    View emptyView;
    private Long sourceId;

    private boolean autoLoad = true;
    private String filter = "";

    SwipeRefreshLayout swipeContainer;

    /**
     * Size of each local page; an empty page turns load-more off.
     */
    private static int pageSize = 10;
    Handler handler = new Handler();
    String channel = "index";
    private int pageIndex = 1;

    private int loadCount = 0;
    /**
     * Number of stored rows already accounted for, used as the offset of the next local page;
     * network pulls add to it too.
     */
    int offset = 0;
    private List<Comment> comments = new ArrayList<Comment>();

    private String title;

    TextView descText;

    public BookMsgTopFragment() {
    }


    private boolean loading = false;

    /**
     * Sets the channel whose stored notes are listed and under which pulled notes are saved.
     */
    public BookMsgTopFragment(String channel, int pageIndex) {
        this.channel = channel;
        this.pageIndex = pageIndex;
    }

    /**
     * Reads the page at offset, appends it, advances offset by its size and stops the load-more
     * spinner. It then asks for up counts of just that page. If the list is still empty
     * afterwards, it falls back to a network pull.
     */
    private void loadLocalComments(){
        List<Comment> commentList = BookMsgHSQLDataMan.getDbDataManager().listBookMsg(channel, offset, pageSize);
        if (commentList != null && commentList.size() > 0) {
            refreshPullData(commentList);
            offset += commentList.size();
        }
        if (commentList.size() < 1){
            listView.setPullLoadEnable(false);
        }
        listView.stopLoading();
        CommentDataMan.getInstance().queryUpsComments(commentList, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object httpCommuDataId, String message) {

            }

            @Override
            public void onComplete(Object httpCommuDataId, Object resObj) {
                // The result maps comment id strings to up counts, merged into the adapter's map
                // before redrawing.
                Map<String, Integer> ups= (Map<String, Integer>) resObj;
                adapter.addCommentUps(ups);
                adapter.notifyDataSetChanged();
            }
        });
        if (comments == null || comments.size() < 1){
            refreshFromNetwork();
        }
    }
    /**
     * Asks for up counts of every comment now shown, not just the newest batch.
     */
    final void loadCommentUps(){
        CommentDataMan.getInstance().queryUpsComments(comments, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object httpCommuDataId, String message) {

            }

            @Override
            public void onComplete(Object httpCommuDataId, Object resObj) {
                Map<String, Integer> ups= (Map<String, Integer>) resObj;
                adapter.addCommentUps(ups);
                adapter.notifyDataSetChanged();
            }
        });
    }
    private void refreshFromNetwork() {
        // One pull at a time: pulls made together would ask from the same last id and repeat the
        // same notes.
        if (loading) {
            return;
        }
        // Set before the request and cleared in both callbacks, so a failed pull does not block
        // later ones.
        loading = true;
        swipeContainer.setRefreshing(true);

        CommentDataMan.getInstance().queryBookLatestComments(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object httpCommuDataId, String message) {
                loading = false;
                descText.setText("当前列表没有内容");
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onComplete(Object httpCommuDataId, Object resObj) {
                loading = false;
                final List<Comment> list = (List<Comment>) resObj;
                if (list != null) {
                    if(list.size() > 0){
                        ToastUtil.show("刷新" + list.size() + "条信息");
                    }
                    // New notes go before those already shown; an empty list is ignored there.
                    refreshPullDataAtHead(list);
                    // Moves the local offset past the new rows, which are saved to the same table
                    // ahead of older rows in descending id order. After one local page of 10 and a
                    // pull of 3, offset becomes 13, so the next local page does not start inside
                    // what is shown.
                    offset += list.size();
                    // The save runs off the main thread; saveActicles returns at once for an empty
                    // list.
                    BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask(){
                        @Override
                        public void background() {
                            BookMsgHSQLDataMan.getDbDataManager().saveActicles(list, channel);
                        }
                    });
                }
                emptyView.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);
                loadCommentUps();
            }
        });
    }

    public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike refreshPullData, it leaves the spinner to the caller and relies on addAllAtHead to
     * redraw.
     */
    public void refreshPullDataAtHead(List<Comment> account) {
        if (account != null && account.size() >= 1) {
            emptyView.setVisibility(View.GONE);
            adapter.addAllAtHead(account);
        }
    }
    /**
     * Appends a local page; a null or empty page changes nothing, including the spinner.
     */
    public void refreshPullData(List<Comment> account) {
        if (account != null && account.size() >= 1) {
            emptyView.setVisibility(View.GONE);
            swipeContainer.setRefreshing(false);
            adapter.addAll(account);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.book_msg_index, container, false);
        emptyView = v.findViewById(R.id.noListViewBtn);
        descText = (TextView) v.findViewById(R.id.desc);
        listView = (EListView) v.findViewById(R.id.xListView);

        // The adapter gets this fragment's comments list itself, so rows added through the adapter
        // also grow comments, which the empty checks here read.
        this.adapter = new BookNoteAdapter(getActivity(),comments);
        listView.setAdapter(adapter);
        // List pull-to-refresh is off because the SwipeRefreshLayout handles refresh; the list
        // only loads more.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter indexes; getItem returns null out of
                // range, so position 0 gives null and the click is ignored.
                Comment clickNote = adapter.getItem(position-1);
                if (clickNote != null){
                    // Book notes open the book detail, and chapter notes open the reader at the
                    // parent book and chapter. Both parse targetId as a long, which throws if it
                    // is not numeric.
                    if ("book".equalsIgnoreCase(clickNote.getSource())){
                        BookDetailActivity.openBookDetail(Long.parseLong(clickNote.getTargetId()),getActivity());
                    }else if ("bookchapter".equalsIgnoreCase(clickNote.getSource())){
                        NewBookBrowserActivity.openByBookAndChapterId(clickNote.getTargetParentId(),Long.parseLong(clickNote.getTargetId()),getActivity(),view,new NewBookBrowserActivity.WaitListener(){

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
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                final Comment comment = adapter.getItem(position - 1);
                if (comment == null)
                    return false;

                List<String> items = new ArrayList<>();
                // The only dialog entry, at index 0.
                items.add("回复");

                ListDialog listDialog = new ListDialog(getActivity(), items);
                listDialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void click(int item, String i) {
                        if (item == 0){
                            // Replying needs a signed-in user; otherwise the login screen opens
                            // instead of the editor.
                            if (UserDataMan.getUserDataMan().getUser() == null){
                                ToastUtil.show("请先登录，再发表评论");
                                UserForwardHelper.toThirdLoginActivity(getActivity());
                            }else {

                                String hint = "回复" + comment.getFromLabel() + ":";
                                CommentEditor commentInputHelper = new CommentEditor(getActivity(), comment.getTargetId(), comment.getSource(), comment.getTargetTitle(), String.valueOf(comment.getId()), hint, hint);
                                commentInputHelper.show(view, 0, 0, 0);

                            }
                        }
                    }
                });

                listDialog.show();
                // Returning true consumes the long press so no normal click follows.
                return true;
            }
        });
        TextView titleText = (TextView) v.findViewById(R.id.titleText);

        if (title != null)
            titleText.setText(title);
        // 初始化刷新的界面
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("indexfragment");

        // Local notes load only when nothing is shown yet, so resuming keeps the current list and
        // offset.
        if (comments.size() < 1) {
            loadLocalComments();
        }
        // loadLocalComments may already have started a pull; the loading flag makes this second
        // call return early.
        if (comments.size() < 1) {
            refreshFromNetwork();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null until onCreateView runs, so a visibility change before the view exists
        // does nothing.
        if (isVisibleToUser) {
            if (listView != null) {
                if (comments.size() < 1) {
                    refreshFromNetwork();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    /**
     * Load-more only reads local pages; new notes come from swipe refresh or the empty-list pulls.
     */
    @Override
    public void onLoadMore() {
        loadLocalComments();
    }

    @Override
    public void onRefresh() {
        refreshFromNetwork();
    }
}
