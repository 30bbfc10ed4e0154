/*
 * Fills the activity's received-comments list from a load result. On success the rows are replaced
 * in reverse order and the adapter is refreshed. Both success and failure stop the refresh
 * indicator and hide the loading view.
 */
package com.tormevex.etool.comment;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;

import java.util.List;

class ToMyCommentLoadListener implements HttpModuleHandleListener {
    final ToMyCommentActivity activity;

    ToMyCommentLoadListener(ToMyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object oldTag, Object obj) {

        List<Comment> data = (List<Comment>) obj;
        if (data != null) {
            activity.comments.clear();
            // Copies from the last element back, so the result order is reversed. For example, a,
            // b, c show as c, b, a. A null result keeps the old rows.
            for (int i = data.size() - 1; i >= 0; i--) {
                activity.comments.add(data.get(i));
            }
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshLayout.setRefreshing(false);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFail(Object oldTag, String tips) {
        try {
            activity.refreshLayout.setRefreshing(false);
            activity.loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
