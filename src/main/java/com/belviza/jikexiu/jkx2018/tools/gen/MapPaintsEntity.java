/*
 * Plain mutable holder for one map outline point with no logic of its own. The all-args
 * constructor fills every field in the order daoId, userId, type, number, lat, lng; the no-args
 * constructor leaves them null or zero for the setters to fill one at a time. Each getter returns
 * its field as last set.
 */
package com.belviza.jikexiu.jkx2018.tools.gen;

/**
 * One stored map outline point (table MAP_PAINTS_ENTITY). type 0 is a city area, 1 an engineer
 * area; number groups the points of one outline. daoId is the row key.
 */
public class MapPaintsEntity {
    /**
     * Boxed Long, so it can hold null, while the int and double fields start at 0 under the
     * no-args constructor.
     */
    private Long daoId;
    private String userId;
    private int type;
    private int number;
    private double lat;
    private double lng;

    public MapPaintsEntity(Long daoId, String userId, int type, int number, double lat,
            double lng) {
        this.daoId = daoId;
        this.userId = userId;
        this.type = type;
        this.number = number;
        this.lat = lat;
        this.lng = lng;
    }

    public MapPaintsEntity() {
    }

    public Long getDaoId() {
        return daoId;
    }

    public void setDaoId(Long daoId) {
        this.daoId = daoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
