/*
 * Builds the launcher screen: a ViewPager whose adapter serves six top-level fragments, each under
 * a tab title. onCreate fills two parallel lists, titles and pages, through addPage before the
 * adapter is set. The adapter reads both lists at the same position, so they must stay the same
 * length and in the same order.
 */
package com.tormevex.etool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tormevex.etool.book.BookMsgTopFragment;
import com.tormevex.etool.book.BookTabFragment;
import com.tormevex.etool.etata.XiaoxueTopFragment;
import com.tormevex.etool.localbook.MyLocalBookFragment;
import com.tormevex.etool.tiku.CetExamListFragment;
import com.tormevex.etool.tiku.ExamListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a pager of the app's top-level pages.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Kept in step with pages: getPageTitle reads the title at the same index that getItem uses
     * for the page.
     */
    final List<String> titles = new ArrayList<String>();
    private final List<Fragment> pages = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addPage("书城", new BookTabFragment());
        addPage("笔记", new BookMsgTopFragment());
        addPage("本地书", new MyLocalBookFragment());
        addPage("考研", new ExamListFragment("kaoyan"));
        addPage("四六级", new CetExamListFragment());
        addPage("小学", new XiaoxueTopFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.mainPager);
        // getCount is pages.size(), six here, so positions 0 to 5 map to the pages in the order
        // addPage added them; for example, position 3 is the "考研" exam list.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
    }

    /**
     * Adds to both lists in one step, which keeps each title at the same index as its page.
     */
    private void addPage(String title, Fragment page) {
        titles.add(title);
        pages.add(page);
    }
}
