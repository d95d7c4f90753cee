package com.belviza.jikexiu.jkx2018.ui.view.jack.load;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading placeholder: a spinner centred on a white background, laid over content that is still
 * loading.
 */
public class LoadAbstract extends FrameLayout {

    public LoadAbstract(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
