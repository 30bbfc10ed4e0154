package com.tormevex.etool.comment;

import com.tormevex.etool.listen.Comment;

/**
 * Told of each comment posted on the target it was registered for.
 */
public interface CommentCallback {
    void onComment(Comment comment);
}
