/*
 * Shows a screen of customer evaluations. onCreate builds a cancellable progress overlay and calls
 * initView to wire the views, then getData asks JKX_API for page "1" with 10 rows. onNext hides
 * the overlay and hands the AppraiseListBean to initListData, which fills the RecyclerView.
 * onError hides the overlay and shows a retry toast. The Disposable kept from onSubscribe is
 * disposed in onDestroy. A TagFlowLayout of tags switches between a 6-item and an 11-item list
 * when the arrow is tapped, and changeFlow reapplies the chosen tag index in mFlowChoose each time
 * it rebuilds the layout.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.EvaAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.AppraiseListBean;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户评价
 * */
public class CustomerEvaluationActivity extends Activity {
    private ImageView backBtn;
    private TextView title;
    private TextView mTvEvaTopNum;//好评星
    private TextView mTvEvaTopLeftNum;//左标签
    private TextView mTvEvaTopRightNum;//右标签
    private RecyclerView mRecyclerviewEva;
    private TagFlowLayout mFlow;
    private ImageView mFlowArrow;
    /**
     * True while the flow shows the long 11-tag list; the arrow handler flips it after each
     * rebuild.
     */
    private boolean isFlowOpen = false;
    /**
     * Index of the last clicked tag. changeFlow reapplies it as the selection on every new
     * adapter, so it starts by selecting the first tag (index 0).
     */
    private int mFlowChoose = 0;
    private KProgressHUD mProgressHUD;
    /**
     * Handle for the list request, kept so onDestroy can cancel delivery to this screen.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_evaluation);
        // The overlay dims the background to 50 percent. getData shows it, and either onNext or
        // onError dismisses it.
        mProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // initView must run before getData, because initListData uses mRecyclerviewEva, which
        // initView looks up.
        initView();


        getData();
    }

    /**
     * Paging values are passed to queryAppraiseList as strings. Nothing in this class changes
     * page.
     */
    private String page="1";
    private String row="10";
    private void getData() {
        mProgressHUD.show();

        // The observer is raw, so onNext receives an Object and has to cast it.
        JKX_API.getInstance().queryAppraiseList(page, row, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Object o) {

                mProgressHUD.dismiss();

                // The request is expected to emit an AppraiseListBean; any other type would throw
                // ClassCastException here.
                AppraiseListBean appraiseListBean= (AppraiseListBean) o;

                // Each emission builds a fresh adapter for the list.
                initListData(appraiseListBean);
            }

            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
                ToastUtil.showShort("加载失败，请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // This is still null if the request never reached onSubscribe.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initListData(AppraiseListBean appraiseListBean) {
        // Each call creates a new adapter over the response's order list and replaces whatever
        // adapter the RecyclerView had before.
        EvaAdapter evaAdapter = new EvaAdapter(R.layout.item_eva_list, appraiseListBean.getData().getOrderList(),this);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerviewEva.setLayoutManager(manager);
        mRecyclerviewEva.setAdapter(evaAdapter);
        // Every row opens the same detail screen and passes neither its position nor its data.
        evaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(CustomerEvaluationActivity.this,CustomerEvaluationDetailActivity.class));
            }
        });

    }

    private void initView() {
        title = (TextView)findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("客户评价");
        backBtn = (ImageView)findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvEvaTopNum = (TextView) findViewById(R.id.tv_eva_top_num);
        mTvEvaTopLeftNum = (TextView) findViewById(R.id.tv_eva_top_left_num);
        mTvEvaTopRightNum = (TextView) findViewById(R.id.tv_eva_top_right_num);

        // The summary figures are fixed text and are not taken from the response.
        mTvEvaTopNum.setText("99.98");
        mTvEvaTopLeftNum.setText("99");
        mTvEvaTopRightNum.setText("99");

        mRecyclerviewEva = (RecyclerView) findViewById(R.id.recyclerview_eva);
        // Nested scrolling is turned off so the RecyclerView does not take scroll events itself
        // and the enclosing layout scrolls instead.
        mRecyclerviewEva.setNestedScrollingEnabled(false);




        initFlow();

        //上拉加载更多
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.eva_load_more_layout);
        // Load-more only closes its footer after a 2000 ms delay. No request is made here.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( @NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
        // Load-more is not triggered when the list does not fill the screen, and pull-to-refresh
        // is turned off entirely.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);
    }

    private void initFlow() {
        /**
         * flowlayout数据
         * */
        List<String> dataList = new ArrayList<>();
        dataList.add("数据结构");
        dataList.add("算法");
        dataList.add("Java");
        dataList.add("多线程编程");
        dataList.add("数据结构");
        dataList.add("算法");


        mFlow = (TagFlowLayout)findViewById(R.id.eva_flow);

        changeFlow(dataList);


        // Clicking a tag toasts its text and stores its index, and returning true marks the click
        // as handled. dataList is the same list the arrow handler clears and refills, so
        // get(position) reads the current contents.
        mFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ToastUtil.showShort(dataList.get(position));
                mFlowChoose = position;
                return true;
            }
        });


        /**
         *flow打开、关闭
         * */
        mFlowArrow = (ImageView) findViewById(R.id.iv_eva_flow_arrow);
        mFlowArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When open, the list collapses to the first 6 tags with a down arrow. When
                // closed, it expands to 11 tags with an up arrow. The list is refilled in place,
                // and changeFlow then attaches a new adapter so the layout redraws with the new
                // contents.
                if (isFlowOpen){
                    mFlowArrow.setImageResource(R.drawable.ic_eva_arrow_down);
                    dataList.clear();
                    dataList.add("数据结构");
                    dataList.add("算法");
                    dataList.add("Java");
                    dataList.add("多线程编程");
                    dataList.add("数据结构");
                    dataList.add("算法");

                    changeFlow(dataList);
                    isFlowOpen=false;
                }else {
                    mFlowArrow.setImageResource(R.drawable.ic_eva_arrow_up);
                    dataList.clear();
                    dataList.add("数据结构");
                    dataList.add("算法");
                    dataList.add("Java");
                    dataList.add("多线程编程");
                    dataList.add("数据结构");
                    dataList.add("算法");
                    dataList.add("Java");
                    dataList.add("多线程编程");
                    dataList.add("数据结构");
                    dataList.add("算法");
                    dataList.add("Java");

                    changeFlow(dataList);
                    isFlowOpen=true;
                }
            }
        });
    }

    /**
     * Each tag is inflated from item_eva_flow_tag. Positions 0 to 2 get the good background, so
     * with 11 tags only the first three are highlighted and the other eight keep the layout's
     * default background.
     */
    private void changeFlow(final List<String> dataList) {
        TagAdapter adapter = new TagAdapter<String>(dataList){
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout
                        .item_eva_flow_tag, parent, false);
                tv.setText(o);

                if (position<3){
                    tv.setBackground(getDrawable(R.drawable.eva_flow_bg_good));
                }

                return tv;
            }
        };
        mFlow.setAdapter(adapter);
        // The stored choice is reapplied after the adapter is attached to mFlow, so the selection
        // survives each rebuild.
        adapter.setSelectedList(new int[]{mFlowChoose});
    }



}
