package com.tormevex.etool.book.nbook;

import android.app.Activity;

import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.book.NewBookDetailActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;

/**
 * The reader's routes out: the book's comments and its detail.
 */
public class NBookHelper {

    /** When a menu of the reader was last used. */
    static long lastSelectPageTime;

    public static void setLastSelectPageTime(long time) {
        lastSelectPageTime = time;
    }

    public static void toCommentList(Activity activity, Book book) {
        CommentLauncher.launch(activity, book.getId(), book.getTitle(), "book");
    }

    public static void toIndexActivity(Activity activity, Long bookId) {
        NewBookDetailActivity.openBookDetail(BookDataMan.getBookDataMan().getCacheBook(bookId), activity);
    }
}
