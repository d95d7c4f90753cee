/*
 * Shows the photo list of VideoRemarkActivity. An entity with type true is an add tile, and every
 * other entity is an image loaded from its path with a status label. A long press puts all image
 * entries into delete mode: their delete buttons show, a shared wobble animation starts on each,
 * and the activity is told to show its cancel control. Tapping the add tile leaves delete mode,
 * checks the camera and storage permissions and opens a gallery picker capped at three images in
 * total. Tapping an image opens a full viewer over all images.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.activity.PicPigActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.VideoRemarkActivity;
import com.belviza.jikexiu.jkx2018.ui.model.RemarkEntity;
import com.belviza.jikexiu.jkx2018.ui.view.anim.RotateAnimation;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

public class RemarkAdapter extends BaseQuickAdapter<RemarkEntity,BaseViewHolder> {

    /**
     * One animation object is built in the constructor and started on every image that is in
     * delete mode.
     */
    private RotateAnimation animation;
    private VideoRemarkActivity activity;

    public RemarkAdapter(VideoRemarkActivity activity) {
        super(R.layout.adapter_remark_videro);
        this.activity = activity;
        initAnimation();
    }

    private void initAnimation() {
        animation= RotateAnimation.getCustomRotateAnim();
        animation.setInterpolator(new LinearInterpolator());
        // Each 200 ms swing reverses and repeats without end, so the image rocks back and forth
        // until the animation is cleared.
        animation.setDuration(200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }


    @Override
    protected void convert(BaseViewHolder helper, final RemarkEntity item) {
        ImageView mImg = helper.getView(R.id.adapter_remark_img);
        ImageView mDel = helper.getView(R.id.adapter_remark_del);
        TextView mText = helper.getView(R.id.adapter_remark_statusText);

        // The add tile keeps a fixed icon and no delete button, and its status text is not set.
        if (item.type) {
            mImg.setImageResource(R.drawable.icon_pic_new_add);
            mDel.setVisibility(View.GONE);
        }else{
            LoaderFactory.getLoader().loadNet(mImg, item.path, new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL));
            // Images in delete mode show the delete button and run the animation. The others clear
            // it, so a recycled view stops moving.
            if (item.isAnima) {
                if (animation != null) {
                    initAnimation();
                }
                Log.e("ss", "");
                mDel.setVisibility(View.VISIBLE);
                mImg.startAnimation(animation);
            }else{
                mDel.setVisibility(View.GONE);
                mImg.clearAnimation();
            }

            String name = item.statuName;
            mText.setText(StringUtils.valueOf(name));
        }

        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type) {
                    // Delete mode is turned off and the activity's cancel control is hidden before
                    // the picker opens.
                    activity.viewCancelAnimation(View.GONE);
                    initAnima(false);
                    openCamera();
                }else{
                    openPicPig(helper);
                }
            }
        });

        mImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click handler does not also run.
                // Delete mode is entered only when this entry is not already in it.
                if (!item.isAnima) {
                    initAnima(true);
                    activity.viewCancelAnimation(View.VISIBLE);
                }
                return true;
            }

        });

        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no image is left after the removal, the activity's cancel control is
                // hidden.
                if (mData != null && mData.size() > 0) {
                    // For [add, A] the size is 2 and entry 0 is the add tile, so deleting A hides
                    // the control. For [add, A, B] the control stays.
                    if (mData.size() == 1 || (mData.size() == 2 && mData.get(0).type)) {
                        activity.viewCancelAnimation(View.GONE);
                    }
                    mData.remove(item);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void openPicPig(BaseViewHolder helper) {
        // Entry 0 is skipped as the add tile, so the array has size minus one slots and the viewer
        // position is the adapter position minus one. For example, with [add, A, B], tapping B at
        // position 2 opens [A, B] at index 1.
        if (mData != null && mData.size() > 1) {
            String[] imageUrls = new String[mData.size() - 1];
            for (int i = 1; i < mData.size(); i++) {
                RemarkEntity remarkEntity = mData.get(i);
                if (!remarkEntity.type) {
                    imageUrls[i-1] = remarkEntity.path;
                }
            }

            Intent intent = new Intent(mContext, PicPigActivity.class);
            intent.putExtra("imageUrl", imageUrls);
            intent.putExtra("position", helper.getAdapterPosition() - 1);
            intent.putExtra("del", false);
            mContext.startActivity(intent);
        }
    }


    /**
     * The flag is set on every image entry and the whole list is redrawn, so convert starts or
     * clears each animation.
     */
    private void initAnima(boolean deleteMode) {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                RemarkEntity remarkEntity = mData.get(i);
                if (!remarkEntity.type) {
                    remarkEntity.isAnima = deleteMode;
                }
            }

            notifyDataSetChanged();
        }
    }

    private void openCamera() {
        // The camera permission is checked before storage. Each missing permission shows a dialog
        // whose positive button opens the app's settings page, and the picker opens only when both
        // permissions are granted.
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("请开启相机权限")
                    .positiveText("去设置")
                    .positiveColor(Color.parseColor("#FF5D22"))
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                PermissionUtils.launchAppDetailsSettings();
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        } else if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("请开启SD卡权限")
                    .positiveText("去设置")
                    .positiveColor(Color.parseColor("#FF5D22"))
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                PermissionUtils.launchAppDetailsSettings();
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }else{
            // the first entry is the "add" placeholder, the rest are chosen images
            int max = 3;
            if (mData != null && mData.size() > 0) {
                // With one add tile plus n images, max is 3 − n. So [add, A] allows 2 more picks,
                // while [add, A, B, C] gives 0 and shows the limit toast instead. An empty list
                // keeps 3.
                max = max - (mData.size() - 1);
            }

            if (max > 0) {
                // The picker reports its selection to the activity under request code 9.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(max)
                        .forResult(9);
            }else{
                ToastUtil.show("最多只能选择三张图片");
            }
        }
    }
}
