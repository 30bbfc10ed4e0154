/*
 * When a row in the received-comments list is tapped, opens the commented target by passing the
 * comment's target id and the activity's source to CommentLauncher.open.
 */
package com.tormevex.etool.comment;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.listen.Comment;

class ToMyCommentItemClickListener implements AdapterView.OnItemClickListener {
    final ToMyCommentActivity activity;

    ToMyCommentItemClickListener(ToMyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = activity.comments.get(position);
        if (comment != null) {
            try {
                // If opening throws NumberFormatException, the tap has no effect.
                CommentLauncher.open(comment.getTargetId(), activity.source);
            } catch (NumberFormatException e) {
            }
        }
    }
}
