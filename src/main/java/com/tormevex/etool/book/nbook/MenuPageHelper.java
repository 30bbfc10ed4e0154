/*
 * Shows one label per page and reports the chosen page's zero-based index to the listener.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tormevex.etool.book.data.Book;

/**
 * The page picker of the reader: the pages of the chapter, the current one checked.
 */
public class MenuPageHelper {

    public static void show(Book book, View.OnClickListener owner, Activity activity, double currentPage, int total,
                            final ZListener<Integer> listener) {
        String[] pages = new String[total];
        for (int i = 0; i < total; i++) {
            // Labels count from 1, while the indexes stay zero-based: total 3 gives 第1页 to 第3页 for
            // indexes 0 to 2.
            pages[i] = "第" + (i + 1) + "页";
        }
        new AlertDialog.Builder(activity).setTitle(book.getTitle())
                .setSingleChoiceItems(pages, (int) currentPage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onResult(which);
                    }
                }).show();
    }
}
