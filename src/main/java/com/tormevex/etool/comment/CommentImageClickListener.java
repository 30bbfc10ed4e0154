/*
 * Opens the image of one comment in the image viewer, using the context held by the adapter that
 * made this listener.
 */
package com.tormevex.etool.comment;

import android.view.View;

import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.ui.imageviewer.ImageViewerLauncher;

/**
 * Opens a comment's image in the image viewer.
 */
class CommentImageClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final Comment comment;

    CommentImageClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        ImageViewerLauncher.open(adapter.context, comment.getImgUrl());
    }
}
