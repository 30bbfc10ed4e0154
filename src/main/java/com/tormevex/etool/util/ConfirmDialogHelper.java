/*
 * Shows an alert dialog with a title, a message, a confirm button and a cancel button. Either
 * button closes it, and only the confirm button runs onOk.
 */
package com.tormevex.etool.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with a yes and a no; yes runs the listener.
 */
public class ConfirmDialogHelper {

    public static void showConfirmDialog(String title, String msg, String ok, String cancel, Activity activity,
                                         final View.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is given a null view, so it must not use its argument.
                        onOk.onClick(null);
                    }
                }).setNegativeButton(cancel, null).show();
    }
}
