/*
 * Base of the comment screens: it adds a PublishView at the bottom of the content and turns its
 * text into a Comment for the target and source the subclass gives. publish checks for text, a
 * free upload slot and a signed-in user, sets uploadCount, then runs a SubmitCommentTask on a
 * background thread. postBean sends a comment through CommentDataMan with a PublishListener bound
 * to this activity. showLoadingView and dismissLoadingView post their work to the UI thread, so
 * the background task can call them.
 */
package com.tormevex.etool.comment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Base of the screens with comments on one target: a publish bar whose text is uploaded
 * (SubmitCommentTask) and posted (postBean) as a comment of the signed-in user.
 */
public abstract class SuperCommentActivity extends EToolActivity {

    protected PublishView publishView;
    String tips = "评论成功";
    String failTips = "评论失败，请稍后再试";
    /**
     * Above 0 it blocks publish, so a second tap while a post is under way does nothing; publish
     * sets it to 1 and does not reset it.
     */
    int uploadCount;
    Handler commentHandler = new Handler();
    private ProgressDialog loadingView;

    /** Puts the publish bar at the bottom of the screen. */
    protected void initPubishView(String channel) {
        // The parent is android.R.id.content, a FrameLayout, so FrameLayout params with bottom
        // gravity pin the bar to the bottom.
        publishView = new PublishView(this, this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(publishView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void publish(String text) {
        if (TextUtils.isEmpty(text.trim()) || uploadCount > 0) {
            return;
        }
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ToastUtil.show("请先登录，再发表评论");
            UserForwardHelper.toThirdLoginActivity(this);
            return;
        }
        uploadCount = 1;
        // No form fields and no files go with the task; the comment's title is the activity title
        // as text.
        final SubmitCommentTask task = new SubmitCommentTask(this, new HashMap<String, String>(), new File[0],
                new Comment(getTargetId(), getSource(), String.valueOf(getTitle()), null, text));
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void background() {
                // task.run runs off the UI thread.
                task.run();
            }
        });
    }

    void showLoadingView(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call makes a new dialog and keeps only the latest one in loadingView for
                // dismissLoadingView.
                loadingView = ProgressDialog.show(SuperCommentActivity.this, null, msg);
            }
        });
    }

    void dismissLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.dismiss();
                }
            }
        });
    }

    public void postBean(Comment comment) {
        CommentDataMan.getInstance().insertComment(comment, new PublishListener(this));
    }

    /** Called once a comment is posted: the screen shows it. */
    public void commentOkListener() {
    }

    public abstract String getTargetId();

    public abstract String getSource();
}
