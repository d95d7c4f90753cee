/*
 * Shows a paged list of orders with a horizontal strip of order-count categories, an optional
 * sub-category strip, a keyword search box, a right-hand filter drawer and a toolbar that
 * collapses on scroll. The main chain starts in lodeDataListCount, which requests category counts
 * using the drawer filters and search text. Its result picks the category index poi, and checkData
 * or checkChildData then fill selectDicNew with that category's params and call loadOrderListData.
 * loadOrderListData merges pageNo, selectDic, selectListDic and selectDicNew into one request and
 * fills ListData, paging 20 rows at a time. Pull-to-refresh, the drawer's confirm button, search
 * actions and the "reload_Order_data" EventBus string all restart this chain.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SendMsgActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.AnimationAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.FiltrateAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSxAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSxChildAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.ContactResultParam;
import com.belviza.jikexiu.jkx2018.ui.model.CountBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderCountBean;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;
import com.belviza.jikexiu.jkx2018.ui.view.water.LoadWaterView;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity, since it extends BaseActivity and uses getIntent and finish. Its views are bound by
 * ButterKnife in initView and unbound in onDestroy, so bound fields are only usable between those
 * two calls.
 */
public class Order_detail_Fragment extends BaseActivity {

    @BindView(R.id.detail_tool_bar_linearlayout)
    LinearLayout mDetailToolBarLinearlayout;

    @BindView(R.id.detail_search_cancel)
    Button mSearchCancel;

    /**
     * mBackView and mBackView2 become visible while the search box has focus. A touch on either
     * one hides both and clears that focus.
     */
    @BindView(R.id.detail_backView)
    View mBackView;
    @BindView(R.id.detail_backView2)
    View mBackView2;
    /**
     * The toolbar frame's height is animated between 40dp (hideViews) and 80dp (showViews) by
     * writing its layout params on each animation frame.
     */
    @BindView(R.id.detail_Order_toolBar_FrameLayout)
    FrameLayout mOrderToolBarFrameLayout;


    /**
     * Only used to hide the soft keyboard when the search box loses focus; the search text itself
     * is read from mEditText2.
     */
    @BindView(R.id.detail_editText)
    EditText mEditText;

    /**
     * The search box that is actually used: the IME search action, focus changes and both cancel
     * buttons all read or clear this field.
     */
    @BindView(R.id.et_search)
    EditText mEditText2;

    @BindView(R.id.detail_search_bar_LinearLayout)
    LinearLayout mSearchBarLinearLayout;
    @BindView(R.id.detail_order_back_toolBar)
    ImageView mDetailOrderBackToolBar;

    @BindView(R.id.detail_Order_toolBar_Name)
    TextView mOrderToolBarName;

    @BindView(R.id.tvStatusBar)
    TextView mStatus;
    @BindView(R.id.detail_WaterView_order)
    ImageView mWaterViewOrder;

    @BindView(R.id.detail_Order_recycler_view)
    RecyclerView mOrderRecyclerView;

    @BindView(R.id.detail_order_swipe_container)
    SmartRefreshLayout mOrderSwipeContainer;

    @BindView(R.id.detail_new_order)
    Button mNewOrder;

    @BindView(R.id.detail_new_sendorder)
    Button mNewSendorder;
    @BindView(R.id.detail_new_visit)
    Button mNewVisit;

    /**
     * Visible only in search mode, in place of mOrderFitingMapLl; clicking it leaves search mode
     * and recounts without a keyword.
     */
    @BindView(R.id.ll_cancle)
    LinearLayout mLlCancel;

    /**
     * After each list response, this button's text colour and right drawable switch to the
     * selected look when selectListDic holds any drawer filter or keyword.
     */
    @BindView(R.id.detail_filtrate)
    Button mFiltrate;

    @BindView(R.id.detail_drawerLayout)
    DrawerLayout mDrawerLayout;


    /**
     * Horizontal strip of top-level count categories; an item tap calls checkData with that index.
     */
    @BindView(R.id.filterRecycle)
    RecyclerView mFilterRecycle;
    private OrderSxAdapter mSxAdapter;
    /**
     * Replaced by a new list on every count response, so the adapter gets it again through
     * setNewData each time.
     */
    private List<CountBean> mCountList;
    LinearLayoutManager linearLayoutManager;

    @BindView(R.id.childFilterRecycle)
    RecyclerView mChildFilterRecycle;
    private OrderSxChildAdapter mSxChildAdapter;
    /**
     * Points at the selected category's child list rather than a copy, so isCheck flags set in
     * checkChildData land on those CountBean objects.
     */
    private List<CountBean> mCountChildList;

