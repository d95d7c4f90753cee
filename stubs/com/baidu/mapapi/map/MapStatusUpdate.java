// Stand-in for the Baidu map SDK's MapStatusUpdate (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLngBounds;

/** A change of the map status, made by {@link MapStatusUpdateFactory}. */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
        this.bounds = null;
        this.width = 0;
        this.height = 0;
    }

    MapStatusUpdate(LatLngBounds bounds, int width, int height) {
        this.status = null;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status after this change, from the current one on a view of the given size. */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight, float minZoom, float maxZoom) {
        MapStatus next;
        if (status != null) {
            next = current.merge(status);
        } else if (bounds != null) {
            int w = width > 0 ? width : viewWidth;
            int h = height > 0 ? height : viewHeight;
            float zoom = current.zoom;
            if (w > 0 && h > 0) {
                double dx = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
                double dy = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
                double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
                zoom = scale == Double.MAX_VALUE ? maxZoom : (float) (Math.log(scale) / Math.log(2));
            }
            next = new MapStatus(bounds.getCenter(), zoom, new Point(w / 2, h / 2));
        } else {
            next = current;
        }
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        return zoom == next.zoom ? next : new MapStatus(next.target, zoom, next.targetScreen);
    }
}
