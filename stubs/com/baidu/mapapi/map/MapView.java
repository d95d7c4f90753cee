// Stand-in for the Baidu map SDK's MapView (a map renderer, not rebuilt): a plain view that keeps what is added to its map and shows markers as child views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws no map tiles: a plain background with the polygons and the user's position drawn on it.
 * Each marker is a child ImageView with its icon, its bottom centre at the marker's point as
 * projected from the current map status (see {@link Projection}); a click on it goes to the
 * map's marker listeners. The info window's view is a child above the markers. A tap elsewhere
 * goes to the map click listener with the point under it.
 */
public class MapView extends ViewGroup {
    private static final int BACKGROUND = 0xFFF2EFE9;

    private static boolean sCustomMapEnable;
    private static String sCustomMapStylePath;

    private final BaiduMap map;
    private final Map<Marker, View> markerViews = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private float downX;
    private float downY;
    private boolean tapping;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(BACKGROUND);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
    }

    /** Kept only: the stand-in draws no map style. */
    public static void setMapCustomEnable(boolean enable) {
        sCustomMapEnable = enable;
    }

    /** Kept only: the stand-in draws no map style. */
    public static void setCustomMapStylePath(String path) {
        sCustomMapStylePath = path;
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Kept only: the stand-in has no zoom controls. */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * In this stub this only sets a flag that nothing reads, unlike the SDK's MapView, which
     * resumes drawing the map here; onPause likewise only clears it.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Drops everything on the map; later calls on the map do nothing. */
    public void onDestroy() {
        resumed = false;
        map.destroy();
        markerViews.clear();
        removeAllViews();
    }

    // ---- called by BaiduMap

    void overlayAdded(Overlay overlay) {
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView iv = new ImageView(getContext());
            Bitmap icon = marker.icon != null ? marker.icon.bitmap(getContext()) : null;
            iv.setImageBitmap(icon != null ? icon : defaultIcon());
            iv.setVisibility(marker.visible ? VISIBLE : GONE);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.markerTapped(marker);
                }
            });
            markerViews.put(marker, iv);
            addChild(iv, new ChildParams(marker.position, 0.5f, 1f, 0, marker.zIndex));
        } else {
            invalidate();
        }
    }

    void overlayRemoved(Overlay overlay) {
        View v = markerViews.remove(overlay);
        if (v != null) {
            removeView(v);
        } else {
            invalidate();
        }
    }

    void overlayChanged(Overlay overlay) {
        View v = markerViews.get(overlay);
        if (v != null) {
            v.setVisibility(overlay.visible ? VISIBLE : GONE);
        } else {
            invalidate();
        }
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        addChild(window.view, new ChildParams(window.position, 0.5f, 1f, window.yOffset, Integer.MAX_VALUE));
    }

    void hideInfoWindow(InfoWindow window) {
        if (window.view.getParent() == this) {
            removeView(window.view);
        }
    }

    void statusChanged() {
        requestLayout();
        invalidate();
    }

    private void addChild(View child, ChildParams params) {
        int index = 0;
        while (index < getChildCount()) {
            LayoutParams lp = getChildAt(index).getLayoutParams();
            if (lp instanceof ChildParams && ((ChildParams) lp).zIndex > params.zIndex) {
                break;
            }
            index++;
        }
        addView(child, index, params);
    }

    private Bitmap defaultIcon() {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFE8463A);
        new Canvas(b).drawCircle(size / 2f, size / 2f, size / 2f, p);
        return b;
    }

    // ---- view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childW = MeasureSpec.makeMeasureSpec(w, w > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int childH = MeasureSpec.makeMeasureSpec(h, h > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, childW, childH);
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            LayoutParams lp = child.getLayoutParams();
            if (!(lp instanceof ChildParams) || ((ChildParams) lp).position == null) {
                child.layout(0, 0, cw, ch);
                continue;
            }
            ChildParams p = (ChildParams) lp;
            double[] xy = projection.toScreen(p.position);
            int left = (int) Math.round(xy[0] - p.anchorX * cw);
            int top = (int) Math.round(xy[1] - p.anchorY * ch + p.yOffset);
            child.layout(left, top, left + cw, top + ch);
        }
        if (getWidth() > 0 && getHeight() > 0) {
            map.viewLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.FILL);
        for (Overlay overlay : map.overlays) {
            if (!(overlay instanceof Polygon) || !overlay.visible) {
                continue;
            }
            List<LatLng> points = ((Polygon) overlay).points;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                double[] xy = projection.toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo((float) xy[0], (float) xy[1]);
                } else {
                    path.lineTo((float) xy[0], (float) xy[1]);
                }
            }
            path.close();
            paint.setColor(((Polygon) overlay).fillColor);
            canvas.drawPath(path, paint);
        }
        drawMyLocation(canvas, projection);
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        MyLocationData data = map.myLocationData;
        if (!map.myLocationEnabled || data == null) {
            return;
        }
        MyLocationConfiguration config = map.myLocationConfiguration;
        double[] xy = projection.toScreen(new LatLng(data.latitude, data.longitude));
        float x = (float) xy[0];
        float y = (float) xy[1];
        float radius = (float) (data.accuracy / projection.metersPerPixel());
        if (radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config != null ? config.accuracyCircleFillColor : 0x223D7EFF);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(config != null ? config.accuracyCircleStrokeColor : 0x663D7EFF);
            canvas.drawCircle(x, y, radius, paint);
        }
        Bitmap icon = config != null && config.customMarker != null ? config.customMarker.bitmap(getContext()) : null;
        if (icon != null) {
            canvas.save();
            if (config.enableDirection) {
                canvas.rotate(data.direction, x, y);
            }
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
            canvas.restore();
        } else {
            float dot = 6 * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, y, dot + 2, paint);
            paint.setColor(0xFF3D7EFF);
            canvas.drawCircle(x, y, dot, paint);
        }
    }

    /**
     * This stub recognises only taps: drags, flings and pinches never pan or zoom the map, unlike
     * the SDK's MapView, whose gestures move it, so here the status changes only through
     * animateMapStatus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    tapping = false;
                    performClick();
                    map.mapTapped(map.getProjection().fromScreenLocation(
                            new Point(Math.round(event.getX()), Math.round(event.getY()))));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ChildParams(null, 0f, 0f, 0, 0);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ChildParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ChildParams(null, 0f, 0f, 0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ChildParams(null, 0f, 0f, 0, 0);
    }

    /** Where a child goes: the anchor point (fractions of its size) sits on position. */
    private static class ChildParams extends LayoutParams {
        final LatLng position;
        final float anchorX;
        final float anchorY;
        final int yOffset;
        final int zIndex;

        ChildParams(LatLng position, float anchorX, float anchorY, int yOffset, int zIndex) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.position = position;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.yOffset = yOffset;
            this.zIndex = zIndex;
        }
    }
}
