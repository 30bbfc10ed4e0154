/*
 * Shows one collection passed in the launching intent as the serializable extra "collection": a
 * list header with its cover image, title, download count, category, description, bookshelf toggle
 * and entry count, followed by a paged list of comments on it. onCreate builds the header and
 * list, wires the buttons and fills the header; the first onResume then loads the collection's
 * entries (cached copy first, then the network) and the first page of comments. Pull-to-refresh
 * and a successfully posted comment both reset the page counter and reload comments from the
 * start. The comment list is shared with the adapter, and the handler turns a tapped comment into
 * a reply prompt in the publish bar.
 */
package com.tormevex.etool.etata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.comment.CommentAdapter;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.comment.CommentEditor;
import com.tormevex.etool.comment.SuperCommentActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.listen.DownloadMgr;
import com.tormevex.etool.listen.DownloadUtils;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.tingshu.TingshuDataMan;
import com.tormevex.etool.ui.imageviewer.ImageViewerLauncher;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.CollapsibleTextView;
import com.tormevex.etool.view.ListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewTataCollectionDetailActivity extends SuperCommentActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.LoadListener {

    private static int LOAD_SIZE = 10;

    /**
     * Read from the intent extra in onCreate; nearly every method dereferences it, so the extra
     * must be present.
     */
    TataActicle collection;

    private ImageView mainImage;
    private TextView titleText;
    private TextView downloadText;
    private TextView mainCatagoryText;
    TextView chapterNumText;
    TextView saveBtn;
    private CollapsibleTextView descText;
    private TextView readBtn;
    private View detailContainer;
    private TextView bookCommentNumText;
    View commentHeader;

    SwipeRefreshLayout mSwipeLayout;

    private boolean isFirst = true;
    /**
     * Entries of this collection, filled by loadMenus; only their count is shown on this screen.
     */
    List<TataActicle> items = new ArrayList<TataActicle>();
    /**
     * Shared by reference with mAdapter, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    List<Comment> list = new ArrayList<Comment>();
    CommentAdapter mAdapter;
    EListView mListView;
    private String channel = "index";
    private int from = 0;

    /**
     * Index of the next comment page of 20 to request; loadQueryMore advances it, and reloads
     * reset it to 0.
     */
    int page = 0;
    /**
     * Index into list of the comment being replied to, set together with isReply by the handler.
     */
    int position = -1;

    boolean isReply;

    TextView commentBtn;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10 is sent by the item click listener below, and possibly by the adapter it
            // is given, with the comment's index in obj. isReply and position are stored even when
            // the index is out of range; the publish bar is only filled and opened for a valid
            // one.
            if(msg.what == 10)
            {
                isReply = true;
                position = (Integer) msg.obj;
                if(position<list.size() && position >=0)
                {
                    String toUserName = list.get(position).getFromLabel();
                    publishView.setText("回复" + toUserName + " : ");
                    publishView.showInput();
                }
            }
        }
    };

    /**
     * Shows the entry count in two passes: the cached list first, so a number appears at once,
     * then the network result replaces it. A failed or empty network result keeps the cached
     * count. Either outcome stops the swipe spinner.
     */
    private void loadMenus(){
        String collectionId = String.valueOf(collection.getId());
        List<TataActicle> local = TataDataMan.getDataMan().loadCacheByMenu(collectionId);
        if(local != null && local.size() > 0){
            items.clear();
            items.addAll(local);
            this.chapterNumText.setText(local.size() + "个条目");
        }
        TataDataMan.getDataMan().listTataActicleById(collectionId, new HttpModuleHandleListener(){
            @Override
            public void onFail(Object from, String res) {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object from, Object to) {
                List<TataActicle> range = (List<TataActicle>) to;
                if(range != null && range.size() > 0){
                    items.clear();
                    items.addAll(range);
                    chapterNumText.setText(range.size() + "个条目");
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Inflated with the list as parent so layout params resolve, but not attached, because
     * onCreate adds it with addHeaderView. Assigns every header view field that initData and
     * refreshBookDetailInfo use, so it must run before them.
     */
    private View getHeaderView(ViewGroup parent) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.tata_menu_detail_head, parent, false);
        mainImage = (ImageView) headerView.findViewById(R.id.mainImage);
        titleText = (TextView) headerView.findViewById(R.id.titleText);
        downloadText = (TextView) headerView.findViewById(R.id.downloadText);
        mainCatagoryText = (TextView) headerView.findViewById(R.id.mainCatagoryText);
        chapterNumText = (TextView) headerView.findViewById(R.id.chapterNumText);
        saveBtn = (TextView) headerView.findViewById(R.id.saveBtn);
        readBtn = (TextView) headerView.findViewById(R.id.readBtn);
        detailContainer = headerView.findViewById(R.id.detailContainer);
        commentHeader = headerView.findViewById(R.id.commentHeader);
        bookCommentNumText = (TextView) headerView.findViewById(R.id.bookCommentNumText);
        chapterNumText.setText("0个条目");
        // The read button and the catalog button open the same entry list screen for this
        // collection.
        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String collectionId = String.valueOf(collection.getId());
                TataForwardHelper.toTataCollectionListActivity(NewTataCollectionDetailActivity.this,collectionId,collection.getTitle());
            }
        });
        headerView.findViewById(R.id.catalogBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String collectionId = String.valueOf(collection.getId());
                TataForwardHelper.toTataCollectionListActivity(NewTataCollectionDetailActivity.this,collectionId,collection.getTitle());
            }
        });
        saveBtn = (TextView) headerView.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String collectionId = String.valueOf(collection.getId());
                // The new state is shown and announced at once, and the bookshelf is written on a
                // background thread. Adding also saves the collection itself under its id next to
                // the favorite flag.
                if (TingshuDataMan.getDataMan().isFavor(collectionId)){
                    saveBtn.setBackgroundResource(R.drawable.btn_round_bg_tushu_unsave);
                    saveBtn.setTextColor(getResources().getColor(R.color.main_color));
                    ToastUtil.show("已书架中移除");
                    saveBtn.setText("加入书架");
                    BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                        @Override
                        public void background() {
                            TingshuDataMan.getDataMan().removeFavor(collectionId);
                        }
                    });
                }else{
                    saveBtn.setBackgroundResource(R.drawable.btn_round_bg_tushu);
                    saveBtn.setTextColor(getResources().getColor(R.color.white));
                    ToastUtil.show("已添加到书架");
                    saveBtn.setText("移除书架");
                    BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
                        @Override
                        public void background() {
                            TingshuDataMan.getDataMan().addFavor(collectionId);
                            TingshuDataMan.getDataMan().saveTingshuMenu(collection,collectionId);
                        }
                    });
                }
            }
        });
        return headerView;
    }

    private void toDownload() {
        Handler main = new Handler();
        int count = 0;
        for (TataActicle item : items) {
            if (item.isListen()) {
                final ListenActicle listenActicle = BeanConverter.toBean(ListenActicle.class, (Map) item.getTarget());
                String listenMp3 = listenActicle.getMp3path();
                boolean find = ListenDataMan.getListenDataMan().containDownloadListen(listenActicle);
                if (ListenDataMan.isExistFile(listenMp3)) {
                    if (!find) {
                        ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
                    }
                } else {
                    ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DownloadUtils.cacheFile(listenActicle, NewTataCollectionDetailActivity.this);
                            DownloadMgr.getAdAppMgr().startListenDownload(NewTataCollectionDetailActivity.this, listenActicle);
                        }
                    }, count * 100);
                    count++;
                }
            }
        }
        if (count < 1) {
            ToastUtil.show("暂无文件可以下载");
        } else {
            ToastUtil.show(count + "个文件已加入我的下载队列");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tata_menu_detail);
        collection = (TataActicle)this.getIntent().getSerializableExtra("collection");

        mListView = (EListView) findViewById(R.id.xListView);
        mAdapter = new CommentAdapter(this, list, handler);
        View headerView = getHeaderView(mListView);
        mListView.addHeaderView(headerView);

        // Pull-down refresh is handled by the surrounding SwipeRefreshLayout, so the list only
        // keeps its load-more footer.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color, R.color.main_color,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        descText = (CollapsibleTextView) findViewById(R.id.descText);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two list rows come before the first comment, so row 2 maps to comment
                // 0. Header rows give a negative index and are ignored.
                int rPosition = position - 2;
                if(rPosition >= 0)
                    handler.sendMessage(handler.obtainMessage(10, rPosition));
            }
        });

        //长按评论 回复
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                int rPosition = position - 2;
                // Returning false for header rows or a missing comment leaves the long press
                // unconsumed, so no dialog opens.
                if (rPosition < 0 || rPosition >= list.size()) {
                    return false;
                }
                final Comment comment = list.get(rPosition);
                if (comment == null) {
                    return false;
                }

                List<String> options = new ArrayList<String>();
                options.add("回复");
                ListDialog dialog = new ListDialog(NewTataCollectionDetailActivity.this, options);
                dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void click(int i, String tag) {
                        if (i == 0) {
                            String pjText = "回复" + comment.getFromLabel()+ "：";
                            // The reply editor gets the comment's own target, source, title and
                            // id, and the "reply to" prefix as its initial text.
                            new CommentEditor(NewTataCollectionDetailActivity.this, comment.getTargetId(), comment.getSource(), comment.getTargetTitle(), String.valueOf(comment.getId()), pjText, pjText).show(view, 0, 0, 0);
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });

        findViewById(R.id.commentIconBtn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLauncher.launch(NewTataCollectionDetailActivity.this, collection.getId(), collection.getTitle(), "menu");
            }
        });
        final View addCommentBtn = findViewById(R.id.addCommentBtn);
        addCommentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new top-level comment targets this collection under the source "menu", the
                // same source used when querying comments.
                new CommentEditor(NewTataCollectionDetailActivity.this, String.valueOf(collection.getId()), "menu", collection.getTitle()).show(addCommentBtn, 0, 0, 0);
            }
        });
        commentBtn = (TextView) findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLauncher.launch(NewTataCollectionDetailActivity.this, collection.getId(), collection.getTitle(), "menu");
            }
        });
        initData();
        initPubishView("book");
        publishView.setVisibility(View.GONE);
        refreshCommentNum();
    }

    /**
     * Shows the summary string returned for this collection's "menu" comments as the comment
     * button's text; a failure leaves the text unchanged.
     */
    private void refreshCommentNum(){
        CommentDataMan.getInstance().queryCommentSummary(collection.getId(), "menu", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object from, String res) {

            }

            @Override
            public void onComplete(Object from, Object to) {
                String res = (String) to;
                commentBtn.setText("" + res);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    private void loadQueryMore(){
        // Requests 20 comments starting at page * 20, so page 2 asks for comments 40 to 59. Both
        // callbacks stop the swipe spinner and the footer's loading state.
        CommentDataMan.getInstance().queryCommentsPage(collection.getId(), "menu", page * 20, 20, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object from, String res) {
                try {
                    mSwipeLayout.setRefreshing(false);
                } catch (Exception e ){

                }
                mListView.stopLoading();
            }

            @Override
            public void onComplete(Object from, Object to) {
                List<Comment> res = (List<Comment>) to;
                // A null result changes nothing. The page counter only advances while the list
                // holds comments, so an empty first result is asked for again at offset 0. An
                // empty page turns off load-more until onRefresh turns it back on; a short but
                // non-empty page leaves it on.
                if(res != null){
                    list.addAll(res);
                    mAdapter.notifyDataSetChanged();
                    if(list.size() > 0){
                        commentHeader.setVisibility(View.VISIBLE);
                        page++;
                    }else{
                        commentHeader.setVisibility(View.GONE);
                    }
                    if(res.size() < 1)
                        mListView.setPullLoadEnable(false);
                }
                mSwipeLayout.setRefreshing(false);
                mListView.stopLoading();
            }
        });
    }

    /**
     * Empties the shared comment list and redraws it.
     */
    public void clearData() {
        list.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the given comments after the ones already shown; null or empty input changes
     * nothing.
     */
    public void refreshPullDataAtHead(List<Comment> list) {
        if (list != null && list.size() >= 1) {
            this.list.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces all shown comments with the given ones; null or empty input keeps the current list
     * rather than clearing it.
     */
    public void refreshPullData(List<Comment> list) {
        if (list != null && list.size() >= 1) {
            this.list.clear();
            this.list.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless the collection and its id are set. A missing category shows as empty
     * text, and a missing subtitle is replaced by a placeholder description. The view count is
     * shown with a downloads suffix.
     */
    public void refreshBookDetailInfo(){
        if(collection != null && collection.getId() != null){
            if(!TextUtils.isEmpty(collection.getTitle())){
                titleText.setText(collection.getTitle());
                // the publish bar's comments carry the screen's title as their target's title
                setTitle(collection.getTitle());
            }
            downloadText.setText(collection.getViewTimes() + "次下载");
            String catagoryName = "";
            if(!TextUtils.isEmpty(collection.getTypeName())){
                catagoryName = collection.getTypeName();
            }
            mainCatagoryText.setText(catagoryName);
            String markdown = "暂无介绍";
            if(!TextUtils.isEmpty( collection.getSubtitle())){
                markdown = collection.getSubtitle();
            }
            descText.setText(markdown, TextView.BufferType.NORMAL);
        }
    }

    /**
     * The cover is only opened full-screen when its URL starts with "http", in any letter case; an
     * empty URL ignores the tap. The bookshelf button starts in the look that matches the stored
     * favorite state, with the same styles the click handler switches between.
     */
    public void initData(){

        if(!TextUtils.isEmpty(collection.getTitle())){
            titleText.setText(collection.getTitle());
        }
        ImageLoader.display(mainImage, collection.getImgUrl());
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(NewTataCollectionDetailActivity.this.collection.getImgUrl()))
                {
                    return;
                }
                if(NewTataCollectionDetailActivity.this.collection.getImgUrl().toLowerCase().startsWith("http"))
                ImageViewerLauncher.open(NewTataCollectionDetailActivity.this,NewTataCollectionDetailActivity.this.collection.getImgUrl());
            }
        });
        final String collectionId = String.valueOf(collection.getId());
        if(!TingshuDataMan.getDataMan().isFavor(collectionId)){
            saveBtn.setBackgroundResource(R.drawable.btn_round_bg_tushu_unsave);
            saveBtn.setTextColor(getResources().getColor(R.color.main_color));
            saveBtn.setText("加入书架");
        }else{
            saveBtn.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            saveBtn.setTextColor(getResources().getColor(R.color.white));
            saveBtn.setText("移除书架");
        }
        refreshBookDetailInfo();
    }

    @Override
    public void commentOkListener(){
        page = 0;
        list.clear();
        mAdapter.notifyDataSetChanged();
        loadQueryMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst limits this initial load to the first resume, so coming back from another screen
        // keeps the loaded comments and scroll position.
        if(isFirst){
            isFirst = false;
            loadMenus();
            page = 0;
            list.clear();
            loadQueryMore();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on because an earlier empty page may have turned it off.
        page = 0;
        this.list.clear();
        mAdapter.notifyDataSetChanged();
        mListView.setPullLoadEnable(true);
        loadQueryMore();
    }

    @Override
    public String getTargetId() {
        return String.valueOf(collection.getId());
    }

    @Override
    public String getSource() {
        return "menu";
    }

}