    /**
     * Drawer list of filter conditions, backed by filtrateDate and driven through the
     * FiltrateAdapter held in mAdapter.
     */
    @BindView(R.id.detail_filtrate_view)
    RecyclerView mfiltrate_view;

    @BindView(R.id.detail_clearAllButton)
    Button mclearButton;
    @BindView(R.id.detail_sureButton)
    Button msureButton;


    /**
     * Layout inflated for this activity.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.order_detail_fragment_layout;
    }

    /**
     * Progress dialog created only by lodeRefusAccept; both list and accept callbacks dismiss it
     * if it exists.
     */
    private KProgressHUD hud;
    Unbinder unbinder;

    /**
     * 1-based page for the order list. It is reset to 1 on refresh and on each category selection,
     * and incremented only after a full page of 20 rows.
     */
    private int page = 1;
    /**
     * True while the search box has focus or search mode is active. It stops the scroll listener
     * from collapsing the toolbar and makes hideViews and showViews change the search bar's right
     * margin.
     */
    private boolean isSearch = false;
    private LinearLayout mOrderFitingMapLl;
    private LinearLayout mOrderMap;
    private LinearLayout mOrderFilter;
    /**
     * Held as a plain RecyclerView.Adapter, so it is cast back to FiltrateAdapter wherever its
     * selection methods are needed.
     */
    private RecyclerView.Adapter mAdapter;


    /**
     * Row child clicks that arrive within 1000 ms of the last accepted click are dropped; see
     * onItemChildClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * Registers with EventBus here and unregisters in onDestroy; the two calls must stay paired so
     * the `even` subscriber is not left registered after the activity is gone.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    /**
     * Expects the launching intent to carry a bundle named "data" holding the serializable map
     * "selectListDic". The optional "data2" bundle may also hold a "selectListDic2" map with a
     * keyword.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        super.initView();
        unbinder = ButterKnife.bind(this);

        Bundle data = getIntent().getBundleExtra("data");

        // Kept in tempMapData as well as copied into selectDicNew. The first count response uses
        // it once to choose which category is selected initially, then clears it.
        tempMapData = (HashMap<String, String>) data.getSerializable("selectListDic");
        if (tempMapData != null) {
            selectDicNew.putAll(tempMapData);
        }
        try {
            LogUtils.e("===selectListDic....." + tempMapData);
            // When a keyword arrives from "data2", it is shown in the search box, put into
            // selectDic and marks isContact. An empty first result then deletes the matching
            // contact record in loadOrderListData.
            Bundle data2 = getIntent().getBundleExtra("data2");
            if (data2 != null) {
                HashMap<String, String> selectListDic2 = (HashMap<String, String>) data2.getSerializable("selectListDic2");
                if (selectListDic2 != null) {
                    String keyword = selectListDic2.get("keyword");
                    mEditText2.setText(keyword);
                    selectDic.put("keyword", keyword);
                    selectDicNew.putAll(selectListDic2);
                    isContact = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page size 20 must match the `temp.size() == 20` test in loadOrderListData, which decides
        // whether another page exists; change both together.
        selectDic.put("pageSize", String.valueOf(20));

        mOrderRecyclerView.setHasFixedSize(true);

        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Collapses or expands the toolbar over 200 ms as the order list scrolls; see
        // HidingScrollListener for the distance rule.
        mOrderRecyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                Order_detail_Fragment.this.hideViews(200);
            }

            @Override
            public void onShow() {
                Order_detail_Fragment.this.showViews(200);
            }
        });

        initLayout();
        initAdapter();

        LoadWaterView.loadWaterViewS(this, mWaterViewOrder);

        initSwipe();

        initClick();

        // Category strip starts empty; the count response later fills it through setNewData.
        mSxAdapter = new OrderSxAdapter();
        mCountList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecycle.setLayoutManager(linearLayoutManager);
        mSxAdapter.setNewData(mCountList);
        mFilterRecycle.setAdapter(mSxAdapter);

        mSxAdapter.setOnItemClickListener((adapter, view, position) -> {
            checkData(position);
        });

        // Second stage of smoothMoveToPosition. When the target was beyond the last visible item,
        // the first smooth scroll only brings it into view; once scrolling goes idle, the move
        // runs again to finish at mToPosition.
        mFilterRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mFilterRecycle != null && mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mFilterRecycle, mToPosition);
                }
            }
        });


        // Sub-category strip, shown only when the selected category has children; a tap calls
        // checkChildData with that index.
        mSxChildAdapter = new OrderSxChildAdapter();
        mCountChildList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChildFilterRecycle.setLayoutManager(linearLayoutManager2);
        mSxChildAdapter.setNewData(mCountChildList);
        mChildFilterRecycle.setAdapter(mSxChildAdapter);
        mSxChildAdapter.setOnItemClickListener((adapter, view, position) -> {
            checkChildData(position);
        });

        // These three containers are looked up by id here instead of through @BindView.
        mOrderMap = findViewById(R.id.iv_order_map);
        mOrderFitingMapLl = findViewById(R.id.ll_filting);
        mOrderFilter = findViewById(R.id.iv_order_filting);

        mOrderMap.setOnClickListener(view -> {
            //这里执行地图显示
            Intent intent = new Intent(mContext, OrderMapActivity.class);
            intent.putExtra("MAP_TAB", 1);
            mContext.startActivity(intent);

        });

        // Refreshes the drawer list before opening it from the end edge, so it reflects
        // filtrateDate as last loaded.
        mOrderFilter.setOnClickListener(view -> {
            //这里执行地筛选
            mAdapter.notifyDataSetChanged();
            mDrawerLayout.openDrawer(Gravity.END);

        });

        // Drawer options and the count chain load independently; the order list itself is only
        // requested after the count response selects a category.
        lodeFiltrateData();

        lodeDataListCount();


    }

    /**
     * Runs on the main thread for every String posted on the default EventBus; only the exact text
     * "reload_Order_data" triggers a refresh, which reaches the refresh listener set in initSwipe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(String s) {
        if (s.contentEquals("reload_Order_data")) {
            mOrderSwipeContainer.autoRefresh();
        }
    }

    /**
     * Sets the search bar margins to 12/5/12/5 dp, the same values showViews restores; hideViews
     * in search mode widens the right margin to 76 dp.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
        layoutParams.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));
        mSearchBarLinearLayout.setLayoutParams(layoutParams);
    }

    //适配器
    private AnimationAdapter animationAdapter;
    /**
     * Rows are raw maps as parsed from the list response and converted to Order_model only when a
     * row is clicked. checkData and checkChildData may replace this with a new empty list.
     */
    private ArrayList<Map> ListData = new ArrayList<>();
    /**
     * Condition groups for the drawer, refilled in place by lodeFiltrateData so the adapter keeps
     * the same list instance.
     */
    private ArrayList<Map> filtrateDate = new ArrayList<>();


