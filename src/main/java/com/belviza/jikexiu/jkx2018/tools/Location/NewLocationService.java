/*
 * A started Android service runs a Baidu location client with a 30-second scan, a foreground
 * notification and a looping silent sound. The first location callback only marks isFirst; later
 * ones overwrite the static coordinates read by the static getters. Once a login key is stored, a
 * 5-second poll tries a first upload until the server returns a numeric interval. That reply
 * disposes the poll and starts a second timer of that many milliseconds, which uploads the latest
 * coordinate on each tick. onDestroy disposes both timers, resets isFirstSend, stops the client
 * and releases the player.
 */
package com.belviza.jikexiu.jkx2018.tools.Location;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.sercices.JkxMmWidgetProvider;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JkxSP;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeOrderResultEntity;
import com.belviza.jikexiu.jkx2018.utils.NotificationUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.yuyh.library.imgsel.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class NewLocationService extends Service implements BDLocationListener {

    private String WH = "NewLocationService";

    private Disposable mDisposable;
    private Disposable mDisposable2;

    private LocationClient mLocClient;
    /**
     * Static so the coordinates outlive a destroyed instance and can be read through the static
     * getters without a service reference.
     */
    private static double myBDlatitude;
    private static double myBDlongitude;
    /**
     * Static and never reset here, so only the first callback since the class loaded is skipped.
     */
    private static Boolean isFirst = true;
    /**
     * True until a first upload gets a successful numeric reply; onDestroy resets it so a
     * recreated service polls again.
     */
    private static Boolean isFirstSend = true;
    /**
     * Upload period in milliseconds, taken from the server's first reply.
     */
    private int delayedTime;

    int count = 0;


    private double[] p1 = {106.518672, 106.512142, 106.526653, 106.512142, 106.518672, 106.512142, 106.526653, 106.512142};
    private double[] p2 = {29.599533, 29.59, 29.585521, 29.590010, 29.599533, 29.59, 29.585521, 29.590010};
    private MediaPlayer mMediaPlayer;


    /**
     * 加载地图SDK
     */
    public void init() {
        Log.d(WH, "init:");
        // Guards against a second client if init runs again on the same instance.
        if (mLocClient == null) {
            mLocClient = new LocationClient(APP.getAppContext());
            mLocClient.registerLocationListener(this);
            LocationClientOption mOption = new LocationClientOption();
            mOption.setOpenGps(true);// 打开gps
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 设置定位模式
            mOption.setCoorType("bd09ll"); // 设置坐标类型
            // Needed so the callback receives the city, city code and district it saves.
            mOption.setIsNeedAddress(true);
            mOption.setScanSpan(30 * 1000);
            mLocClient.setLocOption(mOption);
            mLocClient.start();
        }
        // Must follow client creation, because initNotification calls enableLocInForeground on
        // mLocClient.
        initNotification();
        initTime();
        startSilentSound();
    }

    /**
     * 前台定位通知
     */

    private void initNotification() {
        NotificationUtils mNotificationUtils = new NotificationUtils(NewLocationService.this);

        // Puts the location client in the foreground with notification id 1001.
        mLocClient.enableLocInForeground(1001, mNotificationUtils.sendNotification("正在进行后台定位", "为保证位置的准确性，请不要删除此通知"));
    }

    private void startSilentSound() {
        // After the first playback ends the completion listener restarts the player and sets
        // looping, so it keeps playing until released in onDestroy.
        mMediaPlayer = MediaPlayer.create(APP.getAppContext(), R.raw.silent);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.start();
                mMediaPlayer.setLooping(true);
            }
        });
    }




    /**
     * 实现定位回调
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            LogUtils.e("--onReceiveLocation-->");
            try {
                // Saves city name and code only when the city string is not blank.
                if (StringUtils.isNotBlank(bdLocation.getCity())) {
                    //保存定位的城市名称,以及code
                    SpUtils.putBdCityName(NewLocationService.this, bdLocation.getCity());
                    SpUtils.putBdCityCiode(NewLocationService.this, bdLocation.getCityCode());
                }
                // Any location type other than 167 is logged, and it is stored through JkxSP only
                // when the district is present.
                if (bdLocation != null && bdLocation.getLocType() != 167) {
                    if (!TextUtils.isEmpty(bdLocation.getDistrict())) {
                        JkxSP.getInstance().putBdlocation(bdLocation);
                    }
                    LogUtils.e("--district-->");
                    LogUtils.e("--bdLocation-->", bdLocation);


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The first callback after the class loads updates no coordinates; every later one
        // overwrites them.
        if (isFirst) {
            isFirst = false;
        } else {
            myBDlatitude = bdLocation.getLatitude();
            myBDlongitude = bdLocation.getLongitude();
            com.blankj.utilcode.util.LogUtils.e(new Gson().toJson(bdLocation));
            Log.d(WH, "onReceiveLocation:" + myBDlatitude + "||" + myBDlongitude + "||" + bdLocation.getLocType());
        }
    }

    /**
     * 定时5秒计时回调
     */
    private void initTime() {
        Log.d(WH, "initTime:" + delayedTime);
        // The first tick arrives after 5 seconds, then one every 5 seconds, handled on the main
        // thread.
        Observable.interval(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d(WH, "accept:" + aLong.intValue());
                        // Stays active only until sendLocationFirst gets its numeric reply;
                        // several requests may be in flight before then.
                        if (isFirstSend) {
                            //首次登录成功发送时间间隔时间设置
                            if (!TextUtils.isEmpty((String) SharedPreferencesHelper.get("skey", ""))) {
                                //登录成功，进行后续操作
                                if (myBDlatitude > 0 && myBDlongitude > 0) {
                                    // Double.MIN_VALUE is the smallest positive double, so this
                                    // excludes only that single value.
                                    if (myBDlatitude != Double.MIN_VALUE) {
                                        sendLocationFirst(myBDlongitude, myBDlatitude);
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initTime2(long time) {
        Log.d(WH, "initTime2:" + time);
        // Initial delay 0, so the first upload happens at once, then every time milliseconds.
        mDisposable2 = Observable.interval(0, time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())  //子线程执行
                .observeOn(AndroidSchedulers.mainThread())  //主线程回调
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d(WH, "accept2:" + aLong + "||" + SharedPreferencesHelper.get("skey", ""));
                        if (!TextUtils.isEmpty((String) SharedPreferencesHelper.get("skey", ""))) {
                            //登录成功，进行后续操作
                            if (myBDlatitude > 0 && myBDlongitude > 0) {
                                if (myBDlatitude != Double.MIN_VALUE) {
                                    // Replies here are only logged; the interval keeps its period
                                    // whatever the server answers.
                                    sendLocation(myBDlongitude, myBDlatitude);
                                }
                            }

                        }
                    }
                });
    }

    private void sendLocation(final double lng, final double lat) {
        JKX_API.getInstance().getPosition(lng + ":"
                + lat, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                if (objectHttpResult.getCode() == 0) {
                    //发送成功
                    Log.d(WH, "定位上传成功");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendLocationFirst(final double lng, final double lat) {
        JKX_API.getInstance().getPosition(lng + ":"
                + lat, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                // Checking isFirstSend means only the first successful reply among overlapping
                // requests starts the second timer.
                if (objectHttpResult.getCode() == 0 && isFirstSend) {
                    //发送成功  对数据进行处理
                    int interval = Integer.parseInt((String) objectHttpResult.getData());
                    Log.d(WH, "onNextisFirstSend:" + interval);
                    //若求第一次成功发送，则取间隔时间并设置轮询，否则一直进行定位
                    delayedTime = interval;
                    mDisposable.dispose();
                    isFirstSend = false;
                    // Example: data "60000" disposes the 5-second poll and uploads the stored
                    // coordinate every 60 seconds from now on.
                    initTime2(delayedTime);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onCreate() {
        Log.d(WH, "onCreate");
        //onCreate方法会在Service第一次被创建时或服务被终止后再次启动时调用，只会被调用一次，与服务启动次数无关，适合在此处进行初始化操作
        init();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(WH, "onStart");
        super.onStart(intent, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service is only started.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override//与onStart方法类似，在服务启动时被调用，区别在于该方法会返回一个int值，用来告诉系统如何对待Service被异常干掉的情况。
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(WH, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and init again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(WH, "onDestroy");
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mDisposable2 != null) {
            mDisposable2.dispose();
        }
        // Lets the next instance run the first-upload poll again.
        isFirstSend = true;
        if (mLocClient != null) {
            // Passing true also removes the foreground notification.
            mLocClient.disableLocInForeground(true);
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    public static double getCurrentLat() {
        // Zero and negative latitudes both read as 0, e.g. before any fix has arrived.
        if (myBDlatitude <= 0)
            return 0;
        return myBDlatitude;
    }

    public static double getCurrentLng() {
        if (myBDlongitude <= 0)
            return 0;
        return myBDlongitude;
    }

    private void loadOrderNumber() {
        JKX_API.getInstance().getOrderNum2(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // Casts the untyped result, so a reply of another type throws ClassCastException
                // here.
                HomeOrderResultEntity homeOrderResultEntity = (HomeOrderResultEntity) o;
                if (homeOrderResultEntity != null && homeOrderResultEntity.data != null
                        && homeOrderResultEntity.data.dataNum != null) {
                    // Packs the order counts as JSON under "jkx_order_data" in a bundle aimed at
                    // JkxMmWidgetProvider.
                    Intent intent = new Intent(CommonData.JKX_MINI_WIDGET);
                    Bundle bundle = new Bundle();
                    bundle.putString("jkx_grbbing_data", "");
                    bundle.putString("jkx_order_data", new Gson().toJson(homeOrderResultEntity.data.dataNum));
                    intent.putExtra("jkx_bundle_data", bundle);
                    intent.setComponent(new ComponentName(NewLocationService.this, JkxMmWidgetProvider.class));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
