/*
 * Draws a pill-shaped bar: a light grey track, an orange filled part whose width follows the
 * stored percentage, and the percentage text centred on top. setProgress stores the value and asks
 * for a redraw.
 */
package com.belviza.jikexiu.jkx2018.ui.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal progress bar (0 to 100) with the percentage written in its middle.
 */
public class RxTextRoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public RxTextRoundProgressBar(Context context) {
        this(context, null);
    }

    public RxTextRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 shows as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes both ends half circles.
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The fill gets that share of the width, e.g. 30 on a 200 px view gives 60 px.
        mRect.set(0, 0, w * mProgress / 100f, h);
        mPaint.setColor(Color.parseColor("#FF5D22"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextSize(h * 0.6f);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs;
        // with ascent -20 and descent 5, the baseline falls 7.5 px below the middle.
        canvas.drawText(mProgress + "%", w / 2f, h / 2f - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
    }
}
