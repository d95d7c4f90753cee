/*
 * Binds the cells of the footer's nested grid: each cell shows an add placeholder or the loaded
 * image, with a label only for audit status 0 or 3. BaseQuickAdapter inflates
 * picture_upload_section_item for each cell and calls convert for each item. Unlike
 * ItemViewHolder, it never shows the delete icon or starts an animation.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;

public class PicTureAdapter extends BaseQuickAdapter<PictureImgsInfo.DataBean,BaseViewHolder> {


    /**
     * A null list is accepted, as the annotation allows; FooterViewHolder passes its list through
     * unchanged.
     */
    public PicTureAdapter(@Nullable ArrayList<PictureImgsInfo.DataBean> data) {
        super(R.layout.picture_upload_section_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureImgsInfo.DataBean item) {
        ImageView image = (ImageView) helper.getView(R.id.picture_upload_item_image);
        ImageView overlay = (ImageView) helper.getView(R.id.picture_upload_item_overLay);
        TextView statusText = (TextView) helper.getView(R.id.picture_upload_item_statusText);
        ImageView imageViewDel = (ImageView) helper.getView(R.id.picture_upload_item_del);

        ImageView mRoundImageView = (ImageView) helper.getView(R.id.picture_upload_item_round);

        //绑定网络加载的图片或者是本地图片
        if(item == null || item.path == null){
            // A null item or a null path shows the add placeholder; a non-null path, even an empty
            // one, goes to the loader.
            mRoundImageView.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            imageViewDel.setVisibility(View.GONE);
        }else{
            mRoundImageView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            imageViewDel.setVisibility(View.GONE);
            LoaderFactory.getLoader().loadNet(image, item.path, new Options(R.drawable.icon_super_defict,R.drawable.icon_super_defict,Options.CACHE_ALL));
        }
        // Each branch sets the label and alpha because cells are recycled and would otherwise keep
        // a previous item's look.
        if(item== null){
            statusText.setVisibility(View.GONE);
            image.setAlpha(1f);
            overlay.setBackgroundColor(Color.BLACK);
            overlay.setAlpha(0.72f);
            overlay.setVisibility(View.GONE);
        }
        else if(item.fileAuditStatus == 0 ){
                    //不符合规范
                    statusText.setVisibility(View.VISIBLE);
                    image.setAlpha(0.85f);
                    statusText.setText("不符合规范");
                    overlay.setBackgroundColor(Color.BLACK);
                    statusText.setBackgroundResource(R.color.picture_trans_error);
                    overlay.setAlpha(0.52f);
                    overlay.setVisibility(View.GONE);
        }else if(item.fileAuditStatus== 3 ){
            //上传失败
            statusText.setVisibility(View.VISIBLE);
            image.setAlpha(1f);
            statusText.setBackgroundResource(R.color.picture_trans_error);
            statusText.setText("上传失败");
            overlay.setBackgroundColor(Color.BLACK);
            overlay.setAlpha(0.72f);
            overlay.setVisibility(View.GONE);
        }else{
            // Status 1, status 2 and any other value hide the label; its text keeps its last value
            // while hidden, and the overlay is left untouched.
            statusText.setVisibility(View.GONE);
            image.setAlpha(1f);
        }
    }
}
