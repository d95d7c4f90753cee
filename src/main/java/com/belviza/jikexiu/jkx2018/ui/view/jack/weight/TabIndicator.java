/*
 * Builds a vertical, centred, clickable tab from an icon and a title; setTab fills both, and
 * setSelected recolours them together.
 */
package com.belviza.jikexiu.jkx2018.ui.view.jack.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bottom tab of the main screen: icon above title; the selected tab shows in the accent
 * colour.
 */
public class TabIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    /**
     * Colour of the title and the icon tint on the selected tab; COLOR_NORMAL is used otherwise.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF5D22");
    private final ImageView mIcon;
    private final TextView mTitle;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mIcon = new ImageView(context);
        addView(mIcon);
        mTitle = new TextView(context);
        // Size 11 is in scaled pixels, the unit setTextSize(float) uses.
        mTitle.setTextSize(11);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(COLOR_NORMAL);
        addView(mTitle);
    }

    public void setTab(int iconRes, CharSequence title) {
        mIcon.setImageResource(iconRes);
        mTitle.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // A single-colour filter paints every visible pixel of the icon in that colour; until
        // setSelected is first called, the icon keeps its own colours while the title is already
        // grey.
        mIcon.setColorFilter(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
