// Replaces FlycoTabLayout's SlidingTabLayout (not served for android.support; the served fork needs androidx): tabs that follow a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A scrollable row of title tabs bound to a ViewPager: a page change selects its tab, and a tap on
 * a tab turns the pager to that page and tells the listener (onTabSelect, or onTabReselect for
 * the selected tab).
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            strip.setCurrent(position);
            scrollToTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context, true);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        strip.setOnTabTap(new TabStrip.OnTabTap() {
            @Override
            public void onTap(int position) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }

    /** Binds to the pager, one tab per title (titles.length must match the pager's page count). */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        strip.setTabs(titles, null, null);
        strip.setCurrent(vp.getCurrentItem());
    }

    /** Selects the tab and turns the pager to its page. */
    public void setCurrentTab(int currentTab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        strip.setCurrent(currentTab);
        scrollToTab(currentTab);
    }

    public int getCurrentTab() {
        return strip.getCurrent();
    }

    public int getTabCount() {
        return strip.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        strip.setOnTabSelectListener(listener);
    }

    private void scrollToTab(int position) {
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
