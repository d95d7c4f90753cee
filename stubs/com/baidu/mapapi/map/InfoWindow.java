// Stand-in for the Baidu map SDK's InfoWindow (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown over the map with its bottom centre at a point, moved down by yOffset pixels
 * (up when negative).
 */
public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
