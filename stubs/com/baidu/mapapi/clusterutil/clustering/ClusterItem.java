// Stand-in for the cluster utilities' ClusterItem (Baidu map demo code the app compiled in; map renderer stand-in).
package com.baidu.mapapi.clusterutil.clustering;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/** One thing to put on the map through a {@link ClusterManager}. */
public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    Bundle getExtraInfo();
}
