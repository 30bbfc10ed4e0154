/*
 * Runs work on a single cached thread pool shared by all callers. A plain task simply runs there.
 * For a Callback, getInput runs there and its result is posted through the given Handler to
 * onResult.
 */
package com.tormevex.etool.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared pool of background threads.
 */
public class BackgroundExecutor {

    public interface BackgroundTask {
        void background();
    }

    /**
     * getInput runs in the background; onResult gets its value through the handler.
     */
    public interface Callback {
        Object getInput();

        void onResult(Object result);
    }

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy, so tasks do not
     * wait in line behind each other.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(final BackgroundTask task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                task.background();
            }
        });
    }

    /**
     * onResult runs on the handler's thread. If getInput throws, nothing is posted, and onResult
     * is never called.
     */
    public static void execute(final Callback callback, final Handler handler) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Object input = callback.getInput();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(input);
                    }
                });
            }
        });
    }
}
