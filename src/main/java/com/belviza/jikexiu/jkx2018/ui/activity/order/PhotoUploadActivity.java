/*
 * Lets the user take a photo for an order, upload it, and report it against that order. Capturing
 * a photo needs storage and camera permissions; it stores the local file path in nativePath and
 * enables submit. Submitting is two steps: picupload shrinks, rotates and posts the image to the
 * host's v2/uploadFile, keeping the returned URL in uploadPath, then uploadRealData sends that URL
 * with mOrderId through JKX_API.shareComplete. Only a new capture clears uploadPath, so a retry
 * after the second step fails reuses the URL instead of uploading again. Success posts EventBus
 * events and finishes; every failure goes through error().
 */
package com.belviza.jikexiu.jkx2018.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.PayEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.PicPigActivity;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.order.ShareInfoEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.CallBackDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ImgTopDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/payphotoupload")
public class PhotoUploadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;

    private ImageView imgBg;
    private ImageView imgPhoto;
    private TextView mTvSubmit;
    /**
     * Holds the camera result and is replaced on each capture; only its first item is ever read.
     */
    private List<LocalMedia> selectList;
    /**
     * Stays empty until a photo is captured; uploadData refuses to submit while it is blank.
     */
    private String nativePath = "";
    /**
     * Server URL of the uploaded copy of nativePath, or empty when the current photo has not been
     * uploaded yet.
     */
    private String uploadPath = "";
    private String mOrderId;
    private TextView mTvResetPhoto;
    private TextView mTvSample;
    /**
     * Read from the intent. When true, the success response may carry a discount price that is
     * shown instead of the plain success dialog, and the progress label differs.
     */
    private boolean isData = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.acitivity_photo_upload;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn    =   findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status bar placeholder is shown and sized only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();


        imgBg = findViewById(R.id.img);
        imgPhoto = findViewById(R.id.photo_add);
        mTvSubmit = findViewById(R.id.submit);
        mTvResetPhoto = findViewById(R.id.reset_photo);
        mTvSample = findViewById(R.id.tips);
        mTvSample.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSample.getPaint().setAntiAlias(true);
        mTvResetPhoto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvResetPhoto.getPaint().setAntiAlias(true);
        // The preview stays hidden and submit stays disabled until onActivityResult receives a
        // photo.
        imgBg.setVisibility(View.GONE);
        mTvSubmit.setEnabled(false);

    }



    @Override
    public void initData() {
        super.initData();
        selectList = new ArrayList<>();
        if (getIntent() != null) {
            // Defaults to false when the extra is absent; mOrderId stays null in that case and is
            // passed as-is to shareComplete.
            isData = getIntent().getBooleanExtra("isData",false);
            mOrderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        imgPhoto.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvResetPhoto.setOnClickListener(this);
        imgBg.setOnClickListener(this);
        mTvSample.setOnClickListener(this);
    }



    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.img:
                openImg();
                break;
            // Both the add and retake controls run the same capture flow, so retaking replaces the
            // photo and its upload state.
            case R.id.photo_add:
            case R.id.reset_photo:
                //拍照
                PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Request code 12306 must match the case in onActivityResult, or the
                        // captured photo is ignored.
                        PictureSelector.create(PhotoUploadActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(12306);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Denial, whether once or forever, only shows a toast and nothing is
                        // captured.
                        ToastUtil.show("权限不足");
                    }
                }).request();

                break;
            case R.id.submit:
                uploadData();
                break;
            case R.id.tips:
                openSampleGraph();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the previous photo, paths and button state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12306:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // A null or empty result changes nothing.
                    if (selectList != null && selectList.size() > 0) {
                        String photoPath = selectList.get(0).getPath();
                        imgBg.setVisibility(View.VISIBLE);
                        // Clearing the old URL forces the next submit to upload this new file
                        // rather than pair it with a stale URL.
                        uploadPath = "";
                        nativePath = photoPath;
                        Glide.with(this).load(photoPath).into(imgBg);
                        mTvResetPhoto.setVisibility(View.VISIBLE);
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setBackgroundResource(R.drawable.tv_bg_select_ff5e23);
                    }

                    break;
            }
        }
    }


    private void uploadData() {
        // Nothing is sent until a photo exists.
        if (StringUtils.isBlank(nativePath)) {
            ToastUtil.show("请先拍照");
            return;
        }
        if (hud != null) {
            String hint = "";
            if (isData) {
                hint = "优惠计算中...";
            } else {
                hint = "上传中...";
            }
            hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(hint).show();
        }
        // Disabled to block double submits; onNext or error() enables it again.
        mTvSubmit.setEnabled(false);
        // A blank uploadPath runs both steps; otherwise the file upload already succeeded, so only
        // the order call is repeated.
        if (StringUtils.isBlank(uploadPath)) {
            picupload(nativePath);
        } else {
            uploadRealData(uploadPath);
        }
    }


    private void picupload(String path) {
        try {
            File sourceFile = new File(path);
            RequestParams params = new RequestParams();//请求参数
            // The image is decoded at a reduced sample size targeting 1080 by 1080, then rotated
            // by the degree read from the file, so the uploaded copy is smaller and turned the
            // same way.
            Bitmap bitmap = ImageUtil.rotateBitmap(ImageUtil.readPictureDegree(path), ImageUtil.decodeSampledBitmapFromResource(path, 1080, 1080));
            // The copy is written to the cache directory with an SL_ prefix, for example IMG_1.jpg
            // becomes SL_IMG_1.jpg, so the captured file itself is left as it is.
            File saveFile = new File(PathUtil.getCache(), "SL_" + sourceFile.getName());
            ImageUtil.saveBitmapToFile(bitmap, saveFile.getPath());
            // Only the saved file is sent, so the bitmap is recycled right after saving.
            bitmap.recycle();
            params.put("file", saveFile);
            AsyncHttpClient httpClient = new AsyncHttpClient(80, 443);//创建异步请求
            Hashtable<String, String> headers = JKX_HeaderUtil.getDefaultHeaders();
            Set<String> keySet = headers.keySet();
            // Each default header is copied onto this client.
            for (String key : keySet) {
                httpClient.addHeader(key, headers.get(key));
            }

            // 120 * 1000 gives a timeout of 120000 milliseconds.
            httpClient.setTimeout(120 * 1000);//设置超时时间
            httpClient.post(AppManager.getInstance().getHost() + "v2/uploadFile", params, new AsyncHttpResponseHandler() {//请求回调处理
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset before being parsed as
                    // JSON.
                    String responseString = new String(responseBody);
                    UpLoadImages baseInfo = JsonUtil.stringToObject(responseString, UpLoadImages.class);
                    uploadImgStatu(baseInfo);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Any HTTP failure is treated the same as an unusable response.
                    uploadImgStatu(null);
                }


            });
        } catch (Exception e) {
            LogUtils.e("上传失败" + e);
            uploadImgStatu(null);
        }
    }

    /**
     * The upload endpoint reports success with code 0, whereas shareComplete succeeds with 200. A
     * null argument, from a failed request or an unparsable body, counts as failure.
     */
    private void uploadImgStatu(UpLoadImages baseInfo) {
        if (baseInfo != null) {
            if (baseInfo.getCode() != 0) {
                error();//上传失败
            } else {//上传成功
                // The URL is stored before the second step, so if that step fails a retry skips
                // the file upload.
                uploadPath = baseInfo.getUrl();
                uploadRealData(uploadPath);
            }
        } else {
            error();//上传失败
        }
    }

    private void uploadRealData(String url) {
        JKX_API.getInstance().shareComplete(mOrderId, url, new Observer<HttpResult<ShareInfoEntity>>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ShareInfoEntity> httpResult) {
                // Submit is enabled again on every response, whether it succeeds or not.
                mTvSubmit.setEnabled(true);
                if (httpResult != null && httpResult.getCode() == 200) {//上传成功
                    if (hud != null) {
                        hud.dismiss();
                    }
                    if (isData) {
                        //展示优惠
                        if (httpResult.getData() != null && StringUtils.isNotBlank(httpResult.getData().discountPrice)) {
                            openPrice(httpResult.getData().discountPrice);
                        } else {
                            new IosPopupPhoneDialog(PhotoUploadActivity.this)

                                    .setTitle("提示")

                                    .setMessage("上传成功")

                                    .setNegativeButton("确定", new View.OnClickListener() {

                                        @Override

                                        public void onClick(View v) {
                                            // The order refresh event is posted only when the
                                            // confirm button is tapped, and the screen then
                                            // closes.
                                            EventBus.getDefault().post("updateOrder");
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        new IosPopupPhoneDialog(PhotoUploadActivity.this)

                                .setTitle("提示")

                                .setMessage("上传成功")

                                .setNegativeButton("确定", new View.OnClickListener() {

                                    @Override

                                    public void onClick(View v) {
                                        EventBus.getDefault().post("updateOrder");
                                        finish();
                                    }
                                })
                                .show();
                    }
                } else {
                    error();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors take the same path as a non-200 response.
                error();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared failure path. It dismisses any progress HUD and re-enables submit so the user can
     * retry with the same photo and any stored uploadPath. It then shows a non-cancelable dialog
     * whose button has no action of its own.
     */
    private void error() {
        if (hud != null) {
            hud.dismiss();
        }
        mTvSubmit.setEnabled(true);
        ImgTopDialog dialog = new ImgTopDialog(mContext);
        dialog.setImage(R.mipmap.icon_check_error);
        dialog.setDialogCancelable(false);
        dialog.setTitle("操作失败");
        dialog.setMessage("这里是各种可能失败的原因");
        dialog.setPositiveButton("确定", v -> {
        });
        dialog.show();
    }


    /**
     * Opens the full-screen viewer on the local photo as a one-item array at position 0 with del
     * set; it does nothing when no photo exists.
     */
    private void openImg() {
        if (StringUtils.isNotBlank(nativePath)) {
            String[] paths = new String[]{nativePath};
            Intent intent = new Intent(mContext, PicPigActivity.class);
            intent.putExtra("imageUrl", paths);
            intent.putExtra("position", 0);
            intent.putExtra("del",true);
            mContext.startActivity(intent);
        }
    }


    /**
     * The sample picture is a drawable resource passed to the banner dialog as a one-item list.
     */
    private void openSampleGraph() {
        List<Object> imgs = new ArrayList<>();
        imgs.add(R.mipmap.icon_share_samplegraph);
        SafeDataUtils.openImgBannerDialog3(this, imgs);
    }

    /**
     * Confirming posts PayEvent, then "updateOrder", and finishes. Cancelling leaves the screen
     * open with submit enabled, and submitting again reuses uploadPath, so only shareComplete is
     * repeated.
     */
    private void openPrice(String price) {
        DialogUtils.showPayPrice(this, price, new CallBackDialog() {
            @Override
            public void onSure() {
                EventBus.getDefault().post(new PayEvent());
                EventBus.getDefault().post("updateOrder");
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
