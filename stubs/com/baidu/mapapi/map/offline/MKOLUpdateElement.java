// Stand-in for the Baidu map SDK's MKOLUpdateElement (offline maps of the map renderer stand-in; see MKOfflineMap).
package com.baidu.mapapi.map.offline;

/**
 * The state of one city's offline map on this device. status: 1 downloading,
 * 4 finished.
 */
public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    /** Percent downloaded, 0 to 100. */
    public int ratio;
    /** Size of the offline package in bytes. */
    public long size;
    public int status;
    /** Whether a newer package exists (never, in the stand-in). */
    public boolean update;

    public MKOLUpdateElement() {
    }

    MKOLUpdateElement copy() {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityName;
        e.ratio = ratio;
        e.size = size;
        e.status = status;
        e.update = update;
        return e;
    }
}
