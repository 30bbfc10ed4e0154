package com.tormevex.etool.listen;

import android.app.Activity;

/**
 * Opens a listening article by its id, in the listen browser.
 */
public class ListenerBrowserTabForwardHelper {

    public static void openById(Long id, Activity activity) {
        ListenDataMan.getListenDataMan().listArticle(id, new ListenArticleOpener(activity));
    }
}
