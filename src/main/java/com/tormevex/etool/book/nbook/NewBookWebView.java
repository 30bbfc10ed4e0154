/*
 * Every layout rebuilds a whole HTML page from the stored text, CSS and script. So a font or
 * day/night change redraws the same way a new chapter does, except that it keeps the page index.
 * Page turns are horizontal scrolls of whole view widths. The success listener can run twice per
 * layout: once with the estimate and again when the measured count arrives.
 */
package com.tormevex.etool.book.nbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tormevex.etool.book.EpubJavaScript;
import com.tormevex.etool.book.UIHelper;
import com.tormevex.etool.book.data.SystemDataMan;

/**
 * Shows a chapter as pages: the text laid out in columns one view wide (EpubJavaScript's CSS),
 * in the reader's font size and day or night colours, one page at a time. The page count is
 * worked out from the text and the font until the page script measures the laid-out columns.
 * The script also reports body clicks and caught words to the reader's readBrowserApi.
 */
public class NewBookWebView extends WebView {

    private static final int PADDING = 20;
    /**
     * Chosen by the stored font-size setting, clamped to 0 to 3, so a stored 5 uses 22 dp.
     */
    private static final int[] FONT_SIZES_DP = {14, 16, 18, 22};
    /**
     * On load the script reports the rounded ratio of content width to view width, at least 1. A
     * click with selected text goes to translation, if catching is allowed; any other click goes
     * to bodyClick.
     */
    private static final String PAGE_SCRIPT = "<script>"
            + "window.catchWord={hideResult:function(){var s=window.getSelection();if(s){s.removeAllRanges();}}};"
            + "window.onload=function(){bookPager.pages(Math.max(1,Math.round(document.documentElement.scrollWidth/window.innerWidth)));};"
            + "document.onclick=function(e){var s=window.getSelection();var w=s?String(s).trim():'';"
            + "if(w&&readBrowserApi.isCanCatchWord()){var p=s.anchorNode?s.anchorNode.textContent:'';"
            + "readBrowserApi.showTranslate(w,p,''+e.clientX,''+e.clientY);}else{readBrowserApi.bodyClick();}};"
            + "</script>";

    private NewBookBrowserActivity act;
    private ABlock successListener;
    private String text = "";
    private int totalPage = 1;
    private int page;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public NewBookWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pages(final int count) {
                // JavaScript interface calls arrive off the UI thread, so the count is applied and
                // the listener told through post on the view's thread.
                post(new Runnable() {
                    public void run() {
                        totalPage = count;
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                    }
                });
            }
        }, "bookPager");
    }

    public void setAct(NewBookBrowserActivity act) {
        this.act = act;
    }

    public void setSuccessListener(ABlock successListener) {
        this.successListener = successListener;
    }

    /** Lays the chapter's text out from its first page. */
    public void loadBookData(String text) {
        this.text = text == null ? "" : text;
        // A new chapter starts at page 0. The refresh methods keep the page and rely on the clamp
        // in layoutPages.
        this.page = 0;
        layoutPages();
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void slideToPage(int page) {
        this.page = page;
        scrollTo(page * pageWidth(), 0);
    }

    public void refreshNightDay() {
        layoutPages();
    }

    public void refreshFontSize() {
        layoutPages();
    }

    private int pageWidth() {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Before layout the view's width is 0, so the screen width is used instead.
        return getWidth() > 0 ? getWidth() : screen.widthPixels;
    }

    private int pageHeight() {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        return getHeight() > 0 ? getHeight() : screen.heightPixels;
    }

    private void layoutPages() {
        int width = pageWidth();
        int height = pageHeight();
        int fontPx = UIHelper.dip2px(getContext(), FONT_SIZES_DP[Math.max(0, Math.min(3,
                SystemDataMan.getSystemDataMan().getBookFontSize()))]);
        boolean night = SystemDataMan.getSystemDataMan().getDayNight() == 1;
        int charsPerLine = Math.max(1, (width - 2 * PADDING) * 10 / (fontPx * 6));
        int linesPerPage = Math.max(1, (height - 3 * PADDING) * 10 / (fontPx * 18));
        int length = Html.fromHtml(text).toString().trim().length();
        // Ceiling division of the visible text length. Example: width 720, height 1280 and a 32 px
        // font give 35 characters by 21 lines, or 735 per page, so 2000 characters make 3 pages.
        totalPage = Math.max(1, (length + charsPerLine * linesPerPage - 1) / (charsPerLine * linesPerPage));
        String css = EpubJavaScript.getWebCss(width, height, PADDING, act)
                + " body { font-size: " + fontPx + "px; line-height: 1.8; color: " + (night ? "#8f969b" : "#333333")
                + "; background: " + (night ? "#2b2b2b" : "#f0ebe5") + "; }";
        // The asset base URL lets relative links in the chapter HTML load from the app's assets.
        loadDataWithBaseURL("file:///android_asset/", "<html><head><meta charset=\"utf-8\"><style>" + css
                + "</style></head><body>" + text + PAGE_SCRIPT + "</body></html>", "text/html", "utf-8", null);
        // Posted so that it runs after this call. The page is clamped to the estimated count
        // before the script's measured count may replace it.
        post(new Runnable() {
            public void run() {
                slideToPage(Math.min(page, totalPage - 1));
                if (successListener != null) {
                    successListener.onSuccess();
                }
            }
        });
    }
}
