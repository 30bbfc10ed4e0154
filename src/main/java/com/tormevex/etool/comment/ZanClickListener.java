/*
 * Toggles the like on one comment when clicked: the local count, the icon and the text colour
 * change at once, then CommentDataMan sends the like or the unlike. Whether the comment is liked
 * now is read from CommentDataMan.isUpped by the comment id.
 */
package com.tormevex.etool.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.listen.Comment;

/**
 * Likes a comment, or takes the like back; the icon and the count change at once.
 */
class ZanClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final Comment comment;
    private final ImageView zanImage;
    private final TextView zanText;

    ZanClickListener(CommentAdapter adapter, Comment comment, ImageView zanImage, TextView zanText) {
        this.adapter = adapter;
        this.comment = comment;
        this.zanImage = zanImage;
        this.zanText = zanText;
    }

    public void onClick(View v) {
        String id = String.valueOf(comment.getId());
        if (CommentDataMan.getInstance().isUpped(id)) {
            // The count never goes below 0, e.g. a count of 0 stays 0.
            comment.setUps(Math.max(0, comment.getUps() - 1));
            zanImage.setImageResource(R.drawable.zan_blur);
            zanText.setTextColor(0xffaaaaaa);
            CommentDataMan.getInstance().unlikeComment(id);
        } else {
            comment.setUps(comment.getUps() + 1);
            zanImage.setImageResource(R.drawable.zan);
            zanText.setTextColor(0xffBE1029);
            CommentDataMan.getInstance().likeComment(id);
        }
        // The count shown is the local one, updated before any reply from the server.
        zanText.setText(String.valueOf(comment.getUps()));
    }
}
