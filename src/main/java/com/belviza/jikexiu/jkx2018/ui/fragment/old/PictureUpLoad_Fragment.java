/*
 * Runs an Android screen that collects photos for one order, grouped into rule sections, then
 * uploads them and saves the results against the order. initView checks permissions, asks whether
 * this is the order's first upload, and loads the section rules and existing images together. Taps
 * open the camera or album with request code section + 10000, and onActivityResult adds the
 * returned paths to that section. Submitting compresses and posts each pending local image, counts
 * the outcomes, and then saves all successful URLs in one request. picUpLoadArr, the upload
 * counters, uploadList and isChangeO are shared by the upload path, the PhotoView delegate
 * callbacks and onDestroy, which stores unsent images for the next visit.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.ActionSheet;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureTimeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.order.CheckImgEntity;
import com.belviza.jikexiu.jkx2018.ui.model.upload.UploadEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.PictureView.PictureTemplate;
import com.belviza.jikexiu.jkx2018.ui.view.PictureView.SectionAdapter;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state is kept in fields rather than passed around, so the asynchronous upload callbacks,
 * the full-screen viewer callbacks and the button handlers all read and change the same section
 * list and counters.
 */
public class PictureUpLoad_Fragment extends BaseActivity implements PhotoViewFragment.PhotoViewDelegate {
    protected Activity mActivity;
    /**
     * Section list that drives the adapter; loadData replaces it with the server's rule list, and
     * every upload, restore and status change indexes it by section and position.
     */
    protected ArrayList<PictureUpLoad.DataBean> picUpLoadArr = new ArrayList<>();
    /**
     * Set when the user confirms the upload dialog and cleared when any upload callback runs;
     * while set, a second press of submit only disables the button.
     */
    private boolean confirming;
    private ImageView backBtn;
    private TextView submitBtn;
    private String mOrderId;
    /**
     * Shown only when the picture-time request returns a non-blank end time with isShow set.
     */
    private TextView headerTvView;// 上传截止时间提示
    private LinearLayout mLlHead;
    private View headerView;

    /**
     * Filled only on API 23 and above, where runtime permissions are requested.
     */
    private String mPermissions[];
    private KProgressHUD mProgressHUD;
    /**
     * Rebuilt in onActivityResult from the picker's returned paths before they are added to a
     * section.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    // 当前大图集合
    private ArrayList<PictureImgsInfo.DataBean> currentImgModels;
    private RecyclerView mRecyclerView;
    private SectionAdapter adapter;
    // 当前是否需要修改数据
    private boolean isChangeO = true;
    /**
     * When true, enterPhotoBrowser leaves out images with fileAuditStatus 1; openPic sets it once
     * the section already has at least its minimum of such images.
     */
    private boolean isSeeNo = false;
    private RelativeLayout mRelPic;
    // 放大图
    private static PhotoViewFragment fragment;
    FragmentManager fm;
    private IosPopupDialog mFileUploadDialog;
    /**
     * Number of images the current batch expects, set by countUploadImgs; loadUploadSuccesssFail
     * compares successes plus failures against it to detect the end of the batch.
     */
    private int uploadCountAll = 0;//上传总数

    /**
     * Increased for each upload started, decreased on success and reset to zero on a rejected
     * response or at the end of a batch; it is written to the log.
     */
    private int uploadCount = 0;
    private int uploadSuccessCount = 0;//成功上传数量
    private int uploadFailsCount = 0;//失败上传数量
    // 上传成功，返回值
    private List<UploadEntity> uploadList;
    private int uploadRe = 0;
    /**
     * Set by loadCheckPic when the server reports a first upload; openPic then goes straight to
     * the camera instead of offering the album.
     */
    private boolean firstUpload = false;

    private TextView tvStatusBar;
    @Override
    public void onResume(){
        super.onResume();
        initStatus();
    }
    /**
     * Used when returning from the viewer: on API 23 and above the status bar turns white with
     * dark icons, and below that it is set to gray through BarTextColorUtils.
     */
    private void initLightStatusBar(){
        StatusBarUtil.setLightMode(mActivity);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
    }

