/*
 * Screen for filing a video inspection report on one order: the user types a remark of up to 50
 * characters and picks photos, which appear in a four-column grid. Saving asks for confirmation,
 * then compresses, rotates and uploads each photo that has no server URL yet, and stores the
 * returned URL on its grid entry. When every upload has come back with none failed, the remark,
 * order id and comma-joined URLs are submitted, and on success a dialog shows, refresh events are
 * posted and the screen closes. The shared state is the entry list plus three upload counters, and
 * initView must run before initData because initData uses the grid view it finds.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.PicEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.VideoCloseEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision.RemarkAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.RemarkEntity;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.EmojiFiltert;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频备注界面
 */
public class VideoRemarkActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView mTvSave;
    private EditText mEtRemark;
    private RecyclerView mRecycleView;
    private TextView mStatus;
    private RemarkAdapter mAdapter;
    /**
     * Grid entries: the first entry has type true and acts as the add-photo cell, while every
     * later entry has type false and carries a picked image path, then a server url and a status
     * label after upload.
     */
    private List<RemarkEntity> list;
    private TextView mTvCancel;
    /**
     * Read from the "orderId" intent extra and sent with the report; stays null when the extra is
     * missing.
     */
    private String mOrderId;
    private TextView mTvNumber;
    private KProgressHUD mProgressHUD;
    /**
     * Replaced by each photo picker result for request code 9; only used to copy paths into the
     * entry list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        super.initView();
        backBtn = (ImageView) findViewById(R.id.back);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mRecycleView = (RecyclerView) findViewById(R.id.remark_recycle);
        mTvSave = (TextView) findViewById(R.id.remark_save);
        mTvCancel = (TextView) findViewById(R.id.remark_cancel);
        mTvNumber = (TextView) findViewById(R.id.et_number);
        //沉侵式状态栏
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (android.os.Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置白底黑字
        } else if (android.os.Build.VERSION.SDK_INT <= 22) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);

        // The placeholder view is shown and sized to the status bar height only where the layout
        // extends under the bar, so content is not hidden beneath it.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        // Storage and camera access are needed to pick or take photos; a denial only shows a toast
        // and does not block the screen.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        Toast.makeText(mContext, "拒绝后将会不能正常使用APP相册和拍照功能", Toast.LENGTH_LONG).show();
                    }
                }).request();
        // Registration is paired with unregister in onDestroy, so the bus drops its reference once
        // the activity is destroyed.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the picked image whose path equals the event path; blank paths are ignored and the
     * add-photo cell is never matched because its type is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picevent(PicEvent event) {
        if (StringUtils.isNotBlank(event.path)) {
            if (list != null && list.size() > 0) {
                for (RemarkEntity entity : list) {
                    if (!entity.type && entity.path.equals(event.path)) {
                        // Only the first match is removed, and the break leaves the for-each loop
                        // right after the removal, before the iterator advances over the changed
                        // list.
                        list.remove(entity);
                        break;
                    }
                }
                mAdapter.setNewData(list);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The add-photo cell is always added first, so a list size above 1 means at least one
        // photo was picked.
        list = new ArrayList<>();
        RemarkEntity entity = new RemarkEntity();
        entity.type = true;
        list.add(entity);
        mAdapter = new RemarkAdapter(this);
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setNewData(list);
        // The HUD is cancellable, so the user can dismiss it while uploads go on in the
        // background.
        mProgressHUD = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .setLabel("数据上传中...");
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtRemark.setFilters(new InputFilter[]{new EmojiFiltert()});
        mEtRemark.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            // Maximum remark length in characters.
            private int num = 50;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text reference so afterTextChanged can check whether the length went
                // past the limit.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter text is the current length over the limit, for example "12/50".
                int number = mEtRemark.getText().toString().length();
                mTvNumber.setText(number + "/50");
                selectionStart = mEtRemark.getSelectionStart();
                selectionEnd = mEtRemark.getSelectionEnd();
                // Past 50 characters, the character before the cursor is deleted through the
                // selection end; for example typing a 51st character at the end puts the cursor at
                // 51 and removes range 50 to 51, leaving 50, and setText then runs this watcher
                // again.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mEtRemark.setText(s);
                }
                // The cursor is moved to the length measured before trimming; when trimming made
                // the text shorter that index can be out of range, and the catch keeps the
                // exception from escaping.
                try {
                    mEtRemark.setSelection(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE for the cancel button.
     */
    public void viewCancelAnimation(int type) {
        mTvCancel.setVisibility(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 9 is the photo picker; each selected item is appended after the
            // existing entries as an image entry, so earlier picks are kept.
            if (requestCode == 9) {//照片选择返回
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        RemarkEntity entity = new RemarkEntity();
                        String path = selectList.get(i).getPath();
                        entity.type = false;
                        entity.path = path;
                        list.add(entity);
                    }
                    mAdapter.setNewData(list);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Clears the isAnima flag on every image entry, then hides the cancel button.
            case R.id.remark_cancel:
                if (list != null && list.size() > 0) {
                    for (RemarkEntity entity : list) {
                        if (!entity.type) {
                            entity.isAnima = false;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mTvCancel.setVisibility(View.GONE);
                break;
            case R.id.remark_save:
                upload();
                break;
        }
    }

    /**
     * 图片上传
     */
    private void upload() {
        // A remark is required before photos are checked, so an empty remark is reported first.
        if (StringUtils.isBlank(mEtRemark.getText().toString())) {
            ToastUtil.show("请填写报备原因");
            return;
        }
        // Size above 1 because the add-photo cell is always in the list.
        if (list != null && list.size() > 1) {
            // Counters are reset on every save attempt so completion is measured only against this
            // attempt's uploads.
            uploadCount = 0;
            uploadFail = 0;
            uploadSuccess = 0;
            IosPopupDialog iosPopupDialog = new IosPopupDialog(mContext);
            iosPopupDialog.setTitle("提示")
                    .setMessage("提交后不可更改，请确保内容真实有效")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save is disabled to stop a second submission; only the failure paths and a
                    // rejected submit enable it again.
                    mTvSave.setClickable(false);
                    mProgressHUD.show();
                    for (RemarkEntity entity : list) {
                        // Only entries with a path and no url are sent; a failed upload leaves url
                        // empty, so a retry resends just the failed photos.
                        if (!entity.type && StringUtils.isNotBlank(entity.path) && StringUtils.isBlank(entity.url)) {
                            uploadCount += 1;
                            String path = entity.path;
                            if (entity.path.contains("file://")) {
                                path = entity.path.replace("file://", "");
                            }
                            uploadFile(path);
                        }
                    }
                    // 图片都已上传过时直接提交
                    if (uploadCount == 0) {
                        uploadAllData();
                    }
                }
            }).show();
        } else {
            ToastUtil.show("请选择图片");
        }
    }

    /**
     * Together these decide completion: once fail plus success equals count, the batch is done.
     */
    private int uploadCount = 0;
    private int uploadFail = 0;
    private int uploadSuccess = 0;

    /**
     * Decodes the image sampled toward a 1080 by 1080 bound, rotates it by the angle read from the
     * file, writes it to the cache as "SL_" plus the original name and posts that copy as
     * multipart field "file"; a missing file counts as a failed upload.
     */
    private void uploadFile(final String filePath) {
        try {
            File file = new File(filePath);//图片原文件
            RequestParams params = new RequestParams();
            //读取图片角度
            int degree = ImageUtil.readPictureDegree(filePath);
            Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(filePath, 1080, 1080);//读取并压缩原图,生成新的图片
            Bitmap rotatedBitmap = ImageUtil.rotateBitmap(degree, bitmap);//根据角度翻转图片
            //临时缓存目录
            File scaledFile = new File(PathUtil.getCache(), "SL_" + file.getName());
            ImageUtil.saveBitmapToFile(rotatedBitmap, scaledFile.getPath());//保存图片到内存卡
            rotatedBitmap.recycle();
            params.put("file", scaledFile);

            // Plain HTTP on port 80 and HTTPS on 443, with the default headers from JKX_HeaderUtil
            // added to every request.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            Hashtable<String, String> header = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : header.keySet()) {
                String value = header.get(key);
                client.addHeader(key, value);
            }
            // Timeout of 120000 ms, two minutes, to allow for slow photo uploads.
            client.setTimeout(120000);
            client.post(AppManager.getInstance().getHost() + "v2/uploadFile", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    UpLoadImages upimg = JsonUtil.stringToObject(result, UpLoadImages.class);
                    // A code of -1 logs the user out and closes the screen; this path bumps no
                    // counter.
                    if (upimg.getCode() == -1) {//直接退出到登录界面
                        try {
                            AppManager.getInstance().mainLoginOut();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (upimg.getCode() != 0) {
                        uploadFail += 1;
                        loadUploadSuccesssFail(filePath, "");
                    } else {
                        uploadSuccess += 1;
                        try {
                            loadUploadSuccesssFail(filePath, upimg.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    uploadFail += 1;
                    loadUploadSuccesssFail(filePath, "");
                }
            });
        } catch (FileNotFoundException e) {
            uploadFail += 1;
            loadUploadSuccesssFail(filePath, "");
        }
    }

    /**
     * Marks the entry matching the uploaded path with its url and a success or failure label,
     * refreshes the grid, and ends the batch once every upload is counted; for example with 3
     * uploads, 2 successes and 1 failure make 3, so the failure branch shows a toast and enables
     * save again.
     */
    private void loadUploadSuccesssFail(String path, String url) {
        if (list != null && list.size() > 0) {
            for (RemarkEntity entity : list) {
                // 上传时路径可能已去掉 file:// 前缀
                if (!entity.type && StringUtils.isNotBlank(path)
                        && (path.equals(entity.path) || ("file://" + path).equals(entity.path))) {
                    entity.url = url;
                    if (StringUtils.isNotBlank(url)) {
                        entity.statuName = "上传成功";
                    } else {
                        entity.statuName = "上传失败";
                    }
                }
            }
            mAdapter.setNewData(list);
        }
        if (uploadFail + uploadSuccess == uploadCount) {
            if (uploadFail == 0) {
                uploadAllData();
            } else {
                if (mProgressHUD != null) {
                    mProgressHUD.dismiss();
                }
                mTvSave.setClickable(true);
                ToastUtil.show("还有图片未传完, 请重新上传");
            }
        }
    }

    /**
     * Joins the image urls in list order with commas, skipping the add-photo cell and leaving the
     * comma off only after the last list index; for example [add cell, a, b] gives "urlA,urlB".
     */
    private void uploadAllData() {
        String remark = mEtRemark.getText().toString();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            RemarkEntity entity = list.get(i);
            if (!entity.type) {
                if (i == (list.size() - 1)) {
                    stringBuffer.append(entity.url);
                } else {
                    stringBuffer.append(entity.url + ",");
                }
            }
        }
        String urlstr = stringBuffer.toString();
        JKX_API.getInstance().submitVideoInspectionReport(mOrderId, remark, urlstr, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                if (mProgressHUD != null) {
                    mProgressHUD.dismiss();
                }
                HttpResult result = (HttpResult) o;
                // A code of 200 means the report was accepted; any other code shows the server
                // message and enables save so the user can try again.
                if (result.getCode() == 200) {
                    showDialog();
                } else {
                    mTvSave.setClickable(true);
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mProgressHUD != null) {
                    mProgressHUD.dismiss();
                }
                mTvSave.setClickable(true);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        // Shows a success dialog, then after 1500 ms posts a VideoCloseEvent with 1 and the string
        // events "updateOrder" and "reload_Order_data" for other subscribers, closes the dialog
        // and finishes the activity.
        final IosPopupDialog dialog = new IosPopupDialog(mContext);
        dialog.setTitle("提交成功");
        dialog.setMessage("审核结果请在订单详情页查看");
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new VideoCloseEvent(1));
                EventBus.getDefault().post("updateOrder");
                EventBus.getDefault().post("reload_Order_data");
                dialog.dismiss();
                finish();
            }
        }, 1500);
    }

    @Override
    protected int getLayoutResource() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_video_remark;
    }
}
