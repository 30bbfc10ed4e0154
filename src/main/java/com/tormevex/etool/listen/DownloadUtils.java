package com.tormevex.etool.listen;

import android.content.Context;

/**
 * Keeps an article for listening offline.
 */
public class DownloadUtils {

    /** Keeps the article itself; its recording is downloaded by DownloadMgr. */
    public static void cacheFile(ListenActicle acticle, Context context) {
        ListenDataMan.getListenDataMan().saveCacheListenActicle(acticle);
    }
}
