/*
 * Launches route planning in an installed map app, converting Baidu coordinates into each app's
 * system first. isOpenOthers asks getAllMap which of the Baidu, Gaode and Tencent apps are
 * installed, checking by package name through the application context. It opens a single app
 * directly, lets the user pick in OpenMapDialog when there are several, and falls back to
 * openBaiduMap when none is found. openAllMap dispatches on the entity's display name to per-app
 * launchers, which build an SDK option or a URI, start it, and catch launch errors. The remaining
 * static methods are URI builders and coordinate converters that share no state beyond the PI
 * field.
 */
package com.belviza.jikexiu.jkx2018.utils.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.ui.model.map.MapDhEntity;
import com.belviza.jikexiu.jkx2018.ui.view.OrderMapView.OpenMapDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 跳转其他地图
 **/
public class OpenLocalMapUtil {


    /**
     * Read only by sinTerm and cosTerm; the converters below declare their own local pi values.
     */
    private static double PI = 3.14159265358979324;

    private void chooseOpenMap(double latitude, double longitude, String coordinate_type, String result_type) {
    }



    /**
     * 打开地图
     *
     * @param ptStart      起点
     * @param ptEnd        终点
     * @param mapAddress   地址
     * @param dh_callBack 回调
     */
    public static void isOpenOthers(Context mContext, LatLng ptStart, LatLng ptEnd, String mapAddress, CallMapBack dh_callBack) {
        // getAllMap never returns null, so only the size decides: 1 app opens at once, 2 or 3 show
        // the chooser, and 0 goes to openBaiduMap with an empty address.
        List<MapDhEntity> allMap = null;
        allMap = getAllMap(ptStart, ptEnd, mapAddress);

        if (allMap != null && allMap.size() > 0) {
            if (allMap.size() == 1) {
                openAllMap(mContext, ptStart, ptEnd, allMap.get(0));
                // The callback fires as soon as the launch call returns, even if the app did not
                // start, because launch errors are caught inside.
                dh_callBack.onSucc();
            } else {
                // With several apps the callback is only reached from the dialog's onClick, after
                // the chosen map opens.
                new OpenMapDialog(mContext, allMap, new OpenMapDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(int position, MapDhEntity mapDhEntity) {
                        openAllMap(mContext, ptStart, ptEnd, mapDhEntity);
                        dh_callBack.onSucc();
                    }
                }).show();
            }
        } else {
            // With an empty address, openBaiduMap can use only ptEnd as the destination.
            OpenLocalMapUtil.openBaiduMap(mContext, ptStart, ptEnd, "");
            dh_callBack.onSucc();
        }

    }

    public static void openAllMap(Context context, LatLng ptStart, LatLng ptEnd, MapDhEntity entity) {

        // Matches the exact display names that getAllMap assigns; any other name launches nothing,
        // and a null name throws NullPointerException from the String switch.
        switch (entity.getMapName()) {
            case "百度地图":
                OpenLocalMapUtil.openBaiduMap(context, ptStart, ptEnd, entity.getMapAddress());
                break;
            case "高德地图":
                OpenLocalMapUtil.openGaodeMap(context, ptStart, ptEnd, entity.getMapAddress());
                break;
            case "腾讯地图":
                OpenLocalMapUtil.openTencent(context, ptStart, ptEnd, entity.getMapAddress());
                break;
            case "Google地图":
                // Google takes only coordinates, so the entity's address is not passed on.
                OpenLocalMapUtil.openGoogle(context, ptStart, ptEnd);
                break;
        }
    }

    public static List<MapDhEntity> getAllMap(LatLng ptStart, LatLng ptEnd, String mapAddress) {
        // The order of the checks sets the order in the chooser: Baidu, Gaode, Tencent; every
        // entry carries the same address and points.
        List<MapDhEntity> mArrayList = new ArrayList<>();
        if (isBaiduMapInstalled()) {
            mArrayList.add(new MapDhEntity("百度地图", mapAddress,ptStart,ptEnd  ));
        }
        if (isGdMapInstalled()) {
            mArrayList.add(new MapDhEntity("高德地图", mapAddress,ptStart,ptEnd));
        }
        if (isTencenMapInstalled()) {
            mArrayList.add(new MapDhEntity("腾讯地图", mapAddress, ptStart, ptEnd));
        }
        return mArrayList;

    }

    /**
     * 检查高德地图客户端
     *
     * @return 已安装，返回true，未安装，返回false
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage("com.autonavi.minimap");

    }

    /**
     * 检查百度地图客户端
     *
     * @return 已安装，返回true，未安装，返回false
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage("com.baidu.BaiduMap");

    }

    public static boolean isGoogleMapInstalled() {
        return isInstallPackage("com.google.android.apps.maps");
    }

    public static boolean isTencenMapInstalled() {
        return isInstallPackage("com.tencent.map");
    }

    /**
     * 判断地图程序是否存在
     **/
    private static boolean isInstallPackage(String packageName) {
        // True when the package manager knows the package as installed.
        try {
            // Flags 0 asks for no extra details; only whether NameNotFoundException is thrown
            // matters.
            APP.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 打开百度地图
     */
    private static void openBaiduMap(Context context, LatLng ptStart, LatLng ptEnd, String mapAddress) {

        RouteParaOption paraOption = new RouteParaOption();
        if (ptStart != null) {
            paraOption.startPoint(ptStart);
        }
        // A coordinate destination wins over the address; the address becomes the end name only
        // when ptEnd is null and the text is not blank.
        if (ptEnd != null) {
            paraOption.endPoint(ptEnd);
        } else if (StringUtils.isNotBlank(mapAddress)) {
            paraOption.endName(mapAddress);
        }
        // Requests a transit route using the recommended bus strategy.
        paraOption.busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            // Any exception is shown to the user as a toast with its message instead of
            // propagating.
            BaiduMapRoutePlan.openBaiduMapTransitRoute(paraOption, context);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(e.getMessage());
        }


    }


    /**
     * 打开高德地图
     */
    private static void openGaodeMap(Context context, LatLng ptStart, LatLng ptEnd, String mapAddress) {
        try {
            // Missing points leave 0 in the URI, which prints as 0.0; the destination name is
            // filled in only when ptEnd is null.
            double slat = 0, slon = 0, dlat = 0, dlon = 0;
            String dname = "";
            if (ptStart != null) {
                // bdToGaoDe 返回 {经度, 纬度}
                double[] ds = bdToGaoDe(ptStart.latitude, ptStart.longitude);
                slat = ds[1];
                slon = ds[0];
            }
            if (ptEnd != null) {
                // The end uses the iterative baidu2AMap, which returns {lat, lon}, so its indices
                // are the reverse of those for the start from bdToGaoDe.
                double[] ds = baidu2AMap(ptEnd.latitude, ptEnd.longitude);
                dlat = ds[0];
                dlon = ds[1];
            } else if (StringUtils.isNotBlank(mapAddress)) {
                dname = mapAddress;
            }


            String urlString = "androidamap://route?sourceApplication=2131689536&slat=" + slat + "&slon=" + slon + "&sname=我的位置&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + dname + "&dev=0&m=0&t=1";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setPackage limits resolution to the Gaode app; if it is absent, startActivity throws
            // and the catch only logs.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(urlString));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //腾讯地图
    private static void openTencent(Context context, LatLng ptStart, LatLng ptEnd, String mapAddress) {
        try {
            double slat = 0, slon = 0, dlat = 0, dlon = 0;
            String dname = "";
            if (ptStart != null) {
                // Both points pass through map_bd2hx, which returns {lat, lng}.
                double[] ds = map_bd2hx(ptStart.latitude, ptStart.longitude);
                slat = ds[0];
                slon = ds[1];
            }
            if (ptEnd != null) {
                double[] ds = map_bd2hx(ptEnd.latitude, ptEnd.longitude);
                dlat = ds[0];
                dlon = ds[1];
            } else if (StringUtils.isNotBlank(mapAddress)) {
                dname = mapAddress;
            }
            // Coordinates go in as "lat,lng" pairs; unlike the Gaode intent, no package is set, so
            // any app that handles the qqmap scheme may resolve it.
            String url = "qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=" + slat + "," + slon + "&to=" + dname + "&tocoord=" + dlat + "," + dlon + "&policy=1&referer=myapp";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Google 地图
    private static void openGoogle(Context context, LatLng ptStart, LatLng ptEnd) {

        try {
            // Only the destination is used, with no conversion; a null ptEnd throws
            // NullPointerException here, the catch absorbs it, and nothing opens.
            double dlat = ptEnd.latitude, dlon = ptEnd.longitude;
            String url = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + dlat + "," + dlon;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(0);
            // setClassName pins a specific Maps activity; if that app or activity is missing, the
            // catch only logs.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 百度 uri
     */
    public static String getBaiduMapUri(String slat, String slon, String sname, String dlat, String dlon, String dname, String mode, String src) {
        // The positional specifiers %1$s to %8$s place the eight arguments in order into an
        // intent: URI for the Baidu app; the values are inserted exactly as given.
        return String.format("intent://map/direction?origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&mode=" +
                "%7$s&src=%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", slat, slon, sname, dlat, dlon, dname, mode, src);
    }

    /**
     * 高德 uri
     */
    public static String getGdMapUri(String sourceApplication, String dname, String address, String dev, String dlat, String dlon, String poiname) {
        // Only sourceApplication, poiname, dlat and dlon reach the template; dev and style are
        // fixed at 1 and 2.
        return String.format("androidamap://navi?sourceApplication=%1$s&poiname=%2$s&lat=%3$s&lon=%4$s&dev=1&style=2", sourceApplication, poiname, dlat, dlon);

    }

    /**
     * 百度 url
     */
    public static String getWebBaiduMapUri(String slat, String slon, String sname, String dlat, String dlon, String dname, String mode, String src) {
        // Takes the same parameter layout as getBaiduMapUri but targets the web direction page,
        // with output=html.
        return String.format("http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&mode=" +
                "%7$s&output=html&src=%8$s", slat, slon, sname, dlat, dlon, dname, mode, src);
    }


    /***
     * 百度经纬度转换为高德经纬度
     *
     *
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Works in closed form: subtract the 0.0065/0.006 offsets, then remove the small radius
        // and angle corrections in polar form; for example lat 0.006 and lon 0.0065 give x=y=0 and
        // z=0, so the result is {0, 0}.
        double[] gd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * 高德经纬度转百度经纬度
     */
    public static double[] gaoDeToBaidu(double gd_lng, double gd_lat) {
        // Runs the reverse of bdToGaoDe: it takes longitude first, adds the corrections, then
        // shifts longitude by +0.0065 and latitude by +0.006, with index 0 holding longitude; for
        // example (0, 0) gives z=0 and returns {0.0065, 0.006}.
        double[] bd_lat_lng = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lng, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lng[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lng[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lng;
    }

    /**
     * Uses the same steps as gaoDeToBaidu, but takes (lat, lng), returns {lat, lng}, and also
     * prints both values to standard output.
     */
    public static double[] map_hx2bd(double lat, double lng) {
        double xpi = 3.14159265358979324;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xpi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xpi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        double data[] = {bd_lat, bd_lng};
        System.out.println("bd_lat:" + bd_lat);
        System.out.println("bd_lon:" + bd_lng);
        return data;
    }

    /**
     * Follows the same steps as bdToGaoDe, but takes (lat, lng) and returns {lat, lng};
     * openTencent uses it for both points.
     */
    public static double[] map_bd2hx(double lat_bd, double lng_bd) {
        double xpi = 3.14159265358979324;
        double x = lng_bd - 0.0065;
        double y = lat_bd - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xpi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xpi);
        double lng = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        double data[] = {lat, lng};
        return data;
    }


    /**
     * 百度地图坐标系 (BD-09) 与 高德地图坐标系 (GCJ-02)的转换 算法 将 BD-09 坐标转换成GCJ-02 坐标
     */
    public static double[] baidu2AMap(double bd_lat, double bd_lon) {
        // A zero in either coordinate counts as no position, and the input is returned unchanged.
        if (bd_lat == 0 || bd_lon == 0) return new double[]{bd_lat, bd_lon};

        double bd2gdLng, bd2gdLat;
        // Sets the initial guess of the offset between the input and its converted point; each
        // pass below refines it.
        bd2gdLat = 0.0060424805;    //起始差
        bd2gdLng = 0.006401062;

        double[] bdCoor = null;
        double tmpLat, tmpLon;     //临时值

        // Each of the two passes converts the current guess forward with the GCJ-02-to-BD-09
        // formula, measures how far that lands from the input, and moves the guess by that gap, so
        // the result nears the point whose forward conversion equals the input.
        for (int i = 0; i < 2; ++i) {
            try {
                bdCoor = new double[2];
                double x = bd_lon - bd2gdLng, y = bd_lat - bd2gdLat;
                double z = Math.sqrt(x * x + y * y) + sinTerm(y);
                double theta = Math.atan2(y, x) + cosTerm(x);
                double gg_lng = z * Math.cos(theta) + 0.0065;
                double gg_lat = z * Math.sin(theta) + 0.006;
                // Each intermediate value is rounded to 8 decimals, so the returned coordinates
                // carry at most 8 decimal places.
                tmpLon = roundTo8(gg_lng);
                tmpLat = roundTo8(gg_lat);
                bdCoor[1] = roundTo8(bd_lon + x - tmpLon);
                bdCoor[0] = roundTo8(bd_lat + y - tmpLat);
                bd2gdLng = bd_lon - bdCoor[1];
                bd2gdLat = bd_lat - bdCoor[0];
            } catch (Throwable ps) {
                // Any Throwable, such as BigDecimal rejecting a NaN or infinite value, returns the
                // input unchanged.
                return new double[]{bd_lat, bd_lon};
            }
        }
        // Index 0 is latitude and index 1 is longitude, the reverse of bdToGaoDe.
        return bdCoor;
    }

    /**
     * @return double
     * @description 正弦修正项
     * @params y
     */
    private static double sinTerm(double y) {
        // Radius correction for baidu2AMap: 2e-5 times the sine of y scaled by 3000·π/180, so its
        // magnitude never exceeds 0.00002.
        return 2.0E-5 * Math.sin(y * 3000.0 * (PI / 180.0));
    }

    /**
     * @return double
     * @description 余弦修正项
     * @params x
     */
    private static double cosTerm(double x) {
        // Angle correction in radians, with a magnitude never above 0.000003.
        return 3.0E-6 * Math.cos(x * 3000.0 * (PI / 180.0));
    }

    /**
     * @return double
     * @description 用bigdecimal 算法处理double数值 保留8位 四舍五入
     * @params d
     */
    private static double roundTo8(double d) {
        // new BigDecimal(double) keeps the exact binary value, so rounding acts on that value
        // rather than on its printed text; for example 0.123456789 rounds HALF_UP to 0.12345679.
        BigDecimal bg = new BigDecimal(d);
        return bg.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
