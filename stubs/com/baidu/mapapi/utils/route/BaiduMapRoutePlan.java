// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: hands a route to the Baidu Map app through its baidumap:// URI.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {
    private static final String TAG = "BaiduMapRoutePlan";

    /**
     * Opens the transit route of {@code option} in the Baidu Map app. Without a start point the
     * app starts from the user's position. Returns false when no app takes the intent or the
     * option has no end.
     */
    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        if (option == null || context == null || option.endPoint == null && (option.endName == null || option.endName.isEmpty())) {
            Log.w(TAG, "a transit route needs an end point or an end name");
            return false;
        }
        Uri.Builder uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction");
        if (option.startPoint != null) {
            uri.appendQueryParameter("origin", point(option.startPoint));
        }
        uri.appendQueryParameter("destination", option.endPoint != null ? point(option.endPoint) : option.endName);
        uri.appendQueryParameter("coord_type", "bd09ll");
        uri.appendQueryParameter("mode", "transit");
        uri.appendQueryParameter("sy", String.valueOf(option.busStrategyType != null
                ? option.busStrategyType.sy : RouteParaOption.EBusStrategyType.bus_recommend_way.sy));
        uri.appendQueryParameter("src", context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + intent.getData(), e);
            return false;
        }
    }

    private static String point(LatLng p) {
        return p.latitude + "," + p.longitude;
    }
}
