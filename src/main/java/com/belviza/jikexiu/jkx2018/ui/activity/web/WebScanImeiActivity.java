/*
 * Runs a camera screen that reads a strip of text, or one cropped gallery image, through text
 * recognition and posts the matched value as an ImeiEvent on EventBus before closing. A shutter
 * tap calls CameraManager.doTakePicture; the CameraTaken callbacks registered in cameraOpen take
 * the picture either as a file read by the OCR SDK (hasTakenPhoto) or as a bitmap
 * (hasTakenPhotoBit). That bitmap and the gallery image both go as Base64 through getToken and
 * getRecognizeText to the OCR host. Every result is filtered by matchWords, and for IMEI camera
 * reads two separate reads must agree before anything is posted. The fields hud, isTakingPicture,
 * cameraScanCount and mScanResult are shared by all these callbacks, and cameraOpen must have run
 * before focusing or zooming can work.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.web;

import android.Manifest;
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
import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Camera.CameraManager;
import com.belviza.jikexiu.jkx2018.tools.Camera.CameraSurfaceView;
import com.belviza.jikexiu.jkx2018.tools.Camera.DisplayUtil;
import com.belviza.jikexiu.jkx2018.tools.Camera.MaskView;
import com.belviza.jikexiu.jkx2018.tools.Camera.ScaleGestureListener;
import com.belviza.jikexiu.jkx2018.tools.Camera.SensorController;
import com.belviza.jikexiu.jkx2018.tools.Event.ImeiEvent;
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
 * Activity opened through the router path above. scan_type is assigned in one place, initView, and
 * always to SCAN_TYPE_IMEI, so the express and text branches in this class only run if that
 * assignment changes.
 */
@Route(path = "/app/qrcodeimei")
/**
 * 扫描二维码 IMEI等界面
 */
