/*
 * Shows repair solutions for the device passed in the extras deviceId, colorId and deviceName,
 * fetched with showSolutionMalfunction. initView looks up views, sets the status bar, reads the
 * extras, wires listeners and then calls loadData; loadData needs deviceId from initData2 and
 * makes no request if it is blank. A successful, non-empty response fills the list. Empty,
 * error-coded or failed responses show the no-data layout instead. Tapping a row toggles its
 * isOpen flag and rebinds the list.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.price.OfferingAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.price.OffEntity;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ChangePriceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mTitle;
    private TextView mStatus;//沉浸式
    private LinearLayout mLlNoData;

    private RecyclerView mPriceRecycle;

    private KProgressHUD mProgressHUD;//加载框
    private Disposable mDisposable;

    private  OfferingAdapter adapter;//报价列表
    /**
     * Replaced by the response's soluList; the click listener indexes it, so it must be the same
     * list the adapter shows.
     */
    private   List<OffEntity.DataBean.SoluListBean> list; //总数据
    /**
     * Set from the extras written by ChangPhoneActivity.openPriceActivity; colorId is an empty
     * string when no attribute was chosen.
     */
    private String deviceId,deviceName,colorId;





    @Override
    public void initView() {
        super.initView();
        // On API 23+ the content is laid out under a transparent status bar; mStatus fills that
        // strip.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View decorView =getWindow().getDecorView();
            int options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE ;
            decorView.setSystemUiVisibility(options);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView2();
        initStatus3();
        initData2();
        initListener2();
        loadData();

    }

    private void initView2() {
        backBtn=findViewById(R.id.camera_back_toolBar);
        mTitle=findViewById(R.id.photo_title_scan);
        mStatus=findViewById(R.id.tvStatusBar);
        mLlNoData = findViewById(R.id.null_dataa);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mPriceRecycle=findViewById(R.id.change_price_recycle);
        // Swipe-back is enabled here during view setup rather than in the status-bar step.
        enableSwipeBack();
    }

    private void initStatus3() {
        //android 6.0以上沉浸式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            // Runs after initView, so on API 23+ the transparent bar becomes white with dark
            // icons; the OR keeps the earlier layout flags.
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//android5.0到android5.1.1
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
    }

    private void initData2() {

        deviceId=getIntent().getStringExtra("deviceId");
        colorId=getIntent().getStringExtra("colorId");
         deviceName=getIntent().getStringExtra("deviceName");
         // deviceName may already carry the attribute in full-width brackets; "报价" is appended to
         // form the title.
         if(StringUtils.isNotBlank(deviceName)) mTitle.setText(deviceName+"报价");
         LinearLayoutManager manager=new LinearLayoutManager(this);
         mPriceRecycle.setLayoutManager(manager);
         adapter=new OfferingAdapter();
        mPriceRecycle.setAdapter(adapter);
        list=new ArrayList<>();
    }
    
    private void initListener2() {
        backBtn.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try{
                    // The position indexes list, which is the adapter's data after setNewData.
                    // Flipping isOpen and setting the data again redraws the row expanded or
                    // collapsed. A tap on an index missing from list is caught.
                    OffEntity.DataBean.SoluListBean mBean=list.get(position);
                    mBean.isOpen=!mBean.isOpen;
                    adapter.setNewData(list);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if(res==R.id.camera_back_toolBar){
                finish();
        }
    }

    private void loadData(){
        // With a blank deviceId, no spinner is shown and no request is made, so the list stays
        // empty.
        if(StringUtils.isBlank(deviceId)){
            return;
        }
        //创建加载框
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        // Long.parseLong requires deviceId to be a decimal number; any other text throws here.
        long mDeviceId=Long.parseLong(deviceId);

        JKX_API.getInstance().showSolutionMalfunction(mDeviceId,colorId,
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Object response) {
                        try {
                            mProgressHUD.dismiss();

                            OffEntity bean = (OffEntity) response;
                            // Both "0" and "200" count as success. "-1" logs out and closes. Other
                            // codes show the no-data layout and msg but keep the screen open.
                            if (bean.code.equals("0")||bean.code.equals("200")) {

                                list=bean.data.soluList;
                                if(null!=list&&list.size()>0){
                                    adapter.setNewData(list);
                                    mPriceRecycle.setVisibility(View.VISIBLE);
                                    mLlNoData.setVisibility(View.GONE);
                                }else{
                                    mPriceRecycle.setVisibility(View.GONE);
                                    mLlNoData.setVisibility(View.VISIBLE);
                                }

                            } else if(bean.code.equals("-1")){
                                AppManager.getInstance().mainLoginOut();
                                finish();
                            }else {
                                mPriceRecycle.setVisibility(View.GONE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(bean.msg);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A network failure shows the no-data layout without a toast.
                            mPriceRecycle.setVisibility(View.GONE);
                            mLlNoData.setVisibility(View.VISIBLE);
                            mProgressHUD.dismiss();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                        try {
                            mProgressHUD.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );



    }

    @Override
    protected void onDestroy() {
        // Disposes only a live subscription, so the pending request's callbacks stop after the
        // screen is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_price;
    }
}
