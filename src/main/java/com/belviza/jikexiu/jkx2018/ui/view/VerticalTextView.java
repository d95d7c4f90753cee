/*
 * Lays out a string vertically, one character per TextView, inside a vertical LinearLayout.
 * setText rebuilds all child views and applies the stored color and size to each, so those setters
 * only affect later setText calls.
 */
package com.belviza.jikexiu.jkx2018.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerticalTextView extends LinearLayout {
    private String text;
    private int color;
    private int size;
    private Context context;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public VerticalTextView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    /**
     * Each call replaces all earlier character views; null leaves the layout empty, and "AB" gives
     * two views, "A" above "B".
     */
    public void setText(String _text) {
        text = _text;
        addText();
    }

    private void addText() {
        this.removeAllViews();
        if (text != null) {
            // The text is split by UTF-16 char, so a character outside the Basic Multilingual
            // Plane spans two views.
            char[] array = text.toCharArray();
            for (int i = 0; i < array.length; i++) {
                TextView mTextView = new TextView(context);
                // A color of 0 counts as unset, so fully transparent black cannot be applied this
                // way.
                if (color != 0) {
                    mTextView.setTextColor(color);
                }
                if (size > 0) {
                    // The float overload interprets size in scaled pixels (sp); zero or a negative
                    // size keeps the default.
                    mTextView.setTextSize(size);
                }
                mTextView.setText(text.substring(i, i + 1));
                this.addView(mTextView);
            }
        }

    }

    /**
     * Only stored here. It takes effect on the next setText, so set the color before the text.
     * Until a color is set, the characters keep the TextView's default color.
     */
    public void setTextColor(int _color) {
        color = _color;
    }

    /**
     * Like the color, it is only stored and takes effect on the next setText, in sp units.
     */
    public void setTextSize(int _size) {
        size = _size;
    }

}
