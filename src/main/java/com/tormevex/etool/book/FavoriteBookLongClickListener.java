/*
 * Long-pressing a favorite book in the favorites fragment asks for confirmation, then deletes that
 * favorite from the database and has the fragment reload its list. The listener keeps the fragment
 * so it can reach its books list, its activity for the dialog, and its reload method.
 */
package com.tormevex.etool.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.db.BookHSQLDataMan;
import com.tormevex.etool.view.ConfirmDialog;

class FavoriteBookLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookFavorIndexFragment fragment;

    FavoriteBookLongClickListener(BookFavorIndexFragment fragment) {

        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // position indexes fragment.books directly, so list positions must match that list one to
        // one.
        final Book book = fragment.books.get(position).getBook();
        // Returning false when the row has no book leaves the long press unconsumed, while true
        // marks it handled once the dialog is shown.
        boolean flag;
        if (book == null) {
            flag = false;
        } else {
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(), "删除图书", "你确定要删除此收藏吗?");
            dialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {

                public void handle() {
                    BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                    fragment.reloadData();
                }

            });
            dialog.show();
            flag = true;
        }
        return flag;
    }
}
