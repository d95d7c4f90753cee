// Replaces FlycoTabLayout's CommonTabLayout (not served for android.support): a row of tabs with title and icons.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Tabs from setTabData, each showing its entity's title and (above it) the selected or unselected
 * icon. A tap selects the tab and tells the listener; setCurrentTab selects without telling it.
 */
public class CommonTabLayout extends FrameLayout {
    private final TabStrip strip;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new TabStrip(context, false);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        int count = tabEntities.size();
        String[] titles = new String[count];
        int[] selectedIcons = new int[count];
        int[] unselectedIcons = new int[count];
        for (int i = 0; i < count; i++) {
            CustomTabEntity entity = tabEntities.get(i);
            titles[i] = entity.getTabTitle();
            selectedIcons[i] = entity.getTabSelectedIcon();
            unselectedIcons[i] = entity.getTabUnselectedIcon();
        }
        strip.setTabs(titles, selectedIcons, unselectedIcons);
    }

    public void setCurrentTab(int currentTab) {
        strip.setCurrent(currentTab);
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
}
