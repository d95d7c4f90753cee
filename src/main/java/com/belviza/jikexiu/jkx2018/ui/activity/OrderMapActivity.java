/*
 * Shows an engineer's work on an interactive map in three modes picked by the MAP_TAB extra: the
 * user's own orders for one day, open orders that can be grabbed, and a same-city view of other
 * engineers with their orders and the user's own. onCreate sets up the map, the location client
 * and the cluster manager; changeTab then loads the current mode once the map reports it has
 * loaded. Each loader fetches over the network, splits rows into those with and without
 * coordinates, draws markers or cluster items, and fills a bottom list for the rest. Map moves and
 * overlay toggles go through MyHandler message codes, and clearAll resets markers and lists before
 * every reload.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.jack.OnMapStatusClusterChangeListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.ActivityManager;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MapPaintsEntity;
import com.belviza.jikexiu.jkx2018.ui.adapter.MapRightAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.MyOrderNoPositionAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderMapNoPositionAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.SameMapNoPositionAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.GetOrderListBean;
import com.belviza.jikexiu.jkx2018.ui.model.GrabCompete;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderListBean;
import com.belviza.jikexiu.jkx2018.ui.model.MapItemBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderMapTileBean;
import com.belviza.jikexiu.jkx2018.ui.model.SameLocationBean;
import com.belviza.jikexiu.jkx2018.ui.model.map.GrabClusterItem;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.OrderMapView.OrderMapGrabDialog;
import com.belviza.jikexiu.jkx2018.ui.view.OrderMapView.OrderMapMyDialog;
import com.belviza.jikexiu.jkx2018.ui.view.OrderMapView.OrderMapSameDialog;
import com.belviza.jikexiu.jkx2018.ui.view.OrderMapView.OrderMapTimeDialog;
import com.belviza.jikexiu.jkx2018.ui.view.ShadowLayout;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.belviza.jikexiu.jkx2018.utils.map.CallMapBack;
import com.belviza.jikexiu.jkx2018.utils.map.OpenLocalMapUtil;
import com.belviza.jikexiu.jkx2018.utils.map.OpenMapAnimationUtils;
import com.jikexiu.android.engineer.R;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的地图
 * 1.离线地图
 * 2.自定义地图UI
 * 3.显示覆盖物图层
 * 4.显示地图坐标图层
 * 5.覆盖物点击，自定义覆盖物添加
 * 6.多点集合自动缩放
 */

@Route(path = "/app/maps")
public class OrderMapActivity extends BaseBackActivity implements SensorEventListener, MKOfflineMapListener {

