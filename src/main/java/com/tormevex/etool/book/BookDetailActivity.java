/*
 * Opens a book's detail screen from its id alone. A book found in BookDataMan's cache is forwarded
 * at once through BookForwardHelper. Otherwise the book is pulled from the server and forwarded on
 * success, and a failure only shows a toast.
 */
package com.tormevex.etool.book;

import android.app.Activity;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.nbook.NoadLoadListener;
import com.tormevex.etool.util.ToastUtil;

/**
 * A book's detail, opened by the book's id: the kept book, or the server's.
 */
public class BookDetailActivity extends NewBookDetailActivity {

    public static void openBookDetail(Long bookId, final Activity activity) {
        Book book = BookDataMan.getBookDataMan().getCacheBook(bookId);
        if (book != null) {
            BookForwardHelper.toBookDetailActivity(activity, book);
            // Returning here keeps a cached book from also being pulled.
            return;
        }
        BookDataMan.getBookDataMan().pullBookByBookId(bookId, new NoadLoadListener() {
            public void success(Object loaded) {
                BookForwardHelper.toBookDetailActivity(activity, (Book) loaded);
            }

            public void fail(String error) {
                ToastUtil.show("加载错误");
            }
        });
    }
}
