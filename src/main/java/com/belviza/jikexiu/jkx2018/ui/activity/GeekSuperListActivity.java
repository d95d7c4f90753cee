/*
 * Shows a tabbed list for one order, with one GeekCFragment per tab, and lets the user narrow it
 * by search text, by device model and by brand. Each filter change ends in a setLoadData call on
 * the fragment of the shown page. That call takes the tab's group id, the comma-joined device ids,
 * the comma-joined brand ids and the search text, all kept in fields. loadData fills the model and
 * brand pickers from two API calls and copies every device into a local table on a background
 * thread, which queryData reads for search suggestions. Picker choices count only once confirmed,
 * and closing the panel drops any unconfirmed checks.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.SearchEntity;
import com.belviza.jikexiu.jkx2018.ui.adapter.ChangePhoneVerAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.CommonSearchAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekHorAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekModelAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.ViewpagerAdapter;
import com.belviza.jikexiu.jkx2018.ui.fragment.GeekCFragment;
import com.belviza.jikexiu.jkx2018.ui.model.GeekEntity;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekHomeDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.GeekSuperAnimationUtils;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path; the extras "list", "orderId" and "position" it needs
 * are read in initData.
 */
@Route(path = "/app/geeksuperslist")
public class GeekSuperListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comma-joined ids of the confirmed models, built in onClickModelSure, e.g. "12,7,30"; the
     * empty string means no model filter.
     */
    private String deviceId = "";

    private SlidingTabLayout mCommonTabView;
    private ViewPager mViewpager;
    private ImageView backBtn;
    /**
     * One fragment per entry of topList, in the same order as mTabTitles, so a page index picks
     * the fragment, its title and its group id at once.
     */
    private List<Fragment> mFragments;
    private String[] mTabTitles;
    private EditText mEditSearchShop;
    /**
     * Tabs from the launching intent; the id of the entry whose page is shown becomes itemGroupId.
     */
    private List<GeekEntity.ListBean> topList;
    private List<SearchEntity> mSearchList;
    private CommonSearchAdapter mSearchAdapter;
    private LinearLayout mLlTopAll;
    private int itemGroupId;// tab的ID
    /**
     * Built like deviceId, as comma-joined brand ids from onClickBrandSure; empty means no brand
     * filter.
     */
    private String itemBrandId = "";// 品牌的ID
    private RelativeLayout mRelEdFouse;
    private TextView mTvSearchCancel;
    private LinearLayout mGeChangLl;//更换的View
    private RecyclerView mRecyModle;
    private RecyclerView mRecyPhone;
    private RecyclerView mRecyBrand;
    private GeekHorAdapter mGeHAdapter;
    /**
     * Two entries, index 0 for the model toggle and index 1 for the brand toggle; their isOnClick,
     * isAnimation and isCheckData flags drive how the toggle row is drawn.
     */
    private List<GeekSCEntity> geekSCEntities;
    private List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> mModleList;
    private List<PhoneOfferingBean.DataBean.BrandListBean> mPhoneList;//每个品牌下的适用型号数组
    private ChangePhoneVerAdapter mPhonePadater;
    private GeekModelAdapter mModleAdapter;
    private GeekModelAdapter mBrandAdapter;
    private RecyclerView mRecycleTabC;
    private LinearLayout mGeChangLl2;
    /**
     * This order fixes what positions 0 and 1 mean in the toggle click handler, in initGeekChange
     * and in initGeekChangeNo.
     */
    private final String[] mGeekChanges = {"适用型号", "品牌"};
    private String mOrderId;// 传入的订单ID
    /**
     * Fragment of the page now shown; every load request goes to it, so it is swapped each time
     * the page changes.
     */
    private GeekCFragment mShowFragment;
    private TextView mStatus;
    private LinearLayout mLlModle;
    private LinearLayout mImgSearchClose;
    private LinearLayout mLlSearchAll;
    private RecyclerView mRcySearch;
    private View mViewNull;
    /**
     * Confirmed brand choices, rebuilt on each brand confirm; they outlive the panel closing and
     * are used to re-check items when it reopens.
     */
    private List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> mBrandSelectList;
    /**
     * Brands from queryAllItemBrand, wrapped as device beans so a GeekModelAdapter can list them
     * with a check flag.
     */
    private List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> mBrandList;// 品牌数据源
    /**
     * Confirmed model choices; same role as mBrandSelectList, for the model picker.
     */
    private List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> mModleSelectList;
    private String mSearch = "";// 用户编辑模式输入的
    private TextView mTvReset;
    private View mViewBtmNull;

    /**
     * Sets up the status bar and looks up every view the screen uses; initData and initListener
     * read these fields, so they stay null until this has run.
     */
    private void ininStatus() {
        // From Android M the content is laid out under a transparent status bar; the next branch,
        // whose condition also means M or later, paints the bar white and sets the light flag so
        // its icons turn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // 设置状态栏文字颜色及图标为深色
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 设置状态栏底色颜色
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(com.jikexiu.android.engineer.R.color.gray));
        }

        StatusBarUtil.setLightMode(this); // 设置状态栏模式

        backBtn = (ImageView) findViewById(com.jikexiu.android.engineer.R.id.camera_back_toolBar);
        mStatus = (TextView) findViewById(com.jikexiu.android.engineer.R.id.tvStatusBar);
        // Only on M and later, where the content runs under the status bar, is tvStatusBar shown
        // and handed to initStatusHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mEditSearchShop = (EditText) findViewById(com.jikexiu.android.engineer.R.id.geek_super_editText);
        mCommonTabView = (SlidingTabLayout) findViewById(com.jikexiu.android.engineer.R.id.geek_common_tablayout);
        mViewpager = (ViewPager) findViewById(com.jikexiu.android.engineer.R.id.geek_viewpager);
        mGeChangLl = (LinearLayout) findViewById(com.jikexiu.android.engineer.R.id.geek_ll_trans);
        mGeChangLl2 = (LinearLayout) findViewById(com.jikexiu.android.engineer.R.id.geek_ll_trans2);
        mRecycleTabC = (RecyclerView) findViewById(com.jikexiu.android.engineer.R.id.geek_recycle_tab);
        mRecyPhone = (RecyclerView) findViewById(com.jikexiu.android.engineer.R.id.geek_recycle_phone);
        mRecyModle = (RecyclerView) findViewById(com.jikexiu.android.engineer.R.id.geek_recycle_modle);
        mLlTopAll = (LinearLayout) findViewById(com.jikexiu.android.engineer.R.id.rootLayout);
        mViewNull = findViewById(com.jikexiu.android.engineer.R.id.geek_view_null);
        mLlModle = (LinearLayout) findViewById(com.jikexiu.android.engineer.R.id.geek_modle);

        // 更换品牌的RecycleView
        mRecyBrand = (RecyclerView) findViewById(com.jikexiu.android.engineer.R.id.geek_recycle_brand);
        mImgSearchClose = (LinearLayout) findViewById(com.jikexiu.android.engineer.R.id.geek_super_closex);

        mTvSearchCancel = (TextView) findViewById(com.jikexiu.android.engineer.R.id.geek_super_cancel);
        mRelEdFouse = (RelativeLayout) findViewById(com.jikexiu.android.engineer.R.id.geek_super_search_rel);
        mTvReset = (TextView) findViewById(com.jikexiu.android.engineer.R.id.geek_super_reset);
        mLlSearchAll = (LinearLayout) findViewById(com.jikexiu.android.engineer.R.id.search_all_ll);

        mRcySearch = (RecyclerView) findViewById(com.jikexiu.android.engineer.R.id.search_recycle);
        mViewBtmNull = findViewById(com.jikexiu.android.engineer.R.id.search_recycle_btm);

        enableSwipeBack();
    }

    @Override
    protected int getLayoutResource() {
        return com.jikexiu.android.engineer.R.layout.activity_geek_super_list;
    }

    @Override
    public void initView() {
        super.initView();
        ininStatus();
    }

    /**
     * Reads the tabs, order id and start position from the intent and, only when the tab list is
     * non-empty, builds the pager and the pickers and starts the network loads; the suggestion
     * list is set up in every case.
     */
    @Override
    public void initData() {
        super.initData();
        mFragments = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mModleSelectList = new ArrayList<>();
        mBrandSelectList = new ArrayList<>();
        if (getIntent() != null) {
            topList = getIntent().getParcelableArrayListExtra("list");
            mOrderId = getIntent().getStringExtra("orderId");
            // Defaults to 0 and indexes both topList and mFragments, so it has to be below
            // topList.size().
            int position = getIntent().getIntExtra("position", 0);
            if (topList != null && topList.size() > 0) {
                mTabTitles = new String[topList.size()];
                for (int i = 0; i < topList.size(); i++) {
                    mTabTitles[i] = topList.get(i).name;
                }
                // Every fragment gets the same order id; which tab's data it shows is decided
                // later through setLoadData.
                for (GeekEntity.ListBean listBean : topList) {
                    mFragments.add(GeekCFragment.getInstance(mOrderId));
                }
                mShowFragment = (GeekCFragment) mFragments.get(position);

                mViewpager.setAdapter(new ViewpagerAdapter(getSupportFragmentManager(), mFragments, mTabTitles));
                mCommonTabView.setViewPager(mViewpager, mTabTitles);
                // Tab strip and pager both move to the start position, and itemGroupId takes that
                // tab's id, e.g. position 2 gives topList.get(2).id.
                mCommonTabView.setCurrentTab(position);
                mViewpager.setCurrentItem(position);
                itemGroupId = topList.get(position).id;
                // First load runs with no filters: deviceId and itemBrandId are still empty and
                // mSearch is "". It starts once the pager has made its pages at its first layout.
                mViewpager.post(() -> mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch));

                // 适用型号和品牌的RecycleView
                mGeHAdapter = new GeekHorAdapter();
                // Two columns, one for each toggle title.
                GridLayoutManager mManager = new GridLayoutManager(this, 2);
                mRecycleTabC.setLayoutManager(mManager);
                mRecycleTabC.setAdapter(mGeHAdapter);

                // 手机机型
                mPhonePadater = new ChangePhoneVerAdapter();
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                mRecyPhone.setLayoutManager(manager);
                mRecyPhone.setAdapter(mPhonePadater);
                mPhoneList = new ArrayList<>();

                mModleList = new ArrayList<>();
                mModleAdapter = new GeekModelAdapter();
                LinearLayoutManager modlemanager = new LinearLayoutManager(mContext);
                mRecyModle.setLayoutManager(modlemanager);
                mRecyModle.setAdapter(mModleAdapter);

                // 品牌Adapter
                mBrandAdapter = new GeekModelAdapter();
                // The brand grid also uses two columns; its height is capped later by
                // initViewHeight.
                GridLayoutManager brandmanager = new GridLayoutManager(mContext, 2);
                mRecyBrand.setLayoutManager(brandmanager);
                mBrandAdapter.setUnSelectTextColor(com.jikexiu.android.engineer.R.color.main_black3);// BrandItem item文字颜色
                mRecyBrand.setAdapter(mBrandAdapter);

                // 用户多选框
                geekSCEntities = new ArrayList<>();
                // Each toggle's id is its index, so id 0 is the model picker and id 1 the brand
                // picker.
                for (int i = 0; i < mGeekChanges.length; i++) {
                    geekSCEntities.add(new GeekSCEntity(i, mGeekChanges[i]));
                }
                mGeHAdapter.setNewData(geekSCEntities);
                mBrandList = new ArrayList<>();
                // mBrandList is still empty at this point, so this call leaves the grid as it is;
                // the brand callback calls it again once data arrives.
                initViewHeight();

                // 请求网络数据
                loadData();
            }
        }
        mSearchAdapter = new CommonSearchAdapter();
        mRcySearch.setLayoutManager(new LinearLayoutManager(this));
        mRcySearch.setAdapter(mSearchAdapter);
    }

    /**
     * Caps the brand grid only when there are more than ten brands; with ten or fewer it keeps its
     * layout height. The height comes from StringUtils.divto with mHeightPixels times 300 over 375
     * at scale 2, e.g. a value of 750 passes 225000 and 375.
     */
    private void initViewHeight() {
        if (mBrandList != null && mBrandList.size() > 10) {
            ViewGroup.LayoutParams layoutParams = mRecyBrand.getLayoutParams();
            layoutParams.height = (int) StringUtils.divto(mHeightPixels * 300, 375, 2);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyBrand.setLayoutParams(layoutParams);
        }
    }

    /**
     * Wires the click, focus, text and page listeners; it needs initData to have built
     * mGeHAdapter, mPhonePadater, mModleAdapter, mBrandAdapter and mSearchAdapter first.
     */
    @Override
    public void initListener() {
        super.initListener();

        backBtn.setOnClickListener(this);
        mViewNull.setOnClickListener(this);
        mImgSearchClose.setOnClickListener(this);
        mTvSearchCancel.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mViewBtmNull.setOnClickListener(this);
        findViewById(com.jikexiu.android.engineer.R.id.geek_super_sure).setOnClickListener(this);

        //输入框焦点监听
        mGeChangLl.setOnClickListener(this);
        // Gaining focus shows the cancel text and closes the picker panel through
        // initGeekChangeNo, which also drops any unconfirmed picks.
        mEditSearchShop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvSearchCancel.setVisibility(View.VISIBLE);
                    initGeekChangeNo();
                } else {
                    mTvSearchCancel.setVisibility(View.GONE);
                }
            }
        });
        mEditSearchShop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Keeps mSearch in step with the field. Blank text, such as only spaces, clears
            // mSearch and hides the close button, yet any non-empty text, spaces included, still
            // queries suggestions. It never reloads the list; that waits for the search key, a
            // suggestion tap, cancel or close.
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    mImgSearchClose.setVisibility(View.VISIBLE);
                    mSearch = editable.toString();
                } else {
                    mSearch = "";
                    mImgSearchClose.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(editable)) {
                    queryData(mEditSearchShop.getText().toString());
                } else {
                    mLlSearchAll.setVisibility(View.GONE);
                    mSearchAdapter.setNewData(null);
                }
            }
        });

        // Runs a search when the id is IME_ACTION_SEARCH, or when it is IME_NULL and
        // arrives with a KeyEvent. It returns false so the default editor handling still runs.
        mEditSearchShop.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索功能 listener
                if ((actionId == EditorInfo.IME_NULL && event != null) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only non-blank text reloads, and it sends mSearch, which afterTextChanged
                    // has already synced; focus, suggestions and keyboard are cleared either way.
                    if (StringUtils.isNotBlank(mEditSearchShop.getText().toString())) {
                        mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
                    }
                    mEditSearchShop.clearFocus();
                    mLlSearchAll.setVisibility(View.GONE);
                    hideKeyboard(GeekSuperListActivity.this);
                }
                return false;
            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A tab switch reloads here. Both a swipe and setCurrentItem from the tab strip arrive
            // here; the group id and fragment are swapped and the new fragment gets the current
            // model, brand and search filters.
            @Override
            public void onPageSelected(int position) {
                itemGroupId = topList.get(position).id;
                LogUtil.e("xx", topList.get(position).name);
                mShowFragment = (GeekCFragment) mFragments.get(position);
                mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCommonTabView.setOnTabSelectListener(new OnTabSelectListener() {
            // Moves the pager and closes the panel but does not load itself; the load comes from
            // onPageSelected, which setCurrentItem fires when the page actually changes.
            @Override
            public void onTabSelect(int position) {
                mCommonTabView.setCurrentTab(position);
                mViewpager.setCurrentItem(position);
                itemGroupId = topList.get(position).id;
                LogUtil.e("xx", topList.get(position).name);
                mShowFragment = (GeekCFragment) mFragments.get(position);
                initGeekChangeNo();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // 用户多选框item点击事件
        mGeHAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Tapping a toggle opens its picker, or closes the panel if that picker is already
            // showing; the other picker is hidden first so only one shows at a time. Position 0
            // shows mLlModle, position 1 the brand grid.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The panel containers are made visible before initGeekChange runs its animation
                // on them.
                if (mGeChangLl.getVisibility() == View.GONE) {
                    mGeChangLl.setVisibility(View.VISIBLE);
                    mGeChangLl2.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    if (mLlModle.getVisibility() == View.VISIBLE) {
                        initGeekChangeNo();
                    } else {
                        mRecyBrand.setVisibility(View.GONE);
                        mLlModle.setVisibility(View.VISIBLE);
                        initGeekChange(position);
                    }
                } else if (position == 1) {
                    if (mRecyBrand.getVisibility() == View.VISIBLE) {
                        initGeekChangeNo();
                    } else {
                        mLlModle.setVisibility(View.GONE);
                        mRecyBrand.setVisibility(View.VISIBLE);
                        initGeekChange(position);
                    }
                }
            }
        });

        // 手机品牌点击事件
        mPhonePadater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Single choice: only the tapped brand is checked, then the model list shows that
            // brand's devices; a brand with no device list leaves the previous models on screen.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mPhoneList.size(); i++) {
                    if (i == position) {
                        mPhoneList.get(i).setCheck(true);
                    } else {
                        mPhoneList.get(i).setCheck(false);
                    }
                }
                mPhonePadater.setNewData(mPhoneList);
                if (mPhoneList.get(position) == null || mPhoneList.get(position).getDeviceList() == null) {
                    return;
                }
                mModleAdapter.setNewData(mPhoneList.get(position).getDeviceList());

            }
        });

        // 适用型号多选框点击事件
        mModleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Flips the check on the tapped device, a bean from that brand's device list in
            // mPhoneList, so onClickModelSure later finds it; nothing changes the list filter
            // until confirm.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (adapter != null && adapter.getData().size() > 0) {
                        PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item = mModleAdapter.getItem(position);
                        item.setCheck(!item.isCheck());// 这里只需要取反就ok了
                        mModleAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A bad position or null item ends up here, so such a tap changes no check.
                    e.printStackTrace();
                }
            }
        });

        // Brand多选框点击事件
        mBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Same toggle as the model picker, acting on the brand beans in mBrandList; it counts
            // only after confirm.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (adapter != null && adapter.getData().size() > 0) {
                        PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item = mBrandAdapter.getItem(position);
                        item.setCheck(!item.isCheck());// 这里只需要取反就ok了
                        mBrandAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Search item的点击事件
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // setText fires afterTextChanged, which may show suggestions again, so the list is
            // hidden after it; the chosen name then becomes the search and the current page
            // reloads.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    SearchEntity item = mSearchAdapter.getItem(position);
                    if (item != null) {
                        mEditSearchShop.setText(StringUtils.valueOf(item.getName()));
                        mSearch = item.getName();
                        mLlSearchAll.setVisibility(View.GONE);
                        mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Routes clicks by view id; tapping the panel container or the dim view below it closes the
     * panel without applying changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jikexiu.android.engineer.R.id.camera_back_toolBar:
                this.finish();
                break;
            case com.jikexiu.android.engineer.R.id.geek_ll_trans:
                initGeekChangeNo();
                break;
            case com.jikexiu.android.engineer.R.id.geek_view_null:
                initGeekChangeNo();
                break;
            case com.jikexiu.android.engineer.R.id.geek_super_cancel:
                // Cancel clears the search and reloads with it empty while keeping the model and
                // brand filters; setText("") also runs the watcher, which hides the close button
                // and the suggestions.
                mSearch = "";
                mEditSearchShop.setText("");
                mTvSearchCancel.setVisibility(View.GONE);
                mEditSearchShop.clearFocus();
                mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
                mLlSearchAll.setVisibility(View.GONE);
                break;
            case com.jikexiu.android.engineer.R.id.geek_super_closex:
                // The close button does the same reset and reload but leaves focus and the cancel
                // text as they are.
                mEditSearchShop.setText("");
                mSearch = "";
                mImgSearchClose.setVisibility(View.GONE);
                mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
                mLlSearchAll.setVisibility(View.GONE);
                break;
            case com.jikexiu.android.engineer.R.id.geek_super_reset:
                // The open picker decides what reset and confirm act on: the brand grid when it is
                // visible, otherwise the model picker.
                if(mRecyBrand.getVisibility() == View.VISIBLE){
                    onClickBrandResel();
                }else{
                    onClickModleResel();
                }
                break;
            case com.jikexiu.android.engineer.R.id.geek_super_sure:
                if(mRecyBrand.getVisibility() == View.VISIBLE){
                    onClickBrandSure();
                }else{
                    onClickModelSure();
                }
                break;
            case com.jikexiu.android.engineer.R.id.search_recycle_btm:
                // Tapping the blank area below the suggestions only hides them.
                mLlSearchAll.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 点击确定Model的点击监听
    private void onClickModelSure() {
        // Collects every checked device across all brands of mPhoneList, not just the brand on
        // screen, closes the panel and reloads with the new deviceId. With no phone data it does
        // nothing, not even close the panel.
        if(mPhoneList != null && mPhoneList.size()>0){

            mModleSelectList.clear();

            for(PhoneOfferingBean.DataBean.BrandListBean brandListBean:mPhoneList){
                if(brandListBean != null){
                    List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> deviceList = brandListBean.getDeviceList();
                    if(deviceList != null && deviceList.size()>0){
                        for(PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviveData: deviceList){
                            if(deviveData.isCheck()){
                                mModleSelectList.add(deviveData);
                            }
                        }
                    }
                }
            }

            if(mModleSelectList != null && mModleSelectList.size()>0){
                // 影藏选择品牌和适用机型的View
                initGeekChangeNo();

                // initGeekChangeNo has just unchecked every device, but the chosen beans are
                // already held in mModleSelectList and only their ids are read; e.g. ids 12, 7 and
                // 30 give "12,7,30", with no trailing comma.
                StringBuffer stringBuffer = new StringBuffer();
                for(int i=0;i< mModleSelectList.size();i++){
                    String id = StringUtils.valueOf(mModleSelectList.get(i).getId());
                    if(i == mModleSelectList.size()-1){
                        stringBuffer.append(id);
                    }else{
                        stringBuffer.append(id +",");
                    }
                }

                deviceId = stringBuffer.toString();
            }else{
                // 影藏选择品牌和适用机型的View
                initGeekChangeNo();
                // No checked device clears the model filter.
                mModleSelectList.clear();
                deviceId = "";
            }

            // Reloads with all four filters, so a brand filter and search text set earlier stay in
            // force.
            mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
        }
    }

    // 点击确定Brand的点击监听
    private void onClickBrandSure() {
        // Same flow for brands: checked items of the brand adapter go into mBrandSelectList and
        // their brand ids, comma-joined, become itemBrandId; with no brands loaded nothing
        // happens.
        if (mBrandAdapter != null && mBrandAdapter.getData().size() > 0) {
            mBrandSelectList.clear();
            for (int i = 0; i < mBrandAdapter.getData().size(); i++) {
                PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item = mBrandAdapter.getItem(i);
                item.getBrandId();
                if (item.isCheck()) {
                    mBrandSelectList.add(item);
                }
            }
            // One checked brand with id 5 gives "5"; none gives the empty string and clears the
            // brand filter.
            if (mBrandSelectList.size() > 0) {
                // 影藏选择品牌和适用机型的View
                initGeekChangeNo();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < mBrandSelectList.size(); i++) {
                    String id = StringUtils.valueOf(mBrandSelectList.get(i).getBrandId());
                    if (i == mBrandSelectList.size() - 1) {
                        stringBuffer.append(id);
                    } else {
                        stringBuffer.append(id + ",");
                    }
                }

                itemBrandId = stringBuffer.toString();
            } else {
                // 影藏选择品牌和适用机型的View
                initGeekChangeNo();
                mBrandSelectList.clear();
                itemBrandId = "";
            }

            mShowFragment.setLoadData(itemGroupId, deviceId, itemBrandId, mSearch);
        }
    }

    // 重置适用机型为未选中状态
    private void onClickModleResel() {
        // Unchecks every device of every brand but keeps the panel open and leaves deviceId and
        // mModleSelectList as they are, so the list filter changes only on confirm.
        if (mPhoneList != null && mPhoneList.size() > 0) {
            for (PhoneOfferingBean.DataBean.BrandListBean brandListBean : mPhoneList) {
                if (brandListBean != null) {
                    List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> deviceList = brandListBean.getDeviceList();
                    if (deviceList != null && deviceList.size() > 0) {
                        for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviveData : deviceList) {
                            deviveData.setCheck(false);
                        }
                    }
                }
            }
            mModleAdapter.notifyDataSetChanged();
        }
    }

    // 重置Brand
    private void onClickBrandResel() {
        // Unchecks every brand item without touching itemBrandId or mBrandSelectList; as with the
        // model reset, the filter waits for confirm.
        if (mBrandAdapter != null && mBrandAdapter.getData().size() > 0) {
            for (int i = 0; i < mBrandAdapter.getData().size(); i++) {
                PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean item = mBrandAdapter.getItem(i);
                item.setCheck(false);
            }
            mBrandAdapter.notifyDataSetChanged();
        }
    }

    // 收起选择品牌和适用机型的View
    private void initGeekChangeNo() {
        // Closes the panel and resets the toggle row and all checks. An open panel is animated
        // shut through startUpAnimation with true; otherwise the views are just hidden. A toggle
        // that was active is flagged to animate back, and isCheckData marks a toggle whose picker
        // has confirmed choices. All device and brand checks are then cleared, which drops
        // unconfirmed taps; confirmed ones survive in the select lists.
        if (mGeChangLl.getVisibility() == View.VISIBLE) {
            GeekSuperAnimationUtils.startUpAnimation(this, mGeChangLl, true, mRecyBrand, mLlModle, mGeChangLl2);
        } else {
            mGeChangLl.setVisibility(View.GONE);
            mGeChangLl2.setVisibility(View.GONE);
            mLlModle.setVisibility(View.GONE);
            mRecyBrand.setVisibility(View.GONE);
        }
        mGeHAdapter.enableStartAnimation();

        if (geekSCEntities.size() > 0) {
            for (int i = 0; i < geekSCEntities.size(); i++) {
                GeekSCEntity geekSCEntity = geekSCEntities.get(i);
                if (geekSCEntity.isOnClick) {
                    geekSCEntity.isAnimation = true;
                } else {
                    geekSCEntity.isAnimation = false;
                }
                geekSCEntity.isOnClick = false;
                // Index 0 is the model toggle and 1 the brand toggle, matching mGeekChanges.
                if (i == 0) {
                    if (mModleSelectList.size() > 0) {
                        geekSCEntity.isCheckData = true;
                    } else {
                        geekSCEntity.isCheckData = false;
                    }
                }
                if (i == 1) {
                    if (mBrandSelectList.size() > 0) {
                        geekSCEntity.isCheckData = true;
                    } else {
                        geekSCEntity.isCheckData = false;
                    }
                }
            }
            mGeHAdapter.setNewData(geekSCEntities);

            //未选中将list的所有选项取消选择
            if (mPhoneList != null && mPhoneList.size() > 0) {
                for (PhoneOfferingBean.DataBean.BrandListBean brandListBean : mPhoneList) {
                    List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> deviceList = brandListBean.getDeviceList();
                    if (deviceList != null && deviceList.size() > 0) {
                        for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean device : deviceList) {
                            device.setCheck(false);
                        }
                    }
                }
                mModleAdapter.notifyDataSetChanged();
            }
            if (mBrandList != null && mBrandList.size() > 0) {
                for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean brand : mBrandList) {
                    brand.setCheck(false);
                }
                mBrandAdapter.notifyDataSetChanged();
            }
        }

    }

    // 选择品牌和类型的View
    private void initGeekChange(int position) {
        // 打开用户选择界面 显示适用类型 和 品牌 处理
        GeekSuperAnimationUtils.startUpAnimation(this, mGeChangLl, false, mRecyBrand, mLlModle, mGeChangLl2);

        // 如果已经有选择的项。做记录
        if(mModleSelectList != null && mModleSelectList.size()>0){
            // Reopening restores confirmed picks as checks, since initGeekChangeNo cleared them
            // when the panel last closed; matching is by id, so every bean with a chosen id is
            // checked in whichever brand list holds it.
            if(mPhoneList != null && mPhoneList.size()>0){
                for(PhoneOfferingBean.DataBean.BrandListBean data:mPhoneList){
                   List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> deviceList = data.getDeviceList();
                    if(deviceList != null && deviceList.size()>0){
                        for(PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean de:deviceList){
                            long id = de.getId();
                            for(PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean seelctData:mModleSelectList){
                                if(id == seelctData.getId()){
                                    de.setCheck(true);
                                }
                            }
                        }
                    }
                }
            }
            mModleAdapter.notifyDataSetChanged();
        }

        // 如果brand已经有选择的项，做处理操作
        if(mBrandSelectList != null && mBrandSelectList.size()>0){
            if(mBrandList != null && mBrandList.size()>0){
                for(PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean data:mBrandList){
                    // Brand ids are compared through String.valueOf, so equal ids match even
                    // though the chosen beans may not be the ones now in mBrandList.
                    String id = String.valueOf(data.getBrandId());
                    for(PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean seelctData:mBrandSelectList){
                        if(id.equals(String.valueOf(seelctData.getBrandId()))){
                            data.setCheck(true);
                        }
                    }
                }
            }
            mBrandAdapter.notifyDataSetChanged();
        }

        //动画
        mGeHAdapter.enableStartAnimation();
        // The opened toggle is marked clicked and animating; the others lose the clicked flag but
        // keep their isAnimation value.
        for (int i = 0; i < geekSCEntities.size(); i++) {
            if (position == i) {
                geekSCEntities.get(i).isAnimation = true;
                geekSCEntities.get(i).isOnClick = true;
            } else {
                geekSCEntities.get(i).isOnClick = false;
            }
        }
        mGeHAdapter.setNewData(geekSCEntities);
        // The reset button takes the selected background while a picker is open.
        mTvReset.setBackgroundResource(com.jikexiu.android.engineer.R.drawable.tv_bg_select_f6f6f6);
    }

    /**
     * Starts two independent requests: selBrand fills the phone brand and model pickers and feeds
     * the search cache, and queryAllItemBrand fills the brand grid. They can finish in either
     * order, and only selBrand dismisses the loading dialog.
     */
    private void loadData() {
        if (hud != null) {
            hud.show();
        }
        //入网型号接口
        JKX_API.getInstance().selBrand(new Observer<PhoneOfferingBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PhoneOfferingBean bean) {
                try {
                    hud.dismiss();
                    // Code "0" is success, "-1" logs the user out and closes the screen, and any
                    // other code shows the server message and closes it.
                    if (bean.getCode().equals("0")) {
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            for (int i = 0; i < bean.getData().size(); i++) {
                                PhoneOfferingBean.DataBean dataBean = bean.getData().get(i);
                                // Only the first category named "手机" supplies brands; if none
                                // matches, mPhoneList stays the empty list made in initData.
                                if ("手机".equals(dataBean.getName())) {
                                    mPhoneList = dataBean.getBrandList();
                                    break;
                                }
                            }
                        }
                        if (mPhoneList != null && mPhoneList.size() > 0) {
                            for (int i = 0; i < mPhoneList.size(); i++) {
                                mPhoneList.get(0).setCheck(true);
                            }
                            mPhonePadater.setNewData(mPhoneList);

                            // The model list starts on the first brand's devices, matching the
                            // brand checked just above.
                            mModleAdapter.setNewData(mPhoneList.get(0).getDeviceList());
                        }
                        // 耗时操作 开启线程数据库操作
                        cacheSearch(bean);
                    } else if (bean.getCode().equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        finish();
                    } else {
                        ToastUtils.showShort(bean.getMsg());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    hud.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                try {
                    hud.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //品牌接口
        JKX_API.getInstance().queryAllItemBrand(new Observer<GeekHomeDetailEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeekHomeDetailEntity data) {
                try {
                    // Cleared before refilling so a repeat response does not double the list; the
                    // adapter is handed this same list object.
                    mBrandList.clear();
                    // This API reports success as "200", unlike "0" for selBrand.
                    if (data != null && data.code.equals("200")) {
                        if (data.data != null && data.data.list != null
                                && data.data.list.size() > 0) {
                            for (int i = 0; i < data.data.list.size(); i++) {
                                // Each brand becomes a device bean with the brand name as its
                                // model, so the shared adapter can show it and toggle its check
                                // flag.
                                PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean listBean
                                        = new PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean();
                                GeekHomeDetailEntity.DataBean.ListBean item = data.data.list.get(i);
                                listBean.setModel(item.brandName);
                                listBean.setBrandId(item.brandId);
                                mBrandList.add(listBean);
                            }
                            mBrandAdapter.setNewData(mBrandList);
                            initViewHeight();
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

    // 数据库搜索
    private void queryData(String s) {
        // Looks up the typed text in the local search table on the calling thread and shows the
        // suggestion list only when rows come back.
        mSearchList = GreenDaoUtils.getInstance().serachS(s);
        if (mSearchList != null && mSearchList.size() > 0) {
            mLlSearchAll.setVisibility(View.VISIBLE);
            mSearchAdapter.setNewData(mSearchList);
        } else {
            mLlSearchAll.setVisibility(View.GONE);
        }
    }

    /**
     * 缓存一搜索的数据到 数据库
     */
    private void cacheSearch(final PhoneOfferingBean searchEntity) {
        // Writes one SearchEntity per device of every category and brand on a plain background
        // thread, with the device id, type 0, the model as name and the index path as search name.
        // Text typed before it finishes is matched only against the rows written so far.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (searchEntity != null && searchEntity.getData() != null && searchEntity.getData().size() > 0) {
                        for (int i = 0; i < searchEntity.getData().size(); i++) {
                            if (searchEntity.getData().get(i).getBrandList() != null && searchEntity.getData().get(i).getBrandList().size() > 0) {
                                for (int j = 0; j < searchEntity.getData().get(i).getBrandList().size(); j++) {
                                    if (searchEntity.getData().get(i).getBrandList().get(j).getDeviceList() != null && searchEntity.getData().get(i).getBrandList().get(j).getDeviceList().size() > 0) {
                                        for (int k = 0; k < searchEntity.getData().get(i).getBrandList().get(j).getDeviceList().size(); k++) {
                                            PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean device = searchEntity.getData().get(i).getBrandList().get(j).getDeviceList().get(k);
                                            SearchEntity s = new SearchEntity();
                                            s.setId(device.getId());
                                            s.setType(0);
                                            s.setName(device.getModel());
                                            s.setSearchName(device.getIndexPath());
                                            GreenDaoUtils.getInstance().insertSearch(s);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 方法描述：隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 方法描述：显示键盘
     */
    public static void showKeyboard(Activity activity) {

        // toggleSoftInput flips the keyboard's state, so this hides the keyboard when it is
        // already showing.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

}
