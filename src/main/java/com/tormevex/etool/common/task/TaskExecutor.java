/*
 * Runs one HttpTask over each of several requests on a thread from a shared cached pool; execute
 * returns at once.
 */
package com.tormevex.etool.common.task;

import com.tormevex.etool.common.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs HTTP tasks on a shared pool of background threads.
 */
public class TaskExecutor {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(final HttpTask task, final HttpUriRequest[] requests) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Requests run one after another, in array order, on the same thread; if task.run
                // throws, the remaining requests are not run.
                for (HttpUriRequest request : requests) {
                    task.run(request);
                }
            }
        });
    }
}
