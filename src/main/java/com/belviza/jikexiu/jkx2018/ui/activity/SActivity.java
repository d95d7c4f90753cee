/*
 * Lets the user narrow an accessory list through a top row of groups, a middle list of brands with
 * device lists, a keyword search and a paged result list, then submit the chosen items by opening
 * a web page. initView reads the launch extras, builds views and adapters, and registers for bus
 * events; onResume resets paging and either loads the top groups or, when canChooseOther is "0",
 * hides the filters and fetches results at once. Taps in the filter lists set brandId, categoryId
 * and deviceCode, which getAccessoriesList sends together with mPage and keyword. mCList holds the
 * selection as code plus quantity. It is rebuilt from the server cache after a delay when a
 * requestId is present, and changed by number-change events. updataData copies it onto result
 * rows, and the commit button sends it as JSON in the page URL.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.FinishEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.SEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.SEventE;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.ChangePhoneHorAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.LeftC3Adapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.LeftCAdapter;
import com.belviza.jikexiu.jkx2018.ui.data.PjUtils;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.belviza.jikexiu.jkx2018.ui.model.SEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RadioFragment;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path, so a caller opens the screen through the router by path and
 * passes the extras read in initView.
 */
@Route(path = "/app/accessories")
public class SActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because the top-list click handler reads its first and last visible
     * positions to nudge the scroll.
     */
    private LinearLayoutManager mLayoutManage;
    private ChangePhoneHorAdapter mTopPadater;
    private LeftCAdapter mLeftPadater;
    private LeftC3Adapter mRightAdapter;
    /**
     * Top groups from selBrand plus a locally built entry at index 0 that carries only a name;
     * position 0 in the top list therefore stands for no brand filter.
     */
    private List<PhoneOfferingBean.DataBean> allList;
    private RecyclerView mHorRecycle;
    private RecyclerView mVerRecycle;
    private RecyclerView mRightRecycle;
    private SmartRefreshLayout mSmartL;
    private TextView msTips;//提示文本

    private KProgressHUD mProgressHUD;
    private TextView mTitleTv;
    private TextView mTvCancel;
    private ImageView mIvCleanPhone;
    private ImageView backBtn;
    private TextView sCommit;
    private TextView mStatus;//状态栏
    private RelativeLayout shopNumberRedRl; //这个才是显示图标得
    private TextView mTvShopNum;//显示数量文本，总数
    private TextView mTvStl;//已选类数和件数文本

    /**
     * Built in initView from the integer part of the stored float user id.
     */
    private String engineerId;
    private String outEngineerId;
    private String orderId;
    private String requestId;
    private String whtype;
    private String scene;
    private String audit;
    /**
     * The string "0" switches to fixed mode: the search row and filter lists are hidden, load-more
     * stays off, and results are fetched without any filter being picked.
     */
    private String canChooseOther;

    /**
     * Current selection, one SEventE per code with stockNum as the chosen quantity; entries whose
     * stockNum is 0 or below are not counted, and the whole list is serialised by Gson on commit.
     */
    private List<SEventE> mCList;
    /**
     * Rows shown in the result list; replaced on page 1 and appended on later pages.
     * PjUtils.markSepj can hand back a different list object, so after any reassignment the
     * adapter must be given it again through setNewData.
     */
    private List<SEntity.AccessoriesBean> mRList;

    /**
     * Created in the instance initializer, so both exist before onResume posts the runnable and
     * onDestroy removes it.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Selection as it was before the last cache reload, put back if that reload fails.
     */
    private List<SEventE> mCListKept = new ArrayList<>();
    /**
     * One-based page number. Load-more increments it, and a failed request steps it back by one,
     * never below 1.
     */
    private int mPage = 1;
    /**
     * These four filters go into every getAccessoriesList call; each is null when it has not been
     * set.
     */
    private Integer brandId = null;
    private String deviceCode = null;
    private String keyword = null;
    private Integer categoryId = null;

    /**
     * Set true in initView and cleared at the end of every initLeftRecycle call, so only the first
     * such call after creation is kept from starting a query.
     */
    private boolean first = true;

    /**
     * Once a colour has been picked in the pjColor dialog, this flag and colos let later pages be
     * marked with the same colour without asking again.
     */
    private boolean isCheckDx = false;
    private String colos = "";

    private EditText mEtSearch;
    private LinearLayout mLlSearch;
    private RelativeLayout mRelX;

    /**
     * Supplies the layout that the base class inflates before initView runs.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_s;
    }

    /**
     * The order of steps matters: extras are read first because initDataw passes scene to the
     * result adapter, adapters exist before initListenerw attaches click handlers to them, and the
     * progress HUD is built last.
     */
    @Override
    public void initView() {
        super.initView();
        first = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set. initStatusw, called further down,
            // adds the light-status-bar flag to these layout flags.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (null != getIntent()) {
            scene = getIntent().getStringExtra("scene");
            outEngineerId = getIntent().getStringExtra("outEngineerId");
            orderId = getIntent().getStringExtra("orderId");
            requestId = getIntent().getStringExtra("requestId");
            whtype = getIntent().getStringExtra("whType");
            audit = getIntent().getStringExtra("audit");
            canChooseOther = getIntent().getStringExtra("canChooseOther");

        }

        // The user id is stored as a float; intValue drops the fraction, so a stored 1234.0
        // becomes "1234" and a missing value gives "0".
        engineerId = StringUtils.valueOf(SpUtils.getFloat(this, "UserId", 0f).intValue());
        mCList = new ArrayList<>();

        mLlSearch = findViewById(R.id.searchLl);

        initVieww();

        initStatusw();

        initDataw();

        initListenerw();

        // Lets onCheck, onAccessoryNumberChanged and onFinish receive bus events on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // Starts with the commit background that is also used when no kind of item is selected;
        // the cache reload and number-change events switch it later.
        sCommit.setBackgroundResource(R.drawable.a_s_bg_right_round_g);
    }

    /**
     * Runs on every return to the screen, for example coming back from the web page after a
     * commit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With a requestId the saved selection is reloaded from the server 500 ms later through
        // the runnable built in the initializer.
        if (StringUtils.isNotBlank(requestId)) {
            handler.postDelayed(runnable, 500);
        }
        // Paging and the result rows are reset before reloading, so rows from the previous visit
        // are not shown with the new reply.
        mPage = 1;
        mRList = new ArrayList<>();
        mRList.clear();
        mRightAdapter.setNewData(mRList);
        mRightAdapter.notifyDataSetChanged();
        // Fixed mode: filter views are hidden and results are requested straight away with
        // whatever filters are already set.
        if (null != canChooseOther && canChooseOther.equals("0")) {
            mLlSearch.setVisibility(View.GONE);
            mHorRecycle.setVisibility(View.GONE);
            mVerRecycle.setVisibility(View.GONE);
            mRelX.setVisibility(View.GONE);
            mSmartL.setEnableLoadMore(false);
            getAccessoriesList();
        } else {
            loadData();
        }
        // Clears the check marks on the current allList; in the normal branch loadData's reply
        // later replaces that list and checks entry 0.
        clearChecks();
    }

    /**
     * On API 23 and above the status bar is white with dark icons; below that a colour is applied
     * through BarTextColorUtils.
     */
    private void initStatusw() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(this.getResources().getColor(com.just.agentweb.R.color.white));//设置背景颜色
            // ORs in the light-icon flag so the layout flags set in initView are kept.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体颜色时的方法。
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
        initStatusHeight(mStatus);
        enableSwipeBack();
    }

    /**
     * Looks up all views and wires the search field; initDataw and initListenerw depend on the
     * fields set here.
     */
    private void initVieww() {
        shopNumberRedRl = findViewById(R.id.shopNumberRedRl);
        mRelX = findViewById(R.id.xxxat);
        mTvStl = findViewById(R.id.mSTl);
        mTvShopNum = findViewById(R.id.shopNumber);
        sCommit = findViewById(R.id.sCommit);
        mTitleTv = findViewById(R.id.title);

        mTvCancel = findViewById(R.id.common_search_cancel);
        mIvCleanPhone = findViewById(R.id.common_search_del);
        backBtn = findViewById(R.id.camera_back_toolBar);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown only on API 23 and above, where initView lets the layout
        // extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mEtSearch = findViewById(R.id.commonSearchEditText);

        mHorRecycle = findViewById(R.id.phone_hor_recycle);
        mVerRecycle = findViewById(R.id.phone_ver_recycle);
        mRightRecycle = findViewById(R.id.crecycle);
        mSmartL = findViewById(R.id.mSmartL);
        msTips = findViewById(R.id.sTips);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon is shown only while the field holds text and hidden as soon as it is
            // empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && mIvCleanPhone.getVisibility() == View.GONE) {
                    mIvCleanPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mIvCleanPhone.setVisibility(View.GONE);
                }
            }
        });

        // The cancel text is visible only while the search field has focus.
        mEtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTvCancel.setVisibility(View.VISIBLE);
            } else {
                mTvCancel.setVisibility(View.GONE);
            }
        });
        // On the keyboard's search action a blank field sets keyword to null; the query then
        // restarts at page 1 with the current filters. Other actions return false so the default
        // handling still runs.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    keyword = mEtSearch.getText().toString();
                } else {
                    keyword = null;
                }
                mPage = 1;
                mRList.clear();
                getAccessoriesList();
                return true;
            }
            return false;
        });

    }


    /**
     * Builds the three lists: a horizontal top list, a vertical brand list and the result list
     * bound to mRList.
     */
    private void initDataw() {
        allList = new ArrayList<>();

        mHorRecycle.setHasFixedSize(true);
        mHorRecycle.setItemAnimator(new DefaultItemAnimator());
        mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorRecycle.setLayoutManager(mLayoutManage);

        mTopPadater = new ChangePhoneHorAdapter();
        mHorRecycle.setAdapter(mTopPadater);

        mLeftPadater = new LeftCAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mVerRecycle.setLayoutManager(manager);
        mVerRecycle.setAdapter(mLeftPadater);

        mRList = new ArrayList<>();

        // The result adapter receives scene at construction, which is why initView reads the
        // extras before calling this method.
        mRightAdapter = new LeftC3Adapter(mRList, scene);
        mRightRecycle.setLayoutManager(new LinearLayoutManager(this));
        mRightRecycle.setAdapter(mRightAdapter);

    }

    /**
     * Cancel and delete share the same handling; commit builds the web page URL from the selection
     * and the launch extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;

            case R.id.common_search_cancel:
                // The keyword becomes an empty string, which the isNotBlank checks treat the same
                // as null.
                keyword = "";
                mEtSearch.setText("");
                mEtSearch.clearFocus();

                // With the top list on position 0 no filter is left, so the results are just
                // emptied; otherwise page 1 is fetched again without the keyword.
                if (mTopPoisiton == 0) {
                    mRList.clear();
                    mRightAdapter.setNewData(mRList);
                    mRightAdapter.notifyDataSetChanged();
                } else {
                    mPage = 1;
                    mRList.clear();
                    getAccessoriesList();
                }
                break;

            case R.id.common_search_del:
                keyword = "";
                mEtSearch.setText("");
                mEtSearch.clearFocus();
                if (mTopPoisiton == 0) {
                    mRList.clear();
                    mRightAdapter.setNewData(mRList);
                    mRightAdapter.notifyDataSetChanged();
                } else {
                    mPage = 1;
                    mRList.clear();
                    getAccessoriesList();
                }
                break;
            // Commit needs at least one selection entry; otherwise only a prompt toast is shown.
            case R.id.sCommit:
                if (null != mCList && mCList.size() > 0) {
                    String goodsJson = new Gson().toJson(mCList);
                    Intent intent = new Intent(mContext, JsWebActivity.class);

                    // engineerId is always in the query, and every other parameter is appended
                    // only when non-blank. For example, scene "a", engineer 7 and requestId "r"
                    // give host + "v2/accessory/shopCar/a?engineerId=7&goods=…&requestId=r".
                    String url = AppManager.getInstance().getHost() + "v2/accessory/shopCar/" + scene + "?engineerId=" + engineerId;


                    if (StringUtils.isNotBlank(outEngineerId)) {
                        url = url + "&outEngineerId=" + outEngineerId;
                    }
                    if (StringUtils.isNotBlank(goodsJson)) {
                        // The JSON is URL-encoded so its quotes, braces and commas travel as one
                        // query value.
                        url = url + "&goods=" + URLEncoder.encode(goodsJson);
                    }
                    if (StringUtils.isNotBlank(requestId)) {
                        url = url + "&requestId=" + requestId;
                    }

                    if (StringUtils.isNotBlank(whtype)) {
                        url = url + "&whType=" + whtype;
                    }

                    if (StringUtils.isNotBlank(audit)) {
                        url = url + "&audit=" + audit;
                    }

                    if (StringUtils.isNotBlank(orderId)) {
                        url = url + "&orderId=" + orderId;
                    }

                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.putExtra("head", "true");
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.show("请选择配件");
                }
                break;

        }
    }

    /**
     * Attaches click handling and the refresh and load-more callbacks; needs the adapters created
     * in initDataw.
     */
    private void initListenerw() {
        sCommit.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
        mIvCleanPhone.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        mTopPadater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped index, which the cancel and delete buttons read to decide
                // between emptying and re-querying.
                mTopPoisiton = position;
                // Tapping one of the first two visible items scrolls left by one item width, and
                // tapping one of the last two scrolls right, so neighbouring groups come into
                // view.
                int firstItemPosition = mLayoutManage.findFirstVisibleItemPosition();
                int lastItemPosition = mLayoutManage.findLastVisibleItemPosition();
                if (position == firstItemPosition || position == (firstItemPosition + 1)) {
                    mHorRecycle.smoothScrollBy(0 - (int) getResources().getDimension(R.dimen.recycle_width), 0);
                } else if (position == lastItemPosition || position == (lastItemPosition - 1)) {
                    mHorRecycle.smoothScrollBy((int) getResources().getDimension(R.dimen.recycle_width), 0);
                }
                msTips.setText("请选择品牌");
                initTopRecycle(position);
            }
        });
        // Device check marks are cleared in every group's brands, not only the shown ones, before
        // initLeftRecycle toggles the tapped brand.
        mLeftPadater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (allList != null && allList.size() > 0) {
                    for (PhoneOfferingBean.DataBean bean : allList) {
                        if (bean.getBrandList() != null && bean.getBrandList().size() > 0) {
                            for (PhoneOfferingBean.DataBean.BrandListBean brand : bean.getBrandList()) {
                                if (brand != null && brand.getDeviceList() != null && brand.getDeviceList().size() > 0) {
                                    for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean dr : brand.getDeviceList()) {
                                        dr.setCheck(false);
                                    }
                                }
                            }

                        }
                    }
                }

                initLeftRecycle(position);
            }
        });

        // Refresh and load-more start disabled; getAccessoriesList turns them on after a reply
        // that has rows.
        mSmartL.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color), ResUtils.getColor(R.color.black)));
        mSmartL.setEnableRefresh(false);
        mSmartL.setEnableLoadMore(false);
        // Both gestures are disabled while a request runs so a second one cannot start; the reply
        // handlers re-enable them.
        mSmartL.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            mSmartL.setEnableLoadMore(false);
            mSmartL.setEnableRefresh(false);
            getAccessoriesList();
        });

        // The page is advanced before the request; onError steps it back if the request fails.
        mSmartL.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            mSmartL.setEnableLoadMore(false);
            mSmartL.setEnableRefresh(false);
            getAccessoriesList();
        });

    }

    /**
     * Fetches the top groups. Code "0" fills the top list and selects entry 0, code "-1" calls
     * mainLoginOut and closes the screen, and any other code shows the server message and closes.
     */
    private void loadData() {
        JKX_API.getInstance().selBrand(new Observer<PhoneOfferingBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PhoneOfferingBean phoneOfferingBean) {
                try {
                    mProgressHUD.dismiss();
                    if (phoneOfferingBean.getCode().equals("0")) {
                        // The old list object is emptied before the field is pointed at the
                        // server's list.
                        allList.clear();
                        allList = phoneOfferingBean.getData();
                        PhoneOfferingBean.DataBean bean = new PhoneOfferingBean.DataBean();
                        bean.setName("全部");
                        // The locally built entry goes in front, so index 0 stands for all groups
                        // and initTopRecycle(0) selects it.
                        allList.add(0, bean);
                        mTopPadater.setNewData(allList);
                        initTopRecycle(0);

                    } else if (phoneOfferingBean.getCode().equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        finish();
                    } else {
                        ToastUtils.showShort(phoneOfferingBean.getMsg());
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    mProgressHUD.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
                try {
                    mProgressHUD.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks entry id as checked and every other entry unchecked, takes brandId from it, and shows
     * its brands in the middle list. id must be a valid index into allList, since allList.get(id)
     * is read without a range check.
     */
    private void initTopRecycle(int id) {
        // The filters are reset first; brandId is then set from the chosen entry.
        brandId = null;
        categoryId = null;
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                if (i == id) {
                    brandId = allList.get(i).getId();
                    allList.get(i).setCheck(true);
                } else {
                    allList.get(i).setCheck(false);
                }
            }
        }

        mTopPadater.notifyDataSetChanged();

        mLeftPadater.setNewData(allList.get(id).getBrandList());


        // Entry 0 drops every filter and hides the brand list; it queries only when a keyword is
        // set, otherwise it shows the search prompt.
        if (id == 0) {
            brandId = null;
            deviceCode = null;
            categoryId = null;
            mVerRecycle.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(keyword)) {
                getAccessoriesList();
            } else {
                msTips.setText("请搜索配件");
                msTips.setVisibility(View.VISIBLE);
                mSmartL.setVisibility(View.GONE);
            }

        } else {
            // Any other entry shows its brands, closes them all through initLeftRecycle(null), and
            // waits for a brand tap before querying.
            mVerRecycle.setVisibility(View.VISIBLE);
            initLeftRecycle(null);
            msTips.setText("请选择品牌");
            msTips.setVisibility(View.VISIBLE);
            mSmartL.setVisibility(View.GONE);
        }
        // Runs in both branches; when entry 0 has already started a query, its reply refills
        // mRList afterwards.
        mRList.clear();
        mRightAdapter.setNewData(mRList);
        mRightAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the check flags on every group and brand, then redraws both lists; nothing happens
     * while allList is empty.
     */
    private void clearChecks() {
        if (null != allList && allList.size() > 0) {
            for (PhoneOfferingBean.DataBean bean : allList) {
                bean.setCheck(false);
                if (null != bean.getBrandList() && bean.getBrandList().size() > 0) {
                    for (PhoneOfferingBean.DataBean.BrandListBean brand : bean.getBrandList()) {
                        brand.setCheck(false);
                    }
                }
            }
            if (mTopPadater != null) {
                mTopPadater.notifyDataSetChanged();
            }
            if (mLeftPadater != null) {
                mLeftPadater.notifyDataSetChanged();
            }
        }
    }


    /**
     * A null id closes and unchecks every brand. With an index, that brand is toggled and all
     * others are closed. For example, tapping an unchecked brand at index 2 sets open and check to
     * true and queries with its id; tapping it again closes it, empties the results and does not
     * query.
     */
    private void initLeftRecycle(Integer id) {
        Integer modleId = null;
        boolean isCheck = false;
        // Device check marks of every shown brand are cleared before the toggle.
        if (mLeftPadater != null && mLeftPadater.getData() != null && mLeftPadater.getData().size() > 0) {
            for (int i = 0; i < mLeftPadater.getData().size(); i++) {
                PhoneOfferingBean.DataBean.BrandListBean brand = mLeftPadater.getItem(i);
                if (brand.getDeviceList() != null && brand.getDeviceList().size() > 0) {
                    for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean dr : brand.getDeviceList()) {
                        dr.setCheck(false);
                    }
                }
            }

            for (int i = 0; i < mLeftPadater.getData().size(); i++) {
                PhoneOfferingBean.DataBean.BrandListBean brand = mLeftPadater.getItem(i);
                if (null != id && i == id) {
                    modleId = brand.getId();
                    // open is set to the inverse of the old check flag and check is then flipped,
                    // so both flags end up equal.
                    if (brand.isCheck()) {
                        brand.setOpen(false);
                    } else {
                        brand.setOpen(true);
                    }
                    brand.setCheck(!brand.isCheck());
                    isCheck = brand.isCheck();
                    if (brand.isOpen()) {
                        if (brand.getDeviceList() != null && brand.getDeviceList().size() > 0) {
                            for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean dr : brand.getDeviceList()) {
                                dr.setCheck(false);
                                if (dr.isCheck()) {

                                }
                            }
                        }

                    } else {
                        if (brand.getDeviceList() != null && brand.getDeviceList().size() > 0) {
                            for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean dr : brand.getDeviceList()) {
                                dr.setCheck(false);
                            }
                        }
                    }
                } else {
                    // Every other brand is closed and unchecked, so at most one brand is open at a
                    // time.
                    brand.setOpen(false);
                    brand.setCheck(false);
                }
            }

        }
        mLeftPadater.notifyDataSetChanged();

        mRList.clear();
        mRightAdapter.setNewData(mRList);
        mRightAdapter.notifyDataSetChanged();
        // Queries only when a brand has just been checked and this is not the first call after
        // initView; queryWithEvent copies the event's brandId into categoryId and its modleId into
        // deviceCode.
        if (null != modleId && isCheck && !first) {
            SEvent sEvent = new SEvent(modleId, null);
            queryWithEvent(sEvent);
        }
        first = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Index of the selected top entry; 0 means no group is chosen.
     */
    private int mTopPoisiton = 0;
    private final int FOR_RESULT_SEARCH = 12;

    /**
     * An SEvent from the bus empties the results, redraws the brand list so check marks set
     * elsewhere appear, and queries with the event's ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheck(SEvent sEvent) {
        LogUtils.e("loading", "开始请求数据。。。。。。" + sEvent.brandId + "----" + sEvent.modleId);
        mRList.clear();
        mRightAdapter.setNewData(mRList);
        mRightAdapter.notifyDataSetChanged();
        mLeftPadater.notifyDataSetChanged();
        queryWithEvent(sEvent);
    }

    /**
     * brandId from the top list is left as it is, so the query combines the group choice with the
     * ids from the event, starting again at page 1.
     */
    private void queryWithEvent(SEvent sEvent) {
        categoryId = sEvent.brandId;
        deviceCode = sEvent.modleId;
        mPage = 1;
        getAccessoriesList();
    }


    /**
     * Removing the pending runnable keeps the delayed cache reload from running after the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * Shows the HUD, then requests page mPage with every filter, the engineer id, orderId and
     * whtype. A reply with code 200 and data adds rows; any other reply shows a tip text instead
     * of the list.
     */
    private void getAccessoriesList() {
        mProgressHUD.show();
        JKX_API.getInstance().getAccessoriesList(mPage, brandId, deviceCode, keyword, engineerId, orderId, categoryId, whtype, new Observer<HttpResult<SEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<SEntity> result) {
                try {
                    mSmartL.finishRefresh();
                    mSmartL.finishLoadMore();
                    // The list is shown first; the checks after the branches switch back to the
                    // tip text if no rows remain.
                    msTips.setVisibility(View.GONE);
                    mSmartL.setVisibility(View.VISIBLE);
                    LogUtils.e(result);
                    if (result.getCode() == 200 && result.getData() != null) {
                        List<SEntity.AccessoriesBean> list = result.getData().accessories;
                        if (result.getData().accessories != null && result.getData().accessories.size() > 0) {
                            // Page 1 replaces earlier rows and later pages are appended to them.
                            if (mPage == 1) {
                                mRList.clear();
                            }
                            mRList.addAll(list);
                            // Quantities from the selection are copied onto the new rows before
                            // the adapter receives them.
                            updataData();
                            mRightAdapter.setNewData(mRList);
                            mRightAdapter.notifyDataSetChanged();

                            // The colour step runs only in fixed mode, where the search row is
                            // hidden, and when PjUtils.isDialogShow allows it; after the first
                            // pick the stored colour is applied without asking again.
                            if (mLlSearch.getVisibility() == View.GONE && PjUtils.isDialogShow(mRList)) {
                                if (isCheckDx) {
                                    mRList = PjUtils.markSepj(mRList, colos);
                                    mRightAdapter.setNewData(mRList);
                                    mRightAdapter.notifyDataSetChanged();
                                } else {
                                    pjColor();
                                }
                            }
                            mSmartL.setEnableLoadMore(true);
                            mSmartL.setEnableRefresh(true);
                            // A page shorter than 20 rows ends paging: 20 rows keep load-more on,
                            // 13 turn it off. A reply with no rows changes nothing here and leaves
                            // refresh and load-more as they were.
                            if (list.size() < 20) {
                                mSmartL.setEnableLoadMore(false);
                            }
                            if (mPage == 1 && mRList != null && mRList.size() > 0) {
                                mRightRecycle.scrollToPosition(0);
                            }
                        }
                    } else {
                        mSmartL.setVisibility(View.GONE);
                        msTips.setVisibility(View.VISIBLE);
                        msTips.setText("暂无库存");
                        if (StringUtils.isNotBlank(keyword)) {
                            msTips.setText("无“" + keyword + "”相关配件，尝试换个词试一试");
                        }
                        if (null != result && StringUtils.isNotBlank(result.getMsg())) {
                            msTips.setText(result.getMsg());
                        }
                    }

                    // This check uses the accumulated list and the size of this reply. For
                    // example, two full pages give 40 rows, so load-more stays enabled, while a
                    // shorter final page leaves it off. A failed reply leaves it on.
                    if (mRList.size() < 20) {
                        mSmartL.setEnableLoadMore(false);
                    } else if (result.getCode() != 200 || result.getData() == null || (result.getData().accessories != null && result.getData().accessories.size() >= 20)) {
                        mSmartL.setEnableLoadMore(true);
                    }

                    // Whichever branch ran, the visible state follows the final row count: an
                    // empty list shows the no-stock text, or the keyword message when a keyword
                    // is set, unless a server message from a failed reply is already shown.
                    if (mRList.size() == 0) {
                        msTips.setVisibility(View.VISIBLE);
                        mSmartL.setVisibility(View.GONE);
                        if ((result.getCode() == 200 && result.getData() != null) || StringUtils.isBlank(result.getMsg())) {
                            msTips.setText("暂无库存");
                            if (StringUtils.isNotBlank(keyword)) {
                                msTips.setText("无“" + keyword + "”相关配件，尝试换个词试一试");
                            }
                        }
                    } else {
                        msTips.setVisibility(View.GONE);
                        mSmartL.setVisibility(View.VISIBLE);
                    }

                    try {
                        mProgressHUD.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        mProgressHUD.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Fixed mode keeps load-more off whatever the reply was.
                    if (null != canChooseOther && canChooseOther.equals("0")) {
                        mSmartL.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shows the no-stock or keyword tip, re-enables both gestures so the user can retry,
            // and steps the page back. For example, a failed page 3 leaves mPage at 2, and a
            // failed page 1 gives 0, which is clamped to 1.
            @Override
            public void onError(Throwable e) {
                try {
                    mSmartL.finishRefresh();
                    mSmartL.finishLoadMore();
                    msTips.setVisibility(View.VISIBLE);
                    mSmartL.setVisibility(View.GONE);
                    msTips.setText("暂无库存");
                    if (StringUtils.isNotBlank(keyword)) {
                        msTips.setText("无“" + keyword + "”相关配件，尝试换个词试一试");
                    }
                    mSmartL.setEnableLoadMore(true);
                    mSmartL.setEnableRefresh(true);
                    mProgressHUD.dismiss();
                    mPage = mPage - 1;
                    if (mPage <= 1) {
                        mPage = 1;
                    }
                } catch (Exception e1) {

                    e1.printStackTrace();

                }

                try {
                    mProgressHUD.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    mProgressHUD.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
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
        });
    }

    //延时获取已选配件数量

    {
        // Keeps a copy of the current selection in mCListKept, empties mCList, and reloads it from
        // the cache; the cache call's onError puts the copy back.
        runnable = new Runnable() {
            public void run() {
                mCListKept.clear();
                mCListKept.addAll(mCList);
                mCList.clear();
                getAccessoriesListCache();
            }
        };
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so the runnable runs on that thread.
        handler = new Handler() {

        };
    }

    /**
     * The selection is rebuilt from the server cache as code plus quantity. On error, the selection
     * from before the reload is put back.
     */
    private void getAccessoriesListCache() {
        // Emptied again here, so a direct call also starts from an empty selection.
        mCList.clear();
        JKX_API.getInstance().getAccessoriesListCache(requestId, new Observer<HttpResult<SEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<SEntity> result) {
                // The count text is blanked first and filled in again when the cache reply carries
                // a list.
                mTvShopNum.setText("");
                try {
                    LogUtils.e(result);
                    mProgressHUD.dismiss();
                    // With no data or a null accessories list the selection stays empty and the
                    // counters are not updated.
                    if (result.getData() != null) {
                        List<SEntity.AccessoriesBean> list = result.getData().accessories;
                        if (result.getData().accessories != null) {

                            mCList.clear();

                            // Each cached row becomes one selection entry holding its code and its
                            // stockNum as the quantity.
                            for (SEntity.AccessoriesBean bean : list) {
                                SEventE e = new SEventE();
                                e.code = bean.code;
                                e.stockNum = bean.stockNum;
                                mCList.add(e);
                            }

                            // Every row's number is set to 0 before updataData writes the cached
                            // quantities back, so rows missing from the cache show 0.
                            if (mRList != null) {
                                for (SEntity.AccessoriesBean row : mRList) {
                                    row.number = 0;
                                }
                            }
                            updataData();

                            mRightAdapter.setNewData(mRList);
                            mRightAdapter.notifyDataSetChanged();

                            // Kinds counts the entries with a positive stockNum and pieces is
                            // their sum. For example, stockNum values 2, 0 and 3 give 2 kinds and
                            // 5 pieces.
                            int countNum = 0;
                            int countNumType = 0;
                            if (mCList != null && mCList.size() > 0) {
                                countNumType = mCList.size();
                                for (SEventE e : mCList) {
                                    if (e.stockNum > 0) {
                                        countNum = countNum + e.stockNum;
                                    } else {
                                        countNumType--;
                                    }
                                }
                            }
                            if (countNum == 0) {
                                shopNumberRedRl.setVisibility(View.GONE);
                                mTvShopNum.setText("");
                            } else {
                                shopNumberRedRl.setVisibility(View.VISIBLE);
                                mTvShopNum.setText("" + countNum);
                            }
                            // With no pieces the kind count is forced to 0, and the commit
                            // background below follows that count.
                            if (countNum == 0) {
                                countNumType = 0;
                            }
                            mTvStl.setText("已选" + countNumType + "类" + countNum + "件");

                            if (countNumType == 0) {
                                sCommit.setBackgroundResource(R.drawable.a_s_bg_right_round_g);
                            } else {
                                sCommit.setBackgroundResource(R.drawable.a_s_bg_right_round);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The kept copy is restored only if nothing has been added to the selection since the
            // reload started.
            @Override
            public void onError(Throwable e) {
                if (mCList.isEmpty()) {
                    mCList.addAll(mCListKept);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A changed row quantity arrives on the bus and updates mCList. A matching code gets the new
     * quantity and is removed at 0; an unknown code is appended. For example, a selection of {A:1}
     * and an event for B with 2 gives {A:1, B:2}, which is 2 kinds and 3 pieces.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccessoryNumberChanged(SEntity.AccessoriesBean bean) {
        mLeftPadater.notifyDataSetChanged();

        // An empty selection is seeded with the event's row; the loop below then finds that code,
        // so it is not added a second time.
        if (null == mCList || mCList.size() <= 0) {
            mCList = new ArrayList<>();
            SEventE e = new SEventE();
            e.stockNum = bean.number;
            e.code = bean.code;
            mCList.add(e);
        }

        int countNum = 0;
        int countNumType = 0;
        if (mCList != null && mCList.size() > 0) {
            boolean isCode = false;
            for (int i = 0; i < mCList.size(); i++) {
                SEventE e = mCList.get(i);
                // Every entry's code must be non-null, because equals is called on it.
                if (e.code.equals(bean.code)) {
                    e.stockNum = bean.number;
                    if (bean.number == 0) {
                        mCList.remove(i);
                    }
                    isCode = true;
                }
            }

            if (!isCode) {
                SEventE e = new SEventE();
                e.stockNum = bean.number;
                e.code = bean.code;
                mCList.add(e);
            }

            if (mCList != null && mCList.size() > 0) {
                countNumType = mCList.size();
                for (SEventE e : mCList) {
                    if (e.stockNum > 0) {
                        countNum = countNum + e.stockNum;
                    } else {
                        countNumType--;
                    }
                }
            }

        }

        // Badge, summary text and commit background follow the same counting rules as the cache
        // reload.
        if (countNum == 0) {
            shopNumberRedRl.setVisibility(View.GONE);
            mTvShopNum.setText("");
        } else {
            shopNumberRedRl.setVisibility(View.VISIBLE);
            mTvShopNum.setText("" + countNum);
        }
        if (countNum == 0) {
            countNumType = 0;
        }
        mTvStl.setText("已选" + countNumType + "类" + countNum + "件");
        if (countNumType == 0) {
            sCommit.setBackgroundResource(R.drawable.a_s_bg_right_round_g);
        } else {
            sCommit.setBackgroundResource(R.drawable.a_s_bg_right_round);
        }
    }

    /**
     * For each selection entry, every result row with the same code gets that quantity; rows whose
     * code is not in the selection keep their current number. Row codes must be non-null.
     */
    private void updataData() {
        if (mCList != null && mCList.size() > 0) {
            if (mRList != null && mRList.size() > 0) {
                for (SEventE e : mCList) {

                    int num = e.stockNum;
                    for (SEntity.AccessoriesBean bean : mRList) {
                        if (bean.code.equals(e.code)) {
                            bean.number = num;
                        }
                    }
                }
            }
        }
    }

    /**
     * Any FinishEvent posted on the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(FinishEvent sEvent) {
        finish();
    }

    /**
     * Offers black or white. The pick is stored in colos and isCheckDx so later pages reuse it.
     * PjUtils.markSepj returns the list that replaces mRList.
     */
    private void pjColor() {

        List<String> list = new ArrayList<>();
        list.add("黑色");
        list.add("白色");
        DialogUtils.showRadioDialog2(this, list, new RadioFragment.OnItemClick() {
            @Override
            public void onItemClick(String bean, int position) {
                // The dialog is removed before the pick is applied; colos and isCheckDx then keep
                // the choice for later pages.
                DialogUtils.removeDialog(SActivity.this);
                colos = bean;
                isCheckDx = true;
                // markSepj's returned list replaces mRList and is handed to the adapter.
                mRList = PjUtils.markSepj(mRList, bean);
                mRightAdapter.setNewData(mRList);
                mRightAdapter.notifyDataSetChanged();
            }
        });
    }

}
