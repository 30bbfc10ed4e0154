/*
 * A background task that reports one listen of an article to the stat tracker, keyed by the
 * article id as a string.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.xgnyy.ListenStatTracker;

class SaveListenActicleTask implements BackgroundExecutor.BackgroundTask {
    final ListenerPowerBrowserDataListener owner;

    SaveListenActicleTask(ListenerPowerBrowserDataListener o, ListenActicle acticle) {
        this.owner = o;
        this.acticle = acticle;
    }

    /**
     * Holds the article captured at construction, so the report names the one just loaded even if
     * browser.news later changes.
     */
    private final ListenActicle acticle;


    @Override
    public void background() {
        ListenStatTracker.getInstance().trackListen(String.valueOf(acticle.getId()));
    }
}