public class WebScanImeiActivity extends BaseActivity implements
        CameraManager.CameraCallback, CameraManager.CameraTaken, CameraSurfaceView.SurfaceListentr {

    /**
     * Log tag used by initViewParams when it logs the screen size.
     */
    private static final String TAG = "ScanlImeiActivity";
    private CameraSurfaceView surfaceView;
    private ImageView backBtn;

    /**
     * Built in registerForView; touches from the mask view and from this activity's own
     * onTouchEvent both go to it, so neither may fire before registerForView has run.
     */
    ScaleGestureDetector gestureDetector;

    /**
     * Read once in cameraOpen; newFocus and setMeteringRect edit this copy and push it with
     * setParameters, while zoomIn and zoomOut fetch fresh parameters instead.
     */
    Camera.Parameters mCameraParameters;

    private Context mContext;

    /**
     * Overlay that draws the capture frame set in cameraOpen and forwards its touches and frame
     * taps to the listeners set in registerForView.
     */
    private MaskView maskView;

    RelativeLayout mRelativeLayout;

    //记录照片size
    Point rectPictureSize = null;

    //预览比例
    float previewRate = -1f;

    //拍摄控制
    private boolean isTakingPicture = false;

    //正在扫描的类型
    private SCAN_TYPE scan_type;

    //摄像头
    public static Camera mCamera;
    private Boolean isCameraTwo = false;

    //记录摄像头扫描了多少次
    private int cameraScanCount = 0;
    //记录扫描的结果
    private String mScanResult = "";

    /**
     * True for camera captures and false once the gallery is opened; the REST result path runs the
     * two-read IMEI check only while it is true, so a gallery image is posted on its first match.
     */
    private boolean mIsTakeOrPhoto = true;
    // 图片封装为一个数组
    private List<LocalMedia> selectList = new ArrayList<>();

    //dialog
    private KProgressHUD hud;

    //传感器对焦控制
    SensorController sensorController;

    //TextView
    private TextView mStatus;
    /**
     * Shown by initData only when the APP.JKX_BAIDU_SCAN flag is off and a saved error message
     * exists.
     */
    private TextView mBdScanErrorMsgTv;

    /**
     * Tells the user which pass of the two-read IMEI check comes next.
     */
    private TextView cameraNumberTv;

    /**
     * Tapping this label opens the gallery picker, once both permissions are granted.
     */
    private TextView mPhotoIbum;

    /**
     * Created with the activity, so it posts to the main thread; it delays the focus unlock in
     * autoFocusCallback by 500 ms.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutResource() {
        return R.layout.scanimei_fragment_layout;
    }

    /**
     * Picks the regular expression in matchWords: 15 digits for IMEI, a letter-or-digit run for
     * express numbers, a whole line for text.
     */
    public enum SCAN_TYPE {
        SCAN_TYPE_IMEI,
        SCAN_TYPE_EXPRESS,         //快递
        SCAN_TYPE_UNIVERSE_TEXT    //文本
    }

    //用来初始化 传递参数等
    @Override
    public void initData() {
        // Reads the saved error message twice through SpUtils and, when it is non-blank, shows it
        // and calls CameraManager.setmNativeWeb(false); mContext must already be set, which
        // initView does.
        if (!APP.JKX_BAIDU_SCAN) { //百度错误处理
            if (StringUtils.isNotBlank(SpUtils.getBaiduScanErrorMsg(mContext))) {
                mBdScanErrorMsgTv.setVisibility(View.VISIBLE);
                mBdScanErrorMsgTv.setText(SpUtils.getBaiduScanErrorMsg(mContext));
                //百度识别有问题的情况下强制用自带识别
                CameraManager.getInstance().setmNativeWeb(false);
            }
        }
        // Needs backBtn, maskView, mPhotoIbum and surfaceView, all bound in initView, so initView
        // has to run before initData.
        registerForView();
    }

    /**
     * Sets up the window, binds views, fixes scan_type and builds the overlay views; mContext is
     * first assigned in this method, so nothing that needs a context may run before it.
     */
    @Override
    public void initView() {
        //全屏模式
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up this lays content out under the status bar; the block further down
            // then runs on the same levels, replaces the transparent colour with white and ORs the
            // light-status-bar flag into these flags.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Set before initViewParams and before any dialog, HUD or DisplayUtil call that takes
        // mContext.
        mContext = this;

        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        TextView mToolbarTitle = (TextView) findViewById(R.id.photo_title_scan);
        maskView = (MaskView) findViewById(R.id.view_mask);
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        mRelativeLayout = findViewById(R.id.camera_activity_layout);
        mBdScanErrorMsgTv = (TextView) findViewById(R.id.baidu_scan_message_code);
        cameraNumberTv = (TextView) findViewById(R.id.camera_number);
        mPhotoIbum = (TextView) findViewById(R.id.photo_title_album);


        // Registers this activity as the surface view's SurfaceListentr, so the surface can call
        // back into it.
        surfaceView.setmDelegate(this);
        // Sets the window to full brightness; onDestroy hands brightness back to the system.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);

        /**
         * 主要用来区分6.0以下和以上的状态栏颜色设置问题
         */
        if (Build.VERSION.SDK_INT > 22) {
            //设置白色的背景
            getWindow().setStatusBarColor(this.getResources().getColor(com.just.agentweb.R.color.white));
            //设置状态栏浅色模式
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {
            // Below API 23 the light-status-bar flag is not set, so a gray bar colour is used
            // instead of white.
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);

        // On API 23 and up the content lies under the status bar, so this spacer view is shown and
        // given the status bar's height by initStatusHeight.
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= 23) { //6.0及以上
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        // Fixed to IMEI, so only the IMEI title, the counter label and the IMEI hint text are used
        // below.
        scan_type = SCAN_TYPE.SCAN_TYPE_IMEI;

        if (scan_type == SCAN_TYPE.SCAN_TYPE_EXPRESS) {
            mToolbarTitle.setText("识别快递单号");
        } else if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI) {
            cameraNumberTv.setVisibility(View.VISIBLE);
            cameraNumberTv.setText("第一次拍摄");
            mToolbarTitle.setText("识别IMEI");
        } else if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT) {
            mToolbarTitle.setText("识别文本信息");
        }
        // Runs after scan_type is set, because initViewParams chooses the hint text by type.
        initViewParams();
    }

    @Override
    public void onStartPreview() {
        try {
            // The preview takes the screen's width and its height less 50dp for the title bar.
            int screenWidth = ScreenUtils.getScreenWidth();
            int previewHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(50); //去掉标题栏
            SurfaceHolder holder = surfaceView.getHolder();
            // Passing this registers the activity as the CameraCallback; any failure is only
            // printed, and the preview then stays closed.
            CameraManager.getInstance().openBackCamera(mContext, this, holder, screenWidth, previewHeight, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化，注册控件
    private void registerForView() {
        // The listener receives both the activity and the surface view; pinch input reaches it
        // from the mask and from onTouchEvent.
        gestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener(this, surfaceView));

        //返回
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen goes through onStop and onDestroy, which both close the
                // camera.
                WebScanImeiActivity.this.finish();
            }
        });
        //maskView手势
        maskView.setMAonTouchEvent(new MaskView.MAonTouchEvent() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                // Only pinch detection sees mask touches here; taps on the frame arrive separately
                // through setAreaClick.
                gestureDetector.onTouchEvent(event);
            }
        });
        //点击拍照区域 第一次拍摄
        maskView.setAreaClick(new MaskView.AreaClick() {
            @Override
            public void onAreaClick(int data) {
                // A frame tap takes no picture; it only marks the next result as a camera read,
                // undoing a gallery selection's false.
                mIsTakeOrPhoto = true;
            }
        });
        //相册
        mPhotoIbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CAMERA is checked before WRITE_EXTERNAL_STORAGE, so each tap reports only the
                // first missing permission and its dialog sends the user to the app's settings
                // page.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    new MaterialDialog.Builder(WebScanImeiActivity.this)
                            .title("提示")
                            .content("请开启相机权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Only the positive button opens settings and dismisses; the
                                    // builder sets no other button.
                                    if (which == DialogAction.POSITIVE) {
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .show();
                } else if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new MaterialDialog.Builder(WebScanImeiActivity.this)
                            .title("提示")
                            .content("请开启SD卡权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .show();
                } else {
                    // Cleared before the picker opens, so the REST result for this image skips the
                    // two-read check.
                    mIsTakeOrPhoto = false;
                    // Single choice with cropping on; onActivityResult reads the cropped path of
                    // the first item, so the crop step must produce a file.
                    PictureSelector.create(WebScanImeiActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 图片
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.SINGLE)// 单选
                            .isCamera(false)// 是否显示拍照按钮
                            .isZoomAnim(true)// 图片列表点击缩放效果
                            .compress(true)// 是否压缩
                            .sizeMultiplier(0.5f)// glide 加载图片大小
                            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                            .enableCrop(true)// 是否裁剪
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                            .rotateEnabled(true) // 裁剪是否可旋转图片  true or false
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片  true or false
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                }
            }
        });
    }

    /**
     * Treats any RESULT_OK as a picker result without checking requestCode. The image at the crop
     * path is decoded, encoded to Base64 and sent through scanIMEIProcess; a failed decode
     * dismisses the HUD and shows a toast, and any exception dismisses it in the catch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                hud = KProgressHUD.create(Objects.requireNonNull(mContext))
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.5f)
                        .show();
                selectList = PictureSelector.obtainMultipleResult(data);
                // 图片选择结果回调
                if (selectList != null && selectList.size() > 0) {
                    Bitmap loacalBitmap = ImageUtils.getLoacalBitmap(selectList.get(0).getCutPath());
                    if (loacalBitmap == null) {
                        try {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtils.showShort("识别失败");
                    } else {
                        String s = bitmapToBase64(loacalBitmap);
                        scanIMEIProcess(s);
                    }
                    // The bitmap can be recycled here because bitmapToBase64 has already turned
                    // its pixels into the string handed on.
                    if (loacalBitmap != null) {
                        loacalBitmap.recycle();
                    }
                }
            } catch (Exception e) {
                hud.dismiss();
                e.printStackTrace();
            }
        }

    }

    // 设置屏幕亮度 0~1
    private void setWindowBrightness(float brightness) {
        // Changes the window of the activity ActivityUtils reports as topmost, not necessarily
        // this one; this file passes only BRIGHTNESS_OVERRIDE_FULL and BRIGHTNESS_OVERRIDE_NONE.
        Window window = ActivityUtils.getTopActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 初始化界面参数
     */
    private void initViewParams() {
        // The surface is stretched to the full screen size from DisplayUtil, not to the preview
        // size given to CameraManager.
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(mContext);
        params.width = p.x;
        params.height = p.y;
        Log.i(TAG, "screen: w = " + p.x + " y = " + p.y);

        previewRate = DisplayUtil.getScreenRate(mContext); //默认全屏的比例预览
        // Keeps the surface behind the window so the mask, hint text and shutter drawn in the
        // layout stay visible over the preview.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setLayoutParams(params);

        // Hint text added in code; no branch sets it for the text type, so it stays empty there.
        TextView mTextView = new TextView(mContext);
        mTextView.setTextSize(16);
        mTextView.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
        if (scan_type == SCAN_TYPE.SCAN_TYPE_EXPRESS) {
            mTextView.setText("请将此区域对准快递单号，点击拍照按钮");
        } else if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI) {
            mTextView.setText("请将此区域对准IMEI，点击拍照按钮");
        }
        mRelativeLayout.addView(mTextView);

        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(displayMetrics);

        // a is half the capture frame's height (frame width is screen width less 30 dp, height 45
        // percent of that), b the screen's vertical middle, where createCenterScreenRect puts the
        // frame's bottom edge. With 1080x1920 px at density 3: a = 990*45/200 = 222.75, b = 960, c
        // = (int)(222.75 + 960 + 30 - 150) = 1062 px, so the hint sits below the frame, less the
        // 50 dp also removed in onStartPreview.
        float a = (displayMetrics.widthPixels - 30 * displayMetrics.density) * 45f / 200f;
        float b = displayMetrics.heightPixels / 2f;
        int c = (int) (a + b + 10 * displayMetrics.density - SizeUtils.dp2px(50));

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.setMargins(0, c, 0, 0);
        rllp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mTextView.setLayoutParams(rllp);

        //拍照按钮
        ImageView mControllImageView = new ImageView(mContext);
        mRelativeLayout.addView(mControllImageView);
        RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp2.setMargins(0, 0, 0, SizeUtils.dp2px(80));
        rllp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rllp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mControllImageView.setLayoutParams(rllp2);
        mControllImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_camera_scan_w));

        mControllImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Without an open camera the tap does nothing and shows no HUD.
                    if (CameraManager.getInstance().camera == null) {
                        return;
                    }

                    // isTakingPicture is true while a capture is in progress,
                    // and repeated taps are ignored. hasTakenPhoto and hasTakenPhotoBit set it
                    // back to false, as does a failure while taking the picture here.
                    if (isTakingPicture) {
                        return;
                    }
                    isTakingPicture = true;
                    mIsTakeOrPhoto = true;

                    // Dismissed by the capture callbacks or the recognition result, or in the
                    // catch below if taking the picture fails.
                    hud = KProgressHUD.create(Objects.requireNonNull(mContext))
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(true)
                            .setAnimationSpeed(1)
                            .setDimAmount(0.5f)
                            .show();
                    //首次拍照时计算照片中裁剪区域的尺寸
                    if (rectPictureSize == null && CameraManager.getInstance().camera != null) {

                        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        window.getDefaultDisplay().getMetrics(displayMetrics);

                        //横向分辨率
                        float p = displayMetrics.widthPixels / displayMetrics.density;
                        int frameWidth = DisplayUtil.dip2px(mContext, p - 30);
                        int frameHeight = DisplayUtil.dip2px(mContext, (p - 30) * 45 / 100);
                        rectPictureSize = createCenterPictureRect(frameWidth, frameHeight);
                    }
                    // The CameraTaken callbacks registered in cameraOpen handle the result and
                    // clear isTakingPicture.
                    CameraManager.getInstance().doTakePicture(rectPictureSize.x, rectPictureSize.y);
                } catch (Exception e) {
                    e.printStackTrace();
                    isTakingPicture = false;
                    if (hud != null) {
                        hud.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 将屏幕上的尺寸换算为照片上的尺寸
     */
    private Point createCenterPictureRect(int w, int h) {
        // Screen and picture sizes are each fetched twice; only x and y of each result are used.
        int wScreenWidth = DisplayUtil.getScreenMetrics(mContext).x;
        int wScreenHeight = DisplayUtil.getScreenMetrics(mContext).y;

        //获取相机照片的大小
        int wSavePictureWidth = CameraManager.getInstance().doGetPrictureSize().y;
        int cameraheight = CameraManager.getInstance().doGetPrictureSize().x;

        //照片旋转了90度，所以宽高交换后按比例换算
        int wRectPictureWidth = (int) (w * ((float) wSavePictureWidth / (float) wScreenWidth));
        // Example, screen 1080x1920 and doGetPrictureSize returning x = 4000, y = 3000: width 990
        // * 3000/1080 is about 2750, height 445 * 4000/1920 is about 927.
        int wRectPictureHeight = (int) (h * ((float) cameraheight / (float) wScreenHeight));

        return new Point(wRectPictureWidth, wRectPictureHeight);
    }

    /**
     * Bitmap对象转为base64 String  默认 Base64.NO_WRAP
     *
     * @param bm 要转的bitmap
     * @return base64 string
     */
    public String bitmapToBase64(Bitmap bm) {
        if (bm != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                return Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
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
        }
        return null;
    }

    /**
     * Both the gallery path and hasTakenPhotoBit enter the REST recognition here.
     */
    public void scanIMEIProcess(String bitmapStr) {
        getToken(bitmapStr);
    }

    /**
     * 获取百度 Access Token，未过期时直接使用缓存
     */
    public void getToken(String imageBase64) {
        //判断是否过期
        @SuppressWarnings("ConstantConditions") String access_token = CacheUtils.getInstance().getString("KEY_ACCESS_TOKEN");
        if (access_token != null) {
            Integer i = Integer.valueOf(CacheUtils.getInstance().getString("KEY_ACCESS_TOKEN_EXPIRATION"));
            String str = CacheUtils.getInstance().getString("KEY_ACCESS_TOKEN_FETCHTIME");
            long current = System.currentTimeMillis();
            if (current - Long.valueOf(str) < i) {
                getRecognizeText(imageBase64);
                return;
            }
        }

        // Fetches a new token from the OCR host; onNext caches it and goes straight on to
        // recognition with the same image.
        JKX_API.getInstance().postOauthUrl(AppManager.getInstance().getOcrHost(), new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                // The response arrives as a map; expires_in may be parsed as a number or a string,
                // so it is normalised to an integer string, 2592000.0 becoming "2592000".
                HashMap<String, String> temp = (HashMap<String, String>) value;
                CacheUtils.getInstance().put("KEY_ACCESS_TOKEN", temp.get("access_token"));
                Object expiresIn = ((Map) value).get("expires_in");
                CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_EXPIRATION", expiresIn instanceof Number ? String.valueOf(((Number) expiresIn).intValue()) : (String) expiresIn);
                long l = System.currentTimeMillis();
                // The fetch time is taken when the response arrives, which makes the cached token
                // look slightly younger than it is.
                CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_FETCHTIME", String.valueOf(l));
                getRecognizeText(imageBase64);
            }

            @Override
            public void onError(Throwable e) {
                // A failed token request dismisses the HUD and ends with a toast, so the image is
                // not sent.
                if (hud != null) {
                    if (hud != null) {
                        try {
                            hud.dismiss();
                        } catch (Exception ex) {
                        }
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
     * 请求文字识别并处理结果
     *
     * @param imageBase64 图片的base64
     */
    public void getRecognizeText(String imageBase64) {
        //加载token
        String access_token = CacheUtils.getInstance().getString("KEY_ACCESS_TOKEN");
        // The token is read back from the cache, so getToken must have stored one before this
        // call.
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("access_token", access_token);
        params.put("image", imageBase64);

        JKX_API.getInstance().postRestUrl(AppManager.getInstance().getOcrHost(), params, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object value) {
                // The HUD is closed before parsing, so every later outcome, including a cast
                // failure, leaves no spinner behind.
                try {
                    if (hud != null) {
                        hud.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //处理IMEI信息
                HashMap<String, Object> imeiResult = (HashMap<String, Object>) value;
                ArrayList<Map<String, String>> words_result = (ArrayList<Map<String, String>>) imeiResult.get("words_result");
                // The cast requires the parsed map to hold this count as a Double. A missing count
                // or a count of 0 ends with a toast and leaves the screen open.
                Double words_result_num = (Double) imeiResult.get("words_result_num");
                if (words_result_num == null || words_result_num == 0) {
                    if (mContext != null) {
                        ToastUtils.showShort("未识别出文字");
                    }
                    return;
                }

                // Each line yields at most its first match; matches are not de-duplicated, so the
                // same IMEI on two lines gives two entries and opens the choice dialog.
                ArrayList<String> imeis = new ArrayList<>();
                //文本类型时拼接的结果
                String universalText = null;
                for (Map<String, String> stringStringMap : words_result) {
                    String imei = matchWords(stringStringMap.get("words"));
                    if (imei != null) {
                        if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT) {
                            if (universalText == null) {
                                universalText = imei;
                            } else {
                                universalText += imei;
                            }
                        } else {
                            imeis.add(imei);
                        }
                    }
                }
                //如果是文本类型，直接返回
                if (universalText != null && scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT) {
                    EventBus.getDefault().post(new ImeiEvent(universalText));
                    WebScanImeiActivity.this.finish();
                    return; //去掉其余操作
                }

                //imei 只有一个或者为0的情况
                if (imeis.size() == 0) {
                    if (mContext != null) {
                        ToastUtils.showShort("识别失败");
                    }
                } else if (imeis.size() == 1) {
                    // Two-read check: the first read moves the count from 0 to 1 and stores the
                    // IMEI; the second moves it to 2 and compares. Equal values are posted and the
                    // screen closes; otherwise the count drops to 1 and the dialog's OK resets it
                    // to 0 and clears the stored value.
                    if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI && mIsTakeOrPhoto) {
                        cameraScanCount++;
                        cameraNumberTv.setText("第二次扫描");
                        //只有拍照扫描判断两次是否正确
                        if (cameraScanCount == 2) {
                            //第二次扫描结果相同
                            if (mScanResult.equals(imeis.get(0))) {
                                EventBus.getDefault().post(new ImeiEvent(imeis.get(0)));
                                WebScanImeiActivity.this.finish(); //关闭当前页
                            } else {
                                // The dialog is not cancelable, so its OK button is the only way
                                // out and it always finishes the reset.
                                cameraScanCount = 1;
                                new IosPopupDialog(mContext)
                                        .setTitle("匹配失败")
                                        .setDialogCancelable(false)
                                        .setMessage("两次扫描结果不一致，请重新识别")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                cameraScanCount = 0;
                                                mScanResult = "";
                                                cameraNumberTv.setText("第一次扫描");
                                            }
                                        })
                                        .show();
                            }
                        } else { //第一次扫描结果
                            mScanResult = imeis.get(0);
                            ToastUtils.showShort("识别成功");
                        }
                    } else {
                        // Gallery reads and non-IMEI types post the single match without a second
                        // read.
                        EventBus.getDefault().post(new ImeiEvent(imeis.get(0)));
                        WebScanImeiActivity.this.finish(); //关闭当前页
                    }
                } else { //imei选择多个
                    // Several matches are offered in a list; a choice goes through the same
                    // two-read logic as a single match.
                    CharSequence[] imei = imeis.toArray(new CharSequence[imeis.size()]);

                    new MaterialDialog.Builder(mContext)
                            .title("请选择")
                            .items(imei)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // which indexes the same array that was passed to items, so it
                                    // maps back to the shown string.
                                    String wResultStr = (String) imei[which];//获取到 imei
                                    //判断条件是则要做判断
                                    if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI && mIsTakeOrPhoto) {
                                        cameraScanCount++;
                                        cameraNumberTv.setText("第二次扫描");
                                        //只有拍照扫描判断两次是否正确
                                        if (cameraScanCount == 2) {
                                            //第二次扫描结果相同
                                            if (mScanResult.equals(wResultStr)) {
                                                EventBus.getDefault().post(new ImeiEvent(wResultStr));
                                                WebScanImeiActivity.this.finish(); //关闭当前页
                                            } else {
                                                cameraScanCount = 1;
                                                new IosPopupDialog(mContext)
                                                        .setTitle("匹配失败")
                                                        .setDialogCancelable(false)
                                                        .setMessage("两次扫描结果不一致，请重新识别")
                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                cameraScanCount = 0;
                                                                mScanResult = "";
                                                                cameraNumberTv.setText("第一次扫描");
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                        // Unlike the single-match branch, the pick is stored after
                                        // the comparison as well, so after a mismatch the latest
                                        // pick stays in mScanResult until OK clears it.
                                        mScanResult = wResultStr;
                                    } else {
                                        EventBus.getDefault().post(new ImeiEvent(wResultStr));
                                        WebScanImeiActivity.this.finish(); //关闭当前页
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed recognition request ends with a toast and closed HUD; the two-read
                // state is left unchanged.
                ToastUtils.showShort("识别失败");
                if (hud != null) {
                    try {
                        hud.dismiss();
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 创建屏幕中心的矩形框
     */
    private Rect createCenterScreenRect(int rectWidth, int rectHeight) {
        // Centred across the width, but its bottom edge sits on the screen's vertical middle: for
        // 1080x1920 and a 990x445 frame this gives left 45, top 515, right 1035, bottom 960.
        int x = DisplayUtil.getScreenMetrics(mContext).x / 2 - rectWidth / 2;
        int y = DisplayUtil.getScreenMetrics(mContext).y / 2 - rectHeight;

        int wRectTop = y;
        int wRectLeft = x;
        int wRectRight = wRectLeft + rectWidth;
        int wRectBottom = wRectTop + rectHeight;

        return new Rect(wRectLeft, wRectTop, wRectRight, wRectBottom);
    }

    //选取匹配的IEMI信息
    String matchWords(String srcStr) {
        // find returns the first match anywhere in the line: "IMEI 1234567890123456" gives
        // "123456789012345", the first 15 digits of the longer run; with ".*" a line always
        // matches, at worst with "".
        String matchRe = null;
        if (scan_type == SCAN_TYPE.SCAN_TYPE_EXPRESS) {
            matchRe = "([0-9]|[a-zA-Z]){1,}";
        } else if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI) {
            matchRe = "[0-9]{15}";
        } else if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT) {
            matchRe = ".*";
        }

        Pattern pattern = Pattern.compile(matchRe);
        Matcher matcher = pattern.matcher(srcStr);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands brightness back to the system setting and restores pan mode for the soft keyboard.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            // closeCamera also runs in onStop; each call is wrapped so an exception is only
            // printed.
            CameraManager.getInstance().closeCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preview frames are not used; recognition works only on taken pictures or gallery images.
     */
    @Override
    public void onPreviewFrame(byte[] data) {

    }

    //对聚焦的支持
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Runs whether or not focusing succeeded; the 500 ms wait keeps the sensor from
            // starting a new focus at once, then both the local flag and the sensor lock are
            // released.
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
     * True from the start of newFocus until 500 ms after the focus callback; stops overlapping
     * autoFocus calls.
     */
    private boolean isFocusing;

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Stops the motion sensor first so no focus request reaches a camera that is being
            // closed.
            if (sensorController != null) {
                sensorController.stop();
            }
            CameraManager.getInstance().closeCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean newFocus(int x, int y) {
        try {
            // Returns false when there is no camera or a focus is running, and the caller then
            // leaves the sensor lock off.
            if (mCamera == null || isFocusing) {
                return false;
            }
            isFocusing = true;
            setMeteringRect(x, y);
            // Auto mode is set and any running focus cancelled before the new parameters go in; if
            // any step throws, isFocusing is reset so later focus requests still work.
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.cancelAutoFocus();
            mCamera.setParameters(mCameraParameters);
            mCamera.autoFocus(autoFocusCallback);
            return true;
        } catch (Exception e) {
            isFocusing = false;
            e.printStackTrace();
            return false;
        }
    }

    private void setMeteringRect(int x, int y) {
        // Without metering-area support the parameters stay unchanged and focusing still runs.
        if (mCameraParameters.getMaxNumMeteringAreas() > 0) { // 检查是否支持测光区域
            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

            // Builds a 200 by 200 px box around the point in preview pixels.
            int left = x - 100;
            int top = y - 100;
            int right = x + 100;
            int bottom = y + 100;
            Rect area1 = new Rect(left, top, right, bottom);
            // 区域的左上角顶点及右下角顶点的坐标的取值范围为[-1000,1000]，所以这里需要做坐标的转换
            // 将预览坐标系换算到 -1000,1000
            int left1 = area1.left * 2000 / CameraManager.getInstance().previewWidth - 1000;
            int top1 = area1.top * 2000 / CameraManager.getInstance().previewHeight - 1000;
            int right1 = area1.right * 2000 / CameraManager.getInstance().previewWidth - 1000;
            int bottom1 = area1.bottom * 2000 / CameraManager.getInstance().previewHeight - 1000;
            // Only the outer edges are clamped (left and top at -1000, right and bottom at 1000),
            // since a box around an on-screen point can only overrun outward.
            if (left1 < -1000) {
                left1 = -1000;
            }
            if (top1 < -1000) {
                top1 = -1000;
            }
            if (right1 > 1000) {
                right1 = 1000;
            }
            if (bottom1 > 1000) {
                bottom1 = 1000;
            }
            Rect area2 = new Rect(left1, top1, right1, bottom1);
            // One area with weight 1000, the top of the camera API's 1 to 1000 range.
            meteringAreas.add(new Camera.Area(area2, 1000));
            mCameraParameters.setMeteringAreas(meteringAreas);
        }
    }

    //相机打开后设置遮罩和对焦
    @Override
    public void cameraOpen() {
        // Uses the same 30 dp inset and 45 percent height as the shutter tap, so the drawn frame
        // and the picture crop share one size.
        if (maskView != null) {
            WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            window.getDefaultDisplay().getMetrics(displayMetrics);

            float p = displayMetrics.widthPixels / displayMetrics.density;
            Rect wRect = createCenterScreenRect(DisplayUtil.dip2px(mContext, p - 30), DisplayUtil.dip2px(mContext, (p - 30) * 45 / 100));
            maskView.setCenterRect(wRect);
        }
        // mCamera and mCameraParameters are only set here, so zoomIn, zoomOut and newFocus need
        // this callback to have run.
        mCamera = CameraManager.getInstance().camera;
        // Registers hasTakenPhoto and hasTakenPhotoBit as the receivers of captured pictures.
        CameraManager.getInstance().setCameraTaken(this);

        //支持聚焦
        mCameraParameters = mCamera.getParameters();
        sensorController = SensorController.getInstance(mContext);
        sensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                if (mCamera == null) {
                    return;
                }
                int width = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                // height equals width, so the focus point is horizontally centred and half a
                // screen width from the top: (540, 540) on a 1080 px wide screen.
                int height = width;
                // lockFocus is only called when a focus really started; autoFocusCallback unlocks
                // it 500 ms after focusing ends.
                if (!sensorController.isFocusLocked()) {
                    if (newFocus(width / 2, height / 2)) {
                        sensorController.lockFocus();
                    }
                }
            }
        });
        // Started after the listener is set, so the first sensor event already has a handler.
        sensorController.start();

    }

    /**
     * The busy flag is cleared first, so the shutter works again even if recognition fails. The
     * captured file is deleted in both onResult and onError.
     */
    @Override
    public void hasTakenPhoto(String filePath) {
        //认为这个时候当前的拍照已经 执行完成
        isTakingPicture = false;

        // A blank path dismisses the HUD with a toast; nothing is sent for recognition.
        if (StringUtils.isBlank(filePath)) {
            try {
                if (hud != null) {
                    hud.dismiss();
                }
            } catch (Exception e) {
            }
            ToastUtils.showShort("识别失败");
        } else {
            // 通用文字识别参数设置
            GeneralBasicParams param = new GeneralBasicParams();
            // Asks the SDK to detect text orientation, so a rotated picture can still be read.
            param.setDetectDirection(true);
            param.setImageFile(new File(filePath));

            // 调用通用文字识别服务
            OCR.getInstance(mContext).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                // The HUD is closed and the file deleted before parsing, so a parsing exception
                // leaves neither behind.
                @Override
                public void onResult(GeneralResult result) {
                    //删除文件
                    try {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        FileUtils.delete(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (result != null) {
                            List<WordSimple> wordSimpleList = result.getWordList();

                            //处理IMEI信息
                            ArrayList<String> imeis = new ArrayList<>();
                            //文本类型时拼接的结果
                            String universalText = null;
                            // Each recognised line is matched the same way as in getRecognizeText.
                            for (WordSimple wordSimple1 : wordSimpleList) {
                                String imei = matchWords(wordSimple1.getWords());
                                if (imei != null) {
                                    if (scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT) {
                                        if (universalText == null) {
                                            universalText = imei;
                                        } else {
                                            universalText += imei;
                                        }
                                    } else {
                                        imeis.add(imei);
                                    }
                                }
                            }
                            //如果是文本类型，直接返回
                            if (universalText != null && scan_type == SCAN_TYPE.SCAN_TYPE_UNIVERSE_TEXT) {
                                EventBus.getDefault().post(new ImeiEvent(universalText));
                                WebScanImeiActivity.this.finish();
                                return; //去掉其余操作
                            }

                            //imei 只有一个或者为0的情况
                            if (imeis.size() == 0) {
                                if (mContext != null) {
                                    ToastUtils.showShort("识别失败");
                                }
                            } else if (imeis.size() == 1) {
                                // This branch does not test mIsTakeOrPhoto, and the first read
                                // gets no success toast; mScanResult is stored after the
                                // comparison, as in the multi-choice branch.
                                if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI) {
                                    //两次扫描对比
                                    cameraScanCount++;
                                    cameraNumberTv.setText("第二次扫描");
                                    //只有拍照扫描判断两次是否正确
                                    if (cameraScanCount == 2) {
                                        //第二次扫描结果相同
                                        if (mScanResult.equals(imeis.get(0))) {
                                            EventBus.getDefault().post(new ImeiEvent(imeis.get(0)));
                                            WebScanImeiActivity.this.finish(); //关闭当前页
                                        } else {
                                            cameraScanCount = 1;
                                            new IosPopupDialog(mContext)
                                                    .setTitle("匹配失败")
                                                    .setMessage("两次扫描结果不一致，请重新识别")
                                                    .setDialogCancelable(false)
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            cameraScanCount = 0;
                                                            mScanResult = "";
                                                            cameraNumberTv.setText("第一次扫描");
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                    mScanResult = imeis.get(0);
                                } else {

                                    EventBus.getDefault().post(new ImeiEvent(imeis.get(0)));
                                    WebScanImeiActivity.this.finish(); //关闭当前页
                                }
                            } else {
                                //imei选择多个
                                CharSequence[] imei = imeis.toArray(new CharSequence[imeis.size()]);

                                new MaterialDialog.Builder(mContext)
                                        .title("请选择")
                                        .items(imei)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                // which indexes the same array that was passed to
                                                // items.
                                                String wResultStr = (String) imei[which];//获取到 imei
                                                //判断条件是则要做判断
                                                if (scan_type == SCAN_TYPE.SCAN_TYPE_IMEI) {
                                                    cameraScanCount++;
                                                    cameraNumberTv.setText("第二次扫描");
                                                    //只有拍照扫描判断两次是否正确
                                                    if (cameraScanCount == 2) {
                                                        //第二次扫描结果相同
                                                        if (mScanResult.equals(wResultStr)) {
                                                            EventBus.getDefault().post(new ImeiEvent(wResultStr));
                                                            WebScanImeiActivity.this.finish(); //关闭当前页
                                                        } else {
                                                            cameraScanCount = 1;
                                                            new IosPopupDialog(mContext)
                                                                    .setTitle("匹配失败")
                                                                    .setDialogCancelable(false)
                                                                    .setMessage("两次扫描结果不一致，请重新识别")
                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            cameraScanCount = 0;
                                                                            mScanResult = "";
                                                                            cameraNumberTv.setText("第一次扫描");
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    }
                                                    // Stored after the comparison, so after a mismatch
                                                    // the latest pick stays until the dialog's OK clears
                                                    // it.
                                                    mScanResult = wResultStr;
                                                } else {
                                                    EventBus.getDefault().post(new ImeiEvent(wResultStr));
                                                    WebScanImeiActivity.this.finish(); //关闭当前页
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // A null result means nothing was recognised; the HUD is already
                            // closed above.
                            if (mContext != null) {
                                ToastUtils.showShort("未识别出文字");
                            }
                        }
                    } catch (Exception e) {
                        // Parsing exceptions are only printed; the HUD and the file were already
                        // handled before parsing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(OCRError error) {
                    // The file is deleted on failure too, so no captured picture stays behind.
                    FileUtils.delete(filePath);
                    WebScanImeiActivity.this.hud.dismiss();
                    ToastUtils.showShort("识别失败");
                }
            });
        }

    }

    @Override
    public void hasTakenPhotoBit(Bitmap bitmap) {
        //认为这个时候当前的拍照已经 执行完成
        isTakingPicture = false;
        // A null bitmap dismisses the HUD with a toast; otherwise the bitmap joins the Base64 REST
        // path used by the gallery.
        if (bitmap == null) {
            try {
                if (hud != null) {
                    hud.dismiss();
                }
            } catch (Exception e) {
            }
            ToastUtils.showShort("识别失败");
        } else {
            String s = bitmapToBase64(bitmap);
            scanIMEIProcess(s);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeds pinch gestures outside the mask to the same detector; the super result is returned
        // whatever the detector did.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Raises the zoom index by one. A value above getMaxZoom is never applied. This needs mCamera
     * to be set by cameraOpen.
     */
    public void zoomIn() {
        Camera.Parameters params = mCamera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        int zoom = params.getZoom();
        zoom++;
        if (zoom <= params.getMaxZoom()) {
            params.setZoom(zoom);
            mCamera.setParameters(params);
        }
    }

    public void zoomOut() {
        // Lowers the zoom index by one and stops at 0; like zoomIn it needs mCamera from
        // cameraOpen.
        Camera.Parameters params = mCamera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        int zoom = params.getZoom();
        zoom--;
        if (zoom >= 0) {
            params.setZoom(zoom);
            mCamera.setParameters(params);
        }
    }

    /**
     * Throws x unchanged; because the cast to T is unchecked, a checked exception can leave a
     * method that does not declare it, and the RuntimeException return type lets a caller write
     * throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
