/*
 * Shows a list of image addresses, loading each string into its row's ImageView through Glide with
 * the adapter's context.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.approve;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jikexiu.android.engineer.R;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PicAdapter() {
        super(R.layout.pic_adapter);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img);
        Glide.with(mContext).load(item).into(imageView);
    }
}
