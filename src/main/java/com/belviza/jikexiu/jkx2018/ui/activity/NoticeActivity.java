/*
 * Shows a pull-to-refresh list of notices fetched from the server, and opens a tapped notice's
 * detail page in JsWebActivity. Every refresh, whether started by autoRefresh in initData or by a
 * user pull, reaches loadData through the listener set in initListener. loadData replaces the
 * adapter's data on success and always ends the refresh spinner. initListener uses mAdapter, which
 * initData creates, so initData must run before initListener. Item taps are throttled through
 * lastClickTime, and the pending request is disposed in onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.NoticeAdapter;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.NoticeEntity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;

/**
 * Registered under this router path so other screens can open it by path rather than by class.
 */
@Route(path = "/app/notices")
public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RecyclerView mRecycleview;
    private NoticeAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView mStatus;
    /**
     * Minimum gap in milliseconds between two accepted item taps.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first tap always passes because the current time in milliseconds is far
     * above 1000.
     */
    private long lastClickTime = 0;
    /**
     * Holds only the latest request's subscription, because each refresh overwrites it; onDestroy
     * disposes that one.
     */
    private Disposable mDisposable;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = (ImageView) findViewById(R.id.back_close);
        mRecycleview = (RecyclerView) findViewById(R.id.recycleview_notion);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.notice_refresh);
        backBtn.setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The status bar placeholder is only shown on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            //状态栏透明，使布局从状态栏下面开始显示
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_close:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new NoticeAdapter();
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        mRecycleview.setAdapter(mAdapter);
        MaterialHeader materialHeader = new MaterialHeader(mContext);
        materialHeader.setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color),
                ResUtils.getColor(com.luck.picture.lib.R.color.black));
        smartRefreshLayout.setRefreshHeader(materialHeader);
        // Only pull-down refresh is enabled; the notice list has no paging.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Starts the first load when the screen opens.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        super.initListener();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // The comparison is strict: taps at 5000 and 5600 ms accept only the first,
                    // since 600 ≤ 1000; a tap at 6001 ms is accepted because 1001 > 1000.
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {//超过1000毫秒响应
                        lastClickTime = currentTime;
                        // A failed cast or a stale position throws here, and the catch below only
                        // prints it, so the tap is ignored.
                        NoticeEntity entity = (NoticeEntity) adapter.getData().get(position);
                        // The detail URL is the app host followed by the query path and the notice
                        // id.
                        openJsWebActivity("通知详情", AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + entity.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * JsWebActivity reads these extras by key; "head" is passed as the string "true", not as a
     * boolean.
     */
    private void openJsWebActivity(String title, String url) {
        Intent intent = new Intent(this, JsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("head", "true");
        startActivity(intent);
    }

    private void loadData() {
        JKX_API.getInstance().getNotifyList2(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Object value) {
                // The spinner is stopped before the result code is checked, so it ends for both
                // success and server-side error replies.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                HttpResult result = (HttpResult) value;
                // A code of 0 means success. Any other code shows the server's message and leaves
                // the current list unchanged.
                if (result.getCode() == 0) {
                    if (mAdapter != null) {
                        // Replaces the whole list rather than appending to it.
                        mAdapter.setNewData((List<NoticeEntity>) result.getData());
                    }
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure also ends the spinner, then shows a generic retry
                // message.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                e.printStackTrace();
                ToastUtil.showShort("加载失败，请稍后重试");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight, so its callbacks do not run against a destroyed
        // screen.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notice;
    }
}
