/*
 * Frame layout that raises itself by a fixed elevation; both constructors reach the one that sets
 * it.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container drawn with a drop shadow (elevation).
 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: at density 2.0 this is 4 × 2 = 8 px.
        ViewCompat.setElevation(this, 4 * context.getResources().getDisplayMetrics().density);
    }
}
