/*
 * Renders the article held by the hosting ListenerBrowserTabActivity in a WebView with JavaScript
 * on, next to a label that says whether the article is a favourite. While its view exists, the
 * static listenBrowserFragment points to this fragment, so other code in the package can call
 * refreshCatchBtn, openChinese and closeChinese on the page now shown. Chinese lines are shown or
 * hidden by running a script that sets the display of every element with class china.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ContentCodec;

/**
 * The article's page in the listen browser, with its Chinese lines shown or hidden by the
 * setting, and its favourite mark.
 */
public class ListenerBrowserFragment extends Fragment {

    static ListenerBrowserFragment listenBrowserFragment;
    /**
     * The %s takes a CSS display value: "block" shows the lines and "none" hides them.
     */
    private static final String CHINESE_LINES = "javascript:(function(){var e=document.querySelectorAll('.china');"
            + "for(var i=0;i<e.length;i++){e[i].style.display='%s';}})()";

    WebView webView;
    TextView catchBtn;
    ListenActicle acticle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listener_browser_fragment, container, false);
        // The host must be ListenerBrowserTabActivity, and its acticle field must already be set.
        acticle = ((ListenerBrowserTabActivity) getActivity()).acticle;
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        catchBtn = (TextView) view.findViewById(R.id.catchBtn);
        catchBtn.setText(ListenDataMan.getListenDataMan().containFavor(acticle) ? "已收藏" : "收藏");
        // A null content becomes an empty body rather than being passed to the decoder.
        String content = acticle.getContent() == null ? "" : ContentCodec.decode(acticle.getContent());
        webView.loadDataWithBaseURL("", "<html><body>" + content + "</body></html>", "text/html", "utf-8", null);
        if (!ListenDataMan.getListenDataMan().isChineseSwitch()) {
            // The lines are hidden only when the Chinese switch is off; when it is on, no script
            // is run.
            closeChinese();
        }
        listenBrowserFragment = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listenBrowserFragment = null;
    }

    /** The catch (favourite) was asked for: toggles it and shows its state. */
    void refreshCatchBtn() {
        // The toggle runs before the label is read, so the label shows the state after the change.
        ListenDataMan.getListenDataMan().toggleFavor(acticle);
        catchBtn.setText(ListenDataMan.getListenDataMan().containFavor(acticle) ? "已收藏" : "收藏");
    }

    void openChinese() {
        webView.loadUrl(String.format(CHINESE_LINES, "block"));
    }

    void closeChinese() {
        webView.loadUrl(String.format(CHINESE_LINES, "none"));
    }
}
