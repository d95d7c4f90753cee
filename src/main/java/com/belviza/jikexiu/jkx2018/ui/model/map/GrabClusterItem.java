/*
 * Wraps a map position, a marker bitmap and a Bundle of extra data so the map library's clustering
 * code can place, draw and tag each point; each getter returns its constructor argument unchanged.
 */
package com.belviza.jikexiu.jkx2018.ui.model.map;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public class GrabClusterItem implements ClusterItem {

    private final LatLng mPosition;
    private BitmapDescriptor mBit;
    private Context mContext;
    private Bundle buns;


    public GrabClusterItem(LatLng latLng, Bundle buns, BitmapDescriptor bit) {
        this.mPosition = latLng;
        this.buns = buns;
        this.mBit = bit;
    }


    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {

        return mBit;
    }

    @Override
    public Bundle getExtraInfo() {
        return buns;
    }
}
