/*
 * Fills a section header with the title and a minimum-count hint, the rule text, and a sample
 * button. render counts the section's images by audit status, builds the hint from the minimum and
 * those counts, and sets the texts. The sample button is shown, and opens a dialog, only when the
 * section has example images.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.picture_upload_header_title)
    TextView titel;

    @BindView(R.id.picture_upload_header_message)
    TextView message;

    @BindView(R.id.picture_upload_header_demo)
    TextView demo;


    @BindView(R.id.picture_upload_header_sepL)
    View sepL;

    private Context mContext;

    public HeaderViewHolder(View itemView , Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this,itemView);
    }

    /**
     * pTempModel must not be null, since its fields are read directly.
     */
    public void render(List<PictureUpLoad.DataBean> mListData,final PictureUpLoad.DataBean pTempModel){
        if(mListData != null && mListData.size() > 0){
            for (PictureUpLoad.DataBean mData: mListData) {
                if(mData.imgInfoModels != null && mData.imgInfoModels.size() > 0){
                    for(PictureImgsInfo.DataBean mDataBean : mData.imgInfoModels){

                        if(StringUtils.isNotBlank(mDataBean.orderId)){
                            break;
                        }
                    }
                }
            }
        }

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between sections with and without examples.
        if(pTempModel.exampleImgs != null){
            if(pTempModel.exampleImgs.size() > 0){
                demo.setVisibility(View.VISIBLE);
            }
            else{
                demo.setVisibility(View.INVISIBLE);
            }
        }
        else{
            demo.setVisibility(View.INVISIBLE);
        }



        ArrayList<PictureImgsInfo.DataBean> mList = pTempModel.imgInfoModels;
        //标题文字
        String sTitle;
        //已经上传成功的图片
        int passCount = 0;
        //不符合规范的图片
        int waitCommit = 0;
        //所有上传的图片
        int uploadedCount = 0;
        //已上传并已填信息的图片
        int incompleteCount = 0;
        if (mList != null && mList.size() > 0) {

            // passCount counts status 1, waitCommit status 0, and incompleteCount status 2 images
            // that already have an orderId; uploadedCount counts non-blank paths.
            for (PictureImgsInfo.DataBean mData : mList) {
                if(mData.fileAuditStatus == 1)
                    passCount++;

                if(mData.fileAuditStatus == 0 )
                    waitCommit++;

                if(StringUtils.isNotBlank(mData.path))
                    uploadedCount++;

                if(mData.fileAuditStatus == 2 && StringUtils.isNotBlank(mData.orderId)){
                    incompleteCount++;
                }


            }
        }

        // Goes negative once more images have passed than the minimum; only its sign picks the
        // hint below.
        int needUploadCount = pTempModel.min - passCount;

        // Example with min 3 and one passed image: needUploadCount is 2 and nothing is incomplete,
        // so the title becomes the section title plus 【至少3张，还需上传2张】. With no passed or status 0
        // images, or with any incomplete image, the hint stops after 【至少3张】. With needUploadCount
        // 0 or less it ends in ,无需再上传. A min of 0 or less shows the plain title.
        if(pTempModel.min > 0){
            String mStartWithSepl = "，";
            if(needUploadCount > 0){
                if((waitCommit + passCount) == 0){
                    mStartWithSepl = "";
                }
                else{
                    if(incompleteCount > 0){
                        mStartWithSepl = "";
                    }
                else{
                        mStartWithSepl += "还需上传" + needUploadCount + "张";}
                }

            }
            else {
                    mStartWithSepl = ",无需再上传";
            }

                sTitle = pTempModel.title + " 【至少"+pTempModel.min+"张" + mStartWithSepl + "】";
        }
        else
            sTitle = ""+pTempModel.title;
        if(StringUtils.isNotBlank(sTitle)){
            if(sTitle.contains("可不传")){

            }
        }

        titel.setText(sTitle);
        //头部的注释信息
        if(pTempModel.ruleDesc != null && !pTempModel.ruleDesc.isEmpty()){
            message.setText(pTempModel.ruleDesc);
        }
        else{
            // Cleared when ruleDesc is null or empty, so a recycled holder does not keep the
            // previous section's rule text.
            message.setText("");
        }

        demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time, since the listener reads the model only when tapped.
                if(pTempModel.exampleImgs != null && pTempModel.exampleImgs.size() > 0){
                    SafeDataUtils.openImgBannerDialog3(mContext,pTempModel.exampleImgs, 1);
                }



            }
        });


    }


}
