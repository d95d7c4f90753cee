/*
 * Shows the reminder records for one order as a vertical list. The base class drives initView,
 * initData and initListener, and initData depends on the RecyclerView found in initView. initData
 * reads the order id from the intent and then calls loadData. loadData asks JKX_API for the
 * order's reminders and, on a code-200 reply, numbers each entry by its position and appends it to
 * the list the adapter already holds. The progress hud is dismissed after any reply or error.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.approve.ApproveAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.ApproveStateEntity;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path under which this screen is opened.
 */
@Route(path = "/app/reminderdetails")
public class ReminderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RecyclerView mRecycleApprove;
    private TextView mStatus;
    private ApproveAdapter mAdapter;
    /**
     * Backing list that is handed to mAdapter in initData; onNext appends to this same instance
     * and passes it to setNewData again.
     */
    private List<ApproveStateEntity.ListBean> aList;
    /**
     * Read from the "orderId" intent extra and passed to the request as is; stays null if the
     * extra is absent.
     */
    private String mOrderId;
    private LinearLayout mLlNoData;
    private TextView mTips;
    private TextView mTvRefush;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = ((ImageView) findViewById(R.id.camera_back_toolBar));
        backBtn.setOnClickListener(this);

        mStatus = ((TextView) findViewById(R.id.tvStatusBar));
        mRecycleApprove = (RecyclerView) findViewById(R.id.recycle_approve);
        // The status-bar placeholder view is shown and sized only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

        // Views of the status layout; of these, only mTvRefush gets a listener, in initListener.
        mLlNoData = (LinearLayout) findViewById(R.id.ll_status_layout_root);
        mTips = (TextView) findViewById(R.id.tvItemStatusLayoutDes);
        mTvRefush = (TextView) findViewById(R.id.tvItemStatusLayoutRefresh);
    }

    @Override
    public void initData() {
        super.initData();
        // The layout manager is set before the adapter so the list can lay out rows as soon as
        // data arrives.
        mRecycleApprove.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ApproveAdapter();
        aList = new ArrayList<>();
        mRecycleApprove.setAdapter(mAdapter);
        mAdapter.setNewData(aList);
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        // Started only after the adapter and mOrderId are set, because the response handler writes
        // into aList and the request needs the id.
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvRefush.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button has a case here; other ids fall through with no action.
        int id = v.getId();
        switch (id) {
            case R.id.camera_back_toolBar:
                finish();
                break;
        }
    }

    private void loadData() {
        // hud comes from BaseActivity and is used only when it is not null.
        if (hud != null) {
            hud.show();
        }
        JKX_API.getInstance().getReminderByOrderId(mOrderId, new Observer<HttpResult<ApproveStateEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ApproveStateEntity> approveStateEntity) {
                LogUtils.e(approveStateEntity);
                // Only code 200 counts as success; any other code just dismisses the hud, with no
                // message.
                if (approveStateEntity.getCode() == 200) {
                    // A missing or empty list leaves the rows already shown unchanged.
                    if (approveStateEntity.getData() != null && approveStateEntity.getData().list != null && approveStateEntity.getData().list.size() > 0) {
                        for (int i = 0; i < approveStateEntity.getData().list.size(); i++) {
                            ApproveStateEntity.ListBean listBean = new ApproveStateEntity.ListBean();
                            // The new ListBean is replaced at once by the server's element, so
                            // number is written onto that element. It is the zero-based index, so
                            // the third reminder gets 2.
                            listBean = approveStateEntity.getData().list.get(i);
                            listBean.number = i;
                            aList.add(listBean);
                        }
                        // Hands the same list back to the adapter so it redraws with the appended
                        // rows.
                        mAdapter.setNewData(aList);

                    }
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is logged and a network-failure toast is shown, and the
                // list is left as it was.
                LogUtils.e(e);
                ToastUtils.showShort("网络请求失败");
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reminder_details;
    }
}
