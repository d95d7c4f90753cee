/*
 * Wraps a ViewFlipper that holds one single-line TextView for each string passed to setDatas.
 * startViewAnimator and stopViewAnimator start and stop its automatic flipping. On each flip the
 * current line slides up and out while the next slides in from below. A tap on a line reports its
 * text and index to whichever listener is set at the moment of the tap.
 */
package com.belviza.jikexiu.jkx2018.tools.TextBannerView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical text banner: shows one line at a time and scrolls to the next every few seconds while
 * running. A tap on a line hands its text and index to the listener.
 */
public class TextBannerView extends RelativeLayout {
    /**
     * Milliseconds between flips; ANIM_DURATION is the slide time in milliseconds.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final ViewFlipper mViewFlipper;
    private ITextBannerItemClickListener mListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height: the new line starts one height below and
        // ends in place, and the old one moves one height up.
        mViewFlipper.setInAnimation(slide(1f, 0f));
        mViewFlipper.setOutAnimation(slide(0f, -1f));
        addView(mViewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setDatas(List<String> datas) {
        // Old lines are removed first, so a null list leaves the banner empty.
        mViewFlipper.removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            final String text = datas.get(i);
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(text);
            // Long texts stay on one line and end with an ellipsis.
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at tap time, so the listener may be set before or after
                    // setDatas.
                    if (mListener != null) {
                        mListener.onItemClick(text, position);
                    }
                }
            });
            mViewFlipper.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Scrolls only with more than one line.
     */
    public void startViewAnimator() {
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    public void stopViewAnimator() {
        mViewFlipper.stopFlipping();
    }
}
