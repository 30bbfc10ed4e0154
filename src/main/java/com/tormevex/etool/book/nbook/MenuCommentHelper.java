/*
 * Finds the chapter at the reader's current index and opens a comment editor on it, anchored to
 * the reader's current web view.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.comment.CommentEditor;

/**
 * Writes a comment on the chapter being read.
 */
public class MenuCommentHelper {

    public static void show(String parentId, String hint, String text, Book book, Activity activity,
                            NewBookBrowserActivity reader, CommentEditor.NoteShareListener listener) {
        BookChapter chapter = book.chapterByIndex(reader.currentChapterIndex);
        // The chapter number, as text, keys the comment, and an empty parentId is passed on as
        // null.
        new CommentEditor(activity, String.valueOf(chapter.getChapter()), "bookchapter", chapter.getName(),
                parentId.length() == 0 ? null : parentId, hint, text).show(reader.currentWebView, 0, 0, 0);
    }
}
