package com.tormevex.rtool.tuyatool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.tormevex.etool.dragMenu.SuspendButtonLayout;

/**
 * The doodle's "more" menu: undo, clear, save, note, share and close. A choice is told to the
 * listener by its number from 1; the listener undoes, clears or saves through this helper.
 */
public class DoodleToolHelper {

    private static final String[] ITEMS = {"撤销", "清屏", "保存", "存为笔记", "分享", "关闭"};

    private final Activity activity;
    private final Doodle doodle;
    private SuspendButtonLayout.SuspendButtonListener listener;

    public DoodleToolHelper(Activity activity, Doodle doodle) {
        this.activity = activity;
        this.doodle = doodle;
    }

    public void setSuspendButtonListener(SuspendButtonLayout.SuspendButtonListener listener) {
        this.listener = listener;
    }

    public void showPop() {
        new AlertDialog.Builder(activity).setItems(ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onChildButtonClick(which + 1);
                }
            }
        }).show();
    }

    public void undo() {
        doodle.undo();
    }

    public void clear() {
        doodle.clearMap();
    }

    /** Saves the doodle as a PNG under tatatuya/ on the external storage; returns its path. */
    public String save() {
        String path = Environment.getExternalStorageDirectory() + "/tatatuya/tuya_" + System.currentTimeMillis() + ".png";
        ScreenShotHelper.saveBitmap(activity, doodle.getBitmap(), path);
        return path;
    }
}
