// Stand-in for the Baidu map SDK's RouteParaOption (route hand-off to the Baidu Map app; see BaiduMapRoutePlan).
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/** Start and end of a route to open in the Baidu Map app. */
public class RouteParaOption {

    public enum EBusStrategyType {
        /** The recommended transit route (sy=0 in the app's URI). */
        bus_recommend_way(0);

        final int sy;

        EBusStrategyType(int sy) {
            this.sy = sy;
        }
    }

    LatLng startPoint;
    LatLng endPoint;
    String endName;
    EBusStrategyType busStrategyType = EBusStrategyType.bus_recommend_way;

    public RouteParaOption() {
    }

    public RouteParaOption startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public RouteParaOption endName(String endName) {
        this.endName = endName;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType type) {
        this.busStrategyType = type;
        return this;
    }
}
