/*
 * Routes taps on the comment list of a detail screen. The row just above the first comment opens
 * the comment screen for the current news item, through the follow-read variant when the item asks
 * for it. Any other row is posted to the activity's handler as message 10 with its comment index.
 */
package com.tormevex.etool.baike;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.CommentLauncher;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final BaikeDetailActivity activity;

    CommentItemClickListener(BaikeDetailActivity baikeDetailActivity) {
        activity = baikeDetailActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns the position into a comment index. For example, with
        // two headers, position 1 becomes -1 and position 2 becomes 0.
        position -= activity.commentList.getHeaderViewsCount();
        if (position == -1) {
            if (activity.news.followRead())
                CommentLauncher.launchFollowRead(activity, activity.news.getId(), activity.news.getTitle(),
                      "baike");
            else
                CommentLauncher.launch(activity, activity.news.getId(), activity.news.getTitle(),
                      "baike");
        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(10, position));
        }
    }
}
