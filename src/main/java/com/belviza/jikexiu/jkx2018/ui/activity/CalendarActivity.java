/*
 * Shows a paged schedule list that the user can pull down to refresh, pull up to extend, or
 * refresh from the title-bar button. Each load asks the API for the next page with a page size of
 * 7. initData flattens a successful response into header and body sections appended to mList,
 * which backs a sectioned CalendarAdapter. Refresh resets the page counter and clears mList and
 * the adapter's data before loading, while load-more keeps them. Rejected or failed responses roll
 * the page counter back, so the same page is requested again.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.CalendarAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.CalendarBean;
import com.belviza.jikexiu.jkx2018.ui.model.CalendarSectionBean;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CalendarActivity extends BaseBackActivity {
    //standard view
    private TextView title;
    private ImageView backBtn;
    private TextView refreshBtn;

    private RecyclerView mRecyclerView;
    private CalendarAdapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;

    private Boolean isRefresh = true;

    /**
     * Flattened rows for the adapter, a header per date followed by that date's body rows; only
     * refresh clears it.
     */
    private ArrayList<CalendarSectionBean> mList;
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // page and mList must exist before initRefreshLayout runs, since its autoRefresh starts
        // the first load.
        page = new Page();
        mList = new ArrayList<>();
        initView();

        initRefreshLayout();

    }

    private void loadData (){
        // getNextPage increments pno before the request is made, so the first call after a clear
        // asks for page 1.
        JKX_API.getInstance().getOrderSchedule(page.getNextPage(), page.psize, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                // Both finish calls are made so whichever indicator is active stops, whether the
                // load came from refresh or from load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                CalendarBean mCalendarBean = (CalendarBean) o;
                // Only code "0" counts as success. Any other code shows the server message and
                // undoes the page increment: a rejected request for page 3 leaves pno at 2, so the
                // next load-more asks for page 3 again.
                if (mCalendarBean.code.equals("0")) {
                    initRecyclerview(mCalendarBean);
                }else {
                    page.pno--;
                    ToastUtils.showShort(mCalendarBean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Network errors get the same rollback, so retrying requests the page that failed.
                page.pno--;
                ToastUtils.showShort("日程表获取失败，请检查网络后重试");
            }

            @Override
            public void onComplete() {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }, this);

    }

    private void initRecyclerview(CalendarBean calendarBean) {

        Log.d("WHWH", "initRecyclerview:" + mList.size());
        // New rows are appended to mList before the adapter is created or updated.
        initData(calendarBean);

        // The adapter is built on the first successful response and bound to mList; later
        // responses reuse it.
        if (mAdapter == null) {
            mAdapter = new CalendarAdapter(R.layout.item_calendar_recyc_body, R.layout.item_calendar_recyc_head, mList, this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mAdapter);
            Log.d("WHWH", "mAdapter == null:" + mList.size());
        }else {

            if (isRefresh){
                mAdapter.setNewData(mList);
            }else {
                mAdapter.addData(mList);
            }
            mAdapter.notifyDataSetChanged();
            Log.d("WHWH", "mAdapter != null:" + mList.size());
        }
    }

    private void initData(CalendarBean calendarBean) {
        // A response with null data adds no rows.
        if (calendarBean.data != null){
            for (CalendarBean.DataBean.ListBean listBean : calendarBean.data.list){
                // Each day adds one header row carrying its date, then one body row per item: a
                // day with two items adds three rows.
                mList.add(new CalendarSectionBean(true, listBean.date));
                if (listBean.items.size() > 0){
                    for (CalendarBean.DataBean.ListBean.ItemsBean itemsBean : listBean.items){

                        for (int i=0;i<itemsBean.sub.size(); i++){
                            CalendarBean.DataBean.ListBean.ItemsBean.SubBean subBean = itemsBean.sub.get(i);

                            // Only the final sub entry of each item is flagged as last, and every
                            // other entry is set false explicitly.
                            if (i == itemsBean.sub.size() - 1){
                                subBean.isLast = true;
                            }else {
                                subBean.isLast = false;
                            }
                        }

                        mList.add(new CalendarSectionBean(itemsBean));
                    }
                }else {
                    // A day without items still gets one body row, built from an empty ItemsBean,
                    // so its header is always followed by a row.
                    mList.add(new CalendarSectionBean(new CalendarBean.DataBean.ListBean.ItemsBean()));
                }
            }
        }
        Log.d("WHWH", "initData:" + mList.size());
    }

    private void initView() {
        title = (TextView) findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("日程表");
        backBtn = (ImageView) findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshBtn = (TextView) findViewById(R.id.changeRepairPlan_titleBar_rightBtn);
        refreshBtn.setText("刷新");
        refreshBtn.setVisibility(View.VISIBLE);

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the refresh listener, so the button follows the same path as a
                // pull-down.
                mRefreshLayout.autoRefresh();
            }
        });

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.calendar_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_calendar);
    }


    /**
     * pno counts pages already loaded, and clear sets it back to 0 so the next request is page
     * 1.
     */
    private class Page {
        int pno = 0;
        /**
         * Page size sent with every request.
         */
        int psize = 7;
        public int getNextPage () {
            return ++pno;
        }
        public void clear () {
            pno = 0;
        }
    }

    private void initRefreshLayout () {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Resets paging and the row list so page 1 replaces what was shown. The adapter's
                // own data is also cleared and redrawn, so the list is empty while the request
                // runs.
                isRefresh = true;
                page.clear();
                mList.clear();

                if (mAdapter != null){
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }

                Log.d("WHWH", "onRefresh:" + mList.size());

                loadData();
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Log.d("WHWH", "onLoadMore:" + mList.size());
                // Keeps pno and mList, so the request asks for the page after the last one
                // counted.
                loadData();
            }
        });
        //是否在列表不满一页时候开启上拉加载功能
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Triggers onRefresh for the first load, once both listeners are in place.
        mRefreshLayout.autoRefresh();


    }


}
