/*
 * Vertical icon-and-label tab whose setSelected override recolours both children, so BottomBar
 * only has to toggle selection to change how a tab looks.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of BottomBar: icon above title; the selected tab shows in the accent colour.
 */
public class BottomBarTab extends LinearLayout {
    /**
     * Parsed once, when the class loads, and shared by all tabs.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#FF5D22");
    private final ImageView mIcon;
    private final TextView mTitle;

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(icon);
        addView(mIcon);
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(11);
        // The icon gets no tint here; it keeps its own colours until setSelected is first called,
        // which BottomBar.addItem does.
        mTitle.setTextColor(COLOR_NORMAL);
        addView(mTitle);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps the view's own selected state in step with the colours.
        super.setSelected(selected);
        mTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        mIcon.setColorFilter(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
