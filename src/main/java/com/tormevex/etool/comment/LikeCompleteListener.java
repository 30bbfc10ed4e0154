/*
 * Completion listener for a like request. On success it records the comment as liked in
 * CommentDataMan preferences, and on failure it leaves the stored state untouched.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class LikeCompleteListener implements HttpModuleHandleListener {
    final CommentDataMan owner;
    private final String commentId;

    LikeCompleteListener(CommentDataMan owner, String commentId) {
        this.owner = owner;
        this.commentId = commentId;
    }

    public void onComplete(Object tag, Object object) {
        CommentDataMan.getInstance().markUp(commentId);
    }

    public void onFail(Object oldTag, String tips) {
    }
}
