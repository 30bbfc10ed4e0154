/*
 * Handles the batch download button on the catalog screen. It asks the user to confirm downloading
 * the whole book. On confirm it shows a waiting toast and passes the activity's book to the
 * download manager to cache.
 */
package com.tormevex.etool.book;

import android.view.View;

import com.tormevex.etool.book.data.BookDownloadDataMan;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.view.ConfirmDialog;

class BatchDownloadClickListener implements View.OnClickListener {
    final BookCatelogActivity activity;
    BatchDownloadClickListener( BookCatelogActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ConfirmDialog dialog = new ConfirmDialog( activity, "批量下载", "你确定要下载整本书吗?");
        dialog.setConfirmHandler(new com.tormevex.etool.view.ConfirmDialog.ConfirmHandler() {
            public void handle() {
                ToastUtil.show("正在下载，请稍等");
                BookDownloadDataMan.getBookDataMan().cacheAllBook(activity.book);
            }
        });
        dialog.show();
    }
}
