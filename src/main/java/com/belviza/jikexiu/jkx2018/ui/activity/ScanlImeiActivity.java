/*
 * Captures an image of a phone label, a waybill or free text, either through the shutter button or
 * by picking and cropping a gallery image, runs OCR on it and posts the extracted value on the
 * default EventBus before finishing. The intent's "selectListDic" map chooses the SCAN_TYPE and
 * supplies a "postion" value that is echoed back with every result. The camera is opened through
 * the CameraManager singleton, and cameraOpen then sets up the mask frame, the capture callbacks
 * and sensor-driven autofocus. Bitmap captures and gallery crops go through base64 encoding,
 * getToken and getRecognizeText to a REST OCR endpoint, while file captures go through the Baidu
 * OCR SDK. Both result paths filter lines with matchWords and share the hud, isTakingPicture,
 * cameraScanCount and mScanResult state. In IMEI mode, that shared state requires two matching
 * scans before a value is posted.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Camera.CameraManager;
import com.belviza.jikexiu.jkx2018.tools.Camera.CameraSurfaceView;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.Camera.DisplayUtil;
import com.belviza.jikexiu.jkx2018.tools.Camera.MaskView;
import com.belviza.jikexiu.jkx2018.tools.Camera.ScaleGestureListener;
import com.belviza.jikexiu.jkx2018.tools.Camera.SensorController;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.ImageUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the camera-open, photo-taken and preview callbacks from the camera helpers it
 * implements, so most of the capture flow runs through callbacks and not through direct calls.
 */
public class ScanlImeiActivity extends BaseActivity implements CameraManager.CameraCallback, CameraManager.CameraTaken, CameraSurfaceView.SurfaceListentr {
    //类型参数
    public enum SCAN_TYPE {
        SCAN_TYPE_IMEI,		//IMEI扫描
        SCAN_TYPE_EXPRESS,	//快递单
        SCAN_TYPE_UNIVERSE_TEXT //万能文字识别
    }

    private static final String TAG = "ScanlImeiActivity";

    //状态栏
    private TextView mStatus;
    /**
     * Shown only when APP.JKX_BAIDU_SCAN is false and a non-blank error message has been stored in
     * SpUtils.
     */
    private TextView mBdScanErrorMsgTv;

    private ImageView backBtn;
    private Context mContext;
    //camera变量
    private CameraSurfaceView surfaceView = null;
    /**
     * Copied from CameraManager's camera in cameraOpen and read by newFocus, zoomIn and zoomOut.
     * The zoom methods dereference it without a null check, so they depend on cameraOpen having
     * run first.
     */
    public static Camera mCamera = null;
    RelativeLayout mRelativeLayout;
    /**
     * Progress spinner created when a capture or gallery result starts; each success and error
     * branch of the OCR callbacks tries to dismiss it.
     */
    private KProgressHUD hud;
    /**
     * Visible only in IMEI mode, where it tells the user whether the next shot is the first or
     * second of the confirming pair.
     */
    private TextView cameraNumberTv;

    //拍照裁剪区域尺寸
    Point rectPictureSize = null;
    float previewRate = -1f;
    //判断是否可以拍照
    private boolean isTakingPicture = false;


    //  是否为双摄像头
    private Boolean isCameraTwo = false;

    /**
     * Number of accepted single IMEI scans in the current confirming pair; when it reaches 2 the
     * new value is compared with mScanResult.
     */
    private int cameraScanCount = 0;
    /**
     * First value of the confirming pair, compared against the second; reset to an empty string
     * when the mismatch dialog is confirmed.
     */
    private String mScanResult = "";

    //蒙层
    private MaskView maskView;
    /**
     * Parameter snapshot taken once in cameraOpen; newFocus and setMeteringRect change this object
     * and push it back with setParameters.
     */
    Camera.Parameters mCameraParameters;
    SensorController sensorController;

    /**
     * Caller-supplied map taken from the intent bundle; "scanType" selects the mode and "postion"
     * is copied into every posted result.
     */
    private HashMap<String,Object> params;
    private TextView mPhotoIbum;
    /**
     * True for camera captures and false after the gallery is opened. Tapping a mask area or the
     * shutter sets it back to true.
     */
    private boolean mIsTakeOrPhoto = true;
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Pinch detector fed both by the mask view's touch forwarding and by the activity's own
     * onTouchEvent; its listener receives this activity and the surface view.
     */
    ScaleGestureDetector gestureDetector ;

    /**
     * Chooses the title, the hint text, the matching regex in matchWords and whether results need
     * the two-scan confirmation.
     */
    private SCAN_TYPE scan_type;

    @Override
    protected int getLayoutResource() {
        return R.layout.scanimei_fragment_layout;
    }

