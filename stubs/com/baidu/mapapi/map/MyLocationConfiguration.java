// Stand-in for the Baidu map SDK's MyLocationConfiguration (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

/** How MapView draws the user's position: icon, and fill and stroke of the accuracy circle. */
public class MyLocationConfiguration {

    public enum LocationMode {
        /** The position is drawn; the map does not follow it. */
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    public final int accuracyCircleFillColor;
    public final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
