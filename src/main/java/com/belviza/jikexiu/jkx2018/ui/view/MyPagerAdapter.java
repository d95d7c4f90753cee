/*
 * Pager adapter that builds a fresh ImageView for each page shown and removes it when the pager
 * drops the page; the view itself is the page key.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per image URL, loaded with Glide.
 */
public class MyPagerAdapter extends PagerAdapter {
    private final ArrayList<String> mUrls;
    private final Context mContext;

    public MyPagerAdapter(ArrayList<String> urls, Context context) {
        // A null list becomes empty, giving zero pages; a given list is kept by reference, not
        // copied.
        mUrls = urls == null ? new ArrayList<String>() : urls;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns, as the key, the same view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(mUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