    /**
     * Requests both permissions in one call as soon as either is missing, so the user sees a
     * single prompt; 101 is the code matched in onRequestPermissionsResult.
     */
    private void checkPermission() {
        //1 适配 Android6.0的权限管理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            for (String permission : mPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //进行权限请求
                    requestPermissions(mPermissions, 101);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because of its order
        // in mPermissions; an empty result array counts as denied.
        boolean granted = grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 101 && !granted) {
            Toast.makeText(this, "拒绝后将会不能正常使用APP相册和拍照功能", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters: mOrderId and uploadList have to be set before findViews wires the adapter and
     * before loadCheckPic and loadData send requests that use the order id.
     */
    @Override
    public void initView() {
        super.initView();
        checkPermission();

        this.mActivity = this;
        fm = getSupportFragmentManager();
        mOrderId=getIntent().getStringExtra("mOrderId");
        uploadList = new ArrayList<>();

        mRelPic = (RelativeLayout) findViewById(R.id.rel_pic);

        findViews();

        registerForView();
        loadCheckPic();
        loadData();
    }

    // 初始化控件
    private void findViews() {
        backBtn = (ImageView) findViewById(R.id.PictureUpLoad_back_toolBar);
        submitBtn = (TextView) findViewById(R.id.PictureUpLoad_submit);
        mRecyclerView = (RecyclerView) findViewById(R.id.picture_upload_recycler);
        headerTvView = (TextView) findViewById(R.id.item_picture_head_txt);
        mLlHead = (LinearLayout) findViewById(R.id.item_picture_head);
        tvStatusBar = (TextView) findViewById(R.id.tvStatusBar);


        // The adapter starts on the empty list; loadData later replaces picUpLoadArr and passes
        // the new list to initData, so this first list is never filled.
        adapter = new SectionAdapter(this, picUpLoadArr);
        // Four images per row; SectionedSpanSizeLookup gives section headers and footers the full
        // row width while items take one column each.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        mRecyclerView.setLayoutManager(manager);
        // The status bar spacer is shown only on API 23 and above, matching the versions where
        // initLightStatusBar can draw a white bar with dark icons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){    //如果 API level 是大于等于 23(Android 6.0) 时
            tvStatusBar.setVisibility(View.VISIBLE);
        }


    }

    // 注册
    private void registerForView() {
        //返回
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureUpLoad_Fragment.this.finish();
            }
        });
        //提交或取消
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button text works as the mode: "提交" starts an upload, "取消" leaves delete
                // mode, and blank text, set when nothing is selected, makes the click do nothing.
                String txt = submitBtn.getText().toString();
                if (StringUtils.isNotBlank(txt)) {
                    switch (txt) {
                        case "提交":
                            try {
                                //提交上传
                                confirm();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "取消":
                            try {
                                // 开始图片不可删，显示不符合规范，显示放大图+长按
                                if (adapter != null) {
                                    // animStartEnd(false) stops the long-press delete animation
                                    // before the text is reset to the non-delete state.
                                    PictureUpLoad_Fragment.this.adapter.animStartEnd(false);
                                }
                                //取消长按删除的动画
                                initSunmitText(false, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                }


            }
        });

    }

    /**
     * 提交 confirm
     */
    private void confirm() {
        // Checks in order: a running batch blocks the call, then an empty selection either retries
        // the last save or warns, and only then is the confirmation dialog shown.
        uploadRe = 0;
        if (confirming) {
            submitBtn.setEnabled(false);
            return;
        }
        // When PictureTemplate.getImgsCount reports zero, a non-empty uploadList holds images that
        // were already sent but not saved, so pressing submit retries only the save call.
        int count = PictureTemplate.getImgsCount(picUpLoadArr);
        if (count == 0) {
            //判断是否有重新上传成功的数据
            if (uploadList != null && uploadList.size() > 0) {
                loadUploadSave(uploadList);
            } else {
                ToastUtils.showShort("请选择照片!");
            }
            confirming = false;
            submitBtn.setEnabled(true);
            return;
        }
        // The button stays disabled while the dialog is open; both dialog buttons decide when it
        // is enabled again.
        submitBtn.setEnabled(false);
        new IosPopupDialog(this).setTitle("提示").
                setMessage("确定要上传图片吗？").setDialogCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the dialog restores the idle state so submit can be pressed again.
                confirming = false;
                submitBtn.setEnabled(true);
            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirming = true;
                // countUploadImgs runs while this dialog is built. It resets the success and
                // failure counters and sets the total, so it has to run before uploadAllImgs
                // starts any request.
                mFileUploadDialog = new IosPopupDialog(PictureUpLoad_Fragment.this).setTitle("图片上传")
                        .setProgress(0).setDialogCancelable(false).setFileLoadAll("总共" + StringUtils.valueOf(countUploadImgs()));
                mFileUploadDialog.show();


                // Each upload is started from this loop without waiting for earlier ones, so the
                // callbacks can finish in any order.
                uploadAllImgs(mOrderId);
            }
        }).show();
    }

    /**
     * 获取总上传数
     */
    private int countUploadImgs() {
        // Resets the batch counters and counts local images with status 2 (not yet reviewed) or 3
        // (failed upload). For example, a section holding one local status-2 image, one local
        // status-3 image and one network URL gives a total of 2.
        uploadCountAll = 0;
        uploadSuccessCount = 0;
        uploadFailsCount = 0;
        for (int i = 0; i < picUpLoadArr.size(); i++) {
            ArrayList<PictureImgsInfo.DataBean> imgInfoModels = picUpLoadArr.get(i).imgInfoModels;
            if (imgInfoModels != null && imgInfoModels.size() > 0) {
                for (int j = 0; j < imgInfoModels.size(); j++) {
                    // Paths that PictureTemplate.isNetWorkUrl accepts are already on the server
                    // and are not counted.
                    if (!TextUtils.isEmpty(imgInfoModels.get(j).path) && !PictureTemplate.isNetWorkUrl(imgInfoModels.get(j).path)) {
                        //过滤网络地址，上传本地地址
                        if (imgInfoModels.get(j).fileAuditStatus == 2) {
                            //上传未审核的图片
                            uploadCountAll++;
                        } else if (imgInfoModels.get(j).fileAuditStatus == 3) {
                            //上传上传失败的图片
                            uploadCountAll++;
                        }
                    }
                }
            }
        }
        return uploadCountAll;
    }


    /**
     * upload ALL of  pics
     *
     * @param orderId orderId
     */

    private void uploadAllImgs(String orderId) {
        // 遍历所有图片，对本地图片进行上传  item ==  第几个section   inner == 第几个position
        for (int i = 0; i < picUpLoadArr.size(); i++) {
            ArrayList<PictureImgsInfo.DataBean> imgInfoModels = picUpLoadArr.get(i).imgInfoModels;
            if (imgInfoModels != null && imgInfoModels.size() > 0) {
                for (int j = 0; j < imgInfoModels.size(); j++) {
                    // Besides the isNetWorkUrl check, any path containing "http" is skipped here.
                    if (!TextUtils.isEmpty(imgInfoModels.get(j).path) && !PictureTemplate.isNetWorkUrl(imgInfoModels.get(j).path) && !imgInfoModels.get(j).path.contains("http")) {
                        //过滤网络地址，上传本地地址
                        if (imgInfoModels.get(j).fileAuditStatus == 2) {
                            //上传未审核的图片
                            uploadCount++;
                            int source = imgInfoModels.get(j).source;
                            String fileRuleId = imgInfoModels.get(j).fileRuleId + "";
                            String upLoadUlr = null;
                            if (imgInfoModels.get(j).path.contains("file://")) {
                                upLoadUlr = imgInfoModels.get(j).path.replace("file://", "");
                            }
                            upload(upLoadUlr, "", fileRuleId, orderId, source, i, j);

                        } else if (imgInfoModels.get(j).fileAuditStatus == 3) {
                            //上传上传失败的图片
                            uploadCount++;
                            int source = imgInfoModels.get(j).source;
                            String fileRuleId = imgInfoModels.get(j).fileRuleId + "";
                            String upLoadUlr = null;
                            if (imgInfoModels.get(j).path.contains("file://")) {
                                upLoadUlr = imgInfoModels.get(j).path.replace("file://", "");
                            }
                            upload(upLoadUlr, "", fileRuleId, orderId, source, i, j);
                        }
                    }
                }
            }
        }
    }


    /**
     * upload single picture to server when Confirm section
     *
     * @param filePath        filePath
     * @param description     description
     * @param fileRuleId      fileRuleId
     * @param orderId         orderId
     * @param sourse          source
     * @param currentSection  section
     * @param currentPosition inner
     */

    private void upload(String filePath, String description, String fileRuleId, final String orderId, final int sourse, final int currentSection, final int currentPosition) {

        try {
            File tFile = new File(filePath);
            RequestParams params = new RequestParams();
            // The bitmap is decoded down toward 1080 by 1080 and turned by the angle read from the
            // file, so the server gets an upright, smaller image.
            Bitmap compressImage = ImageUtil.rotateBitmap(ImageUtil.readPictureDegree(filePath),
                    ImageUtil.decodeSampledBitmapFromResource(filePath, 1080, 1080));
            // The scaled copy is written to the cache directory under the original name with an
            // "SL_" prefix, so the original photo is not overwritten.
            File file = new File(PathUtil.getCache(), "SL_" + tFile.getName());
            ImageUtil.saveBitmapToFile(compressImage, file.getPath());
            // The bitmap is recycled as soon as it is on disk, since only the written file is
            // sent.
            compressImage.recycle();
            // RequestParams.put with a File throws FileNotFoundException when the file is missing,
            // which leads to the catch block at the end of this method.
            params.put("file", file);
            Log.d("WHWHupload:", params.toString());
            // Each upload gets its own client, without the no-response fix, using ports 80 and
            // 443, with the default app headers added and a 120 s timeout (120 × 1000 ms).
            AsyncHttpClient mClient = new AsyncHttpClient(false, 80, 443);
            Hashtable<String, String> mHeadersServer = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : mHeadersServer.keySet()) {
                mClient.addHeader(key, mHeadersServer.get(key));
            }
            mClient.setTimeout(120*1000);//120s
            mClient.post(AppManager.getInstance().getHost() + "v2/uploadFile", params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {

                            LogUtils.d("WHWHupload:", "onSuccess:" + uploadCount);
                            UpLoadImages upLoadImages = JsonUtil.stringToObject(new String(bytes), UpLoadImages.class);
                            LogUtils.d("WHWHupload", String.valueOf(upLoadImages));
                            // Code -1 logs the user out and closes the screen; the method returns
                            // before the counters change, so this batch never reaches its end
                            // check.
                            if (upLoadImages != null && upLoadImages.getCode() == -1) {
                                try {
                                    AppManager.getInstance().mainLoginOut();
                                    mActivity.finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // Any missing or non-zero response counts as a failure and marks the
                            // image for retry.
                            if (upLoadImages == null || upLoadImages.getCode() != 0) {
                                uploadFailsCount++;
                                try {
                                    // Status 3 marks the image for retry: both countUploadImgs and
                                    // uploadAllImgs pick up local images with status 3 on the next
                                    // confirm.
                                    picUpLoadArr.get(currentSection).imgInfoModels.get(currentPosition).fileAuditStatus = 3;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mFileUploadDialog.setFileLoadFail("失败：" + StringUtils.valueOf(uploadFailsCount));
                                // A rejected response sets the in-flight counter to zero rather
                                // than decreasing it by one.
                                uploadCount = 0;
                            }
                            if (upLoadImages != null && upLoadImages.getCode() == 0) {
                                try {
                                    // to upload model
                                    UploadEntity uploadEntity = new UploadEntity();
                                    uploadEntity.describe = description;
                                    uploadEntity.orderId = orderId;
                                    uploadEntity.fileRuleId = fileRuleId;
                                    uploadEntity.url = upLoadImages.getUrl();
                                    uploadEntity.source = sourse;
                                    uploadEntity.aaa = currentSection;
                                    uploadEntity.bbb = currentPosition;
                                    uploadList.add(uploadEntity);

                                    // On success the entry stays at status 2 but its path becomes
                                    // the server URL, so it no longer counts as a local file.
                                    picUpLoadArr.get(currentSection).imgInfoModels.get(currentPosition).fileAuditStatus = 2;
                                    picUpLoadArr.get(currentSection).imgInfoModels.get(currentPosition).path = upLoadImages.getUrl();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadSuccessCount++;
                                mFileUploadDialog.setFileLoadSuccess("成功：" + StringUtils.valueOf(uploadSuccessCount));
                                uploadCount--;
                                Log.d("WHWHuploaduploadCount:", uploadCount + "");
                            }
                            // Runs after both success and rejection so the batch end check sees
                            // every finished image.
                            loadUploadSuccesssFail(currentSection, currentPosition);
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // A network or HTTP error is handled like a rejected response: the
                            // failure is counted, the image is marked status 3 and the end check
                            // runs.
                            uploadFailsCount++;
                            try {
                                picUpLoadArr.get(currentSection).imgInfoModels.get(currentPosition).fileAuditStatus = 3;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mFileUploadDialog.setFileLoadFail("失败：" + StringUtils.valueOf(uploadFailsCount));
                            loadUploadSuccesssFail(currentSection, currentPosition);

                        }
                    }
            );
        } catch (FileNotFoundException e) {
            // A missing file is handled like any other failure; no request is sent for this image.
            uploadFailsCount++;
            try {
                picUpLoadArr.get(currentSection).imgInfoModels.get(currentPosition).fileAuditStatus = 3;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            mFileUploadDialog.setFileLoadFail("失败：" + StringUtils.valueOf(uploadFailsCount));
            loadUploadSuccesssFail(currentSection, currentPosition);
        }

    }

    //图片上传成功或者失败的数据处理
    private void loadUploadSuccesssFail(int currentSection, int currentPosition) {
        // The submit button is enabled again after each image, before the batch is known to be
        // finished.
        confirming = false;
        submitBtn.setEnabled(true);
        // The batch ends only when failures plus successes reach uploadCountAll from
        // countUploadImgs. If anything succeeded, the collected results are saved in one call. If
        // nothing succeeded, the help dialog closes the page instead.
        if (uploadFailsCount + uploadSuccessCount == uploadCountAll) {
            // The adapter is refreshed once at the end so the status 2 and 3 marks set in the
            // callbacks appear together.
            adapter.setNewData(picUpLoadArr);
            submitBtn.setEnabled(true);
            uploadCount = 0;
            confirming = false;
            if (uploadList != null && uploadList.size() > 0) {
                loadUploadSave(uploadList);
            } else {
                if (mFileUploadDialog != null) {
                    mFileUploadDialog.dismiss();
                }
                showUploadFailDialog();
            }
        }
    }

    /**
     * Shows a cancellable spinner, then loads the section rules and the order's existing images
     * together, and separately loads the upload deadline.
     */
    private void loadData() {
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();


        Observable<PictureUpLoad> observable1  = JKX_API.getInstance().getFileRuleList(mOrderId);
        Observable<PictureImgsInfo> observable2  = JKX_API.getInstance().getOrderFileList(mOrderId);
        // zipWith waits for both responses; apply replaces picUpLoadArr with the rule sections and
        // merges the existing images into them before onNext runs.
        observable1.zipWith(observable2, new BiFunction<PictureUpLoad, PictureImgsInfo, PictureUpLoad>() {
            @Override
            public PictureUpLoad apply(PictureUpLoad getFileRuleListRes, PictureImgsInfo pictureImgsInfo) throws Exception {
                picUpLoadArr=getFileRuleListRes.data;
                initPictureData(pictureImgsInfo.data);
                return getFileRuleListRes;
            }
        }).compose(applySchedulers()).subscribe(new Observer<PictureUpLoad>() {
            @Override
            public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(PictureUpLoad result) {
                mProgressHUD.dismiss();
                // Code "-1" logs out. Any other code than "0" stops here with the server message,
                // before the adapter is set up.
                if (!result.code.equals("0") && !result.code.equals("-1")) {
                    ToastUtils.showShort(result.msg);
                    return;
                }
                if (result.code.equals("-1")) {
                    AppManager.getInstance().mainLoginOut();
                    finish();
                } else {
                    initData(picUpLoadArr);
                }
                List<UploadEntity> uploadCall = GreenDaoUtils.getInstance().getUploadCall(mOrderId);
                if (uploadCall != null && uploadCall.size() > 0) {
                    submitBtn.setVisibility(View.VISIBLE);
                    submitBtn.setText("提交");
                    submitBtn.setEnabled(true);
                    // 提交按钮可用
                    for (UploadEntity uploadEntit : uploadCall) {
                        addImageInSection("file://" + uploadEntit.url, uploadEntit.aaa);
                    }
                    try {
                        for (UploadEntity uploadEntit : uploadCall) {
                            // Statuses are restored in a second pass after every image has been
                            // added, so the stored positions refer to the rebuilt lists.
                            picUpLoadArr.get(uploadEntit.aaa).imgInfoModels.get(uploadEntit.bbb).fileAuditStatus = uploadEntit.statu;
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stored records are deleted whether or not any were found, so each saved set is
                // restored only once; this also runs on the code -1 logout path.
                GreenDaoUtils.getInstance().delUpload(mOrderId);
            }
            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        });
        // The deadline request runs at the same time as the zipped requests; codes "200" and "0"
        // both count as success.
        JKX_API.getInstance().getPictureTime(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                PictureTimeEntity result=(PictureTimeEntity)o;
                if(result != null && ("200".equals(result.code) || "0".equals(result.code))){
                    if(result.data != null){
                        if(StringUtils.isNotBlank(result.data.endTime) && result.data.isShow){
                            mLlHead.setVisibility(View.VISIBLE);
                            headerTvView.setText(("请在" + result.data.endTime + "前上传图片，逾期将产生处罚"));
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.fillInStackTrace());
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Sets the data first, then attaches every listener, then installs the adapter on the
     * RecyclerView and sets the submit text from the adapter's selection count.
     */
    private void initData(ArrayList<PictureUpLoad.DataBean> pictureUpLoad) {
        //1 数据填充
        adapter.setNewData(pictureUpLoad);
        //2 事件的监听
        adapter.setOnItemClickListener(new SectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int section) {
                // Camera permission is checked before storage; each missing permission shows a
                // dialog whose positive button opens the app's system settings instead of asking
                // again.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    new MaterialDialog.Builder(PictureUpLoad_Fragment.this)
                            .title("提示")
                            .content("请开启相机权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    }

                                }
                            }).show();
                } else if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new MaterialDialog.Builder(PictureUpLoad_Fragment.this)
                            .title("提示")
                            .content("请开启SD卡权限")
                            .positiveText("去设置")
                            .positiveColor(Color.parseColor("#FF5D22"))
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        PermissionUtils.launchAppDetailsSettings();
                                        dialog.dismiss();
                                    }

                                }
                            }).show();
                } else {
                    // 是否显示提示后查看大图
                    openPic(pictureUpLoad, position, section);

                }

            }
        });
        adapter.setOnSectionDemoClickListener(new SectionAdapter.OnSectionDemoClickListener() {
            @Override
            public void onSectionDemoClick(View demoView, int section) {
                enterDemoBrowser(section, 0);
            }
        });
        adapter.setOnLongClick(new SectionAdapter.OnLongClick() {
            @Override
            public void onLongClick(View demoView) {
                //震动获取
                openVibrator();
                //显示取消按钮
                initSunmitText(true, false);
            }
        });
        // 监听有数量图片的变化
        adapter.setOnImageClick(new SectionAdapter.OnImageDelClick() {
            @Override
            public void onImageClick(View demoView) {
                // 图片有变化，按钮有变化
                initSunmitText(true, true);
            }
        });
        adapter.setOnItemClickListener2(new SectionAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick2(View view, int position, int section) {
                // This click path shows imgInfoModels2 in the viewer; openPic sets isChangeO back
                // to true on the other path.
                isChangeO = false;
                enterPhotoBrowser(section, position);
                LogUtils.e("section==" + section + "---position==" + position);
            }
        });


        //3 添加Adapter
        mRecyclerView.setAdapter(adapter);
        //4控制提交按钮
        initSunmitText(false, false);


    }

    //打开震动
    private void openVibrator(){
        // Requires the vibrate permission; the 100 ms pulse confirms the long press.
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Activity.VIBRATOR_SERVICE);
        vibrator.vibrate(100);//震动100ms
    }


    // 设置初始数据 handle pic template initial data
    private void initPictureData(ArrayList<PictureImgsInfo.DataBean> pictureImgsInfo) {
        // add loction
        PictureTemplate.addPictureModelsForTemplate(pictureImgsInfo, picUpLoadArr);
        // add placeholder image
        PictureTemplate.addPlaceHodlerCellForTemplate(picUpLoadArr);
    }

    /**
     * The section comes from the request code: openCamera and openPhoto launch with section +
     * 10000, so request code 10002 adds the images to section 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            try {
                // The PictureSelector result is replaced by a new list on the next lines; the
                // images are read from the "result" extra instead.
                selectList = PictureSelector.obtainMultipleResult(data);
                String result = data.getStringExtra("result");
                selectList = new ArrayList<>();
                // The camera returns a single path in "result", while the album returns a list
                // under the same key, so the list is read only when the single string is blank.
                if (result != null && !StringUtils.isBlank(result) && !result.equals("")) {
                    // page take photo fragment
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(result);
                    selectList.add(localMedia);
                } else {
                    // 另外一种拍照+选着 page return
                    List<String> paths = data.getStringArrayListExtra("result");
                    if (paths != null && paths.size() > 0) {
                        for (String path : paths) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            selectList.add(localMedia);
                        }
                    }
                }
                if (selectList != null && selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        // compress image path string
                        String path = "file://" + selectList.get(i).getCompressPath();
                        if (StringUtils.isBlank(selectList.get(i).getCompressPath())) {
                            path = "file://" + selectList.get(i).getPath();
                        }
                        // 添加到数据源（mDataSource）
                        addImageInSection(path, requestCode - 10000);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when the result is not RESULT_OK, so the submit text always matches the
        // adapter after returning from a picker.
        initSunmitText(false, false);

    }

    // 在源section中添加图片
    private void addImageInSection(String path, int section) {
        Log.d("WHWH", "addImageInSection:" + section);
        // mSourse still holds the value set when the picker was opened, 0 for camera or 1 for
        // album, so the added image records where it came from.
        uploadFilePath = "";
        // Submit is enabled only when PictureTemplate.addImgInSectionPath reports that the image
        // was added.
        if (PictureTemplate.addImgInSectionPath(picUpLoadArr, section, path, mSourse)) {
            //初始时候解决报错
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
        ((SectionAdapter) mRecyclerView.getAdapter()).updateDataSource(picUpLoadArr);
    }

    // 点开大图
    public void enterPhotoBrowser(int section, int index) {
        fragment = new PhotoViewFragment();
        fragment.setmPhotoViewDelegate(this);
        if (isChangeO) {
            // 查看的为状态不为合规的图片
            currentImgModels = new ArrayList<>();
            if (adapter.mDataSource.get(section).imgInfoModels1 != null && adapter.mDataSource.get(section).imgInfoModels1.size() > 0) {
                for (PictureImgsInfo.DataBean imgInfoModel : adapter.mDataSource.get(section).imgInfoModels1) {
                    if (StringUtils.isNotBlank(imgInfoModel.path)) {
                        if (imgInfoModel.fileAuditStatus == 1) {
                            if (!isSeeNo) {
                                currentImgModels.add(imgInfoModel);
                            }
                        } else {
                            currentImgModels.add(imgInfoModel);
                        }
                    }
                }
            }

        } else {
            currentImgModels = adapter.mDataSource.get(section).imgInfoModels2;

        }
        // The image count passed to the viewer is the size of the filtered list, while the
        // delegate callbacks index imgInfoModels1 or imgInfoModels2 directly.
        int count = currentImgModels.size();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PhotoViewFragment.KEY_DEMO_BROWSER, false);
        params.put(PhotoViewFragment.KEY_CURRENT_INDEX, index);
        params.put(PhotoViewFragment.KEY_SECTION, section);
        params.put(PhotoViewFragment.KEY_IMAGE_COUNT, count);
        fragment.params = params;
        // The grid and picture area are hidden while the viewer covers the screen; onBackBtnClick
        // shows them again.
        mRecyclerView.setVisibility(View.GONE);
        mRelPic.setVisibility(View.GONE);
        //避免多次执行countnotfery
        if (fragment.isAdded()) {
            return;
        }else {
            // The viewer is added to the back stack so the system back button can also pop it.
            fm.beginTransaction().add(R.id.fragment_container, fragment, PhotoViewFragment.class.toString()).
                    addToBackStack("PhotoViewFragment").commit();
        }
    }

    // 示例图打开
    public void enterDemoBrowser(int section, int index) {
        fragment = new PhotoViewFragment();
        fragment.setmPhotoViewDelegate(this);
        currentImgModels = PictureTemplate.currentSectionDemoModels(picUpLoadArr, section);
        if (currentImgModels == null) {
            ToastUtils.showShort("暂无示例图片");
            return;
        }
        int count = currentImgModels.size();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PhotoViewFragment.KEY_DEMO_BROWSER, true);
        params.put(PhotoViewFragment.KEY_CURRENT_INDEX, index);
        params.put(PhotoViewFragment.KEY_SECTION, section);
        params.put(PhotoViewFragment.KEY_IMAGE_COUNT, count);
        fragment.params = params;
        // Unlike enterPhotoBrowser, the grid stays visible behind the demo viewer.
        mRecyclerView.setVisibility(View.VISIBLE);
        mRelPic.setVisibility(View.VISIBLE);
        //避免多次执行countnotfery
        if (fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().add(R.id.fragment_container, fragment, PhotoViewFragment.class.toString()).
                addToBackStack("PhotoViewFragment").commit();
    }


    @Override
    protected void onDestroy() {
        uploadEntities = new ArrayList<>();
        for (int i = 0; i < picUpLoadArr.size(); i++) {
            ArrayList<PictureImgsInfo.DataBean> imgInfoModels = picUpLoadArr.get(i).imgInfoModels;
            if (imgInfoModels != null && imgInfoModels.size() > 0) {
                for (int j = 0; j < imgInfoModels.size(); j++) {
                    if (!TextUtils.isEmpty(imgInfoModels.get(j).path) && !PictureTemplate.isNetWorkUrl(imgInfoModels.get(j).path) && !imgInfoModels.get(j).path.contains("http")) {
                        if (imgInfoModels.get(j).fileAuditStatus == 2 || imgInfoModels.get(j).fileAuditStatus == 3) {
                            String filePath = null;
                            if (imgInfoModels.get(j).path.contains("file://")) {
                                filePath = imgInfoModels.get(j).path.replace("file://", "");
                            }
                            if (StringUtils.isNotBlank(filePath)) {
                                addPendingUpload(filePath, "", String.valueOf(imgInfoModels.get(j).fileRuleId), mOrderId, imgInfoModels.get(j).source, i, j, imgInfoModels.get(j).fileAuditStatus);
                            }
                        }
                    }
                }
            }
        }
        GreenDaoUtils.getInstance().insertUploadList(uploadEntities);
        super.onDestroy();
    }

    /**
     * Filled by addPendingUpload during onDestroy and written to GreenDao in one insert.
     */
    List<UploadEntity> uploadEntities = new ArrayList<>();

    /**
     * Builds one stored record; unlike the records built in upload, it also keeps the status, so a
     * failed image comes back as status 3.
     */
    private void addPendingUpload(String filePath, String description, String fileRuleId, final String orderId, final int sourse, final int currentSection, final int currentPosition, int status) {
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.describe = description;
        uploadEntity.orderId = orderId;
        uploadEntity.fileRuleId = fileRuleId;
        uploadEntity.url = filePath;
        uploadEntity.source = sourse;
        uploadEntity.aaa = currentSection;
        uploadEntity.bbb = currentPosition;
        uploadEntity.statu = status;
        uploadEntities.add(uploadEntity);

    }

    /**
     * delegate of PhotoView
     *
     * @param photoView thisPhotoView
     * @param index     positionOfCurrent
     * @return url
     */

    @Override
    public String highQualityImageURLForIndex(PhotoView photoView, int index, int section) {
        // For the photo viewer the URL is read directly from imgInfoModels1 or imgInfoModels2,
        // chosen by isChangeO; for the demo viewer it comes from currentImgModels. Empty lists
        // give null.
        if (fragment != null && fragment.params != null && Boolean.FALSE.equals(fragment.params.get(PhotoViewFragment.KEY_DEMO_BROWSER))) {
            List<PictureImgsInfo.DataBean> list = isChangeO ? adapter.mDataSource.get(section).imgInfoModels1 : adapter.mDataSource.get(section).imgInfoModels2;
            return list != null && list.size() > 0 ? list.get(index).path : null;
        }
        if (currentImgModels != null) {
            return currentImgModels.size() > 0 ? currentImgModels.get(index).path : null;
        }
        return null;
    }

    /**
     * @return true judge status is legal to cancel
     */
    @Override
    public boolean deletableForIndex(PhotoView photoView, int index, int section) {
        // 判断是否可删除，可用fileAuditStatus状态修改
        // 0不合规，1合规，2未审核,3上传失败
        boolean deletable = false;
        List<PictureImgsInfo.DataBean> list;
        if (isChangeO) {
            list = adapter.mDataSource.get(section).imgInfoModels1;
        } else {
            list = adapter.mDataSource.get(section).imgInfoModels2;
        }
        try {
            // Any exception while reading the list, including an index past its end, leaves
            // deletable false.
            if (list.size() > 0 && list != null) {
                PictureImgsInfo.DataBean currentImgModel = list.get(index);
                deletable = currentImgModel.fileAuditStatus == 2 && !PictureTemplate.isNetWorkUrl(currentImgModel.path);
            } else {
                return deletable = false;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            return deletable;
        }
        return deletable;
    }

    /**
     * callback of delete
     */

    @Override
    public void deletePhotoAtIndex(int index, int section) {

        // 图片删除
        List<PictureImgsInfo.DataBean> list;

        if (isChangeO) {
            list = adapter.mDataSource.get(section).imgInfoModels1;
        } else {
            list = adapter.mDataSource.get(section).imgInfoModels2;
        }
        // Nothing is deleted when the section has no image list or the visible list is empty.
        if (picUpLoadArr.get(section).imgInfoModels == null || list.size() == 0) {
            return;
        }
        PictureTemplate.deleteImgsInSectionIndex(adapter.mDataSource, section, index);
        // After a deletion, submit stays enabled only when PictureTemplate.hasPictureUpLoad still
        // finds something to upload.
        if (PictureTemplate.hasPictureUpLoad(adapter.mDataSource)) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
        // 更新
        ((SectionAdapter) mRecyclerView.getAdapter()).updateDataSource(adapter.mDataSource);
    }

    /**
     * callback of back
     */
    @Override
    public void onBackBtnClick() {
        //fragment 的返回事件的复写
        initLightStatusBar();
        String txt = submitBtn.getText().toString();

        if (StringUtils.isNotBlank(txt)) {
            if ("取消".equals(txt)) {
                // 开始图片不可删，显示不符合规范，显示放大图+长按
                if (adapter != null) {
                    PictureUpLoad_Fragment.this.adapter.animStartEnd(false);
                }
                //取消长按删除的动画
                initSunmitText(false, false);
                return;
            } else if ("提交".equals(txt)) {
                //取消长按删除的动画
                initSunmitText(false, false);
            }

        }

        // With no viewer created yet, back closes the screen.
        if (fragment == null || fm == null) {
            PictureUpLoad_Fragment.this.finish();
        } else {
            if (fragment.isAdded()) {
                fm.beginTransaction().remove(fragment).commit();
                mRecyclerView.setVisibility(View.VISIBLE);
                mRelPic.setVisibility(View.VISIBLE);
            } else {
                PictureUpLoad_Fragment.this.finish();
            }
        }

    }


    /**
     * show bottom text of indexImage
     */
    @Override
    public String showTextBottom(int index, int section, Boolean demoMode) {
        //示例图
        List<PictureImgsInfo.DataBean> list;
        if (isChangeO) {
            list = adapter.mDataSource.get(section).imgInfoModels1;
        } else {
            list = adapter.mDataSource.get(section).imgInfoModels2;
        }
        if (list == null || list.size() == 0) {
            return "";
        }
        if (demoMode) {
            return adapter.mDataSource.get(section).ruleDesc;
        } else {
            PictureImgsInfo.DataBean imgsModel = list.get(index);
            int fileAuditStatus = imgsModel.fileAuditStatus;
            if (fileAuditStatus == 2) {
                return  "未审核";
            } else if (fileAuditStatus == 1) {
                return  "符合规范";
            } else if (fileAuditStatus == 0) {
                String fileAuditRemark = list.get(index).fileAuditRemark;
                if (!TextUtils.isEmpty(fileAuditRemark)) {
                    return "不符合规范（" + fileAuditRemark + "）";
                } else {
                    return "不符合规范";
                }
            } else if (fileAuditStatus == 3) {
                return  "上传失败";
            } else {
                return  "";
            }
        }
    }


    /**
     * When the adapter reports no selected images the text becomes blank, which turns the submit
     * click into a no-op; otherwise "取消" is shown if either flag is true, else "提交".
     */
    private void initSunmitText(boolean type, boolean itemClick) {
        if (adapter == null)
            return;
        //提交按钮可用并文字显示
        int select = adapter.mSubmitNumber();
        if (select > 0) {
            if (type) {
                submitBtn.setText("取消");
            } else {
                submitBtn.setText("提交");
            }
            if (itemClick) {
                submitBtn.setText("取消");
            }

        } else {
            submitBtn.setText("");
        }
    }


    //提交图片到服务器
    private void loadUploadSave(List<UploadEntity> list) {

        // All successful uploads are sent as one JSON array of UploadEntity objects to
        // orderFileSave.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        JKX_API.getInstance().orderFileSave(json, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (mFileUploadDialog != null) {
                    mFileUploadDialog.dismiss();
                }
                HttpResult result = (HttpResult) o;
                submitBtn.setEnabled(true);
                // On code 0 the screen closes and posts "updateOrder" only when no image in the
                // batch failed; with failures it stays open so the status 3 images can be sent
                // again.
                if (result.getCode() == 0) {
                    //上传成功，去除数据
                    uploadList.clear();
                    ToastUtils.showShort("上传成功！");
                    submitBtn.setEnabled(true);
                    if ( uploadFailsCount == 0) {
                        EventBus.getDefault().post("updateOrder");
                        mActivity.finish();
                    }
                } else {
                    //图片重新刷新界面
                    initUploadAdapter(uploadList);
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error on save is handled like a rejected save and the user is asked to
                // upload again.
                if (mFileUploadDialog != null)
                    mFileUploadDialog.dismiss();
                submitBtn.setEnabled(true);
                //图片重新刷新界面
                initUploadAdapter(uploadList);
                ToastUtils.showShort("数据上传失败，请重新上传");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shown when a batch ends with no successful uploads; its only button closes the screen.
     */
    private void showUploadFailDialog() {
        new IosPopupPhoneDialog(this).
                setTitle("提示").
                setMessage("1、请检查是否有不显示的图片，请长按图片删除后重新上传。\n" +
                        "2、请确认网络是否正常后继续操作。\n" + "3、如仍然无法上传，请通过钉钉联系技术部！").
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    /**
     * 保存失败时，将图片标记为上传失败
     *
     * @param uploadList 已上传的图片
     */
    private void initUploadAdapter(List<UploadEntity> uploadList) {
        // Each saved result points back to its image by section (aaa) and position (bbb), and that
        // image is set to status 3 so the next batch counts and uploads it again.
        try {
            if (uploadList != null && uploadList.size() > 0) {
                for (UploadEntity entitUp : uploadList) {
                    picUpLoadArr.get(entitUp.aaa).imgInfoModels.get(entitUp.bbb).fileAuditStatus = 3;
                }
                adapter.setNewData(picUpLoadArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cleared on each call to addImageInSection.
     */
    public String uploadFilePath = "";

    /**
     * The result arrives asynchronously; until it does, firstUpload stays false and openPic offers
     * the album as well as the camera.
     */
    private void loadCheckPic() {
        JKX_API.getInstance().checkUploadFirst(mOrderId, new Observer<HttpResult<CheckImgEntity>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }


            @Override
            public void onNext(HttpResult<CheckImgEntity> result) {
                // firstUpload is set only for code 200 with first equal to 1; errors are just
                // logged.
                if (result != null && result.getData() != null && result.getCode() == 200) {
                    if (result.getData().first == 1) {
                        firstUpload = true;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Set when a picker is launched and read by addImageInSection when its result arrives.
     */
    private int mSourse = 0;//0拍照，1相册

    /**
     * @param pictureUpLoad 接口请求信息
     * @param position      当前item
     * @param section       当前section
     */
    private void openPic(ArrayList<PictureUpLoad.DataBean> pictureUpLoad, int position, int section) {
        ArrayList<PictureImgsInfo.DataBean> list = adapter.mDataSource.get(section).imgInfoModels1;
        if (list == null || list.size() == 0 || (list != null && list.get(position).path == null)) {
            int min = pictureUpLoad.get(section).min;
            int count = 0;
            if (list != null || list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    PictureImgsInfo.DataBean entity = list.get(i);
                    if (entity.path != null && entity.fileAuditStatus == 0) {
                        // 记录不合规图片
                        count++;
                    }
                }
            }
            // 计算can选择列表
            int nowChangNumber;
            // The limit is min + 5 + non-compliant count − list size + 1, or 6 − list size + 1
            // with no minimum. For example, min 3, one non-compliant image and 4 cells give 3 + 5
            // + 1 − 4 + 1 = 6; min 0 and 4 cells give 3.
            if (min > 0) {
                // 有最小值
                nowChangNumber = min + 5 + count - list.size() + 1;
            } else {
                // 无最小值
                nowChangNumber = min + 6 - list.size() + 1;
            }
            // A limit of zero or less blocks the picker with a toast; on a first upload the camera
            // opens directly and the limit is not used.
            if (nowChangNumber > 0) {
                // 跳转修改，指定image位置
                if (firstUpload) {
                    //相机
                    openCamera(section);
                    mSourse = 0;
                } else {
                    //查看相册
                    openPhoto(nowChangNumber, section);
                }
            } else {
                ToastUtils.showShort("超出最大选择数量");
            }
            // Opening a picker while in delete mode also stops the delete animation.
            if ("取消".equals(submitBtn.getText().toString())){
                // 开始图片不可删，显示不符合规范，显示放大图+长按
                adapter.animStartEnd(false);
            }
        } else {
            try {
                // Viewing from the grid always uses imgInfoModels1 and starts with every image
                // shown.
                isChangeO = true;
                isSeeNo = false;
                PictureImgsInfo.DataBean entity = adapter.mDataSource.get(section).imgInfoModels1.get(position);
                if (entity == null || !StringUtils.isNotBlank(entity.path))
                    return;
                int count = 0;
                for (PictureImgsInfo.DataBean entity2 : adapter.mDataSource.get(section).imgInfoModels1) {
                    if (entity2.fileAuditStatus == 1) {
                        // 记录合格图片
                        count++;
                    }
                }

                // Example: min 2 with one compliant image gives 1, so every image can be viewed;
                // with two compliant images the result is 0, compliant images are hidden from the
                // viewer and tapping one only shows a toast.
                if ((adapter.mDataSource.get(section).min - count) > 0) {
                    //合格图片数量不足，可查看全部图片
                    isSeeNo = false;
                    enterPhotoBrowser(section, position);
                } else {
                    //图片数量大于最小值减去已审核的图片
                    isSeeNo = true;
                    if (entity.fileAuditStatus != 1) {
                        //判断不合规和未审核的图片可以查看大图
                        enterPhotoBrowser(section, position);
                    } else {
                        ToastUtil.show("已上传的图片不支持放大查看");
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Offers album or camera; the album picker is limited to nowChangNumber images, and both
     * pickers return to onActivityResult with request code section + 10000.
     */
    private void openPhoto(int nowChangNumber, int section) {
        String[] items = {"相册", "拍照"};
        ActionSheet.createBuilder(mActivity, ActivityUtils.getTopActivity().getFragmentManager()).
                setCancelButtonTitle("取消").setOtherButtonTitles(items).
                setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    //选择图片
                    ISListConfig config = new ISListConfig.Builder()
                            .multiSelect(false)
                            .rememberSelected(false)
                            .btnBgColor(Color.GRAY)
                            .btnTextColor(Color.BLUE)
                            .statusBarColor(Color.parseColor("#3F51B5"))
                            .backResId(com.yuyh.library.imgsel.R.drawable.ic_back)
                            .title("图片")
                            .titleColor(Color.WHITE)
                            .titleBgColor(Color.parseColor("#3F51B5"))
                            .cropSize(1, 1, 200, 200)
                            .needCrop(false)
                            .needCamera(false)
                            .maxNum(nowChangNumber)
                            .build();
                    ISNav.getInstance().toListActivity(mActivity, config, (section + 10000));
                    mSourse = 1;

                } else if (index == 1) {
                    // 打开相机
                    openCamera(section);
                    mSourse = 0;
                }

            }
        }).show();
    }

    //打开相机
    private void openCamera(int section) {
        // Cropping is turned off, so the camera result is the photo path as taken.
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(false)
                .build();
        ISNav.getInstance().toCameraActivity(mActivity, config, (section + 10000));
    }

    @Override
    protected int getLayoutResource() {
        // BaseActivity inflates this layout, which has to contain every view id that findViews and
        // initView look up, along with the fragment_container that holds the viewer.
        return R.layout.pictureupload_fragment_layout;
    }

}
