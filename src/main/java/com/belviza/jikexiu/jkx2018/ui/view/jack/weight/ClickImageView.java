/*
 * Image view that is 60 percent opaque while pressed and fully opaque again on release.
 */
package com.belviza.jikexiu.jkx2018.ui.view.jack.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image button that dims while pressed.
 */
public class ClickImageView extends AppCompatImageView {

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Release always resets alpha to 1, replacing any alpha set elsewhere.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
