/*
 * Lets the user view or add images for each file rule of one policy and then save them to the
 * server. loadData fills mList with rules, each holding a fileList, and onActivityResult prepends
 * picked images to one rule's fileList. Save checks that some image still needs uploading, then
 * picUploadAll starts one HTTP upload per local image. Each result comes back through
 * initPicAdapter, which updates that item and counts successes and failures. When all started
 * uploads have reported and none failed, loadAllData sends the collected remote URLs with
 * saveFiles, and on code 200 posts a SafeEvent so the detail page reloads, then closes.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.SafeEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.SafePicAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeAllEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.UploadPicEntity;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 安责险影像件页面
 */
public class SafePicActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecycleView;
    private SafePicAdapter mAdapter;
    private TextView mTvSave;
    private ImageView backBtn;
    private String policyId;
    /**
     * Holds the last PictureSelector result; only onActivityResult reads it.
     */
    private List<LocalMedia> selectList;
    /**
     * Filled by initPicAdapter on each successful upload with the rule id and remote URL, and read
     * by loadAllData to build the save request.
     */
    private List<UploadPicEntity> uploadList;
    /**
     * Rules shown by the adapter; each change to it is followed by setRulesList and a refresh.
     * Files are addressed by rule index and file index, which each upload carries through to its
     * result.
     */
    private List<SafeEntity.RulesBean> mList;
    /**
     * The three counters are reset at the start of each save round, and the round ends when
     * successes plus failures reach uploadCountAll.
     */
    private int uploadCountAll = 0;//上传数量
    private int uploadSuccessCount = 0;//上传成功数量
    private int uploadFailsCount = 0; //上传失败数量
    private TextView mTvTitle;

    private TextView mStatus;
    private LinearLayout mLlHead;
    /**
     * Read from the intent. It decides whether the save button, header and upload title appear,
     * and is also passed to the adapter and to loadSafeImgData.
     */
    private boolean isNeedUpload = false; //是否需要上传图片

    @Override
    public void initView() {
        super.initView();
        initStatus();
        mRecycleView = findViewById(R.id.recycle_pic);
        mTvSave = findViewById(R.id.save);
        backBtn = findViewById(R.id.camera_back_toolBar);
        mTvTitle = findViewById(wendu.dsbridge.R.id.title);
        mLlHead = findViewById(R.id.item_safe_picture_header_ll);
        backBtn.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_safe_picture;
    }
    @Override
    public void initData() {
        super.initData();
        if(getIntent() != null){
            policyId = getIntent().getStringExtra("policyId");
            isNeedUpload = getIntent().getBooleanExtra("isNeedUpload",false);
        }

        // Upload mode shows the save button and header. View mode hides the save button and leaves
        // the header as the layout sets it.
        if(isNeedUpload){
            mTvSave.setVisibility(View.VISIBLE);mTvTitle.setText("上传图片");
            mLlHead.setVisibility(View.VISIBLE);
        }else{
            mTvSave.setVisibility(View.GONE);mTvTitle.setText("已传图片");
        }

        uploadList = new ArrayList<>();
        selectList = new ArrayList<LocalMedia>();
        mList = new ArrayList<>();
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SafePicAdapter();
        mAdapter.setActivity(this);
        mAdapter.setNeedUpload(isNeedUpload);
        mRecycleView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemLong(new SafePicAdapter.OnItemLong() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                picAnimationStartAEnd(true);
            }
        });

        mAdapter.setOnAddClick(new SafePicAdapter.OnItemClick() {
            @Override
            public void onClick() {
                picAnimationStartAEnd(false);
            }
        });
    }

    /**
     * Sets isImgDelAnim on every file that has a path: true after a long press on an item, false
     * after the add button. The adapter is refreshed only when at least one such file was found;
     * for example, two rules holding 1 and 0 pictures give picCount 1 and one refresh.
     */
    public void picAnimationStartAEnd(boolean isImgDelAnim){
        if(mList != null && mList.size() > 0){
            int picCount = 0;
            for(int i = 0;i<mList.size();i++){
                List<SafeFileEntity> safeFileEntityList = mList.get(i).fileList;
                if(safeFileEntityList != null && safeFileEntityList.size() > 0){
                    for(int j = 0;j<safeFileEntityList.size();j++){
                        SafeFileEntity entity = safeFileEntityList.get(j);
                        if(StringUtils.isNotBlank(entity.path)){
                            entity.isImgDelAnim = isImgDelAnim;
                            picCount++;
                        }
                    }
                }
            }
            if(picCount > 0){
                mAdapter.setRulesList(mList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save://保存
                // Returns before the progress dialog is shown when nothing needs uploading, so no
                // dialog is left open.
                if(!uploadNumber()){
                    ToastUtil.show("请选择上传图片");
                    return;
                }
                if(hud != null){
                    hud.show();
                }
                // uploadList keeps the URLs of earlier save rounds, so files uploaded before a
                // failed round are sent to saveFiles too.
                picUploadAll();
                break;
            case R.id.camera_back_toolBar:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果回调
        if (resultCode == RESULT_OK) {
            // The chosen media are read from the result intent, and each entry's compressed path
            // becomes the file to show and upload.
            selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList != null && selectList.size() > 0) {
                List<SafeFileEntity> pickedFiles = new ArrayList<>();
                // The request code minus 100 is taken as the rule index, so request code 102 adds
                // the images to the third rule. A code whose index is outside mList adds nothing,
                // but the adapter is still refreshed.
                int localPosition = requestCode - 100;
                for(int i =0;i<selectList.size();i++){
                    String path = selectList.get(i).getCompressPath();
                    SafeFileEntity entity = new SafeFileEntity();
                    entity.path = path;
                    pickedFiles.add(entity);
                }
                if(pickedFiles.size() > 0){
                    if(mList != null && mList.size() > 0){
                        for(int i = 0;i<mList.size();i++){
                            if(i == localPosition){
                                // Picked images are inserted at the front of that rule's fileList,
                                // keeping the order in which they were picked.
                                mList.get(localPosition).fileList.addAll(0,pickedFiles);
                            }
                        }
                    }
                    mAdapter.setRulesList(mList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows the progress dialog and asks SafeDataUtils for the rules of this policy. A result
     * replaces mList; an error shows a toast and sets an empty list, so later loops see no rules
     * instead of old ones. Either way the dialog is dismissed.
     */
    private void loadData(){
        if(hud != null){
            hud.show();
        }
        SafeDataUtils.loadSafeImgData(SafePicActivity.this,policyId,isNeedUpload).subscribe(new Observer<List<SafeEntity.RulesBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SafeEntity.RulesBean> list) {
                mList = list;
                mAdapter.setRulesList(mList);
                mAdapter.setNewData(mList);
                if(hud != null){
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("服务器异常");
                mList = new ArrayList<>();
                mAdapter.setRulesList(mList);
                mAdapter.setNewData(mList);
                if(hud != null){
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //上传图片验证
    private boolean uploadPicNumber(){
        if(mList != null && mList.size() > 0){
            for (SafeEntity.RulesBean entity : mList){
                int min = entity.min;
                int picCount = 0;
                for (SafeFileEntity fileEntity : entity.fileList){
                    if(StringUtils.isNotBlank(fileEntity.path)){
                        if(fileEntity.uploadFileStatu != 2 && fileEntity.uploadFileStatu != 3){
                            picCount++;
                        }
                    }
                }

                if(picCount < min){
                    return false;
                }
            }
        }

        return true;
    }

    //需要上传图片
    private boolean uploadNumber(){
        if(mList != null && mList.size() > 0){
            int picCount = 0;
            for (SafeEntity.RulesBean entity : mList){
                for (SafeFileEntity fileEntity : entity.fileList){
                    if(StringUtils.isNotBlank(fileEntity.path)){
                        if(fileEntity.uploadFileStatu == 0 || fileEntity.uploadFileStatu == 2){
                            picCount++;
                        }
                    }
                }
            }

            if(picCount == 0){
                return false;
            }
        }
        return true;
    }
    /**
     * Starts one upload for each file that has a path, status 0 or 2, and a path without "http",
     * passing along the file's rule id and its two list indexes. uploadCountAll grows while the
     * requests start. Their callbacks arrive through the main looper, so none is counted before
     * this loop ends. Example: rule 0 with two local images and rule 1 with one remote URL gives
     * uploadCountAll 2.
     */
    private void picUploadAll() {
        uploadCountAll = 0;
        uploadSuccessCount = 0;
        uploadFailsCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            int fileTemplateRuleId = mList.get(i).id;
            List<SafeFileEntity> fileList = mList.get(i).fileList;
            for (int j = 0; j < fileList.size(); j++) {
                SafeFileEntity entity = fileList.get(j);
                String uploadUrl = entity.path;
                if (StringUtils.isNotBlank(uploadUrl)) {
                    if (entity.uploadFileStatu == 0 || entity.uploadFileStatu == 2) {
                        if(!uploadUrl.contains("http")){
                            uploadCountAll++;
                            picuploadOnly(fileTemplateRuleId, uploadUrl, i, j);
                        }
                    }
                }
            }
        }

        // With nothing started, no callback will close the dialog, so it is dismissed here.
        if (uploadCountAll == 0) {
            if (hud != null) {
                hud.dismiss();
            }
            ToastUtil.show("请选择图片");
        }
    }

    //图片上传
    private void picuploadOnly(final int tempId, final String filePath, final int parentPosition, final int itemPosition) {
        try {
            File file = new File(filePath);
            RequestParams params = new RequestParams();
            // The image is decoded to fit about 1080 by 1080, turned by the angle read from the
            // file, and saved in the cache as "SL_" plus the original name. That copy is posted as
            // the "file" part, and the bitmap is recycled once it is written.
            int digree = ImageUtil.readPictureDegree(filePath);//获取旋转角度
            Bitmap photo = ImageUtil.decodeSampledBitmapFromResource(filePath, 1080, 1080);
            photo = ImageUtil.rotateBitmap(digree, photo);//旋转角度
            File scaled = new File(PathUtil.getCache(), "SL_" + file.getName());
            ImageUtil.saveBitmapToFile(photo, scaled.getPath());//压缩图片
            photo.recycle();
            params.put("file", scaled);
            // The arguments turn the fix-no-response flag off and use port 80 for http and 443 for
            // https. Each upload gets its own client with the default headers and a 120000 ms (two
            // minute) timeout.
            final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            Hashtable<String, String> mHashtableHeader = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : mHashtableHeader.keySet()) {
                client.addHeader(key, mHashtableHeader.get(key));
            }
            client.setTimeout(120000);
            client.post(AppManager.getInstance().getHost() + "v2/uploadFile", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset and parsed into
                    // UpLoadImages; tempId carries the rule id into the saved entry.
                    String json = new String(responseBody);
                    UpLoadImages upLoadImages = JsonUtil.stringToObject(json, UpLoadImages.class);
                    initPicAdapter(tempId, upLoadImages, filePath, parentPosition, itemPosition);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // 计入失败数量，以便结束上传流程
                    initPicAdapter(0, null, filePath, parentPosition, itemPosition);
                }
            });

        } catch (Exception e) {
            LogUtils.e("上传失败" + e);
            // Local errors take the failure path too, so the finished count can still reach
            // uploadCountAll. It is reported after picUploadAll has counted every upload.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initPicAdapter(0, null, filePath, parentPosition, itemPosition);
                }
            });
        }
    }

    /**
     * Records one upload result and checks whether the round is done. A null result or a non-zero
     * code counts as a failure and keeps status 2 and the local path, so the next save retries
     * that file. Code 0 stores the rule id and URL in uploadList, replaces the item's path with
     * the remote URL and sets status 1, so later rounds skip it.
     */
    public void initPicAdapter(int tempId, UpLoadImages upLoadImages, String uploadUrl, int parentPosition, int itemPosition) {
        int uploadFileStatu = 2;//失败
        if (upLoadImages != null) {
            if (upLoadImages.getCode() != 0) {
                uploadFailsCount += 1;
            }
            if (upLoadImages.getCode() == 0) {
                UploadPicEntity entity = new UploadPicEntity();
                entity.fileTemplateRuleId = tempId;
                entity.url = upLoadImages.getUrl();
                uploadList.add(entity);

                uploadUrl = upLoadImages.getUrl();
                uploadSuccessCount += 1;
                uploadFileStatu = 1;//成功
            }
        } else {
            uploadFailsCount += 1;

        }
        //上传完成刷新适配器
        mList.get(parentPosition).fileList.get(itemPosition).uploadFileStatu = uploadFileStatu;
        mList.get(parentPosition).fileList.get(itemPosition).path = uploadUrl;
        mAdapter.setRulesList(mList);
        mAdapter.notifyDataSetChanged();

        //上传结果处理
        if (uploadCountAll == (uploadFailsCount + uploadSuccessCount)) {
            LogUtils.e("上传完成");
            if (uploadFailsCount == 0) {
                //上传完成
                loadAllData();
            } else {
                if (hud != null) {
                    hud.dismiss();
                }
                ToastUtil.show("上传图片失败，请重新上传");
            }

        } else {
            LogUtils.e("上传中");
        }

    }

    /**
     * Builds the save request from the policy id plus one Files entry per uploadList item, each
     * holding the rule id and an attachment with the URL. The request is serialized with Gson and
     * sent by saveFiles. Nothing is sent when uploadList is empty.
     */
    private void loadAllData(){
        SafeAllEntity allEntity = new SafeAllEntity();
        allEntity.id = policyId;
        List<SafeAllEntity.Files> filelist = new ArrayList<>();
        if(uploadList != null && uploadList.size() > 0){
            for (UploadPicEntity entity : uploadList){
                SafeAllEntity.Files mEntity = new SafeAllEntity.Files();
                mEntity.fileTemplateRuleId = entity.fileTemplateRuleId;
                SafeAllEntity.Files.Attatchment attatchment = new SafeAllEntity.Files.Attatchment();
                attatchment.url = entity.url;
                mEntity.attatchment = attatchment;
                filelist.add(mEntity);
            }

            allEntity.files = filelist;
            String params = new Gson().toJson(allEntity);
            JKX_API.getInstance().saveFiles(params, new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HttpResult<Object> result) {
                    // Code 200 makes SafeBuyDetailActivity reload through SafeEvent and closes
                    // this page; the server message is shown for any code.
                    if(result.getCode() == 200){
                        EventBus.getDefault().post(new SafeEvent(1));
                        finish();
                    }
                    ToastUtil.show(result.getMsg());
                    if(hud != null){
                        hud.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.show("上传失败");
                    if(hud != null){
                        hud.dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
