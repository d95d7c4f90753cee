/*
 * Shows a list of items fetched from the server for a chosen item group, device, brand and search
 * keyword, and opens a tapped item's redirect URL in JsWebActivity. getInstance stores an order id
 * that is later appended to those URLs. initView builds the RecyclerView, adapter and skeleton
 * screen. setLoadData replaces the filters and calls loadData, which shows the skeleton, clears
 * the list and queries JKX_API. The response replaces the list field, and initNullData then hides
 * the skeleton and switches between the list and an empty-state panel whose text depends on
 * whether a keyword is set.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekFragAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekItemEntity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 极客-配件 片段简单版本实例
 */
public class GeekCFragment extends BaseFragment {

    /**
     * Set only through getInstance. When it is not blank, it is added as an orderId query
     * parameter to each URL opened from the list.
     */
    private String mOrderId;

    public static GeekCFragment getInstance(String orderId) {
        GeekCFragment fragment = new GeekCFragment();
        fragment.mOrderId = orderId;
        return fragment;
    }

    private RecyclerView mGeekFrRcy;

    //列表绑定适配器
    private GeekFragAdapter mAdapter;
    //列表骨架屏加载器
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Rows shown by the adapter. initView creates it empty, and a successful response replaces it
     * with the server's list. An empty or unsuccessful response sets it to null, which
     * initNullData treats the same as an empty list.
     */
    private List<GeekItemEntity.DataBean.ListBean> list = null;

    /**
     * Stays 0 until setLoadData is called; the string filters start as empty strings.
     */
    private int itemGroupId;//物品组id 待加载
    private String itemName = "";//物品组名称
    private String deviceId = "";//手机id 待加载
    private String itemBrandId = "";//手机品牌id 待加载
    private String mSearch = "";//关键词 待加载

    //空数据展示
    private LinearLayout mLlNullData;
    private TextView mTvNoData;
    private TextView mTvNoSearch;

    /**
     * 重新设置加载条件
     * @param mItemGroupId 物品组id
     * @param mDeviceId 手机id
     * @param mItemBrandId 品牌id
     * @param mSearch 关键词
     */
    public void setLoadData(int mItemGroupId, String mDeviceId, String mItemBrandId, String mSearch) {
        // All four filters are overwritten together and a reload starts at once, so each call
        // sends a new request. itemName is not changed here.
        this.itemGroupId = mItemGroupId;
        this.deviceId = mDeviceId;
        this.itemBrandId = mItemBrandId;
        this.mSearch = mSearch;
        loadData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_geek_simple;
    }

    @Override
    public void initView() {
        super.initView();
        list = new ArrayList<>();
        mGeekFrRcy = mView.findViewById(R.id.geek_fragment_recycle);
        mLlNullData = mView.findViewById(R.id.null_data);
        mTvNoData = mView.findViewById(R.id.null_tips);
        mTvNoSearch = mView.findViewById(R.id.null_no_search);
        //列表绑定
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mGeekFrRcy.setLayoutManager(linearLayoutManager);
        mAdapter = new GeekFragAdapter();
        mGeekFrRcy.setAdapter(mAdapter);
        // The skeleton bound next wraps the RecyclerView with this same adapter and shows
        // item_skeleton_news placeholder rows until initNullData hides it.
        mAdapter.setNewData(list);
        //骨架屏赋予
        skeletonScreen = Skeleton.bind(mGeekFrRcy)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_news)
                .show();
    }

    //设置事件监听
    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Reads the row from the adapter's current data rather than from the list
                    // field. Any exception, such as a failed cast or an out-of-range position, is
                    // printed and the tap is ignored.
                    GeekItemEntity.DataBean.ListBean mData = (GeekItemEntity.DataBean.ListBean)adapter.getData().get(position);
                    if (mData != null) {
                        // Rows without a redirect URL do nothing when tapped.
                        if (StringUtils.isNotBlank(mData.redirectUrl)) {
                            Intent intent = new Intent(mContext, JsWebActivity.class);
                            String mUrl = mData.redirectUrl;
                            if (StringUtils.isNotBlank(mOrderId)) {
                                // Picks the separator from whether a query string already exists.
                                // Example: with order id 7, "page" becomes "page?orderId=7" and
                                // "page?a=1" becomes "page?a=1&orderId=7".
                                if (!mUrl.contains("?")) {
                                    mUrl = mUrl + "?orderId=" + mOrderId;
                                } else {
                                    mUrl = mUrl + "&orderId=" + mOrderId;
                                }
                            }
                            // JsWebActivity receives the URL, an empty title and the head flag as
                            // the string "true".
                            intent.putExtra("url", mUrl);
                            intent.putExtra("title", "");
                            intent.putExtra("head", "true");
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

             }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 加载列表数据
     */
    public void loadData() {
        try {
            // The skeleton is shown again on every reload. The activity starts the first load
            // only once the pager has made this page, so initView has run.
            skeletonScreen.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empties the current rows in place before the request is sent; list may already be null
        // after an earlier empty response.
        if (list != null)
            list.clear();
        // The raw Observer hands each result to onNext as Object, which is cast to GeekItemEntity
        // there.
        JKX_API.getInstance().queryItemList(itemGroupId, deviceId, itemBrandId, mSearch, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    GeekItemEntity mItemEntity = (GeekItemEntity)o;
                    // Only a response whose code equals "200" and whose data list has at least one
                    // entry keeps rows. Every other case sets list to null, so the empty panel
                    // shows.
                    if (mItemEntity != null && mItemEntity.code.equals("200")) {
                        if (mItemEntity.data != null && mItemEntity.data.list != null && mItemEntity.data.list.size() > 0) {
                            list = mItemEntity.data.list;
                        } else {
                            list = null;
                        }
                    } else {
                        list = null;
                    }
                    // The adapter receives the new list, or null, before initNullData decides
                    // which panel is visible.
                    mAdapter.setNewData(list);
                    initNullData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // On error, list keeps the cleared or null state left by loadData, so
                    // initNullData shows the empty panel.
                    skeletonScreen.hide();
                    initNullData();
                } catch (Exception s) {
                    s.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initNullData() {
        try {
            skeletonScreen.hide();
            // A null list and an empty list both lead to the empty-state panel.
            if (list != null && list.size() > 0) {
                mLlNullData.setVisibility(View.GONE);
                mGeekFrRcy.setVisibility(View.VISIBLE);
            } else {
                if (StringUtils.isNotBlank(mSearch)) {
                    mTvNoSearch.setVisibility(View.VISIBLE);
                    // Wraps the keyword in a font tag so Html.fromHtml renders it in the highlight
                    // colour. For the keyword abc, the message reads 无"abc"相关型号… with abc
                    // coloured. The extra mTvNoSearch view appears only in this keyword case.
                    String mStr = "无\"<font color=\"#FE5E23\">" + mSearch + "</font>\"相关型号，请换一个词试一试";
                    mTvNoData.setText(Html.fromHtml(mStr));
                } else {
                    mTvNoSearch.setVisibility(View.GONE);
                    mTvNoData.setText("无商品，重新选择后试一试");
                }
                mLlNullData.setVisibility(View.VISIBLE);
                mGeekFrRcy.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