    //地图
    private RecyclerView mRecyclerMapView;
    /**
     * Adapter for the right-hand mode menu; the click handler set in initItemData switches mMapTab
     * by the tapped item's display name.
     */
    private MapRightAdapter mMapItemAdapter;
    //地图类型
    public static final int MY_ORDER = 1;
    /**
     * Values of mMapTab. GRAB_MAP drives the same-city view (loadSameLocation), not the grab list;
     * ORDER_MAP drives the grab list (loadGerOrderData). onCreate falls back to ORDER_MAP when
     * reading the extras throws.
     */
    public static final int ORDER_MAP = 2;
    public static final int GRAB_MAP = 3;
    private RecyclerView mRecyclerView;
    private TextView mRedPoint;
    private ImageView mIvOrderMapTitleRefresh;
    private TextView mTvStatus;
    /**
     * Coordinates of the markers drawn for the current mode. gotoMapCenterAll fits the camera
     * around them plus the user's position. The order loaders clear it, and clearAll clears it
     * before each reload.
     */
    private List<LatLng> allMapPoints;
    /**
     * Polygon overlays read from the local database, shared by both area layers. The coverage
     * button shows or hides all of them through message 3. clearAll does not touch this list, so
     * the areas stay on the map across mode changes and refreshes.
     */
    private List<Overlay> covargeOverlayList;
    /**
     * Cluster items most recently built by a show method. Each same-city show method replaces the
     * list object, but the items already handed to mClusterManager stay there until clearAll calls
     * clearItems.
     */
    private List<GrabClusterItem> mOtherEngineerList;
    /**
     * Zoom level for the first location fix and for gotoMapCenter. The same value is also used as
     * the zIndex of every order marker.
     */
    private int mMapMax = 12;
    /**
     * Zoom level used when the camera centers on a tapped marker in gotoMapCenterPoint.
     */
    private final int mMapMid = 15;
    /**
     * Current mode, one of the three constants above. It decides which loader changeTab, the
     * refresh button and onResume call.
     */
    private int mMapTab;
    private TextView mTvOrderMapTitle;
    private ImageView mMapLocation;
    private ImageView mMapCoverage;
    private TextView mProgress;
    private RelativeLayout mProgressView;
    /**
     * Plain (non-clustered) marker overlays for own orders and for grab orders. They are created
     * in initViewShowCs and removed from the map one by one in clearAll.
     */
    private List<Overlay> mMyOrderOverlay;
    private List<Overlay> mGrabOrderOverlay;
    /**
     * Groups same-city cluster items into combined icons. It is registered as the map's
     * status-change and marker-click listener in initCluste so it can regroup items on each camera
     * change.
     */
    private ClusterManager<GrabClusterItem> mClusterManager;
    private RelativeLayout mTopRel;
    private ShadowLayout mTitleTime, mShaRight;
    private ImageView mOrderMapTitleBack, mOrderMapTitleDownload;
    private KProgressHUD mProgressHUD;
    /**
     * Date string sent as both the start and the end filter for own orders, so one request covers
     * a single day. It starts from StringUtils.getOldDateSS(0) and is replaced by the date picked
     * in the time dialog.
     */
    private String mNowTime;
    /**
     * Arrow icon for the user's own position in the location layer. It is rotated by the heading
     * that onSensorChanged passes in.
     */
    BitmapDescriptor bdMyPosition = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_order_map_my_arrow);
    //百度地图对象
    private BaiduMap mBaiduMap;
    private MapView mMapView;

    /**
     * Keys for the Bundle attached to each marker or cluster item. Each one holds exactly one bean
     * under one of these keys. The plain marker click handler tests them in the order blue, red,
     * same, sameOther, sameMy; the cluster item handler tests all of them except blue.
     */
    private final String mMarkBlueKey = "blue";
    private final String mMarkRedKey = "red";
    private final String mMarkSame = "same";
    private final String mMarkSameOhter = "sameOther";
    private final String mMarkSameMy = "sameMy";

    /**
     * Only the first location fix centers the map, reads the city and runs the offline map check;
     * the fixes that follow only move the location icon.
     */
    private boolean isFirstLoc = true;
    /**
     * Location callback registered with mLocationClient in initLocationClient.
     */
    public BDLocationListener myListener = new MyLocationListener();
    //定位客户端
    private LocationClient mLocationClient;
    /**
     * Own orders split by coordinates: rows with both latitude and longitude become map markers,
     * and the others go to the horizontal bottom list.
     */
    private ArrayList<GetOrderListBean.DataBean.RowsBean> mMyOrderDataList = new ArrayList<>(); //有坐标
    private ArrayList<GetOrderListBean.DataBean.RowsBean> mMyOrderNoPositionList = new ArrayList<>();//无坐标
    /**
     * Grab orders, split the same way as own orders.
     */
    private ArrayList<GrabOrderListBean.OrdersBean> mOrderMapDataList = new ArrayList<>(); //有坐标
    private ArrayList<GrabOrderListBean.OrdersBean> mOrderMapNoPositionList = new ArrayList<>();//无坐标
    //同行的
    private ArrayList<SameLocationBean.DataBean.OwnOrdersBean> mSameMyList = new ArrayList<>();//我的
    /**
     * Same-city own orders without coordinates. They are shown only in the bottom list, and
     * tapping one opens the order detail page.
     */
    private ArrayList<SameLocationBean.DataBean.OwnOrdersBean> mSameMyNopositionList = new ArrayList<>();//我的 无坐标
    /**
     * Same-city orders of other engineers that have coordinates. Orders without coordinates are
     * dropped, not listed.
     */
    private ArrayList<SameLocationBean.DataBean.OtherOrdersBean> mSameOtherList = new ArrayList<>();//其他人的

    /**
     * Location data rebuilt by onSensorChanged when the heading changes. It reuses the last fix's
     * coordinates and accuracy.
     */
    private MyLocationData locData;
    /**
     * Radius of the last location fix. onSensorChanged reuses it so that heading-only updates keep
     * the same accuracy circle.
     */
    private float mCurrentAccracy;
    /**
     * Last accepted compass heading in whole degrees. It is fed into every MyLocationData built
     * from a location fix or a sensor event.
     */
    private int mCurrentDirection = 0;

    /**
     * Heading from the previous sensor event, used to detect a change of more than one degree.
     */
    private Double lastX = 0.0;
    private List<MapItemBean> list;
    /**
     * Set by checkDownLoadMap when the current city's offline map is missing, incomplete or has an
     * update. startDownloadOfflineMap reads it to decide whether to offer a download.
     */
    private Boolean mIsUpdateOffline = false;
    /**
     * City name and code taken from the first location fix. The code is parsed to an int and
     * compared with offline map city ids.
     */
    private String cityName;
    private String cityCode;
    /**
     * Time of the last accepted tap on the own-orders menu item. Taps less than 1000 ms apart are
     * ignored. The other menu items and the refresh button reset it to 0, so the next own-orders
     * tap always passes.
     */
    private long lastOnclikTime = 0; //双击防止太快
    /**
     * Last fix coordinates, kept static. Both are 0 until the first fix arrives. They are used as
     * the route start and as the target of every centering message.
     */
    private static double myBDlatitude;
    private static double myBDlongitude;
    /**
     * Whether the area polygons are visible. It is read when new polygons are added and applied to
     * existing ones by message 3.
     */
    private boolean isShowCovarage = true; //显示覆盖物
    /**
     * True while a same-city info window is open. Map taps and camera changes hide it only when
     * this is set.
     */
    private boolean mInfoWindowShown = false;
    //方向传感器
    private SensorManager mSensorManager;
    /**
     * Time of the last heading update that was applied, used to limit heading updates to one per
     * second.
     */
    private long mSenserUpdateTime = 0;
    private LayoutInflater mInflater;
    //对话框
    private OrderMapMyDialog orderMapMyDialog;
    private OrderMapSameDialog orderMapSameDialog;
    private boolean isOtherViewAnimation = true;

    /**
     * The order of calls matters. The custom style file must be in place before setContentView
     * creates the MapView. initView must run before the map callbacks and initCluste, because it
     * assigns mBaiduMap. The data load waits for onMapLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMapStytle();
        setContentView(R.layout.activity_map_order);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // Registers the activity with the app's ActivityManager list.
        ActivityManager.addActivity(this);
        try {
            // Orientation locking can throw on some devices, so a failure is only logged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getExtras() returns null, getInt throws. The catch then selects ORDER_MAP as the
        // starting mode.
        if (getIntent() != null) {
            Intent mIntent = getIntent();
            try {
                mMapTab = mIntent.getExtras().getInt("MAP_TAB");
            } catch (Exception e) {
                mMapTab = ORDER_MAP;
                e.printStackTrace();
            }
        }
        // Offline map manager. It is initialised with this activity as listener, so progress
        // arrives in onGetOfflineMapState. onDestroy releases it.
        mOffline = new MKOfflineMap();
        mOffline.init(this);
        initData();
        setStatusBar();
        initView();
        initLocationClient();
        // The first data load waits until the map has loaded, so markers and camera moves act on a
        // ready map.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                changeTab();
            }
        });
        // The inflater is needed by every marker bitmap builder, and it is set before any network
        // reply can arrive.
        mInflater = LayoutInflater.from(this);
        // The heading listener is registered in onResume and removed in onStop, not here.
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        initItemData();
        initCluste();
        // Turns on the custom style set by initMapStytle; onDestroy turns it off again.
        MapView.setMapCustomEnable(true);
        // Needs covargeOverlayList from initView and mHandler, which field initialisation created
        // before onCreate ran.
        initViewShowCs();
    }

    /**
     * Prepares the marker overlay lists, empties the polygon list, then posts messages 0 and 1.
     * These draw the two area layers from the local database.
     */
    private void initViewShowCs() {
        mGrabOrderOverlay = new ArrayList<Overlay>();
        mMyOrderOverlay = new ArrayList<Overlay>();
        covargeOverlayList.clear();
        mHandler.sendEmptyMessage(0);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Prepares the marker point list and the default own-orders date (StringUtils.getOldDateSS
     * with an offset of 0).
     */
    private void initData() {
        allMapPoints = new ArrayList<>();
        mNowTime = StringUtils.getOldDateSS(0);
    }

    //百度地图定位更新
    private void initLocationClient() {
        // The client uses the application context, so the location service does not hold the
        // activity itself.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // bd09ll coordinates match the map's coordinate system, so fixes can be drawn without
        // conversion.
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        // With a 5000 ms scan span the listener receives a new fix about every five seconds while
        // the client runs.
        int span = 5000;
        option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setOpenGps(true);// 可选，默认false，设置是否开启Gps定位
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        // The listener is registered before start so the first fix is not missed.
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        // Asks for a fix right away instead of waiting for the first scan interval.
        mLocationClient.requestLocation();
    }

    /**
     * Creates the cluster manager and sets up the same-city click behavior. Tapping a cluster
     * zooms in to fit its members. Tapping a single item reads its bundle and opens the matching
     * dialog or info window.
     */
    private void initCluste() {
        mOtherEngineerList = new ArrayList<GrabClusterItem>();
        mClusterManager = new ClusterManager<GrabClusterItem>(this, mBaiduMap);
        // The cluster manager receives camera changes and marker taps, so it can regroup items and
        // send taps to the two listeners below.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnJackMapStatusListener(new
                                                           OnMapStatusClusterChangeListener() {
                                                               @Override
                                                               public void onMapStatusChangeStart(MapStatus mapStatus) {
                                                                   // Any camera move that starts hides an open info
                                                                   // window through message 12.
                                                                   mHandler.sendEmptyMessage(12);
                                                               }

                                                               @Override
                                                               public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                                                                   // The overload with an extra int argument disables
                                                                   // the MapView.
                                                                   mMapView.setEnabled(false);
                                                               }

                                                               @Override
                                                               public void onMapStatusChange(MapStatus mapStatus) {

                                                               }

                                                               @Override
                                                               public void onMapStatusChangeFinish(MapStatus status) {

                                                               }
                                                           });
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<GrabClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<GrabClusterItem> cluster) {
                List<GrabClusterItem> items = (List<GrabClusterItem>) cluster.getItems();
                if (mBaiduMap.getMinZoomLevel() == mMapMid && items != null) {
                    int size = items.size();
                }
                // Builds bounds around every item in the cluster, then animates to fit them in the
                // MapView's size. For example, three items spread over a few streets give a camera
                // that zooms in until all three are on screen.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (GrabClusterItem item : items) {
                    builder = builder.include(item.getPosition());
                }
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
                mBaiduMap.animateMapStatus(update);
                // Returning false leaves the tap unconsumed for the cluster manager.
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<GrabClusterItem>() {
            @Override
            public boolean onClusterItemClick(GrabClusterItem item) {
                try {
                    //找到此点进行 信息展示
                    Bundle extraInfo = item.getExtraInfo();
                    // A grab order is centered at the horizontal middle, one third down the
                    // screen, before its dialog opens. On a 1080x1920 screen the target point is
                    // (540, 640).
                    if (extraInfo.get(mMarkRedKey) != null) {
                        GrabOrderListBean.OrdersBean rowsBean = (GrabOrderListBean.OrdersBean) extraInfo.get(mMarkRedKey);
                        LatLng latLng = new LatLng(Double.parseDouble(rowsBean.lat), Double.parseDouble(rowsBean.lng));
                        gotoMapCenterPoint(latLng, new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 3));
                        showOrderMapDialog(null, rowsBean, true);
                    } else if (extraInfo.get(mMarkSame) != null) {
                        SameLocationBean.DataBean.EngineerListBean engineerListBean = (SameLocationBean.DataBean.EngineerListBean) extraInfo.get(mMarkSame);
                        onClickMarkerSame(item.getPosition(), engineerListBean);
                    } else if (extraInfo.get(mMarkSameOhter) != null) {
                        SameLocationBean.DataBean.OtherOrdersBean rowsBean = (SameLocationBean.DataBean.OtherOrdersBean) extraInfo.get(mMarkSameOhter);
                        onClickMarkerSameOhter(item.getPosition(), rowsBean);
                    } else if (extraInfo.get(mMarkSameMy) != null) {
                        SameLocationBean.DataBean.OwnOrdersBean rowsBean = (SameLocationBean.DataBean.OwnOrdersBean) extraInfo.get(mMarkSameMy);
                        onClickMarkerSameMy(item.getPosition(), rowsBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Hides the current info window only when one was opened by this activity, and clears the flag
     * so the next call does nothing.
     */
    private void hideInfoWindowIfShown() {
        if (mInfoWindowShown) {
            mInfoWindowShown = false;
            mBaiduMap.hideInfoWindow();
        }
    }

    /**
     * Copies the custom_map_config.json asset into the cache directory the first time, then points
     * the map at the copy. A copy that already exists is used as is, so a changed asset is not
     * copied again while the cached file remains. A failed copy throws, the outer catch logs it,
     * and no custom style path is set.
     */
    private void initMapStytle() {
        //本地JSON地址
        try {
            File customFile = new File(PathUtil.getCache(), "custom_map_config.json");
            if (customFile == null) return;
            if (StringUtils.isBlank(customFile.getPath())) return;
            if (!customFile.exists()) {
                try {
                    InputStream is = APP.getAppContext().getAssets().open("custom_map_config.json");
                    // The buffer is sized from available() and filled with a single read call.
                    int size = is.available();
                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    FileOutputStream fos = new FileOutputStream(customFile);
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            MapView.setCustomMapStylePath(customFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset into the app's files directory, deleting any older file first, then sets it
     * as the custom style path. The path is set even when the copy failed, because the last line
     * runs after the catch.
     */
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream is = null;
        String path = null;
        try {
            is = context.getAssets().open(PATH);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            path = context.getFilesDir().getAbsolutePath();
            File file = new File(path + "/" + PATH);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MapView.setCustomMapStylePath(path + "/" + PATH);
    }

    /**
     * Binds the views and sets up the map and the location layer, then attaches all click
     * handlers. It must run before initCluste and before any map callback, because it assigns
     * mBaiduMap.
     */
    private void initView() {
        mTvStatus = (TextView) findViewById(R.id.tvStatusBar);
        // On API 23 and above a spacer view is sized to the status bar height, because
        // setStatusBar lets the layout draw under the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            mTvStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mTvStatus);
        }
        mMapView = (MapView) findViewById(R.id.map_order);
        mMapLocation = (ImageView) findViewById(R.id.order_map_location);
        mMapCoverage = (ImageView) findViewById(R.id.order_map_coverage);
        mShaRight = (ShadowLayout) findViewById(R.id.recycle_order_map_right_shadowlayout);
        mTopRel = (RelativeLayout) findViewById(R.id.rl_order_map_title_bar);
        mProgress = (TextView) findViewById(R.id.tv_update_app_map_progress);
        mProgressView = (RelativeLayout) findViewById(R.id.rl_order_map_title_progress);
        // The coverage icon starts in its selected state, which matches isShowCovarage being true.
        mMapCoverage.setBackground(getResources().getDrawable(R.drawable.icon_map_coverage_select));
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        covargeOverlayList = new ArrayList<>();
        // NORMAL mode keeps the camera from following fixes. Direction display is on, so the
        // heading set in onSensorChanged rotates the custom arrow.
        MyLocationConfiguration locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bdMyPosition, 0x00FFFFFF, 0x00FFFFFF);
        mBaiduMap.setMyLocationConfigeration(locationConfig);
        mOrderMapTitleBack = (ImageView) findViewById(R.id.iv_order_map_title_back);
        mOrderMapTitleDownload = (ImageView) findViewById(R.id.iv_order_map_title_download);
        mRedPoint = (TextView) findViewById(R.id.tv_order_map_title_red_point);
        mIvOrderMapTitleRefresh = (ImageView) findViewById(R.id.iv_order_map_title_refresh);
        mTvOrderMapTitle = (TextView) findViewById(R.id.tv_order_map_title);
        mTitleTime = (ShadowLayout) findViewById(R.id.rl_order_map_title_time);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_order_map);
        mRecyclerMapView = (RecyclerView) findViewById(R.id.recycle_order_map_right);
        // One cancellable spinner is shared by all loaders. Each loader shows it before its
        // request and dismisses it in onNext or onError.
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true)
                .setAnimationSpeed(1).setDimAmount(0.5f);
        mOrderMapTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderMapActivity.this.finish();
            }
        });
        // The download icon opens the offline map screen rather than calling
        // startDownloadOfflineMap.
        mOrderMapTitleDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderMapActivity.this, OffineActivity.class);
                startActivity(intent);
            }
        });
        // Refresh clears everything, resets the tap throttle and reloads the data of the current
        // mode.
        mIvOrderMapTitleRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll();
                lastOnclikTime = 0;
                if (mMapTab == ORDER_MAP) {
                    loadGerOrderData();
                } else if (mMapTab == MY_ORDER) {
                    loadMyOrderData();
                } else if (mMapTab == GRAB_MAP) {
                    loadSameLocation();
                }
            }
        });
        mMapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 100 centers on the user's position at the map's maximum zoom minus two.
                mHandler.sendEmptyMessage(100);
            }
        });
        // Flips the coverage flag and its icon, then message 3 applies the new visibility to every
        // stored polygon.
        mMapCoverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowCovarage) {
                    isShowCovarage = false;
                    mMapCoverage.setBackground(getResources().getDrawable(R.drawable.icon_map_coverage_normal));
                    mHandler.sendEmptyMessage(3);
                } else {
                    isShowCovarage = true;
                    mMapCoverage.setBackground(getResources().getDrawable(R.drawable.icon_map_coverage_select));
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
        // Opens the day picker, which is visible only in own-orders mode. A pick shows the picked
        // label, stores its date in mNowTime and reloads own orders for that day.
        mTitleTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderMapTimeDialog timeDialog = new OrderMapTimeDialog(OrderMapActivity.this, StringUtils.getBehindTime(), mTvOrderMapTitle.getText().toString(), new OrderMapTimeDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(int position, OrderMapTileBean data) {
                        mTvOrderMapTitle.setText(data.topName);
                        mNowTime = data.year;
                        clearAll();
                        loadMyOrderData();
                    }
                });
                timeDialog.show();
            }
        });
        // A tap on empty map hides an open info window through message 12.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mInfoWindowShown) {
                    mHandler.sendEmptyMessage(12);
                } else {
                    mInfoWindowShown = false;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // Handles taps on plain markers, such as own and grab orders, and dispatches on the bundle
        // key. It returns true so the tap goes no further.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (marker != null && marker.getExtraInfo() != null) {
                    if (marker.getExtraInfo().get(mMarkBlueKey) != null) {
                        GetOrderListBean.DataBean.RowsBean rowsBean = (GetOrderListBean.DataBean.RowsBean) marker.getExtraInfo().get(mMarkBlueKey);
                        // Own orders keep their coordinates in userExinfo, while grab orders keep
                        // them directly on the bean.
                        LatLng latLng = new LatLng(Double.parseDouble(rowsBean.userExinfo.lat), Double.parseDouble(rowsBean.userExinfo.lng));
                        gotoMapCenterPoint(latLng, new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 3));
                        showMyOrderDialog(null, rowsBean, false);
                    } else if (marker.getExtraInfo().get(mMarkRedKey) != null) {
                        GrabOrderListBean.OrdersBean rowsBean = (GrabOrderListBean.OrdersBean) marker.getExtraInfo().get(mMarkRedKey);
                        LatLng latLng = new LatLng(Double.parseDouble(rowsBean.lat), Double.parseDouble(rowsBean.lng));
                        gotoMapCenterPoint(latLng, new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 3));
                        showOrderMapDialog(null, rowsBean, true);
                    } else if (marker.getExtraInfo().get(mMarkSame) != null) {
                        SameLocationBean.DataBean.EngineerListBean engineerListBean = (SameLocationBean.DataBean.EngineerListBean) marker.getExtraInfo().get(mMarkSame);
                        onClickMarkerSame(marker.getPosition(), engineerListBean);
                    } else if (marker.getExtraInfo().get(mMarkSameOhter) != null) {
                        SameLocationBean.DataBean.OtherOrdersBean rowsBean = (SameLocationBean.DataBean.OtherOrdersBean) marker.getExtraInfo().get(mMarkSameOhter);
                        onClickMarkerSameOhter(marker.getPosition(), rowsBean);
                    } else if (marker.getExtraInfo().get(mMarkSameMy) != null) {
                        SameLocationBean.DataBean.OwnOrdersBean rowsBean = (SameLocationBean.DataBean.OwnOrdersBean) marker.getExtraInfo().get(mMarkSameMy);
                        onClickMarkerSameMy(marker.getPosition(), rowsBean);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Fills the right-hand mode menu. The index passed to StringUtils.getMapItemList is not the
     * mMapTab value: MY_ORDER (1) gives 0, ORDER_MAP (2) gives 1 and GRAB_MAP (3) gives 2.
     */
    private void initItemData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerMapView.setLayoutManager(layoutManager);
        //层级
        int tab = 0;
        list = new ArrayList<>();
        if (mMapTab == ORDER_MAP) {
            tab = 1;
        } else if (mMapTab == MY_ORDER) {
            tab = 0;
        } else if (mMapTab == GRAB_MAP) {
            tab = 2;
        }
        list = StringUtils.getMapItemList(this, tab);
        mMapItemAdapter = new MapRightAdapter(list);
        //设置条目点击事件
        mRecyclerMapView.setAdapter(mMapItemAdapter);
        mMapItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MapItemBean mapItemBean = ((MapItemBean) adapter.getItem(position));
                // Marks only the tapped item as checked, then redraws the whole menu.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).isCheck = true;
                        } else {
                            list.get(i).isCheck = false;
                        }
                    }
                }
                mMapItemAdapter.notifyDataSetChanged();
                // The switch matches the items' display names, so the mode mapping depends on the
                // exact text that getMapItemList produces.
                switch (mapItemBean.name) {
                    case "我的订单":
                        mMapTab = MY_ORDER;
                        // Own orders reload only if more than 1000 ms passed since the last
                        // accepted tap. Taps at 5000 ms and 5600 ms reload once; a third tap at
                        // 6200 ms reloads again.
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastOnclikTime > 1000) {
                            lastOnclikTime = currentTime;
                            changeTab();
                        }
                        break;
                    case "抢单地图":
                        mMapTab = ORDER_MAP;
                        lastOnclikTime = 0;
                        changeTab();
                        break;
                    case "同城定位":
                        lastOnclikTime = 0;
                        mMapTab = GRAB_MAP;
                        changeTab();
                        break;
                }
            }
        });
    }

    /**
     * 点击地图上的普通订单
     *
     * @param rowsBean
     */
    private void showMyOrderDialog(List<GetOrderListBean.DataBean.RowsBean> myOrderNoPositionList, GetOrderListBean.DataBean.RowsBean rowsBean, boolean isTopTouch) {
        orderMapMyDialog = new OrderMapMyDialog(OrderMapActivity.this, myOrderNoPositionList, rowsBean, new OrderMapMyDialog.OnMyOrderDialogClickListener() {
            @Override
            public void onClickDetail(String orderId) {
                Intent intent = new Intent(OrderMapActivity.this, OrderInfoWebActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }

            @Override
            public void onClickLine(GetOrderListBean.DataBean.RowsBean rowsBean) {
                LatLng startInfo = new LatLng(myBDlatitude, myBDlongitude);
                LatLng endInfo = null;
                String endAddress = "";
                if (rowsBean != null && rowsBean.userExinfo != null) {
                    if (StringUtils.isNotBlank(rowsBean.userExinfo.lat) && StringUtils.isNotBlank(rowsBean.userExinfo.lng)) {
                        endInfo = new LatLng(Double.parseDouble(rowsBean.userExinfo.lat), Double.parseDouble(rowsBean.userExinfo.lng));
                    }
                    endAddress = rowsBean.userExinfo.address;
                }
                // The dialog is passed along so the route helper can dismiss it once another map
                // app has opened.
                startRoutePlanTransit(startInfo, endInfo, endAddress, orderMapMyDialog);
            }
        });
        orderMapMyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        orderMapMyDialog.show();
    }


    /**
     * 点击地图上的抢单订单
     */
    private void showOrderMapDialog(List<GrabOrderListBean.OrdersBean> nopositionRow, GrabOrderListBean.OrdersBean rowsBean, boolean isTopTouch) {
        OrderMapGrabDialog orderMapGrabDialog = new OrderMapGrabDialog(OrderMapActivity.this, nopositionRow, rowsBean, new OrderMapGrabDialog.OnOrderMapDialogClickListener() {
            @Override
            public void onClick(final String orderId) {
                //1.抢单
                mProgressHUD.show();
                JKX_API.getInstance().grabCompeteMap(orderId, new Observer<GrabCompete>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GrabCompete grabCompete) {
                        // The spinner is dismissed before the result is checked, so it closes on
                        // success and on failure.
                        mProgressHUD.dismiss();
                        if (grabCompete.code.equals("0")) {
                            //抢单成功==>>去工单详情
                            Intent intent = new Intent(OrderMapActivity.this, OrderInfoWebActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderCategory", 0);
                            startActivity(intent);
                        } else {
                            try {
                                if (grabCompete.data == -5.0) {
                                    new IosPopupDialog(OrderMapActivity.this).setTitle("抢单失败").setDialogCancelable(false).setMessage(grabCompete.msg).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                                } else {
                                    ToastUtil.show(grabCompete.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressHUD.dismiss();
                        ToastUtil.showShort("请求失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            public void onClickDetail(GrabOrderListBean.OrdersBean ordersBean) {

                Intent intent = new Intent(OrderMapActivity.this, OtherWebActivity.class);
                intent.putExtra("titleStr", "");
                intent.putExtra("url", AppManager.getInstance().getHost() + "grab/orderDetail/" + ordersBean.id);
                startActivity(intent);
            }
        });
        orderMapGrabDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        orderMapGrabDialog.show();
    }

    /**
     * Same-city version of the own-order dialog. It opens the order page or a route to the order's
     * address. The route end point is null when userExinfo or either coordinate is missing.
     */
    private void showSameOrderDialog(List<SameLocationBean.DataBean.OwnOrdersBean> nopositionList, SameLocationBean.DataBean.OwnOrdersBean ownOrdersBean) {
        orderMapSameDialog = new OrderMapSameDialog(OrderMapActivity.this, nopositionList, ownOrdersBean, new OrderMapSameDialog.OnSameOrderDialogClickListener() {
            @Override
            public void onClickDetail(String orderId) {
                Intent intent = new Intent(OrderMapActivity.this, OrderInfoWebActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }

            @Override
            public void onClickLine(SameLocationBean.DataBean.OwnOrdersBean rowsBean) {
                LatLng startInfo = new LatLng(myBDlatitude, myBDlongitude);
                LatLng endInfo = null;
                String endAddress = "";
                if (rowsBean != null) {
                    if (rowsBean.getUserExinfo() != null) {
                        if (StringUtils.isNotBlank(rowsBean.getUserExinfo().getLat()) && StringUtils.isNotBlank(rowsBean.getUserExinfo().getLng())) {
                            endInfo = new LatLng(Double.parseDouble(rowsBean.getUserExinfo().getLat()), Double.parseDouble(rowsBean.getUserExinfo().getLng()));
                        }
                        endAddress = rowsBean.getUserExinfo().getAddress();
                    }
                }
                startRoutePlanTransit(startInfo, endInfo, endAddress, orderMapSameDialog);
            }
        });
        orderMapSameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        orderMapSameDialog.show();
    }

    /**
     * 选项卡更换
     */
    private void changeTab() {
        clearAll();
        if (mMapTab == MY_ORDER) {
            mTitleTime.setVisibility(View.VISIBLE);
            loadMyOrderData();
        } else if (mMapTab == ORDER_MAP) {
            mTitleTime.setVisibility(View.INVISIBLE);
            loadGerOrderData();
        } else if (mMapTab == GRAB_MAP) {
            mTitleTime.setVisibility(View.INVISIBLE);
            loadSameLocation();
        }
    }

    /**
     * 加载订单地图数据
     */
    private void loadGerOrderData() {
        try {
            // The engineer id is stored as a float preference under "UserId" and truncated to int,
            // so 1234.0f becomes 1234. A missing preference gives 0.
            int mEngineerId = (int) SpUtils.getFloat(OrderMapActivity.this, "UserId", 0.0f).floatValue();
            mProgressHUD.show();
            JKX_API.getInstance().grabOrderListMap(mEngineerId, new Observer<GrabOrderListBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(GrabOrderListBean grabOrderListBean) {
                    try {
                        if (mProgressHUD != null)
                            mProgressHUD.dismiss();
                        if (grabOrderListBean.orders != null) {
                            if (grabOrderListBean.orders.size() > 0) {
                                initOrderMapData(grabOrderListBean);
                            } else {
                                ToastUtil.showShort("订单已经被抢空");
                            }
                        } else {
                            ToastUtil.showShort("订单已经被抢空");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (mProgressHUD != null)
                        mProgressHUD.dismiss();
                    ToastUtil.showShort("请求失败，请检查网络后重试");
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的订单
     */
    private void loadMyOrderData() {
        mProgressHUD.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("doorStartDate", mNowTime);
        map.put("doorEndDate", mNowTime);
        map.put("pageNo", "1");
        map.put("pageSize", "200");
        map.put("sort", "orderOnsiteRepair.doorStartDate_asc");
        map.put("status", "1300");
        JKX_API.getInstance().getOrderListMap(map, new Observer<GetOrderListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GetOrderListBean listBean) {
                try {
                    if (mProgressHUD != null)
                        mProgressHUD.dismiss();
                    // A non-"0" code shows the server message. A "0" code with no rows shows the
                    // "no orders" toast.
                    if (listBean.code.equals("0")) {
                        if (listBean.data.rows != null) {
                            if (listBean.data.rows.size() > 0) {
                                initMyOrderData(listBean);
                            } else {
                                ToastUtil.showShort("暂无订单");
                            }
                        } else {
                            ToastUtil.showShort("暂无订单");
                        }
                    } else {
                        //出问题==>>
                        ToastUtil.showShort(listBean.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mProgressHUD != null)
                    mProgressHUD.dismiss();
                ToastUtil.showShort("请求失败，请检查网络后重试");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 同城定位
     */
    private void loadSameLocation() {
        mProgressHUD.show();
        allMapPoints.clear();
        clearAll();
        JKX_API.getInstance().getSameCityMapData(new Observer<SameLocationBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SameLocationBean bean) {
                if (mProgressHUD != null)
                    mProgressHUD.dismiss();
                if (bean.getCode().equals("200") || bean.getCode().equals("0")) {
                    initSameLocationData(bean);
                } else {
                    ToastUtil.showShort(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mProgressHUD != null)
                    mProgressHUD.dismiss();
                ToastUtil.showShort("请求失败，请检查网络后重试");
            }

            @Override
            public void onComplete() {
            }
        }, this);
    }

    /**
     * Classification keys passed to getMapAllPaints: 0 feeds the first area layer and 1 feeds the
     * engineer area layer.
     */
    private static final int CASSIFICATION_UHF = 0;
    private static final int CASSIFICATION_VHF = 1;

    /**
     * 同城定位中的绘画
     * 从数据库中获取
     */
    private void initBaiduSameLocationOne() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<List<MapPaintsEntity>> data = GreenDaoUtils.getInstance().getMapAllPaints(CASSIFICATION_UHF);
                    if (data != null && data.size() > 0) {
                        for (List<MapPaintsEntity> list : data) {
                            if (list != null && list.size() > 0) {
                                List<LatLng> pts = new ArrayList<LatLng>();
                                for (MapPaintsEntity entity : list) {
                                    if (entity != null && entity.getLat() != 0 && entity.getLng() != 0) {
                                        LatLng latLng = new LatLng(entity.getLat(), entity.getLng());
                                        pts.add(latLng);
                                    }
                                }
                                initMapPolyGonOptions(pts);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Same as the first layer, but reads classification 1 and draws with the engineer fill color.
     */
    private void initBaiduSameLocationTwo() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<List<MapPaintsEntity>> data = GreenDaoUtils.getInstance().getMapAllPaints(CASSIFICATION_VHF);
                    if (data != null && data.size() > 0) {
                        for (List<MapPaintsEntity> list : data) {
                            if (list != null && list.size() > 0) {
                                List<LatLng> pts = new ArrayList<LatLng>();
                                for (MapPaintsEntity entity : list) {
                                    if (entity != null && entity.getLat() != 0 && entity.getLng() != 0) {
                                        LatLng latLng = new LatLng(entity.getLat(), entity.getLng());
                                        pts.add(latLng);
                                    }
                                }
                                initMapPolyGonOptionsEngineer(pts);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * 添加多边形覆盖物
     *
     * @param points
     */
    private void initMapPolyGonOptions(List<LatLng> points) {
        PolygonOptions polygonOptions = new PolygonOptions().points(points).fillColor(0x19F64707);
        polygonOptions.visible(isShowCovarage);
        Overlay mPolyGon = mBaiduMap.addOverlay(polygonOptions);
        covargeOverlayList.add(mPolyGon);
    }

    /**
     * Differs from initMapPolyGonOptions only in the fill color.
     */
    private void initMapPolyGonOptionsEngineer(List<LatLng> points) {
        PolygonOptions polygonOptions = new PolygonOptions().points(points).fillColor(0x33F64707);
        polygonOptions.visible(isShowCovarage);
        Overlay mPolyGon = mBaiduMap.addOverlay(polygonOptions);
        covargeOverlayList.add(mPolyGon);
    }

    /**
     * 数据处理
     *
     * @param sameBean
     */
    private void initSameLocationData(SameLocationBean sameBean) {
        clearAll();
        mSameMyList = new ArrayList<>();
        mSameMyNopositionList = new ArrayList<>();
        if (sameBean.getData() != null) {
            showSameLocation(sameBean.getData().getEngineerList());
            List<SameLocationBean.DataBean.OwnOrdersBean> ownOrders = sameBean.getData().getOwnOrders();
            List<SameLocationBean.DataBean.OtherOrdersBean> otherOrders = sameBean.getData().getOtherOrders();
            if (ownOrders != null && ownOrders.size() > 0) {
                for (SameLocationBean.DataBean.OwnOrdersBean bean : ownOrders) {
                    // Own orders without userExinfo are dropped entirely; only those with it are
                    // split by coordinates.
                    if (bean != null && bean.getUserExinfo() != null) {
                        if (StringUtils.isNotBlank(bean.getUserExinfo().getLat()) && StringUtils.isNotBlank(bean.getUserExinfo().getLng())) {
                            mSameMyList.add(bean);
                        } else {
                            mSameMyNopositionList.add(bean);
                        }
                    }
                }
                showSameMyOrder(mSameMyList);
                // The bottom list is shown only when some own orders lack coordinates. If there
                // are no own orders at all, it stays as clearAll left it.
                if (mSameMyNopositionList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
                showSameNoPositionData();
            }
            if (otherOrders != null && otherOrders.size() > 0) {
                for (SameLocationBean.DataBean.OtherOrdersBean bean : otherOrders) {
                    if (bean != null && bean.getUserExinfo() != null && StringUtils.isNotBlank(bean.getUserExinfo().getLat()) && StringUtils.isNotBlank(bean.getUserExinfo().getLng())){
                        mSameOtherList.add(bean);
                    }
                }
                showSameOtherOrder(mSameOtherList);
            }
        }
    }

    /**
     * 个人订单
     *
     * @param orderListBean
     */
    private void initMyOrderData(GetOrderListBean orderListBean) {
        allMapPoints.clear();
        mMyOrderNoPositionList.clear();
        mMyOrderDataList.clear();
        //给订单编号
        for (int i = 0; i < orderListBean.data.rows.size(); i++) {
            GetOrderListBean.DataBean.RowsBean rowsBean = orderListBean.data.rows.get(i);
            String onsiteDate = rowsBean.orderOnsiteRepair.onsiteDate;
            rowsBean.number = (i + 1);
            if (i > 0 && i < orderListBean.data.rows.size()) {
                GetOrderListBean.DataBean.RowsBean rowsBean1 = orderListBean.data.rows.get(i - 1);
                if (onsiteDate.equals(rowsBean1.orderOnsiteRepair.onsiteDate)) {
                    rowsBean.number = rowsBean1.number;
                }
            }
        }
        // A row goes to the no-position list when lat is null, lat is empty or lng is blank;
        // otherwise it becomes a marker. A row without userExinfo throws here, and the caller's
        // catch in onNext logs it.
        for (int i = 0; i < orderListBean.data.rows.size(); i++) {
            GetOrderListBean.DataBean.RowsBean rowsBean = orderListBean.data.rows.get(i);
            rowsBean.isChoose = false;//不选择
            // An order goes on the map only when both latitude and longitude are present.
            if (rowsBean.userExinfo.lat == null) {
                mMyOrderNoPositionList.add(rowsBean);
            } else {
                if (TextUtils.isEmpty(rowsBean.userExinfo.lat) || StringUtils.isBlank(rowsBean.userExinfo.lng)) {
                    mMyOrderNoPositionList.add(rowsBean);
                } else {
                    mMyOrderDataList.add(rowsBean);
                }
            }
        }
        // Markers and the fit-to-bounds camera move happen only when at least one row has
        // coordinates.
        if (mMyOrderDataList.size() > 0) {
            showMyOrderData();
        }
        if (mMyOrderNoPositionList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        // The bottom list is rebound even when it is empty, so the previous mode's items
        // disappear.
        showMyOrderNoPosition();
    }

    /**
     * Splits grab orders by coordinates with the same rule as own orders, then draws markers and
     * binds the bottom list.
     */
    private void initOrderMapData(GrabOrderListBean grabOrderListBean) {
        mOrderMapDataList.clear();
        mOrderMapNoPositionList.clear();
        for (GrabOrderListBean.OrdersBean rowsBean : grabOrderListBean.orders) {
            rowsBean.isChoose = false;//不选择
            // An order goes on the map only when both latitude and longitude are present, as in
            // initMyOrderData.
            if (rowsBean.lat == null) {
                mOrderMapNoPositionList.add(rowsBean);
            } else {
                if (TextUtils.isEmpty(rowsBean.lat) || StringUtils.isBlank(rowsBean.lng)) {
                    mOrderMapNoPositionList.add(rowsBean);
                } else {
                    mOrderMapDataList.add(rowsBean);
                }
            }
        }
        if (mOrderMapDataList.size() > 0) {
            showOrderMapData();
        }
        if (mOrderMapNoPositionList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        showOrderMapNoPositionData();
    }

    /**
     * 我的订单没有坐标的数据
     */
    private void showMyOrderNoPosition() {
        MyOrderNoPositionAdapter orderNoPositionAdapter = new MyOrderNoPositionAdapter(R.layout.item_order_map_bottom_my, mMyOrderNoPositionList, OrderMapActivity.this);
        orderNoPositionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetOrderListBean.DataBean.RowsBean rowsBean = (GetOrderListBean.DataBean.RowsBean) adapter.getData().get(position);
                showMyOrderDialog(mMyOrderNoPositionList, rowsBean, false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(orderNoPositionAdapter);
    }

    /**
     * 抢单地图没有坐标的数据
     */
    private void showOrderMapNoPositionData() {
        OrderMapNoPositionAdapter orderNoPositionAdapter = new OrderMapNoPositionAdapter(R.layout.item_order_map_bottom_grab, mOrderMapNoPositionList);
        orderNoPositionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrabOrderListBean.OrdersBean rowsBean = (GrabOrderListBean.OrdersBean) adapter.getData().get(position);
                showOrderMapDialog(mOrderMapNoPositionList, rowsBean, false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(orderNoPositionAdapter);
    }

    /**
     * 同城我的订单没有坐标的数据
     */
    private void showSameNoPositionData() {
        SameMapNoPositionAdapter nopositionAdapter = new SameMapNoPositionAdapter(R.layout.item_order_map_bottom_samelocation);
        nopositionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    SameLocationBean.DataBean.OwnOrdersBean rowsBean = (SameLocationBean.DataBean.OwnOrdersBean) adapter.getData().get(position);
                    Intent intent = new Intent(OrderMapActivity.this, OrderInfoWebActivity.class);
                    intent.putExtra("orderId", rowsBean.getOrderOnsiteRepair().getOrderId());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(nopositionAdapter);
        nopositionAdapter.setNewData(mSameMyNopositionList);
    }

    /**
     * 展示个人订单数据
     */
    private void showMyOrderData() {
        for (int i = 0; i < mMyOrderDataList.size(); i++) {
            GetOrderListBean.DataBean.RowsBean rowsBean = mMyOrderDataList.get(i);
            //定义Maker坐标点
            LatLng point = new LatLng(Double.parseDouble(rowsBean.userExinfo.lat), Double.parseDouble(rowsBean.userExinfo.lng));
            //构建Marker图标
            BitmapDescriptor bitmap = getMyOrderBitmap(rowsBean, rowsBean.orderOnsiteRepair.onsiteDate);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(mMapMax).draggable(true);
            //在地图上添加Marker，并显示
            Bundle bundle = new Bundle();
            bundle.putSerializable(mMarkBlueKey, rowsBean);
            option.extraInfo(bundle);
            Overlay mMarker = mBaiduMap.addOverlay(option);
            allMapPoints.add(point);
            mMyOrderOverlay.add(mMarker);
        }
        mHandler.sendEmptyMessage(24);
    }

    /**
     * 抢单展示
     */
    private void showOrderMapData() {
        allMapPoints.clear();
        for (int i = 0; i < mOrderMapDataList.size(); i++) {
            GrabOrderListBean.OrdersBean rowsBean = mOrderMapDataList.get(i);
            //定义Maker坐标点
            LatLng point = new LatLng(Double.parseDouble(rowsBean.lat), Double.parseDouble(rowsBean.lng));
            //构建Marker图标
            BitmapDescriptor bitmap = getOrderMapBitmap(rowsBean.doorDateStr);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(mMapMax).draggable(true);
            //在地图上添加Marker，并显示
            Bundle bundle = new Bundle();
            bundle.putSerializable(mMarkRedKey, rowsBean);
            option.extraInfo(bundle);
            Overlay mMarker = mBaiduMap.addOverlay(option);
            mGrabOrderOverlay.add(mMarker);
            allMapPoints.add(point);
        }
        mHandler.sendEmptyMessage(24);
    }

    /**
     * 展示同工程师
     */
    private void showSameLocation(List<SameLocationBean.DataBean.EngineerListBean> engineerList) {
        mOtherEngineerList.clear();
        mOtherEngineerList = new ArrayList<GrabClusterItem>();
        if (engineerList != null && engineerList.size() > 0) {
            for (int i = 0; i < engineerList.size(); i++) {
                SameLocationBean.DataBean.EngineerListBean bean = engineerList.get(i);
                if (StringUtils.isNotBlank(bean.getLng()) && StringUtils.isNotBlank(bean.getLat())) {
                    //定义Maker坐标点
                    LatLng point = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
                    //构建Marker图标
                    BitmapDescriptor bitmap = getSameLocationBitmap(bean, false);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(mMarkSame, bean);
                    GrabClusterItem clusterItem = new GrabClusterItem(point, bundle, bitmap);
                    mOtherEngineerList.add(clusterItem);
                }
            }
        }
        //添加所有点远
        mClusterManager.addItems(mOtherEngineerList);
        mClusterManager.cluster();
        mHandler.sendEmptyMessage(72);
    }

    /**
     * 展示我的订单
     *
     * @param allList
     */
    private void showSameMyOrder(List<SameLocationBean.DataBean.OwnOrdersBean> allList) {
        mOtherEngineerList.clear();
        mOtherEngineerList = new ArrayList<GrabClusterItem>();
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                SameLocationBean.DataBean.OwnOrdersBean bean = allList.get(i);
                //定义Maker坐标点
                LatLng point = new LatLng(Double.parseDouble(bean.getUserExinfo().getLat()), Double.parseDouble(bean.getUserExinfo().getLng()));
                //构建Marker图标
                BitmapDescriptor bitmap = getSameMyOrderBitmap(bean, false);
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(mMapMax).draggable(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable(mMarkSameMy, bean);
                allMapPoints.add(point);
                GrabClusterItem clusterItem = new GrabClusterItem(point, bundle, bitmap);
                mOtherEngineerList.add(clusterItem);
            }
            //添加所有点远
            mClusterManager.addItems(mOtherEngineerList);
            mClusterManager.cluster();
        }
        mHandler.sendEmptyMessage(4);
    }

    /**
     * 展示其他点
     *
     * @param allList
     */
    private void showSameOtherOrder(List<SameLocationBean.DataBean.OtherOrdersBean> allList) {
        mOtherEngineerList.clear();
        mOtherEngineerList = new ArrayList<GrabClusterItem>();
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                SameLocationBean.DataBean.OtherOrdersBean bean = allList.get(i);
                //定义Maker坐标点
                LatLng point = new LatLng(Double.parseDouble(bean.getUserExinfo().getLat()), Double.parseDouble(bean.getUserExinfo().getLng()));
                //构建Marker图标
                BitmapDescriptor bitmap = getSameOhterOrderBitmap();
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(mMapMax).draggable(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable(mMarkSameOhter, bean);
                allMapPoints.add(point);
                GrabClusterItem clusterItem = new GrabClusterItem(point, bundle, bitmap);
                mOtherEngineerList.add(clusterItem);
            }
            //添加所有点远
            mClusterManager.addItems(mOtherEngineerList);
            mClusterManager.cluster();
        }
        mHandler.sendEmptyMessage(4);
    }

    /**
     * Lets the layout draw under a transparent status bar on API 21 and above, or a translucent
     * one on API 19 and 20. On API 23 and above the last call replaces the visibility flags with
     * light-status-bar plus layout-fullscreen, which drops the LAYOUT_STABLE flag set just before.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= 23) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏黑色字体
        }
    }

    /**
     * Renders an own-order marker from a layout. The dot uses a distinct background for numbers 1,
     * 2 and 3, and a shared one for every other number. The text shows the number and the time
     * part of the onsite date. A row numbered 2 at a value such as "X 09:30" gives the second
     * background, "2" and "09:30".
     */
    public BitmapDescriptor getMyOrderBitmap(GetOrderListBean.DataBean.RowsBean rowsBean, String date) {
        View view = mInflater.inflate(R.layout.item_order_map_blue_marker, null);
        TextView tv_order_map_mark_time = (TextView) view.findViewById(R.id.tv_order_map_mark_time);
        ImageView tv_order_map_mark_time_round = (ImageView) view.findViewById(R.id.tv_order_map_mark_time_round);
        TextView tv_order_map_mark_time_numer = (TextView) view.findViewById(R.id.tv_order_map_mark_time_numer);
        int bgId = 0;
        switch ((int) rowsBean.number) {
            case 1:
                bgId = R.drawable.bg_point_fe5e23;
                break;
            case 2:
                bgId = R.drawable.bg_point_febe23;
                break;
            case 3:
                bgId = R.drawable.bg_point_5f54eb;
                break;
            default:
                bgId = R.drawable.bg_point_333333;
                break;
        }
        tv_order_map_mark_time_round.setBackgroundResource(bgId);
        tv_order_map_mark_time_numer.setText(StringUtils.valueOf(rowsBean.number));
        tv_order_map_mark_time.setText(getMyOrderTime(date));
        return BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
    }

    /**
     * Returns the second space-separated token. A value without a space throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getMyOrderTime(String onsiteDate) {
        String[] split1 = onsiteDate.split(" ");
        return split1[1];
    }

    /**
     * Renders a grab marker labelled with the time range that getOrderMapTime builds.
     */
    public BitmapDescriptor getOrderMapBitmap(String date) {
        View view = mInflater.inflate(R.layout.item_order_map_red_marker, null);
        TextView tv_order_map_mark_time_red = (TextView) view.findViewById(R.id.tv_order_map_mark_time_red);
        tv_order_map_mark_time_red.setText(getOrderMapTime(date));
        return BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
    }

    /**
     * Renders an engineer cluster icon with the bubble and arrow hidden. A nonzero
     * isPositionSubTime picks the changed head icon; zero picks the gray one.
     */
    public BitmapDescriptor getSameLocationBitmap(SameLocationBean.DataBean.EngineerListBean rowsBean, boolean isOnClick) {
        View view = mInflater.inflate(R.layout.item_order_map_samelocation_maker, null);
        ShadowLayout mSha = (ShadowLayout) view.findViewById(R.id.tv_order_map_mark_same_topsha);
        ImageView tv_order_map_mark_same_image = (ImageView) view.findViewById(R.id.tv_order_map_mark_same_image);
        ImageView tv_item_order_map_same_other_jt = (ImageView) view.findViewById(R.id.tv_item_order_map_same_other_jt);
        mSha.setVisibility(View.GONE);
        tv_item_order_map_same_other_jt.setVisibility(View.GONE);
        if (rowsBean.getIsPositionSubTime() != 0) {
            tv_order_map_mark_same_image.setImageResource(R.drawable.icon_map_head_change);
        } else {
            tv_order_map_mark_same_image.setImageResource(R.drawable.icon_map_head_gray);
        }
        return BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
    }

    /**
     * Renders a same-city own-order icon with the status text. The time is set only when an onsite
     * date is present.
     */
    public BitmapDescriptor getSameMyOrderBitmap(SameLocationBean.DataBean.OwnOrdersBean rowsBean, boolean isOnClick) {
        View view = mInflater.inflate(R.layout.item_order_map_same_myorder_marker, null);
        TextView mStatus = (TextView) view.findViewById(R.id.tv_item_order_map_same_status_my);
        TextView mTime = (TextView) view.findViewById(R.id.tv_item_order_map_same_bottom_my_time);
        mStatus.setText(rowsBean.getStatusStr());
        if (rowsBean.getOrderOnsiteRepair() != null && StringUtils.isNotBlank(rowsBean.getOrderOnsiteRepair().getOnsiteDate())) {
            mTime.setText(getMyOrderTime(rowsBean.getOrderOnsiteRepair().getOnsiteDate()));
        }
        return BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
    }

    /**
     * Renders the shared icon for others' orders: the text block and arrow are hidden and only the
     * image is shown.
     */
    public BitmapDescriptor getSameOhterOrderBitmap() {
        View view = mInflater.inflate(R.layout.item_order_map_same_other_marker, null);
        LinearLayout mLinOther = (LinearLayout) view.findViewById(R.id.tv_item_order_map_same_other_ll);
        ImageView ivOther = (ImageView) view.findViewById(R.id.tv_item_order_map_same_other_image);
        ImageView mOtherJtHind = (ImageView) view.findViewById(R.id.tv_item_order_map_same_other_jt);
        mOtherJtHind.setVisibility(View.INVISIBLE);
        mLinOther.setVisibility(View.GONE);
        ivOther.setVisibility(View.VISIBLE);
        return BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
    }

    /**
     * 点击其他用户
     *
     * @param position
     * @param rowsBean
     */
    private void onClickMarkerSame(final LatLng position, final SameLocationBean.DataBean.EngineerListBean rowsBean) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = mInflater.inflate(R.layout.item_order_map_samelocation_maker, null);
                ShadowLayout mSha = (ShadowLayout) view.findViewById(R.id.tv_order_map_mark_same_topsha);
                ImageView tv_order_map_mark_same_image = (ImageView) view.findViewById(R.id.tv_order_map_mark_same_image);
                TextView tv_order_map_mark_same_name = (TextView) view.findViewById(R.id.tv_order_map_mark_same_name);
                TextView tv_order_map_mark_same_time = (TextView) view.findViewById(R.id.tv_order_map_mark_same_time);
                ImageView tv_item_order_map_same_other_jt = (ImageView) view.findViewById(R.id.tv_item_order_map_same_other_jt);
                InfoWindow mInfoWindow = new InfoWindow(view, position, 0);
                mSha.setVisibility(View.VISIBLE);
                tv_item_order_map_same_other_jt.setVisibility(View.VISIBLE);
                if (rowsBean.getIsPositionSubTime() != 0) {
                    tv_order_map_mark_same_image.setImageResource(R.drawable.icon_map_head_change);
                } else {
                    tv_order_map_mark_same_image.setImageResource(R.drawable.icon_map_head_gray);
                }
                tv_order_map_mark_same_image.setVisibility(View.INVISIBLE);
                tv_order_map_mark_same_name.setText(rowsBean.getName() + "/" + rowsBean.getCount() + "单");
                if (rowsBean.getIsPositionSubTime() != 0) {
                    if (StringUtils.isNotBlank(rowsBean.getTimeSpace())) {
                        tv_order_map_mark_same_time.setText(rowsBean.getTimeSpace());
                    } else {
                        tv_order_map_mark_same_time.setText("刚刚");
                    }
                } else {
                    tv_order_map_mark_same_time.setText(rowsBean.getTimeSpace());
                }
                // The flag is set before showing, so a map tap or a status change can hide the
                // window through hideInfoWindowIfShown(). Tapping the window itself also hides it.
                mInfoWindowShown = true;
                mBaiduMap.showInfoWindow(mInfoWindow);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInfoWindowShown = false;
                        mBaiduMap.hideInfoWindow();
                    }
                });
            }
        }, 50);
    }

    /**
     * 其他人的点击事件
     *
     * @param position
     * @param rowsBean
     */
    private void onClickMarkerSameOhter(final LatLng position, final SameLocationBean.DataBean.OtherOrdersBean rowsBean) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = mInflater.inflate(R.layout.item_order_map_same_other_marker, null);
                LinearLayout mLinOther = (LinearLayout) view.findViewById(R.id.tv_item_order_map_same_other_ll);
                ImageView mOtherJtHind = (ImageView) view.findViewById(R.id.tv_item_order_map_same_other_jt);
                TextView tv_item_order_map_same_other_title = (TextView) view.findViewById(R.id.tv_item_order_map_same_other_title);
                TextView tv_item_order_map_same_other_time = (TextView) view.findViewById(R.id.tv_item_order_map_same_other_time);
                mLinOther.setVisibility(View.VISIBLE);
                mOtherJtHind.setVisibility(View.VISIBLE);
                InfoWindow mInfoWindow = new InfoWindow(view, position, 0);
                try {
                    String markerName = rowsBean.getEngineerName() + "/" + rowsBean.getStatusStr();
                    //服务时间
                    String serverTime = rowsBean.getOrderOnsiteRepair().getOnsiteDate();
                    String[] split = serverTime.split(" ");
                    String timeStr = split[1];
                    tv_item_order_map_same_other_time.setText(timeStr);
                    tv_item_order_map_same_other_title.setText(markerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mInfoWindowShown = true;
                mBaiduMap.showInfoWindow(mInfoWindow);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInfoWindowShown = false;
                        mBaiduMap.hideInfoWindow();
                    }
                });
            }
        }, 100);
    }

    /**
     * 单击我的订单数据
     *
     * @param position
     * @param ownOrdersBean
     */
    private void onClickMarkerSameMy(final LatLng position, final SameLocationBean.DataBean.OwnOrdersBean ownOrdersBean) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showSameOrderDialog(null, ownOrdersBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Reduces a "start,end" pair, each made of a day and a time, to hours and minutes. "X
     * 09:30:00,X 11:00:00" gives "09:30-11:00". Input without a comma, a space in each half, or a
     * colon in each time throws ArrayIndexOutOfBoundsException.
     */
    private String getOrderMapTime(String date) {
        String[] split = date.split(",");
        String before = split[0];
        String after = split[1];
        String[] split1 = before.split(" ");
        String[] split2 = after.split(" ");
        String beforeTime = split1[1];
        String afterTime = split2[1];
        String[] split3 = beforeTime.split(":");
        String startHour = split3[0];
        String startMinute = split3[1];
        String[] split4 = afterTime.split(":");
        String endHour = split4[0];
        String endMinute = split4[1];
        return startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
    }

    /**
     * Renders a detached view to a bitmap. The unspecified measure specs let the view take its
     * natural size, and layout places it at that size. The drawing cache is then copied with
     * createBitmap, so the returned bitmap does not depend on the view's cache.
     */
    public Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 整个View的大小 参数是左上角 和右下角的坐标
        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        return Bitmap.createBitmap(cacheBitmap);
    }

    /**
     * 地图代理
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                //mapView 销毁后不在处理新接收的位置
                if (location == null || mMapView == null) {
                    return;
                }
                // These statics feed route starts and every centering message, so centering before
                // the first fix targets 0,0.
                myBDlatitude = location.getLatitude();
                myBDlongitude = location.getLongitude();
                mCurrentAccracy = location.getRadius();
                // The heading comes from the sensor, since a location fix alone does not rotate
                // the arrow.
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    cityName = location.getCity();
                    cityCode = location.getCityCode();
                    // The offline check needs cityName and cityCode, so it runs only after both
                    // are stored.
                    checkDownLoadMap();
                    //地图移到我的位置
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(mMapMax);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        String addrStr = location.getAddrStr();
                        if (TextUtils.isEmpty(addrStr)) {
                        }
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        String addrStr = location.getAddrStr();
                        if (TextUtils.isEmpty(addrStr)) {
                        }
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        String addrStr = location.getAddrStr();
                        if (TextUtils.isEmpty(addrStr)) {
                        }
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        Toast.makeText(OrderMapActivity.this, "服务器错误，请检查", Toast.LENGTH_SHORT).show();
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        Toast.makeText(OrderMapActivity.this, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        Toast.makeText(OrderMapActivity.this, "手机模式错误，请检查是否飞行", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定位到项目中心点
     *
     * @param latLng
     */
    private void gotoMapCenter(LatLng latLng) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().targetScreen(new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2)).target(latLng).zoom(mMapMax).build());
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * 定位到项目中心点
     *
     * @param latLng
     */
    private void gotoMapCenter2(LatLng latLng) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().targetScreen(new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2)).target(latLng).zoom(11).build());
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Zooms to two levels below the map's maximum, or to the maximum itself when it is 2 or less.
     * A maximum of 21 gives 19.
     */
    private void gotoMapCenter3(LatLng latLng) {
        final float mapMaxZoomLevel = mBaiduMap.getMaxZoomLevel();
        float maxZoomLevel = mapMaxZoomLevel;
        if (maxZoomLevel > 2) {
            maxZoomLevel = maxZoomLevel - 2;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().targetScreen(new Point(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2)).target(latLng).zoom(maxZoomLevel).build());
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * 定位到项目中心点
     */
    private void gotoMapCenterAll() {
        if (mMapView != null) {
            if (allMapPoints != null && allMapPoints.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // A coordinate of exactly 0 means no fix has arrived yet, so the user position is
                // left out of the bounds.
                if (myBDlatitude != 0 && myBDlongitude != 0) {
                    allMapPoints.add(new LatLng(myBDlatitude, myBDlongitude));
                }
                for (LatLng latLng : allMapPoints) {
                    builder = builder.include(latLng);
                }
                MapStatusUpdate update;
                update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
                mBaiduMap.animateMapStatus(update);
            } else {
                gotoMapCenter(new LatLng(myBDlatitude, myBDlongitude));
            }
        }
    }

    /**
     * Animates to a point at zoom mMapMid (15), placing it at the given screen position.
     */
    private void gotoMapCenterPoint(LatLng latLng, Point point) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().targetScreen(point).target(latLng).zoom(mMapMid).build());
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Updates the arrow heading at most once per second, and only when the heading moved more than
     * one degree since the previous event. lastX changes on every event, so a slow turn under one
     * degree per event never triggers. From 10.0 to 11.5 with 1.2 s elapsed, the heading becomes
     * 11.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        long time = System.currentTimeMillis();
        boolean isUpdate = (time - mSenserUpdateTime) > 1000;
        // 如果方向改变大于1度，再进行设置
        if (Math.abs(x - lastX) > 1.0 && isUpdate) {
            LogUtils.e("ssssx");
            mSenserUpdateTime = time;
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mCurrentDirection).latitude(myBDlatitude)
                    .longitude(myBDlongitude).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    /**
     * 打开第三方的路线
     *
     * @param startInfo
     * @param endInfo
     * @param address
     */
    public void startRoutePlanTransit(LatLng startInfo, LatLng endInfo, String address, final Dialog dialog) {
        OpenLocalMapUtil.isOpenOthers(this, startInfo, endInfo, address, new CallMapBack() {
            @Override
            public void onSucc() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 判断是否需要下载离线地图
     */
    private void checkDownLoadMap() {
        if (mOffline != null) {
            ArrayList<MKOLSearchRecord> records2 = mOffline.searchCity(cityName);
            if (records2 != null && records2.size() == 1) {
                localMapList = mOffline.getAllUpdateInfo();
                if (localMapList == null) {
                    Log.d("WHWH", "111");
                    localMapList = new ArrayList<MKOLUpdateElement>();
                    mRedPoint.setVisibility(View.VISIBLE);
                    mOrderMapTitleDownload.setVisibility(View.VISIBLE);
                    mIsUpdateOffline = true;
                } else {
                    Log.d("WHWH", "222");
                    for (MKOLUpdateElement e : localMapList) {
                        // cityCode is parsed for every element, so a non-numeric code throws here
                        // and the location listener's catch logs it.
                        Log.d("WHWH", "222:" + e.cityName + "||" + Integer.parseInt(cityCode));
                        if (e.cityID == Integer.parseInt(cityCode)) {
                            Log.d("WHWH", "333");
                            if (e.ratio != 100) {
                                Log.d("WHWH", "444");
                                mRedPoint.setVisibility(View.VISIBLE);
                                mOrderMapTitleDownload.setVisibility(View.VISIBLE);
                                mIsUpdateOffline = true;
                                // A partial download is deleted, so a new download starts from
                                // scratch.
                                mOffline.remove(e.cityID);
                            } else {
                                Log.d("WHWH", "555");
                                if (e.update) {
                                    Log.d("WHWH", "666");
                                    mRedPoint.setVisibility(View.VISIBLE);
                                    mOrderMapTitleDownload.setVisibility(View.VISIBLE);
                                    mIsUpdateOffline = true;
                                } else {
                                    Log.d("WHWH", "777");
                                    mRedPoint.setVisibility(View.GONE);
                                    mOrderMapTitleDownload.setVisibility(View.GONE);
                                    mIsUpdateOffline = false;
                                }
                            }
                            return;
                        }
                        // Each element for another city shows the red dot and sets the flag. A
                        // later matching element can still hide the dot again.
                        mRedPoint.setVisibility(View.VISIBLE);
                        mIsUpdateOffline = true;
                    }
                }
            } else {
                ToastUtil.showShort("不支持该城市离线地图");
            }
        }
    }

    private MKOfflineMap mOffline = null;
    private ArrayList<MKOLUpdateElement> localMapList = null;

    /**
     * Download progress for the current city. state carries the city id, and the progress text
     * shows its ratio as a percentage. At 100 the red dot, download button and progress bar are
     * hidden. Progress for other cities is ignored.
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                try {
                    MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                    if (update != null && update.cityID == Integer.parseInt(cityCode)) {
                        Log.d("WHWH", "update.ratio:" + update.ratio);
                        if (mProgress != null) {
                            mProgress.setText(update.ratio + "%");
                        }
                        if (update.ratio == 100) {
                            ToastUtil.showShort("离线地图下载完成");
                            mRedPoint.setVisibility(View.GONE);
                            mOrderMapTitleDownload.setVisibility(View.GONE);
                            mProgressView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case MKOfflineMap.TYPE_NEW_OFFLINE: {
                // 有新离线地图安装
                try {
                    Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case MKOfflineMap.TYPE_VER_UPDATE:
                // 版本更新提示
                break;
        }
    }

    /**
     * 下载
     */
    private void startDownloadOfflineMap() {
        if (mIsUpdateOffline) {
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showShort("请检查网络");
            } else {
                if (NetworkUtils.isWifiConnected()) {
                    IosPopupDialog dialog = new IosPopupDialog(this);
                    dialog.setMessage("是否下载离线地图").setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOrderMapTitleDownload.setEnabled(false);
                            startDownload();
                        }
                    }).show();
                } else {
                    IosPopupDialog dialog = new IosPopupDialog(this);
                    dialog.setMessage("当前网络不是wifi网络，请确认是否下载").setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOrderMapTitleDownload.setEnabled(false);
                            startDownload();
                        }
                    }).show();
                }
            }
        } else {
            ToastUtil.showShort("暂无离线地图下载");
        }
    }

    //开始下载
    private void startDownload() {
        int cityId = Integer.parseInt(cityCode);
        if (cityId == 1) {
            mOrderMapTitleDownload.setEnabled(true);
        } else {
            mOffline.start(cityId);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses the map and stops heading updates while the screen is hidden.
     */
    @Override
    public void onStop() {
        mMapView.onPause();
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Resumes the map and registers the orientation sensor at UI rate. In grab-order mode it
     * clears and reloads on every resume, so orders grabbed elsewhere drop off the map.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        // 注册方向传感器监听
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor
                (Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        if (mBaiduMap != null && mMyOrderDataList != null && mMyOrderNoPositionList != null && mOrderMapDataList != null
                && mOrderMapNoPositionList != null && mRecyclerView != null) {
            if (mMapTab == ORDER_MAP) {
                //清理全部数据
                clearAll();
                loadGerOrderData();
            } else if (mMapTab == MY_ORDER) {

            }
            super.onResume();
        }
    }

    /**
     * 开始所有动画
     *
     * @param view
     * @param view1
     */
    private void startAllAnima(View view, View view1, View view2, View view3, View view4) {
        OpenMapAnimationUtils.startAllAnima(view, view1, view2, view3, view4);
    }

    private void endAllAnima(View view, View view1, View view2, View view3, View view4) {
        OpenMapAnimationUtils.endAllAnima(view, view1, view2, view3, view4);
    }


    /**
     * Stops location updates and releases the offline manager and the map. mMapView is set to null
     * so late location fixes return early. Pending handler messages are removed so none of them
     * reaches the destroyed map.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mOffline.destroy();
        mMapView.onDestroy();
        mMapView = null;
        covargeOverlayList.clear();
        System.gc();
        MapView.setMapCustomEnable(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * 清理所有数据
     */
    private void clearAll() {
        if (mMyOrderOverlay != null && mMyOrderOverlay.size() > 0) {
            for (Overlay overlay : mMyOrderOverlay) {
                overlay.remove();
            }
        }
        mMyOrderOverlay.clear();
        if (mGrabOrderOverlay != null && mGrabOrderOverlay.size() > 0) {
            for (Overlay overlay : mGrabOrderOverlay) {
                overlay.remove();
            }
        }
        mGrabOrderOverlay.clear();
        mOtherEngineerList.clear();
        mClusterManager.clearItems();
        mClusterManager.cluster();
        allMapPoints.clear();
        mMyOrderDataList.clear();
        mMyOrderNoPositionList.clear();
        mOrderMapDataList.clear();
        mOrderMapNoPositionList.clear();
        mSameMyList.clear();
        mSameMyNopositionList.clear();
        mSameOtherList.clear();

        // Each call replaces the recycler's adapter, so the same-city adapter, bound last, is the
        // one left in place, empty and hidden.
        showMyOrderNoPosition();
        showOrderMapNoPositionData();
        showSameNoPositionData();

        mRecyclerView.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessage(4);
    }

    /**
     * Runs the activity's deferred UI steps by message code. The handler is created on the main
     * thread, so every step runs there in the order it was posted.
     */
    public class MyHandler extends Handler {
        private WeakReference<OrderMapActivity> mWeakReference;

        public MyHandler(OrderMapActivity activity) {
            mWeakReference = new WeakReference<OrderMapActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 and 1 draw the area layers; 3 applies coverage visibility; 4, 72, 24 and
            // 100 move the camera; 6 and 12 hide info windows; 9 adds the current cluster list; 48
            // and 60 run the overlay animations.
            switch (msg.what) {
                case 0:
                    initBaiduSameLocationOne();
                    break;
                case 1:
                    initBaiduSameLocationTwo();
                    break;
                case 3:
                    try {
                        if (covargeOverlayList != null && covargeOverlayList.size() > 0) {
                            for (Overlay overlays : covargeOverlayList) {
                                overlays.setVisible(isShowCovarage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    gotoMapCenter(new LatLng(myBDlatitude, myBDlongitude));
                    break;
                case 6:
                    mBaiduMap.hideInfoWindow();
                    break;
                case 9:
                    mClusterManager.addItems(mOtherEngineerList);
                    break;
                case 12:
                    hideInfoWindowIfShown();
                    break;
                case 24:
                    gotoMapCenterAll();
                    break;
                case 36:
                    break;
                case 48:
                    startAllAnima(mTopRel, mShaRight, mRecyclerView, mMapLocation, mMapCoverage);
                    break;
                case 60:
                    endAllAnima(mTopRel, mShaRight, mRecyclerView, mMapLocation, mMapCoverage);
                    break;
                case 72:
                    gotoMapCenter2(new LatLng(myBDlatitude, myBDlongitude));
                    break;
                case 100:
                    gotoMapCenter3(new LatLng(myBDlatitude, myBDlongitude));
                    break;
            }
        }
    }

    /**
     * Created by field initialisation, which runs before onCreate, so initViewShowCs can post to
     * it even though the field is declared last.
     */
    private MyHandler mHandler = new MyHandler(this);
}
