/*
 * ViewPager that registers one internal page-change listener with the base class, forwards each
 * event to a single outside listener, and calls LazyPagerAdapter.onSelectItem for the selected
 * page. Because onPageSelected is not raised for the page shown at start, the first onPageScrolled
 * call stands in for it when page 0 is current. Adding a listener replaces the previous one rather
 * than adding to a list.
 */
package com.belviza.jikexiu.jkx2018.ui.view.Offer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LazyViewPager extends android.support.v4.view.ViewPager {

    /**
     * The only outside listener, or null when none is set.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mIsFirstSelectItem = true;

    public LazyViewPager(Context context) {
        super(context);
        init();
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(context, attrs);
    }

    private void init() {
        // Calls super so the internal listener goes on the real listener list rather than through
        // the override below.
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                //viewpager第一个页面滚动的时候就调用一次onSelectItem,主要用于方面首个页面初始化，之后依然只会在onPageSelected中调用onSelectItem
                if (mIsFirstSelectItem && getCurrentItem() == 0) {
                    PagerAdapter adapter = getAdapter();
                    if (adapter != null && adapter instanceof LazyPagerAdapter) {
                        LazyPagerAdapter lazyPagerAdapter = (LazyPagerAdapter) adapter;
                        lazyPagerAdapter.onSelectItem(lazyPagerAdapter.getItem(0), 0);
                    }
                }
                // Cleared after the first scroll event whatever page is current, so the page-0
                // call happens at most once per instance.
                mIsFirstSelectItem = false;
            }

            @Override
            public void onPageSelected(int i) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(i);
                }

                PagerAdapter adapter = getAdapter();
                if (adapter != null && adapter instanceof LazyPagerAdapter) {
                    LazyPagerAdapter lazyPagerAdapter = (LazyPagerAdapter) adapter;
                    lazyPagerAdapter.onSelectItem(lazyPagerAdapter.getItem(i), i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(i);
                }
            }
        });
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // A second call overwrites the first listener.
        mOnPageChangeListener = listener;
    }

    @Override
    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Ignored unless the argument is the listener currently held.
        if (mOnPageChangeListener == listener) {
            mOnPageChangeListener = null;
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {

    }
}
