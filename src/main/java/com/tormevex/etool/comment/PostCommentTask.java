/*
 * Runnable that SubmitCommentTask posts to the activity's comment handler after uploading. It
 * submits the comment, now carrying the uploaded media URLs, through the activity's postBean.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.listen.Comment;

class PostCommentTask implements Runnable {
    final SubmitCommentTask owner;
    private final Comment comment;

    PostCommentTask(SubmitCommentTask owner, Comment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    public void run() {
        owner.activity.postBean(this.comment);
    }
}
