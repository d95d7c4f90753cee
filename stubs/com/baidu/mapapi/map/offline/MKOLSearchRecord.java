// Stand-in for the Baidu map SDK's MKOLSearchRecord (offline maps of the map renderer stand-in; see MKOfflineMap).
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/** A city (or a province with its cities) whose offline map can be downloaded. */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** Size of the offline package in bytes. */
    public long dataSize;
    /** The cities of a province; null for a city. */
    public ArrayList<MKOLSearchRecord> childCities;

    public MKOLSearchRecord() {
    }

    MKOLSearchRecord copy() {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = cityID;
        r.cityName = cityName;
        r.dataSize = dataSize;
        if (childCities != null) {
            r.childCities = new ArrayList<>();
            for (MKOLSearchRecord c : childCities) {
                r.childCities.add(c.copy());
            }
        }
        return r;
    }
}