    private void initAdapter() {
        animationAdapter = new AnimationAdapter(ListData);
        animationAdapter.openLoadAnimation();
        // The first 20 items are shown without the adapter's load animation, matching one page of
        // results.
        animationAdapter.setNotDoAnimationCount(20);
        animationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Example: if the last accepted click was at 4500 ms and this one is at 5000 ms,
                // the 500 ms gap is not over 1000, so it returns early. lastClickTime stays at
                // 4500, so the window is counted from the last accepted click.
                long currentClickTime = Calendar.getInstance().getTimeInMillis();
                if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime;
                } else {
                    return;
                }
                Map temp = ListData.get(position);
                //map转化为实体类
                Gson gson1 = new Gson();
                // Round-trips the row map through JSON to build an Order_model, so field names in
                // the map must match the model's JSON names.
                String json = gson1.toJson(temp);
                Order_model model = gson1.fromJson(json, Order_model.class);

                LogUtils.e("---->", "tag-----" + view.getTag());
                // The clicked child's tag chooses the action: "accept" sends type 1, "refuse"
                // sends type 2, "call" opens the call popup, and any other tag opens the order
                // detail screen with type 1.
                if (view.getTag().equals("accept")) {
                    //立即响应
                    lodeRefusAccept(model.getId(), 1);
                } else if (view.getTag().equals("refuse")) {
                    //抢单
                    lodeRefusAccept(model.getId(), 2);
                } else if (view.getTag().equals("call")) {
                    //呼叫锁定
                    // 订单已经被领取,不允许弹出后续界面
                    if (model.getTakeOrder() == 1) {
                        return;
                    }

                    CallPopUp popUp = new CallPopUp();
                    // The popup receives the order id, the customer mobile (empty when userExinfo
                    // is null) and model.messageLimit. It reports back with a CompleteSate in
                    // args[0] and a payload in args[1]; other first arguments are ignored.
                    popUp.beginProcedureX(APP.getAppContext(), model.getId(), model.getUserExinfo() == null ? "" : model.getUserExinfo().getMobile(), model.messageLimit, new CallPopUp.CompleteResult() {
                        @Override
                        public void onCompletion(Object... args) {

                            if (!(args[0] instanceof CallPopUp.CompleteSate)) {
                                return;
                            }

                            if (args[0] == CallPopUp.CompleteSate.CompleteCallJump) {
                                HashMap<String, Object> objMap = (HashMap<String, Object>) args[1];
                                if (mOrderSwipeContainer != null) {

                                    mOrderSwipeContainer.autoRefresh();
                                }
                                // CONTACT_RESULT opens BaseFragmentActivity with the call result map as
                                // its selectListDic.
                                openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, objMap);


                            } else if (args[0] == CallPopUp.CompleteSate.CompleteMessageJump) {

                                // Opens the message screen only when the payload is a
                                // ContactResultParam, passing its order id and mobile.
                                if (args[1] instanceof ContactResultParam) {
                                    ContactResultParam param = (ContactResultParam) args[1];
                                    Intent i = new Intent(Order_detail_Fragment.this, SendMsgActivity.class);
                                    i.putExtra("orderId", param.getOrderId());
                                    i.putExtra("MobileNo", param.getMobile());
                                    startActivity(i);
                                }

                            } else if (args[0] == CallPopUp.CompleteSate.CompleteCallStayHere) {
                                //通话退出,  刷新列表
                                if (mOrderSwipeContainer != null) {
                                    mOrderSwipeContainer.autoRefresh();
                                }

                            }

                        }
                    });

                } else {
                    openOrderBaseActivity(1, model);
                }

            }
        });

        mOrderRecyclerView.setAdapter(animationAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new FiltrateAdapter(this, filtrateDate);
        mfiltrate_view.setLayoutManager(layoutManager);
        mfiltrate_view.setAdapter(mAdapter);
    }

    /**
     * Passes the order fields the detail screen reads as extras. Any exception while building or
     * starting the intent is shown as a toast instead of crashing.
     */
    private void openOrderBaseActivity(int type, Order_model model) {

        try {
            Intent i = new Intent(this, OrderFragmentActivity.class);
            i.putExtra("type", type);
            i.putExtra("orderId", model.getId());
            i.putExtra("title", model.getTitle());
            i.putExtra("mobile", model.getUserExinfo() == null ? "" : model.getUserExinfo().getMobile());
            i.putExtra("orderCategory", model.getOrderCategory());
            i.putExtra("status", model.getStatus());

            startActivity(i);

        } catch (Exception e) {
            ToastUtil.show(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Wraps the map under "selectListDic" in a bundle named "data", the same layout that initView
     * reads from its own intent.
     */
    private void openBaseActivity(int type, HashMap<String, Object> objMap) {
        try {
            Intent intent = new Intent(this, BaseFragmentActivity.class);
            intent.putExtra("type", type);

            Bundle data = new Bundle();
            data.putSerializable("selectListDic", objMap);
            intent.putExtra("data", data);

            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private class changeStatus implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    private void initClick() {
        mNewOrder.setOnClickListener(new changeStatus());
        mNewSendorder.setOnClickListener(new changeStatus());
        mNewVisit.setOnClickListener(new changeStatus());
        mFiltrate.setOnClickListener(new changeStatus());

        mOrderToolBarName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mDetailOrderBackToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.back_ddd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出 activity

                finish();
            }
        });

        // The "send order" button is shown in the primary colour and made unclickable.
        mNewSendorder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
        mNewSendorder.setClickable(false);

        // Leaves search mode and drops the keyword from selectDic. The refresh then recounts with
        // an empty search box, which also removes the keyword from selectListDic.
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchCancel.setVisibility(View.GONE);
                mDetailToolBarLinearlayout.setVisibility(View.VISIBLE);
                showViews(200);
                isSearch = false;
                selectDic.remove("keyword");
                mEditText2.setText("");
                mEditText2.clearFocus();
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.autoRefresh();
                }
            }
        });

        // Like the toolbar cancel button, but it recounts directly instead of through autoRefresh;
        // page is reset later when checkData selects a category.
        mLlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlCancel.setVisibility(View.GONE);
                mOrderFitingMapLl.setVisibility(View.VISIBLE);
                showViews(200);
                isSearch = false;
                selectDic.remove("keyword");
                mEditText2.setText("");
                mEditText2.clearFocus();
                lodeDataListCount();
            }
        });

        // Only the IME search action is handled. The text goes into selectDic, and
        // lodeDataListCount copies it into selectListDic as well.
        mEditText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = String.valueOf(mEditText2.getText());
                    selectDic.put("keyword", text);
                    mEditText2.clearFocus();
                    lodeDataListCount();
                    return true;
                }
                return false;
            }
        });


        // Gaining focus enters search mode and collapses the toolbar over 300 ms. Losing focus
        // restores the map and filter row and hides the overlay views, but leaves isSearch set
        // until a cancel button clears it.
        mEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isSearch = true;
                    mLlCancel.setVisibility(View.VISIBLE);
                    mOrderFitingMapLl.setVisibility(View.GONE);
                    mSearchCancel.setVisibility(View.VISIBLE);
                    mDetailToolBarLinearlayout.setVisibility(View.GONE);
                    Order_detail_Fragment.this.hideViews(300);
                    mBackView.setVisibility(View.VISIBLE);
                    mBackView2.setVisibility(View.VISIBLE);
                } else {
                    mLlCancel.setVisibility(View.GONE);
                    mOrderFitingMapLl.setVisibility(View.VISIBLE);
                    {
                        if (mBackView != null) {
                            mBackView.setVisibility(View.GONE);
                            mBackView2.setVisibility(View.GONE);
                        }
                    }
                    KeyboardUtils.hideSoftInput(mEditText);

                }
            }
        });

        // Consumes every touch on the overlay, so taps cannot reach the list beneath while the
        // search box is focused.
        mBackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBackView.setVisibility(View.GONE);
                mBackView2.setVisibility(View.GONE);
                mEditText2.clearFocus();
                return true; //true消费了事件
            }
        });
        mBackView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBackView.setVisibility(View.GONE);
                mBackView2.setVisibility(View.GONE);
                mEditText2.clearFocus();
                return true; //true消费了事件
            }
        });

        // On each settling phase, opening or closing, the adapter is handed the applied filters in
        // selectListDic, so unconfirmed selections are reset to what was last applied.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    ((FiltrateAdapter) mAdapter).setSelectListDic(selectListDic);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Clears only the adapter's selection; the applied filters in selectListDic change only
        // when the confirm button is pressed.
        mclearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FiltrateAdapter) mAdapter).removeAll();
                mAdapter.notifyDataSetChanged();
            }
        });

        // Rebuilds selectListDic from the adapter's selection by joining values per param name.
        // Example: beans ("status","1") and ("status","3") become status="1,3". The old keyword
        // entry is cleared here, and lodeDataListCount then puts it back from the search box.
        msureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, List<filtrate_list_item_model.ParamsBean>> selectHashMap = ((FiltrateAdapter) mAdapter).getSelectHashMap();
                HashMap<String, List<filtrate_list_item_model.ParamsBean>> hashMap = new HashMap<>();
                hashMap.putAll(selectHashMap);
                selectListDic.clear();
                for (Map.Entry<String, List<filtrate_list_item_model.ParamsBean>> item : hashMap.entrySet()) {
                    List<filtrate_list_item_model.ParamsBean> list = item.getValue();
                    for (int i = 0; i < list.size(); i++) {
                        filtrate_list_item_model.ParamsBean bean = list.get(i);
                        if (selectListDic.containsKey(bean.getName())) {
                            String value = selectListDic.get(bean.getName());
                            String key = bean.getValue();
                            String valueKey = value + "," + key;
                            selectListDic.put(bean.getName(), valueKey);
                        } else {
                            selectListDic.put(bean.getName(), bean.getValue());
                        }
                    }
                }
                mDrawerLayout.closeDrawer(Gravity.END);
                lodeDataListCount();
            }
        });

    }

    /**
     * On code 0 the drawer conditions are replaced in place; any other code shows the server
     * message, and request errors are ignored.
     */
    private void lodeFiltrateData() {
        JKX_API.getInstance().getQueryCondition(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                HttpResult<ArrayList<Map>> httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {
                    filtrateDate.clear();
                    ArrayList<Map> filtrate_list_selectList = httpResult.getData();
                    filtrateDate.addAll(filtrate_list_selectList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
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
     * Refresh resets the page and restarts the whole count-then-list chain, while load more only
     * requests the next page for the current category.
     */
    private void initSwipe() {

        mOrderSwipeContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                lodeDataListCount();
            }
        });
        mOrderSwipeContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadOrderListData();
            }
        });

        // Stops load-more from triggering when the list does not fill the screen.
        mOrderSwipeContainer.setEnableLoadMoreWhenContentNotFull(false);
    }

    /**
     * Later putAll calls override earlier keys. pageNo comes first, then selectDic (keyword,
     * pageSize), then the drawer filters, and last the selected category's params and sort. So a
     * category param overrides a drawer filter with the same name.
     */
    private void loadOrderListData() {
        HashMap<String, String> objMap = new HashMap<>();
        objMap.put("pageNo", String.valueOf(page));
        objMap.putAll(selectDic);
        objMap.putAll(selectListDic);
        objMap.putAll(selectDicNew);
        JKX_API.getInstance().getOrderList(objMap, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                if (hud != null) {
                    try {
                        hud.dismiss();
                    } catch (Exception e) {

                    }
                }
                if (selectListDic.size() > 0) {
                    if (mFiltrate != null) {
                        mFiltrate.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                        Drawable nav_select = getResources().getDrawable(R.drawable.order_filtrate_select);
                        mFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_select, null);
                    }
                } else {
                    if (mFiltrate != null) {
                        mFiltrate.setTextColor(getResources().getColor(R.color.grey_51));
                        Drawable nav_default = getResources().getDrawable(R.drawable.order_filtrate);
                        mFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_default, null);
                    }
                }
                HttpResult<Map> httpResult = (HttpResult<Map>) o;
                if (httpResult.getCode() == 0) {
                    if (page == 1) {
                        // Gson parses untyped JSON numbers into Double, hence the cast. Example:
                        // total 45 sets the title to "订单(45)". Only page 1 updates the title and
                        // clears the old rows before appending.
                        int t = ((Double) httpResult.getData().get("total")).intValue();
                        String num = "订单(" + t + ")";

                        if (mOrderToolBarName != null) {
                            mOrderToolBarName.setText(num);
                        }
                        ListData.clear();

                    }
                    ArrayList<Map> temp = (ArrayList<Map>) httpResult.getData().get("rows");
                    ListData.addAll(temp);

                    //点击联系人返回
                    if (ListData == null || ListData.size() <= 0) {
                        if (isContact) {
                            try {
                                isContact = false;
                                String keyword = selectDic.get("keyword");
                                GreenDaoUtils.getInstance().delContact(keyword);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A full page means more may follow. Example: 20 rows moves page from 1 to 2
                    // and enables load more; 13 rows disables it.
                    if (temp.size() == 20) {
                        page++;
                        if (mOrderSwipeContainer != null) {
                            mOrderSwipeContainer.setEnableLoadMore(true);
                        }

                    } else {
                        if (mOrderSwipeContainer != null) {
                            mOrderSwipeContainer.setEnableLoadMore(false);
                        }
                    }
                    if (mOrderRecyclerView != null) {
                        mOrderRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }
                // Re-binds ListData because checkData and checkChildData may have swapped in a new
                // list instance.
                if (animationAdapter != null) {
                    animationAdapter.setNewData(ListData);
                    animationAdapter.notifyDataSetChanged();
                }
            }

            // Dismisses the progress dialog and ends both refresh and load-more indicators so the
            // layout does not stay in a loading state.
            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    try {
                        hud.dismiss();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                }
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                    mOrderSwipeContainer.finishLoadMore();
                }

            }

            @Override
            public void onComplete() {
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                    mOrderSwipeContainer.finishLoadMore();
                }
                if (hud != null) {
                    try {
                        hud.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Animates the toolbar from its current height down to 40 dp. In search mode it also widens
     * the search bar's right margin to 76 dp at once, before the animation starts.
     */
    private void hideViews(final int time) {
        ValueAnimator anim = ValueAnimator.ofInt(mOrderToolBarFrameLayout.getLayoutParams().height, SizeUtils.dp2px(40));
        anim.setDuration(time);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                mOrderToolBarFrameLayout.getLayoutParams().height = value.intValue();

                mOrderToolBarFrameLayout.requestLayout();
            }
        });

        if (isSearch) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
            layoutParams.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(76), SizeUtils.dp2px(5));
            mSearchBarLinearLayout.setLayoutParams(layoutParams);
        }
        anim.start();

    }

    /**
     * Animates back up to 80 dp. The null check inside the update listener covers frames that run
     * after the views are unbound.
     */
    private void showViews(final int time) {
        ValueAnimator anim = ValueAnimator.ofInt(mOrderToolBarFrameLayout.getLayoutParams().height, SizeUtils.dp2px(80));
        anim.setDuration(time);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mOrderToolBarFrameLayout != null) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    mOrderToolBarFrameLayout.getLayoutParams().height = value.intValue();

                    mOrderToolBarFrameLayout.requestLayout();
                }
            }
        });
        if (isSearch) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
            layoutParams.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));

            mSearchBarLinearLayout.setLayoutParams(layoutParams);
        }

        anim.start();
    }

    /**
     * Set from the intent's "data" bundle and cleared after the first count response uses it.
     */
    HashMap<String, String> tempMapData;
    /**
     * Holds the search keyword and pageSize.
     */
    private HashMap<String, String> selectDic = new HashMap<String, String>();
    /**
     * Holds the params and sort of the selected category or sub-category.
     */
    private HashMap<String, String> selectDicNew = new HashMap<String, String>();
    /**
     * Holds the drawer filters plus the current search keyword, and is sent with both the count
     * and list requests.
     */
    private HashMap<String, String> selectListDic = new HashMap<String, String>();
    /**
     * Set when the screen was opened with a keyword from the contact screen, and cleared after the
     * first empty result is handled.
     */
    private boolean isContact = false;

    /**
     * Unbinds views and unregisters from EventBus, undoing initView and onCreate, and sets the
     * window's soft input mode to adjust-pan.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * The user id is stored as a float and converted to int, then to string; for example 1234.0f
     * becomes "1234". A successful response refreshes the list so the order's new state shows.
     */
    private void lodeRefusAccept(final String orderId, final int type) {
        hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("数据处理中...").show();

        //工程师Id
        String userId = StringUtils.valueOf((int) SpUtils.getFloat(mContext, "UserId", 0f).floatValue());

        JKX_API.getInstance().engAssignResponse(orderId, userId, type, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                HttpResult<Object> httpResult = (HttpResult<Object>) o;
                if (httpResult.getCode() == 0) {
                    if (mOrderSwipeContainer != null) {
                        mOrderSwipeContainer.autoRefresh();
                    }
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }

    //工单统计
    private void lodeDataListCount() {

        // The count request carries only the drawer filters plus the current search text. The
        // text is also written into selectListDic, so later list requests send it too.
        HashMap<String, String> countParams = new HashMap<>();
        String searchStr = mEditText2.getText().toString();
        if (StringUtils.isNotBlank(searchStr)) {
            selectListDic.put("keyword", searchStr);
        } else {
            selectListDic.remove("keyword");
        }
        countParams.putAll(selectListDic);

        JKX_API.getInstance().orderListCount(countParams, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {

                // An empty or partial count response leaves the strips, selection and list
                // unchanged.
                OrderCountBean httpResult = (OrderCountBean) o;
                if (httpResult == null || httpResult.data == null || httpResult.data.dataNum == null) {
                    return;
                }


                mCountList = new ArrayList<>();
                mCountList.addAll(httpResult.data.dataNum);

                // For the first response only, the initial category comes from tempMapData. A
                // category matches if any of its params equals a key and value pair in the map, or
                // if its sort equals any non-blank map value; the last matching index wins.
                if (mCountList != null && mCountList.size() > 0
                        && tempMapData != null) {
                    for (int i = 0; i < mCountList.size(); i++) {
                        List<CountBean.ParamsBean> list = mCountList.get(i).params;
                        for (int j = 0; list != null && j < list.size(); j++) {
                            String name = list.get(j).name;
                            String values = list.get(j).values;

                            for (String key : tempMapData.keySet()) {
                                String value = tempMapData.get(key);
                                if (name.equals(key) && values.equals(value)) {
                                    poi = i;
                                }
                            }
                        }
                        try {
                            for (String key : tempMapData.keySet()) {
                                String value = tempMapData.get(key);
                                if (StringUtils.isNotBlank(value)) {
                                    if (StringUtils.isNotBlank(mCountList.get(i).sort)) {
                                        if (mCountList.get(i).sort.equals(value)) {
                                            poi = i;
                                        }
                                    }

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    tempMapData = null;
                }
                // If the first category has a zero count, selection jumps to the first category
                // with orders. Example: counts [0,0,5,2] give poi 2. When the first count is
                // non-zero, poi keeps its previous value.
                try {
                    for (int i = 0; i < mCountList.size(); i++) {

                        CountBean countBean = mCountList.get(i);
                        if (mCountList.get(0).num == 0 && countBean.num > 0) {
                            poi = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // poi persists across count responses, so after a refresh the same index is
                // selected again. checkData then loads that category's orders.
                smoothMoveToPosition(mFilterRecycle, poi);
                checkData(poi);
                mSxAdapter.setNewData(mCountList);
                mSxAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * Target index and flag for the second stage of smoothMoveToPosition, consumed by the strip's
     * scroll-state listener.
     */
    private int mToPosition;
    private boolean mShouldScroll;


    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        if (mRecyclerView == null) {
            return;
        }
        // Picks a scroll method based on where the target index lies relative to the visible
        // children. Any exception is only logged, so a failed lookup leaves the strip where it is.
        try {
            // 第一个可见位置
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            // 最后一个可见位置
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (position < firstItem) {
                // 第一种可能:跳转位置在第一个可见位置之前
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            } else if (position <= lastItem) {
                // 第二种可能:跳转位置在第一个可见位位置之后
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(movePosition).getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                }
            } else {
                // 第三种可能:跳转位置在最后可见项之后
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
                // A target beyond the last visible item cannot be finished in one step, so it is
                // recorded for the idle-state listener to complete.
                mToPosition = position;
                mShouldScroll = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the selected top-level category. It is shared by the count response and tap
     * handling and survives between count responses.
     */
    int poi = 0;
    /**
     * Marks only index pos as checked. A category with children shows the sub-strip, picks the
     * first child with orders and delegates to checkChildData. A category without children loads
     * directly. If pos is out of range, nothing is checked and nothing loads.
     */
    private void checkData(int pos) {
        poi = pos;

        if (mCountList != null && mCountList.size() > 0) {
            for (int i = 0; i < mCountList.size(); i++) {
                mCountList.get(i).isCheck = false;
                if (i == pos) {
                    mCountList.get(i).isCheck = true;
                    List<CountBean> temp = mCountList.get(i).child;
                    if (temp != null && temp.size() > 0) {
                        mChildFilterRecycle.setVisibility(View.VISIBLE);
                        mCountChildList = mCountList.get(i).child;

                        // Example: child counts [0,3,1] select child 1. If every child count is
                        // zero, poiChild keeps its previous value.
                        for (int j = 0; j < mCountChildList.size(); j++) {
                            if (mCountChildList.get(j).num > 0) {
                                poiChild = j;
                                break;
                            }
                        }

                        checkChildData(poiChild);

                    } else {
                        // Clearing first drops the previous category's keys and the values copied
                        // from the intent, so only this category's params and sort reach the list
                        // request.
                        selectDicNew.clear();
                        List<CountBean.ParamsBean> list = mCountList.get(i).params;
                        if (list != null && list.size() > 0) {
                            for (CountBean.ParamsBean paramsBean : list) {
                                selectDicNew.put(paramsBean.name, paramsBean.values);
                            }
                        }
                        selectDicNew.put("sort", mCountList.get(i).sort);
                        mChildFilterRecycle.setVisibility(View.GONE);
                        page = 1;
                        if (mCountList.get(i).num > 0) {
                            loadOrderListData();
                        } else {
                            // A zero count sends no request. The list is replaced with an empty
                            // one and the refresh spinner is stopped directly, because no list
                            // callback will do it.
                            ListData = new ArrayList<>();
                            if (mOrderSwipeContainer != null) {
                                mOrderSwipeContainer.finishRefresh();
                            }
                            if (animationAdapter != null) {
                                animationAdapter.setNewData(ListData);
                                animationAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            }
        }
        mSxAdapter.setNewData(mCountList);
        mSxAdapter.notifyDataSetChanged();
    }

    /**
     * Index of the selected sub-category, reused when no child has orders.
     */
    int poiChild = 0;

    /**
     * Same as the no-children path of checkData, but for the sub-category at pos: it rebuilds
     * selectDicNew, resets the page, then either loads the list or shows it empty.
     */
    private void checkChildData(int pos) {
        poiChild = pos;
        if (mCountChildList != null && mCountChildList.size() > 0) {
            for (int i = 0; i < mCountChildList.size(); i++) {
                mCountChildList.get(i).isCheck = false;
                if (i == pos) {
                    mCountChildList.get(i).isCheck = true;

                    selectDicNew.clear();
                    List<CountBean.ParamsBean> list = mCountChildList.get(i).params;
                    if (list != null && list.size() > 0) {
                        for (CountBean.ParamsBean paramsBean : list) {
                            selectDicNew.put(paramsBean.name, paramsBean.values);
                        }
                    }
                    selectDicNew.put("sort", mCountChildList.get(i).sort);
                    page = 1;

                    if (mCountChildList.get(i).num > 0) {
                        loadOrderListData();
                    } else {
                        ListData = new ArrayList<>();
                        if (mOrderSwipeContainer != null) {
                            mOrderSwipeContainer.finishRefresh();
                        }
                        if (animationAdapter != null) {
                            animationAdapter.setNewData(ListData);
                            animationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        mSxChildAdapter.setNewData(mCountChildList);
        mSxChildAdapter.notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads the activity's isSearch and never collapses or expands the toolbar
     * during a search. dy is added only while moving in the direction that would change the state,
     * so a reversal does not cancel distance already scrolled.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

        private static final int HIDE_THRESHOLD = 300;

        private int scrolledDistance = 0;
        private boolean controlsVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The threshold is checked before the current dy is added, so the switch happens on
            // the callback after the total passes 300. Example: while visible, scrolls of 120, 120
            // and 120 reach 360, and the next onScrolled call hides.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible && !isSearch) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible && !isSearch) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }

            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }

        public abstract void onHide();

        public abstract void onShow();
    }
}
