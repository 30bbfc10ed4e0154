/*
 * Lists the comments of the user whose id arrives in the "userId" extra, which QuanziUtils sets.
 * The list starts empty; when CommentDataMan's query completes, its result is appended to the
 * shared list and the adapter is told to redraw, while a failure leaves the list empty.
 */
package com.tormevex.etool.quanzi;

import android.os.Bundle;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.comment.CommentAdapter;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's page: the comments that user wrote.
 */
public class QuanziIndexActivity extends EToolActivity {

    /**
     * Shared by the adapter and the callback, so whatever is added here is what the list shows.
     */
    final List<Comment> comments = new ArrayList<Comment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        final CommentAdapter adapter = new CommentAdapter(this, comments, null);
        list.setAdapter(adapter);
        CommentDataMan.getInstance().queryMyComments("", "", "", new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                // An unchecked cast: the result has to be a List of Comment.
                comments.addAll((List<Comment>) result);
                adapter.notifyDataSetChanged();
            }

            public void onFail(Object tag, String error) {
            }
        }, getIntent().getStringExtra("userId"));
    }
}
