/*
 * Frame holding a ViewPager with one ImageView page per item and a title strip pinned to its
 * bottom. setData installs an adapter that reads the shared list field, so a later setData
 * replaces what every page and title reads. Each page change refreshes the title through
 * showTitle. Auto play is a self-reposting runnable: setAutoPlay and attaching to the window
 * restart it, and detaching removes it. The setters return this so calls can be chained.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ocnyang.pagetransformerhelp.BannerItemBean;
import com.ocnyang.pagetransformerhelp.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager: one page per banner item, drawn by the given image loader, with an optional
 * "position/count  title" line at the bottom, auto play and a switch for swiping.
 */
public class BannerViewPagerTwo extends FrameLayout {
    /**
     * Delay in milliseconds before each automatic step.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager mPager;
    private final TextView mTitle;
    private List<BannerItemBean> mList = new ArrayList<>();
    /**
     * When false, the inner pager neither intercepts nor handles touches.
     */
    private boolean mScrollable = true;
    private boolean mAutoPlay;
    private OnBannerItemClickListener mListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while auto play is on and there are at least two items.
            // Once it stops, only setAutoPlay or a new attach starts it again.
            if (mAutoPlay && mList.size() > 1) {
                // Wraps to the first page after the last: with 3 items, page 2 becomes (2 + 1) % 3
                // = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mList.size());
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public BannerViewPagerTwo(Context context) {
        this(context, null);
    }

    public BannerViewPagerTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false here lets taps still reach the page ImageViews while swipes are
                // ignored.
                return mScrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mScrollable && super.onTouchEvent(ev);
            }
        };
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(0, 20, 0, 20);
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public BannerViewPagerTwo setData(List<BannerItemBean> list, final ImageLoaderInterface loader, int position) {
        // A null list becomes an empty one, so getCount and showTitle never see null.
        mList = list == null ? new ArrayList<BannerItemBean>() : list;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The click listener captures the page's adapter position and passes it to the
                // item click listener.
                loader.displayImage(container.getContext(), mList.get(position).getImg(), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnClickLister(v, position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The start page is clamped into range. A start of 5 with 3 items gives 2, and an empty
        // list gives max(0, min(5, -1)) = 0.
        int start = Math.max(0, Math.min(position, mList.size() - 1));
        mPager.setCurrentItem(start, false);
        // Called directly because setCurrentItem reports no page change when the pager is already
        // on that page.
        showTitle(start);
        return this;
    }

    public BannerViewPagerTwo setPageTransformer(ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(true, transformer);
        return this;
    }

    public BannerViewPagerTwo setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Removing first leaves at most one pending run, even when auto play is switched on twice.
        removeCallbacks(mAutoPlayTask);
        if (autoPlay) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
        return this;
    }

    /**
     * Whether the pages can be swiped.
     */
    public BannerViewPagerTwo setScrollable(boolean scrollable) {
        mScrollable = scrollable;
        return this;
    }

    public BannerViewPagerTwo setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public BannerViewPagerTwo setHaveTitle(boolean haveTitle) {
        // Only hides or shows the strip; its text is kept up to date either way.
        mTitle.setVisibility(haveTitle ? VISIBLE : GONE);
        return this;
    }

    private void showTitle(int position) {
        // Out-of-range positions, such as 0 on an empty list, clear the text.
        if (position < 0 || position >= mList.size()) {
            mTitle.setText("");
            return;
        }
        String title = mList.get(position).getTitle();
        // Position 0 of 3 with title "A" gives "1/3  A"; a null or empty title gives just "1/3".
        mTitle.setText((position + 1) + "/" + mList.size() + (title == null || title.isEmpty() ? "" : "  " + title));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown on attach, because detaching removed the pending run.
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlay) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        void OnClickLister(View view, int position);
    }
}
