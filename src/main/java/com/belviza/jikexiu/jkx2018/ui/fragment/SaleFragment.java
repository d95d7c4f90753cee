/*
 * Shows one of two sale lists, chosen by the title passed to getInstance. With the title "商品" it
 * loads item sales records in a single request into mScalFrRcy. With any other title it loads a
 * paged policy list into mScalFrRcy2, which is shown by making the pull-to-refresh layout visible.
 * A host builds the fragment with getInstance, may pass order status entries with
 * setmOrderStatuList before the view is built, and then calls loadData with the filters. The
 * policy filters are kept in fields so that pull-to-refresh, load-more and a SafeEvent posted on
 * EventBus can repeat the query, while mPage and mRows drive paging.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.tools.Event.SafeEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekScalAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekScalAdapter2;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSales2Entity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSalesRecordEntity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleFragment extends BaseFragment {
    /**
     * Selects the mode: the exact string "商品" picks item sales records, and anything else picks
     * the policy list. It is compared with equals in several places, so it has to be set, which
     * only getInstance does.
     */
    private String mTitle;
    private RecyclerView mScalFrRcy2;
    private RecyclerView mScalFrRcy;
    private GeekScalAdapter mAdapter;
    private GeekScalAdapter2 mAdapter2;
    /**
     * Item sales rows for mAdapter. Each successful goods response replaces the whole list, since
     * that query is not paged.
     */
    private List<ItemSalesRecordEntity.DataBean.ListBean> list;
    /**
     * Policy rows for mAdapter2, gathered across pages. showData2 starts a new list when mPage is
     * 1 and appends to this one otherwise.
     */
    private List<ItemSales2Entity.PolicyListBean> pList;
    public static SaleFragment getInstance(String title) {
        SaleFragment sf = new SaleFragment();
        sf.mTitle = title;
        return sf;
    }
    private SmartRefreshLayout mSmartRefresh;
    private LinearLayout mNullData;
    private TextView mTvTips;
    private RecyclerViewSkeletonScreen skeletonScreen;
    private List<GeekSCEntity> mOrderStatuList;
    /**
     * Stores the status entries that initView passes to both adapters, so it must be called before
     * initView for the adapters to get them when they are created. showData and showData2 pass the
     * list to mAdapter again on each filled result.
     */
    public void setmOrderStatuList(List<GeekSCEntity> list){
        mOrderStatuList = list;
    }

    @Override
    public void initView() {
        super.initView();
        mNullData = (LinearLayout) mView.findViewById(R.id.null_dataa);
        mScalFrRcy2 = (RecyclerView) mView.findViewById(R.id.sacl_fragment_recycle2);
        mScalFrRcy = (RecyclerView) mView.findViewById(R.id.sacl_fragment_recycle);
        mSmartRefresh = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mScalFrRcy.setLayoutManager(manager);
        // Both adapters start on empty lists owned by this fragment, so the lists are never shown
        // before data arrives.
        list = new ArrayList<>();
        mAdapter = new GeekScalAdapter();
        mScalFrRcy.setAdapter(mAdapter);
        mAdapter.setmShowTitle(mTitle);
        mAdapter.setNewData(list);

        mScalFrRcy2.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter2 = new GeekScalAdapter2();
        mScalFrRcy2.setAdapter(mAdapter2);
        pList =  new ArrayList<>();
        mAdapter2.setNewData(pList);

        mSmartRefresh.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color), ResUtils.getColor(com.luck.picture.lib.R.color.black)));
        mSmartRefresh.setEnableRefresh(true);
        // Load-more starts off and is turned on only by showData2, after a policy page has
        // arrived.
        mSmartRefresh.setEnableLoadMore(false);

        mAdapter2.setmOrderStatuList(mOrderStatuList);
        mAdapter.setmOrderStatuList(mOrderStatuList);

        // The skeleton placeholder stands in for mScalFrRcy's adapter until hide is called by a
        // response handler or one of the show methods.
        skeletonScreen = Skeleton.bind(mScalFrRcy)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_news)
                .show();

        // The HUD is built here but not shown. It is public, and every load path dismisses it when
        // it ends.
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据加载中...");
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any failure here, such as a position outside the data or an unset mTitle, is
                // caught and printed, so a tap cannot crash the list.
                try {
                    ItemSalesRecordEntity.DataBean.ListBean listBean = (ItemSalesRecordEntity.DataBean.ListBean) adapter.getData().get(position);
                    if (listBean != null) {
                        String redictUrl = "";
                        // Goods records carry the link in redirectUrl and other records in
                        // redictUrl. A blank link opens nothing.
                        if(mTitle.equals("商品")){
                            redictUrl = listBean.redirectUrl;
                        }else{
                            redictUrl = listBean.redictUrl;
                        }

                        if (StringUtils.isNotBlank(redictUrl)) {
                            Intent intent = new Intent(mContext, JsWebActivity.class);
                            intent.putExtra("url", redictUrl);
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

        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the policy detail screen, keyed by the id of the tapped row.
                ItemSales2Entity.PolicyListBean policyInfo = (ItemSales2Entity.PolicyListBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, SafeBuyDetailActivity.class);
                intent.putExtra("policyId",policyInfo.id);
                startActivity(intent);
            }
        });

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets to page 1 and replays the saved filters through loadData. That
                // call stores the filters again and reloads the policy list from the start.
                mPage = 1;
                loadData(mTitles,mOrderStatus,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,payStartTime,payEndTime,dtEffectStartTime,dtEffectEndTime);
            }
        });

        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off before the request so that further scrolling cannot
                // fire a second request for the same page. showData2 then decides again whether
                // more pages may follow.
                mPage++;
                mSmartRefresh.setEnableLoadMore(false);
                loadPolicyListData();
            }
        });
    }
    /**
     * Saved policy filters, written by the policy branch of loadData and reused on refresh,
     * load-more and SafeEvent. A status of 0 and blank strings are both sent as null.
     */
    private Number mOrderStatus;
    private String mPhoneStr;
    private String mOrderStartTimeStr;
    private String mOrderEndTimeStr;
    private String payStartTime;
    private String payEndTime;
    private String dtEffectStartTime;
    private String dtEffectEndTime;
    public KProgressHUD hud;
    /**
     * Page number sent with policyList. A value of 1 makes showData2 start a fresh list.
     */
    private int mPage = 1;
    /**
     * Page size sent as rows. A page must also reach this count to keep load-more on.
     */
    private int mRows = 10;
    /**
     * Title from the last saved policy query, handed back to loadData on refresh.
     */
    private String mTitles;
    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy. Registering the same subscriber twice
        // makes EventBus throw, so a view created again does not register a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads page 1 of the policy list with the saved filters; the item sales instance ignores
     * it. It runs on the main thread because it ends up changing views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void safeData(SafeEvent event) {
        if(!mTitle.equals("商品")){
            mPage = 1;
            loadPolicyListData();
        }
    }

    /**
     * Starts a query whose branch is chosen by the titles argument rather than by mTitle. The
     * goods branch sends six filters without saving them and ignores ds and de. The policy branch
     * saves all nine filters, resets to page 1 and hands off to loadPolicyListData.
     */
    public void loadData(String titles,Number orderStatus,String phoneStr,String orderStartTimeStr,String orderEndTimeStr,String ps,String es,String ds,String de) {
        // skeletonScreen is only created in initView; the activity starts the first load only
        // once the pager has made this page, so initView has run.
        try{
            skeletonScreen.show();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(titles.equals("商品")){
            if(orderStatus != null){
                // A status of 0 is sent as null, the same as no status, and the blank strings
                // below are likewise sent as null.
                if(orderStatus.intValue() == 0){
                    orderStatus = null;
                }
            }

            if(StringUtils.isBlank(phoneStr)){
                phoneStr = null;
            }

            if(StringUtils.isBlank(orderStartTimeStr)){
                orderStartTimeStr = null;
            }

            if(StringUtils.isBlank(orderEndTimeStr)){
                orderEndTimeStr = null;
            }

            if(StringUtils.isBlank(ps)){
                ps = null;
            }

            if(StringUtils.isBlank(es)){
                es = null;
            }
            // Goods records arrive as one response with no page number. Success and failure both
            // go through showData, with null standing for a failure, so an error shows the empty
            // layout.
            JKX_API.getInstance().queryItemSalesRecord(orderStatus, phoneStr, orderStartTimeStr, orderEndTimeStr, ps, es, new Observer<ItemSalesRecordEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ItemSalesRecordEntity result) {
                    try {
                        showData(result);
                        skeletonScreen.hide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        LogUtil.e("","");
                        showData(null);
                        skeletonScreen.hide();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }else{
            //保存查询条件
            this.mTitles = titles;
            this.mOrderStatus = orderStatus;
            this.mPhoneStr = phoneStr;
            this.mOrderStartTimeStr = orderStartTimeStr;
            this.mOrderEndTimeStr = orderEndTimeStr;
            this.payStartTime = ps;
            this.payEndTime = es;
            this.dtEffectStartTime = ds;
            this.dtEffectEndTime = de;
            mPage = 1;

            loadPolicyListData();
        }
    }

    /**
     * Normalizes the saved filters in place, so any blank field stays null from then on, and then
     * requests page mPage of mRows rows. In the policyList call the effective dates come before
     * the pay dates.
     */
    public void loadPolicyListData() {
        //保单列表
        if(StringUtils.isBlank(mPhoneStr)){
            mPhoneStr = null;
        }

        if(StringUtils.isBlank(mOrderStartTimeStr)){
            mOrderStartTimeStr = null;
        }

        if(StringUtils.isBlank(mOrderEndTimeStr)){
            mOrderEndTimeStr = null;
        }

        if(StringUtils.isBlank(payStartTime)){
            payStartTime = null;
        }

        if(StringUtils.isBlank(payEndTime)){
            payEndTime = null;
        }

        if(StringUtils.isBlank(dtEffectStartTime)){
            dtEffectStartTime = null;
        }

        if(StringUtils.isBlank(dtEffectEndTime)){
            dtEffectEndTime = null;
        }

        // Same rule as the goods branch: a status of 0 is sent as null.
        if(mOrderStatus != null){
            if(mOrderStatus.intValue() == 0){
                mOrderStatus = null;
            }
        }

        JKX_API.getInstance().policyList(mPage,mRows,mOrderStatus,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,dtEffectStartTime,dtEffectEndTime,payStartTime,payEndTime, new Observer<HttpResult<ItemSales2Entity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ItemSales2Entity> result) {
                try {
                    // A null body or null data is shown as onError shows a failure, which also
                    // ends the refresh or load-more.
                    if(result != null && result.getData() != null){
                        showData2(result.getData().policyList);
                    }else{
                        showData2(null);
                    }
                    try {
                        skeletonScreen.hide();
                        hud.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure the page is treated as empty. On page 1 this clears to the empty layout;
            // on a later page the rows already loaded stay visible and load-more turns off.
            @Override
            public void onError(Throwable e) {
                try {
                    showData2(null);
                    hud.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Merges a policy page into pList and picks the visible views. For example, with mRows at 10,
     * page 1 brings 10 rows, so pList holds 10 and load-more stays on. The next load-more brings 4
     * rows, pList grows to 14 and load-more turns off. An empty first page shows mNullData.
     */
    private void showData2(List<ItemSales2Entity.PolicyListBean> list) {
        // In policy mode, mScalFrRcy, where the skeleton runs, is shown first. The branches below
        // then set the final visibility.
        if(!mTitle.equals("商品")){
            if (mScalFrRcy != null && mSmartRefresh != null){
                mScalFrRcy.setVisibility(View.VISIBLE);
                mSmartRefresh.setVisibility(View.GONE);
            }
        }

        // Refresh and load-more are turned back on, undoing the switch-off in the load-more
        // listener, before the count check below settles load-more.
        if(mSmartRefresh != null){
            mSmartRefresh.setEnableRefresh(true);
            mSmartRefresh.setEnableLoadMore(true);
        }

        if (mPage == 1) {
            pList = new ArrayList<>();
        }

        if (list != null && list.size() > 0) {
            pList.addAll(list);
        }

        if (pList != null && pList.size() > 0) {
            if(mSmartRefresh != null){
                // A page shorter than mRows is taken as the last page. An exactly full last page
                // leaves load-more on, and the next request then returns empty.
                if (list != null && list.size() >= mRows) {
                    mSmartRefresh.setEnableLoadMore(true);
                } else {
                    mSmartRefresh.setEnableLoadMore(false);
                }
            }

            mAdapter2.setNewData(pList);
            mSmartRefresh.setVisibility(View.VISIBLE);
            mScalFrRcy.setVisibility(View.GONE);
            mNullData.setVisibility(View.GONE);
            mAdapter.setmOrderStatuList(mOrderStatuList);
        } else {
            mScalFrRcy.setVisibility(View.GONE);
            mSmartRefresh.setVisibility(View.GONE);
            mAdapter2.setNewData(null);
            mNullData.setVisibility(View.VISIBLE);
        }
        try {
            skeletonScreen.hide();
            hud.dismiss();
            // Both finish calls run on every result, so the spinner stops whether a pull or a
            // load-more started the request.
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sale_record;
    }


    /**
     * Shows goods records. The argument is cast to ItemSalesRecordEntity, and a null entity, null
     * data, null list or empty list all lead to the empty layout.
     */
    private void showData(Object result) {
        if(mTitle.equals("商品")){
            if (mScalFrRcy != null && mSmartRefresh != null){
                mScalFrRcy.setVisibility(View.VISIBLE);
                mSmartRefresh.setVisibility(View.GONE);
            }
        }

        ItemSalesRecordEntity itemSalesRecordEntity = (ItemSalesRecordEntity) result;

        if (itemSalesRecordEntity != null &&itemSalesRecordEntity.data != null && itemSalesRecordEntity.data.list != null && itemSalesRecordEntity.data.list.size() > 0) {
            // The response list is used as it is, with no merging, since this mode has no paging.
            list = itemSalesRecordEntity.data.list;
            mAdapter.setNewData(list);
            mScalFrRcy.setVisibility(View.VISIBLE);
            mSmartRefresh.setVisibility(View.GONE);
            mNullData.setVisibility(View.GONE);
            mAdapter.setmOrderStatuList(mOrderStatuList);
        } else {
            mScalFrRcy.setVisibility(View.GONE);
            mSmartRefresh.setVisibility(View.GONE);
            mAdapter.setNewData(null);
            mNullData.setVisibility(View.VISIBLE);
        }
        // skeletonScreen and hud are set only in initView. The try block lets a response that
        // arrives before initView has run fail without crashing.
        try {
            skeletonScreen.hide();
            hud.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
