/*
 * Shows one baike article: a header with its title and WebView page sits above a ListView of its
 * latest comments. onCreate reads the BaikeActicle extra "news", builds the header, attaches the
 * CommentAdapter over the shared comments list, sets up the publish bar for source "baike", and
 * starts loadComments. The handler given to the adapter turns a message whose what is 10 and whose
 * obj is a row position into a reply prefix in the publish bar.
 */
package com.tormevex.etool.baike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentAdapter;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.comment.SuperCommentActivity;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A baike article ("news"): its page, then its comments. The header's comment row opens all the
 * comments; a tap on a comment starts a reply in the publish bar.
 */
public class BaikeDetailActivity extends SuperCommentActivity {

    BaikeActicle news;
    ListView commentList;
    /**
     * Shared with the adapter by reference; loadComments replaces its contents in place so the
     * adapter keeps seeing the same list.
     */
    final List<Comment> comments = new ArrayList<Comment>();
    CommentAdapter adapter;
    TextView commentHeaderText;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                int position = (Integer) msg.obj;
                // The position comes from the message, so it is checked against the current list;
                // a position left over from before a reload is ignored rather than throwing.
                if (position >= 0 && position < comments.size()) {
                    publishView.setText("回复" + comments.get(position).getFromLabel() + " : ");
                    publishView.showInput();
                }
            }
        }
    };

    /** Opens the article of that id, its page on the server. */
    public static void open(Long id, Activity activity) {
        // Only the landpage URL, built from the id, carries data; the title and image are empty
        // and followRead is false, so onCreate shows an empty title.
        BaikeActicle news = new BaikeActicle(id, "", "", URLS.TATAERAAPI_URL + "h=BaikeDetailHandler&id=" + id, false);
        activity.startActivity(new Intent(activity, BaikeDetailActivity.class).putExtra("news", news));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baike_detail);
        news = (BaikeActicle) getIntent().getSerializableExtra("news");
        setTitle(news.getTitle());
        commentList = (ListView) findViewById(R.id.commentList);
        // Inflated with commentList as its parent but not attached, so addHeaderView below can
        // place it as the list's first row.
        View header = LayoutInflater.from(this).inflate(R.layout.baike_detail_head, commentList, false);
        ((TextView) header.findViewById(R.id.titleText)).setText(news.getTitle());
        ((WebView) header.findViewById(R.id.webView)).loadUrl(HttpTask.resolve(news.getLandpage()));
        commentHeaderText = (TextView) header.findViewById(R.id.commentHeaderText);
        commentList.addHeaderView(header);
        adapter = new CommentAdapter(this, comments, handler);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));
        initPubishView("baike");
        loadComments();
    }

    private void loadComments() {
        CommentDataMan.getInstance().queryLatestComments(news.getId(), "baike", new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                // result is expected to be an Object[] holding the comment list at index 0 and the
                // total count at index 1; a count of 12 shows "评论 (12)".
                Object[] listAndCount = (Object[]) result;
                comments.clear();
                comments.addAll((List<Comment>) listAndCount[0]);
                adapter.notifyDataSetChanged();
                commentHeaderText.setText("评论 (" + listAndCount[1] + ")");
            }

            // A failed load leaves the current comments and the header text as they were.
            @Override
            public void onFail(Object tag, String error) {
            }
        });
    }

    @Override
    public void commentOkListener() {
        loadComments();
    }

    @Override
    public String getTargetId() {
        return String.valueOf(news.getId());
    }

    @Override
    public String getSource() {
        return "baike";
    }
}
