/*
 * Subclass of AppCompatTextView that adds no behaviour: all three constructors pass their
 * arguments through unchanged, and the two-argument one allows inflation from XML.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view of the coupon rows.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
