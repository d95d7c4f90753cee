/*
 * Supplies ViewPager pages that the subclass's onCreateItem builds once per position and that are
 * then kept in a position-keyed cache, so paging away detaches a page without discarding it.
 * LazyViewPager calls onSelectItem with the cached view.
 */
package com.belviza.jikexiu.jkx2018.ui.view.Offer;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Describe: 重写viewpager的adapter，实现需要自己完整的控制viewpager的控件创建与状态维护
 */

public abstract class LazyPagerAdapter extends android.support.v4.view.PagerAdapter{
    /**
     * Position-to-view cache. Entries are added on first creation and never removed here.
     */
    private SparseArray<View> mCacheContainer = new SparseArray<>();

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //只有第一次的时候会instantiateItem,也就是第一次的时候才会调用onCreateItem方法，其它时候在切换中，直接缓存的view
        View view = mCacheContainer.get(position);
        if (view != null) {
            container.addView(view);
        } else {
            view = onCreateItem(position);
            container.addView(view);
            mCacheContainer.put(position, view);
        }
        return view ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view, which stays cached for instantiateItem to reuse.
        container.removeView(mCacheContainer.get(position));
    }

    public View getItem(int position) {
        // Returns null until the position has been instantiated.
        return mCacheContainer.get(position);
    }

    public abstract View onCreateItem(int position);

    public abstract void onSelectItem(View view, int position);
}
