// Stand-in for the Baidu map SDK's Marker (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** An icon at a point; MapView shows it as a child view whose tap reaches the marker listeners. */
public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;
    Bundle extraInfo;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
