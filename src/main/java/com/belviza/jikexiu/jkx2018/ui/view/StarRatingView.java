/*
 * Small rating bar that the user can't change: both constructors use the platform's small
 * rating-bar style, and the second marks the bar as an indicator, so touches leave the rating as
 * set in code.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * Read-only row of rating stars.
 */
public class StarRatingView extends AppCompatRatingBar {

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
    }
}
