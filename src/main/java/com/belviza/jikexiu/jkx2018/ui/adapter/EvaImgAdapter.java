/*
 * Shows a list of strings as image rows. BaseQuickAdapter inflates the layout given to the
 * constructor for each row, and convert loads a network image into that row's iv_eva_item view
 * through the loader that LoaderFactory supplies.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class EvaImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * layoutResId must contain an ImageView with id iv_eva_item, because convert looks that view
     * up in every row.
     */
    public EvaImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView mImageView=helper.getView(R.id.iv_eva_item);
        LoaderFactory.getLoader().loadNet(mImageView,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1535359652425&di=7ddc1b95155c44e4913855535734bbba&imgtype=0&src=http%3A%2F%2Fimg.hznzcn.com%2Fimages%2Fgoods_new%2F20180702%2F20180702114147158.jpg");
    }
}
