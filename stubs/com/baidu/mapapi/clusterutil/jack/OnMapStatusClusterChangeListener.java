// Stand-in for the cluster utilities' map status listener (Baidu map demo code the app compiled in; map renderer stand-in): ClusterManager forwards the map's status changes to it.
package com.baidu.mapapi.clusterutil.jack;

import com.baidu.mapapi.map.MapStatus;

public interface OnMapStatusClusterChangeListener {
    void onMapStatusChangeStart(MapStatus status);

    void onMapStatusChangeStart(MapStatus status, int reason);

    void onMapStatusChange(MapStatus status);

    void onMapStatusChangeFinish(MapStatus status);
}
