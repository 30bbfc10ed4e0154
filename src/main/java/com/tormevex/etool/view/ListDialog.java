/*
 * Shows the strings as an AlertDialog list; a tap passes the listener the index and the string at
 * that index in the list. The listener is looked up at tap time, so one set after show still gets
 * the choice, and with none a tap only closes the dialog.
 */
package com.tormevex.etool.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A dialog listing choices; a tap tells the listener which one.
 */
public class ListDialog {

    public interface ItemClickListener {
        void click(int index, String text);
    }

    private final Context context;
    private final List<String> items;
    private ItemClickListener listener;

    public ListDialog(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.click(which, items.get(which));
                }
            }
        }).show();
    }
}
