// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /** Moves to the parts of {@code status} that are set. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    /**
     * Centres on {@code bounds} at the largest zoom at which they fit in width x height pixels (the
     * map view's size when those are 0).
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(bounds, width, height);
    }
}
