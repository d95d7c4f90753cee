// Replaces PenBrush of DrawingView (com.vilyever:DrawingView, not served): the pen a DrawingView draws its strokes with.
package com.vilyever.drawingview.brush.drawing;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A round pen of a size (stroke width in pixels) and a colour.
 */
public class PenBrush {
    private final float size;
    private final int color;

    public PenBrush(float size, int color) {
        this.size = size;
        this.color = color;
    }

    /** A black pen, five pixels wide. */
    public static PenBrush defaultBrush() {
        return new PenBrush(5f, Color.BLACK);
    }

    public float getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    /** A paint that draws strokes of this pen. */
    public Paint makePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        return paint;
    }
}
