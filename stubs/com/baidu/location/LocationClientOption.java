// Stand-in for Baidu location SDK's LocationClientOption (device location service; see LocationClient).
package com.baidu.location;

/**
 * Settings for a {@link LocationClient}. The stand-in acts on the scan span (repeat interval) and
 * on whether an address is wanted; the others are kept as given.
 */
public class LocationClientOption {

    public enum LocationMode {
        /**
         * This stub has only high accuracy; the Baidu SDK's enum also has Battery_Saving and
         * Device_Sensors.
         */
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;
    boolean isNeedAltitude;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException;
    boolean enableSimulateGps;

    public LocationClientOption() {
    }

    LocationClientOption(LocationClientOption o) {
        locationMode = o.locationMode;
        coorType = o.coorType;
        scanSpan = o.scanSpan;
        openGps = o.openGps;
        isNeedAddress = o.isNeedAddress;
        isNeedLocationDescribe = o.isNeedLocationDescribe;
        isNeedLocationPoiList = o.isNeedLocationPoiList;
        isNeedAltitude = o.isNeedAltitude;
        needDeviceDirect = o.needDeviceDirect;
        locationNotify = o.locationNotify;
        ignoreKillProcess = o.ignoreKillProcess;
        ignoreCacheException = o.ignoreCacheException;
        enableSimulateGps = o.enableSimulateGps;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval in ms between fixes while the client is started; 0 or less means one fix a start. */
    public void setScanSpan(int scanSpan) {
        // This stub keeps any value, and LocationClient repeats fixes for any span above 0, unlike
        // the Baidu SDK, which gives a single fix for a span under 1000 ms.
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }
}
