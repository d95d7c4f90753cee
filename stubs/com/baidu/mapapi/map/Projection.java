// Stand-in for the Baidu map SDK's Projection (map renderer stand-in; see MapView).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between points on the map and pixels on the map view for one map status: a Mercator
 * plane whose width at zoom z is 256 * 2^z pixels (unscaled by density), with the status target at
 * its target screen point (the view centre when unset).
 */
public class Projection {
    private final MapStatus status;
    private final double originX;
    private final double originY;

    Projection(MapStatus status, int viewWidth, int viewHeight) {
        this.status = status;
        Point ts = status.targetScreen;
        originX = ts != null ? ts.x : viewWidth / 2.0;
        originY = ts != null ? ts.y : viewHeight / 2.0;
    }

    public Point toScreenLocation(LatLng point) {
        double[] xy = toScreen(point);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(status.target.longitude, status.zoom) + point.x - originX;
        double y = worldY(status.target.latitude, status.zoom) + point.y - originY;
        double size = worldSize(status.zoom);
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    /** Metres on the ground per pixel at the target. */
    double metersPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(status.target.latitude)) / worldSize(status.zoom);
    }

    double[] toScreen(LatLng point) {
        double x = originX + worldX(point.longitude, status.zoom) - worldX(status.target.longitude, status.zoom);
        double y = originY + worldY(point.latitude, status.zoom) - worldY(status.target.latitude, status.zoom);
        return new double[]{x, y};
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double phi = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * worldSize(zoom);
    }
}
