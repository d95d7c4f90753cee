// Replaces FlycoTabLayout's CustomTabEntity (not served for android.support): title and icons of one CommonTabLayout tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown while selected, or 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown while not selected, or 0 for none. */
    int getTabUnselectedIcon();
}
