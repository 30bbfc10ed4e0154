/*
 * Hosts a two-page ViewPager, with a BookFavorIndexFragment on page 0 and a BookSelectListFragment
 * on page 1, under a pair of custom header tabs and a sliding tab strip. onCreateView runs
 * initViews and then initTabStrip, which needs the strip that initViews looks up. Swipes reach
 * selectTab through the strip's page-change listener, and header taps set the page and call
 * selectTab directly, so the header colors and underlines follow both. A search button collects a
 * keyword in a dialog and opens the search screen, and a translate button opens the translation
 * screen.
 */
package com.tormevex.etool.book;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.speech.RecognitionDataMan;
import com.tormevex.etool.translate.TranslateForwardHelper;
import com.tormevex.etool.ui.component.PagerSlidingTabStrip;
import com.tencent.mm.sdk.platformtools.Log;

public class BookTabFragment extends Fragment {
    ViewPager pager;
    /**
     * Built on the child fragment manager, so the page fragments belong to this fragment and not
     * to its activity.
     */
    mPagerAdapter pagerAdapter;
    private TextView localBookText;
    private View localTab;
    private View webTab;
    private TextView webHeadText;
    Fragment currentFragment;
    private PagerSlidingTabStrip tabStrip;
    private View selectedLine;
    private View selectedLine2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View item_translate_tab = inflater.inflate(R.layout.booktab, container, false);

        initViews(item_translate_tab);
        initTabStrip();

        return item_translate_tab;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        pager = (ViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new mPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With only two pages, a limit of one keeps both fragments alive while the user switches
        // between them.
        pager.setOffscreenPageLimit(1);


        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setTextColorResource(R.color.black);
        tabStrip.setDividerColorResource(R.color.common_list_divider);
        tabStrip.setIndicatorColorResource(R.color.red);
        tabStrip.setSelectedTextColorResource(R.color.red);
        tabStrip.setViewPager(pager);
        selectedLine = view.findViewById(R.id.selectedLine);
        selectedLine2 = view.findViewById(R.id.selectedLine2);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setTextColorResource(R.color.black);
        tabStrip.setDividerColorResource(R.color.common_list_divider);
        tabStrip.setIndicatorColorResource(R.color.red);
        tabStrip.setSelectedTextColorResource(R.color.red);
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // getItem builds a new fragment on each call, so this instance is separate from the one
        // the pager creates and shows.
        currentFragment = pagerAdapter.getItem(0);

        localBookText = (TextView) view.findViewById(R.id.localBookText);
        webHeadText = (TextView) view.findViewById(R.id.webHeadText);
        localTab = view.findViewById(R.id.localTab);
        webTab = view.findViewById(R.id.webTab);
        localTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the page and recolors the header at once, without waiting for the
                // page-change callback.
                pager.setCurrentItem(0);
                selectTab(0);
            }
        });


        webTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
                selectTab(1);
            }
        });

        view.findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(getActivity());
                // The dialog asks for a search keyword. An empty entry closes it without
                // searching, and cancel only closes it.
                new AlertDialog.Builder(getActivity()).setTitle("请输入要查找的关键字").setView(editText).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String keyword = editText.getText().toString();
                                if (!TextUtils.isEmpty(keyword)) {
                                    SearchBookActivity.openSearchBook(getActivity(), keyword);
                                }
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        view.findViewById(R.id.translateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslateForwardHelper.toTranslateActivity(getActivity());
            }
        });

        // Starts on page 0 and colors the header for it directly.
        pager.setCurrentItem(0);
        selectTab(0);

        RecognitionDataMan.getDataMan();
    }

    /**
     * Any position other than 0 counts as the second tab. The active label gets main_color and its
     * underline is shown, while the other label turns opaque gray (0xff808080) and its underline
     * is set to GONE.
     */
    public void selectTab(int position) {
        if (position == 0) {
            localBookText.setTextColor(getResources().getColor(R.color.main_color));
            webHeadText.setTextColor(0xff808080);
            selectedLine.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.GONE);
        } else {
            localBookText.setTextColor(0xff808080);
            webHeadText.setTextColor(getResources().getColor(R.color.main_color));
            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.VISIBLE);
        }
    }


    public void onEventMainThread(String recognitionEvent) {
    }

    @SuppressLint("ResourceAsColor")
    private void initTabStrip() {
        // Replaces the colors set in initViews: a white indicator on a white background, a fully
        // transparent divider, and a lighter gray for unselected text.
        tabStrip.setIndicatorColor(0xffffffff);
        tabStrip.setDividerColor(0x00000000);
        tabStrip.setBackgroundColor(0xffffffff);
        // Converts dips to pixels for the current screen and truncates the result. At density 2.0
        // the underline is 2px and the indicator 10px; at density 1.5, 1dp gives 1.5, which is cut
        // to 1px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources()
                .getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources()
                .getDisplayMetrics()));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.main_color));
        tabStrip.setTextColor(0xffa0a0a0);

        Log.w("ttttttttttt", currentFragment + "====init=======" + pager + "=");

    }


    /**
     * Builds page fragments on demand, because FragmentStatePagerAdapter calls getItem whenever it
     * needs a page that has no existing fragment.
     */
    class mPagerAdapter extends FragmentStatePagerAdapter {
        public mPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new BookFavorIndexFragment();
            } else {
                return new BookSelectListFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Both pages report the same title.
            return "test";
        }
    }
}
