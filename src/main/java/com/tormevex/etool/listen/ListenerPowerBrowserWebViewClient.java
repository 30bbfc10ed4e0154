/*
 * Reacts to the browser's web view events, doing real work only when a page finishes loading. At
 * that point it stops the refresh animation, hides the refresh indicator, runs the browser's
 * initial setup on the view, reapplies the Chinese and font settings, and then injects body
 * padding.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.video.listen.VideoListenerPowerBrowser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ListenerPowerBrowserWebViewClient extends WebViewClient {
    final VideoListenerPowerBrowser browser;

    public ListenerPowerBrowserWebViewClient(VideoListenerPowerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browser.rocketAnimation.stop();
        browser.refreshDrawable.setVisibility(View.GONE);
        browser.loadInitial(view);
        browser.refreshChineseSwitch();
        browser.refreshFontSize();
        // A javascript: URL runs the script inside the loaded page; the trailing void 0 makes it
        // evaluate to undefined so the page is not replaced by the result.
        browser.mWebView.loadUrl("javascript:document.body.style.padding=\"20px\"; void 0");
    }
}
