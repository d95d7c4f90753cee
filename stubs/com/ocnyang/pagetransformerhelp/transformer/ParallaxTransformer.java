// Replaces ParallaxTransformer of pagetransformerhelp (com.ocnyang, not served): a ViewPager page transformer with a parallax slide.
package com.ocnyang.pagetransformerhelp.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * While a page slides, its content moves at half the page's speed, so it lags behind its frame.
 */
public class ParallaxTransformer implements ViewPager.PageTransformer {
    private static final float SPEED = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        View content = page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0
                ? ((ViewGroup) page).getChildAt(0) : page;
        if (position > -1 && position < 1) {
            float offset = -position * page.getWidth() * SPEED;
            if (content == page) {
                page.setTranslationX(offset);
            } else {
                content.setTranslationX(offset);
            }
        } else {
            content.setTranslationX(0);
        }
    }
}
