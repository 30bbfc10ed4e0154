/*
 * Offers a dialog of close-timer choices. Picking one cancels any pending stop and stores the stop
 * time through SystemSettingDataMan; for a non-zero choice it also posts a stop to the main thread
 * after that delay.
 */
package com.tormevex.etool.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.etool.listen.ListenMgr;

/**
 * The close timer: listening stops after the minutes chosen.
 */
public class TimerSettingUtils {

    /**
     * Indexed by the dialog's item position, so it has to stay in step with the four labels.
     */
    private static final int[] MINUTES = {0, 15, 30, 60};
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable, which lets removeCallbacks cancel an earlier timer; when it runs,
     * it stops listening and clears the stored time.
     */
    private static final Runnable stop = new Runnable() {
        public void run() {
            ListenMgr.stop();
            SystemSettingDataMan.getDataMan().setSettingCloseTime(0);
        }
    };

    public static void showTimerSettingDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("定时关闭").setItems(new String[]{"不开启", "15分钟", "30分钟", "60分钟"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, item 1 gives 15 × 60000 = 900000 ms.
                        long delay = MINUTES[which] * 60000L;
                        handler.removeCallbacks(stop);
                        // Choosing "不开启" stores 0, which SystemSettingDataMan reads as no timer.
                        SystemSettingDataMan.getDataMan().setSettingCloseTime(delay == 0 ? 0 : System.currentTimeMillis() + delay);
                        if (delay > 0) {
                            handler.postDelayed(stop, delay);
                        }
                    }
                }).show();
    }
}
