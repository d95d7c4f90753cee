/*
 * Ranking list screen with a drop-down filter panel. Three top tabs (date, region, type) are built
 * by RankingDatas from the intent extras. Tapping a tab fills the bottom list with that filter's
 * options and animates the panel open or closed. Picking an option stores it in the matching
 * filter, rebuilds the tabs, closes the panel and reloads from page 1. loadData requests one page
 * through JKX_API using page, date, region and type. Pull-to-refresh restarts at page 1, and
 * load-more moves to the next page; it is enabled only after a page returns at least 20 rows.
 * mTypePoisition links tab taps to option picks, and the pending request is disposed in onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.RankingDatas;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekHorAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekListAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.RankingAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.RankingEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.GeekSuperAnimationUtils;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/rankings")
public class RankingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * This is the overlay that holds the drop-down list; its visibility is how the tab handler
     * tells whether the panel is open.
     */
    private LinearLayout mLlTrans;
    //排行顶部条件列表，是否点击标识
    private List<GeekSCEntity> mListCondition;
    //弹出那列表
    private List<GeekSCEntity> mListShowList;
    //预设条件回显，参数
    private String date;
    private String region;
    private String type;
    //当前选中的顶部条件位置
    private int mTypePoisition = 0;

    private RecyclerView mRecycleTop,mRecycleContent,mRecycleList;
    private SmartRefreshLayout smartRefreshLayout;
    private RankingAdapter mRankAdapter;
    private GeekHorAdapter mTopAdapter;
    /**
     * Rows accumulate here across pages; page 1 replaces the list with a new one.
     */
    private List<RankingEntity> mRankList;
    //返回按钮
    private ImageView backBtn;
    private TextView mStatus;
    //底部列表Adapter
    private GeekListAdapter mSearchAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();//初始化沉侵式
        //返回按钮
        backBtn = (ImageView) findViewById(R.id.close);
        backBtn.setOnClickListener(this);
        //沉侵式
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            // The status-bar placeholder is shown and sized through initStatusHeight only on API
            // 23+.
            initStatusHeight(mStatus);
        }

        enableSwipeBack();

        mLlTrans = (LinearLayout) findViewById(R.id.rank_ll_trans);
        mRecycleTop = (RecyclerView) findViewById(R.id.recycle_tops);
        mRecycleContent = (RecyclerView) findViewById(R.id.recycle_content);
        mRecycleList = (RecyclerView) findViewById(R.id.ranking_recycle_list);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null){
            // Type is read from the "topic" extra, not a "type" key.
            date = getIntent().getStringExtra("date");
            region = getIntent().getStringExtra("region");
            type = getIntent().getStringExtra("topic");
        }

        mListShowList = new ArrayList<>();
        //顶部条件Adapter
        mTopAdapter = new GeekHorAdapter();
        // Three columns give one cell per condition tab.
        GridLayoutManager topLayoutManager = new GridLayoutManager(this,3);
        mRecycleTop.setLayoutManager(topLayoutManager);
        mRecycleTop.setAdapter(mTopAdapter);
        // The returned list is indexed 0, 1, 2 for date, region and type, which both click
        // handlers rely on.
        mListCondition = RankingDatas.getHorSList(date,region,type);
        mTopAdapter.setNewData(mListCondition);
        //排行榜Adapter
        mRankAdapter = new RankingAdapter();
        mRecycleContent.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleContent.setAdapter(mRankAdapter);

        mRankList = new ArrayList<>();

        //底部列表Adapter
        mSearchAdapter = new GeekListAdapter();
        mRecycleList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleList.setAdapter(mSearchAdapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color), ResUtils.getColor(com.luck.picture.lib.R.color.black)));
        // Refresh starts enabled and load-more disabled; onNext enables load-more only after a
        // full page arrives.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // The first request uses the initial page value of 1.
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled before the request so repeated pulls cannot stack
                // requests. It is turned back on by a full page in onNext, or by the rollback in
                // onError.
                smartRefreshLayout.setEnableLoadMore(false);
                page++;
                loadData();
            }
        });

        mTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //修改被点击的数据集
                for (int i = 0; i < mListCondition.size(); i++) {
                    if (i == position){
                        mListCondition.get(i).isOnClick = true;
                        mListCondition.get(i).isAnimation = true;
                        mListCondition.get(i).isCheckData = true;
                    }else {
                        mListCondition.get(i).isOnClick = false;
                        mListCondition.get(i).isAnimation = false;
                        mListCondition.get(i).isCheckData = false;
                    }
                }
                //获取被点击，对应集合
                if (position == 0){
                    mListShowList = RankingDatas.getRankListDate(date);
                } else if (position == 1){
                    mListShowList = RankingDatas.getRankListAddress(region);
                } else if (position == 2){
                    mListShowList = RankingDatas.getRankListNumber(type);
                }
                //判断是否需要添加动画
                if (mLlTrans.getVisibility() == View.VISIBLE ){
                    //当前显示中，重复点击同一条件则关闭
                    if (mTypePoisition == position ){
                        // The loop above has just set these flags to true, so they are cleared
                        // again here to show the tab as closed.
                        mListCondition.get(position).isOnClick = false;
                        mListCondition.get(position).isAnimation = false;
                        mListCondition.get(position).isCheckData = false;
                        //关闭动画
                        GeekSuperAnimationUtils.startUpAnimation(RankingActivity.this,
                                mRecycleList,
                                true,
                                mLlTrans, mLlTrans,mLlTrans);
                    }
                }else{
                    // Both views are made visible before the opening animation starts, so it has
                    // something to animate.
                    mLlTrans.setVisibility(View.VISIBLE);
                    mRecycleList.setVisibility(View.VISIBLE);
                    //展开动画
                    GeekSuperAnimationUtils.startUpAnimation(RankingActivity.this,
                            mRecycleList,
                            false,
                            mLlTrans, mLlTrans,mLlTrans);
                }

                //刷新弹出列表
                mSearchAdapter.setNewData(mListShowList);
                //刷新顶部条件
                mTopAdapter.setNewData(mListCondition);
                //记录当前点击位置
                mTypePoisition = position;
            }
        });

        //底部列表点击监听， 选择确定后进入搜索
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The option's value replaces the filter for whichever tab opened the panel. For
                // example, with mTypePoisition 1 it becomes the new region.
                GeekSCEntity entity = (GeekSCEntity) adapter.getData().get(position);
                if (mTypePoisition == 0){//日期回显
                    date = entity.value;
                }else if (mTypePoisition == 1){//区域
                    region = entity.value;
                }else if (mTypePoisition == 2){//类型
                    type = entity.value;
                }

                // The tabs are rebuilt from the current filter values so their labels reflect the
                // pick, and the current tab's flags are cleared because the panel is closing.
                mListCondition = RankingDatas.getHorSList(date,region,type);
                mListCondition.get(mTypePoisition).isCheckData = false;
                mListCondition.get(mTypePoisition).isOnClick = false;
                mListCondition.get(mTypePoisition).isAnimation = false;
                mTopAdapter.setNewData(mListCondition);
                //关闭动画
                GeekSuperAnimationUtils.startUpAnimation(RankingActivity.this,
                        mRecycleList,
                        true,
                        mLlTrans, mLlTrans,mLlTrans);

                // A changed filter always starts again at page 1, which replaces the shown rows.
                page = 1;
                loadData();
            }
        });

        mRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        //整个列表点击
        mLlTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置当前条件状态
                mListCondition.get(mTypePoisition).isCheckData = false;
                mListCondition.get(mTypePoisition).isOnClick = false;
                mListCondition.get(mTypePoisition).isAnimation = false;
                mTopAdapter.setNewData(mListCondition);
                //关闭动画
                GeekSuperAnimationUtils.startUpAnimation(RankingActivity.this,
                        mRecycleList,
                        true,
                        mLlTrans, mLlTrans,mLlTrans);
            }
        });

    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * The 1-based page number sent to the API; a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * This is overwritten by each request, so onDestroy disposes only the most recent one.
     */
    private Disposable mRankDisposable;

    @Override
    protected void onDestroy() {
        if (mRankDisposable != null){
            // Disposing stops callbacks from reaching views after the activity is destroyed.
            mRankDisposable.dispose();
        }
        super.onDestroy();
    }

    private void loadData(){
        // The progress dialog from BaseActivity is used only when it exists.
        if (hud != null){
            hud.show();
        }
        // Load-more stays off for the whole request and is re-enabled only by onNext or onError.
        smartRefreshLayout.setEnableLoadMore(false);
        JKX_API.getInstance().getRanktoDetail2(page,date,region,type,new Observer<HttpResult<List<RankingEntity>>>(){

            @Override
            public void onSubscribe(Disposable d) {
                mRankDisposable = d;
            }

            @Override
            public void onNext(HttpResult<List<RankingEntity>> listHttpResult) {
                // Null or empty data leaves the shown list as it was, except on page 1 where it is cleared.
                if (listHttpResult != null && listHttpResult.getData() != null && listHttpResult.getData().size() > 0){
                    if (page == 1){
                        mRankList = new ArrayList<>();
                    }
                    mRankList.addAll(listHttpResult.getData());
                    // A page of 20 or more rows implies more may follow, so load-more is enabled.
                    // A page of 13 rows leaves it off, which marks the end of the list.
                    if (listHttpResult.getData().size() >= 20){
                        smartRefreshLayout.setEnableLoadMore(true);
                    }
                    mRankAdapter.setNewData(mRankList);
                } else if (page == 1){
                    mRankList = new ArrayList<>();
                    mRankAdapter.setNewData(mRankList);
                }
                if (hud != null){
                    hud.dismiss();
                }
                // Both finish calls run whichever gesture started the load, so neither indicator
                // is left spinning.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

            }

            @Override
            public void onError(Throwable e) {
                // A failed later page undoes the increment. For example, page 3 fails, page goes
                // back to 2, and load-more is enabled so the next pull asks for 3 again. A failure
                // on page 1 leaves the list unchanged.
                if (page > 1){
                    page--;
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (hud != null){
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
