// Part of the FlycoTabLayout replacement (not served for android.support): the row of tab TextViews the three tab layouts share.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A horizontal row of equally weighted TextView tabs. The selected tab is bold, dark and marked
 * selected; with an indicator a line is drawn under it. A tap on another tab selects it and tells
 * the listener (onTabSelect); a tap on the selected tab tells it onTabReselect.
 */
class TabStrip extends LinearLayout {
    interface OnTabTap {
        void onTap(int position);
    }

    static final int COLOR_SELECTED = Color.parseColor("#333333");
    static final int COLOR_UNSELECTED = Color.parseColor("#999999");

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean drawIndicator;
    private int[] selectedIcons;
    private int[] unselectedIcons;
    private int current;
    private OnTabTap onTabTap;
    private OnTabSelectListener listener;

    TabStrip(Context context, boolean drawIndicator) {
        super(context);
        this.drawIndicator = drawIndicator;
        setOrientation(HORIZONTAL);
        setWillNotDraw(!drawIndicator);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /** Told of a tap on another tab before it is selected (the pager of a SlidingTabLayout turns). */
    void setOnTabTap(OnTabTap onTabTap) {
        this.onTabTap = onTabTap;
    }

    void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Replaces the tabs; the icon arrays may be null. */
    void setTabs(String[] titles, int[] selectedIcons, int[] unselectedIcons) {
        this.selectedIcons = selectedIcons;
        this.unselectedIcons = unselectedIcons;
        removeAllViews();
        int padding = dp(10);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                        return;
                    }
                    if (onTabTap != null) {
                        onTabTap.onTap(position);
                    }
                    setCurrent(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (current >= titles.length) {
            current = 0;
        }
        updateTabs();
    }

    int getCurrent() {
        return current;
    }

    void setCurrent(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        current = position;
        updateTabs();
    }

    TextView getTab(int position) {
        return (TextView) getChildAt(position);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = getTab(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
            int[] icons = selected ? selectedIcons : unselectedIcons;
            if (icons != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawIndicator && current < getChildCount()) {
            View tab = getChildAt(current);
            int height = dp(2);
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset,
                    getHeight(), indicatorPaint);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
