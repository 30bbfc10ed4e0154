/*
 * Reuses the whole choice screen and then puts reading handlers on the web view's page events and
 * on the right/wrong box.
 */
package com.tormevex.etool.tiku;

import android.os.Bundle;
import android.webkit.WebView;

import com.tormevex.etool.R;

/**
 * Reading questions: the choice screen with the reading listeners.
 */
public class ReadingActivity extends ChoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A view keeps only one WebViewClient and one check listener, so setting them after
        // super.onCreate replaces any that the parent set.
        super.onCreate(savedInstanceState);
        ((WebView) findViewById(R.id.webView)).setWebViewClient(new ReadingWebViewClient(this));
        autoRightWrong.setOnCheckedChangeListener(new ReadingCheckListener(this));
    }
}
