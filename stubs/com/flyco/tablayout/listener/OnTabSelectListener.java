// Replaces FlycoTabLayout's OnTabSelectListener (not served for android.support): told when the user taps a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** The user tapped a tab that was not selected; it is selected now. */
    void onTabSelect(int position);

    /** The user tapped the tab that was already selected. */
    void onTabReselect(int position);
}
