/*
 * Shows a paged, sortable, filterable and keyword-searchable list of orders, and lets the user
 * accept, refuse, call or open each order. Each request is built in getOrderList by merging the
 * current page with two shared maps: selectDic holds sort, page size and keyword, and
 * selectListDic holds the confirmed filter values. Sort buttons, the search box, search history,
 * the filter drawer and EventBus messages all change those maps and then call autoRefresh. The
 * refresh listener resets the page to 1 and fetches, while load-more increments the page and
 * appends. initListener uses the adapter built in initData and the drawer found in initView, so it
 * must run after both.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.SearchEntity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SendMsgActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.FiltrateAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderListAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSearchAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.ContactResultParam;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;
import com.belviza.jikexiu.jkx2018.ui.model.order.OrderListEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.header.MaterialHeader;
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
 * 订单列表
 */
public class OrderListFragment extends BaseFragment {

    /**
     * Creates the fragment with an empty argument Bundle. The "selectListDic" lookup in initData
     * then yields null, the exception from putAll is caught there, and the list starts with no
     * filters.
     */
    public static OrderListFragment newInstance() {

        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes filters chosen elsewhere, as filter name to comma-joined values. initData copies them
     * into selectListDic, so the first request already carries them and the filter button shows
     * its selected state.
     */
    public static OrderListFragment newInstance(HashMap<String, String> selectListDic) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putSerializable("selectListDic", selectListDic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound by ButterKnife in initView and released by unbinder.unbind in onDestroy. After that
     * these fields are null, which is why some async callbacks below check mSmartRefresh before
     * using it.
     */
    @BindView(R.id.new_sendorder) Button mBtnSendOrder;
    @BindView(R.id.new_visit) Button mBtnNewVisit;
    @BindView(R.id.new_order) Button mBtnNewOrder;
    @BindView(R.id.filtrate) Button mBtnFiltrate;
    @BindView(R.id.back) ImageView mImgBack;
    @BindView(R.id.order_map) ImageView mImgMap;
    @BindView(R.id.order_smart_refresh) SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.recycle_order_list) RecyclerView mRecycleView;
    @BindView(R.id.recycle_order_search) RecyclerView mRecycleBgView;
    @BindView(R.id.order_nul_data) TextView mTvOrderNullData;
    @BindView(R.id.title) TextView mTvTitle;
    @BindView(R.id.order_et_search) EditText mEtOrderSearch;
    @BindView(R.id.order_search_cancel) TextView mTvOrderCancel;
    @BindView(R.id.ll_tops) LinearLayout mLlTopViews;
    @BindView(R.id.ll_search_bgview) LinearLayout mLlBgView;
    @BindView(R.id.ll_search_order) LinearLayout mLlOrderSearch;
    @BindView(R.id.rel_search) RelativeLayout mRelSearch;
    @BindView(R.id.rel_title_tops) RelativeLayout mRelTitleTops;
    @BindView(R.id.tvStatusBar) TextView tvStatusBar;
    /**
     * These four views belong to the host activity's layout, not the fragment's, and are looked up
     * through mContext in initView. mfiltrate_view is null when the host has no such view.
     */
    private DrawerLayout mDrawerLayout;
    private RecyclerView mfiltrate_view;
    private Button msureButton;
    private Button mclearButton;
    Unbinder unbinder;
    private KProgressHUD hud;
    /**
     * page is the 1-based number sent as pageNo. Refresh resets it to 1, load-more increments it
     * before the request, and a failed request rolls it back.
     */
    private int mScrollAllHeight = 0, page = 1;
    private OrderListAdapter mOrderAdapter;
    /**
     * This is the same list instance the adapter receives in initData. Clearing or appending to it
     * and then calling notifyDataSetChanged updates the screen, and child-click positions index
     * straight into it.
     */
    private List<Order_model> mOrderList;
    /**
     * Holds the filter groups returned by the server. The list is shared with FiltrateAdapter, so
     * lodeFiltrateData refills it in place rather than replacing it.
     */
    private ArrayList<Map> filtrateDate;
    private RecyclerView.Adapter mFiltrateAdapter;
    /**
     * selectDic carries sort, pageSize and an optional keyword. selectListDic maps a filter name
     * to its comma-joined values and is only rebuilt when the drawer's confirm button is pressed.
     * Both are merged into each request, and selectListDic goes last, so it wins on equal keys.
     */
    private HashMap<String, String> selectDic = new HashMap<>(), selectListDic = new HashMap<>();
    private String mSelectDsc;
    private OrderSearchAdapter orderSearchAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before any @BindView field is touched, because initData and
        // initListener use them immediately.
        unbinder = ButterKnife.bind(this, mView);
        // On API 23 and later the spacer view is shown and sized to the status bar height, so the
        // title bar sits below it.
        if (Build.VERSION.SDK_INT >= 23) {
            tvStatusBar.setVisibility(View.VISIBLE);
            initStatusHeight(tvStatusBar);
        }
        mDrawerLayout = mContext.findViewById(R.id.drawerLayout);
        mfiltrate_view = mContext.findViewById(R.id.filtrate_view);
        mclearButton = mContext.findViewById(R.id.clearAllButton);
        msureButton = mContext.findViewById(R.id.sureButton);
        // Registering the same subscriber twice makes EventBus throw, so the check keeps a
        // repeated initView from failing. The subscriber is unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void initData() {
        super.initData();
        mOrderList = new ArrayList<>();
        mOrderAdapter = new OrderListAdapter();
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.setAdapter(mOrderAdapter);
        // From here on, mOrderList and the adapter's data are the same list.
        mOrderAdapter.setNewData(mOrderList);
        mSmartRefresh.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color), ResUtils.getColor(R.color.black)));
        // Load-more stays off until a first page comes back with a full 20 rows (see onNext in
        // getOrderList).
        mSmartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(false);
        //设置进入首页，排序按钮为点击选中状态
        mBtnSendOrder.setTextColor(getResources().getColor(R.color.colorPrimary));
        //排序添加
        selectDic.put("sort", "assignTime_desc");
        // The page size of 20 must match the literal 20 checked in getOrderList's onNext; changing
        // one without the other breaks load-more detection.
        selectDic.put("pageSize", String.valueOf(20));

        // Copies the filters passed by newInstance(HashMap). A missing or wrong-typed argument
        // only prints a stack trace and leaves selectListDic empty.
        if (getArguments() != null) {
            try {
                HashMap<String, String> t_SelectListDic = (HashMap<String, String>) getArguments().get("selectListDic");
                selectListDic.putAll(t_SelectListDic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        filtrateDate = new ArrayList<>();
        mFiltrateAdapter = new FiltrateAdapter(mContext, filtrateDate);
        //mfiltrate_view有可能是空，所以做个简单判断
        if (mfiltrate_view != null) {
            mfiltrate_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mfiltrate_view.setAdapter(mFiltrateAdapter);
        }

        //加载筛选数据
        lodeFiltrateData();
        //加载订单列表数据
        mSmartRefresh.autoRefresh();//触发自动刷新
        initOrderSearch();
    }

    /**
     * Sets up the search-history list shown under the search box while search mode is active.
     */
    private void initOrderSearch() {
        orderSearchAdapter = new OrderSearchAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleBgView.setLayoutManager(layoutManager);
        mRecycleBgView.setAdapter(orderSearchAdapter);
        initSearchData();

        // Tapping a history entry works like submitting it: it sets the keyword, fills the box,
        // drops focus so the keyboard hides, saves the entry again, and refreshes from page 1
        // through the refresh listener.
        orderSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SearchEntity> list = adapter.getData();
                SearchEntity entity = list.get(position);
                if (entity != null && StringUtils.isNotBlank(entity.getName())) {
                    selectDic.put("keyword", entity.getName());
                    mEtOrderSearch.setText(entity.getName());
                    mEtOrderSearch.clearFocus();
                    if (StringUtils.isNotBlank(entity.getName())) {
                        GreenDaoUtils.getInstance().insertOrderSearch(entity.getName());
                    }
                    mSmartRefresh.autoRefresh();
                }
            }
        });
    }

    /**
     * 初始化本地保存的搜索历史
     */
    private void initSearchData() {
        // Reads history from the local GreenDao store. If nothing is stored, the adapter keeps its
        // default empty data.
        List<SearchEntity> list = GreenDaoUtils.getInstance().getOrderList();
        if (list != null && list.size() > 0) {
            orderSearchAdapter.setNewData(list);
        }
    }

    /**
     * True while the search mode is active. It is set on focus gain and cleared only by the cancel
     * button, and collapseTopViews and expandTopViews read it to show or hide the cancel button
     * and switch the search bar background.
     */
    private boolean isSearch = false;

    @Override
    public void initListener() {
        super.initListener();
        // Handles the keyboard's search action. Other actions return false so the default IME
        // handling still runs.
        mEtOrderSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Any text, even blank, becomes the keyword sent to the server, but only
                    // non-blank text is added to history.
                    String editString = String.valueOf(mEtOrderSearch.getText());
                    selectDic.put("keyword", editString);
                    if (StringUtils.isNotBlank(editString)) {
                        //保存搜索历史
                        GreenDaoUtils.getInstance().insertOrderSearch(editString);
                    }
                    // The refresh listener also sets page to 1, so this assignment only matters
                    // before the animation fires the listener.
                    page = 1;
                    mEtOrderSearch.clearFocus();
                    mSmartRefresh.autoRefresh();//触发自动刷新
                    // Returning true consumes the search action so the IME does not handle it
                    // again.
                    return true;
                }
                return false;
            }
        });

        // Gaining focus enters search mode: the title row is hidden and the top area collapses.
        // Each new focus gain replays the collapse animation. Losing focus only hides the
        // keyboard; leaving search mode needs the cancel button.
        mEtOrderSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // This flag must be set before collapseTopViews runs, because collapseTopViews reads it to
                    // show the cancel button.
                    isSearch = true;
                    mRelTitleTops.setVisibility(View.GONE);
                    collapseTopViews(300);
                    mLlOrderSearch.setVisibility(View.VISIBLE);
                } else {
                    KeyboardUtils.hideSoftInput(getView());
                }
            }
        });
        mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Every refresh, whether pulled by the user or started by autoRefresh, restarts from the
        // first page.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getOrderList();
            }
        });

        // page is incremented before the request. If the request fails, onError steps it back so
        // the same page is asked for again next time.
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                //页数加加
                page++;
                getOrderList();
            }
        });

        // Only the settling state is handled, and it occurs while the drawer animates either open
        // or shut. The adapter then gets the currently applied selectListDic and redraws, so it
        // shows the confirmed filters.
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
                // STATE_SETTLING is reached both when the drawer is opening and when it is
                // closing.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    ((FiltrateAdapter) mFiltrateAdapter).setSelectListDic(selectListDic);
                    mFiltrateAdapter.notifyDataSetChanged();
                }
            }
        });
        //清除选择筛选
        mclearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FiltrateAdapter) mFiltrateAdapter).removeAll();
                // Clearing only changes the adapter's selection. selectListDic and the order list
                // stay as they are until the confirm button is pressed.
                mFiltrateAdapter.notifyDataSetChanged();
            }
        });
        //确定选择筛选
        msureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds selectListDic from the adapter's selection, grouping by each
                // ParamsBean's name rather than by the outer map key. For example, two beans named
                // "status" with values "1" and "3" become status="1,3". Values with the same name
                // from different groups are joined the same way.
                HashMap<String, List<filtrate_list_item_model.ParamsBean>> saveHashMap = new HashMap<>();
                saveHashMap.putAll(((FiltrateAdapter) mFiltrateAdapter).getSelectHashMap());
                //在内存中保存选中KEY与Value的对照关系
                selectListDic.clear();
                for (Map.Entry<String, List<filtrate_list_item_model.ParamsBean>> entry : saveHashMap.entrySet()) {
                    List<filtrate_list_item_model.ParamsBean> list = entry.getValue();
                    for (int j = 0; j < list.size(); j++) {
                        filtrate_list_item_model.ParamsBean paramsBean = list.get(j);
                        if (selectListDic.containsKey(paramsBean.getName())) {
                            String value = selectListDic.get(paramsBean.getName()) + "," + paramsBean.getValue();
                            selectListDic.put(paramsBean.getName(), value);
                        } else {
                            selectListDic.put(paramsBean.getName(), paramsBean.getValue());
                        }
                    }
                }
                //触发自动刷新
                mSmartRefresh.autoRefresh();
                // Closes the drawer attached on the END side, the same side that the filter button
                // opens.
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        });

        // Any touch on the order list drops search focus, which hides the keyboard through the
        // focus listener. Returning false lets scrolling and clicks proceed normally.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtOrderSearch.clearFocus();
                return false;
            }
        });

        // Dispatches a row button by its view tag: "accept", "refuse", "call", and anything else
        // opens the order detail. Every clickable child view therefore needs a non-null tag.
        mOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // Drops taps that come within 1000 ms of the last accepted one, across all rows
                // and actions. For example, a tap accepted at 5000 ms blocks one at 5800 ms (800 ≤
                // 1000), while one at 6001 ms passes and becomes the new lastClickTime.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    //防止点击过快，按钮还没来得及消失时，访问了接单

                    final Order_model t_mordel = mOrderList.get(position);
                    LogUtils.e("---->", "tag-----" + view.getTag());
                    if (view.getTag().equals("accept")) {
                        // The type is 1 to accept and 2 to refuse; both go to the same
                        // engAssignResponse call in lodeRefusAccept.
                        lodeRefusAccept(t_mordel.getId(), 1);
                    } else if (view.getTag().equals("refuse")) {
                        lodeRefusAccept(t_mordel.getId(), 2);
                    } else if (view.getTag().equals("call")) {
                        // Orders whose takeOrder is 1 ignore the call button.
                        if (t_mordel.getTakeOrder() == 1) {
                            return;
                        }

                        // All three permissions must already be granted; nothing is requested
                        // here. If any is missing, the dialog below only offers to open the app's
                        // settings page.
                        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)
                                && PermissionUtils.isGranted(Manifest.permission.SEND_SMS)
                                && PermissionUtils.isGranted(Manifest.permission.READ_CALL_LOG)) {
                            // When the server sets isMobileAddressFlag to false, a notice dialog
                            // appears and no call flow starts.
                            if (!t_mordel.isMobileAddressFlag()) {
                                new IosPopupDialog(getContext()).setTitle("提示").setMessage("订单完成超过7天，\n不支持拨打客户电话").setDialogCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            } else {
                                // Without user info or with a blank mobile number, the tap does
                                // nothing.
                                if (t_mordel.getUserExinfo() != null
                                        && StringUtils.isNotBlank(t_mordel.getUserExinfo().getMobile())) {
                                    // CallPopUp runs the call or message flow for this order,
                                    // limited by its messageLimit. It reports back with a
                                    // CompleteSate as the first argument and, for the jump states,
                                    // a payload as the second.
                                    new CallPopUp().beginProcedureX(APP.getAppContext(),
                                            t_mordel.getId(),
                                            t_mordel.getUserExinfo().getMobile(),
                                            t_mordel.messageLimit,
                                            new CallPopUp.CompleteResult() {
                                                @Override
                                                public void onCompletion(Object... objects) {
                                                    // Any callback whose first argument is not a
                                                    // CompleteSate is ignored, so objects[1] is only
                                                    // read for known states.
                                                    if (!(objects[0] instanceof CallPopUp.CompleteSate)) {
                                                        return;
                                                    }
                                                    if (objects[0] == CallPopUp.CompleteSate.CompleteCallJump) {
                                                        //留客
                                                        HashMap map = (HashMap) objects[1];
                                                        // The callback can arrive after onDestroy has
                                                        // unbound the views, so the refresh layout is
                                                        // checked for null first.
                                                        if (mSmartRefresh != null) {
                                                            //刷新列表
                                                            mSmartRefresh.autoRefresh();
                                                        }
                                                        // The payload map is forwarded as the
                                                        // "selectListDic" bundle entry to the CONTACT_RESULT
                                                        // screen.
                                                        openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, map);

                                                    } else if (objects[0] == CallPopUp.CompleteSate.CompleteMessageJump) {
                                                        //发短信
                                                        if (objects[1] instanceof ContactResultParam) {
                                                            // A message request opens SendMsgActivity with the
                                                            // order id and mobile number from the payload.
                                                            // Payloads of any other type are ignored.
                                                            ContactResultParam contactResultParam = (ContactResultParam) objects[1];
                                                            Intent intent = new Intent(getActivity(), SendMsgActivity.class);
                                                            intent.putExtra("orderId", contactResultParam.getOrderId());
                                                            intent.putExtra("MobileNo", contactResultParam.getMobile());
                                                            startActivity(intent);
                                                        }
                                                    } else if (objects[0] == CallPopUp.CompleteSate.CompleteCallStayHere) {
                                                        //不留客，只拨号
                                                        if (mSmartRefresh != null) {
                                                            //刷新列表
                                                            mSmartRefresh.autoRefresh();
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }

                        } else {
                            new MaterialDialog.Builder(mContext)
                                    .title("提示")
                                    .content("极客修需要获取 '拨打电话'、'发送短信'、'通话记录' 相关的所有权限")
                                    .positiveText("去设置")
                                    .positiveColor(Color.parseColor("#FF5D22"))
                                    .negativeText("取消")
                                    .negativeColor(Color.parseColor("#666666"))
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (which == DialogAction.POSITIVE) {
                                                // The positive button opens this app's system
                                                // settings page, where the missing permissions can
                                                // be granted by hand.
                                                PermissionUtils.launchAppDetailsSettings();
                                                dialog.dismiss();
                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Any other tag opens the order detail as type 1. The order's messageLimit
                        // is also saved under "messageLimits" in shared preferences.
                        openOrderBaseActivity(1, t_mordel);
                        SPUtils.getInstance().put("messageLimits", t_mordel.messageLimit);
                    }
                }
            }
        });

        // Both overrides only call through to the superclass and add no behaviour.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    // 收起顶部区域的动画
    private void collapseTopViews(int duration) {

        //开始动画 开始值 int类型的 结束值
        ValueAnimator animator = ValueAnimator.ofInt(SizeUtils.dp2px(80), SizeUtils.dp2px(40));
        // Two height animations run at the same time with the same duration: the top area shrinks
        // from 80 dp to 40 dp, and the title bar from 40 dp to 0. dp2px converts at the device
        // density, so at density 3 the first runs from 240 px to 120 px.
        animator.setDuration(duration);

        // 修改高度回调 持续监听着值的变动
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the height into LayoutParams does not resize the view by itself;
                // requestLayout on the next line applies it each frame.
                mLlTopViews.getLayoutParams().height = (int) animation.getAnimatedValue();
                LogUtils.e("---",animation.getAnimatedValue());
                //设置更新后的高度
                mLlTopViews.requestLayout();
            }
        });
        //开始动画
        animator.start();

        // The title bar ends at height 0 here, and expandTopViews must restore it to 40 dp.
        ValueAnimator animator2 = ValueAnimator.ofInt(SizeUtils.dp2px(40), 0);
        animator2.setDuration(duration);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRelTitleTops.getLayoutParams().height = (int) animation.getAnimatedValue();
                mRelTitleTops.requestLayout();
            }
        });
        animator2.start();

        // The cancel button and orange background appear only in search mode, which the focus
        // listener sets before calling this method.
        if (isSearch) {
            mTvOrderCancel.setVisibility(View.VISIBLE);
            mLlOrderSearch.setBackgroundColor(getResources().getColor(R.color.main_orange));
        }
    }

    /**
     * This reverses collapseTopViews: the top area grows from 40 dp to 80 dp and the title bar from 0 to
     * 40 dp.
     */
    private void expandTopViews(int duration) {
        //开始动画 开始值 int类型的 结束值
        ValueAnimator animator = ValueAnimator.ofInt(SizeUtils.dp2px(40), SizeUtils.dp2px(80));
        // The animation values are the reverse of collapseTopViews; dp2px(0) is simply 0.
        animator.setDuration(duration);
        // 修改高度回调 持续监听着值的变动
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLlTopViews.getLayoutParams().height = (int) animation.getAnimatedValue();
                LogUtils.e("---",animation.getAnimatedValue());
                //设置更新后的高度
                mLlTopViews.requestLayout();
            }
        });
        //开始动画
        animator.start();

        ValueAnimator animator2 = ValueAnimator.ofInt(SizeUtils.dp2px(0), SizeUtils.dp2px(40));
        animator2.setDuration(duration);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRelTitleTops.getLayoutParams().height = (int) animation.getAnimatedValue();
                mRelTitleTops.requestLayout();
            }
        });
        animator2.start();

        // The cancel button clears isSearch before calling this, so the button is hidden and the
        // grey background comes back.
        if (!isSearch) {
            mTvOrderCancel.setVisibility(View.GONE);
            mLlOrderSearch.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the bound fields are null; unregistering stops EventBus from delivering to
        // this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three sort buttons act like radio buttons. All of them are reset to grey and clickable
     * first, then the chosen one turns primary and unclickable, so tapping the current sort again
     * cannot trigger a new fetch. The filter button is left out of that reset.
     */
    @OnClick({R.id.filtrate, R.id.new_sendorder,
            R.id.new_visit, R.id.new_order,
            R.id.back, R.id.order_map,
            R.id.order_search_cancel})
    public void onViewClicked(View view) {
        //选择哪个语句设置颜色，注：排序和筛选设置颜色需隔开
        if (view.getId() == R.id.new_sendorder
                || view.getId() == R.id.new_visit
                || view.getId() == R.id.new_order
                || view.getId() == R.id.filtrate) {
            //筛选不做设置颜色处理
            if (view.getId() != R.id.filtrate) {
                //排序设置颜色
                mBtnSendOrder.setTextColor(getResources().getColor(R.color.grey_51));
                mBtnNewVisit.setTextColor(getResources().getColor(R.color.grey_51));
                mBtnNewOrder.setTextColor(getResources().getColor(R.color.grey_51));

                //控制恢复可以点击
                mBtnSendOrder.setClickable(true);
                mBtnNewVisit.setClickable(true);
                mBtnNewOrder.setClickable(true);
            }
        }
        switch (view.getId()) {
            case R.id.back:
                mContext.finish();
                break;
            case R.id.order_map:
                // Navigates through ARouter to the "/app/maps" route, passing MAP_TAB = 1.
                ARouter.getInstance().build("/app/maps").withInt("MAP_TAB", 1).navigation();
                break;
            case R.id.new_sendorder:
                mBtnSendOrder.setTextColor(getResources().getColor(R.color.colorPrimary));
                mBtnSendOrder.setClickable(false);
                //排序添加新的内容
                selectDic.put("sort", "assignTime_desc");
                //触发自动刷新
                mSmartRefresh.autoRefresh();
                break;
            // This sort orders by the on-site visit start date ascending, while the other two
            // sorts are descending.
            case R.id.new_visit:
                mBtnNewVisit.setTextColor(getResources().getColor(R.color.colorPrimary));
                mBtnNewVisit.setClickable(false);
                //排序添加新的内容
                selectDic.put("sort", "orderOnsiteRepair.doorStartDate_asc");
                //触发自动刷新
                mSmartRefresh.autoRefresh();
                break;
            case R.id.new_order:
                mBtnNewOrder.setTextColor(getResources().getColor(R.color.colorPrimary));
                mBtnNewOrder.setClickable(false);
                //排序添加新的内容
                selectDic.put("sort", "createTime_desc");
                //触发自动刷新
                mSmartRefresh.autoRefresh();
                break;

            case R.id.filtrate:
                // The drawer opens only when filter groups are loaded. Otherwise the tap
                // re-requests them, and the user has to tap again to open the drawer.
                if (filtrateDate != null && !filtrateDate.isEmpty()) {
                    mOrderAdapter.notifyDataSetChanged();
                    mDrawerLayout.openDrawer(Gravity.END);
                } else {
                    lodeFiltrateData();
                }
                break;
            case R.id.order_search_cancel:
                // isSearch must be false before expandTopViews runs so the cancel button is
                // hidden. The keyword is removed rather than blanked, so the next request carries
                // no keyword at all.
                isSearch = false;
                mEtOrderSearch.setText("");
                mRelTitleTops.setVisibility(View.VISIBLE);
                mEtOrderSearch.clearFocus();
                expandTopViews(300);
                selectDic.remove("keyword");
                mSmartRefresh.autoRefresh();//含重新始化加载
                break;
        }
    }

    /**
     * 获取订单列表数据
     */
    private void getOrderList() {
        // Runs before page is read, and changes the filter button only when page is 1, i.e. on
        // refreshes rather than load-more.
        initFiluteBtn();

        // 页数
        HashMap<String, String> stringMap = new HashMap<>();
        // Builds the request from pageNo, then selectDic, then selectListDic, with later maps
        // overwriting equal keys. For example, page 2 with sort createTime_desc and status="1,3"
        // sends pageNo=2, sort=createTime_desc, pageSize=20, status=1,3, plus keyword if one is
        // set.
        stringMap.put("pageNo", String.valueOf(page));
        // 排序
        stringMap.putAll(selectDic);
        // 筛选条件
        stringMap.putAll(selectListDic);
        JKX_API.getInstance().getOrderListNew(stringMap, new Observer<HttpResult<OrderListEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<OrderListEntity> result) {
                try {
                    // Only code 0 changes the list or the title. Other codes leave both as they
                    // are, but the spinners below are still stopped.
                    if (result.getCode() == 0) {
                        // The title shows the server's total count, e.g. a total of 57 gives
                        // "订单(57)".
                        String title = "订单(" + result.getData().total + ")";
                        mTvTitle.setText(title);
                        List<Order_model> list = result.getData().rows;
                        if (list != null && list.size() > 0) {

                            mSmartRefresh.setVisibility(View.VISIBLE);
                            mTvOrderNullData.setVisibility(View.GONE);
                            // Page 1 replaces the list and scrolls to the top; later pages append.
                            if (page == 1) {
                                mRecycleView.smoothScrollToPosition(0);
                                mOrderList.clear();
                                mOrderList.addAll(list);
                            } else {
                                mOrderList.addAll(list);
                            }
                            mOrderAdapter.notifyDataSetChanged();

                            // A full page of 20 means more rows may exist. With a total of 57,
                            // pages 1 and 2 enable load-more and page 3 (17 rows) disables it.
                            // With exactly 40, page 3 comes back empty and the else branch
                            // disables load-more.
                            if (list.size() == 20) {
                                mSmartRefresh.setEnableLoadMore(true);

                            } else {
                                mSmartRefresh.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty first page hides the whole refresh layout and shows the
                            // no-data text. An empty later page only turns load-more off and keeps
                            // the rows already shown.
                            if (page == 1) {
                                mSmartRefresh.setVisibility(View.GONE);
                                mTvOrderNullData.setVisibility(View.VISIBLE);
                            }
                            mSmartRefresh.setEnableLoadMore(false);
                        }
                    }

                    // Either a refresh or a load-more may be running, so both are stopped. Any
                    // exception in this block, for example from views released after onDestroy, is
                    // only printed.
                    mSmartRefresh.finishRefresh();
                    mSmartRefresh.finishLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Steps back the page that load-more advanced. For example, if page 3 fails, page
                // returns to 2 and the next load-more asks for 3 again. Page 1 is never
                // decremented.
                if (page > 1) {
                    page--;
                }
                if (mSmartRefresh == null) {
                    return;
                }
                // Load-more is turned back on after any failure so the user can retry by
                // scrolling.
                mSmartRefresh.setEnableLoadMore(true);
                mSmartRefresh.finishRefresh();
                mSmartRefresh.finishLoadMore();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理筛选按钮的标志状态显示
     */
    private void initFiluteBtn() {
        //第一页的时候才处理
        if (page == 1) {
            //防止用户先筛选，再不断向下滚动列表
            if (selectListDic.size() > 0) {
                // The orange text and selected icon show that at least one filter is applied; an
                // empty selectListDic restores grey text and the plain icon.
                mBtnFiltrate.setTextColor(getResources().getColor(R.color.colorPrimary));
                Drawable rightDrawable = getResources().getDrawable(R.drawable.order_filtrate_select);
                mBtnFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            } else {
                //筛选数据无
                mBtnFiltrate.setTextColor(getResources().getColor(R.color.grey_51));
                Drawable rightDrawable = getResources().getDrawable(R.drawable.order_filtrate);
                mBtnFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            }
        }
    }

    /**
     * 加载筛选数据
     */
    private void lodeFiltrateData() {

        //获得筛选条件内容
        LoadingDialog.getInstance().show(mContext);
        // The loading dialog is closed when the result arrives with any code and when the request
        // fails. The raw Observer means the result has to be cast by hand.
        JKX_API.getInstance().getQueryCondition(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    HttpResult<ArrayList> result = (HttpResult<ArrayList>) o;
                    if (result.getCode() == 0) {
                        // The list is refilled in place because FiltrateAdapter holds this same
                        // list instance.
                        filtrateDate.clear();
                        ArrayList<Map> list = result.getData();
                        filtrateDate.addAll(list);
                        mFiltrateAdapter.notifyDataSetChanged();
                    } else {
                        // A non-zero code leaves the previous filter groups as they were and shows
                        // the server message.
                        ToastUtils.showShort(result.getMsg());
                    }
                    LoadingDialog.getInstance().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 打开通用页面
     */
    private void openBaseActivity(int type, HashMap<String, Object> map) {
        // The payload map goes into a Bundle under "selectListDic", and that Bundle is put as the
        // "data" extra next to the screen type. The map must be Serializable.
        Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", map);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    /**
     * 点击详情
     */
    private void openOrderBaseActivity(int type, Order_model model) {
        // Opens the order detail with its type, id, title, category and customer mobile. The
        // mobile is an empty string when the order has no user info.
        Intent intent = new Intent(mContext, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", model.getId());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("mobile", model.getUserExinfo() == null ? "" : model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory",model.getOrderCategory());
        startActivity(intent);
    }

    /**
     * One timestamp is shared by every row and every child button, so the debounce applies across
     * all of them.
     */
    private long lastClickTime = 0L;
    /**
     * The debounce window in milliseconds used by the child-click handler.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Delivered on the main thread, so the refresh layout can be touched directly. Only the
     * "reload_Order_data" message triggers a refresh; other String events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(String msg) {
        if (msg.contentEquals("reload_Order_data")) {
            mSmartRefresh.autoRefresh();
        }
    }

    /**
     * 接单拒单
     */
    private void lodeRefusAccept(String orderId, int type) {
        // The progress view is shown while the request runs and dismissed when it ends.
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据处理中...")
                .show();
        // The user id is stored as a float preference and truncated to an int before being sent as
        // text. For example, 12345.0f becomes "12345", and a missing value becomes "0".
        String uid = StringUtils.valueOf((int) SpUtils.getFloat(getContext(), "UserId", 0.0F).floatValue());

        JKX_API.getInstance().engAssignResponse(orderId, uid, type, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                HttpResult result = (HttpResult) o;
                // This endpoint signals success with getStatus() == 1, unlike the other calls
                // here, which check getCode() == 0. On success the list reloads from page 1;
                // otherwise the server message is shown.
                if (result.getStatus() == 1) {
                    //页数重新请求
                    mSmartRefresh.autoRefresh();
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only closes the progress view and leaves the list unchanged.
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

}
