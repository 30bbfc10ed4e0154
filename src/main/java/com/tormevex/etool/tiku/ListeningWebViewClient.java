/*
 * Keeps the activity it serves and changes none of WebViewClient's defaults.
 */
package com.tormevex.etool.tiku;

import android.webkit.WebViewClient;

class ListeningWebViewClient extends WebViewClient {
    final ListeningActivity activity;

    ListeningWebViewClient(ListeningActivity activity) {
        this.activity = activity;
    }
}
