package com.belviza.jikexiu.jkx2018.ui.activity.todo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.TodoDataEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.PicNewAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.UploadPicEntity;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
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

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/addtodocommon")
public class TodoCmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Divider that is shown in place of the tips block when the title has no tip text.
     */
    private View mTvXLine;
    private TextView mStatus;
    /**
     * Action title from the Intent; it sets the heading, picks the tip text and decides which
     * submit call loadAllData makes.
     */
    private String titleName;
    private TextView mTvTitle;
    /**
     * Id of the to-do item, passed unchanged to whichever submit call loadAllData makes.
     */
    private String todoId;
    private ImageView backBtn;
    private TextView mTvSaveTodo;
    private LinearLayout mLLtips;
    private TextView mTvTips;
    private RecyclerView mRecycleView;

    //照片适配器
    private PicNewAdapter pAdapter;
    //存储选中的图片
    private List<LocalMedia> selectList;
    /**
     * Remote URLs to submit. It is rebuilt on each save from entries that were already uploaded
     * plus uploads that succeed in this round.
     */
    private List<UploadPicEntity> uploadList;
    /**
     * Counters for one save round, reset by picUploadAll; the round ends when successes plus
     * failures equal uploadCountAll.
     */
    private int uploadCountAll = 0;
    private int uploadSuccessCount = 0;
    private int uploadFailsCount = 0;
    //添加照片的链表
    private List<SafeFileEntity> picList;
    private EditText mEtReamrk;
    /**
     * Shows the current remark length as "n/500".
     */
    private TextView mTvNumber;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_todo_common;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown and sized only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        mTvTitle = findViewById(R.id.title_id);
        mTvSaveTodo = findViewById(R.id.savecommon_todo);
        mLLtips = findViewById(R.id.todo_com_tips);
        mTvTips = findViewById(R.id.tv_tips);
        mRecycleView = findViewById(R.id.com_todo_recycle);
        mEtReamrk = findViewById(R.id.todo_remark);
        mTvNumber = findViewById(R.id.remark_number);
        mTvXLine = findViewById(R.id.comline);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvSaveTodo.setOnClickListener(this);
        // A click on a photo opens the preview, and a click on the empty-path tile opens the
        // picker limited to the free slots.
        pAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //打开大图，首先所有的图片进行动画取消
                picAnimationStartAEnd(false);
                if (StringUtils.isNotBlank(picList.get(position).path)) {//查看大图
                    openImg(position);
                } else {//打开图片选择器
                    int nowchangnumber = getAddPicNum();
                    if (nowchangnumber > 0) {
                        openPhoto(nowchangnumber);
                    } else {
                        ToastUtil.show("最多只能选择五张");
                    }
                }
            }
        });
        pAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press turns on the delete animation for every photo. Returning true
                // consumes the long press, so no click follows it.
                picAnimationStartAEnd(true);
                return true;
            }
        });
        addTextChangedListener();
    }

    /**
     * 获取用户可添加图片的数量
     *
     * @return int 用户可添加图片的数量 范围是[0-5]
     */
    private int getAddPicNum() {
        List<SafeFileEntity> picList = this.picList;
        // Example: four photos, one of them with status 3, give 5 - 4 + 1 = 2 free slots; the
        // clamp below stops the result from going negative when more than five photos are present.
        int num = 5;//添加照片的最大数量

        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                if (StringUtils.isNotBlank(picList.get(i).path)) {
                    num--;
                    int uploadFileStatu = picList.get(i).uploadFileStatu;
                    // Failed uploads (2) are retried on save, so only status 3 gives its slot back.
                    if (uploadFileStatu == 3) {
                        num++;
                    }
                }
            }
        }

        if (num >= 0) {
            return num;
        } else {
            return 0;
        }
    }

    // 查看大图
    private void openImg(int position) {
        // Builds the photo paths in grid order, skipping the add tile, and finds where the clicked
        // photo sits among them.
        List<String> imgPathList = new ArrayList<>();
        SafeFileEntity clickFileEntity = picList.get(position);
        int openPosion = 0;
        int k = 0;

        for (int i = 0; i < picList.size(); i++) {
            SafeFileEntity fileEntity = picList.get(i);
            if (StringUtils.isNotBlank(fileEntity.path)) {
                k++;
                imgPathList.add(fileEntity.path);

                // 点击的照片路径和遍历的路径相同则选定打开的位移
                if (StringUtils.isNotBlank(clickFileEntity.path)) {
                    if (clickFileEntity.path.equals(fileEntity.path)) {
                        // k is already incremented at this point, so clicking the second photo
                        // passes 2. If two entries share a path, the last match wins.
                        openPosion = k;
                    }
                }
            }
        }
        SafeDataUtils.openImgBannerDialog2(this, imgPathList, openPosion);
    }

    //初如化图片动画
    public void picAnimationStartAEnd(boolean isAnimation) {
        // Only real photos get the flag, so the add tile is left untouched. The adapter is
        // refreshed only when at least one photo was changed.
        if (picList != null && picList.size() > 0) {
            int num = 0;
            if (picList != null && picList.size() > 0) {
                for (int i = 0; i < picList.size(); i++) {
                    SafeFileEntity fileEntity = picList.get(i);
                    if (StringUtils.isNotBlank(fileEntity.path)) {
                        fileEntity.isImgDelAnim = isAnimation;
                        num++;
                    }
                }
            }
            if (num > 0) {
                pAdapter.setList(picList);
                pAdapter.notifyDataSetChanged();
            }
        }
    }

    //文字的监听
    private void addTextChangedListener() {

        // Caps the remark at 500 characters by undoing any edit that would go past the limit.
        // Example: with 498 characters and a 5-character paste, beforeTextChanged saves the
        // replaced text (empty here) and onTextChanged records start 498 and count 5.
        // afterTextChanged then swaps those 5 characters back for the saved text, leaving 498.
        TextWatcher watcher = new TextWatcher() {
            CharSequence beforeSeq;
            int afterStart, afterCount;
            //限制输入的上限
            int limiteMax = 500;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text about to be replaced is saved only when the edit would push the length
                // past the limit.
                if (s.length() + after - count > limiteMax) {
                    beforeSeq = s.subSequence(start, start + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Records only growing edits that overflow. The corrective replace in
                // afterTextChanged shrinks the text, so it re-enters here without overwriting the
                // recorded range, and it refreshes the counter.
                if (count > before && s.length() > limiteMax) {
                    afterStart = start;
                    afterCount = count;
                    ToastUtil.showShort("已超过最大字数限制");
                }
                mTvNumber.setText(String.format("%s/" + limiteMax, s.length()));
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > limiteMax) {
                    try {
                        // Putting the saved text back over the inserted range restores the content
                        // from before the edit.
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {
                        //最后一个也无法删除的情况
                    }
                }
            }
        };
        mEtReamrk.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.savecommon_todo:
                // Reset on every save so that a retry rebuilds the URL list instead of adding to
                // the previous round's list.
                uploadList = new ArrayList<>();
                String remarkText = mEtReamrk.getText().toString();
                //非空判断
                if (StringUtils.isNotBlank(remarkText)) {
                    //上传数据
                    picUploadAll();
                } else {
                    ToastUtil.show("请先填写备注！");
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        //获取上个页面传递过来的数据
        if (getIntent() != null) {
            todoId = getIntent().getStringExtra("todoId");
            titleName = getIntent().getStringExtra("titleName");
            // The heading is the title followed by a fixed suffix. The tips block stays visible
            // only for the three titles that have tip text.
            mTvTitle.setText(titleName + "事项");
            mLLtips.setVisibility(View.VISIBLE);
            mTvXLine.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(titleName)) {
                if (titleName.equals("撤销")) {
                    mTvTips.setText("确认事项无需处理后可撤销，撤销后不可重启");
                } else if (titleName.equals("转交")) {
                    mTvTips.setText("转交后将由上一操作人员处理");
                } else if (titleName.equals("完成")) {
                    mTvTips.setText("确认事项已经处理完成后再次进行操作，完成后不可重启");
                } else {
                    mTvXLine.setVisibility(View.VISIBLE);
                    mLLtips.setVisibility(View.GONE);
                }
            } else {
                // finish() does not return from this method, so the grid below is still built.
                ToastUtil.show("请传入必要数据!");
                finish();
            }
        } else {
            ToastUtil.show("请传入必要数据!");
            finish();
        }
        //初始化界面
        pAdapter = new PicNewAdapter();
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecycleView.setAdapter(pAdapter);
        picList = new ArrayList<>();
        // This empty-path entry is the add tile, which the click listener and getAddPicNum tell
        // apart from real photos by its blank path.
        SafeFileEntity entity = new SafeFileEntity();
        entity.path = "";
        picList.add(entity);
        pAdapter.setList(picList);
        pAdapter.setNewData(picList);
    }

    @SuppressLint("WrongConstant")
    private void openPhoto(final int nowchangnumber) {
        // The picker opens only after both storage and camera permissions are granted; a denial
        // does nothing.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA") .callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Picks images only, compresses them (files under 100 KB are left as they are) and
                // allows at most nowchangnumber picks. The result comes back to onActivityResult
                // with request code 100.
                PictureSelector.create(TodoCmActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .compress(true)// 是否压缩
                                .synOrAsy(true)
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .maxSelectNum(nowchangnumber) // 可选择图片的数量
                                .forResult(100);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            }
        }).request();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result is treated as picker output.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    String cPath = selectList.get(i).getCompressPath();
                    SafeFileEntity fileEntity = new SafeFileEntity();
                    fileEntity.path = cPath;
                    // Inserting each pick at index 0 keeps the add tile last, and the picks end up
                    // in the reverse of their returned order.
                    picList.add(0,fileEntity);
                }
                pAdapter.setList(picList);
                pAdapter.setNewData(picList);
            }
        }
    }

    private void picUploadAll() {
        // The hud stays up until an upload failure or a submit callback dismisses it.
        if (hud != null) {
            hud.show();
        }
        uploadCountAll = 0;
        uploadSuccessCount = 0;
        uploadFailsCount = 0;
        //判断全部需要上传的图片数量
        for (int i = 0; i < picList.size(); i++) {
            SafeFileEntity fileEntity = picList.get(i);
            String filePath = fileEntity.path;

            //需要上传的图片数量
            if (StringUtils.isNotBlank(filePath) && (fileEntity.uploadFileStatu == 0 || fileEntity.uploadFileStatu == 2)
                    && !filePath.contains("http")) {
                uploadCountAll++;
                picuploadOnly(filePath, i);
            }
            //上次上传成功的直接添加入集合
            if (StringUtils.isNotBlank(filePath) && (fileEntity.uploadFileStatu == 1)) {
                UploadPicEntity uploadPicEntity = new UploadPicEntity();
                uploadPicEntity.url = filePath;
                uploadList.add(uploadPicEntity);
            }
        }
        if (uploadCountAll == 0) { //没有选照片或者照片全部上传成功过的直接进入下一步
            loadAllData();
        }
    }

    private void picuploadOnly(final String filePath, final int position) {
        // Decodes a sampled bitmap for 1080 by 1080 and rotates it by the angle readPictureDegree
        // reads from the file. It then writes the result to the cache as "SL_" plus the original
        // name and posts that copy as the multipart field "file".
        try {
            File file = new File(filePath);
            RequestParams params = new RequestParams();
            Bitmap imageBitmap = null;
            imageBitmap = ImageUtil.decodeSampledBitmapFromResource(filePath, 1080, 1080);
            Bitmap bitmap = ImageUtil.rotateBitmap(ImageUtil.readPictureDegree(filePath), imageBitmap);
            File compressFileData = new File(PathUtil.getCache(), "SL_" + file.getName());
            ImageUtil.saveBitmapToFile(bitmap, compressFileData.getPath());
            bitmap.recycle();
            params.put("file",compressFileData);
            // Uses port 80 for plain HTTP and 443 for HTTPS, adds the default headers and sets a
            // 120000 ms (two-minute) timeout.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            Hashtable<String, String> header = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : header.keySet()) {
                client.addHeader(key, header.get(key));
            }
            client.setTimeout(120000);
            client.post(AppManager.getInstance().getHost() + "v2/uploadFile", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is parsed as UpLoadImages JSON. A transport failure passes null
                    // instead, so both outcomes end in initPicAdapter.
                    String responseStr = new String(responseBody);
                    UpLoadImages safeUpLoadImages = JsonUtil.stringToObject(responseStr, UpLoadImages.class);
                    initPicAdapter(safeUpLoadImages, filePath, position);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    initPicAdapter(null, filePath, position);
                }
            });
        } catch (Exception e) {
            LogUtils.e("上传失败" + e);
            // Reported after picUploadAll has counted every upload.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initPicAdapter(null, filePath, position);
                }
            });
        }
    }

    /**
     * Records one upload result for the entry at index i, so picList must not be reordered while a
     * round runs. Code 0 counts as success: the entry's path becomes the server URL and its status
     * becomes 1. Any other code, or a null result, sets status 2 and keeps the local path, so the
     * next save retries the same file.
     */
    public void initPicAdapter(UpLoadImages safeUpLoadImages, String filePath, int i) {
        //单个图片上传完成
        int uploadStatus;
        if (safeUpLoadImages != null) {
            if (safeUpLoadImages.getCode() != 0) {
                uploadFailsCount++;
            }
            if (safeUpLoadImages.getCode() == 0) {
                //需要添加上传状态。上传成功的状态是1
                UploadPicEntity uploadPicEntity = new UploadPicEntity();
                uploadPicEntity.url = safeUpLoadImages.getUrl();
                uploadList.add(uploadPicEntity);
                filePath = safeUpLoadImages.getUrl();
                uploadSuccessCount++;
                uploadStatus = 1;
            } else {
                uploadStatus = 2;
            }
        } else {
            uploadFailsCount++;
            uploadStatus = 2;
        }
        picList.get(i).uploadFileStatu = uploadStatus;
        picList.get(i).path = filePath;
        pAdapter.setList(picList);
        pAdapter.setNewData(picList);
        pAdapter.notifyDataSetChanged();

        //全部上传完成
        if (uploadCountAll == (uploadFailsCount + uploadSuccessCount)) {
            LogUtils.e("上传完成");
            // The submit happens only when every photo in this round uploaded.
            if (uploadFailsCount == 0) {
                //提交数据，此处需要把数据反回给服务器
                loadAllData();
            } else {
                if (hud != null) {
                    hud.dismiss();
                }
                mTvSaveTodo.setEnabled(true);
                ToastUtil.show("上传图片失败，请重新上传");
            }
        } else {
            LogUtils.e("上传中");
        }
    }

    private void loadAllData() {
        String txtRemark = mEtReamrk.getText().toString();
        String imgUrls = "";
        // Joins the URLs with commas and no trailing comma, so a, b, c become "a,b,c". With no
        // photos, imgUrls stays "".
        StringBuffer buffer = new StringBuffer();
        if (uploadList != null && uploadList.size() > 0) {
            for (int i = 0; i < uploadList.size(); i++) {
                String imgName = uploadList.get(i).url;
                if (i == uploadList.size() - 1) {
                    buffer.append(imgName);
                } else {
                    buffer.append(imgName + ",");
                }
            }
            //上传图片的集合
            imgUrls = buffer.toString();
        }
        // Picks one of four endpoints by exact title, and any other title sends nothing. All four
        // observers behave the same way: code 200 ends with uploadSuccess, any other code shows
        // the server message, and the hud is dismissed after both a result and an error.
        if (titleName.equals("完成")) {
            //请求数据
            JKX_API.getInstance().todoComplete(todoId, txtRemark, imgUrls, new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HttpResult<Object> result) {
                    // A null result changes nothing on screen except dismissing the hud.
                    if (result != null) {
                        if (result.getCode() == 200) {
                            uploadSuccess();
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (titleName.equals("撤销")) {
            //请求数据
            JKX_API.getInstance().todoRepeal(todoId, txtRemark, imgUrls, new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HttpResult<Object> objectHttpResult) {
                    if (objectHttpResult != null) {
                        if (objectHttpResult.getCode() == 200) {
                            uploadSuccess();
                        } else {
                            ToastUtil.show(objectHttpResult.getMsg());
                        }
                    }
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (titleName.equals("转交")) {
            //请求数据
            JKX_API.getInstance().todoForward(todoId, txtRemark, imgUrls, new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HttpResult<Object> result) {
                    if (result != null) {
                        if (result.getCode() == 200) {
                            uploadSuccess();
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (titleName.equals("备注")) {
            //请求数据
            JKX_API.getInstance().todoRemark(todoId, txtRemark, imgUrls, new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HttpResult<Object> objectHttpResult) {
                    if (objectHttpResult != null) {
                        if (objectHttpResult.getCode() == 200) {
                            uploadSuccess();
                        } else {
                            ToastUtil.show(objectHttpResult.getMsg());
                        }
                    }
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void uploadSuccess() {
        //刷新事项数据
        EventBus.getDefault().post(new TodoDataEvent());
        ToastUtil.show("提交成功！");
        finish();
    }
}
