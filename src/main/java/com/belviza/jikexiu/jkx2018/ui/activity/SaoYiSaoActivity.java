/*
 * Scans a barcode or QR code, either live through the camera view or from one picture chosen in
 * the gallery, and hands the decoded text to a listener held in a static field before closing.
 * onCreate wires the views, sets the scanner to accept all barcode types and calls checkPer.
 * checkPer starts the camera, the scan frame and detection at once when camera permission is held;
 * otherwise it requests the permission and onRequestPermissionsResult starts them. A gallery pick
 * comes back through onActivityResult with request code 126, and qrCode decodes the cropped file
 * off the main thread while a progress HUD shows. Both success paths call the listener directly,
 * so setOnGetMsgListener has to run before a result arrives.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the ZXingView delegate in onCreate, so the view reports camera scans through
 * onScanQRCodeSuccess and camera failures through onScanQRCodeOpenCameraError.
 */
public class SaoYiSaoActivity extends Activity implements QRCodeView.Delegate {
    private ZXingView zXingView;
    private TextView mTvPhoto;
    private ImageView mImageBack;
    private List<LocalMedia> selectList;
    /**
     * Created in onCreate, shown by qrCode and dismissed in either onNext or onError of the decode
     * pipeline.
     */
    public KProgressHUD hud;
    /**
     * Holds the subscription of the latest decode pipeline so onDestroy can dispose it; each
     * qrCode call overwrites it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_yi_sao);
        mImageBack = (ImageView) findViewById(R.id.back_btn);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvPhoto = (TextView) findViewById(R.id.scan_photo);
        zXingView = (ZXingView) findViewById(R.id.zXingView);
        zXingView.setDelegate(this);
        // ALL with no hint map lets the scanner accept any supported barcode format, not only QR
        // codes.
        zXingView.setType(BarcodeType.ALL, null);
        // Must come after zXingView is assigned, because checkPer may start the camera
        // immediately.
        checkPer();
        initLister();
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("图片识别中...");
    }

    private void initLister() {
        selectList = new ArrayList<>();
        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入相册
                PictureSelector.create(SaoYiSaoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .isCamera(false)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .previewEggs(true)
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .forResult(126);//结果回调onActivityResult code
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any request code other than 126 are ignored.
        if (resultCode == SaoYiSaoActivity.RESULT_OK) {
            switch (requestCode) {
                case 126:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // getCutPath gives the cropped copy, which exists because the picker runs
                        // with enableCrop(true); single selection mode means only the first item
                        // matters.
                        String path = selectList.get(0).getCutPath();
                        qrCode(path);
                    }
                    break;
            }
        }
    }

    private void qrCode(String path) {
        // A blank path does nothing: the HUD is not shown and no decode starts.
        if (StringUtils.isNotBlank(path)) {

            if (hud != null)
                hud.show();

            // The source emits the path once and never completes. map decodes on a new thread, and
            // the observer runs on the main thread, where the HUD, the toast and finish can be
            // used.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    e.onNext(path);
                }

            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // Decodes the image file synchronously; any result
                            // StringUtils.isNotBlank rejects becomes an empty string, which onNext
                            // treats as failure.
                            String results = QRCodeDecoder.syncDecodeQRCode(path);
                            if (StringUtils.isNotBlank(results)) {
                                return results;
                            }
                            return "";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(String s) {
                            if (hud != null)
                                hud.dismiss();
                            // An empty string means no code was found: a failure toast shows and
                            // the screen stays open for another try.
                            if (StringUtils.isNotBlank(s)) {
                                iOnGetMsg.onGetMsg(s);
                                SaoYiSaoActivity.this.finish();
                            } else {
                                ToastUtil.show("识别失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (hud != null)
                                hud.dismiss();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkPer() {
        // Below API 23 permissions are granted at install time, so scanning starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] qx = {Manifest.permission.CAMERA};
            // qx holds one permission, so the loop runs once and either sends a request or starts
            // scanning.
            for (String permission : qx) {
                int checkPermission = checkSelfPermission(permission);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult, which starts scanning or
                    // closes the activity.
                    requestPermissions(qx, 101);
                } else {
                    zXingView.startCamera();
                    zXingView.showScanRect();
                    zXingView.startSpot();
                }
            }
        } else {
            zXingView.startCamera();
            zXingView.showScanRect();
            zXingView.startSpot();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stops the camera, so returning from the gallery or the background restarts it
        // here.
        checkPer();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending decode from reaching onNext after the activity is destroyed.
        if (mDisposable != null)
            mDisposable.dispose();
        zXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrator();
        iOnGetMsg.onGetMsg(result);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
    }

    private void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, matching the single CAMERA permission requested; a denial
        // or an empty result array shows a toast and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            zXingView.startCamera();
            zXingView.showScanRect();
            zXingView.startSpot();
        } else {
            ToastUtils.showShort("请允许打开相机权限，否则将不能使用扫描二维码功能");
            finish();
        }
    }

    /**
     * Static, so one listener is shared by every instance of this activity; the caller sets it
     * before opening the scanner.
     */
    private static IOnGetMsg iOnGetMsg;

    public static void setOnGetMsgListener(IOnGetMsg onGetMsg) {
        iOnGetMsg = onGetMsg;
    }

    /**
     * Receives decoded text from either the camera scan or the gallery picture.
     */
    public interface IOnGetMsg {
        void onGetMsg(String msg);
    }
}