    /**
     * Reads mContext and the views assigned in initView, so it depends on initView having run
     * first. When Baidu scanning is disabled and a stored message exists, it shows that message
     * and switches CameraManager's mNativeWeb flag off, and then it wires the listeners.
     */
    @Override
    public void initData() {
        if (!APP.JKX_BAIDU_SCAN && StringUtils.isNotBlank(SpUtils.getBaiduScanErrorMsg(mContext))){
            mBdScanErrorMsgTv.setVisibility(View.VISIBLE);
            mBdScanErrorMsgTv.setText(SpUtils.getBaiduScanErrorMsg(mContext));
            CameraManager.getInstance().setmNativeWeb(false);
        }

        registerForView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        // On API 23 and above the layout is drawn behind a transparent status bar; the placeholder
        // view set up further down takes up the height the bar covers.
        if(Build.VERSION.SDK_INT>=23){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The intent must carry a "data" bundle holding this map; without it getBundleExtra
        // returns null and this line throws before any view is set up.
        params = (HashMap<String,Object>) getIntent().getBundleExtra("data").get("selectListDic");

        mContext = this;

        backBtn = findViewById(R.id.camera_back_toolBar);
        TextView titleTv = findViewById(R.id.photo_title_scan);
        maskView = findViewById(R.id.view_mask);
        surfaceView = findViewById(R.id.camera_surfaceview);
        mRelativeLayout = findViewById(R.id.camera_activity_layout);
        mBdScanErrorMsgTv = findViewById(R.id.baidu_scan_message_code);
        cameraNumberTv = findViewById(R.id.camera_number);
        mPhotoIbum = findViewById(R.id.photo_title_album);

        // 预览开始回调
        surfaceView.setmDelegate(this);

        // Forces full screen brightness while scanning; onDestroy restores the system setting with
        // BRIGHTNESS_OVERRIDE_NONE.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);

        //设置状态栏的颜色
        if (Build.VERSION.SDK_INT > 22){
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if (Build.VERSION.SDK_INT <= 22){
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }

        //设置状态栏文字颜色成黑色
        StatusBarUtil.setLightMode(this);
        // Placeholder view that is made visible and sized with initStatusHeight only on API 23 and
        // above, matching the drawn-behind status bar.
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        if (android.os.Build.VERSION.SDK_INT>=23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        // The value must be an Integer, because a Double or String in the map would throw
        // ClassCastException. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException; for
        // example, 1 selects SCAN_TYPE_EXPRESS.
        scan_type = SCAN_TYPE.values()[(int) params.get("scanType")];

        if (scan_type == SCAN_TYPE.SCAN_TYPE_EXPRESS){
            //快递单
            titleTv.setText("识别快递单号");
        }else if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI){
            //imei
            cameraNumberTv.setVisibility(View.VISIBLE);
            cameraNumberTv.setText("第一次拍摄");
            titleTv.setText("识别IMEI");
        }else if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT){
            titleTv.setText("识别文本信息");
        }

        // Must run after scan_type is set, because initViewParams picks the hint text from it.
        initViewParams();

    }

    /**
     * Opens the back camera sized to the full screen width and the screen height less 50dp. Any
     * exception is only printed, so the camera stays null and the shutter click handler returns
     * early.
     */
    @Override
    public void onStartPreview() {
        try {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            int realHeight = screenHeight - SizeUtils.dp2px(50.0f);
            SurfaceHolder holder = surfaceView.getHolder();
            CameraManager.getInstance().openBackCamera(mContext, ScanlImeiActivity.this, holder, screenWidth, realHeight, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires pinch zoom, the back button, mask-area taps and the album button; it reads views found
     * in initView.
     */
    private void registerForView(){

        gestureDetector = new ScaleGestureDetector(mContext,new ScaleGestureListener(ScanlImeiActivity.this,surfaceView));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Forwards touches that land on the mask to the pinch detector, so zooming works over the
        // dimmed overlay as well as over the activity.
        maskView.setMAonTouchEvent(new MaskView.MAonTouchEvent() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                gestureDetector.onTouchEvent(event);
            }
        });

        // 蒙板页面的点击事件监听，主要是针对区域进行监听
        maskView.setAreaClick(new MaskView.AreaClick() {
            @Override
            public void onAreaClick(int index) {
                mIsTakeOrPhoto = true;
            }
        });

        // Gallery picking needs both the camera and storage permissions. The camera permission is
        // checked first, so at most one dialog appears per tap, and the positive button only opens
        // the app's system settings page.
        mPhotoIbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相机权限以及存储
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)){
                    new MaterialDialog.Builder(ScanlImeiActivity.this)
                            .title("提示")
                            .content("请开启相机权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (which == DialogAction.POSITIVE){
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .show();

                }else if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    new MaterialDialog.Builder(ScanlImeiActivity.this)
                            .title("提示")
                            .content("请开启SD卡权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (which == DialogAction.POSITIVE){
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .show();
                }else {
                    //相册
                    mIsTakeOrPhoto = false;
                    // Single image selection with cropping and compression enabled; the cropped
                    // image comes back through onActivityResult, which reads its cut path.
                    PictureSelector
                            .create(ScanlImeiActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .sizeMultiplier(0.5f)
                            .setOutputCameraPath("/CustomPath")
                            .enableCrop(true)
                            .compress(true)
                            .freeStyleCropEnabled(true)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .previewEggs(true)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
    }

    /**
     * Only resultCode is checked, not requestCode, so any RESULT_OK result reaching this activity
     * is handled as a gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选图返回结果
        if (resultCode == RESULT_OK){
            try {
                // Spinner shown before decoding; it is dismissed later by the OCR callbacks or, on
                // failure, in the branches below.
                hud = KProgressHUD.create(Objects.requireNonNull(mContext))
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.5f)
                        .show();

                // Only the first selection is used, and its cut path is read because enableCrop
                // was set when the gallery was opened.
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size()>0){
                    Bitmap bitmap = ImageUtils.getLoacalBitmap(selectList.get(0).getCutPath());
                    // A bitmap that cannot be decoded ends the attempt with a failure toast, and
                    // no network call is made.
                    if (bitmap == null){
                        try {
                            if (hud != null){
                                hud.dismiss();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ToastUtils.showShort("识别失败");
                    }else {
                        // Gallery images go through the REST path (getToken, then
                        // getRecognizeText), not through the Baidu SDK used for file captures.
                        String base64 = bitmapToBase64(bitmap);
                        scanIMEIProcess(base64);

                    }
                    // The bitmap can be recycled here because scanIMEIProcess works only on the
                    // base64 string, which is fully built before this point.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                }


            }catch (Exception e){
                // The hud was created at the top of the try block, so it is normally set when an
                // exception reaches this handler.
                hud.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前屏幕亮度值，0--1，越大越亮
     */
    private void setWindowBrightness(float brightness) {
        // Acts on the window of ActivityUtils.getTopActivity() and not on this activity's own
        // window. A value of 1.0 (BRIGHTNESS_OVERRIDE_FULL) forces full brightness, and a negative
        // value (BRIGHTNESS_OVERRIDE_NONE) returns control to the system setting.
        Activity mActivity = ActivityUtils.getTopActivity();
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 初始化控件的参数
     */
    private void initViewParams(){
        // Sizes the surface to the full screen metrics, so the preview fills the screen under the
        // mask and the added views.
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(mContext);
        params.width = p.x;
        params.height = p.y;
        Log.i(TAG, "screen: w = " + p.x +" y = " + p.y);
        previewRate = DisplayUtil.getScreenRate(mContext); //默认全屏的比例预览

        // Keeping the surface out of the top Z order lets the hint text, the shutter button and
        // the mask draw above the camera preview.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setLayoutParams(params);

        // Hint label added under the frame; in free-text mode no text is set, so it stays empty.
        TextView t = new TextView(mContext);

        t.setTextSize(16);
        t.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
        if (scan_type == SCAN_TYPE.SCAN_TYPE_EXPRESS){
            t.setText("请将此区域对准快递单号，点击拍照按钮");
        }else if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI){
            t.setText("请将此区域对准IMEI，点击拍照按钮");
        }

        /**
         * 拍照布局
         */
        mRelativeLayout.addView(t);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int portraitWidth = dm.widthPixels;
        int heightPortrait = dm.heightPixels;
        float scale = dm.density;

        // Places the hint just below the frame: half the screen height, plus half the frame height
        // ((width less 30dp) times 45/200), plus 10dp, minus 50dp. For example, 1080x1920 at
        // density 3 gives 960 + 222.75 + 30 - 150 = 1062.75, so the margin is 1062 px.
        int textTopMargin = (int) (heightPortrait / 2.0f + (portraitWidth - 30 * scale) * 45 / 200 + 10 * scale - SizeUtils.dp2px(50.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, textTopMargin, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        t.setLayoutParams(layoutParams);

        // Shutter button, centred horizontally and set 80dp above the bottom of the layout.
        ImageView takePhotoBtn = new ImageView(mContext);
        mRelativeLayout.addView(takePhotoBtn);

        RelativeLayout.LayoutParams btnlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayoutParams.setMargins(0, 0, 0, SizeUtils.dp2px(80.0f));
        btnlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btnlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        takePhotoBtn.setLayoutParams(btnlayoutParams);

        takePhotoBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_camera_scan_w));
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A camera that has not opened makes the tap a no-op, and the busy flag and
                    // HUD are left untouched.
                    if (CameraManager.getInstance().camera == null) {
                        return;
                    }
                    //判断是否可以拍照
                    if (isTakingPicture) {
                        return;
                    }
                    // The flag is set before the HUD appears and before the capture starts, so any
                    // tap arriving until a capture callback clears it is ignored.
                    isTakingPicture = true;
                    // A shutter capture always counts as a camera source, which re-enables the
                    // two-scan IMEI check after a gallery pick.
                    mIsTakeOrPhoto = true;
                    hud = KProgressHUD.create(Objects.requireNonNull(mContext))
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(true)
                            .setAnimationSpeed(1)
                            .setDimAmount(0.5f)
                            .show();

                    // The frame width in dp is the screen width in dp less 30, and its height is
                    // 45% of that width, the same numbers cameraOpen uses for the mask. For
                    // example, 1080 px at density 3 gives 330dp by 148.5dp, which is then scaled
                    // into picture pixels.
                    if (rectPictureSize == null && CameraManager.getInstance().camera != null) {
                        /**
                         * 屏幕的宽高尺寸
                         */
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                        float width = dm.widthPixels / dm.density - 30;
                        rectPictureSize = createCenterPictureRect(
                                DisplayUtil.dip2px(mContext, width),
                                DisplayUtil.dip2px(mContext,
                                        width * 45 / 100));
                    }
                    // The crop size is in picture coordinates. The result comes back through
                    // hasTakenPhoto or hasTakenPhotoBit, which cameraOpen registered on
                    // CameraManager.
                    CameraManager.getInstance().doTakePicture(rectPictureSize.x,
                            rectPictureSize.y);
                } catch (Exception e) {
                    // Clears the busy flag and the spinner, so a failed capture does not lock the
                    // shutter.
                    isTakingPicture = false;
                    if (hud != null) {
                        hud.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scales a screen-space size into picture pixels, reading the picture size's y against the
     * screen width and its x against the screen height. For example, with a 1080x1920 screen and a
     * 3840x2160 picture, 990x444 becomes 990*2 by 444*2, which is 1980x888.
     */
    private Point createCenterPictureRect(int width, int height) {
        //兼容各个尺寸的手机，将控制界面的位子转换为图像中的位子
        int screenWidth = DisplayUtil.getScreenMetrics(this).x;
        int screenHeight = DisplayUtil.getScreenMetrics(this).y;

        int w = CameraManager.getInstance().doGetPrictureSize().y;
        int h = CameraManager.getInstance().doGetPrictureSize().x;

        int rectWidth = (int) (width * (w / (float) screenWidth));
        int rectHeight = (int) (height * (h / (float) screenHeight));

        return new Point(rectWidth, rectHeight);
    }

    // 拍照后回调处理图片
    @Override
    public void hasTakenPhotoBit(Bitmap bitmap) {
        isTakingPicture = false;
        if (bitmap == null) {
            try {
                if (hud != null) {
                    hud.dismiss();
                }
            } catch (Exception e) {
            }
            ToastUtils.showShort("识别失败");
        } else {
            String base64 = bitmapToBase64(bitmap);
            scanIMEIProcess(base64);
        }

    }

    /**
     * Encodes at JPEG quality 100 with NO_WRAP, so the string has no line breaks, and null input
     * returns null. Closing a ByteArrayOutputStream has no effect, so toByteArray after close
     * still returns the bytes, and closing again in finally is harmless.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 图片识别
     *
     */
    public void scanIMEIProcess(String base64) {
        // Recognition always goes through getToken, which makes sure a usable token is cached
        // before getRecognizeText reads it.
        getToken(base64);
    }

    /**
     * 查看有效期
     */
    public void getToken(final String base64DataString){


        String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
        if (CacheUtils.getInstance().getString(KEY_ACCESS_TOKEN) != null){

            String KEY_ACCESS_TOKEN_EXPIRATION = "KEY_ACCESS_TOKEN_EXPIRATION";
            // Assumes both companion entries exist whenever a token is cached; a missing or
            // non-integer expiration or fetch time throws NumberFormatException.
            Integer TOKEN_EXPIRATION = Integer.valueOf(CacheUtils.getInstance().getString(KEY_ACCESS_TOKEN_EXPIRATION));

            String KEY_ACCESS_TOKEN_FETCHTIME = "KEY_ACCESS_TOKEN_FETCHTIME";
            String TOKEN_FETCHTIME = CacheUtils.getInstance().getString(KEY_ACCESS_TOKEN_FETCHTIME);


            if (System.currentTimeMillis() - Long.valueOf(TOKEN_FETCHTIME) < TOKEN_EXPIRATION){
                getRecognizeText(base64DataString);
                return;
            }

            // Expired-token refresh; its callbacks are identical to those of the no-token request
            // further down.
            JKX_API.getInstance().postOauthUrl(AppManager.getInstance().getOcrHost(), new Observer<HashMap<String, Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HashMap<String, Object> resultHashMap) {

                    CacheUtils.getInstance().put("KEY_ACCESS_TOKEN",(String)resultHashMap.get("access_token"));

                    // A numeric expires_in is stored through intValue, so a parsed Double such as
                    // 2592000.0 is saved as "2592000"; otherwise Integer.valueOf would later throw
                    // on the decimal point.
                    CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_EXPIRATION",resultHashMap.get("expires_in") instanceof Number ? String.valueOf(((Number) resultHashMap.get("expires_in")).intValue()) : (String)resultHashMap.get("expires_in"));

                    long millis = System.currentTimeMillis();

                    CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_FETCHTIME",String.valueOf(millis));

                    // Runs only after the token and times are stored, because getRecognizeText
                    // reads the token from the cache and not from this response.
                    getRecognizeText(base64DataString);

                }

                @Override
                public void onError(Throwable e) {

                    // A failed token request ends the attempt with a toast; no recognition call is
                    // made.
                    if (hud != null && hud != null){
                        try {
                            hud.dismiss();
                        }catch (Exception ex){

                        }
                    }
                    ToastUtils.showShort("网络请求失败");
                }

                @Override
                public void onComplete() {

                }
            });

            // Stops the method here so the no-token request below is not also sent.
            return;
        }

        // No token is cached yet, so a new one is fetched, stored in the same three cache keys and
        // then used for recognition.
        JKX_API.getInstance().postOauthUrl(AppManager.getInstance().getOcrHost(), new Observer<HashMap<String, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String, Object> resultHashMap) {

                CacheUtils.getInstance().put("KEY_ACCESS_TOKEN",(String)resultHashMap.get("access_token"));

                CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_EXPIRATION",resultHashMap.get("expires_in") instanceof Number ? String.valueOf(((Number) resultHashMap.get("expires_in")).intValue()) : (String)resultHashMap.get("expires_in"));

                long millis = System.currentTimeMillis();

                CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_FETCHTIME",String.valueOf(millis));

                getRecognizeText(base64DataString);

            }

            @Override
            public void onError(Throwable e) {

                if (hud != null && hud != null){
                    try {
                        hud.dismiss();
                    }catch (Exception ex){

                    }
                }
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Posts the cached token and the base64 image to the REST OCR endpoint on the same host. Each
     * line in words_result is passed through matchWords, and the result is posted, confirmed or
     * offered as a list depending on the mode and the number of matches.
     */
    public void getRecognizeText(final String base64){

        String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";

        String access_token = CacheUtils.getInstance().getString(KEY_ACCESS_TOKEN);

        HashMap<String, Object> params = new HashMap<>();

        params.put("access_token",access_token);

        params.put("image",base64);

        JKX_API.getInstance().postRestUrl(AppManager.getInstance().getOcrHost(), params, new Observer<HashMap<String, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String, Object> resultHashMap) {
                try {
                    // 关闭HUd
                    if (hud != null) {
                        hud.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                ArrayList<Map> words_result = (ArrayList<Map>) resultHashMap.get("words_result");
                // The count is read as a double because parsed JSON numbers arrive as Double in
                // this map; a missing count is treated as 0 and ends with a "nothing recognized"
                // toast.
                double words_result_num = resultHashMap.get("words_result_num") == null ? 0 : (double) resultHashMap.get("words_result_num");
                if(words_result_num == 0){
                    // 没有解析出字符串
                    if (mContext != null) {
                        ToastUtils.showShort("未识别出文字");
                    }
                }else {
                    // 将解析出来的文字进行匹配,看是否有存在IMEI的数据
                    ArrayList<String> scanImeis = new ArrayList<>();
                    String universalText = null;
                    // Free-text matches are joined with no separator, and the other modes collect
                    // one match per line. For example, the lines "Model" and "IMEI
                    // 861234567890123" in IMEI mode yield the single entry 861234567890123.
                    for (Map map: words_result) {
                        //process word
                        String text = (String)map.get("words");
                        String matchText = matchWords(text);
                        if (matchText != null){
                            if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT){
                                if (universalText == null) {
                                    universalText = matchText;
                                }else{
                                    universalText = universalText + matchText;
                                }
                            }else {
                                scanImeis.add(matchText);
                            }

                        }
                    }
                    // In free-text mode a recognized result is posted immediately. If nothing
                    // matched, universalText stays null and the empty-list branch shows the
                    // failure toast.
                    if (universalText != null && scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT){
                        // 万能识别,将结果传递给原生
                        HashMap<String,String> params = new HashMap<>();
                        params.put("result",universalText);
                        params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                        EventBus.getDefault().post(params);
                        finish();
                        return;
                    }
                    // 判断数组的大小
                    if (scanImeis.size() == 0){
                        /**
                         * 没有识别出结果,提示用户重新识别
                         */

                        if (mContext != null) {
                            ToastUtils.showShort("识别失败");
                        }
                    }else if (scanImeis.size() == 1){

                        // The two-scan check applies only to IMEI results from the camera; gallery
                        // picks and the other modes post the single value at once.
                        if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI && mIsTakeOrPhoto){
                            // The first accepted scan stores the value and changes the label to
                            // prompt a second scan; the second compares against the stored value
                            // and finishes only on an exact match.
                            cameraScanCount += 1;
                            cameraNumberTv.setText("第二次扫描");
                            if (cameraScanCount == 2){
                                if (mScanResult.equals(scanImeis.get(0))){
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("result",scanImeis.get(0));
                                    params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                    EventBus.getDefault().post(params);
                                    finish();

                                }else {
                                    // After a mismatch the count drops to 1 and mScanResult keeps
                                    // the first value until the non-cancelable dialog's OK button
                                    // resets the count to 0 and clears the stored value.
                                    cameraScanCount = 1;
                                    // 弹框提示用户重新识别
                                    IosPopupDialog dialog = new IosPopupDialog(mContext);
                                    dialog.setTitle("匹配失败")
                                            .setDialogCancelable(false)
                                            .setMessage("两次扫描结果不一致，请重新识别")
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cameraScanCount = 0;
                                                    mScanResult = "";
                                                    cameraNumberTv.setText("第一次扫描");
                                                }
                                            }).show();
                                }
                            }else {
                                mScanResult = scanImeis.get(0);
                                ToastUtils.showShort("识别成功");
                            }
                        }else {
                            HashMap<String,String> params = new HashMap<>();
                            params.put("result",scanImeis.get(0));
                            params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                            EventBus.getDefault().post(params);
                            finish();
                        }
                    }else {
                        // 用户选择
                        CharSequence[] imeis = scanImeis.toArray(new CharSequence[scanImeis.size()]);
                        new MaterialDialog.Builder(mContext)
                                .title("请选择")
                                .items(imeis)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        String selectItem = (String) imeis[position];
                                        if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI && mIsTakeOrPhoto){
                                            cameraScanCount += 1;
                                            cameraNumberTv.setText("第二次扫描");
                                            if (cameraScanCount == 2){
                                                if (mScanResult.equals(selectItem)){
                                                    HashMap<String,String> params = new HashMap<>();
                                                    params.put("result",selectItem);
                                                    params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                                    EventBus.getDefault().post(params);
                                                    finish();
                                                }else {
                                                    cameraScanCount = 1;
                                                    // 弹框提示用户重新识别
                                                    IosPopupDialog popupDialog = new IosPopupDialog(mContext);
                                                    popupDialog.setTitle("匹配失败")
                                                            .setDialogCancelable(false)
                                                            .setMessage("两次扫描结果不一致，请重新识别")
                                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    cameraScanCount = 0;
                                                                    mScanResult = "";
                                                                    cameraNumberTv.setText("第一次扫描");
                                                                }
                                                            }).show();
                                                }
                                            }
                                            // Unlike the single-result branch, the selection is
                                            // stored after the count check as well, so after a
                                            // mismatch mScanResult holds the second pick until the
                                            // dialog's OK button clears it.
                                            mScanResult = selectItem;
                                        }else {
                                            HashMap<String,String> params = new HashMap<>();
                                            params.put("result",selectItem);
                                            params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                            EventBus.getDefault().post(params);
                                            finish();
                                        }
                                        // The list dialog is closed after every selection,
                                        // including the one that finishes the activity.
                                        dialog.dismiss();
                                    }
                                }).show();
                    }


                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed recognition request shows a toast and dismisses the spinner; the scan
                // counters are left as they were.
                ToastUtils.showShort("识别失败");
                if (hud != null) {
                    try {
                        hud.dismiss();
                    }catch (Exception ex){

                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // 屏幕中的取景框区域，底边位于屏幕垂直中线
    private Rect createCenterScreenRect(int w, int h) {
        int screenWidth = DisplayUtil.getScreenMetrics(this).x;
        int screenHeight = DisplayUtil.getScreenMetrics(this).y;
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        int offestWidth = w / 2;
        int left = centerX - offestWidth;
        int top = centerY - h;
        return new Rect(left, top, left + w, top + h);
    }

    // 文字识别后,解析出文字
    String matchWords(String text){

        Pattern pt = null;
        if (scan_type == SCAN_TYPE.SCAN_TYPE_EXPRESS){
            pt = Pattern.compile("([0-9]|[a-zA-Z]){1,}");
        }else if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI){
            pt = Pattern.compile("[0-9]{15}");
        }else if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT){
            pt = Pattern.compile(".*");
        }
        Matcher mc = pt.matcher(text);
        while (mc.find()) {

            return mc.group();

        }

        return null;
    }

    @Override
    public void hasTakenPhoto(final String filePath) {
        isTakingPicture = false;
        if (StringUtils.isBlank(filePath)){
            try {
                if (hud != null) {
                    hud.dismiss();
                }
            }catch (Exception e){

            }
            ToastUtils.showShort("识别失败");
        }else {
            // 使用百度的sdk获取识别的文字
            GeneralBasicParams param = new GeneralBasicParams();
            param.setDetectDirection(true);
            param.setImageFile(new File(filePath));

            // 调用通用文字识别服务
            OCR.getInstance(mContext).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                @Override
                public void onResult(GeneralResult result) {

                    try {
                        if (hud != null) {
                            hud.dismiss();
                        }

                        // The file is deleted once a result arrives, before the words are
                        // processed, so the temporary capture does not remain on disk.
                        FileUtils.delete(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (result != null) {
                            // 将解析出来的文字进行匹配,看是否有存在IMEI的数据
                            ArrayList<String> scanImeis = new ArrayList<>();
                            String universalText = null;
                            // Filters the SDK's word list with the same matchWords rules and the
                            // same free-text joining as the REST path.
                            for (WordSimple wordSimple : result.getWordList()) {
                                //process word
                                String text = wordSimple.getWords();
                                String matchText = matchWords(text);
                                if (matchText != null){
                                    if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT){
                                        if (universalText == null) {
                                            universalText = matchText;
                                        }else{
                                            universalText = universalText + matchText;
                                        }
                                    }else {
                                        scanImeis.add(matchText);
                                    }

                                }
                            }

                            if (universalText != null && scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT){
                                // 万能识别,将结果传递给原生
                                HashMap<String,String> params = new HashMap<>();
                                params.put("result",universalText);
                                params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                EventBus.getDefault().post(params);
                                finish();
                                return;
                            }
                            // 判断数组的大小
                            if (scanImeis.size() == 0){
                                /**
                                 * 没有识别出结果,提示用户重新识别
                                 */

                                if (mContext != null) {
                                    ToastUtils.showShort("识别失败");
                                }
                            }else if (scanImeis.size() == 1){


                                // The confirming pair works as in the REST path, but mScanResult
                                // is stored after the count check as well, so after a mismatch it
                                // holds the second value until the dialog's OK button clears it.
                                if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI){
                                    cameraScanCount += 1;
                                    cameraNumberTv.setText("第二次扫描");
                                    if (cameraScanCount == 2){
                                        if (mScanResult.equals(scanImeis.get(0))){
                                            HashMap<String,String> params = new HashMap<>();
                                            params.put("result",scanImeis.get(0));
                                            params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                            EventBus.getDefault().post(params);
                                            finish();

                                        }else {
                                            cameraScanCount = 1;
                                            // 弹框提示用户重新识别
                                            IosPopupDialog dialog = new IosPopupDialog(mContext);
                                            dialog.setTitle("匹配失败")
                                                    .setMessage("两次扫描结果不一致，请重新识别")
                                                    .setDialogCancelable(false)
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            cameraScanCount = 0;
                                                            mScanResult = "";
                                                            cameraNumberTv.setText("第一次扫描");
                                                        }
                                                    }).show();
                                        }
                                    }
                                    mScanResult = scanImeis.get(0);
                                }else {
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("result",scanImeis.get(0));
                                    params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                    EventBus.getDefault().post(params);
                                    finish();
                                }
                            }else {
                                // 用户选择
                                CharSequence[] imeis = scanImeis.toArray(new CharSequence[scanImeis.size()]);
                                new MaterialDialog.Builder(mContext)
                                        .title("请选择")
                                        .items(imeis)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                String selectItem = (String) imeis[position];
                                                if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI){
                                                    cameraScanCount += 1;
                                                    cameraNumberTv.setText("第二次扫描");
                                                    if (cameraScanCount == 2){
                                                        if (mScanResult.equals(selectItem)){
                                                            HashMap<String,String> params = new HashMap<>();
                                                            params.put("result",selectItem);
                                                            params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                                            EventBus.getDefault().post(params);
                                                            finish();
                                                        }else {
                                                            cameraScanCount = 1;
                                                            // 弹框提示用户重新识别
                                                            IosPopupDialog popupDialog = new IosPopupDialog(mContext);
                                                            popupDialog.setTitle("匹配失败")
                                                                    .setDialogCancelable(false)
                                                                    .setMessage("两次扫描结果不一致，请重新识别")
                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            cameraScanCount = 0;
                                                                            mScanResult = "";
                                                                            cameraNumberTv.setText("第一次扫描");
                                                                        }
                                                                    }).show();
                                                        }
                                                    }
                                                    mScanResult = selectItem;
                                                }else {
                                                    HashMap<String,String> params = new HashMap<>();
                                                    params.put("result",selectItem);
                                                    params.put("postion", (String) ScanlImeiActivity.this.params.get("postion"));
                                                    EventBus.getDefault().post(params);
                                                    finish();
                                                }
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }


                        } else {
                            // A null SDK result is reported as no text recognized.
                            if (mContext != null) {
                                ToastUtils.showShort("未识别出文字");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(OCRError error) {
                    // On an SDK error the capture file is still deleted before the failure toast
                    // is shown.
                    FileUtils.delete(filePath);
                    hud.dismiss();
                    ToastUtils.showShort("识别失败");
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands brightness back to the system, undoing the full-brightness override set in
        // initView.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {

            // The camera was usually already closed in onStop; any exception from this second
            // close is only printed.
            CameraManager.getInstance().closeCamera();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {

            // Stops sensor-triggered focusing before the camera is released, so focus callbacks
            // stop once the camera is closed.
            if (sensorController != null) {
                sensorController.stop();
            }
            CameraManager.getInstance().closeCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from the moment newFocus starts an autofocus until 500 ms after its callback, which
     * prevents overlapping focus requests.
     */
    private boolean isFocusing = false;
    /**
     * Whatever the focus outcome, waits 500 ms and then clears isFocusing and unlocks the sensor
     * controller's focus lock, so the next sensor trigger can focus again.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFocusing = false;
                    sensorController.unlockFocus();
                }
            }, 500);
        }
    };

    /**
     * Created during construction on the main thread, so the delayed focus reset runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Returns true only when an autofocus was started, and the sensor listener locks focus only in
     * that case. Any running autofocus is cancelled before the metering area and AUTO focus mode
     * are applied from the cached parameters.
     */
    private boolean newFocus(int x, int y) {
        try {
            if (mCamera != null && isFocusing == false) {
                isFocusing = true;
                setMeteringRect(x, y);
                mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.cancelAutoFocus();
                mCamera.setParameters(mCameraParameters);
                mCamera.autoFocus(autoFocusCallback);

                return true;
            }
            return false;
        } catch (Exception e) {
            isFocusing = false;
            e.printStackTrace();
            return false;
        }
    }

    // 测光区域
    private void setMeteringRect(int x, int y) {
        // Maps a 200x200 px square around (x, y) in preview pixels into the camera's -1000 to 1000
        // area space, clamping only left and top from below and right and bottom from above. For
        // example, with a 1920x1080 preview and the point (540, 540), the area is (-542, -186,
        // -334, 185) with weight 1000.
        if (mCameraParameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);
            int left = rect.left * 2000
                    / CameraManager.getInstance().previewWidth - 1000;
            int top = rect.top * 2000
                    / CameraManager.getInstance().previewHeight - 1000;
            int right = rect.right * 2000
                    / CameraManager.getInstance().previewWidth - 1000;
            int bottom = rect.bottom * 2000
                    / CameraManager.getInstance().previewHeight - 1000;
            if (left < -1000) {
                left = -1000;
            }
            if (top < -1000) {
                top = -1000;
            }
            if (right > 1000) {
                right = 1000;
            }
            if (bottom > 1000) {
                bottom = 1000;
            }

            Rect area0 = new Rect(left, top, right, bottom);
            Camera.Area area1 = new Camera.Area(area0, 1000);
            meteringAreas.add(area1);
            mCameraParameters.setMeteringAreas(meteringAreas);
        }
    }

    @Override
    public void cameraOpen() {
        // Sizes the mask frame with the same dp formula the shutter uses for cropping, so the
        // framed area on screen matches the crop region.
        if (maskView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            float width = dm.widthPixels / dm.density - 30;
            float height = width * 45 / 100;
            Rect rectCenter = createCenterScreenRect(
                    DisplayUtil.dip2px(this, width),
                    DisplayUtil.dip2px(this,
                            height));
            maskView.setCenterRect(rectCenter);
        }

        // 相机
        mCamera = CameraManager.getInstance().camera;

        // 相机照相的回调处理
        CameraManager.getInstance().setCameraTaken(this);

        // Assumes CameraManager's camera is set when this callback fires; the snapshot taken here
        // is the one newFocus later reuses.
        mCameraParameters = mCamera.getParameters();
        //画面传感器监听以及实现自动聚焦
        sensorController = SensorController.getInstance(mContext);
        sensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                // The focus point is (sw/2, sw/2), using half the screen width for both x and y.
                if (mCamera != null) {
                    int sw = mContext.getApplicationContext()
                            .getResources().getDisplayMetrics().widthPixels;
                    // The lock prevents another focus request until the autofocus callback
                    // releases it 500 ms after finishing.
                    if (!sensorController.isFocusLocked()) {
                        if (newFocus(sw / 2, sw / 2))
                            sensorController.lockFocus();
                    }
                }
            }
        });

        sensorController.start();
    }

    @Override
    public void onPreviewFrame(byte[] data) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event) ;
        return super.onTouchEvent(event);
    }

    /**
     * Raises the zoom index by one. The new index is applied only while it stays at most
     * getMaxZoom().
     */
    public void zoomIn(){
        Camera.Parameters params = mCamera.getParameters();
        if(!params.isZoomSupported()){
            return ;
        }
        int currentZoom = params.getZoom()+1 ;
        if(currentZoom <= params.getMaxZoom()){
            params.setZoom(currentZoom) ;
            mCamera.setParameters(params);
        }
    }

    /**
     * Lowers the zoom index by one and applies it only while it stays at 0 or above; cameras
     * without zoom support return unchanged.
     */
    public void zoomOut(){
        Camera.Parameters params = mCamera.getParameters() ;

        if(!params.isZoomSupported()){
            return ;
        }
        int currentZoom = params.getZoom()-1 ;
        if(currentZoom >= 0){
            params.setZoom(currentZoom) ;
            mCamera.setParameters(params);
        }
    }
}
