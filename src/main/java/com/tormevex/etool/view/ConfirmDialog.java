/*
 * Wraps an AlertDialog.Builder whose positive and negative buttons call the confirm and cancel
 * handlers. Handlers are read when a button is tapped, not when the dialog is built, so they may
 * be set after construction as long as it is before the tap; an unset handler leaves its button
 * only closing the dialog.
 */
package com.tormevex.etool.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A question with 确定 and 取消; each answer runs its handler, when one is set.
 */
public class ConfirmDialog {

    public interface ConfirmHandler {
        void handle();
    }

    private final AlertDialog.Builder builder;
    private ConfirmHandler confirmHandler;
    private ConfirmHandler cancelHandler;

    public ConfirmDialog(Activity activity, String title, String msg) {
        builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmHandler != null) {
                            confirmHandler.handle();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelHandler != null) {
                            cancelHandler.handle();
                        }
                    }
                });
    }

    public void setConfirmHandler(ConfirmHandler handler) {
        this.confirmHandler = handler;
    }

    public void setCancelHandler(ConfirmHandler handler) {
        this.cancelHandler = handler;
    }

    public void show() {
        // Builder.show makes a new dialog on each call, so calling it twice shows two dialogs
        // sharing these handlers.
        builder.show();
    }
}
