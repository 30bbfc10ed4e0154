/*
 * WebViewClient for ReadingActivity with default behaviour: onPageFinished only calls the
 * superclass, and the activity field is not read here.
 */
package com.tormevex.etool.tiku;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReadingWebViewClient extends WebViewClient {
    final ReadingActivity activity;
    
    ReadingWebViewClient(ReadingActivity activity) {
        this.activity = activity;
    }
    
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    }
}
