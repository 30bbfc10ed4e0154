/*
 * A singleton that records when listening last happened, as the preference listen_recent_time in
 * milliseconds since the epoch.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * When listening last happened.
 */
public class RecentDataMan extends SuperDataMan {

    private static RecentDataMan dataMan;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RecentDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RecentDataMan();
        }
        return dataMan;
    }

    public void saveListenRecent() {
        savePref("listen_recent_time", System.currentTimeMillis());
    }
}
