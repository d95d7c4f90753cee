// Stand-in for the Baidu map SDK's MKOfflineMapListener (offline maps of the map renderer stand-in; see MKOfflineMap).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** type: one of the MKOfflineMap.TYPE_* codes; for TYPE_DOWNLOAD_UPDATE, state is the city id. */
    void onGetOfflineMapState(int type, int state);
}
