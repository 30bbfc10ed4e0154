/*
 * Posts a short toast to the main looper so any thread can call it; the toast uses FontManager's
 * context, not the caller's.
 */
package com.tormevex.etool.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormevex.etool.FontManager;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtil {

    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FontManager.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
