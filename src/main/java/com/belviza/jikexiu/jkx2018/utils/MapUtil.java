/*
 * Opens a location in an external map app through a geo: URI built from coordinates or from a text
 * address. Both public methods feed one private dispatcher, which opens a browser map page only
 * when no app handles the URI and an address is known.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class MapUtil {


    /**
     * 开启导航
     *
     * @param activity
     * @param lng      百度经度
     * @param lat
     */
    public static void goMap(Activity activity, String lng, String lat) {
        // The geo: URI puts latitude first, so lng "116.4" and lat "39.9" give geo:39.9,116.4.
        Uri mUri = Uri.parse("geo:" + lat + "," + lng);
        // With a null address the web fallback returns at once, so nothing opens when no map app
        // exists.
        goMap(activity, mUri, null);
    }

    /**
     * 开启导航
     *
     * @param activity
     * @param address
     */
    public static void goMap(Activity activity, String address) {
        Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
        goMap(activity, uri, address);
    }


    private static void goMap(Activity activity, Uri uri, String address) {
        if (activity == null || uri == null) {
            return;
        }

        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Checking for a handler first means startActivity is only reached when some activity can
        // take the URI.
        if (mIntent.resolveActivity(activity.getPackageManager()) == null) {
            //使用网页
            goWebMap(activity,address);
        } else {
            activity.startActivity(mIntent);
        }


    }


    private static void goWebMap(Activity activity,String address) {
        if(TextUtils.isEmpty(address))
            return;
        Uri uri = Uri.parse("http://map.baidu.com/?newmap=1&ie=utf-8&s=s%26wd%3D" + address);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
