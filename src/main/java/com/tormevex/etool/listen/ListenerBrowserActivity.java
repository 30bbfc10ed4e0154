/*
 * Shows one listening article's text in a full-screen WebView. openById starts this activity with
 * the article id as an extra. onCreate asks ListenDataMan for the article with that id. When the
 * answer arrives, it sets the title and loads the decoded content as HTML.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ContentCodec;

/**
 * A listening article, opened by its id: its text.
 */
public class ListenerBrowserActivity extends EToolActivity {

    WebView webView;

    public static void openById(Long id, Activity activity) {
        activity.startActivity(new Intent(activity, ListenerBrowserActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // A missing extra yields id 0. The result is cast to ListenActicle, so listArticle must
        // complete with that type.
        ListenDataMan.getListenDataMan().listArticle(getIntent().getLongExtra("id", 0), new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                ListenActicle acticle = (ListenActicle) result;
                setTitle(acticle.getTitle());
                webView.loadDataWithBaseURL("", ContentCodec.decode(acticle.getContent()), "text/html", "utf-8", null);
            }

            public void onFail(Object tag, String error) {
            }
        });
    }
}
