/*
 * Shows a refreshable list of comments queried for the signed-in user by open id and login type,
 * limited by the source from the intent. Without a signed-in user it opens the login screen and
 * finishes before any layout is set. Taps go to ToMyCommentItemClickListener and query results to
 * ToMyCommentLoadListener, both given this activity with its comments, adapter and views.
 */
package com.tormevex.etool.comment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to the signed-in user's comments; a tap opens what was commented on.
 */
public class ToMyCommentActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {

    final List<Comment> comments = new ArrayList<Comment>();
    String source;
    CommentAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserDataMan.getUserDataMan().getUser() == null) {
            UserForwardHelper.toThirdLoginActivity(this);
            finish();
            return;
        }
        setContentView(R.layout.to_my_comment);
        source = getIntent().getStringExtra("source");
        // A missing extra becomes the empty string, so the query never gets a null source.
        if (source == null) {
            source = "";
        }
        adapter = new CommentAdapter(this, comments, null);
        ListView list = (ListView) findViewById(R.id.topicList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ToMyCommentItemClickListener(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        loadingView = findViewById(R.id.loadingView);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The user is read again on each refresh and not kept from onCreate.
        User user = UserDataMan.getUserDataMan().getUser();
        CommentDataMan.getInstance().queryToMyComments(user.getOpenId(), user.getLoginType(), source,
                new ToMyCommentLoadListener(this));
    }
}
