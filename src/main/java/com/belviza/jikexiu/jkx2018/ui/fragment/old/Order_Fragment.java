/*
 * Shows the engineer's paged order list with sorting, keyword search backed by stored history, and
 * a drawer of server-supplied filters, all feeding one list request. Sort, page size and keyword
 * live in selectDic, and confirmed filter values live in selectListDic. Changes to either map are
 * followed by autoRefresh, whose refresh listener resets page to 1 and calls loadOrderListData;
 * that method merges both maps into the request and appends the returned rows to ListData. Tapping
 * a row opens order details, while a child tagged "call" passes permission and eligibility checks
 * before handing off to CallPopUp. The filter drawer and its buttons belong to the host
 * HomeActivity, so they are looked up from it after attach and detached again in onDestroyView.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.SearchEntity;
import com.belviza.jikexiu.jkx2018.ui.activity.HomeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SendMsgActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.AnimationAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.FiltrateAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderSearchAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.ContactResultParam;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.water.LoadWaterView;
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

/**
 * 主页订单展示类
 */
public class Order_Fragment extends BaseMainFragment {
    @BindView(R.id.Order_recycler_view)
    RecyclerView mOrderRecyclerView;
    @BindView(R.id.search_cancel)
    Button mSearchCancel;
    @BindView(R.id.WaterView_order)
    ImageView mWaterViewOrder;
    @BindView(R.id.order_swipe_container)
    SmartRefreshLayout mOrderSwipeContainer;
    @BindView(R.id.Order_toolBar_FrameLayout)
    FrameLayout mOrderToolBarFrameLayout;
    @BindView(R.id.Order_toolBar_Name)
    TextView mOrderToolBarName;
    @BindView(R.id.backView)
    LinearLayout mBackView;
    @BindView(R.id.backView2)
    View mBackView2;
    @BindView(R.id.order_search_recycleview)
    RecyclerView mOrderSearchRecycle;
    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.search_bar_LinearLayout)
    LinearLayout mSearchBarLinearLayout;
    private DrawerLayout mDrawerLayout;
    private DrawerLayout.DrawerListener mDrawerListener;
    @BindView(R.id.filtrate)
    Button mFiltrate;
    @BindView(R.id.tvStatusBar)
    TextView tvStatusBar;
    private Button mclearButton, msureButton;
    private RecyclerView mfiltrate_view;
    private RecyclerView.Adapter mAdapter;
    /**
     * Next page to request: 1 after any refresh, and advanced only after a full page has come
     * back.
     */
    private int page = 1;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * Rows exactly as the server returns them, one Map per order; passed to the row adapter,
     * cleared on first-page loads and appended to on later pages.
     */
    private ArrayList<Map> ListData = new ArrayList<>();
    /**
     * Request parameters that are not filters: pageSize, sort and, during a search, keyword.
     */
    private HashMap<String, String> selectDic = new HashMap<>();
    /**
     * Confirmed filter values keyed by parameter name, with several values for one name joined by
     * commas; only the drawer's confirm button rebuilds it.
     */
    private HashMap<String, String> selectListDic = new HashMap<>();
    private ArrayList<Map> filtrateDate = new ArrayList<>();
    private KProgressHUD hud;
    Unbinder unbinder;
    private ImageView mOrderMap;
    /**
     * True from the moment the search box gains focus until the cancel button is pressed; it
     * blocks scroll-driven toolbar hiding and makes hideViews and showViews change the search bar
     * margins.
     */
    private boolean isSearch = false;
    private HomeActivity activity;
    private OrderSearchAdapter orderSearchAdapter;
    @BindView(R.id.new_order)
    Button mNewOrder;
    @BindView(R.id.new_sendorder)
    Button mNewSendorder;
    @BindView(R.id.new_visit)
    Button mNewVisit;
    @BindView(R.id.tv_nul_data)
    TextView mNullLData;

    /**
     * Creates the fragment with an empty argument Bundle; no arguments are read back in this
     * class.
     */
    public static Order_Fragment newInstance() {
        Bundle args = new Bundle();
        Order_Fragment fragment = new Order_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Order_Fragment", "onCreate");
        // The page size of 20 goes into every request through selectDic. loadOrderListData treats
        // exactly 20 returned rows as the sign that another page exists, so both numbers must
        // change together.
        selectDic.put("pageSize", String.valueOf(20));
    }

    // 生命周期onCreateView
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("Order_Fragment", "onCreateView");
        View view = inflater.inflate(R.layout.order_fragment_layout, container, false);
        // A background colour set in code overrides whatever the inflated layout declares.
        view.setBackgroundColor(Color.parseColor("#F5DEB3"));
        // 绑定初始化View
        unbinder = ButterKnife.bind(this, view);
        //注册eventbus
        EventBus.getDefault().register(this);
        // The status bar placeholder is made visible only on API 23 and above; older versions keep
        // the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            tvStatusBar.setVisibility(View.VISIBLE);
        }
        // These views are in the host activity's layout, not the fragment's. activity must already
        // be set by onAttachToContext, and the host must contain these ids, because the drawer
        // listener and the clear and confirm handlers in initClick use them without null checks.
        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);//找到
        mfiltrate_view = (RecyclerView) activity.findViewById(R.id.filtrate_view);//找到
        mclearButton = (Button) activity.findViewById(R.id.clearAllButton);//找到
        msureButton = (Button) activity.findViewById(R.id.sureButton);//找到

        mOrderRecyclerView.setHasFixedSize(true);
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Collapses the toolbar to 40dp after enough downward scrolling and restores it to 80dp
        // after enough upward scrolling, with each animation running for 200ms.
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
        //初始化ui
        initLayout();
        // initAdapter creates mAdapter. The filter response handler, and the drawer and button
        // handlers set up in initClick, dereference it.
        initAdapter();
        //水印
        LoadWaterView.loadWaterViewS(getContext(), mWaterViewOrder);
        //初始化SwipeRefreshLayout
        initSwipe();
        //点击事件
        initClick();
        //加载筛选数据
        lodeFiltrateData();

        initOrderSearch();//初始化搜索

        // Resets to the first page and requests the list directly, in addition to the autoRefresh
        // already started inside initSwipe.
        page = 1;
        loadOrderListData();
        // Found on the fragment's own view rather than bound by ButterKnife; the search focus and
        // cancel handlers toggle its visibility.
        mOrderMap = (ImageView) view.findViewById(R.id.iv_order_map);
        mOrderMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderMapActivity.class);
                intent.putExtra("MAP_TAB", 1);//地图
                activity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The history list under the search bar. Tapping an entry runs the same search as typing that
     * text and pressing the search key.
     */
    private void initOrderSearch() {
        orderSearchAdapter = new OrderSearchAdapter();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        mOrderSearchRecycle.setLayoutManager(linearLayoutManager1);
        mOrderSearchRecycle.setAdapter(orderSearchAdapter);
        initSearchData();
        orderSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //带查询服务器数据
                SearchEntity searchEntity = (SearchEntity) adapter.getData().get(position);
                // Null or blank entries are ignored entirely, so no keyword is set and no reload
                // happens.
                if (searchEntity != null && StringUtils.isNotBlank(searchEntity.getName())) {
                    selectDic.put("keyword", searchEntity.getName());
                    mEditText.setText(searchEntity.getName());
                    // Clearing focus triggers the else branch of the focus listener, which hides
                    // the overlays and the soft keyboard.
                    mEditText.clearFocus();
                    if (StringUtils.isNotBlank(searchEntity.getName())) {
                        // The chosen term is written to the GreenDao search history again, just as
                        // a typed search is.
                        GreenDaoUtils.getInstance().insertOrderSearch(searchEntity.getName());
                    }
                    // autoRefresh fires the refresh listener from initSwipe, which resets page to
                    // 1 and reloads with the new keyword.
                    mOrderSwipeContainer.autoRefresh();
                }
            }
        });
    }


    /**
     * Loads the stored search terms. When none exist the adapter is left untouched and keeps
     * whatever it showed before.
     */
    private void initSearchData() {
        List<SearchEntity> searchEntityList = GreenDaoUtils.getInstance().getOrderList();
        if (searchEntityList != null && searchEntityList.size() > 0) {
            orderSearchAdapter.setNewData(searchEntityList);
        }
    }

    /**
     * Runs on the main thread. Only the exact string "reload_Order_data" triggers a reload, and
     * any other String posted on the bus is ignored. Registration happens in onCreateView and
     * removal in onDestroyView, so events arrive only while the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(String msg) {
        if (msg.contentEquals("reload_Order_data")) {
            mOrderSwipeContainer.autoRefresh();
        }
    }

    /**
     * Gives the search bar 12dp side margins and 5dp vertical margins, the same values showViews
     * restores. The cast requires the bar's parent to be a RelativeLayout.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
        param.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));
        mSearchBarLinearLayout.setLayoutParams(param);//将设置的新布局参数应用到搜索栏中
    }

    // 初始化视图
    private void initAdapter() {
        // The row adapter is built over ListData, which loadOrderListData clears or appends to
        // before calling notifyDataSetChanged.
        final AnimationAdapter adapter = new AnimationAdapter(ListData);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(20);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                // Debounce: a tap counts only if more than 1000ms have passed since the last
                // accepted tap. Example: a tap accepted at t=0, a tap at t=600 is dropped, a tap
                // at t=1000 is also dropped because the test is strict, and a tap at t=1001 is
                // accepted and becomes the new base.
                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // position indexes ListData directly, so it must still match the adapter's
                    // contents at the moment of the click.
                    Map map = ListData.get(position);
                    // Round-trips the untyped row Map through JSON to get a typed Order_model.
                    Gson gson = new Gson();
                    String json = gson.toJson(map);
                    final Order_model order_data = gson.fromJson(json, Order_model.class);
                    // Children tagged "call" start the calling flow, and children with any other
                    // tag open the order details. Any child that reports clicks must therefore
                    // carry a non-null tag.
                    if (view.getTag().equals("call")) {
                        // All three phone permissions must be granted. If any one is missing, the
                        // settings dialog is shown instead.
                        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE) && PermissionUtils.isGranted(Manifest.permission.SEND_SMS) && PermissionUtils.isGranted(Manifest.permission.READ_CALL_LOG)) {
                            // When the order's mobile flag is false, only an informational dialog
                            // appears, saying the order was finished more than 7 days ago and the
                            // customer cannot be called. Its button just closes the dialog.
                            if (!order_data.isMobileAddressFlag()) {
                                new IosPopupDialog(getContext()).setTitle("提示").setMessage("订单完成超过7天，\n不支持拨打客户电话").setDialogCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).show();

                            } else {
                                // A tap does nothing if the order has no user info or its mobile
                                // number is blank.
                                if (order_data.getUserExinfo() != null && StringUtils.isNotBlank(order_data.getUserExinfo().getMobile())) {
                                    // CallPopUp reports its outcome through this callback.
                                    // object[0] carries the CompleteSate, and for the two jump
                                    // cases object[1] carries the data for the next screen.
                                    new CallPopUp().beginProcedureX(APP.getAppContext(), order_data.getId(), order_data.getUserExinfo().getMobile(), order_data.messageLimit, new CallPopUp.CompleteResult() {
                                        @Override
                                        public void onCompletion(Object... object) {
                                            // Results whose first element is not a CompleteSate
                                            // are ignored.
                                            if (!(object[0] instanceof CallPopUp.CompleteSate)) {
                                                return;
                                            }
                                            if (object[0] == CallPopUp.CompleteSate.CompleteCallJump)//1.跳转到拨打电话界面
                                            {
                                                // Call jump: object[1] is cast raw to HashMap. The
                                                // list is refreshed and the map is forwarded to
                                                // BaseFragmentActivity as CONTACT_RESULT.
                                                HashMap param = (HashMap) object[1];
                                                if (mOrderSwipeContainer != null) {
                                                    mOrderSwipeContainer.autoRefresh();
                                                }
                                                openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, param);
                                            } else if (object[0] == CallPopUp.CompleteSate.CompleteMessageJump)//2.跳转到发送短信界面
                                            {
                                                // For the message jump, object[1] must be a
                                                // ContactResultParam; otherwise nothing opens.
                                                if (object[1] instanceof ContactResultParam) {
                                                    ContactResultParam param = (ContactResultParam) object[1];
                                                    Intent intent = new Intent(getActivity(), SendMsgActivity.class);
                                                    intent.putExtra("orderId", param.getOrderId());
                                                    intent.putExtra("MobileNo", param.getMobile());
                                                    startActivity(intent);
                                                }

                                            } else if (object[0] == CallPopUp.CompleteSate.CompleteCallStayHere)//3.原地等待，用于刷新界面
                                            {
                                                // CallPopUp may call back after onDestroyView has
                                                // nulled the bound views, so each refresh checks for
                                                // null first.
                                                if (mOrderSwipeContainer != null) {
                                                    mOrderSwipeContainer.autoRefresh();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            //缺少权限时引导去设置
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
                                            // The positive button opens the app's system settings
                                            // page so the user can grant the permissions there.
                                            // Both buttons dismiss the dialog.
                                            if (which == DialogAction.POSITIVE) {
                                                PermissionUtils.launchAppDetailsSettings();
                                                dialog.dismiss();
                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            }

                                        }
                                    }).show();
                        }

                    } else {
                        // Any child not tagged "call" opens OrderFragmentActivity with type 1.
                        openOrderBaseActivity(1, order_data);
                    }
                }
            }
        });
        mOrderRecyclerView.setAdapter(adapter);

        //初始化筛选
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);//垂直
        // The filter adapter is built over filtrateDate, which lodeFiltrateData fills in place.
        // mAdapter stays typed as RecyclerView.Adapter and is cast to FiltrateAdapter wherever
        // selection methods are needed.
        mAdapter = new FiltrateAdapter(getContext(), filtrateDate);
        //设置布局管理器
        if (mfiltrate_view != null) {
            // The filter list is wired only if the host layout contains filtrate_view. Without it,
            // the adapter is still created but never attached.
            mfiltrate_view.setLayoutManager(linearLayoutManager);
            //设置adapter
            mfiltrate_view.setAdapter(mAdapter);
        }
    }

    //订单详情
    private void openOrderBaseActivity(int type, Order_model order_model) {
        // The details screen receives the order id, title, mobile, category and status. A missing
        // user info record yields an empty mobile string instead of null.
        Intent intent = new Intent(_mActivity, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", order_model.getId());
        intent.putExtra("title", order_model.getTitle());
        intent.putExtra("mobile", order_model.getUserExinfo() == null ? "" : order_model.getUserExinfo().getMobile());//电话号码
        intent.putExtra("orderCategory", order_model.getOrderCategory());
        intent.putExtra("status", order_model.getStatus());
        startActivity(intent);
    }

    //工单详情
    private void openBaseActivity(int type, Order_model order_model) {
        // Puts the same extras as openOrderBaseActivity, except status, and starts
        // BaseFragmentActivity instead.
        Intent intent = new Intent(_mActivity, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", order_model.getId());
        intent.putExtra("title", order_model.getTitle());
        intent.putExtra("mobile", order_model.getUserExinfo() == null ? "" : order_model.getUserExinfo().getMobile());//电话号码
        intent.putExtra("orderCategory", order_model.getOrderCategory());
        startActivity(intent);
    }

    //工单详情---从拨打电话界面接收回来
    private void openBaseActivity(int type, HashMap<String, Object> map) {
        // The map from the call flow travels as a Serializable under "selectListDic" inside a
        // nested Bundle stored as the extra "data", so the receiver has to unwrap both levels.
        Intent intent = new Intent(_mActivity, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        Bundle lbundle = new Bundle();
        lbundle.putSerializable("selectListDic", map);
        intent.putExtra("data", lbundle);
        startActivity(intent);
    }

    //工单详情
    private void openBaseActivity(int type, String orderId, String mCallNO) {
        // Carries the number under "MobileNo", the same key the message jump puts for
        // SendMsgActivity.
        Intent intent = new Intent(_mActivity, BaseFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", orderId);
        intent.putExtra("MobileNo", mCallNO);
        startActivity(intent);
    }

    //初始化点击事件
    private void initClick() {
        mNewOrder.setOnClickListener(new changeStatus());
        mNewSendorder.setOnClickListener(new changeStatus());
        mNewVisit.setOnClickListener(new changeStatus());
        mFiltrate.setOnClickListener(new changeStatus());//筛选
        //默认排序
        mNewSendorder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
        mNewSendorder.setClickable(false);

        mOrderToolBarName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Written on every view creation, so a recreated view starts again at assign-time order,
        // together with the button highlight above.
        selectDic.put("sort", "assignTime_desc");
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves search mode. It restores the title and map icon, expands the
                // toolbar, drops the keyword from selectDic and reloads the list from page 1.
                mSearchCancel.setVisibility(View.GONE);
                mOrderToolBarName.setVisibility(View.VISIBLE);
                mOrderMap.setVisibility(View.VISIBLE);
                // showViews runs while isSearch is still true, which is what restores the 12dp
                // right margin. Clearing isSearch before this call would leave the 76dp margin in
                // place.
                showViews(200);
                isSearch = false;
                selectDic.remove("keyword");
                mEditText.setText("");
                mEditText.clearFocus();
                mOrderSwipeContainer.autoRefresh();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyword is stored even when it is blank, so a blank search sends an empty
                // keyword; only non-blank text is saved to history. Returning true consumes the
                // action; other editor actions return false.
                if (i == EditorInfo.IME_ACTION_SEARCH) {//当输入法的搜索功能被搜索时 发送请求
                    String searchStr = String.valueOf(mEditText.getText());
                    selectDic.put("keyword", searchStr);
                    if (StringUtils.isNotBlank(searchStr)) {
                        GreenDaoUtils.getInstance().insertOrderSearch(searchStr);
                    }
                    mEditText.clearFocus();
                    mOrderSwipeContainer.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("WHWH", "11");
                // Gaining focus enters search mode. The title and map icon are hidden, the cancel
                // button and both overlay views are shown, the toolbar collapses over 300ms and
                // the history list is reloaded. Losing focus does not clear isSearch; only the
                // cancel button does.
                if (hasFocus) {
                    Log.d("WHWH", "22");
                    isSearch = true;
                    mSearchCancel.setVisibility(View.VISIBLE);
                    mOrderToolBarName.setVisibility(View.GONE);
                    mOrderMap.setVisibility(View.GONE);
                    hideViews(300);
                    mBackView.setVisibility(View.VISIBLE);
                    mBackView2.setVisibility(View.VISIBLE);
                    initSearchData();
                } else {
                    Log.d("WHWH", "33");
                    // Focus can be lost during teardown, after ButterKnife has already nulled the
                    // bound fields, hence the check.
                    if (mBackView != null) {
                        mBackView.setVisibility(View.GONE);
                        mBackView2.setVisibility(View.GONE);
                    }
                    KeyboardUtils.hideSoftInput(getView());
                }
            }
        });
        // Touching either overlay hides both and clears focus. Returning true keeps the touch from
        // reaching the views underneath.
        mBackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBackView.setVisibility(View.GONE);
                mBackView2.setVisibility(View.GONE);
                mEditText.clearFocus();
                return true;
            }
        });
        mBackView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBackView.setVisibility(View.GONE);
                mBackView2.setVisibility(View.GONE);
                mEditText.clearFocus();
                return true;

            }
        });


        //筛选框
        mDrawerListener = new DrawerLayout.DrawerListener() {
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
                // Each time the drawer starts settling, whether opening or closing, the adapter is
                // handed the last confirmed selectListDic and redrawn.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    ((FiltrateAdapter) mAdapter).setSelectListDic(selectListDic);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // Registered on the activity-owned drawer, so onDestroyView must remove it; otherwise the
        // drawer would keep calling into this fragment after its view is gone.
        mDrawerLayout.addDrawerListener(mDrawerListener);
        //清除
        mclearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FiltrateAdapter) mAdapter).removeAll();//清除所有选的
                // Clearing resets only the adapter's selections. selectListDic and the loaded list
                // stay unchanged until the confirm button is pressed.
                mAdapter.notifyDataSetChanged();
            }
        });
        //确定
        msureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the adapter's selections and rebuilds selectListDic from scratch, so
                // filters that were deselected drop out of the request.
                HashMap<String, List<filtrate_list_item_model.ParamsBean>> map = new HashMap();
                map.putAll(((FiltrateAdapter) mAdapter).getSelectHashMap());
                selectListDic.clear();
                //同一参数名的多个选中值以逗号拼接
                for (HashMap.Entry<String, List<filtrate_list_item_model.ParamsBean>> entry : map.entrySet()) {
                    List<filtrate_list_item_model.ParamsBean> value = entry.getValue();
                    for (int i = 0; i < value.size(); i++) {
                        filtrate_list_item_model.ParamsBean paramsBean = value.get(i);
                        // Keys come from each ParamsBean's name, not from the map key. Example:
                        // beans (status,2) and (status,5) give status="2,5", and a further bean
                        // (brand,7) adds brand="7".
                        if (selectListDic.containsKey(paramsBean.getName())) {
                            String value1 = selectListDic.get(paramsBean.getName());
                            value1 = value1 + "," + paramsBean.getValue();
                            selectListDic.put(paramsBean.getName(), value1);
                        } else {
                            selectListDic.put(paramsBean.getName(), paramsBean.getValue());
                        }
                    }
                }
                //加载
                mOrderSwipeContainer.autoRefresh();
                // autoRefresh runs the refresh listener, so the new filters apply from page 1. The
                // drawer then closes from the END side it was opened on.
                mDrawerLayout.closeDrawer(Gravity.END);

            }
        });


    }


    private void lodeFiltrateData() {
        // Fetches the filter definitions once per view creation. On code 0, filtrateDate is
        // replaced in place and the adapter redrawn; a nonzero code shows the server message; a
        // network error is ignored and the drawer keeps its previous content.
        JKX_API.getInstance().getQueryCondition(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult mData = (HttpResult) o;
                if (mData.getCode() == 0) {
                    filtrateDate.clear();
                    ArrayList<Map> result = (ArrayList) mData.getData();
                    filtrateDate.addAll(result);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(mData.getMsg());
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

    //下拉刷新
    private void initSwipe() {
        // Pull-to-refresh and autoRefresh both reset page to 1 and scroll to the top before
        // reloading. Load-more requests the current page, which loadOrderListData advanced after
        // the last full page.
        mOrderSwipeContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mOrderRecyclerView.scrollToPosition(0);
                loadOrderListData();
            }
        });

        mOrderSwipeContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadOrderListData();
            }
        });
        // Load-more stays off while the rows do not fill the screen.
        mOrderSwipeContainer.setEnableLoadMoreWhenContentNotFull(false);
        mOrderSwipeContainer.autoRefresh();
    }

    //网络请求
    private void loadOrderListData() {
        hud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("数据加载中...");
        HashMap<String, String> param = new HashMap<>();
        // requestPage records which page this response answers. page itself changes only when a
        // full page comes back.
        final int requestPage = page;
        param.put("pageNo", String.valueOf(page));
        // Merge order is pageNo, then selectDic (pageSize, sort, keyword), then selectListDic; a
        // later map overwrites any equal key from an earlier one.
        param.putAll(selectDic);
        param.putAll(selectListDic);
        // On first-page requests, the filter button turns primary-coloured with the selected icon
        // whenever any filter is confirmed, and goes back to grey otherwise.
        if (page == 1) {
            if (selectListDic.size() > 0) {
                mFiltrate.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                Drawable drawable = getResources().getDrawable(R.drawable.order_filtrate_select);
                mFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                mFiltrate.setTextColor(getResources().getColor(R.color.grey_51));
                Drawable drawable = getResources().getDrawable(R.drawable.order_filtrate);
                mFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
        JKX_API.getInstance().getOrderList(param, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult mData = (HttpResult) o;
                if (mData.getCode() == 0) {
                    // A response arriving after the fragment has detached or its view was
                    // destroyed updates nothing.
                    // onComplete still ends the refresh and dismisses the HUD.
                    if (getContext() != null && mOrderRecyclerView != null) {
                        // Only first-page responses update the total in the toolbar and clear the
                        // old rows; later pages only append.
                        if (requestPage == 1) {
                            StringBuilder title = new StringBuilder();
                            title.append("订单(");
                            // Gson turns untyped JSON numbers into Double, hence the cast before
                            // intValue. Example: a total of 35 shows as 订单(35).
                            title.append(((Double) ((Map) mData.getData()).get("total")).intValue());
                            title.append(")");
                            //设置到订单的Toolbar上
                            mOrderToolBarName.setText(title.toString());
                            ListData.clear();
                        }
                        ArrayList<Map> result_list = (ArrayList) ((Map) mData.getData()).get("rows");
                        ListData.addAll(result_list);
                        // With a page size of 20: page 1 returns 20 rows, so page becomes 2 and
                        // load-more is enabled. Page 2 then returns 7 rows, so load-more is
                        // disabled and page stays 2 until a refresh resets it.
                        if (result_list.size() == 20) {
                            page = requestPage + 1;
                            mOrderSwipeContainer.setEnableLoadMore(true);
                        } else {
                            mOrderSwipeContainer.setEnableLoadMore(false);
                        }

                        mOrderRecyclerView.getAdapter().notifyDataSetChanged();
                        if (mNullLData != null) {
                            // The empty-state text shows whenever ListData holds no rows after
                            // this response.
                            if (ListData != null && ListData.size() > 0) {
                                mNullLData.setVisibility(View.GONE);
                            } else {
                                mNullLData.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } else {
                    // A nonzero code empties the list and shows the empty-state text, whichever
                    // page was requested.
                    ToastUtils.showShort(mData.getMsg());
                    if (hud != null) {
                        hud.dismiss();
                    }

                    if (mNullLData != null) {
                        mNullLData.setVisibility(View.VISIBLE);
                    }
                    ListData.clear();
                    if (mOrderRecyclerView != null) {
                        mOrderRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Without finishing both states, the refresh header or load-more footer would keep
                // spinning after a failed request.
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                    mOrderSwipeContainer.finishLoadMore();
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {
                // Ends whichever state started the request. The null check covers responses that
                // arrive after the view has been destroyed.
                if (mOrderSwipeContainer != null) {
                    mOrderSwipeContainer.finishRefresh();
                    mOrderSwipeContainer.finishLoadMore();
                }

                if (hud != null) {
                    hud.dismiss();
                }

            }
        });
    }

    //隐藏title
    private void hideViews(int duration) {
        // Animates from the current height, so an interrupted expand turns into a collapse without
        // a jump. Each frame writes the height into the existing LayoutParams and requests a new
        // layout; the collapsed height is 40dp against 80dp in showViews.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mOrderToolBarFrameLayout.getLayoutParams().height, SizeUtils.dp2px(40));
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mOrderToolBarFrameLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                mOrderToolBarFrameLayout.requestLayout();
            }
        });
        // While searching, the right margin grows to 76dp; showViews shrinks it back to 12dp.
        if (isSearch) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
            param.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(76), SizeUtils.dp2px(5));
            mSearchBarLinearLayout.setLayoutParams(param);//将设置的新布局参数应用到搜索栏中
        }
        valueAnimator.start();
    }

    //显示title
    private void showViews(int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mOrderToolBarFrameLayout.getLayoutParams().height, SizeUtils.dp2px(80));
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mOrderToolBarFrameLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                mOrderToolBarFrameLayout.requestLayout();
            }
        });
        if (isSearch) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mSearchBarLinearLayout.getLayoutParams();
            param.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));
            mSearchBarLinearLayout.setLayoutParams(param);//将设置的新布局参数应用到搜索栏中
        }
        valueAnimator.start();
    }


    //排序与筛选按钮点击
    private class changeStatus implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A sort button first resets all three sort buttons to grey and clickable. The filter
            // button skips this, so the current sort highlight stays.
            if (v.getId() != R.id.filtrate) {
                mNewOrder.setTextColor(getResources().getColor(R.color.grey_51));
                mNewVisit.setTextColor(getResources().getColor(R.color.grey_51));
                mNewSendorder.setTextColor(getResources().getColor(R.color.grey_51));
                mNewOrder.setClickable(true);
                mNewVisit.setClickable(true);
                mNewSendorder.setClickable(true);
            }
            // Each sort button sets one server sort key, highlights itself and becomes unclickable
            // so the active sort cannot be tapped again, then reloads from page 1.
            if (v.getId() == R.id.new_sendorder) {//新订单
                mNewSendorder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                mNewSendorder.setClickable(false);
                selectDic.put("sort", "assignTime_desc");
                mOrderSwipeContainer.autoRefresh();
            } else if (v.getId() == R.id.new_visit) {//待上门
                mNewVisit.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                mNewVisit.setClickable(false);
                selectDic.put("sort", "orderOnsiteRepair.doorStartDate_asc");
                mOrderSwipeContainer.autoRefresh();
            } else if (v.getId() == R.id.new_order) {//待结单
                mNewOrder.setTextColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary));
                mNewOrder.setClickable(false);
                selectDic.put("sort", "createTime_desc");
                mOrderSwipeContainer.autoRefresh();
            } else if (v.getId() == R.id.filtrate) {//筛选
                // Redraws the filter list before opening the drawer from the END edge.
                mAdapter.notifyDataSetChanged();
                mDrawerLayout.openDrawer(Gravity.END);
            }
        }
    }

    //滚动时隐藏/显示标题栏
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
        /**
         * The threshold is compared with summed dy values, which are in pixels.
         */
        private static final int HIDE_THRESHOLD = 300;
        private int scrolledDistance = 0;
        private boolean controlsVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The threshold is tested before the current dy is added, so the switch fires on the
            // call after the total passes 300. Example: while visible, dy values 120, 120 and 80
            // bring the total to 320, and the next onScrolled hides the toolbar and resets the
            // total to 0. Nothing switches while searching.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible && !isSearch) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible && !isSearch) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }

            // Only scrolling that would change the state is counted: down while visible, up while
            // hidden. Scrolling the other way never reduces the total.
            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }

        public abstract void onHide();

        public abstract void onShow();
    }

    //*****************************************Fragment的生命周期方法***************************************

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        // onAttachToContext casts to HomeActivity, so hosting this fragment in any other activity
        // throws ClassCastException.
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above, the Context overload has already assigned activity; this check
        // limits the Activity overload to older versions.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context activity) {
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every ButterKnife field, which is why the asynchronous callbacks check
        // views for null.
        unbinder.unbind();
        mDrawerLayout.removeDrawerListener(mDrawerListener);
        // Pairs with the register call in onCreateView. EventBus throws if the same subscriber
        // registers twice, so skipping this would break the next onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
