/*
 * Draws one cell of a photo grid. A cell with a path shows the image with a coloured label taken
 * from uploadFileStatu, and a cell with a blank path shows only the add placeholder. Local images
 * flagged isImgDelAnim get a delete button that removes the entity from the list passed to setList
 * and then refreshes the grid. SafePicAdapter passes that same list as the displayed data, so a
 * removal also shortens what the grid shows.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.safe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class SafePicShowAdapter extends BaseQuickAdapter<SafeFileEntity, BaseViewHolder> {
    /**
     * The list the delete button removes from.
     */
    private List<SafeFileEntity> list;

    public SafePicShowAdapter() {
        super(R.layout.adapter_safe_pic_file);
    }

    public void setList(List<SafeFileEntity> list) {
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SafeFileEntity item) {
        //图片
        ImageView pictureView = helper.getView(R.id.picture_image);
        ImageView picture_overLay = helper.getView(R.id.picture_overLay);
        final TextView statusText = helper.getView(R.id.picture_statusText);
        final ImageView imageViewDel = helper.getView(R.id.picture_del);
        ImageView imageViewRound = helper.getView(R.id.picture_round);
        // The image and delete button are hidden first, so a reused cell starts without them.
        pictureView.setVisibility(View.GONE);
        imageViewDel.setVisibility(View.GONE);
        //验证图片啊显示状态
        if (StringUtils.isNotBlank(item.path)) {
            int status = item.uploadFileStatu;
            String txtStatu = "";
            // Gray stays for status 0, status 4 and any unlisted value; a value outside 0 to 5
            // also leaves the label text empty.
            int colors = R.color.gray;
            //图片状态 uploadFileStatu	0未上传 1已上传 2上传失败 3不符规范 4待审核 5符合规范
            if (status == 0) {
                //未上传
                txtStatu = "未上传";
            } else if (status == 1) {
                //已上传
                txtStatu = "已上传";
                colors = R.color.picture_trans_sure;
            } else if (status == 2) {
                //上传失败
                txtStatu = "上传失败";
                colors = R.color.picture_trans_error;
            } else if (status == 3) {
                //不符规范
                txtStatu = "不符规范";
                colors = R.color.picture_trans_error;
            } else if (status == 4) {
                //待审核
                txtStatu = "待审核";
            } else if (status == 5) {
                //符合规范
                txtStatu = "符合规范";
                colors = R.color.picture_trans_sure;
            }
            statusText.setBackgroundResource(colors);
            statusText.setText((txtStatu));
            statusText.setVisibility(View.VISIBLE);
            LoaderFactory.getLoader().loadNet(pictureView, item.path, new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL));
            pictureView.setVisibility(View.VISIBLE);
            imageViewRound.setVisibility(View.GONE);
            //本地图片可删除
            if (item.isImgDelAnim && !item.path.contains("http")) {
                imageViewDel.setVisibility(View.VISIBLE);
                imageViewDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusText.setVisibility(View.GONE);
                        imageViewDel.setVisibility(View.GONE);
                        // Removes the entity by object equality, then redraws the whole grid.
                        list.remove(item);
                        notifyDataSetChanged();
                    }
                });
            } else {
                imageViewDel.setVisibility(View.GONE);
            }
        } else {
            imageViewDel.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            imageViewRound.setVisibility(View.VISIBLE);
        }
    }
}
