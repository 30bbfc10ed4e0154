/*
 * Hosts two local-book picker pages, the letter-sorted list and the time-sorted list, in a
 * ViewPager with a tab strip and a search box. The caller name arrives in the "fromWhere" extra
 * and goes to both fragments, which choose between import and share from it. The file scan starts
 * on the first onResume and stops in onDestroy, while the fragments poll its results. Search text
 * reaches the fragments through their static instance fields, so it only applies to fragments
 * whose views exist.
 */
package com.tormevex.etool.localbook;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.ui.component.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class LoadLocalBookActivity extends SwipeBackActivity {
    ViewPager contentPager;
    mFragmentPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;

    private View autoScanLocalBookTab;
    private View manualAddLocalBookTab;

    private TextView autoScanLocalBookText;
    private TextView manualAddLocalBookTabText;

    private View selectedLine;
    private View selectedLine2;

    private boolean isRootDirectory = false;

    /**
     * Makes the scan start once per activity instance, even though onResume runs again after each
     * pause.
     */
    private boolean isFirst = true;

    private static LetterLocalBookFragment autoScanLocalBookFragment;
    private static TimeLocalBookFragment manualAddLocalBookFragment;

    EditText queryText;
    private View queryBtn;

    private String from = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_local_book);

        initView();
        initTabsValue();
    }

    private void startScan() {
        ScanDataMgr.getMan().startScan();
    }

    private void stopScan() {
        ScanDataMgr.getMan().stopScan();
    }

    @Override
    public void onDestroy() {
        stopScan();
        super.onDestroy();
    }

    public void loginBack(View v) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    private List<Fragment> fragments;

    private void initView() {

        // Passed unchanged to both fragments, which use it to pick the button action.
        from = getIntent().getStringExtra("fromWhere");

        contentPager = (ViewPager) findViewById(R.id.pager);
        // List order sets page order: index 0 is the letter list and index 1 the time list,
        // matching selectTab and the tab click handlers.
        fragments = new ArrayList<Fragment>(2);

        autoScanLocalBookFragment = new LetterLocalBookFragment(from);
        manualAddLocalBookFragment = new TimeLocalBookFragment(from);

        fragments.add(autoScanLocalBookFragment);
        fragments.add(manualAddLocalBookFragment);

        adapter = new mFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(adapter);

        // With only two pages, a limit of 4 keeps the views of both fragments alive, so both
        // static instances stay set and both receive search keywords.
        contentPager.setOffscreenPageLimit(4);


        selectedLine = findViewById(R.id.selectedLine);
        selectedLine2 = findViewById(R.id.selectedLine2);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextColorResource(R.color.black);
        tabs.setDividerColorResource(R.color.common_list_divider);
        tabs.setIndicatorColorResource(R.color.red);
        tabs.setSelectedTextColorResource(R.color.red);
        tabs.setViewPager(contentPager);
        // Page swipes and tab clicks both end here, which keeps currentTab and the custom tab
        // highlight in step with the visible page.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = adapter.getItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        queryText = (EditText) findViewById(R.id.queryText);

        queryBtn = findViewById(R.id.queryBtn);
        TextView btn_completed = (TextView) findViewById(R.id.btn_completed);
        btn_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends the same text to each fragment whose view exists; empty text clears the filter
        // there.
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LetterLocalBookFragment.instance!=null){
                    LetterLocalBookFragment.instance.setKeyWord(queryText.getText().toString());
                }

                if(TimeLocalBookFragment.instance!=null){
                    TimeLocalBookFragment.instance.setKeyWord(queryText.getText().toString());
                }
            }
        });
        queryText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER, so Enter runs the same search as the button;
                // returning false lets the EditText still handle the key.
                if (keyCode == 66) {
                    if (LetterLocalBookFragment.instance != null) {
                        LetterLocalBookFragment.instance.setKeyWord(queryText.getText().toString());
                    }

                    if (TimeLocalBookFragment.instance != null) {
                        TimeLocalBookFragment.instance.setKeyWord(queryText.getText().toString());
                    }
                }
                return false;
            }
        });
        currentTab = adapter.getItem(0);
        autoScanLocalBookText = (TextView) findViewById(R.id.autoScanLocalBookText);
        manualAddLocalBookTabText = (TextView) findViewById(R.id.manualAddLocalBookTabText);

        autoScanLocalBookTab = findViewById(R.id.autoScanLocalBookTab);
        manualAddLocalBookTab = findViewById(R.id.manualAddLocalBookTab);

        // Only moves the pager; the page-change listener then updates the highlight.
        autoScanLocalBookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
            }
        });

        manualAddLocalBookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
            }
        });
        // selectTab is called directly so the highlight is right from the start without depending
        // on the listener.
        contentPager.setCurrentItem(0);
        selectTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            startScan();
        }
    }

    Fragment currentTab;

    /**
     * Position 0 shows the first tab text in the main colour with its underline; any other
     * position does the same for the second tab. The other tab's text is greyed and its underline
     * hidden.
     */
    public void selectTab(int pos) {
        if (pos == 0) {
            autoScanLocalBookText.setTextColor(getResources().getColor(
                    R.color.main_color));
            manualAddLocalBookTabText.setTextColor(0xFF808080);
            selectedLine.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.GONE);
        } else {
            autoScanLocalBookText.setTextColor(0xFF808080);
            manualAddLocalBookTabText.setTextColor(getResources().getColor(
                    R.color.main_color));
            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(String action) {

    }

    /**
     * Must run after initView, which assigns tabs; it overrides some strip colours set there and
     * sets a 1 dp underline with a 0 dp indicator.
     */
    private void initTabsValue() {
        tabs.setIndicatorColor(Color.WHITE);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setBackgroundColor(Color.WHITE);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics()));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                        .getDisplayMetrics()));
        tabs.setSelectedTextColor(0xFF333333);
        tabs.setTextColor(0xFFA0A0A0);
    }

    /**
     * Serves fragments from the list given at construction, so page count and order follow that
     * list.
     */
    class mFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        Map<Integer, Fragment> cacheFragment = new HashMap<Integer, Fragment>();

        public mFragmentPagerAdapter(FragmentManager fm,
                                     List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for positions past the end of the list instead of throwing.
            if (position >= mFragments.size()) {
                return null;
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "test";
        }
    }
}
