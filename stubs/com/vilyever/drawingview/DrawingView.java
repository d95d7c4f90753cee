// Replaces DrawingView (com.vilyever:DrawingView, not served): a view the user draws on with a finger; its strokes are kept in its bitmap.
package com.vilyever.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.vilyever.drawingview.brush.drawing.PenBrush;

import java.util.ArrayList;
import java.util.List;

/**
 * Each touch from down to up becomes a stroke of the current brush. Finished strokes are drawn into
 * the view's bitmap; draw(..) paints the background from the BackgroundDatasource, that bitmap and
 * the stroke in progress. A touch going down asks the parent not to intercept and tells the
 * InterceptTouchDelegate; each finished stroke and clear() tell the UndoRedoStateDelegate.
 */
public class DrawingView extends View {
    /** Identifier passed to BackgroundDatasource.gainBackground. */
    public static final String BACKGROUND_IDENTIFIER = "background";

    public interface UndoRedoStateDelegate {
        void onUndoRedoStateChange(DrawingView drawingView, boolean undoAvailable, boolean redoAvailable);
    }

    public interface InterceptTouchDelegate {
        void requireInterceptTouchEvent(DrawingView drawingView, boolean isIntercept);
    }

    public interface BackgroundDatasource {
        Drawable gainBackground(DrawingView drawingView, String identifier);
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Stroke currentStroke;
    private float lastX;
    private float lastY;
    private PenBrush brush = PenBrush.defaultBrush();
    private Bitmap drawingBitmap;
    private Canvas drawingCanvas;
    private UndoRedoStateDelegate undoRedoStateDelegate;
    private InterceptTouchDelegate interceptTouchDelegate;
    private BackgroundDatasource backgroundDatasource;
    private Drawable backgroundDrawable;
    private boolean backgroundLoaded;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUndoRedoStateDelegate(UndoRedoStateDelegate delegate) {
        this.undoRedoStateDelegate = delegate;
    }

    public void setInterceptTouchDelegate(InterceptTouchDelegate delegate) {
        this.interceptTouchDelegate = delegate;
    }

    public void setBackgroundDatasource(BackgroundDatasource datasource) {
        this.backgroundDatasource = datasource;
        backgroundLoaded = false;
        invalidate();
    }

    /** The pen of the following strokes. */
    public void setBrush(PenBrush brush) {
        this.brush = brush == null ? PenBrush.defaultBrush() : brush;
    }

    /** Removes every stroke. */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        if (drawingBitmap != null) {
            drawingBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        notifyUndoRedoState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            drawingBitmap = null;
            drawingCanvas = null;
            return;
        }
        drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
        for (Stroke stroke : strokes) {
            drawingCanvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (interceptTouchDelegate != null) {
                    interceptTouchDelegate.requireInterceptTouchEvent(this, true);
                }
                currentStroke = new Stroke(brush.makePaint());
                currentStroke.path.moveTo(x, y);
                // A tap without a move still leaves a dot.
                currentStroke.path.lineTo(x + 0.1f, y + 0.1f);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    lineTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    lineTo(x, y);
                    strokes.add(currentStroke);
                    if (drawingCanvas != null) {
                        drawingCanvas.drawPath(currentStroke.path, currentStroke.paint);
                    }
                    currentStroke = null;
                    invalidate();
                    notifyUndoRedoState();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void lineTo(float x, float y) {
        currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!backgroundLoaded) {
            backgroundLoaded = true;
            backgroundDrawable = backgroundDatasource == null ? null
                    : backgroundDatasource.gainBackground(this, BACKGROUND_IDENTIFIER);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
        if (drawingBitmap != null) {
            canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
        } else {
            for (Stroke stroke : strokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        if (currentStroke != null) {
            canvas.drawPath(currentStroke.path, currentStroke.paint);
        }
    }

    private void notifyUndoRedoState() {
        if (undoRedoStateDelegate != null) {
            // This stub keeps no undone strokes, so redoAvailable is always false and
            // undoAvailable only says whether any finished stroke is kept, whereas the library's
            // DrawingView has undo and redo of its own.
            undoRedoStateDelegate.onUndoRedoStateChange(this, !strokes.isEmpty(), false);
        }
    }
}
