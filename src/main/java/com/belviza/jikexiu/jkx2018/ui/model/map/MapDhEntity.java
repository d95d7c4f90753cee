/*
 * Holds one map entry: a name plus either a boolean status or an address with start and end
 * coordinates, filled through one of three constructors or through the setters.
 */
package com.belviza.jikexiu.jkx2018.ui.model.map;

import com.baidu.mapapi.model.LatLng;

public class MapDhEntity {

    private String mapName;
    private boolean mapStatus;
    private String mapAddress;
    private LatLng ptStart;
    private LatLng ptEnd;

    /**
     * Leaves mapAddress, ptStart and ptEnd null until their setters are called.
     */
    public MapDhEntity(String Name, boolean status) {
        this.mapName = Name;
        this.mapStatus = status;
    }

    public MapDhEntity() {
    }

    /**
     * Sets name, address and both points; mapStatus keeps the boolean default, false.
     */
    public MapDhEntity(String Name, String Address, LatLng start, LatLng end) {
        this.mapName = Name;
        this.mapAddress = Address;
        this.ptStart = start;
        this.ptEnd = end;

    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }


    /**
     * Boolean getter named with a get prefix; setMapStatus is its matching setter.
     */
    public boolean getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(boolean mapStatus) {
        this.mapStatus = mapStatus;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    public LatLng getPtStart() {
        return ptStart;
    }

    public void setPtStart(LatLng ptStart) {
        this.ptStart = ptStart;
    }

    public LatLng getPtEnd() {
        return ptEnd;
    }

    public void setPtEnd(LatLng ptEnd) {
        this.ptEnd = ptEnd;
    }
}
