// Stand-in for the Baidu map SDK's PolygonOptions (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor = 0xFF000000;
    private boolean visible = true;

    public PolygonOptions() {
    }

    public PolygonOptions points(List<LatLng> points) {
        // Null or too few points pass here and fail only when the polygon is added; the Baidu SDK
        // rejects them in this setter.
        this.points = points == null ? null : new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("a polygon needs at least 3 points");
        }
        Polygon polygon = new Polygon();
        polygon.points = points;
        polygon.fillColor = fillColor;
        polygon.visible = visible;
        return polygon;
    }
}
