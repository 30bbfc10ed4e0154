/*
 * Builds one equal-width text tab for each adapter page when a ViewPager is attached, and keeps
 * the tabs in step through a page-change listener. Selecting a page recolours the tabs and redraws
 * the strip. onDraw paints a thin line across the full width, then a taller bar under the current
 * page's tab. A listener given to setOnPageChangeListener receives every pager event after the
 * strip has handled it. setViewPager needs the pager's adapter to be set already.
 */
package com.tormevex.etool.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab per page of a ViewPager, titled by its adapter; the current one is coloured and
 * underlined. A tap shows that page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    /**
     * Read at every event, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener delegate;
    private final Paint paint = new Paint();
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF000000;
    private int indicatorColor = 0xFF666666;
    private int dividerColor = 0x1A000000;
    /**
     * Both heights are in pixels, because drawRect takes pixels.
     */
    private int underlineHeight = 2;
    private int indicatorHeight = 8;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The click listener captures this copy; the loop variable itself changes on each
            // pass.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the width equally. For example, four tabs on a
            // 400-pixel strip are 100 pixels each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int pixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, offset, pixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tabs are recoloured before the delegate hears of the change.
                updateTabs();
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Colours the tab of the page already shown, because the pager sends no selection event
        // for it.
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /**
     * Casts every child to TextView, so the strip may hold only the tabs that setViewPager builds.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The divider covers the bottom underlineHeight pixels and the indicator covers the bottom
        // indicatorHeight pixels. With a height of 48, the divider spans 46 to 48 and the
        // indicator spans 40 to 48, drawn on top of it.
        int height = getHeight();
        paint.setColor(dividerColor);
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
        // getChildAt returns null when there is no tab at the current index, and then no indicator
        // is drawn.
        View current = pager == null ? null : getChildAt(pager.getCurrentItem());
        if (current != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
        }
    }

    /**
     * Text colours are set on the tab views, so these setters recolour the tabs; the other setters
     * only redraw, because onDraw reads their values directly.
     */
    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /**
     * The resource setters resolve the colour id and then go through the plain setters.
     */
    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }
}
