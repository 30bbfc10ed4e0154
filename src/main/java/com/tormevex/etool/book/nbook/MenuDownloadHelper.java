/*
 * Builds a confirm dialog whose handler, run on confirmation, shows a waiting toast and passes the
 * book to BookDownloadDataMan.cacheAllBook.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.view.View;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDownloadDataMan;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.view.ConfirmDialog;

/**
 * Downloads the whole book, once the reader confirms.
 */
public class MenuDownloadHelper {

    /**
     * book is final so that the anonymous handler can still read it when the dialog is confirmed
     * later.
     */
    public static void show(final Book book, View.OnClickListener owner, Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity, "批量下载", "你确定要下载整本书吗?");
        dialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
            public void handle() {
                ToastUtil.show("正在下载，请稍等");
                BookDownloadDataMan.getBookDataMan().cacheAllBook(book);
            }
        });
        dialog.show();
    }
}
