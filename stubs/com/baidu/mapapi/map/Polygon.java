// Stand-in for the Baidu map SDK's Polygon (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A filled area, drawn by MapView. */
public final class Polygon extends Overlay {
    List<LatLng> points;
    int fillColor;

    Polygon() {
    }
}
