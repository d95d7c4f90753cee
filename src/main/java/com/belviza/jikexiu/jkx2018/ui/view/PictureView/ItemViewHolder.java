/*
 * Shows one cell of the picture upload grid: either an add placeholder when the model has no path,
 * or the loaded image with an audit status label, an optional swinging animation and a delete
 * icon. render cancels any pending failure reset and picks placeholder or image. It then passes a
 * status to setApproveStatus, which sets the label text, colors and alpha. renderUpLoadFail shows
 * a temporary red failure label and schedules its own reset on a Handler; the next render cancels
 * that reset and restores the white text color.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.view.anim.RotateAnimation;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.picture_upload_item_image)
    ImageView imageView;

    @BindView(R.id.picture_upload_item_overLay)
    ImageView overlay;

    @BindView(R.id.picture_upload_item_statusText)
    TextView   statusText;

    @BindView(R.id.picture_upload_item_del)
    ImageView imageViewDel;

    @BindView(R.id.picture_upload_item_round)
    ImageView mRoundImageView;

    private Context mContext;
    /**
     * Built in the constructor and started on imageView only for models flagged isAnim.
     */
    RotateAnimation animation ;
    /**
     * Non-null only between renderUpLoadFail and the next render, which takes that as the sign
     * that the red failure text must be undone.
     */
    private Handler mResetHandler;
    private Runnable mResetRunnable;



    public ItemViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        initAnimation();
    }

    /**
     * Linear speed, 200 ms per pass, repeated forever and reversed each pass, so the image swings
     * back and forth instead of jumping back to its start.
     */
    private void initAnimation() {
        animation = RotateAnimation.getCustomRotateAnim();
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * 上传失败之后需要显示上传失败
     */
    public void renderUpLoadFail(){
        statusText.setVisibility(View.VISIBLE);
        imageView.setAlpha(0.85f);
        statusText.setTextColor(Color.RED);
        statusText.setText("上传失败");
        statusText.setBackgroundResource(R.color.picture_trans_error);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setAlpha(0.72f);
        // The overlay is configured but stays hidden, as in every status branch.
        overlay.setVisibility(View.GONE);

        // The failure label stays up for 3.8 s and then resets, unless the holder is bound again
        // first. new Handler() uses the calling
        // thread's Looper, so this must be called from a Looper thread such as the main thread.
        if (mResetHandler != null)
            mResetHandler.removeCallbacks(mResetRunnable);
        mResetHandler = new Handler();
        mResetRunnable = new Runnable() {
            @Override
            public void run() {
                // Returns the cell to an unlabelled, fully opaque look; it runs only if no render
                // happens within the delay.
                statusText.setVisibility(View.GONE);
                imageView.setAlpha(1f);
                statusText.setTextColor(Color.WHITE);
                statusText.setText(null);
                statusText.setBackgroundResource(R.color.picture_trans_error);
                overlay.setBackgroundColor(Color.BLACK);
                overlay.setAlpha(0f);
                overlay.setVisibility(View.GONE);
            }
        };
        mResetHandler.postDelayed(mResetRunnable, 3800);
    }

    /**
     * imageModel must not be null. freeSlots only decides whether the add placeholder shows;
     * hasDel only reaches setApproveStatus for images with a non-blank path.
     */
    public void render(boolean hasDel, PictureImgsInfo.DataBean imageModel, int freeSlots ) {
        // White is restored here because renderUpLoadFail sets red and setApproveStatus never sets
        // the text color.
        if (mResetHandler != null) {
            mResetHandler.removeCallbacks(mResetRunnable);
            mResetHandler = null;
            statusText.setTextColor(Color.WHITE);
        }
        //绑定网络加载的图片或者是本地图片
        if(imageModel.path == null){

            mRoundImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            imageViewDel.setVisibility(View.GONE);
            // With freeSlots 0 the placeholder hides as well, so the placeholder, image and delete
            // icon are all hidden and the cell shows nothing.
            if(freeSlots > 0)
                mRoundImageView.setVisibility(View.VISIBLE);
            else
                mRoundImageView.setVisibility(View.GONE);
        }else{
            mRoundImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageViewDel.setVisibility(View.GONE);
            LoaderFactory.getLoader().loadNet(imageView, imageModel.path, new Options(R.drawable.icon_super_defict,R.drawable.icon_super_defict,Options.CACHE_ALL));
            // The animation and the delete icon appear together; otherwise clearAnimation stops
            // one left running from this holder's previous model.
            if(imageModel.isAnim){
                if(animation != null)
                    initAnimation();
                Log.e("ss","");
                imageViewDel.setVisibility(View.VISIBLE);
                imageView.startAnimation(animation);
            }
            else{
                imageViewDel.setVisibility(View.GONE);
                imageView.clearAnimation();
            }
        }


        // A status 2 image without an orderId is shown as status 4, the long-press-to-delete
        // state. A blank path also maps to 4 but without a URL, so no label shows. Example: status
        // 2 with a blank orderId gives case 4 and a visible label; status 2 with an orderId set
        // keeps the pending-review label.
        if(StringUtils.isNotBlank(imageModel.path)){
            if(imageModel.fileAuditStatus == 2 && StringUtils.isBlank(imageModel.orderId))
                setApproveStatus(4,hasDel,imageModel.path);//待填信息类型的在应该为可编辑状态
            else
                setApproveStatus(imageModel.fileAuditStatus, hasDel,imageModel.path);//已填信息的保持原状态
        }
        else
            setApproveStatus(4,false,null);


    }

    /**
     * 根据fileAuditStatus设置审核的状态(字和背景颜色etc)
     *
     * @param fileAuditStatus 0 不符合规范，1 符合规范，2 待审核，3 上传失败
     */
    void setApproveStatus(int fileAuditStatus, boolean hasDel,String imgUrl) {
        // Cases 0 and 3 show their label only when hasDel is true and otherwise hide it. Values
        // outside 0..4 change nothing; then the label and alpha keep whatever this recycled
        // holder showed before.
        switch (fileAuditStatus) {
            case 0:
                //不符合规范
                if(hasDel){
                    statusText.setVisibility(View.VISIBLE);
                    imageView.setAlpha(0.85f);
                    statusText.setBackgroundResource(R.color.picture_trans_error);
                    statusText.setText("不符合规范");
                    overlay.setBackgroundColor(Color.BLACK);
                    overlay.setAlpha(0.52f);
                    overlay.setVisibility(View.GONE);
                }
                else{
                    statusText.setVisibility(View.GONE);
                    imageView.setAlpha(1f);
                }
                break;
            // Unlike cases 0 and 3, this label shows whatever hasDel is; the overlay color comes
            // from resources through mContext.
            case 1:
                //符合规范
                statusText.setVisibility(View.VISIBLE);
                imageView.setAlpha(0.85f);
                statusText.setText("符合规范");
                statusText.setBackgroundResource(R.color.picture_trans_sure);
                overlay.setBackgroundColor(mContext.getResources().getColor(R.color.green_trans));
                overlay.setAlpha(0.52f);
                overlay.setVisibility(View.GONE);
                break;
            case 2:
                //待审核
                statusText.setVisibility(View.VISIBLE);
                imageView.setAlpha(1f);
                overlay.setBackgroundColor(Color.BLACK);
                statusText.setText("待审核");
                statusText.setBackgroundResource(R.color.picture_wait_sure);
                overlay.setAlpha(0.72f);
                overlay.setVisibility(View.GONE);
                break;
            case 3:
                //上传失败
                if(hasDel){
                    statusText.setVisibility(View.VISIBLE);
                    imageView.setAlpha(1f);
                    statusText.setText("上传失败");
                    statusText.setBackgroundResource(R.color.picture_trans_error);
                    overlay.setBackgroundColor(Color.BLACK);
                    overlay.setAlpha(0.72f);
                    overlay.setVisibility(View.GONE);
                }
                else{
                    statusText.setVisibility(View.GONE);
                    imageView.setAlpha(1f);
                }
                break;
            case 4:
                //待填信息类型 默认为不显示
                statusText.setVisibility(View.GONE);
                imageView.setAlpha(1f);
                overlay.setBackgroundColor(Color.BLACK);
                overlay.setAlpha(0.72f);
                overlay.setVisibility(View.GONE);
                // The label appears only with a URL; render passes null for blank paths, so the
                // add placeholder never gets a label.
                if(StringUtils.isNotBlank(imgUrl)){
                    statusText.setVisibility(View.VISIBLE);
                }
                else{
                    statusText.setVisibility(View.GONE);
                }
                statusText.setText("长按删除");
                statusText.setBackgroundResource(R.color.picture_wait_sure);
                break;
        }
    }
}
