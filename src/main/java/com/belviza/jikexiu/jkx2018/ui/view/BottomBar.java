/*
 * Horizontal tab bar that keeps its tabs in the order they are added. addItem gives each tab a
 * click handler that moves the selection from the old tab to the new one and then tells the single
 * listener. mCurrentPosition is the only selection state, and every click handler shares it.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide tabs. The first tab starts selected; a tap on another tab selects it and
 * reports the change, a tap on the selected tab reports a reselect.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * Index into mTabs; only the click handlers change it.
     */
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The index is fixed here, before the tab is added, so tabs get 0, 1, 2 in call order and
        // each handler compares against its own captured number.
        final int position = mTabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPosition == position) {
                    if (mListener != null) {
                        mListener.onTabReselected(position);
                    }
                    return;
                }
                // The views change before the listener runs, so callbacks already see the new
                // selection, and onTabSelected comes before onTabUnselected. Example: on tab 0, a
                // tap on tab 2 gives onTabSelected(2, 0), then onTabUnselected(0).
                int pre = mCurrentPosition;
                mCurrentPosition = position;
                mTabs.get(pre).setSelected(false);
                tab.setSelected(true);
                if (mListener != null) {
                    mListener.onTabSelected(position, pre);
                    mListener.onTabUnselected(pre);
                }
            }
        });
        // True only for the tab at the current index, so tabs added later start unselected.
        tab.setSelected(position == mCurrentPosition);
        mTabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public BottomBarTab getItem(int index) {
        return mTabs.get(index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
