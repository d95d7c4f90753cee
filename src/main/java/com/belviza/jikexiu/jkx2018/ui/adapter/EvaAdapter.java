package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.belviza.jikexiu.jkx2018.ui.model.AppraiseListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Customer-evaluation list: one row per evaluated order, inflated from the given layout.
 */
public class EvaAdapter extends BaseQuickAdapter<AppraiseListBean.DataBean.OrderListBean, BaseViewHolder> {

    public EvaAdapter(int layoutResId, @Nullable List<AppraiseListBean.DataBean.OrderListBean> data, Context context) {
        super(layoutResId, data);
    }

    /**
     * The evaluated order holds no fields to show, so a row stays as its layout draws it.
     */
    @Override
    protected void convert(BaseViewHolder helper, AppraiseListBean.DataBean.OrderListBean item) {
    }
}
