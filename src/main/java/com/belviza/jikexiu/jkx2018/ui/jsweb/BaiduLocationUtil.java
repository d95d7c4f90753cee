/*
 * Wraps one Baidu LocationClient that is created on first use and configured with the default
 * options built here: high accuracy, bd09ll coordinates, a 3 s scan span and address info. The
 * static startService overloads register a listener and start the client. The ILocationResult
 * overload goes through the shared sBDLocationListener. On the first acceptable fix, that listener
 * caches the fix in JkxSP, forwards it to the stored callback, and then unregisters itself and
 * stops the client. The instance methods start and stop synchronize on mObjLock, and both are
 * no-ops when the client is already in the target state.
 */
package com.belviza.jikexiu.jkx2018.ui.jsweb;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belviza.jikexiu.jkx2018.APP;
import com.yuyh.library.imgsel.utils.LogUtils;

/**
 * 百度定位服务工具类
 */
public class BaiduLocationUtil {

    private static BaiduLocationUtil sInstance = null;

    /**
     * Fixes that are null, marked as a server error, or missing a district are ignored, so the
     * client keeps scanning every 3 s until a usable fix arrives.
     */
    private static BDLocationListener sBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtils.d("location", "----------<");
            LogUtils.e("location", "----------<");
            LogUtils.e("location", "----------<" + bdLocation);
            if (bdLocation != null
                    && bdLocation.getLocType() != BDLocation.TypeServerError
                    && !TextUtils.isEmpty(bdLocation.getDistrict())) {
                // Caching the fix before forwarding it lets JsApi.getLocation later serve the same
                // data to web pages.
                JkxSP.getInstance().putBdlocation(bdLocation);
                sILocationResult.onReceiveLocation(bdLocation);
                // Stopping here makes the ILocationResult path a one-shot request; calling
                // startService again restarts scanning.
                stopService(sBDLocationListener);
            }
        }
    };


    public interface ILocationResult {
        void onReceiveLocation(BDLocation bdLocation);
    }

    /**
     * Written only by startService(ILocationResult) and read only by the shared listener when it
     * accepts a fix.
     */
    private static BaiduLocationUtil.ILocationResult sILocationResult;

    private LocationClient mClient = null;
    /**
     * Guards client creation and the start/stop state checks, so a check and its following call
     * happen together under the lock.
     */
    private Object mObjLock = new Object();
    /**
     * Holds the last option accepted by setLocationOption; it stays null while the defaults are in
     * use, so getOption returns null until then.
     */
    private LocationClientOption mDiyOption;
    private LocationClientOption mOption;

    /**
     * 获得百度定位工具类的实例。
     *
     * @return 返回 BaiduLocationUtil 的实例对象
     */
    public static BaiduLocationUtil getInstance() {
        // Created on the first call and then reused, so every static helper operates on the same
        // LocationClient.
        if (sInstance == null) {
            sInstance = new BaiduLocationUtil(APP.getInstance());
        }
        return sInstance;
    }

    /**
     * 开启定位服务（需要监听器）。
     *
     * @param iBaiduGPSListener 定位监听器
     *                          1.调用 registerListener 注册监听类
     *                          2.调用 start 方法开始定位
     */
    public static void startService(BDLocationListener iBaiduGPSListener) {
        BaiduLocationUtil baiduGPSUtil = BaiduLocationUtil.getInstance();
        baiduGPSUtil.registerListener(iBaiduGPSListener);
        baiduGPSUtil.start();
    }

    /**
     * 开启定位服务（需要监听器）。并返回位置
     *
     * @param iLocationResult 定位结果回调
     */
    public static void startService(BaiduLocationUtil.ILocationResult iLocationResult) {
        // Starts through the shared listener, which hands the first accepted fix to
        // iLocationResult and then stops itself.
        startService(sBDLocationListener);
        sILocationResult = iLocationResult;
    }

    /**
     * 停止定位服务。
     *
     * @param iBaiduGPSListener 定位监听器
     *                          1.当监听器为 null 时，不会 unRegisterListener 任何监听类。
     *                          2.调用 stop 方法停止定位
     */
    public static void stopService(BDLocationListener iBaiduGPSListener) {
        BaiduLocationUtil baiduGPSUtil = BaiduLocationUtil.getInstance();
        baiduGPSUtil.unregisterListener(iBaiduGPSListener);
        baiduGPSUtil.stop();
    }

    /**
     * 销毁定位
     */
    public static void stopService() {
        // stop() halts the whole client, so every other registered listener also stops receiving
        // updates.
        stopService(sBDLocationListener);
    }

    /**
     * 注册一个BDLocationListener。
     *
     * @param locationListener 用于接收回调结果的接口实例
     * @return 注册成功返回 true
     */
    public boolean registerListener(BDLocationListener locationListener) {
        boolean isSuccess = false;
        // A null listener is not registered, and the method reports false.
        if (locationListener != null) {
            mClient.registerLocationListener(locationListener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 撤销一个已经注册的{@link BDLocationListener}。
     *
     * @param locationListener 已经注册的监听器
     */
    public void unregisterListener(BDLocationListener locationListener) {
        if (locationListener != null) {
            mClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * 设置单个的定位sdk信息。
     *
     * @param locationClientOption 定位服务需要的信息
     * @return 设置成功返回 true
     * @see LocationClientOption
     */
    public boolean setLocationOption(LocationClientOption locationClientOption) {
        boolean isSuccess = false;
        if (locationClientOption != null) {
            // The client is stopped before the new option is applied and is not restarted here, so
            // callers must call start() afterwards.
            if (mClient.isStarted()) {
                mClient.stop();
            }
            mDiyOption = locationClientOption;
            mClient.setLocOption(locationClientOption);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取此SDK当前的参数设置信息。
     *
     * @return LocationClientOption 参数的当前设置信息
     */
    public LocationClientOption getOption() {
        return mDiyOption;
    }


    /**
     * 获得默认配置文件的内部类LocationClientOption实例。
     *
     * @return 默认配置信息
     * @see LocationClientOption
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached in mOption; the constructor applies it to the client.
        if (mOption == null) {
            mOption = new LocationClientOption();
            //设置定位模式
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回经纬度坐标类型
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            mOption.setCoorType("bd09ll");

            //设置发起定位请求的间隔，int类型，单位ms
            mOption.setScanSpan(3 * 1000);
            //需要地址信息
            mOption.setIsNeedAddress(true);
            //需要位置描述信息
            mOption.setIsNeedLocationDescribe(true);
            //不需要设备方向结果
            mOption.setNeedDeviceDirect(false);

            //GPS有效时不按照1S/1次频率输出GPS结果
            mOption.setLocationNotify(false);

            //stop的时候不杀死定位SDK所在进程
            mOption.setIgnoreKillProcess(true);

            mOption.setIsNeedLocationDescribe(true); //设置定位结果中包含位置描述信息
            mOption.setIsNeedLocationPoiList(true); //设置定位结果中包含周边 POI 信息，如门店，小区等
            mOption.SetIgnoreCacheException(false); //设置收集Crash信息

            mOption.setIsNeedAltitude(false);//设置定位结果不包含海拔信息
        }
        return mOption;
    }

    /**
     * 开使服务，并开始定位。
     */
    public void start() {
        synchronized (mObjLock) {
            // The isStarted check makes repeated start calls harmless.
            if (mClient != null && !mClient.isStarted()) {
                mClient.start();
            }
        }
    }

    /**
     * 关闭服务并结束定位。
     */
    public void stop() {
        synchronized (mObjLock) {
            // Stopping a client that is not running is skipped.
            if (mClient != null && mClient.isStarted()) {
                mClient.stop();
            }
        }
    }

    /**
     * 获取wifi开关状态，如果没有开wifi，将无法获取wifi数据
     *
     * @return true is open, false is closed.
     */
    public boolean requestHotSpotState() {
        return mClient.requestHotSpotState();
    }

    /**
     * 实例化 LocationClient 类的对象
     *
     * @param ctx 上下文
     */
    private BaiduLocationUtil(Context ctx) {
        synchronized (mObjLock) {
            // The default option is applied at construction, so a client started without
            // setLocationOption still requests address info; the shared listener needs it because
            // it rejects fixes with an empty district.
            if (mClient == null) {
                mClient = new LocationClient(ctx);
                mClient.setLocOption(getDefaultLocationClientOption());
            }
        }
    }
}
