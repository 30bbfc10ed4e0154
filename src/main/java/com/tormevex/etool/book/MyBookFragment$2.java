package com.tormevex.etool.book;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.db.BookHSQLDataMan;
import com.tormevex.etool.view.ConfirmDialog;

/**
 * Long-press handler for saved books. It asks for confirmation, deletes the favourite, and then
 * reloads the fragment's list.
 */
class MyBookFragment$2 implements AdapterView.OnItemLongClickListener {
    final BookFavorIndexFragment fragment;

    MyBookFragment$2(BookFavorIndexFragment mybookfragment) {

        this.fragment = mybookfragment;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // i indexes fragment.books directly, so list positions must match that list one to one.
        final Book book = fragment.books.get(i).getBook();
        boolean flag;
        if (book == null) {
            // Returning false for a null entry leaves the press unconsumed. Returning true marks
            // it handled once the dialog is shown.
            flag = false;
        } else {
            ConfirmDialog confirmdialog = new ConfirmDialog(fragment.getActivity(), "删除图书", "你确定要删除此收藏吗?");
            confirmdialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {

                public void handle() {
                    BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                    fragment.reloadData();
                }

            });
            confirmdialog.show();
            flag = true;
        }
        return flag;
    }
}
