// Stand-in for Baidu location SDK's BDLocation (device location service; see LocationClient).
package com.baidu.location;

/**
 * One fix as {@link LocationClient} delivers it. Plain fields, so it serializes with Gson. On an
 * error type the coordinates are {@link Double#MIN_VALUE} and there is no address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private int locType;
    private String addrStr;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String time;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * In this stub a fix is filled only through these package-private setters, unlike the Baidu
     * SDK's class, which has a public setter for each field, such as setLatitude and setLocType.
     */
    void setPosition(double latitude, double longitude, float radius, int locType, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.time = time;
    }

    void setAddress(String addrStr, String province, String city, String cityCode, String district, String street) {
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
    }

    @Override
    public String toString() {
        return "BDLocation{type=" + locType + ", lat=" + latitude + ", lng=" + longitude + ", radius=" + radius
                + ", addr=" + addrStr + ", city=" + city + "(" + cityCode + "), time=" + time + "}";
    }
}
