/*
 * Shows a two-tab list of sales records, one SaleFragment per entry in mTitles, under a header of
 * filters: order status, pay status and a "more" panel with phone and date ranges. The filter
 * choices live in this activity's fields and are passed to the current tab's fragment through
 * loadData, mostly when a dropdown panel closes. Each tab's order status list is fetched once
 * through JKX_API and cached, with a leading "全部" row. geekSCEntities holds two header entries
 * whose isOnClick and isCheckData flags setHeaderState draws into three header slots. initView
 * must run before initData and initListener, because both use the views it finds, and initListener
 * also relies on changeSelect set in initData.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekHorAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekListAdapter;
import com.belviza.jikexiu.jkx2018.ui.fragment.SaleFragment;
import com.belviza.jikexiu.jkx2018.ui.model.TabEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekRecordEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.GeekSuperAnimationUtils;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A single onClick handles every view this activity registers, and dispatches by view id.
 */
public class SaleRecordActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout mComTabLayout;
    //Tab标题
    private String[] mTitles = {"商品", "保障服务"};
    /**
     * Labels of the two header entries in mGeHAdapter. Tapping index 0 opens the order status
     * panel and index 1 opens the "more" panel.
     */
    private String [] mGeekChanges = {"订单状态","更多"};
    //Tab集合
    private ArrayList<CustomTabEntity> mTabEntities;
    //碎片集合
    private ArrayList<Fragment> mFragments;
    //显示碎片
    private ViewPager mViewPager;
    //返回键
    private ImageView backBtn;
    //沉浸式状态
    private TextView mStatus;
    //选择下拉框
    private RecyclerView mRecSaleSelect;
    private GeekHorAdapter mGeHAdapter;
    /**
     * The two header entries. Many methods call get(0) and get(1) directly, so after initData the
     * list must always keep both entries in this order.
     */
    private List<GeekSCEntity> geekSCEntities;
    //选择背景
    private LinearLayout mLlTrans;
    /**
     * A second backdrop that is always shown and hidden together with mLlTrans.
     */
    private LinearLayout mLlTrans2;
    //订单状态
    private RecyclerView mRcyOrderStatu;
    private GeekListAdapter mOrderStatuAdapter;
    /**
     * Per-tab status rows. When built by loadOrderStatus, row 0 is "全部" with id 0, followed by the
     * server's statuses. The 商品 list may instead come from the launching intent.
     */
    private List<GeekSCEntity> mOrderShopStatuList;
    private List<GeekSCEntity> mOrderSafeStatuList;
    /**
     * Selected status id for the 保障服务 tab. It stays null until a status row is tapped there, and
     * is passed to loadData as is.
     */
    private Number mOrderStatusSafeInt;

    /**
     * Selected status id for the 商品 tab, set only by a status row tap on that tab and used for
     * that tab's loads.
     */
    private Number mOrderStatusInt;
    //支付状态
    private RecyclerView mRcyPayStat;
    private GeekListAdapter mPayStaAdapter;
    private List<GeekSCEntity> mPayStaList;
    //更多
    private LinearLayout mLlSelMore;
    /**
     * Pay status choices in display order. Their ids are their indexes, 0 to 3.
     */
    private String [] mPayStatus = {"全部","未支付","已支付","已退款"};
    private TextView mMoreSure;
    private TextView mMoreReset;
    private EditText mEtPhone;
    private EditText mEtUpOrderStartT;
    private EditText mEtUpOrderEndT;
    private EditText mEtPayStartT;
    private EditText mEtPayEndT;

    /**
     * Header slots 1 to 3 map to setHeaderState positions 0, 1 and 2: order status, pay status and
     * "more".
     */
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    /**
     * Tap targets of the three header slots. They open the order, pay and "more" panels in
     * onClick.
     */
    private LinearLayout mLlStatu1;
    private LinearLayout mLlStatu2;
    private LinearLayout mLlStatu3;
    private LinearLayout mLlDtEffect;
    private EditText mEtDtEffectStartT;
    private EditText mEtDtEffectEndT;
    private LinearLayout mLlSafeCheck;
    //记录标题
    private String mSeTitle = "商品";
    /**
     * Status names chosen on each tab. Blank means nothing chosen. On closing, initSelectGone
     * turns "全部" into the placeholder "订单状态".
     */
    private String mOrderSelect1 = "";
    private String mOrderSelect2 = "";
    private String mOrderStr = "";
    /**
     * Header label text remembered for each tab, restored into entry 0 when that tab's header is
     * rebuilt.
     */
    private String mOrderStatusStr = "订单状态";
    private String mOrderStatusSafeStr = "订单状态";
    private String mPaySelect;
    /**
     * Committed "more" filters. They are copied from the edit texts only when sale_sure is tapped,
     * and the picker writes dates as yyyy-MM-dd text.
     */
    private String mPhoneStr = "";
    private String mOrderStartTimeStr = "";
    private String mOrderEndTimeStr = "";
    private String mPayStartTimeStr = "";
    private String mPayEndTimeStr = "";
    private String dtEffectStartStr = "";
    private String dtEffectEndStr = "";

    /**
     * Fragment of the current tab, reassigned on each tab or page change. Every loadData call goes
     * to it.
     */
    private SaleFragment mShowFragment;
    /**
     * Starting tab index taken from the intent. mFragments.get uses it, so only 0 or 1 work.
     */
    private int changeSelect = 0;
    /**
     * A nonzero intent value prefills the pay date range with the current month and marks the
     * "more" entry as holding data.
     */
    private int changeTime = 0;
    /**
     * Which date field the picker is editing, 0 to 5. The odd values 1, 3 and 5 are end fields,
     * which need their start field filled first.
     */
    private int changeEtTime = 0;

    @Override
    public void initView() {
        // ininStatus runs first because it finds backBtn and mStatus, which initListener and the
        // status spacer depend on.
        super.initView();
        //状态栏沉浸式
        ininStatus();
        mComTabLayout = (CommonTabLayout) findViewById(R.id.geek_commonx_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.sale_record_viewpager);
        mRecSaleSelect = (RecyclerView) findViewById(R.id.sale_record_recycle);
        mLlTrans = (LinearLayout) findViewById(R.id.sacl_ll_trans);
        mLlTrans2 = (LinearLayout) findViewById(R.id.sacl_ll_trans2);
        //订单状态
        mRcyOrderStatu = (RecyclerView) findViewById(R.id.sale_order_statu_recycle);
        mRcyPayStat = (RecyclerView) findViewById(R.id.sale_pay_recycle);
        //更多
        mLlSelMore = (LinearLayout) findViewById(R.id.sale_select_more);
        mMoreSure = (TextView) findViewById(R.id.sale_sure);
        mMoreReset = (TextView) findViewById(R.id.sale_reset);
        mEtPhone = (EditText) findViewById(R.id.sale_edite_phone);
        mEtUpOrderStartT = (EditText) findViewById(R.id.sale_order_start_time);
        mEtUpOrderEndT = (EditText) findViewById(R.id.sale_order_end_time);
        mEtPayStartT = (EditText) findViewById(R.id.sale_pay_start_time);
        mEtPayEndT = (EditText) findViewById(R.id.sale_pay_end_time);
        mLlDtEffect = (LinearLayout) findViewById(R.id.ll_dtEffect);// 生效时间
        mEtDtEffectStartT = (EditText) findViewById(R.id.sale_dtEffectStartTime);
        mEtDtEffectEndT = (EditText) findViewById(R.id.sale_dtEffectEndTime);

        mTv1 = (TextView) findViewById(R.id.adapter_geek_item_txt1);
        mTv2 = (TextView) findViewById(R.id.adapter_geek_item_txt2);
        mTv3 = (TextView) findViewById(R.id.adapter_geek_item_txt3);
        mImg1 = (ImageView) findViewById(R.id.adapter_geek_item_img1);
        mImg2 = (ImageView) findViewById(R.id.adapter_geek_item_img2);
        mImg3 = (ImageView) findViewById(R.id.adapter_geek_item_img3);
        mLlStatu1 = (LinearLayout) findViewById(R.id.ll_statu1);
        mLlStatu2 = (LinearLayout) findViewById(R.id.ll_statu2);
        mLlStatu3 = (LinearLayout) findViewById(R.id.ll_statu3);

        mLlSafeCheck = (LinearLayout) findViewById(R.id.safe_service_check);
    }
    //状态栏沉浸式
    private void ininStatus() {
        //设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, content is laid out under a transparent status bar.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // On M and above, the light status bar flag is added to the fullscreen and stable
            // flags set earlier.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and lower the light status bar flag is unavailable, so the bar is tinted
            // gray instead.
            BarTextColorUtils.setStatusBarColor(SaleRecordActivity.this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);

        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        //沉浸式状态栏
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The spacer view is shown only on API 23 and above, where content sits under the bar.
        // initStatusHeight sizes it so the toolbar clears the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        //左右滑动
        enableSwipeBack();
    }

    @Override
    public void initData() {
        super.initData();
        // Adapters are created before the intent is read, because the intent branch below pushes
        // data into mOrderStatuAdapter and edit texts.
        mGeHAdapter = new GeekHorAdapter();
        //列表条款
        GridLayoutManager manager = new GridLayoutManager(this,2);
        mRecSaleSelect.setLayoutManager(manager);
        mRecSaleSelect.setAdapter(mGeHAdapter);
        //订单状态
        mOrderStatuAdapter = new GeekListAdapter();
        mRcyOrderStatu.setLayoutManager(new LinearLayoutManager(SaleRecordActivity.this));
        mRcyOrderStatu.setAdapter(mOrderStatuAdapter);
        mOrderShopStatuList = new ArrayList<>();
        mOrderSafeStatuList = new ArrayList<>();
        Intent mIntent = getIntent();
        if (mIntent != null){
            // This returns null when the extra is absent, which replaces the empty list made
            // above. setTabStatus treats null as empty and fetches the list.
            mOrderShopStatuList = getIntent().getParcelableArrayListExtra("listx");
            changeSelect = getIntent().getIntExtra("poisition",0);
            changeTime = getIntent().getIntExtra("mTime",0);
            if (mOrderShopStatuList != null && mOrderShopStatuList.size() > 0){
                mOrderStatuAdapter.setNewData(mOrderShopStatuList);
            }
            // With changeTime set, the committed pay range and its fields both hold the current
            // month. The first load started at the end of initData therefore filters by it.
            if (changeTime != 0){
                mPayStartTimeStr = TimeUtil.getStartDayOfMonthStr();
                mPayEndTimeStr = TimeUtil.getEndDayOfMonthStr();
                mEtPayStartT.setText(mPayStartTimeStr);
                mEtPayEndT.setText(mPayEndTimeStr);
            }
            if (changeSelect != 0){
                // mOrderSafeStatuList was just created empty, so this always takes the
                // loadOrderStatus(2) path and never touches mShowFragment, which is not assigned
                // yet.
                setTabStatus(1);
                mSeTitle = "保障服务";
            }
            if (changeTime != 0){
                // Colors the "more" header slot as holding data, to match the prefilled pay dates.
                setHeaderState(true,false,2);
            }
        }
        geekSCEntities = new ArrayList<>();
        for (int index = 0;index < mGeekChanges.length;index++){
            if (index == 0){
                GeekSCEntity  mSCEntity = new GeekSCEntity(index,mGeekChanges[index]);
                geekSCEntities.add(mSCEntity);
            }
            if (index == 1){
                GeekSCEntity  mSCEntity = new GeekSCEntity();
                mSCEntity.id = index;
                mSCEntity.name = mGeekChanges[index];
                // Entry 1 carries isCheckData from the start when dates were prefilled, so later
                // header redraws keep "more" highlighted.
                if (changeTime != 0){
                    mSCEntity.isCheckData = true;
                }
               geekSCEntities.add(mSCEntity);
            }
        }
        mGeHAdapter.setNewData(geekSCEntities);
        //支付状态
        mPayStaAdapter = new GeekListAdapter();
        mRcyPayStat.setLayoutManager(new LinearLayoutManager(SaleRecordActivity.this));
        mRcyPayStat.setAdapter(mPayStaAdapter);
        mPayStaList = new ArrayList<>();
        // Pay rows get ids 0 to 3 in mPayStatus order, so "全部" is id 0.
        for (int i = 0;i < mPayStatus.length;i++){
            GeekSCEntity  mSCEntity = new GeekSCEntity(i,mPayStatus[i]);
            mPayStaList.add(mSCEntity);
        }
        mPayStaAdapter.setNewData(mPayStaList);
        //tab选择
        mTabEntities = new ArrayList<>();
        mFragments = new ArrayList<>();
        // mFragments and mTabEntities are filled in the same loop, so both have one item per title
        // in the same order. ScalPagerAdapter and the tab listeners index them interchangeably.
        for (int i = 0;i < mTitles.length;i++){
            new SaleFragment();
            mFragments.add(SaleFragment.getInstance(mTitles[i]));
            mTabEntities.add(new TabEntity(mTitles[i], R.drawable.ic_launcher, R.drawable.ic_launcher));
        }
        mViewPager.setAdapter(new ScalPagerAdapter(getSupportFragmentManager()));
        mComTabLayout.setTabData(mTabEntities);
        mComTabLayout.setCurrentTab(changeSelect);
        // This throws unless changeSelect is a valid index into mFragments.
        mShowFragment = (SaleFragment) mFragments.get(changeSelect);
        mShowFragment.setmOrderStatuList(mOrderShopStatuList);
        // The pager makes its pages at its first layout; the first page loads once they exist.
        mViewPager.post(() -> mShowFragment.loadData(mTitles[changeSelect],mOrderStatusInt,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,mPayStartTimeStr,mPayEndTimeStr,dtEffectStartStr,dtEffectEndStr));
    }

    @Override
    public void initListener() {
        // backBtn and every view below come from initView, so a null here means initView did not
        // run first.
        super.initListener();
        backBtn.setOnClickListener(this);
        mLlTrans.setOnClickListener(this);
        //确定
        mMoreSure.setOnClickListener(this);
        //重置
        mMoreReset.setOnClickListener(this);
        //时间
        mEtUpOrderStartT.setOnClickListener(this);
        mEtUpOrderEndT.setOnClickListener(this);
        mEtPayStartT.setOnClickListener(this);
        mEtPayEndT.setOnClickListener(this);

        mEtDtEffectStartT.setOnClickListener(this);
        mEtDtEffectEndT.setOnClickListener(this);

        mLlStatu1.setOnClickListener(this);
        mLlStatu2.setOnClickListener(this);
        mLlStatu3.setOnClickListener(this);

        mComTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // When position differs from the current page, this fires onPageSelected, which
                // swaps the status list and reloads. Reselecting the current tab loads nothing.
                mViewPager.setCurrentItem(position);
                mSeTitle = mTitles[position];
                mShowFragment = (SaleFragment) mFragments.get(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Set before the listener is added, so the initial page does not trigger a second load
        // besides the first load that initData starts.
        mViewPager.setCurrentItem(changeSelect);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both tabs share the phone and date filters, but each passes its own status id
                // and its own cached status list.
                mShowFragment = (SaleFragment) mFragments.get(position);
                mComTabLayout.setCurrentTab(position);
                mSeTitle = mTitles[position];
                if (mSeTitle.equals("商品")){
                    mShowFragment.setmOrderStatuList(mOrderShopStatuList);
                    mShowFragment.loadData(mSeTitle,mOrderStatusInt,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,mPayStartTimeStr,mPayEndTimeStr,dtEffectStartStr,dtEffectEndStr);
                }else {
                    mShowFragment.setmOrderStatuList(mOrderSafeStatuList);
                    mShowFragment.loadData(mSeTitle,mOrderStatusSafeInt,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,mPayStartTimeStr,mPayEndTimeStr,dtEffectStartStr,dtEffectEndStr);
                }
                // setTabStatus refills the status panel from the new tab's cache or fetches it.
                // initGeekChange then recomputes the header entries for the new tab's filters.
                setTabStatus(position);
                initGeekChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mGeHAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped entry as the open one before the panel opens. Position 0 leads
                // to the status panel and 1 to "more".
                initGeekChange(position);
                switch (position){
                    case 0:
                        //状态
                        clickOrder();
                        break;
                    case 1:
                        //更多
                        clickMore();
                        break;
                }
            }
        });

        //状态
        mOrderStatuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one row ends with isOnClick set. Example: on the 商品 tab, tapping row 0
                // "全部" sets mOrderStatusInt to 0 and mOrderSelect1 to "全部". initSelectGone then
                // replaces mOrderSelect1 with "订单状态", and slot 0 reads "订单状态".
                try {
                    if (adapter != null && adapter.getData().size() > 0){
                        GeekSCEntity mSCEntity;
                        String mState = "";
                        for (int idex = 0;idex < adapter.getData().size(); idex++){
                            mSCEntity = mOrderStatuAdapter.getItem(idex);
                            if (idex == position){
                                mSCEntity.isOnClick = true;
                                if (mSeTitle.equals("商品")){
                                    mOrderStatusInt = mSCEntity.id;
                                    // mState is only set on the 商品 tab. On the other tab it stays
                                    // blank, so setHeaderState leaves header text unchanged.
                                    mState = mSCEntity.name;
                                    mOrderSelect1 = mSCEntity.name;
                                }else {
                                    mOrderStatusSafeInt = mSCEntity.id;
                                    mOrderSelect2 = mSCEntity.name;
                                }
                            }else {
                                mSCEntity.isOnClick = false;
                            }
                        }
                        mOrderStatuAdapter.notifyDataSetChanged();
                        // Closing the panel through initSelectGone also reloads the current
                        // fragment with the new status id. The label is set only after that.
                        initSelectGone();
                        if ("全部".equals(mState)){
                            mState = "订单状态";
                        }
                        setHeaderState(true,false,0,mState);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //支付状态
        mPayStaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-selection pass as the status list. Here the panel is closed through
                // startUpAnimation directly, not initSelectGone, so a pay status change triggers
                // no reload.
                try {
                    if (adapter != null && adapter.getData().size() > 0) {
                        GeekSCEntity mSCEntity;
                        String payStatusName = "";
                        for (int idex = 0; idex < adapter.getData().size(); idex++) {
                            mSCEntity = mPayStaAdapter.getItem(idex);
                            if (idex == position) {
                                payStatusName = mSCEntity.name;
                                mPaySelect = mSCEntity.name;
                                mSCEntity.isOnClick = true;
                            } else {
                                mSCEntity.isOnClick = false;
                            }
                        }
                        mPayStaAdapter.notifyDataSetChanged();
                        // "全部" shows as the placeholder "支付状态" in header slot 1.
                        if (payStatusName.equals("全部")){
                            payStatusName = "支付状态";
                        }
                        GeekSuperAnimationUtils.startUpAnimation(SaleRecordActivity.this,mLlTrans,true,mRcyPayStat,mLlSelMore,mLlTrans2);
                        setHeaderState(true,false,1,payStatusName);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sale_record;
    }

    @Override
    public void onClick(View v) {
        // Header slots, backdrop, confirm, reset and the six date fields each get their own case.
        // Unknown ids are ignored.
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                this.finish();
                break;
            case R.id.ll_statu1:
                clickOrder();
                break;
            case R.id.ll_statu2:
                clickPayStatus();
                break;
            case R.id.ll_statu3:
                clickMore();
                break;
            case R.id.sacl_ll_trans:
                // 灰白色选择的背景
                initSelectGone();
                break;
            // 确定和重置（搜索信息）
            case R.id.sale_sure:
                // Only this confirm step copies the field text into the committed strings that
                // loadData receives. initSelectGone then reloads with them.
                mPhoneStr = mEtPhone.getText().toString();
                mOrderStartTimeStr = mEtUpOrderStartT.getText().toString();
                mOrderEndTimeStr = mEtUpOrderEndT.getText().toString();
                mPayStartTimeStr = mEtPayStartT.getText().toString();
                mPayEndTimeStr = mEtPayEndT.getText().toString();
                dtEffectStartStr = mEtDtEffectStartT.getText().toString();
                dtEffectEndStr = mEtDtEffectEndT.getText().toString();
                initSelectGone();
                break;
            case R.id.sale_reset:
                // Reset clears only the fields, not the committed strings, so nothing reloads
                // until confirm is tapped. Effect dates are cleared only off the 商品 tab, where
                // their row is visible.
                mEtPhone.setText("");
                mEtUpOrderStartT.setText("");
                mEtUpOrderEndT.setText("");
                mEtPayStartT.setText("");
                mEtPayEndT.setText("");
                if (!mSeTitle.equals("商品")){
                    mEtDtEffectStartT.setText("");
                    mEtDtEffectEndT.setText("");
                }
                break;
            case R.id.sale_order_start_time:
                // changeEtTime must be set before changeTime runs, because changeTime reads it to
                // find the start field that bounds an end date.
                changeEtTime = 0;
                changeTime(mEtUpOrderStartT);
                break;
            case R.id.sale_order_end_time:
                changeEtTime = 1;
                changeTime(mEtUpOrderEndT);
                break;
            case R.id.sale_pay_start_time:
                changeEtTime = 2;
                changeTime(mEtPayStartT);
                break;
            case R.id.sale_pay_end_time:
                changeEtTime = 3;
                changeTime(mEtPayEndT);
                break;
            case R.id.sale_dtEffectStartTime:// 生效开始时间
                changeEtTime = 4;
                changeTime(mEtDtEffectStartT);
                break;
            case R.id.sale_dtEffectEndTime:// 生效结束时间
                changeEtTime = 5;
                changeTime(mEtDtEffectEndT);
                break;
        }
    }
    //点击支付
    private void clickPayStatus() {
        // Three cases. With no panel open, it opens the pay list. With the pay list open, it
        // closes it without reloading. With another panel open, it switches to the pay list.
        if (mLlTrans.getVisibility() == View.GONE){
            mLlTrans.setVisibility(View.VISIBLE);
            mLlTrans2.setVisibility(View.VISIBLE);
            mRcyOrderStatu.setVisibility(View.GONE);
            mRcyPayStat.setVisibility(View.VISIBLE);
            initSelectShow();
        }else {
            if (mRcyPayStat.getVisibility() == View.VISIBLE){
                GeekSuperAnimationUtils.startUpAnimation(SaleRecordActivity.this,mLlTrans,true,mRcyPayStat,mLlSelMore,mLlTrans2);
            }else {
                mRcyOrderStatu.setVisibility(View.GONE);
                mRcyPayStat.setVisibility(View.VISIBLE);
                mLlSelMore.setVisibility(View.GONE);
                initSelectShow();
                setHeaderState(geekSCEntities.get(1).isCheckData,geekSCEntities.get(1).isOnClick,2);
                setHeaderState(geekSCEntities.get(0).isCheckData,geekSCEntities.get(0).isOnClick,0);
            }
        }
        setHeaderState(geekSCEntities.get(0).isCheckData,geekSCEntities.get(0).isOnClick,0);
    }
    //点击状态
    private void clickOrder() {
        // The pay list is hidden first, so only the order list or "more" panel can still count as
        // open in the checks below.
        initGeekChange(0);//改变状态字体颜色
        mRcyPayStat.setVisibility(View.GONE);
        if (mLlTrans.getVisibility() == View.GONE){
            mLlTrans.setVisibility(View.VISIBLE);
            mLlTrans2.setVisibility(View.VISIBLE);
            mRcyOrderStatu.setVisibility(View.VISIBLE);
            initSelectShow();
        }else {
            if (mRcyOrderStatu.getVisibility() == View.VISIBLE){
                // Closing the order panel this way also reloads the current fragment.
                initSelectGone();
            }else {
                mRcyOrderStatu.setVisibility(View.VISIBLE);
                mRcyPayStat.setVisibility(View.GONE);
                mLlSelMore.setVisibility(View.GONE);
                initSelectShow();
                setHeaderState(geekSCEntities.get(1).isCheckData,geekSCEntities.get(1).isOnClick,2);
                setHeaderState(geekSCEntities.get(0).isCheckData,geekSCEntities.get(0).isOnClick,0);
            }
        }
        setHeaderState(geekSCEntities.get(0).isCheckData,geekSCEntities.get(0).isOnClick,0);
    }

    //点击更多
    private void clickMore() {
        // Closing "more" through initSelectGone reloads, and also does not commit field edits made
        // without tapping confirm.
        mRcyPayStat.setVisibility(View.GONE);
        initGeekChange(1);// 改变状态字体颜色
        if (mLlTrans.getVisibility() == View.GONE) {
            mLlTrans.setVisibility(View.VISIBLE);
            mLlTrans2.setVisibility(View.VISIBLE);
            mLlSelMore.setVisibility(View.VISIBLE);
            initSelectShow();
            setHeaderState(geekSCEntities.get(1).isCheckData,geekSCEntities.get(1).isOnClick,2);
        } else {
            if (mLlSelMore.getVisibility() == View.VISIBLE) {
                initSelectGone();
            } else {
                mRcyOrderStatu.setVisibility(View.GONE);
                mRcyPayStat.setVisibility(View.GONE);
                mLlSelMore.setVisibility(View.VISIBLE);
                // Only this branch, reached when switching from another open panel, copies the
                // committed strings back into the fields and drops uncommitted edits. Opening from
                // a closed state keeps the fields' current text.
                mEtPhone.setText(mPhoneStr);
                mEtUpOrderStartT.setText(mOrderStartTimeStr);
                mEtUpOrderEndT.setText(mOrderEndTimeStr);
                mEtPayStartT.setText(mPayStartTimeStr);
                mEtPayEndT.setText(mPayEndTimeStr);
                mEtDtEffectStartT.setText(dtEffectStartStr); // 生效开始时间
                mEtDtEffectEndT.setText(dtEffectEndStr);
                initSelectShow();
                setHeaderState(geekSCEntities.get(1).isCheckData, geekSCEntities.get(1).isOnClick, 2);
            }
        }
    }

    // 改变时间
    private void changeTime(final EditText editText) {
        // startMon, when set, is the date the picker opens on. endMon, when set, is the earliest
        // date it allows. Both stay null unless the code below assigns them.
        Calendar startMon = null;
        Calendar endMon = null;
        try {
            String startStr = editText.getText().toString();
            // Only text containing "-" is parsed, so an empty field leaves startMon null and the
            // picker opens on its default date.
            if (startStr.contains("-")) {
                startMon = Calendar.getInstance();
                Date mStart = null;
                try {
                    mStart = new SimpleDateFormat("yyyy-MM-dd").parse(startStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startMon.setTime(mStart);
            }
            // For an end field, the lower bound is the matching start field's date. An end date
            // cannot be picked earlier than the start date.
            if (changeEtTime == 1 || changeEtTime == 3 || changeEtTime == 5) {
                endMon = Calendar.getInstance();
                if (changeEtTime == 1 && StringUtils.isNotBlank(mEtUpOrderStartT.getText().toString())) {
                    Date mStart = new SimpleDateFormat("yyyy-MM-dd").parse(mEtUpOrderStartT.getText().toString());
                    endMon.setTime(mStart);
                }
                if (changeEtTime == 3 && StringUtils.isNotBlank(mEtPayStartT.getText().toString())) {
                    Date mStart = new SimpleDateFormat("yyyy-MM-dd").parse(mEtPayStartT.getText().toString());
                    endMon.setTime(mStart);
                }
                if (changeEtTime == 5 && StringUtils.isNotBlank(mEtDtEffectStartT.getText().toString())) {
                    Date mStart = new SimpleDateFormat("yyyy-MM-dd").parse(mEtDtEffectStartT.getText().toString());
                    endMon.setTime(mStart);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An end field cannot be picked until its start field has text. A toast asks for the start
        // date and no picker opens.
        if (changeEtTime == 1 || changeEtTime == 3 || changeEtTime == 5) {
            if (changeEtTime == 1 && StringUtils.isBlank(mEtUpOrderStartT.getText().toString())) {
                ToastUtil.show("请选择下单开始时间");
                return;
            }
            if (changeEtTime == 3 && StringUtils.isBlank(mEtPayStartT.getText().toString())) {
                ToastUtil.show("请选择支付开始时间");
                return;
            }
            if (changeEtTime == 5 && StringUtils.isBlank(mEtDtEffectStartT.getText().toString())) {
                ToastUtil.show("请选择生效开始时间");
                return;
            }
        }

        // The picker shows year, month and day only. The chosen date goes into the tapped field as
        // yyyy-MM-dd text and counts only after confirm. Start fields pass a null lower bound.
        TimePickerView pvTime = new TimePickerBuilder(SaleRecordActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                editText.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setDate(startMon).setRangDate(endMon, null)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("时间选择")//标题
                .setTitleSize(17)//标题文字大小
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleColor(getResources().getColor(R.color.main_black3))//标题文字颜色
                .setSubmitColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.grey_51))//取消按钮文字颜色
                .build();
        pvTime.show();
    }

    //改变下拉状态
    private void initSelectShow() {
        // If the current tab has no chosen status, entry 0 shows the placeholder "订单状态" while the
        // panel is open.
        if (geekSCEntities.size() > 0){
            for (int i = 0; i < geekSCEntities.size();i++){
                GeekSCEntity scEntity = geekSCEntities.get(i);
                if (i == 0){
                    if (mSeTitle.equals("商品")){
                        if (StringUtils.isBlank(mOrderSelect1)){
                            scEntity.name = "订单状态";
                        }
                    }else {
                        if (StringUtils.isBlank(mOrderSelect2)){
                            scEntity.name = "订单状态";
                        }
                    }
                }
            }
        }
        mGeHAdapter.setNewData(geekSCEntities);
        initSetDtEffect();
        mLlTrans.setVisibility(View.VISIBLE);
        mLlTrans2.setVisibility(View.VISIBLE);
        // Opening passes false where every closing path passes true, with the same views.
        GeekSuperAnimationUtils.startUpAnimation(SaleRecordActivity.this,mLlTrans,false,mRcyOrderStatu,mLlSelMore,mLlTrans2);
        setHeaderState(geekSCEntities.get(0).isCheckData,geekSCEntities.get(0).isOnClick,0);
    }

    //生效时间是否展示
    private void initSetDtEffect() {
        // The effect-date row is shown only on the 保障服务 tab, the only tab whose loads use those
        // dates.
        if (mSeTitle.equals("商品")){
            mLlDtEffect.setVisibility(View.GONE);
        }else {
            mLlDtEffect.setVisibility(View.VISIBLE);
        }
    }

    //关闭下拉状态
    private void initSelectGone() {
        // Every call reloads the current fragment with the committed filters, whether it follows a
        // status tap, confirm, the backdrop or a header toggle.
        mRcyPayStat.setVisibility(View.GONE);
        initSetDtEffect();
        if (geekSCEntities.size() > 0){
            for (int i = 0; i < geekSCEntities.size();i++){
                GeekSCEntity scEntity = geekSCEntities.get(i);
                // The panel is closing, so no header entry stays marked as open.
                scEntity.isOnClick = false;
                if (i == 0){
                    if (mSeTitle.equals("商品")){
                        if (StringUtils.isNotBlank(mOrderSelect1)){
                            // "全部" means no status filter. Both the shown label and mOrderStr go
                            // back to the placeholder.
                            if (mOrderSelect1.equals("全部")){
                                mOrderSelect1 = "订单状态";
                                mOrderStr = "";
                            }
                        }
                        scEntity.name = mOrderSelect1;
                        mOrderStatusStr = mOrderSelect1; // 商品
                        mOrderStr = mOrderSelect1;
                        // The 商品 tab reloads with mOrderStatusInt. The other branch uses
                        // mOrderStatusSafeInt, so each tab keeps its own status filter.
                        mShowFragment.loadData(mSeTitle,mOrderStatusInt,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,mPayStartTimeStr,mPayEndTimeStr,dtEffectStartStr,dtEffectEndStr);
                        if (StringUtils.isNotBlank(mOrderSelect1)){
                            scEntity.isCheckData = true;
                        }else {
                            scEntity.name = "订单状态";
                            scEntity.isCheckData = false;
                        }
                    }else {
                        if (StringUtils.isNotBlank(mOrderSelect2)){
                            if (mOrderSelect2.equals("全部")){
                                mOrderSelect2 = "订单状态";
                                mOrderStr = "";
                            }
                        }
                        scEntity.name = mOrderSelect2;
                        mOrderStatusSafeStr = mOrderSelect2; // 保障服务
                        mOrderStr = mOrderSelect2;
                        if (StringUtils.isNotBlank(mOrderSelect2)){
                            scEntity.isCheckData = true;
                        }else {
                            scEntity.isCheckData = false;
                            scEntity.name = "订单状态";
                        }
                        mShowFragment.loadData(mSeTitle,mOrderStatusSafeInt,mPhoneStr,mOrderStartTimeStr,mOrderEndTimeStr,mPayStartTimeStr,mPayEndTimeStr,dtEffectStartStr,dtEffectEndStr);
                    }
                }else if (i == 1){
                    // The "more" entry counts as holding data when any committed phone or date
                    // filter is nonblank. Effect dates count only off the 商品 tab.
                    if (StringUtils.isNotBlank(mPhoneStr) || StringUtils.isNotBlank(mOrderStartTimeStr) || StringUtils.isNotBlank(mOrderEndTimeStr) || StringUtils.isNotBlank(mPayStartTimeStr) || StringUtils.isNotBlank(mPayEndTimeStr)){
                            scEntity.isCheckData = true;
                    }else {
                        scEntity.isCheckData = false;
                    }
                    if (!mSeTitle.equals("商品")){
                        if (StringUtils.isNotBlank(dtEffectStartStr) || StringUtils.isNotBlank(dtEffectEndStr)){
                            scEntity.isCheckData = true;
                        }
                    }
                }
            }
            mGeHAdapter.setNewData(geekSCEntities);
        }
        GeekSuperAnimationUtils.startUpAnimation(SaleRecordActivity.this,mLlTrans,true,mRcyOrderStatu,mLlSelMore,mLlTrans2);
        // Repaints slots 2 and 0 from the entries. Slot 1 keeps whatever the pay list set.
        setHeaderState(geekSCEntities.get(1).isCheckData,geekSCEntities.get(1).isOnClick,2);
        setHeaderState(geekSCEntities.get(0).isCheckData,geekSCEntities.get(0).isOnClick,0);
    }

    //改变状态字体颜色
    private void initGeekChange(int position) {
        // Entry 0 takes the current tab's remembered label, and only the entry at position is
        // marked as open. Out-of-range positions clear every mark.
        for (int idex  = 0;idex < geekSCEntities.size();idex++){
            GeekSCEntity header = geekSCEntities.get(idex);
            if (idex == 0){
                if (mSeTitle.equals("商品")){
                    geekSCEntities.get(idex).name = mOrderStatusStr;
                }else {
                    geekSCEntities.get(idex).name = mOrderStatusSafeStr;
                }
            }
            if (position == idex){
                header.isOnClick = true;
            }else {
                header.isOnClick = false;
            }
        }
        // Only the adapter data changes here. The three header slots are repainted by
        // setHeaderState callers.
        mGeHAdapter.setNewData(geekSCEntities);
    }

    //改变都是否有被选中
    private void initGeekChange(){
        // Rebuilt after a page change, so the header reflects the new tab's own status choice and
        // shared filters without reloading anything.
        initSetDtEffect();
        for (int idex  = 0;idex < geekSCEntities.size();idex++){
            if (idex == 0){
                if (mSeTitle.equals("商品")){
                    if (StringUtils.isNotBlank(mOrderSelect1)){
                        geekSCEntities.get(idex).isCheckData = true;
                    }else {
                        geekSCEntities.get(idex).isCheckData = false;
                    }
                    geekSCEntities.get(idex).name = mOrderStatusStr;
                    // A blank selection always shows the placeholder, whatever label was
                    // remembered for the tab.
                    if (StringUtils.isBlank(mOrderSelect1)){
                        geekSCEntities.get(idex).name = "订单状态";
                    }
                }else {
                    if (StringUtils.isNotBlank(mOrderSelect2)){
                        geekSCEntities.get(idex).isCheckData = true;
                    }else {
                        geekSCEntities.get(idex).isCheckData = false;
                    }
                    geekSCEntities.get(idex).name = mOrderStatusSafeStr;
                    if (StringUtils.isBlank(mOrderSelect2)){
                        geekSCEntities.get(idex).name = "订单状态";
                    }
                }
            }else if (idex == 1){
                if (StringUtils.isNotBlank(mPhoneStr) || StringUtils.isNotBlank(mOrderStartTimeStr) || StringUtils.isNotBlank(mOrderEndTimeStr) || StringUtils.isNotBlank(mPayStartTimeStr) || StringUtils.isNotBlank(mPayEndTimeStr)){
                    geekSCEntities.get(idex).isCheckData = true;
                }else {
                    geekSCEntities.get(idex).isCheckData = false;
                }
                if (!mSeTitle.equals("商品")){
                    if (StringUtils.isNotBlank(dtEffectStartStr) || StringUtils.isNotBlank(dtEffectEndStr)){
                        geekSCEntities.get(idex).isCheckData = true;
                    }
                }
            }
        }
        mGeHAdapter.setNewData(geekSCEntities);
    }

    // 请求状态
    private void loadOrderStatus(final int type) {
        // type 1 fetches statuses for the 商品 tab, and setTabStatus passes 2 for the other tab.
        // onError and the empty callbacks do nothing, so a failed request leaves the list
        // unchanged.
        JKX_API.getInstance().queryOrderStatusList(type, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(Object o) {
                try {
                    GeekRecordEntity mRecordEntity = (GeekRecordEntity) o;
                    if (type == 1) {
                        // The cached list is replaced before the response is checked, so an empty
                        // or missing response leaves an empty list. setTabStatus then fetches
                        // again on the next visit.
                        mOrderShopStatuList = new ArrayList<>();
                        if (mRecordEntity != null && mRecordEntity.data != null && mRecordEntity.data.list != null && mRecordEntity.data.list.size() > 0){
                            // Example: if the server returns three statuses, the list holds four
                            // rows, with "全部" as id 0 followed by the three in server order.
                            GeekSCEntity scEntity = new GeekSCEntity();
                            scEntity.id = 0;
                            scEntity.name = "全部";
                            mOrderShopStatuList.add(scEntity);
                            for (int idex = 0; idex < mRecordEntity.data.list.size(); idex++) {
                                GeekRecordEntity.DataBean.ListBean listBean = mRecordEntity.data.list.get(idex);
                                GeekSCEntity entity = new GeekSCEntity();
                                entity.id = listBean.statusId;
                                entity.name = listBean.statusDesc;
                                mOrderShopStatuList.add(entity);
                            }
                            // Applies to the 商品 fragment; the panel is refilled only while that tab is current.
                            ((SaleFragment) mFragments.get(0)).setmOrderStatuList(mOrderShopStatuList);
                            if (mSeTitle.equals("商品")) {
                                mOrderStatuAdapter.setNewData(mOrderShopStatuList);
                            }
                        }
                    } else {
                        // Same build for the 保障服务 tab, with its own cache and fragment at index 1.
                        mOrderSafeStatuList = new ArrayList<>();
                        if (mRecordEntity != null && mRecordEntity.data != null && mRecordEntity.data.list != null && mRecordEntity.data.list.size() > 0){
                            GeekSCEntity scEntity = new GeekSCEntity();
                            scEntity.id = 0;
                            scEntity.name = "全部";
                            mOrderSafeStatuList.add(scEntity);
                            for (int idex = 0; idex < mRecordEntity.data.list.size(); idex++) {
                                GeekRecordEntity.DataBean.ListBean listBean = mRecordEntity.data.list.get(idex);
                                GeekSCEntity entity = new GeekSCEntity();
                                entity.id = listBean.statusId;
                                entity.name = listBean.statusDesc;
                                mOrderSafeStatuList.add(entity);
                            }
                            ((SaleFragment) mFragments.get(1)).setmOrderStatuList(mOrderSafeStatuList);
                            // The open panel is refilled only while the 保障服务 tab is current.
                            if (!mSeTitle.equals("商品")) {
                                mOrderStatuAdapter.setNewData(mOrderSafeStatuList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A cached, nonempty list is pushed to both the fragment and the panel. A null or empty one
     * triggers a fetch, whose result fills them later. The cached path needs mShowFragment already
     * set.
     */
    private void setTabStatus(int position) {
        if (position == 0) {
            if (mOrderShopStatuList != null && mOrderShopStatuList.size() > 0) {
                mShowFragment.setmOrderStatuList(mOrderShopStatuList);
                mOrderStatuAdapter.setNewData(mOrderShopStatuList);
            } else {
                loadOrderStatus(1);
            }
        } else {
            if (mOrderSafeStatuList != null && mOrderSafeStatuList.size() > 0) {
                mShowFragment.setmOrderStatuList(mOrderSafeStatuList);
                mOrderStatuAdapter.setNewData(mOrderSafeStatuList);
            } else {
                loadOrderStatus(2);
            }
        }
    }

    private void setHeaderState(boolean isData,boolean isOnclick,int position){
        // A blank label leaves the slot's text unchanged and updates only its color and arrow.
        setHeaderState(isData,isOnclick,position,"");
    }

    /**
     * isOnClick takes precedence over isData. An open entry and one holding data share a color but
     * differ in icon, and any other entry is gray. Positions 0 and 1 also take nonblank labels,
     * and every other value styles slot 3 only.
     */
    private void setHeaderState(boolean isData, boolean isOnClick, int position, String valName) {
        int mTextColor = mContext.getResources().getColor(R.color.phone_change);
        int mResId;
        if (isOnClick) {
            mTextColor = mContext.getResources().getColor(R.color.phone_change);
            mResId = R.drawable.icon_super_ups;
        } else if (isData) {
            mTextColor = mContext.getResources().getColor(R.color.phone_change);
            mResId = R.drawable.icon_main_down;
        } else {
            mTextColor = mContext.getResources().getColor(R.color.main_black9);
            mResId = R.drawable.icon_super_up_gr;
        }
        if (position == 0) {
            mImg1.setBackgroundResource(mResId);
            mTv1.setTextColor(mTextColor);
            if (StringUtils.isNotBlank(valName)){
                mTv1.setText(valName);
            }
        } else if (position == 1) {
            mImg2.setBackgroundResource(mResId);
            mTv2.setTextColor(mTextColor);
            if (StringUtils.isNotBlank(valName)){
                mTv2.setText(valName);
            }
        } else {
            mImg3.setBackgroundResource(mResId);
            mTv3.setTextColor(mTextColor);
        }
    }
        /**
         * Serves the fragments built in initData, so the pager always shows those same instances.
         * Titles come from mTitles at the same index.
         */
        private class ScalPagerAdapter extends FragmentPagerAdapter {
        public ScalPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
