/*
 * Shows a paged order list with a search box, three sort buttons, count tabs from the server and a
 * filter drawer, all backed by JKX_API requests. A refresh, search, cancel or filter confirmation
 * goes through lodeDataListCount. Its count response picks a tab in checkData or checkChildData.
 * That tab's params fill selectDicNew and, when its count is above zero, loadOrderListData runs.
 * loadOrderListData merges selectDic, selectListDic and selectDicNew into one request and appends
 * rows to ListData, the list animationAdapter shows. Row buttons accept or refuse an order, start
 * a call through CallPopUp, or open the order screen.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.home;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SendMsgActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.AnimationAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.FiltrateAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSearchAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSxAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSxChildAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.ContactResultParam;
import com.belviza.jikexiu.jkx2018.ui.model.CountBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderCountBean;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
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

public class OrderFragment extends BaseFragment {

    /**
     * The search box. Its text becomes the "keyword" entry of selectDic on an IME search action or
     * a history tap. lodeDataListCount then copies that entry into selectListDic.
     */
    @BindView(R.id.et_search)
    EditText mEditText2;

    @BindView(R.id.WaterView_order)
    ImageView mWaterViewOrder;
    @BindView(R.id.Order_toolBar_Name)
    TextView mOrderToolBarName;
    /**
     * Toolbar container whose height hideViews and showViews animate between 40dp and 80dp.
     */
    @BindView(R.id.Order_toolBar_FrameLayout)
    FrameLayout mOrderToolBarFrameLayout;

    @BindView(R.id.tvStatusBar)
    TextView tvStatusBar;

    @BindView(R.id.Order_recycler_view)
    RecyclerView mOrderRecyclerView;

    @BindView(R.id.editText)
    EditText mEditText;

    @BindView(R.id.filterRecycle)
    RecyclerView mFilterRecycle;
    @BindView(R.id.childFilterRecycle)
    RecyclerView mChildFilterRecycle;
    /**
     * mBackView and mBackView2 are overlays made visible while the search box has focus. Touching
     * either one clears that focus, which ends the search mode.
     */
    @BindView(R.id.backView)
    LinearLayout mBackView;
    @BindView(R.id.backView2)
    View mBackView2;

    /**
     * Pull-to-refresh and load-more container. autoRefresh on it ends in the onRefresh listener
     * from initSwipe, so every reload path funnels through lodeDataListCount.
     */
    @BindView(R.id.order_swipe_container)
    SmartRefreshLayout mOrderSwipeContainer;
    /**
     * Empty-state text, shown whenever ListData ends up empty after a load or a tab switch.
     */
    @BindView(R.id.tv_nul_data)
    TextView mNullLData;
    @BindView(R.id.search_cancel)
    Button mSearchCancel;
    /**
     * mNewOrder, mNewSendorder and mNewVisit are the sort buttons. The one in use is tinted
     * colorPrimary and made unclickable, so tapping it again does nothing.
     */
    @BindView(R.id.new_order)
    Button mNewOrder;
    @BindView(R.id.new_sendorder)
    Button mNewSendorder;
    @BindView(R.id.new_visit)
    Button mNewVisit;
    @BindView(R.id.filtrate)
    Button mFiltrate;
    @BindView(R.id.search_bar_LinearLayout)
    LinearLayout mSearchBarLinearLayout;


    /**
     * Released in onDestroyView. Callbacks that may arrive later check the bound views for null
     * for this reason.
     */
    Unbinder unbinder;
    /**
     * Looked up in the host activity, not in this fragment's view. The filter drawer opens and
     * closes at Gravity.END.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Page number for the next list request. 1 means the response replaces ListData; it is raised
     * by one only after a full page of 20 rows comes back.
     */
    private int page = 1;
    /**
     * Time of the last accepted row-button tap, in milliseconds. Only accepted taps update it.
     */
    private long lastClickTime = 0;
    /**
     * Row-button taps closer together than this many milliseconds are dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;


    /**
     * True from the moment the search box gains focus until cancel is tapped. While true,
     * scroll-driven hiding is suppressed and hideViews/showViews adjust the search bar's right
     * margin.
     */
    private boolean isSearch = false;

    /**
     * Raw row maps from the list response, shared with animationAdapter. When checkData or
     * checkChildData replace this field with a new list, they hand the new list to the adapter
     * too, so later addAll calls still reach what is displayed.
     */
    private ArrayList<Map> ListData = new ArrayList<>();
    AnimationAdapter animationAdapter ;
    private RecyclerView.Adapter mAdapter;
    /**
     * Filter-condition groups from getQueryCondition. FiltrateAdapter holds this same list, so
     * lodeFiltrateData refills it in place with clear and addAll instead of replacing it.
     */
    private ArrayList<Map> filtrateDate = new ArrayList<>();
    private Button mclearButton;
    private Button msureButton;
    private RecyclerView mfiltrate_view;

    // 存储筛选条件
    private HashMap<String, String> selectDic = new HashMap<>();
    /**
     * Params and sort of the count tab or child tab currently selected. It is rebuilt from scratch
     * on each tab selection and merged last into the list request.
     */
    private HashMap<String, String> selectDicNew = new HashMap<>();
    private HashMap<String, String> selectDicNew2 = new HashMap<>();
    /**
     * Confirmed drawer filters, name to comma-joined values, plus the search keyword that
     * lodeDataListCount copies in. It alone forms the count request.
     */
    private HashMap<String, String> selectListDic = new HashMap<>();

    /**
     * Progress indicator of the request in flight. Each callback dismisses it and sets it to null,
     * so dismiss runs at most once per indicator.
     */
    private KProgressHUD hud;
    private LinearLayout mOrderFitingMapLl;

    @BindView(R.id.ll_cancle)
    LinearLayout mLlCancel;
    @BindView(R.id.order_search_recycleview)
    RecyclerView mOrderSearchRecycle;
    private OrderSearchAdapter orderSearchAdapter;

    /**
     * Registers for EventBus strings here, and sets the page size before any request is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Order_Fragment","onCreate");
        EventBus.getDefault().register(this);
        // The 20 here must stay equal to the 20 that loadOrderListData compares against. Otherwise
        // a full page is not recognised and load-more is switched off too early or left on.
        selectDic.put("pageSize", String.valueOf(20));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.order_fragment_layout;
    }

    /**
     * Builds the view wiring in a fixed order. The adapters exist before initClick and
     * lodeFiltrateData use mAdapter, and the tab adapters exist before lodeDataListCount's
     * response calls checkData. The initial list load comes from that count response rather than
     * from a direct list request.
     */
    @Override
    public void initView() {
        super.initView();
        mView.setBackgroundColor(Color.parseColor("#F5DEB3"));
        unbinder = ButterKnife.bind(this, mView);
        // onDestroyView unregisters. When the view is recreated without a new onCreate, this
        // re-registers; the isRegistered check avoids registering twice on the first pass after
        // onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On API 23 and higher a spacer the height of the status bar is shown above the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.setVisibility(View.VISIBLE);
            initStatusHeight(tvStatusBar);
        }
        // The host activity's layout must provide drawerLayout, clearAllButton and sureButton,
        // because initClick calls methods on them directly. filtrate_view is only used when
        // initAdapter finds it non-null.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
        mfiltrate_view = (RecyclerView) getActivity().findViewById(R.id.filtrate_view);
        mclearButton = (Button) getActivity().findViewById(R.id.clearAllButton);
        msureButton = (Button) getActivity().findViewById(R.id.sureButton);
        // 设置RecyclerView布局
        mOrderRecyclerView.setHasFixedSize(true);
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 绑定滑动监听
        mOrderRecyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews(200);
            }

            @Override
            public void onShow() {
                showViews(200);
            }
        });


        // Horizontal row of count tabs. It starts empty and is filled by lodeDataListCount;
        // tapping a tab runs checkData for that position.
        mSxAdapter = new OrderSxAdapter();
        mCountList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecycle.setLayoutManager(manager);
        mSxAdapter.setNewData(mCountList);
        mFilterRecycle.setAdapter(mSxAdapter);

        mSxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                checkData(position);
            }
        });

        // Second horizontal row for the children of the selected tab. checkData shows it only when
        // that tab has children.
        mSxChildAdapter = new OrderSxChildAdapter();
        mCountChildList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChildFilterRecycle.setLayoutManager(manager1);
        mSxChildAdapter.setNewData(mCountChildList);
        mChildFilterRecycle.setAdapter(mSxChildAdapter);

        mSxChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                checkChildData(position);
            }
        });

        // 初始化 UI
        initLayout();
        // 初始化 适配器
        initAdapter();
        // 初始化刷新容器
        initSwipe();
        // 初始化菜单点击等操作
        initClick();

        // 加载筛选列表数据
        lodeFiltrateData();
        // 加载数量统计
        lodeDataListCount();
        // Attaches the search-history list and loads stored history entries.
        initOrderSearch();
        // The count request above is asynchronous, so this reset is in place before its response
        // calls checkData and loadOrderListData.
        page = 1;

        // These two containers are found in the fragment's own view. The map one opens
        // OrderMapActivity with MAP_TAB 1, and the filter one opens the drawer.
        mOrderMap = (LinearLayout) mView.findViewById(R.id.iv_order_map);
        mOrderFitingMapLl = (LinearLayout) mView.findViewById(R.id.ll_filting);
        mOrderFilter = (LinearLayout) mView.findViewById(R.id.iv_order_filting);
        mOrderMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderMapActivity.class);
                intent.putExtra("MAP_TAB", 1);
                mContext.startActivity(intent);
            }
        });
        mOrderFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws the filter list before the drawer opens, so it reflects the adapter's
                // current selection state.
                mAdapter.notifyDataSetChanged();
                mDrawerLayout.openDrawer(Gravity.END);
            }

        });
    }

    /**
     * Both tab rows keep their own list references. lodeDataListCount replaces mCountList with a
     * fresh list, and checkData points mCountChildList at the selected tab's child list.
     */
    private OrderSxAdapter mSxAdapter;
    private List<CountBean> mCountList;
    private OrderSxChildAdapter mSxChildAdapter;
    private List<CountBean> mCountChildList;

    /**
     * Found by id in initView rather than bound by ButterKnife.
     */
    private LinearLayout mOrderMap;
    private LinearLayout mOrderFilter;

    /**
     * Sets up the history list under the search box. Tapping an entry runs the same search as
     * typing it: it stores the keyword, stores the entry in history again, and reloads through
     * lodeDataListCount.
     */
    private void initOrderSearch() {
        orderSearchAdapter = new OrderSearchAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mOrderSearchRecycle.setLayoutManager(manager);
        mOrderSearchRecycle.setAdapter(orderSearchAdapter);

        initSearchData();

        orderSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds SearchEntity items from GreenDaoUtils, so the cast matches
                // what initSearchData supplied.
                SearchEntity searchEntity = (SearchEntity) adapter.getData().get(position);
                if (searchEntity != null && StringUtils.isNotBlank(searchEntity.getName())) {
                    selectDic.put("keyword", searchEntity.getName());
                    mEditText2.setText(searchEntity.getName());
                    mEditText2.clearFocus();
                    if (StringUtils.isNotBlank(searchEntity.getName())) {
                        GreenDaoUtils.getInstance().insertOrderSearch(searchEntity.getName());
                    }
                    // Clearing focus first triggers the focus listener's else branch, which hides
                    // the overlays and the keyboard before the reload starts.
                    lodeDataListCount();
                }
            }
        });
    }

    /**
     * Called on setup and each time the search box gains focus. When the stored list is null or
     * empty, the adapter keeps whatever it showed before.
     */
    private void initSearchData() {
        List<SearchEntity> list = GreenDaoUtils.getInstance().getOrderList();
        if (list != null && list.size() > 0) {
            orderSearchAdapter.setNewData(list);
        }
    }

    /**
     * Runs on the main thread for any String posted on the default EventBus. Only the exact text
     * "reload_Order_data" starts a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(String str) {
        //加载数据
        if (str.contentEquals("reload_Order_data")) {
            mOrderSwipeContainer.autoRefresh();
        }
    }

    /**
     * 初始化 UI
     */
    private void initLayout() {
        // Gives the search bar 12dp side margins and 5dp vertical margins. showViews restores the
        // same values after a search.
        RelativeLayout.LayoutParams mFiltereLayoutParams = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
        mFiltereLayoutParams.setMargins(SizeUtils.dp2px(12),
                SizeUtils.dp2px(5),
                SizeUtils.dp2px(12),
                SizeUtils.dp2px(5));
        mSearchBarLinearLayout.setLayoutParams(mFiltereLayoutParams);
    }

    /**
     * 初始化 适配器
     */
    private void initAdapter() {

        // animationAdapter wraps the ListData instance held at this moment. Any later replacement
        // of ListData must be passed in again with setNewData.
        animationAdapter = new AnimationAdapter(ListData);
        animationAdapter.openLoadAnimation();
        // The first 20 positions, one page, are exempt from the load animation.
        animationAdapter.setNotDoAnimationCount(20);
        // Handles every button inside a row. The button is told apart by its view tag: "accept",
        // "refuse" or "call", and any other tag opens the order screen.
        animationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {  //设置子项点击
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                //防止快速点击
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Example: an accepted tap at time T sets lastClickTime to T. A second tap at
                // T+600 is dropped, and one at T+1100 is accepted and becomes the new reference.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                }else {
                    return;
                }

                // The row is a raw Map from the list response. Serialising it back to JSON and
                // parsing it as Order_model gives typed access to its fields.
                Map map = ListData.get(position);
                Gson gson = new Gson();
                Order_model order = gson.fromJson(gson.toJson(map), Order_model.class);
                LogUtils.e("---->", "tag-----" + view.getTag());
                // accept sends type 1 and refuse sends type 2 to lodeRefusAccept. A successful
                // response refreshes the list.
                if (view.getTag().equals("accept")) {

                    lodeRefusAccept(order.getId(), 1);

                } else if (view.getTag().equals("refuse")) {

                    lodeRefusAccept(order.getId(), 2);

                } else if (view.getTag().equals("call")) {

                    // An order with takeOrder equal to 1 ignores the call button.
                    if (order.getTakeOrder() == 1) {
                        return;
                    }

                    // 缺少电话相关权限时, 提示去设置
                    if (!PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)
                            || !PermissionUtils.isGranted(Manifest.permission.SEND_SMS)
                            || !PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)
                            || !PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)
                            || !PermissionUtils.isGranted(Manifest.permission.WRITE_CONTACTS)
                            || !PermissionUtils.isGranted(Manifest.permission.READ_CALL_LOG)) {

                        // All six phone, SMS, contact and call-log permissions must be granted. If
                        // any is missing, this dialog only offers to open the app's system
                        // settings page; nothing is requested here.
                        new MaterialDialog.Builder(getContext())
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

                                            PermissionUtils.launchAppDetailsSettings();
                                            dialog.dismiss();
                                        } else if (which == DialogAction.NEGATIVE) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).show();
                    } else {

                        // When the order's mobileAddressFlag is false, a notice is shown instead
                        // of calling, and its button only closes it.
                        if (!order.isMobileAddressFlag()) {
                            new IosPopupDialog(getContext()).setTitle("提示")
                                    .setMessage("订单完成超过7天，\n不支持拨打客户电话")
                                    .setDialogCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        } else {
                            // Without user info or a non-blank mobile number, the tap has no
                            // effect. CallPopUp receives the order id, number and messageLimit and
                            // reports back through onCompletion.
                            if (order.getUserExinfo() != null && StringUtils.isNotBlank(order.getUserExinfo().getMobile()))
                                new CallPopUp().beginProcedureX(APP.getAppContext(), order.getId(), order.getUserExinfo().getMobile(), order.messageLimit,
                                        new CallPopUp.CompleteResult() {
                                            @Override
                                            public void onCompletion(Object... object) {
                                                // object[0] carries the outcome as a
                                                // CallPopUp.CompleteSate. Any other type is ignored,
                                                // and object[1] carries data for that outcome.
                                                if (!(object[0] instanceof CallPopUp.CompleteSate))
                                                    return;
                                                // After a call that should jump on, the list
                                                // refreshes and BaseFragmentActivity opens with type
                                                // CONTACT_RESULT and the returned map.
                                                if (object[0] == CallPopUp.CompleteSate.CompleteCallJump) {
                                                    // Raw HashMap cast. openBaseActivity puts it into a
                                                    // Bundle as a Serializable.
                                                    HashMap map = (HashMap) object[1];


                                                    if (null != mOrderSwipeContainer) {
                                                        mOrderSwipeContainer.autoRefresh();
                                                    }
                                                    // 拨打电话成功挑转
                                                    openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, map);
                                                } else if (object[0] == CallPopUp.CompleteSate.CompleteMessageJump) {

                                                    // For the message outcome, the order id and mobile
                                                    // come from a ContactResultParam and are passed to
                                                    // SendMsgActivity as "orderId" and "MobileNo".
                                                    if (object[1] instanceof ContactResultParam) {
                                                        ContactResultParam contactResultParam = (ContactResultParam) object[1];
                                                        Intent intent = new Intent(getActivity(), SendMsgActivity.class);
                                                        intent.putExtra("orderId", contactResultParam.getOrderId());
                                                        intent.putExtra("MobileNo", contactResultParam.getMobile());
                                                        startActivity(intent);

                                                    }

                                                } else if (object[0] == CallPopUp.CompleteSate.CompleteCallStayHere) {
                                                    // The stay-here outcome only refreshes the list.
                                                    if (null != mOrderSwipeContainer) {
                                                        mOrderSwipeContainer.autoRefresh();
                                                    }
                                                }
                                            }
                                        });
                        }
                    }
                } else {

                    // The order's messageLimit is saved under "messageLimits" before the order
                    // screen opens with type 1.
                    SPUtils.getInstance().put("messageLimits", order.messageLimit);
                    openOrderBaseActivity(1, order);

                }
            }
        });

        mOrderRecyclerView.setAdapter(animationAdapter);

        // The filter drawer's list is vertical. FiltrateAdapter keeps the user's selections, and
        // only the sure button copies them into selectListDic.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        mAdapter = new FiltrateAdapter(getContext(), filtrateDate);
        // 设置数据的适配器
        if (mfiltrate_view != null) {

            mfiltrate_view.setLayoutManager(mLayoutManager);
            mfiltrate_view.setAdapter(mAdapter);

        }

    }

    /**
     * Opens OrderFragmentActivity for one order, passing type, id, title, mobile, orderCategory
     * and status as extras.
     */
    private void openOrderBaseActivity(int type, Order_model model) {
        final Intent intent = new Intent(mContext, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", model.getId());
        intent.putExtra("title", model.getTitle());
        // An order without user info sends an empty mobile string rather than skipping the extra.
        intent.putExtra("mobile", model.getUserExinfo() == null ? "" : model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory", model.getOrderCategory());
        intent.putExtra("status",model.getStatus());
        startActivity(intent);
    }

    /**
     * Opens BaseFragmentActivity with the given type. The map travels inside a Bundle stored under
     * "data".
     */
    private void openBaseActivity(int type, HashMap<String, Object> data) {
        final Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        Bundle bundle = new Bundle();
        // The key is "selectListDic" whatever the map contains. This method is called with the
        // CallPopUp result map.
        bundle.putSerializable("selectListDic", data);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    /**
     * 初始化 菜单点击等操作
     */
    private void initClick() {

        // One listener instance serves all four buttons and tells them apart by view id.
        changeStatus changeStatus = new changeStatus();
        mNewOrder.setOnClickListener(changeStatus);
        mNewSendorder.setOnClickListener(changeStatus);
        mNewVisit.setOnClickListener(changeStatus);
        mFiltrate.setOnClickListener(changeStatus);
        // Initial state matches the default sort set below: the assign-time button starts tinted
        // and unclickable.
        mNewSendorder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
        mNewSendorder.setClickable(false);

        mOrderToolBarName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Default sort sent with every list request until another sort button is pressed.
        selectDic.put("sort", "assignTime_desc");
        // Leaves search mode. It hides the cancel control, restores the map/filter row, expands
        // the toolbar, drops the keyword, empties the box, and reloads through lodeDataListCount.
        mLlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlCancel.setVisibility(View.GONE);
                mOrderFitingMapLl.setVisibility(View.VISIBLE);
                // showViews runs while isSearch is still true, so it resets the search bar's right
                // margin from 76dp to 12dp. Setting isSearch false first would leave the wide
                // margin in place.
                showViews(200);
                isSearch = false;
                selectDic.remove("keyword");
                mEditText2.setText("");
                mEditText2.clearFocus();
                lodeDataListCount();
            }
        });

        // Only the IME search action is handled. Other actions return false so the default
        // handling still runs.
        mEditText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = String.valueOf(mEditText2.getText());
                    // Blank text is still stored here and sent with the list request.
                    // lodeDataListCount drops a blank keyword from selectListDic, so the count
                    // request goes without it; only non-blank text is saved to history.
                    selectDic.put("keyword", str);
                    if (StringUtils.isNotBlank(str)) {
                        GreenDaoUtils.getInstance().insertOrderSearch(str);
                    }
                    mEditText2.clearFocus();

                    lodeDataListCount();
                    return true;
                }
                return false;
            }
        });
        // Gaining focus enters search mode. Losing focus hides the search overlays and the
        // keyboard, but keeps the keyword and isSearch until cancel is tapped.
        mEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hideViews(300) runs with isSearch already true, so it also widens the search
                // bar's right margin to 76dp.
                if (hasFocus) {
                    isSearch = true;
                    mLlCancel.setVisibility(View.VISIBLE);
                    mOrderFitingMapLl.setVisibility(View.GONE);
                    hideViews(300);
                    mBackView.setVisibility(View.VISIBLE);
                    mBackView2.setVisibility(View.VISIBLE);
                    initSearchData();
                } else {
                    mOrderFitingMapLl.setVisibility(View.VISIBLE);
                    // The null check covers focus changes that arrive after ButterKnife has
                    // unbound the views.
                    if (mBackView != null) {
                        mLlCancel.setVisibility(View.GONE);
                        mBackView.setVisibility(View.GONE);
                        mBackView2.setVisibility(View.GONE);
                    }
                    // Hides the keyboard for every loss of focus, including one caused by the
                    // overlays or by a history tap.
                    KeyboardUtils.hideSoftInput(v);
                }
            }
        });

        // Both overlays consume every touch, so the list under them cannot be tapped. Clearing
        // focus triggers the focus listener's else branch.
        mBackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBackView.setVisibility(View.GONE);
                mBackView2.setVisibility(View.GONE);
                mEditText2.clearFocus();
                return true;
            }
        });

        mBackView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mBackView.setVisibility(View.GONE);
                mBackView2.setVisibility(View.GONE);
                mEditText2.clearFocus();
                return true;
            }
        });

        // Only state changes are handled. Opening or closing does nothing else.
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
                // This runs each time the drawer animates open or shut. It hands the adapter the
                // filters last confirmed with the sure button.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    ((FiltrateAdapter) mAdapter).setSelectListDic(selectListDic);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // 筛选 toolBar 的清空
        mclearButton.setOnClickListener(new View.OnClickListener() {
            // Clears only the adapter's unconfirmed selections. selectListDic and the current
            // results stay as they are until sure is pressed.
            @Override
            public void onClick(View v) {
                ((FiltrateAdapter) mAdapter).removeAll();
                mAdapter.notifyDataSetChanged();
            }
        });

        // 筛选 toolBar 的确定
        msureButton.setOnClickListener(new View.OnClickListener() {
            // Confirms the drawer selections. It rebuilds selectListDic from the adapter's
            // selections, closes the drawer, and reloads through lodeDataListCount, which also
            // puts the keyword back.
            @Override
            public void onClick(View v) {
                HashMap<String, List<filtrate_list_item_model.ParamsBean>> map = new HashMap<>();
                map.putAll(((FiltrateAdapter) mAdapter).getSelectHashMap());

                // Clearing also removes the copied keyword. lodeDataListCount re-adds it from
                // selectDic before the count request is sent.
                selectListDic.clear();
                for (Map.Entry<String, List<filtrate_list_item_model.ParamsBean>> entry : map.entrySet()) {
                    List<filtrate_list_item_model.ParamsBean> list = entry.getValue();
                    for (int i = 0; i < list.size(); i++) {
                        filtrate_list_item_model.ParamsBean model = list.get(i);
                        // Values sharing a parameter name are joined with commas. Example:
                        // selections (status, 3) and then (status, 5) give status = "3,5".
                        if (selectListDic.containsKey(model.getName())) {

                            String str = selectListDic.get(model.getName()) + "," + model.getValue();
                            selectListDic.put(model.getName(), str);

                        } else {

                            selectListDic.put(model.getName(), model.getValue());

                        }
                    }
                }

                // Closing makes the drawer pass through STATE_SETTLING, which hands the just-built
                // selectListDic back to the adapter.
                mDrawerLayout.closeDrawer(Gravity.END);
                lodeDataListCount();
            }
        });
    }

    /**
     * 获取列表筛选数据
     */
    private void lodeFiltrateData() {
        // Loads the filter conditions shown in the drawer. A non-zero code shows the server
        // message and leaves the old conditions in place; errors are ignored.
        JKX_API.getInstance().getQueryCondition(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {

                    // Refilled in place because FiltrateAdapter holds this same list instance.
                    filtrateDate.clear();
                    ArrayList<Map> data = (ArrayList) httpResult.getData();
                    filtrateDate.addAll(data);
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
     * 初始化刷新容器
     */

    private void initSwipe() {

        // Pull-to-refresh and autoRefresh both land here. It resets to page 1 and scrolls to the
        // top, then asks for counts; the list itself is reloaded when the count response selects a
        // tab.
        mOrderSwipeContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                try {//防止崩溃
                    if (null != mOrderRecyclerView) {
                        mOrderRecyclerView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                lodeDataListCount();

            }
        });


        // Requests the page stored in page, which the previous response already raised. Load-more
        // is only enabled after a full page arrives.
        mOrderSwipeContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                loadOrderListData();

            }
        });
        // A first page shorter than the screen cannot trigger load-more.
        mOrderSwipeContainer.setEnableLoadMoreWhenContentNotFull(false);

    }

    /**
     * 订单列表请求
     */
    private void loadOrderListData() {
        // Skipped once the fragment is detached, since the indicator and resources need a Context.
        if (getContext() == null) return;
        try {//防止崩溃
            hud = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("数据加载中...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 请求参数
        HashMap<String, String> allPar = new HashMap<>();
        // pageNo goes in first, and the maps added after it can replace any key they share with
        // earlier ones. Entries in selectDicNew, added last, override matching keys from selectDic
        // and selectListDic, including "sort".
        allPar.put("pageNo", String.valueOf(page));
        allPar.putAll(selectDic);
        allPar.putAll(selectListDic);
        allPar.putAll(selectDicNew);
        // On the first page the filter button is tinted when selectListDic has any entry. That
        // includes a keyword copied in by lodeDataListCount.
        if (page == 1) {
            if (selectListDic.size()>0) {
                mFiltrate.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                Drawable drawable= getResources().getDrawable(R.drawable.order_filtrate_select);
                mFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }else {
                mFiltrate.setTextColor(getResources().getColor(R.color.grey_51));
                Drawable drawable= getResources().getDrawable(R.drawable.order_filtrate);
                mFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }

        // onNext handles the page, while onComplete or onError stop the refresh and load-more
        // animations and dismiss the indicator.
        JKX_API.getInstance().getOrderList(allPar, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {

                    // A response that arrives after the fragment detached or its views were
                    // unbound is dropped.
                    if (getContext() == null || mOrderToolBarName == null) return;
                    if (page == 1) {
                        // Gson parses untyped JSON numbers as Double, so total arrives as e.g.
                        // 37.0. It becomes 37 and the title reads 订单(37).
                        int total = ((Double) ((Map) httpResult.getData()).get("total")).intValue();
                        String str = total + ")";
                        mOrderToolBarName.setText("订单(" + str);
                        // Only page 1 clears the list. Later pages append to what is shown.
                        ListData.clear();
                    }

                    ArrayList<Map> list_temp = (ArrayList<Map>) ((Map) httpResult.getData()).get("rows");

                    ListData.addAll(list_temp);
                    // A full page of 20 means more may follow. Example: 45 orders load as 20, 20
                    // and 5, and load-more turns off after the 5. With exactly 40, a third request
                    // returns 0 rows and turns it off.
                    if (list_temp.size() == 20) {
                        page++;
                        mOrderSwipeContainer.setEnableLoadMore(true);
                    } else {
                        mOrderSwipeContainer.setEnableLoadMore(false);
                    }


                    // The RecyclerView's adapter is animationAdapter, whose data is ListData.
                    mOrderRecyclerView.getAdapter().notifyDataSetChanged();

                    if (mNullLData != null) {
                        if (ListData != null && ListData.size() > 0) {
                            mNullLData.setVisibility(View.GONE);
                        } else {
                            mNullLData.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-zero code shows the server message and empties the list. The
                    // empty-state text is shown whatever page was requested.
                    ToastUtils.showShort(httpResult.getMsg());
                    if (hud != null) //请求失败时,也要隐藏框
                        hud.dismiss();

                    hud = null;
                    if (mNullLData != null) {
                        mNullLData.setVisibility(View.VISIBLE);
                    }
                    ListData.clear();
                    if (mOrderRecyclerView != null)
                        mOrderRecyclerView.getAdapter().notifyDataSetChanged();

                }

            }

            @Override
            public void onError(Throwable e) {
                // Both finish calls run because the request may have come from either a
                // pull-to-refresh or a load-more.
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                    mOrderSwipeContainer.finishLoadMore();
                }

                if (hud != null) //请求失败时,也要隐藏框
                    hud.dismiss();

                hud = null;
            }

            @Override
            public void onComplete() {


                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                    mOrderSwipeContainer.finishLoadMore();
                }

                if (hud != null) hud.dismiss();

                hud = null;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Accumulates vertical scroll only in the direction that would change the toolbar's state. It
     * fires onHide or onShow once the total passes 300 pixels, then starts counting again.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

        private static final int HIDE_THRESHOLD = 300;
        private int scrolledDistance = 0;
        private boolean controlsVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The check runs before the current dy is added. Example: while visible, three scrolls
            // of 120 reach 360, and the fourth onScrolled call hides the toolbar. While isSearch
            // is true, nothing fires and the distance keeps growing.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                if (!isSearch) {
                    onHide();
                    controlsVisible = false;
                    scrolledDistance = 0;
                }
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                if (!isSearch) {
                    onShow();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }
            }

            // Scrolling up while visible, or down while hidden, is not counted, so it neither adds
            // to nor reduces the distance.
            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }

        public abstract void onHide();

        public abstract void onShow();

    }

    /**
     * Animates the toolbar height from its current value down to 40dp over the given milliseconds.
     * The layout is requested on each frame so the change is drawn.
     */
    private void hideViews(int during) {


        // The start value is read from the current layout params. Interrupting an expand mid-way
        // therefore collapses from wherever it stopped.
        ValueAnimator vaCollapsLayout = ValueAnimator.ofInt(mOrderToolBarFrameLayout.getLayoutParams().height, SizeUtils.dp2px(40));
        vaCollapsLayout.setDuration(during);
        vaCollapsLayout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOrderToolBarFrameLayout.getLayoutParams().height = (int) animation.getAnimatedValue();
                mOrderToolBarFrameLayout.requestLayout();


            }
        });
        // In search mode the right margin grows to 76dp, the state in which the cancel control is
        // shown beside the bar.
        if (isSearch) {
            RelativeLayout.LayoutParams mFiltereLayoutParams = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
            mFiltereLayoutParams.setMargins(SizeUtils.dp2px(12),
                    SizeUtils.dp2px(5),
                    SizeUtils.dp2px(76),
                    SizeUtils.dp2px(5));
            mSearchBarLinearLayout.setLayoutParams(mFiltereLayoutParams);
        }
        vaCollapsLayout.start();
    }

    /**
     * Mirror of hideViews. It animates the height back up to 80dp and, in search mode, restores
     * the 12dp right margin.
     */
    private void showViews(int during) {


        ValueAnimator vaExpandLayout = ValueAnimator.ofInt(mOrderToolBarFrameLayout.getLayoutParams().height, SizeUtils.dp2px(80));
        vaExpandLayout.setDuration(during);
        vaExpandLayout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOrderToolBarFrameLayout.getLayoutParams().height = (int) animation.getAnimatedValue();
                mOrderToolBarFrameLayout.requestLayout();


            }
        });
        if (isSearch) {
            RelativeLayout.LayoutParams mFiltereLayoutParams = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
            mFiltereLayoutParams.setMargins(SizeUtils.dp2px(12),
                    SizeUtils.dp2px(5),
                    SizeUtils.dp2px(12),
                    SizeUtils.dp2px(5));
            mSearchBarLinearLayout.setLayoutParams(mFiltereLayoutParams);
        }
        vaExpandLayout.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views and unregisters from EventBus. initView registers again if the view is
        // rebuilt.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    // 请求 拒绝/接受 网络请求
    private void lodeRefusAccept(String orderId, final int type) {

        // type is 1 from the accept button and 2 from the refuse button.
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据处理中...")
                .show();
        // The user id is stored as a float and sent as an integer string. Example: 1234.0 becomes
        // "1234".
        String userId = StringUtils.valueOf((int) SpUtils.getFloat(getContext(), "UserId", 0.0F).floatValue());
        JKX_API.getInstance().engAssignResponse(orderId, userId, type, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;

                // This endpoint reports success with getStatus() == 1, unlike the getCode() == 0
                // used by the other requests. Its text, "msg" or "message", is read by getMsg().
                if (httpResult.getStatus() == 1) {

                    // Success triggers a refresh, so the list and counts reflect the changed
                    // order.
                    mOrderSwipeContainer.autoRefresh();
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }

                if (hud != null) //请求失败时,也要隐藏框
                    hud.dismiss();

                hud = null;
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) //请求失败时,也要隐藏框
                    hud.dismiss();

                hud = null;
            }

            @Override
            public void onComplete() {


            }
        });
    }

    // 请求统计数量
    private void lodeDataListCount() {

        // Asks for the per-tab counts under the confirmed filters and keyword. The response picks
        // a tab and that tab's selection loads the list, so this is the entry point for every
        // reload.
        HashMap<String, String> countParams = new HashMap<>();

        // Mirrors the search keyword into selectListDic. A blank or missing keyword removes it, so
        // the count request never carries an empty keyword.
        String str = selectDic.get("keyword");
        if (StringUtils.isNotBlank(str)) {
            selectListDic.put("keyword", str);
        } else {
            selectListDic.remove("keyword");
        }
        // Counts use only selectListDic. Sort and page size are not sent here.
        countParams.putAll(selectListDic);

        JKX_API.getInstance().orderListCount(countParams, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // Skipped when the tab adapters are not yet set up. A null bean or missing dataNum
                // leaves the tabs unchanged.
                if (mSxChildAdapter != null) {
                    OrderCountBean bean = (OrderCountBean) o;
                    if (bean == null || bean.data == null || bean.data.dataNum == null)
                        return;
                    LogUtils.e("----" + bean.data.dataNum.size());
                    // A fresh list replaces the old tabs. checkData then marks the selection in it
                    // and hands it to mSxAdapter.
                    mCountList = new ArrayList<>();
                    mCountList.addAll(bean.data.dataNum);

                    // When the first tab has no orders, the first tab with a count above zero is
                    // chosen. Example: counts 0, 0, 4 give poi = 2. If the first tab has orders,
                    // poi keeps its previous value, so a refresh stays on the tab last chosen.
                    for (int i = 0; i < mCountList.size(); i++) {
                        CountBean countBean = mCountList.get(i);
                        if (mCountList.get(0).num == 0 && countBean.num > 0) {
                            poi = i;
                            break;
                        }
                    }
                    // Selecting the tab is what triggers loadOrderListData, or the empty-list
                    // display when the tab's count is zero.
                    checkData(poi);
                    mSxAdapter.setNewData(mCountList);
                    mSxAdapter.notifyDataSetChanged();
                }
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
     * Index of the selected top tab. It survives count reloads and is reused by lodeDataListCount.
     */
    int poi = 0;
    /**
     * Index of the selected child tab. It is kept when none of the new children has orders.
     */
    int poiChild = 0;

    /**
     * Marks tab index as the only checked tab. A tab with children delegates to checkChildData;
     * otherwise its params and sort become selectDicNew and the list loads from page 1. An index
     * outside the list leaves every tab unchecked.
     */
    private void checkData(int index) {
        if (selectDicNew == null)
            return;
        poi = index;
        // isCheck is cleared on every tab before the chosen one is set, so at most one tab is
        // checked.
        if (mCountList != null && mCountList.size() > 0) {
            for (int i = 0; i < mCountList.size(); i++) {
                mCountList.get(i).isCheck = false;
                if (i == index) {
                    mCountList.get(i).isCheck = true;
                    // The child row appears only for a tab with a non-empty child list. The
                    // selected child, not the parent, then supplies the request parameters.
                    if (mCountList.get(i).child != null && mCountList.get(i).child.size() > 0) {
                        if (mChildFilterRecycle != null)
                            mChildFilterRecycle.setVisibility(View.VISIBLE);
                        mCountChildList = mCountList.get(i).child;
                        // Picks the first child with orders. Example: child counts 0, 3, 1 give
                        // poiChild = 1. If all are zero, the previous poiChild is reused.
                        for (int j = 0; j < mCountChildList.size(); j++) {
                            CountBean bean = mCountChildList.get(j);
                            if (bean.num > 0) {
                                poiChild = j;
                                break;
                            }
                        }
                        checkChildData(poiChild);
                    } else {
                        // Cleared first so params from the previously selected tab do not carry
                        // over.
                        selectDicNew.clear();
                        List<CountBean.ParamsBean> paramsBean = mCountList.get(i).params;
                        if (paramsBean != null && paramsBean.size() > 0) {
                            for (CountBean.ParamsBean param : paramsBean) {
                                selectDicNew.put(param.name, param.values);
                            }
                        }
                        // The tab's sort is put in selectDicNew. Because loadOrderListData merges
                        // selectDicNew last, this value is the one sent.
                        selectDicNew.put("sort", mCountList.get(i).sort);
                        page = 1;
                        // A tab with zero orders shows the empty state without a request. The
                        // refresh spinner is stopped here because no list response will stop it.
                        if (mCountList.get(i).num > 0) {
                            loadOrderListData();
                        } else {
                            // A new empty list is handed to the adapter, so ListData and the
                            // adapter's data are the same object again.
                            ListData = new ArrayList<>();
                            ListData.clear();
                            if (mOrderSwipeContainer != null) {
                                mOrderSwipeContainer.finishRefresh();
                            }
                            animationAdapter.setNewData(ListData);

                            animationAdapter.notifyDataSetChanged();

                            mOrderRecyclerView.getAdapter().notifyDataSetChanged();

                            if (mNullLData != null) {
                                if (ListData != null && ListData.size() > 0) {
                                    mNullLData.setVisibility(View.GONE);
                                } else {
                                    mNullLData.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (mChildFilterRecycle != null)
                            mChildFilterRecycle.setVisibility(View.GONE);
                    }
                }
            }
        }
        mSxAdapter.setNewData(mCountList);
        mSxAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the leaf branch of checkData, applied to the child row. The chosen child's params
     * and sort replace selectDicNew, then the list loads from page 1 or shows the empty state.
     */
    private void checkChildData(int index) {
        poiChild = index;
        if (mCountChildList != null && mCountChildList.size() > 0) {
            for (int i = 0; i < mCountChildList.size(); i++) {
                mCountChildList.get(i).isCheck = false;
                if (i == index) {
                    mCountChildList.get(i).isCheck = true;

                    // selectDicNew is rebuilt only for the chosen child. Params from the parent
                    // tab are not merged in.
                    selectDicNew.clear();
                    List<CountBean.ParamsBean> paramsBean = mCountChildList.get(i).params;
                    if (paramsBean != null && paramsBean.size() > 0) {
                        for (CountBean.ParamsBean param : paramsBean) {
                            selectDicNew.put(param.name, param.values);
                        }
                    }
                    selectDicNew.put("sort", mCountChildList.get(i).sort);
                    page = 1;

                    // Zero-count children skip the request, as in checkData, and finish any
                    // running refresh themselves.
                    if (mCountChildList.get(i).num > 0) {
                        loadOrderListData();
                    } else {
                        ListData = new ArrayList<>();
                        ListData.clear();
                        if (mOrderSwipeContainer != null) {
                            mOrderSwipeContainer.finishRefresh();
                        }
                        animationAdapter.setNewData(ListData);

                        animationAdapter.notifyDataSetChanged();

                        mOrderRecyclerView.getAdapter().notifyDataSetChanged();

                        if (mNullLData != null) {
                            if (ListData != null && ListData.size() > 0) {
                                mNullLData.setVisibility(View.GONE);
                            } else {
                                mNullLData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
        mSxChildAdapter.setNewData(mCountChildList);
        mSxChildAdapter.notifyDataSetChanged();
    }

    /**
     * Shared click handler for the three sort buttons and the filter button. A sort button sets
     * selectDic's "sort" and starts a refresh; the filter button opens the drawer.
     */
    private class changeStatus implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // A sort button first resets all three to grey and clickable, and the chosen one is
            // then tinted and locked. The filter button leaves the sort buttons as they are.
            if (v.getId() != R.id.filtrate) {
                mNewOrder.setTextColor(getResources().getColor(R.color.grey_51));
                mNewVisit.setTextColor(getResources().getColor(R.color.grey_51));
                mNewSendorder.setTextColor(getResources().getColor(R.color.grey_51));
                mNewOrder.setClickable(true);
                mNewVisit.setClickable(true);
                mNewSendorder.setClickable(true);
            }
            // Each sort value only replaces selectDic's "sort". A tab whose sort is stored in
            // selectDicNew still overrides it in the merged request.
            if (v.getId() == R.id.new_sendorder) {
                mNewSendorder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                mNewSendorder.setClickable(false);
                selectDic.put("sort", "assignTime_desc");
                mOrderSwipeContainer.autoRefresh();
            } else if (v.getId() == R.id.new_visit) {
                mNewVisit.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                mNewVisit.setClickable(false);
                selectDic.put("sort", "orderOnsiteRepair.doorStartDate_asc");
                mOrderSwipeContainer.autoRefresh();
            } else if (v.getId() == R.id.new_order) {
                mNewOrder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                mNewOrder.setClickable(false);
                selectDic.put("sort", "createTime_desc");
                mOrderSwipeContainer.autoRefresh();
            } else if (v.getId() == R.id.filtrate) {
                // Same as the filter container's click in initView: the list is redrawn, then the
                // drawer opens at the end edge.
                mAdapter.notifyDataSetChanged();
                mDrawerLayout.openDrawer(Gravity.END);
            }

        }

    }




}
