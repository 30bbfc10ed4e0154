package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * Clears the local like flag once the unlike has gone through.
 */
class UnlikeCompleteListener implements HttpModuleHandleListener {
    final CommentDataMan owner;
    private final String commentId;

    UnlikeCompleteListener(CommentDataMan owner, String commentId) {
        this.owner = owner;
        this.commentId = commentId;
    }

    public void onComplete(Object tag, Object object) {
        owner.cancelUp(commentId);
    }

    public void onFail(Object oldTag, String tips) {
    }
}
