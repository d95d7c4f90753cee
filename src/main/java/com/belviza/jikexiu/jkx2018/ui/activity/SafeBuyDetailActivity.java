/*
 * Shows the detail of one insurance policy, chosen by the "policyId" intent extra, as rows built
 * by SafeDataUtils, and offers a pay button only for one status pair. initData builds the adapter
 * and calls loadSafeDetail, which fetches the policy through JKX_API and lets SafeDataUtils fill
 * the rows. Tapping the picture row opens SafePicActivity. When that screen saves its files it
 * posts a SafeEvent, and safeData reloads this page. The pay button hands the policy to a web pay
 * page and closes this screen.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.SafeEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.SafeDAdapter;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeDResultEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 安责险意外险详情
 */
@Route(path = "/app/insureDetail")
public class SafeBuyDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private List<SafeEntity> mList;
    private SafeDAdapter mAdapter;
    private TextView mTvNowPay;
    private RelativeLayout mRelBtm;
    private TextView mStatus;
    private ImageView backBtn;

    /**
     * Read from the launching intent in initData. It is the key for the policy request, the pay
     * URL and the picture screen, and stays null if the extra is missing.
     */
    public String policyId;
    /**
     * Passed with each result to SafeDataUtils.initSafeDeatilAdapter when the rows are filled.
     */
    public float allPrice;
    /**
     * Holds the subscription of every policy request so onDestroy can cancel it and no result
     * reaches a finished activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    public void initView() {
        super.initView();
        initStatus2();
        backBtn = findViewById(R.id.close);
        mStatus = findViewById(R.id.tvStatusBar);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        mTvNowPay = findViewById(R.id.safe_now_pay);
        mRecycleView = findViewById(R.id.recycle_safe_detail);
        mRelBtm = findViewById(R.id.btm);
        // Registered here and unregistered in onDestroy, so safeData only receives SafeEvent posts
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and disposing here stop both reload paths, the event and a pending
        // request, from touching views after destroy.
        EventBus.getDefault().unregister(this);
        mDisposables.dispose();
    }

    @Override
    public void initData() {
        super.initData();
        if(getIntent() != null){
            policyId = getIntent().getStringExtra("policyId");
        }
        mList = SafeDataUtils.getListSafeDetailData();
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setFocusable(false);
        mAdapter = new SafeDAdapter(mList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setActivity(this);
        loadSafeDetail();
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(this);
        mTvNowPay.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SafeEntity entity = mList.get(position);
                // The blank check also keeps a null title out of the string switch, which would
                // throw NullPointerException. Only the row titled 图片信息 reacts; other rows do
                // nothing.
                if(StringUtils.isNotBlank(entity.title)){
                    switch (entity.title){
                        case "图片信息":
                            // A non-blank value on the picture row sets isNeedUpload to true,
                            // which the picture screen uses to show its save controls; a blank
                            // value opens it for viewing only.
                            boolean isNeedUpload = (StringUtils.isNotBlank(entity.value));
                            Intent intent = new Intent(mContext, SafePicActivity.class);
                            intent.putExtra("policyId",policyId);intent.putExtra("isNeedUpload",isNeedUpload);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void safeData(SafeEvent event){  //更新图片信息
        loadSafeDetail();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_safe_buy_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.safe_now_pay:
                String skey = AppManager.getInstance().getSkey();
                // Example: with policyId "P1" the URL is the getHostThere host followed by
                // "app/pay/goPayPage?type=3&skey=" plus the session key and "&payId=P1". finish()
                // then removes this screen once the web page is started.
                String mPayDetailUrl = AppManager.getInstance().getHostThere() + "app/pay/goPayPage?type=3" + "&skey=" + skey
                        +"&payId="+policyId;
                Intent intent = new Intent(mContext,JsWebActivity.class);
                intent.putExtra("url",mPayDetailUrl);
                intent.putExtra("head","true");
                startActivity(intent);
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Shows the shared loading dialog, requests the policy by policyId, and closes the dialog in
     * onNext or onError; onComplete does nothing.
     */
    public void loadSafeDetail(){
        LoadingDialog.getInstance().show(this);
        JKX_API.getInstance().getPolicyInfo(policyId, new Observer<HttpResult<SafeDResultEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(HttpResult<SafeDResultEntity> result) {
                mList = new ArrayList<>();
                mList = SafeDataUtils.getListSafeDetailData();
                // SafeDataUtils fills the rows and the adapter from the result, and the list is
                // then scrolled back to its first row.
                SafeDataUtils.initSafeDeatilAdapter(result,allPrice,mAdapter,mList);
                mRecycleView.scrollToPosition(0);
                //控制待支付功能
                if(result.getData() != null && result.getData().policyInfo != null){
                    int payStatus = result.getData().policyInfo.payStatus;
                    // status is nullable in the model, so a missing value counts as 0 and hides
                    // the pay bar.
                    int status = 0; //投保状态
                    if(result.getData().policyInfo.status != null){
                        status = result.getData().policyInfo.status;
                    }
                    // Only status 2001 together with payStatus 1001 shows the bottom pay bar; any
                    // other pair hides it.
                    if(status == 2001 && payStatus == 1001){
                        mRelBtm.setVisibility(View.VISIBLE);
                    }else{
                        mRelBtm.setVisibility(View.GONE);
                    }
                }else{
                    // Without data or policyInfo the server message is shown and the pay bar keeps
                    // its previous visibility.
                    ToastUtil.show(result.getMsg());
                }

                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
