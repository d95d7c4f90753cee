/*
 * Binds each SafeFileEntity into a picture cell. An entry with a path shows its image through the
 * shared loader, an upload-status label coloured by uploadFileStatu, and a delete button when
 * allowed. An entry without a path shows only the round placeholder view. A delete removes the
 * entity from the list given to setList and redraws every row, so setList has to be called before
 * any delete button can be tapped.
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

public class PicNewAdapter extends BaseQuickAdapter<SafeFileEntity, BaseViewHolder> {

    /**
     * Target of deletions, set only through setList and separate from the base adapter's own data
     * setter; null until setList is called.
     */
    private List<SafeFileEntity> list;

    public void setList(List<SafeFileEntity> mList) {
        list = mList;
    }

    public PicNewAdapter() {
        super(R.layout.adapter_pic_new);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SafeFileEntity item) {
        final ImageView imageView = helper.getView(R.id.picture_image);
        ImageView imageViewStatus = helper.getView(R.id.picture_overLay);
        final TextView statusText = helper.getView(R.id.picture_statusText);
        final ImageView imageViewDel = helper.getView(R.id.picture_del);
        final ImageView imageViewRound = helper.getView(R.id.picture_round);

        // Cells are recycled, so the image and delete button are hidden first and shown again only
        // by the branch that needs them.
        imageView.setVisibility(View.GONE);

        imageViewDel.setVisibility(View.GONE);

        if (StringUtils.isNotBlank(item.path)) {
            String status = "";
            int bgStatus = R.color.gray;
            // Codes 0 and 4 keep the gray background. A code outside 0–5 leaves status empty,
            // which hides the label below; for example uploadFileStatu 7 matches no case, status
            // stays "", and the label is hidden.
            switch (item.uploadFileStatu) {
                case 0:
                    status = "未上传";
                    break;
                case 1:
                    status = "已上传";
                    bgStatus = R.color.picture_trans_sure;
                    break;
                case 2:
                    status = "上传失败";
                    bgStatus = R.color.picture_trans_error;
                    break;
                case 3:
                    status = "不符规范";
                    bgStatus = R.color.picture_trans_error;
                    break;
                case 4:
                    status = "待审核";
                    break;
                case 5:
                    status = "符合规范";

                    bgStatus = R.color.picture_trans_sure;
                    break;
            }

            statusText.setBackgroundResource(bgStatus);
            statusText.setText(status);
            statusText.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(status)) {
                statusText.setVisibility(View.GONE);
            }

            // The same drawable serves as placeholder and as error image, and the request uses the
            // loader's full caching option.
            LoaderFactory
                    .getLoader()
                    .loadNet(
                            imageView,
                            item.path,
                            new Options(R.drawable.icon_super_defict,
                                    R.drawable.icon_super_defict,
                                    Options.CACHE_ALL));
            imageView.setVisibility(View.VISIBLE);

            imageViewRound.setVisibility(View.GONE);

            // Only local (not yet uploaded) pictures can be deleted
            if (item.isImgDelAnim && !item.path.contains("http")) {
                imageViewDel.setVisibility(View.VISIBLE);
                imageViewDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        statusText.setVisibility(View.GONE);
                        imageViewDel.setVisibility(View.GONE);
                        // Removal goes by the entity's equals, and notifyDataSetChanged rebinds
                        // every row rather than animating the single removal.
                        list.remove(item);
                        PicNewAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                imageViewDel.setVisibility(View.GONE);
            }
        } else {

            // Empty path: status and delete are hidden and the round view stands in for the
            // picture.
            imageViewDel.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);

            imageViewRound.setVisibility(View.VISIBLE);
        }
    }

}
