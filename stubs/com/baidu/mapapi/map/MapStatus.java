// Stand-in for the Baidu map SDK's MapStatus (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: the geographic target, drawn at the screen point targetScreen (the view's
 * centre when null), at a zoom level. A status built with only some parts set changes only those
 * parts when applied; the others keep their current values.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    /** This status with the parts left unset in {@code change} taken from here. */
    MapStatus merge(MapStatus change) {
        return new MapStatus(change.target != null ? change.target : target,
                change.zoom > 0 ? change.zoom : zoom,
                change.targetScreen != null ? change.targetScreen : targetScreen);
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + ", targetScreen=" + targetScreen + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private Point targetScreen;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen == null ? null : new Point(targetScreen);
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, targetScreen);
        }
    }
}
