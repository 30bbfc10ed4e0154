/*
 * Pages through the items of one exam in a ViewPager, with an ExamNavigator that maps pager
 * positions to items, progress text and titles. The activity can open at a given question when the
 * intent carries an orderId. Selecting a page updates the header through the navigator. A Timer
 * runs ElapsedTimerTask every second from creation until onDestroy cancels it. The pager adapter
 * inflates one WebView page per item key, keeps it in a weak cache, and reloads the item's HTML
 * each time the page is instantiated.
 */
package com.tormevex.etool.tiku;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tormevex.etool.EToolFragmentActivity;
import com.tormevex.etool.R;

import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;

public class ExamBrowserActivity extends EToolFragmentActivity {
    private ViewPager viewPager;
    private TextView progressText;
    private TextView topicText;
    ExamPaper exam;
    private ExamPagerAdapter pagerAdapter;
    private ExamNavigator navigator;
    private int orderId;
    private Timer timer;
    TextView timerText;
    Handler handler = new Handler();
    /**
     * Reset in onCreate, so elapsed time counts from when the screen is created.
     */
    long startTime = System.currentTimeMillis();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiku_exam_browser);
        exam = (ExamPaper) getIntent().getSerializableExtra("exam");
        // A missing orderId reads as -1, which means "start at the first page".
        orderId = getIntent().getIntExtra("orderId", -1);
        navigator = new ExamNavigator(exam);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressText = (TextView) findViewById(R.id.progressText);
        topicText = (TextView) findViewById(R.id.topicText);

        pagerAdapter = new ExamPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Set before goToQuestion runs, so the listener is already in place when the starting page
        // is chosen.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        findViewById(R.id.answerSheetBtn).setOnClickListener(new BrowserClickListener(this));

        startTime = System.currentTimeMillis();
        if (orderId > -1) {
            goToQuestion(orderId);
        } else {
            updateHeader(0);
        }
        startTimer();
    }

    public void goToQuestion(int orderId) {
        // The parameter shadows the field; from here on it holds the navigator's display position,
        // and the field orderId is left unchanged.
        orderId = navigator.toDisplayNumber(orderId);
        viewPager.setCurrentItem(orderId);
        // Called directly because setCurrentItem does not fire onPageSelected when the target is
        // already the current page, such as position 0 on a fresh pager.
        updateHeader(orderId);
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second ticks; without this the task would keep running after the screen
        // is gone.
        timer.cancel();
    }

    private void startTimer() {
        timerText = (TextView) findViewById(R.id.timerText);
        timer = new Timer();
        // The task runs on the Timer's own thread, not the UI thread. It fires immediately and
        // then every 1000 ms.
        timer.schedule(new ElapsedTimerTask(this), 0, 1000);
    }

    public void updateHeader(int position) {
        // Progress and title are both read from the navigator's position, so the position must be
        // set before either is read.
        navigator.setPosition(position);

        String progress = navigator.getProgressText();
        progressText.setText(progress);

        CharSequence title = navigator.getCurrentTitle();
        topicText.setText(title);

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateHeader(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    class ExamPagerAdapter extends PagerAdapter {
        /**
         * Views are keyed by item key in a WeakHashMap. An entry can drop out once its key string
         * is no longer referenced elsewhere, and the next instantiateItem then inflates a fresh
         * view.
         */
        private Map<String, View> viewCache = new WeakHashMap<String, View>();

        @Override
        public int getCount() {
            return navigator.getItemCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions outside 0 to getCount()-1 are ignored, since the navigator has no item for
            // them to look up.
            if (position >= getCount())
                return;

            if (position < 0) {
                return;
            }

            ExamItem item = navigator.getItem(position);
            // The page is found again through the cache by item key, because the pager passes the
            // same view object that instantiateItem returned.
            View view = viewCache.get(item.getKey());


            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ExamItem item = navigator.getItem(position);

            View view = viewCache.get(item.getKey());
            // The WebView is set up only when a view is first inflated; a cached view keeps the
            // settings it already has.
            if (view == null) {
                view = LayoutInflater.from(ExamBrowserActivity.this).inflate(R.layout.tiku_exam_view_normal, viewPager, false);
                viewCache.put(item.getKey(), view);

                WebView webView = (WebView) view.findViewById(R.id.webView);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(true);
                WebSettings webSettings = webView.getSettings();
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setUseWideViewPort(false);
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient());

            }


            String html = item.getHtmlTemplate();
            WebView webView = (WebView) view.findViewById(R.id.webView);
            // The item's HTML is loaded again on every instantiation, including for cached views,
            // so a revisited page always shows the current template.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);

            // Cached views may still be attached; add only if missing
            boolean exists = false;
            for(int i=0;i<container.getChildCount();i++){
                if(container.getChildAt(i) == view){
                    exists = true;
                }
            }
            if(!exists)
                container.addView(view);


            return view;
        }

        public ExamPagerAdapter() {

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on a data
            // change; the rebuilt pages reuse cached views where they remain.
            return POSITION_NONE;
        }
    }
}
