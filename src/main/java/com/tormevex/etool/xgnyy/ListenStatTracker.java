/*
 * An eagerly created singleton that reports a listen by passing the article id and the event name
 * listen to MonitorDataMan's transfer.
 */
package com.tormevex.etool.xgnyy;

import com.tormevex.etool.monitor.MonitorDataMan;

/**
 * Reports each listen of an article.
 */
public class ListenStatTracker {

    private static final ListenStatTracker tracker = new ListenStatTracker();

    public static ListenStatTracker getInstance() {
        return tracker;
    }

    public void trackListen(String articleId) {
        MonitorDataMan.getDataMan().transfer(articleId, "listen");
    }
}
