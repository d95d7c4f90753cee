/*
 * Shows a map that tracks the device's own position and heading, and draws coverage polygons
 * loaded from the local database. initView wires the four clickable views. initData then sets up
 * the location layer, starts the location client and schedules the polygon load. After that, two
 * callbacks feed the same location marker: the location listener supplies position and accuracy on
 * each fix, and the orientation sensor supplies the heading. Both read and write the shared
 * latitude, longitude, accuracy and direction fields, so each rebuilt MyLocationData combines the
 * newest value of each. Sensor listening follows onResume and onPause, while the location client
 * runs until onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.map;

import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MapPaintsEntity;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class GrabOrderActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    private ImageView backBtn;
    private ImageView refushImg;
    private ImageView mImgLocation;
    private MapView mMapView;
    private TextView mStatus;
    private TextView mTvTime;
    private TextView mTvAddress;
    private TextView mTvDeices;
    private TextView mTvFails;
    private TextView mTvGrap;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private SensorManager mSensorManager;
    private MyLocationData locData;
    //自定义我当前位置的覆盖物图片
    BitmapDescriptor bdMyPosition = BitmapDescriptorFactory.fromResource(R.drawable.ic_order_map_my_arrow);
    /**
     * Registered in initLocationClient and unregistered in onDestroy; the same instance is passed
     * to both calls.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private float mCurrentAccracy;
    private int mCurrentDirection = 0;
    private String cityCode;
    private String cityName;
    /**
     * Static, so the last fix outlives this screen instance. Both stay 0.0 until a fix arrives in
     * the process, and both are read by the locate button and by every applied sensor update.
     */
    private static double myBDlatitude;
    private static double myBDlongitude;
    //是否是第一次定位
    private boolean isFirstLoc = true;
    //首次定位的缩放级别
    private int mMapMax = 12;
    private final int mMapMid = 15;

    @Override
    public void initView() {
        super.initView();
        backBtn = findViewById(R.id.camera_back_toolBar);
        refushImg = findViewById(R.id.refush);
        mMapView = findViewById(R.id.grap_mapview);
        mTvTime = findViewById(R.id.grab_time);
        mTvAddress = findViewById(R.id.grab_address);
        mTvDeices = findViewById(R.id.grab_device);
        mTvFails = findViewById(R.id.grab_deice_failure);
        mTvGrap = findViewById(R.id.start_grap);
        mImgLocation = findViewById(R.id.grab_location);
        refushImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mTvGrap.setOnClickListener(this);
        mImgLocation.setOnClickListener(this);
        initStatus();
        mStatus = findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the location layer that setMyLocationData draws into, from both the listener
        // and the sensor callback.
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode leaves the camera alone on each fix. The true argument enables direction, so
        // the custom arrow icon rotates with the direction value.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, bdMyPosition, 0xFFFFFF, 0xFFFFFF);
        //定位图层显示方式-普通定位模式
        mBaiduMap.setMyLocationConfigeration(configuration);
        // Created before initBaiduSameLocationTwo schedules the polygon load, which adds every
        // drawn overlay to this list.
        covargeOverlayList = new ArrayList<>();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        initLocationClient();
        initBaiduSameLocationTwo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.camera_back_toolBar:
                finish();
                break;
            //刷新
            case R.id.refush:
                // Only shows a toast; nothing is reloaded.
                ToastUtil.show("刷什么刷新");
                break;
            //定位按钮
            case R.id.grab_location:
                // Uses the static coordinates from the most recent fix, so before any fix it
                // targets latitude 0, longitude 0.
                gotoMapCenter3(new LatLng(myBDlatitude, myBDlongitude));
                break;
            //开始抢单
            case R.id.start_grap:
                ToastUtil.show("抢单什么的不重要");
                break;
            default:
                break;
        }
    }

    /**
     * 将地图中心移动到指定位置，缩放级别为最大级别减2
     */
    private void gotoMapCenter3(LatLng myLatLng) {
        // Zooms to two levels below the map's maximum; for example, a maximum of 21 gives 19. At 2
        // or below, the maximum itself is used.
        float mapZoom = mBaiduMap.getMaxZoomLevel();
        if (mapZoom > 2) {
            mapZoom = mapZoom - 2;
        }
        // targetScreen pins the target to the screen's middle pixel, so the position ends up
        // centred.
        MapStatus mapStatus = new MapStatus.Builder()
                .targetScreen(new Point(ScreenUtils.getScreenWidth() / 2,
                        ScreenUtils.getScreenHeight() / 2))//平移到中心位置
                .target(myLatLng)
                .zoom(mapZoom)//设置地图缩放级别
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 定位
     */
    private void initLocationClient() {
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(5000);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        //可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);
        // bd09ll returns fixes in the coordinate type the map draws in. The 5000 ms scan span
        // makes the listener fire repeatedly rather than once.
        mLocationClient.setLocOption(option);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //开始定位
        mLocationClient.start();
        // Asks for an immediate fix in addition to the periodic ones started above.
        mLocationClient.requestLocation();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                //mapView销毁后不再接收回调
                if (location == null || mMapView == null) {
                    return;
                }
                // These fields are what the sensor callback and the locate button reuse between
                // fixes.
                myBDlatitude = location.getLatitude();
                myBDlongitude = location.getLongitude();
                mCurrentAccracy = location.getRadius();
                // The heading comes from the sensor-fed mCurrentDirection, so a new fix keeps the
                // arrow's current rotation.
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        //设置定位数据的方向信息
                        .direction(mCurrentDirection)
                        //设置定位数据纬度
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(data);
                // Only the first fix moves the camera, at zoom 12 from mMapMax, and records the
                // city name and code; later fixes update the marker only.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    cityName = location.getCity();
                    cityCode = location.getCityCode();
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    //设置经度纬度
                    builder.target(ll).zoom(mMapMax);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    // Because this chain sits inside the first-fix branch, error toasts can appear
                    // for the first fix only.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        //当前为GPS定位结果，可获取当前位置描述信息
                        TextUtils.isEmpty(location.getAddrStr());
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        //当前为网络定位结果，可获取当前位置描述信息
                        TextUtils.isEmpty(location.getAddrStr());
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        //当前为离线定位结果,可获取当前位置描述信息
                        TextUtils.isEmpty(location.getAddrStr());
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        Toast.makeText(GrabOrderActivity.this, "服务器错误，请检查", Toast.LENGTH_SHORT).show();
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        Toast.makeText(GrabOrderActivity.this, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        Toast.makeText(GrabOrderActivity.this, "手机模式错误，请检查是否飞行", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception in the callback is printed and dropped here, so it never
                // propagates into the location client.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_grab_order;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册方向传感器监听
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Stops heading updates while the screen is not in the foreground; onResume registers
        // again.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener and stops the client. Until this runs, fixes keep arriving every
        // 5000 ms even while the screen is paused.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Heading from the previous sensor event, compared against each new one.
     */
    private Double lastX = 0.0;
    private long mSenserUpdateTime = 0l;

    @Override
    public void onSensorChanged(SensorEvent event) {
        //获取x轴角度
        double x = event.values[0];
        long currentTimeMillis = System.currentTimeMillis();
        //限制更新频率，间隔1000ms
        boolean isUpade = (currentTimeMillis - mSenserUpdateTime) > 1000;
        // Both gates must pass: more than 1000 ms since the last applied update, and more than one
        // degree of change from the previous event. Because lastX moves on every event, a slow
        // turn of 0.5 degree per event never passes; for example, 10.0 then 10.5 gives a change of
        // only 0.5.
        boolean isChange = (Math.abs(x - lastX)) > 1.0d;
        if (isChange && isUpade) {
            LogUtils.e("ssssx");
            mSenserUpdateTime = currentTimeMillis;
            // Truncated to whole degrees; for example, 123.9 becomes 123.
            mCurrentDirection = (int) x;
            // Reuses the last fix's position and accuracy, so an applied sensor update only
            // rotates the marker.
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection)
                    .latitude(myBDlatitude)
                    .longitude(myBDlongitude)
                    .build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Holds every coverage polygon added to the map; assigned in initData.
     */
    private List<Overlay> covargeOverlayList;
    /**
     * Visibility given to each polygon at the moment it is created.
     */
    private boolean isShowCovarage = true;

    /**
     * 延时加载并显示维修人员工单覆盖区域
     */
    private void initBaiduSameLocationTwo() {
        // Runs 100 ms later on the looper of the calling thread, after initData has set up the map
        // and the overlay list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads all stored point groups for key 1; each non-empty inner list becomes
                    // one polygon.
                    List<List<MapPaintsEntity>> mapAllPaints = GreenDaoUtils.getInstance().getMapAllPaints(1);
                    if (mapAllPaints != null && mapAllPaints.size() > 0) {
                        for (List<MapPaintsEntity> mapPaintsEntityList : mapAllPaints) {
                            if (mapPaintsEntityList != null && mapPaintsEntityList.size() > 0) {
                                List<LatLng> ll = new ArrayList<>();
                                for (MapPaintsEntity mapPaintsEntity : mapPaintsEntityList) {
                                    // Points with a zero latitude or longitude are skipped, so a
                                    // polygon can get fewer points than were stored.
                                    if (mapPaintsEntity != null && mapPaintsEntity.getLat() != 0 && mapPaintsEntity.getLng() != 0) {
                                        ll.add(new LatLng(mapPaintsEntity.getLat(), mapPaintsEntity.getLng()));
                                    }
                                }
                                initMapPolyGonOptionsEngineer(ll);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure ends the loop, and polygons already added stay on the map.
                    e.printStackTrace();
                }
            }
        }, 100);

    }

    /**
     * 初始化工单地图覆盖数据
     */
    private void initMapPolyGonOptions(List<LatLng> ll) {
        // Same as the engineer variant except for the alpha byte: 0x19 here against 0x33 there,
        // which gives a fainter fill.
        int fillColor = 0x19F64707;
        PolygonOptions ooPolygon = new PolygonOptions()
                .points(ll).
                        fillColor(fillColor);
        ooPolygon.visible(isShowCovarage);
        Overlay addOverlay = mBaiduMap.addOverlay(ooPolygon);
        covargeOverlayList.add(addOverlay);
    }

    /**
     * 初始化工单地图覆盖数据
     */
    private void initMapPolyGonOptionsEngineer(List<LatLng> ll) {
        // 添加普通多边形
        int fillColor = 0x33F64707;
        PolygonOptions ooPolygon = new PolygonOptions()
                .points(ll).
                        fillColor(fillColor);
        // Visibility follows isShowCovarage at the moment of adding, and the overlay is kept in
        // covargeOverlayList so it can be reached later.
        ooPolygon.visible(isShowCovarage);
        Overlay addOverlay = mBaiduMap.addOverlay(ooPolygon);
        covargeOverlayList.add(addOverlay);
    }

}
