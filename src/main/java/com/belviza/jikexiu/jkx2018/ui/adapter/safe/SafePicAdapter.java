/*
 * Lists photo-upload rules, each with a title, a description, optional sample images, a minimum
 * count and a nested four-column grid of that rule's files drawn by SafePicShowAdapter. Tapping a
 * filled cell previews all filled paths starting at the tapped one, or shows a toast when previews
 * are turned off. Tapping an empty cell works out how many more photos may be chosen, requests
 * storage and camera permission, and opens the gallery with request code position + 100 so the
 * host can route the result back. setActivity must be called first, since both the preview and the
 * picker use that activity. Long presses on grid cells go to the OnItemLong listener.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.safe;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

public class SafePicAdapter extends BaseQuickAdapter<SafeEntity.RulesBean, BaseViewHolder> {
    public SafePicAdapter() {
        super(R.layout.adapter_safe_pic);
    }

    private OnItemLong onItemLong;
    private OnItemClick onClick;
    private BaseActivity activity;// 图片预览Safe

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * When true, tapping a filled cell opens the preview; when false, it shows a toast instead.
     */
    private boolean isNeedUpload = true;

    /**
     * 设置已选图片是否支持放大预览
     *
     * @param needUpload
     */
    public void setNeedUpload(boolean needUpload) {
        isNeedUpload = needUpload;
    }

    private List<SafeEntity.RulesBean> rulesList = null;

    /**
     * Keeps the list reference and hands the same list to the adapter as its data.
     */
    public void setRulesList(List<SafeEntity.RulesBean> rulesList) {
        this.rulesList = rulesList;
        setNewData(rulesList);
        notifyDataSetChanged();
    }

    public void setOnItemLong(OnItemLong onItemLong) {
        this.onItemLong = onItemLong;
    }

    public void setOnAddClick(OnItemClick onClick) {
        this.onClick = onClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SafeEntity.RulesBean item) {
        TextView titleStr = helper.getView(R.id.safe_header_title);
        TextView minStr = helper.getView(R.id.safe_header_min);
        TextView demo = helper.getView(R.id.safe_header_demo);
        TextView message = helper.getView(R.id.safe_header_message);

        titleStr.setText(StringUtils.valueOf(item.title));
        // The description row appears only when ruleDesc is not blank.
        if (StringUtils.isNotBlank(StringUtils.valueOf(item.ruleDesc))) {
            message.setVisibility(View.VISIBLE);
            message.setText(StringUtils.valueOf(item.ruleDesc));//规约
        } else {
            message.setVisibility(View.GONE);
        }
        // The sample link is hidden by default and gets a click listener only when sample images
        // exist; the preview opens at index 1, matching the 1-based index used for the file
        // preview.
        demo.setVisibility(View.GONE);
        if (item.exampleImages != null && item.exampleImages.size() > 0) {
            demo.setVisibility(View.VISIBLE);
            demo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("aaaa");
                    SafeDataUtils.openImgBannerDialog2(activity, item.exampleImages, 1);
                }
            });
        }

        int minInt = item.min;
        String prompt = "";
        // A minimum of 0 or less gives no prompt; a minimum of 3 gives "【至少3张】".
        if (minInt > 0) {
            prompt = "【至少" + minInt + "张】";
        }
        minStr.setText(prompt);
        minStr.setTextColor(mContext.getResources().getColor(R.color.blacks));
        initPicAdater(helper, item);
    }

    /**
     * 上传图片啊
     *
     * @param helper
     * @param item
     */
    private void initPicAdater(BaseViewHolder helper, final SafeEntity.RulesBean item) {
        // A fresh grid adapter is built on every bind. setList and setNewData both receive
        // item.fileList, so a delete in the grid removes the file from the rule's own list.
        final RecyclerView recyclerView = helper.getView(R.id.pic_recycleview);
        final SafePicShowAdapter adapter = new SafePicShowAdapter();
        adapter.setList(item.fileList);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.fileList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final List<SafeFileEntity> mData = adapter.getData();
                final SafeFileEntity resClickItem = mData.get(position);

                int minNum = item.min;
                int collectNum = 0;//已有图片数量
                int clickIndex = 0;//点击图片在预览列表中的序号（从1开始）
                int failedNum = 0;//上传失败或不符规范的图片数量
                List<String> pathList = new ArrayList<>();
                // Only cells with a non-blank path count. clickIndex is the tapped file's 1-based
                // place among them: for paths [a, "", b], tapping b gives pathList [a, b] and
                // clickIndex 2. The match is by path, so if two cells share a path the later one
                // wins.
                for (SafeFileEntity mfile : mData) {
                    String path = mfile.path;
                    if (StringUtils.isNotBlank(path)) {
                        pathList.add(path);
                        collectNum++;
                        if (resClickItem.path.equals(mfile.path)) {
                            clickIndex = collectNum;
                        }
                        int uploadFileStatu = mfile.uploadFileStatu;
                        // Status 2 and status 3 both count as failed and raise the selection limit
                        // below.
                        if (uploadFileStatu == 3 || uploadFileStatu == 2) {
                            failedNum++;
                        }
                    }
                }

                if (StringUtils.isNotBlank(resClickItem.path)) {
                    //打开预览图
                    if (isNeedUpload) {
                        SafeDataUtils.openImgBannerDialog2(activity, pathList, clickIndex);
                    } else {
                        ToastUtil.show("已上传的图片不支持放大查看");
                    }

                } else {
                    //添加图片
                    int photoNum = minNum + 6;
                    if (minNum > 0) {
                        photoNum = minNum + 5 + failedNum;
                    }
                    int nowchangnumber = photoNum - mData.size() + 1;
                    if (nowchangnumber > 0) {
                        openPhoto(nowchangnumber, resClickItem.poisition);
                    } else {
                        ToastUtil.show("超出最大选择数量");
                    }
                    // The add callback fires after every tap on an empty cell, whether or not the
                    // picker was opened.
                    if (onClick != null) {
                        onClick.onClick();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The nested grid's adapter, view and position are passed straight through.
                if (onItemLong != null) {
                    onItemLong.onItemClick(adapter, view, position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }


    /**
     * 申请权限后打开相册选择图片
     */
    @SuppressLint("WrongConstant")
    private void openPhoto(final int nowchangnumber, final int position) {
        // If permission is denied nothing happens. When it is granted, the gallery shows images
        // only, compresses them, and caps the selection at nowchangnumber. The request code is the
        // cell's poisition plus 100, e.g. 2 gives 102.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofImage())
                                .compress(true)
                                .synOrAsy(true)
                                .minimumCompressSize(100)
                                .maxSelectNum(nowchangnumber)
                                .forResult(position + 100);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                }).request();
    }

    /**
     * Receives long presses on the nested grid's cells.
     */
    public interface OnItemLong {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Notified after a tap on an empty add cell.
     */
    public interface OnItemClick {
        void onClick();
    }
}
