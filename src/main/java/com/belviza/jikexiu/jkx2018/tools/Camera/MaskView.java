/*
 * An overlay that darkens the area around a given rectangle, outlines that rectangle, and reports
 * touches to two optional listeners.
 */
package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scan overlay: dims everything outside the centre frame and outlines the frame. Every touch is
 * passed to the touch listener (e.g. for pinch zoom); a tap inside the frame is reported as
 * area 0.
 */
public class MaskView extends View {
    /**
     * 0x99000000 is black at alpha 0x99 (153 of 255), which is about 60 percent opaque.
     */
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mCenterRect;
    private AreaClick mAreaClick;
    private MAonTouchEvent mTouchEvent;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // This sets a 2dp outline; for example, density 3.0 gives a 6 px stroke.
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCenterRect(Rect rect) {
        mCenterRect = rect;
        // invalidate makes the view redraw with the new frame.
        invalidate();
    }

    public void setAreaClick(AreaClick areaClick) {
        mAreaClick = areaClick;
    }

    public void setMAonTouchEvent(MAonTouchEvent touchEvent) {
        mTouchEvent = touchEvent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setCenterRect has been called.
        if (mCenterRect == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands tile the area outside the frame without overlap: full-width bands above and
        // below, then left and right strips spanning only the frame's height.
        canvas.drawRect(0, 0, w, mCenterRect.top, mMaskPaint);
        canvas.drawRect(0, mCenterRect.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mCenterRect.top, mCenterRect.left, mCenterRect.bottom, mMaskPaint);
        canvas.drawRect(mCenterRect.right, mCenterRect.top, w, mCenterRect.bottom, mMaskPaint);
        canvas.drawRect(mCenterRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEvent != null) {
            mTouchEvent.onTouchEvent(event);
        }
        // A tap counts only on ACTION_UP inside the frame. The down point is not checked, so a
        // drag that ends inside the frame also counts.
        if (event.getAction() == MotionEvent.ACTION_UP && mAreaClick != null && mCenterRect != null
                && mCenterRect.contains((int) event.getX(), (int) event.getY())) {
            mAreaClick.onAreaClick(0);
        }
        // Returning true claims the whole gesture, so the move and up events keep coming here and
        // to the listener.
        return true;
    }

    public interface AreaClick {
        void onAreaClick(int area);
    }

    public interface MAonTouchEvent {
        void onTouchEvent(MotionEvent event);
    }
}
