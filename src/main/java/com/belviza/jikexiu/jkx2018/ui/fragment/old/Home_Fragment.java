/*
 * Builds the home screen as one RecyclerView laid out by vlayout, where SubAdapter sections read
 * lists owned by the fragment and redraw when the whole DelegateAdapter is notified.
 * Pull-to-refresh, started once automatically, runs a fixed chain of network calls: notices, then
 * order counts, then service indicators, then rankings. Each step starts the next whether it
 * succeeds or fails, and only the ranking step redraws and may trigger the version check. Each
 * refresh also fetches the grab-order count and shows a draggable floating badge whose snapped
 * position is saved between runs. Map points are fetched and stored when
 * SpUtils.getMapPaintSaveTime allows it.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.extend.PerformanceMonitor;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.TextBannerView.ITextBannerItemClickListener;
import com.belviza.jikexiu.jkx2018.tools.TextBannerView.TextBannerView;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeneralizePeopleActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.CheckVersionModel;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderNumBean;
import com.belviza.jikexiu.jkx2018.ui.model.MapPointBean;
import com.belviza.jikexiu.jkx2018.ui.view.water.LoadWaterView;
import com.belviza.jikexiu.jkx2018.utils.AppUpdateUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面页面
 */
public class Home_Fragment extends BaseMainFragment {
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. All nine values
     * (10, 20, 1, 2, 4, 6, 30, 3, 5) differ, so each maps to one layout. Because the
     * DelegateAdapter shares item types, two sections returning the same id, such as both headers
     * returning HEADER_TWO, can reuse each other's holders.
     */
    public static final int HOME_SECTION_HEADER_ONE = 0x00A;
    public static final int HOME_SECTION_HEADER_TWO = 0x014;
    public static final int HOME_SECTION_OrderStatus = 0x001;
    public static final int HOME_SECTION_indicator = 0x002;
    public static final int HOME_SECTION_ranking = 0x004;
    public static final int HOME_SECTION_service = 0x006;
    public static final int HOME_SECTION_HEADER_Three = 0x01E;
    /**
     * Static, so it is shared by every instance for the life of the process. The ranking step
     * calls checkServerVersion while it is true, and it turns false only after a version reply
     * with code "0". From then on, later refreshes and new fragments skip the check.
     */
    private static Boolean isFirst = true;
    /**
     * The ButterKnife-bound views below stay null until bind in onCreateView and are set back to
     * null by unbind in onDestroyView. This is why the network callbacks test mSwipeContainer and
     * mHomeRecyclerView for null before using them.
     */
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.Home_recycler_view)
    RecyclerView mHomeRecyclerView;
    @BindView(R.id.WaterView_home)
    ImageView mWaterViewHome;
    @BindView(R.id.Home_toolBar_Icon)
    ImageView mHomeToolBarIcon;
    @BindView(R.id.Home_toolBar_Name)
    TextView mHomeToolBarName;
    @BindView(R.id.tvStatusBar)
    TextView tvStatusBar;
    public static final int HOME_SECTION_indicator2 = 0x003;
    public static final int HOME_SECTION_ranking2 = 0x005;
    private Unbinder unbinder;
    /**
     * Time of the last accepted list click, shared by all sections. A click is acted on only when
     * more than MIN_CLICK_DELAY_TIME ms have passed since it. For example, taps at t, t+800 and
     * t+1200 open twice: the second is ignored and leaves lastClickTime at t.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Full notice list from the last successful notice reply, replaced by reference on each reply.
     * A banner tap at position p reads entry p here, which lines up because titles are built from
     * the first entries in the same order.
     */
    private ArrayList<Object> NotifyData = new ArrayList<>();
    /**
     * Banner titles. Section 0's SubAdapter holds this exact list, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<String> NotifyTitleArr = new ArrayList<>();
    /**
     * These lists are also held by reference by their SubAdapters: order counts by section 1,
     * performance by section 4, appraise by section 3 and rank rows by the four section 6
     * adapters. Each load therefore clears and refills them instead of assigning a new list.
     */
    private ArrayList<Map> OrderNum = new ArrayList<>();
    private ArrayList<Map> performanceMap = new ArrayList<>();
    private ArrayList<Map> appraiseRate = new ArrayList<>();
    /**
     * Each element is itself a list for one ranking row. The section 6 adapter with index x reads
     * element x and its first four entries.
     */
    private ArrayList<ArrayList> RankList = new ArrayList<>();
    private KProgressHUD hud;
    /**
     * Set when section 0 binds, so it stays null until the banner has been shown. The lifecycle
     * methods start or stop its animation only when it is non-null.
     */
    private TextBannerView bannerView;
    /**
     * Captured in onAttach and used as the Context for intents, Glide and SpUtils. Callbacks check
     * it for null before touching the float view.
     */
    protected Activity mActivity;

    /**
     * 关联Activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so mActivity is already set when the view is built.
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Creates the fragment with an empty argument Bundle; nothing here reads arguments back.
     */
    public static Home_Fragment newInstance() {
        Bundle args = new Bundle();
        Home_Fragment fragment = new Home_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);
        rootView.setBackgroundColor(Color.parseColor("#F0FFF0"));
        // Binding must happen before any annotated view is touched below; the returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // On API 23 and later, the status-bar placeholder view is made visible and
        // StringUtils.getStateBar2 is applied to the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.setVisibility(View.VISIBLE);
            StringUtils.getStateBar2(mActivity);
        }

        //用户的头像地址
        if (StringUtils.isNotBlank((String) SharedPreferencesHelper.get("UserPic", null))) {
            // Runs only when a non-blank avatar URL is saved under UserPic. The same drawable
            // covers both loading and failure. override(150, 150) makes Glide decode at that pixel
            // size rather than the image's own size.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_mine_new_default)
                    .error(R.drawable.icon_mine_new_default)
                    .override(150, 150);
            // Glide is started only while the fragment is attached; otherwise the icon keeps the
            // drawable from its layout.
            if (mActivity != null)
                Glide.with(mActivity)
                        .applyDefaultRequestOptions(options)
                        .load((String) SharedPreferencesHelper.get("UserPic", null))
                        .into(mHomeToolBarIcon);
        }
        //用户的名称
        mHomeToolBarName.setText((String) SharedPreferencesHelper.get("UserName", null));
        mHomeToolBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a plain String event on the default EventBus, so this exact text is what a
                // String subscriber elsewhere must match.
                EventBus.getDefault().post("jumpToMine");
            }
        });

        // requireNonNull throws at once if the fragment has no Context, rather than failing later
        // inside the layout manager.
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(Objects.requireNonNull(getContext()));
        // Debug timing only: vlayout calls recordStart and recordEnd around laying out a view, and
        // the difference in milliseconds is logged with the view's class name. start and end are
        // single fields, so the pairing only holds when calls are not nested.
        virtualLayoutManager.setPerformanceMonitor(new PerformanceMonitor() {
            long start;
            long end;

            @Override
            public void recordStart(String type, View view) {
                start = System.currentTimeMillis();
            }

            @Override
            public void recordEnd(String type, View view) {
                end = System.currentTimeMillis();
                Log.d("VLayoutActivity", view.getClass().getName() + " " + (end - start));
            }
        });

        mHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // VirtualLayoutManager places each sub-adapter's items with that adapter's LayoutHelper,
        // which is how one RecyclerView mixes single rows, grids and columns.
        mHomeRecyclerView.setLayoutManager(virtualLayoutManager);
        // A dedicated pool for this RecyclerView. setMaxRecycledViews caps how many detached
        // holders of view type 0 it keeps, here 20.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mHomeRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        // The second argument tells DelegateAdapter that item types are shared among sub-adapters.
        // getItemViewType's constants become the RecyclerView's view types directly, and a holder
        // made for one section can be rebound in another section that returns the same type.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mHomeRecyclerView.setAdapter(delegateAdapter);

        //设置每一section的参数 LayoutHelper
        List<DelegateAdapter.Adapter> subAdapters = new LinkedList<>();

        //通知消息
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(Color.rgb(255, 255, 255));
        // Section 0: one item of height 120 showing the notice banner fed from NotifyTitleArr. The
        // order in which sub-adapters are added to subAdapters is their top-to-bottom order on
        // screen.
        SubAdapter Header = new SubAdapter(getContext(), NotifyTitleArr, singleLayoutHelper, 1, 0, 120);
        subAdapters.add(Header);

        //当前订单状态 五个
        RangeGridLayoutHelper rangeGridLayoutHelper = new RangeGridLayoutHelper(5);
        rangeGridLayoutHelper.setBgColor(Color.parseColor("#f4f4f4"));
        rangeGridLayoutHelper.setPadding(0, 32, 0, 0);
        rangeGridLayoutHelper.setGap(5);
        // Section 1: five order-status cells in a five-span grid, so they fill exactly one row of
        // height 220. The count stays 5 even when OrderNum holds fewer entries, which the bind
        // code handles.
        SubAdapter Section0_Header = new SubAdapter(getContext(), OrderNum, rangeGridLayoutHelper, 5, 1, 220);
        subAdapters.add(Section0_Header);

        //本月服务指标 单例 标题
        ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
        columnLayoutHelper.setBgColor(Color.parseColor("#f4f4f4"));
        columnLayoutHelper.setPadding(0, 32, 0, 0);
        // Section 2: a single header item with no data list; it shows the current month and the
        // service-indicator title.
        SubAdapter Section1_Header = new SubAdapter(getContext(), columnLayoutHelper, 1, 2, 100);
        subAdapters.add(Section1_Header);

        //本月服务指标 内容
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setBgColor(Color.parseColor("#f4f4f4"));
        gridLayoutHelper.setPadding(0, 5, 0, 0);
        gridLayoutHelper.setGap(5);
        // Section 3: three appraise cells, one row of the three-span grid, each 170 high, fed by
        // appraiseRate.
        SubAdapter Section1_appraiseRate = new SubAdapter(getContext(), appraiseRate, gridLayoutHelper, 3, 3, 170);
        subAdapters.add(Section1_appraiseRate);

        //本月服务指标 内容
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(5);
        linearLayoutHelper.setPadding(0, 5, 0, 0);
        linearLayoutHelper.setBgColor(Color.parseColor("#f4f4f4"));
        // Section 4: three rows of height 120 stacked vertically with a 5-pixel divider, fed by
        // performanceMap.
        SubAdapter Section1_performanceRate = new SubAdapter(getContext(), performanceMap, linearLayoutHelper, 3, 4, 120);
        subAdapters.add(Section1_performanceRate);

        //排行榜 单例 标题
        ColumnLayoutHelper columnLayout_ranking = new ColumnLayoutHelper();
        columnLayout_ranking.setBgColor(Color.parseColor("#f4f4f4"));
        columnLayout_ranking.setPadding(0, 32, 0, 0);
        // Section 5: the ranking header. It uses the same view type and layout as section 2 but
        // binds a different icon and title.
        SubAdapter Section2_Header = new SubAdapter(getContext(), columnLayout_ranking, 1, 5, 100);
        subAdapters.add(Section2_Header);

        //排行榜 内容 4
        for (int x = 0; x < 4; x++) {
            ColumnLayoutHelper columnLayoutHelper_row = new ColumnLayoutHelper();
            columnLayoutHelper_row.setPadding(0, 5, 0, 0);
            columnLayoutHelper_row.setBgColor(Color.parseColor("#f4f4f4"));
            // The first item gets a column weight of 30, and the NaN entry leaves the remaining
            // items to share the width that is left.
            columnLayoutHelper_row.setWeights(new float[]{30, Float.NaN});
            // Four ranking rows, each its own adapter with four items and index x from 0 to 3. All
            // four share the same RankList reference, and the index selects which inner list a row
            // reads.
            SubAdapter RankAdapter = new SubAdapter(getContext(), RankList, columnLayoutHelper_row, 4, 6, 180, x);//底下数字为row位置
            subAdapters.add(RankAdapter);
        }

        //快捷服务模块
        GridLayoutHelper gridLayoutHelper_service = new GridLayoutHelper(4);
        gridLayoutHelper_service.setBgColor(Color.parseColor("#f4f4f4"));
        gridLayoutHelper_service.setPadding(0, 32, 0, 32);
        SpUtils.getCostFlagBoolbean(mActivity);
        // Section 7: eight shortcut cells in a four-span grid, i.e. two rows of four. Icons and
        // labels come from resource arrays chosen by SpUtils.getCostFlagBoolbean at bind time, so
        // those arrays need at least eight entries.
        SubAdapter myAdapter = new SubAdapter(getContext(), gridLayoutHelper_service, 8, 7, 220);
        subAdapters.add(myAdapter);
        // Registers eleven sub-adapters: sections 0 to 5, then the four section 6 rows, then
        // section 7.
        delegateAdapter.setAdapters(subAdapters);
        //刷新控件相关
        mSwipeContainer.setOnRefreshListener(new OnRefreshListener() {
            //加载数据模块
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A new progress HUD is created on every refresh and dismissed by the ranking
                // step, the last link of the chain. Only loadNotificationInfo is called here
                // because each step starts the next one itself.
                hud = KProgressHUD.create(getContext())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("数据加载中...");
                if (!hud.isShowing()) {
                    hud.show();
                }
                //加载每个section的数据
                loadNotificationInfo();
                //初始化抢单数量
                initFloatView(rootView);

            }
        });

        // Load-more is off, so only pull-down refresh drives data loading.
        mSwipeContainer.setEnableLoadMore(false);
        // autoRefresh fires the refresh listener programmatically, which is how the first data
        // load starts when the view is created.
        mSwipeContainer.autoRefresh();
        LoadWaterView.loadWaterViewS(getContext(), mWaterViewHome);

        //加载地图标签数据
        loadMapPaints();

        return rootView;
    }

    /**
     * Floating badge state. floatX and floatY are its current left and top margins, winWidth and
     * winHeight the screen size read in setFloatView, and startX and startY the raw touch point of
     * the previous drag event.
     */
    private int floatX = 0;
    private int floatY = 0;
    private int winWidth;
    private int winHeight;
    private int startX;
    private int startY;

    /**
     * 初始化抢单数量
     *
     * @param roorView
     */
    private void initFloatView(View roorView) {

        // Fetches the grab-order count. Only a reply with code "0" and non-null data updates the
        // badge; on error nothing changes, so a badge shown earlier stays as it was.
        JKX_API.getInstance().getGrabOrderNum(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The reply code is compared as the String "0" here, unlike the list steps, which
                // compare an int code of 0.
                GrabOrderNumBean bean = (GrabOrderNumBean) o;
                if (bean.code.equals("0")) {
                    if (bean.data != null) {
                        // Splits the URL on the literal "/si/app/" and passes on the part after
                        // the first occurrence, so the URL is expected to contain that marker.
                        String[] split = bean.data.url.split("/si/app/");
                        if (mActivity != null) {
                            setFloatView(split[1], bean.data.num, roorView);
                        }
                    }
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
     * 抢单对象
     *
     * @param num      抢单数量
     * @param roorView rootView
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setFloatView(String url, int num, View roorView) {
        // Looked up in the root view on each call, so repeated refreshes reuse the same TextView
        // and only replace its text, listeners and position.
        final TextView grabOrderView = roorView.findViewById(R.id.tv_grab_order);
        grabOrderView.setText(num + "");
        grabOrderView.setVisibility(View.VISIBLE);
        // Click route to the order map with the MAP_TAB extra 0x002. The touch listener below
        // returns true for every event, so on-screen taps reach the map through its ACTION_UP
        // branch instead.
        grabOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(mActivity, OrderMapActivity.class);
                intent.putExtra("MAP_TAB", 0x002);
                startActivity(intent);
            }
        });
        // The badge is positioned by left and top margins inside a RelativeLayout, so moving it
        // means rewriting these margins and reapplying the params.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) grabOrderView.getLayoutParams();
        winWidth = ScreenUtils.getScreenWidth();
        winHeight = ScreenUtils.getScreenHeight();
        // Largest allowed top margin: 3.7/5 of the screen height minus the badge height. For
        // example, 1920 px high with a 120 px badge gives 1420.8 - 120, which becomes 1300 after
        // the int cast. The height is read once here, before any drag.
        final int maxHeight = (int) (winHeight * 3.7 / 5.0 - grabOrderView.getHeight());
        //获取上次保存的坐标
        if (mActivity != null)
            floatX = SpUtils.getInt(mActivity, "lastX", winWidth - grabOrderView.getWidth());
        if (mActivity != null)
            floatY = SpUtils.getInt(mActivity, "lastY", winHeight * 3 / 5);
        //初始化按钮位置
        lp.setMargins(floatX, floatY, 0, 0);
        // Places the badge at the restored margins. With nothing saved, lastX defaults to the
        // right edge (screen width minus badge width) and lastY to 3/5 of the screen height, e.g.
        // 960 and 1152 on a 1080 by 1920 screen with a 120 px badge.
        grabOrderView.setLayoutParams(lp);
        //给按钮注册触屏事件监听器
        grabOrderView.setOnTouchListener(new View.OnTouchListener() {
            // Handles drag and tap in one listener. ACTION_DOWN records the touch point twice:
            // startX and startY follow each MOVE event, while startTX and startTY stay fixed so
            // ACTION_UP can measure total travel.
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        startTX = (int) event.getRawX();
                        startTY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        // Moves the badge by the distance since the previous event, not since the
                        // press, and then re-bases startX and startY below. For example, going
                        // from raw x 500 to 530 adds 30 to floatX.
                        int movedX = nowX - startX;
                        int movedY = nowY - startY;
                        floatX = floatX + movedX;
                        floatY = floatY + movedY;
                        // Clamps to the allowed area: left and top at least 0, the right edge kept
                        // on screen, and the top margin no larger than maxHeight.
                        if (floatX < 0)
                            floatX = 0;
                        if (floatY < 0)
                            floatY = 0;
                        if (floatX > winWidth - grabOrderView.getWidth())
                            floatX = winWidth - grabOrderView.getWidth();
                        if (floatY > maxHeight)
                            floatY = maxHeight;
                        lp.setMargins(floatX, floatY, 0, 0);
                        grabOrderView.setLayoutParams(lp);
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();
                        int startEndX = endX - startTX;
                        int startEndY = endY - startTY;
                        // Total movement of at most 5 px on both axes since the press counts as a
                        // tap. It opens the order map and breaks out before snapping or saving, so
                        // the stored position is unchanged.
                        if (Math.abs(startEndX) <= 5 && Math.abs(startEndY) <= 5) {

                            final Intent intent = new Intent(mActivity, OrderMapActivity.class);
                            intent.putExtra("MAP_TAB", 0x002);
                            startActivity(intent);
                            break;
                        }
                        // A real drag snaps horizontally to the nearer edge. On a 1080 px screen,
                        // floatX 400 is at most 540 and goes to 0, while floatX 700 goes to 1080
                        // minus the badge width. The vertical margin stays as dragged.
                        if (floatX <= winWidth / 2) {
                            //靠左边隐藏
                            floatX = 0;
                        } else if (floatX > winWidth / 2) {
                            //靠右边隐藏
                            floatX = winWidth - grabOrderView.getWidth();
                        }
                        lp.setMargins(floatX, floatY, 0, 0);
                        grabOrderView.setLayoutParams(lp);
                        //保存坐标
                        SpUtils.setInt(mActivity, "lastX", floatX);
                        SpUtils.setInt(mActivity, "lastY", floatY);
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, so the view's own click handling never runs
                // from touch and ACTION_UP is the only on-screen tap route.
                return true;
            }
        });
    }

    /**
     * Raw touch point at ACTION_DOWN, kept unchanged through the drag so ACTION_UP can tell a tap
     * from a move.
     */
    private int startTX, startTY;


    //第一步，加载第一个section的数据，通知消息，并开启第二步
    private void loadNotificationInfo() {
        // Step one of the refresh chain. Every outcome (success, non-zero code or error) starts
        // LoadOrderNumData, so a failing notice call never blocks the later sections. Nothing is
        // redrawn here.
        JKX_API.getInstance().getNotifyList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult<ArrayList> getNotifyList = (HttpResult<ArrayList>) o;
                if (getNotifyList.getCode() == 0) {
                    // The next step starts before the titles are rebuilt. The new titles appear on
                    // screen only at the redraw in the ranking step.
                    LoadOrderNumData();
                    NotifyData = getNotifyList.getData();
                    NotifyTitleArr.clear();
                    // At most the first three notices become banner titles; later entries are
                    // skipped but remain in NotifyData. An empty list leaves the banner with no
                    // titles.
                    for (int i = 0; i < NotifyData.size(); i++) {
                        if (i >= 3)
                            continue;
                        Map everyData = (Map) NotifyData.get(i);
                        String time = (String) everyData.get("time");
                        // Keeps the five characters at indexes 5 to 9 and puts them in brackets
                        // before the title, so time must be at least 10 characters long. For
                        // example, "abcde12345xyz" gives "[12345]" followed by the title.
                        time = time.substring(5, 10);
                        time = "[" + time + "]" + (String) everyData.get("title");
                        NotifyTitleArr.add(time);
                    }
                } else {
                    LoadOrderNumData();
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadOrderNumData();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    //第二步，加载第二个section的数据，订单数量信息，并开启第三步
    private void LoadOrderNumData() {
        // Step two: replaces OrderNum with the reply's dataNum list only when that key is present,
        // so a reply without it keeps the previous counts. Every outcome moves on to
        // LoadServiceIndex.
        JKX_API.getInstance().getOrderNum(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult<Map> getOrderNum = (HttpResult<Map>) o;
                if (getOrderNum.getCode() == 0) {
                    LoadServiceIndex();
                    if (getOrderNum.getData() != null) {
                        Map everyData = getOrderNum.getData();
                        if (everyData.get("dataNum") != null) {
                            OrderNum.clear();
                            // The dataNum value is expected to be a collection of maps, one per
                            // order-status cell in display order.
                            OrderNum.addAll((Collection<? extends Map>) everyData.get("dataNum"));
                        }
                    }
                } else {
                    LoadServiceIndex();
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadServiceIndex();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //第三步，加载第三个第四个section的数据，服务指标信息，并开启第四步
    private void LoadServiceIndex() {
        // Step three fills both indicator lists from one reply: performanceRateList for section 4
        // and appraiseRateList for section 3. Each list is cleared before refilling, so a missing
        // key leaves that section with no rows rather than old ones. Every outcome continues to
        // LoadRankList.
        JKX_API.getInstance().getServiceIndex(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult<Map> serviceIndexResult = (HttpResult<Map>) o;
                if (serviceIndexResult.getCode() == 0) {
                    LoadRankList();
                    // Skipped when the fragment is detached; the chain still continues, because
                    // LoadRankList was already called above.
                    if (getContext() != null) {
                        if (serviceIndexResult.getData() != null) {
                            Map everyData = serviceIndexResult.getData();

                            performanceMap.clear();
                            if (everyData.get("performanceRateList") != null)
                                performanceMap.addAll((Collection<? extends Map>) everyData.get("performanceRateList"));

                            appraiseRate.clear();
                            if (everyData.get("appraiseRateList") != null)
                                appraiseRate.addAll((Collection<? extends Map>) everyData.get("appraiseRateList"));
                            // Ends the pull animation as soon as indicators arrive; the ranking
                            // step also calls finishRefresh, which covers replies that never reach
                            // this line.
                            if (mSwipeContainer != null)
                                mSwipeContainer.finishRefresh();
                        }
                    }
                } else {
                    LoadRankList();
                }
            }

            @Override
            public void onError(Throwable e) {

                LoadRankList();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 第四步，加载第五个section的数据，排行榜信息
    private void LoadRankList() {
        // Last step: dismisses the HUD, stores rank rows, redraws every section, ends the refresh
        // and, while isFirst is set, requests the server version. On error it only dismisses the
        // HUD and ends the refresh: no redraw is requested and no version check runs.
        JKX_API.getInstance().getRankList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // Any exception from dismiss is swallowed so the rest of the reply is still
                // handled.
                if (hud != null) {
                    try {
                        hud.dismiss();
                    } catch (Exception ex) {
                    }
                }
                HttpResult<ArrayList> rankListResult = (HttpResult<ArrayList>) o;
                // A null reply skips both the redraw and finishRefresh, but the version check
                // below still runs.
                if (rankListResult != null) {
                    if (rankListResult.getCode() == 0) {
                        if (getContext() != null) {
                            RankList.clear();
                            if (rankListResult.getData() != null) {
                                RankList.addAll(rankListResult.getData());
                            }
                            // These are the only redraws in the chain. notifyDataSetChanged on the
                            // DelegateAdapter rebinds every section with what the four steps
                            // stored.
                            if (mHomeRecyclerView != null)
                                mHomeRecyclerView.getAdapter().notifyDataSetChanged();
                            if (mSwipeContainer != null)
                                mSwipeContainer.finishRefresh();

                        }
                    } else {
                        // A non-zero code keeps the previous RankList contents but still redraws,
                        // so the data stored by the first three steps appears anyway.
                        if (mHomeRecyclerView != null)
                            mHomeRecyclerView.getAdapter().notifyDataSetChanged();
                        if (mSwipeContainer != null)
                            mSwipeContainer.finishRefresh();
                    }
                }
                if (isFirst) {
                    checkServerVersion();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null)
                    hud.dismiss();
                if (mSwipeContainer != null)
                    mSwipeContainer.finishRefresh();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    //启动和停止timer
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a FragmentTransaction hides or shows this fragment. Hiding stops the
        // banner's rotation and showing restarts it, matching onStop and onResume.
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (bannerView != null) {
                bannerView.stopViewAnimator();
            }
        } else {
            if (bannerView != null) {
                bannerView.startViewAnimator();
            }
        }
    }

    /**
     * 检测服务器版本号
     */
    private void checkServerVersion() {

        // Requests version info. On code "0" it hands the download URL, version id and description
        // to AppUpdateUtils, together with whether the update is forced.
        JKX_API.getInstance().getVersion(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                CheckVersionModel versionModel = (CheckVersionModel) o;
                if (versionModel.getCode().equals("0")) {
                    String url = versionModel.getData().getUrl();
                    String version = versionModel.getData().getVid();
                    String description = versionModel.getData().getIntro();
                    Boolean force;
                    // Type "0" gives an optional update; any other value, including an unexpected
                    // one, forces it.
                    if (versionModel.getData().getType().equals("0")) {
                        force = false;
                    } else {
                        force = true;
                    }
                    if (getActivity() != null)
                        AppUpdateUtils.newInstance().updateApp(getActivity(), version, force, description, url);
                    // Cleared only after a "0" reply, even when no activity was available to show
                    // the update. An error or other code leaves it set, so the next refresh checks
                    // again.
                    isFirst = false;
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
     * 加载地图标签数据
     */
    private void loadMapPaints() {
        // Runs only when SpUtils.getMapPaintSaveTime returns true. A reply stores all points
        // through GreenDaoUtils and only then records the current time. An exception in the cast
        // or insert is printed and leaves the saved time unchanged.
        if (SpUtils.getMapPaintSaveTime(mActivity)) {
            JKX_API.getInstance().getPoints(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    try {
                        MapPointBean bean = (MapPointBean) o;
                        GreenDaoUtils.getInstance().inserMapPaintAll(bean.getData());
                        SpUtils.putMapPaintSaveTime(mActivity, System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e("");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    @Override
    public void onResume() {
        // Restarts banner rotation when the fragment resumes. If section 0 has not bound yet,
        // bannerView is null and nothing happens.
        super.onResume();
        try {
            if (bannerView != null) {
                bannerView.startViewAnimator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        // Stops banner rotation when the fragment stops, pairing with onResume.
        super.onStop();
        try {
            if (bannerView != null) {
                bannerView.stopViewAnimator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One adapter per section. mSection picks the view type, the layout to inflate, the bind logic
     * and the click action. data, when given, is a fragment-owned list read at bind time. The item
     * count is fixed at construction and does not follow the data size, so the data-driven bind
     * branches compare against list sizes before indexing.
     */
    class SubAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
        private Context mContext;

        private LayoutHelper mLayoutHelper;

        /**
         * Template params for every item: MATCH_PARENT width and the section's fixed height. A
         * copy is set on each bound view.
         */
        private VirtualLayoutManager.LayoutParams mLayoutParams;

        private int mCount = 0;//item 的个数
        private int mSection = 0;//哪一个 section
        private Object data;//items
        /**
         * Row index for section 6 adapters, selecting which inner list of RankList they show; it
         * stays 0 for the others.
         */
        private int mIndex = 0;

        /**
         * Constructor for sections without data (the headers and the shortcut grid). data stays
         * null, so their bind code must not read it.
         */
        SubAdapter(Context context, LayoutHelper layoutHelper, int count, int Section,
                   @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mSection = Section;
            this.mLayoutParams = layoutParams;
        }

        /**
         * Shorthand that wraps the height in layout params with MATCH_PARENT width.
         */
        SubAdapter(Context context, LayoutHelper layoutHelper, int count, int Section, int vlayout_height) {
            this(context, layoutHelper, count, Section, new VirtualLayoutManager.LayoutParams(
                    VirtualLayoutManager.LayoutParams.MATCH_PARENT, vlayout_height));
        }

        /**
         * Keeps the list reference passed in, so later changes to that list show on the next bind.
         * The width is MATCH_PARENT, and vlayout_height is the fixed item height.
         */
        SubAdapter(Context context, Object data, LayoutHelper layoutHelper, int count, int Section, int vlayout_height) {
            this.mContext = context;
            this.data = data;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mSection = Section;
            this.mLayoutParams = new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, vlayout_height);
        }

        /**
         * Same as the data constructor, plus the ranking row index that section 6 uses.
         */
        SubAdapter(Context context, Object data, LayoutHelper layoutHelper, int count, int Section, int vlayout_height, int index) {
            this.mContext = context;
            this.data = data;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mSection = Section;
            this.mIndex = index;
            this.mLayoutParams = new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, vlayout_height);
        }

        /**
         * vlayout asks each sub-adapter for its LayoutHelper; returning the one given at
         * construction ties this section to its grid, column or single layout.
         */
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        /**
         * Maps the section to a view type. In section 6, position 0 of each four-item row gets
         * HOME_SECTION_ranking and the other three get HOME_SECTION_ranking2. Section 7 and any
         * unlisted section fall through to HOME_SECTION_service.
         */
        @Override
        public int getItemViewType(int position) {
            if (mSection == 0) {
                return HOME_SECTION_HEADER_ONE;
            } else if (mSection == 1) {
                return HOME_SECTION_OrderStatus;
            } else if (mSection == 2) {
                return HOME_SECTION_HEADER_TWO;
            } else if (mSection == 3) {
                return HOME_SECTION_indicator;
            } else if (mSection == 4) {
                return HOME_SECTION_indicator2;
            } else if (mSection == 5) {
                return HOME_SECTION_HEADER_TWO;
            } else if (mSection == 6 && position % 4 == 0) {
                return HOME_SECTION_ranking;
            } else if (mSection == 6) {
                return HOME_SECTION_ranking2;
            } else
                return HOME_SECTION_service;
        }

        @NonNull
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the layout for the view type with attachToRoot false. Any type not matched
            // by an earlier branch gets the service cell layout.
            if (viewType == HOME_SECTION_HEADER_ONE) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_header_one, parent, false));
            } else if (viewType == HOME_SECTION_HEADER_TWO) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_header_two, parent, false));
            } else if (viewType == HOME_SECTION_HEADER_Three) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_header_three, parent, false));
            } else if (viewType == HOME_SECTION_OrderStatus) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_item_orderstatus, parent, false));
            } else if (viewType == HOME_SECTION_indicator) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_item_indicator, parent, false));
            } else if (viewType == HOME_SECTION_indicator2) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_item_indicator2, parent, false));
            } else if (viewType == HOME_SECTION_ranking) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_item_ranking, parent, false));
            } else if (viewType == HOME_SECTION_ranking2) {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_item_ranking2, parent, false));
            } else {
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recycle_item_service, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MainViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Each view gets its own copy of the section's params, so layout changes to one item
            // do not reach others built from the same template.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
            // Click listeners are attached on every bind and capture this bind's position; cell
            // content is filled in onBindViewHolderWithOffset. Sections 0, 2 and 5 get no listener
            // here; section 0's banner sets its own tap handler in the content bind.
            if (mSection == 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same debounce as every list action: the shared lastClickTime must be
                        // more than 1000 ms old.
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long timeD = currentClickTime - lastClickTime;
                        if (timeD > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            // Turns the cell's params list into a filter map from each entry's
                            // name to its values and opens the order detail screen with it. A
                            // later entry with the same name overwrites an earlier one.
                            if (OrderNum.size() > position) {
                                HashMap<String, String> selectListDic = new HashMap<>();
                                Map everyData = OrderNum.get(position);
                                ArrayList<Map> params = (ArrayList<Map>) everyData.get("params");
                                for (int x = 0; x < params.size(); x++) {
                                    HashMap<String, String> itemParams = new HashMap<>();
                                    itemParams.putAll(params.get(x));
                                    selectListDic.put(itemParams.get("name"), itemParams.get("values"));
                                }
                                openBaseActivityO(selectListDic);
                            }
                        }
                    }
                });
            }
            if (mSection == 3) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long timeD = currentClickTime - lastClickTime;
                        if (timeD > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            // All three section 3 cells open the same appraise list page in the
                            // web view, whichever cell is tapped.
                            String title = "评价";
                            String joinString = AppManager.getInstance().getHost() + "queryAppraiseList";
                            openJsWebActivity(title, joinString);
                        }
                    }

                });

            }
            if (mSection == 4) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long timeD = currentClickTime - lastClickTime;
                        if (timeD > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            // Only the first two performance rows have actions: row 0 opens this
                            // month's orders and row 1 opens the reward and penalty record page.
                            // Row 2 does nothing.
                            if (position == 0) {
                                HashMap<String, String> selectListDic = new HashMap<>();
                                String firstDay;
                                String lastDay;
                                // firstDay is the first day of the current month; in the
                                // "yyyy-MM-01" pattern, 01 is literal text.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01");
                                String time = sdf.format(new Date(System.currentTimeMillis()));
                                firstDay = time;
                                Calendar calendar = Calendar.getInstance();
                                // Calendar.MONTH counts from 0, so adding 2 gives next month's
                                // number; e.g. index 4 gives "6". Parsing the first of that month
                                // and subtracting 1 ms yields the last day of the current month.
                                // For index 11 the string holds month 13, which default lenient
                                // parsing rolls into January of the next year, still giving the
                                // last day of the twelfth month. If parsing fails, lastDay keeps
                                // the unparsed string.
                                String month = "" + ((calendar.get(Calendar.MONTH)) + 2);
                                lastDay = calendar.get(Calendar.YEAR) + "-" + month + "-01";
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date date = formatter.parse(lastDay);
                                    long lastDayLong = date.getTime() - 1;
                                    lastDay = formatter.format(new Date(lastDayLong));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // orderCategory 1, with the two dates as creation-time bounds, is
                                // the filter the order screen receives.
                                selectListDic.put("orderCategory", "1");
                                selectListDic.put("createStartTime", firstDay);
                                selectListDic.put("createEndTime", lastDay);
                                openBaseActivityO(selectListDic);
                            } else if (position == 1) {
                                //奖罚记录
                                String title = "奖惩记录";
                                String joinString = AppManager.getInstance().getHost() + "showRecordList";
                                openJsWebActivity(title, joinString);
                            }
                        }
                    }
                });
            }
            if (mSection == 6) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long timeD = currentClickTime - lastClickTime;
                        if (timeD > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            // Reads entry position % 4 of this row's inner list and opens the
                            // rankings route with its date, region and topic strings. Nothing
                            // happens while RankList has no row at mIndex.
                            if (RankList != null && RankList.size() > mIndex) {
                                Map everyData = (Map) RankList.get(mIndex).get(position % 4);
                                ARouter.getInstance().build("/app/rankings")
                                        .withString("date", (String) everyData.get("date"))
                                        .withString("region", (String) everyData.get("region"))
                                        .withString("topic", (String) everyData.get("topic"))
                                        .navigation();
                            }
                        }
                    }
                });
            }
            if (mSection == 7) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resolves the tapped label from the same name array the bind used, chosen
                        // by the cost flag, before the debounce check. The TypedArray is recycled
                        // right after reading.
                        boolean costFlagBoolbean = SpUtils.getCostFlagBoolbean(mActivity);
                        TypedArray typedArray = costFlagBoolbean ? mContext.getResources().obtainTypedArray(R.array.serviceName) : mContext.getResources().obtainTypedArray(R.array.serviceName2);
                        String s = typedArray.getText(position).toString();
                        typedArray.recycle();
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long timeD = currentClickTime - lastClickTime;
                        // Blank labels are ignored. Matching is by substring in a fixed order and
                        // the first match wins, so a label containing two keywords takes the
                        // earlier branch. A label matching none does nothing, although
                        // lastClickTime has already been updated.
                        if (timeD > MIN_CLICK_DELAY_TIME && StringUtils.isNotBlank(s)) {
                            lastClickTime = currentClickTime;
                            if (s.contains("代客")) {
                                String title = "代客下单";
                                // Removing "si/app/" from the host gives the site root for the h5
                                // pages; the other entries append to the host unchanged.
                                String joinString = AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html";
                                openJsWebActivity(title, joinString);
                            } else if (s.contains("推广")) {
                                startActivity(new Intent(mActivity, GeneralizePeopleActivity.class));
                            } else if (s.contains("我的配件")) {
                                Intent intent = new Intent(mActivity, JsWebActivity.class);
                                intent.putExtra("url", AppManager.getInstance().getHost() + "accessory/myIndex");
                                intent.putExtra("title", "我的配件");
                                intent.putExtra("head", "true");
                                startActivity(intent);
                            } else if (s.contains("奖罚记录")) {
                                Intent intent = new Intent(mActivity, JsWebActivity.class);
                                intent.putExtra("url", AppManager.getInstance().getHost() + "showRecordList");
                                intent.putExtra("title", "奖罚记录");
                                intent.putExtra("head", "true");
                                startActivity(intent);
                            } else if (s.contains("报价表")) {
                                String title = "报价表";
                                String joinString = AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html?type=quote";
                                openJsWebActivity(title, joinString);
                            } else if (s.contains("极客优品")) {
                                Intent intent = new Intent(getContext(), GeekSuperActivity.class);
                                intent.putExtra("orderId", "");
                                startActivity(intent);
                            } else if (s.contains("客户评价")) {
                                Intent intent = new Intent(mActivity, JsWebActivity.class);
                                intent.putExtra("url", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/appraise/index.html");
                                intent.putExtra("title", "评价");
                                intent.putExtra("head", "true");
                                startActivity(intent);
                            } else if (s.contains("反馈")) {
                                String title = "反馈";
                                String joinString = AppManager.getInstance().getHost() + "showFeedBack?sysType=0";
                                openJsWebActivity(title, joinString);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Opens BaseFragmentActivity with an int type extra and the filter map stored as a
         * Serializable inside a Bundle under the data extra.
         */
        private void openBaseActivity(int type, HashMap<String, String> seleListDic) {
            Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
            intent.putExtra("type", type);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectListDic", seleListDic);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }

        /**
         * Uses the same two-level shape for the order detail screen: the map goes under
         * selectListDic inside the Bundle extra data, so the receiver must read both levels.
         */
        private void openBaseActivityO(HashMap<String, String> selectListDic) {
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectListDic", selectListDic);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }

        /**
         * Every web page opens through JsWebActivity with url, title, and head set to the string
         * "true".
         */
        private void openJsWebActivity(String title, String joinString) {
            Intent intent = new Intent(mActivity, JsWebActivity.class);
            intent.putExtra("url", joinString);
            intent.putExtra("title", title);
            intent.putExtra("head", "true");
            startActivity(intent);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offset) {
            if (mSection == 0) {
                // Section 0 has one item, so this is the only banner. Its animation is stopped
                // before new titles are set and restarted afterwards. The tap listener ignores
                // taps while a refresh is running and maps banner index p to NotifyData entry p.
                bannerView = holder.itemView.findViewById(R.id.Notice_banner);
                //加载通知信息
                bannerView.stopViewAnimator();
                bannerView.setDatas((List<String>) data);
                bannerView.startViewAnimator();
                bannerView.setItemOnClickListener(new ITextBannerItemClickListener() {
                    @Override
                    public void onItemClick(String cntent, int position) {
                        if (NotifyData != null && NotifyData.size() > position && mSwipeContainer.getState() != RefreshState.Refreshing) {
                            Map everyData = (Map) NotifyData.get(position);
                            String id = (String) everyData.get("id");
                            String title = "通知详情";
                            String joinString = AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + id;
                            openJsWebActivity(title, joinString);
                        }
                    }
                });
            } else if (mSection == 1) {
                TextView textView2 = holder.itemView.findViewById(R.id.textView2);
                TextView textView3 = holder.itemView.findViewById(R.id.textView3);
                ArrayList arr = (ArrayList) data;
                if (arr.size() > position) {
                    Map everyData = (Map) arr.get(position);
                    // %.0f rounds num to a whole number, e.g. 12.0 shows as 12, and needs num to
                    // be a floating-point box such as Double.
                    String numText = String.format("%.0f", everyData.get("num"));
                    String titleText = everyData.get("title").toString();
                    textView2.setText(numText);
                    textView3.setText(titleText);
                } else if (arr.size() > 0) {
                    textView2.setText("");
                    textView3.setText("");
                }
            } else if (mSection == 2) {
                // Header showing the current year and month, formatted with the literal 年 and 月,
                // followed by the service-indicator title.
                ImageView imageView3 = holder.itemView.findViewById(R.id.imageView2);
                TextView textView4 = holder.itemView.findViewById(R.id.textView4);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
                Date curDate = new Date(System.currentTimeMillis());//获取当前月份
                String str = formatter.format(curDate);
                str = str + "服务指标";
                imageView3.setImageResource(R.drawable.home_service);
                textView4.setText(str);
            } else if (mSection == 3) {
                TextView textView10 = holder.itemView.findViewById(R.id.textView10);
                TextView textView11 = holder.itemView.findViewById(R.id.textView11);
                TextView textView12 = holder.itemView.findViewById(R.id.textView12);
                ArrayList arr = (ArrayList) data;
                if (arr.size() > position) {
                    Map everyData = (Map) arr.get(position);
                    textView11.setText((CharSequence) everyData.get("title"));
                    textView12.setText((String) everyData.get("rateTitle") + ":" + (String) everyData.get("rateTitleValue"));
                    // Position 0 shows titleValue with characters 1 and 2 shrunk to 60 percent
                    // size, so that value needs at least three characters. Position 1 shows it
                    // plainly.
                    if (position == 0) {
                        SpannableString msp = new SpannableString((CharSequence) everyData.get("titleValue"));
                        msp.setSpan(new RelativeSizeSpan(0.6F), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView10.setText(msp);
                    } else if (position == 1) {
                        textView10.setText((CharSequence) everyData.get("titleValue"));
                    } else {
                        textView10.setText((CharSequence) everyData.get("titleValue"));
                        // Later positions need a plain integer string: "2" turns red, while "0"
                        // stays #333333.
                        if (Integer.valueOf((String) everyData.get("titleValue")) > 0) {
                            textView10.setTextColor(Color.RED);
                        } else {
                            textView10.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                }
            } else if (mSection == 4) {
                TextView textView5 = holder.itemView.findViewById(R.id.textView5);
                TextView textView6 = holder.itemView.findViewById(R.id.textView6);
                TextView textView7 = holder.itemView.findViewById(R.id.textView7);
                TextView textView8 = holder.itemView.findViewById(R.id.textView8);
                ArrayList arr = (ArrayList) data;
                if (arr.size() > position) {
                    Map everyData = (Map) arr.get(position);
                    // The round badge shows the first character of the title, with different
                    // background drawables for row 0, row 1 and the rest.
                    textView5.setText(((String) everyData.get("title")).substring(0, 1));
                    textView6.setText((CharSequence) everyData.get("title"));
                    textView7.setText((CharSequence) everyData.get("titleValue"));
                    textView8.setText((String) everyData.get("rateTitle") + ":" + (String) everyData.get("rateTitleValue"));
                    if (position == 0) {
                        textView5.setBackground(getResources().getDrawable(R.drawable.style_fan));
                    } else if (position == 1) {
                        textView5.setBackground(getResources().getDrawable(R.drawable.style_wei));
                    } else {
                        textView5.setBackground(getResources().getDrawable(R.drawable.style_tou));
                    }
                }
            } else if (mSection == 5) {
                ImageView imageView3 = holder.itemView.findViewById(R.id.imageView2);
                TextView textView4 = holder.itemView.findViewById(R.id.textView4);
                imageView3.setImageResource(R.drawable.home_rank);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
                Date curDate = new Date(System.currentTimeMillis());//获取当前月份
                String str = formatter.format(curDate);
                str = str + "排行榜";
                textView4.setText(str);
            } else if (mSection == 6) {
                // Selects inner list mIndex of RankList; position % 4 equals position here because
                // each row has exactly four items. Item 0 fills the summary views and may carry a
                // percent value; items 1 to 3 fill the ranked-entry views.
                ArrayList oneArray = (ArrayList) data;
                if (oneArray.size() > mIndex) {
                    oneArray = (ArrayList) oneArray.get(mIndex);
                    int index = position % 4;
                    if (index == 0) {
                        Map everyData = (Map) oneArray.get(index);
                        TextView ranktextView6 = holder.itemView.findViewById(R.id.textView13);
                        TextView ranktextView7 = holder.itemView.findViewById(R.id.textView14);
                        String numText = String.valueOf(everyData.get("num"));
                        // A value containing % is stripped, parsed, rounded and given its sign
                        // back: "95.6%" becomes 95.6, then "96", then "96%". Other values are
                        // rounded directly and must be floating-point boxes for %.0f.
                        if (numText.contains("%")) {
                            numText = String.format("%.0f", Double.valueOf(
                                    Double.valueOf(((String) everyData.get("num")).replace("%", ""))
                            ));
                            numText = numText + "%";
                        } else {
                            numText = String.format("%.0f", everyData.get("num"));
                        }
                        String titleText = (String) everyData.get("title");
                        ranktextView6.setText(numText);
                        ranktextView7.setText(titleText);
                    } else {
                        Map everyData = (Map) oneArray.get(index);
                        TextView ranktextView6 = holder.itemView.findViewById(R.id.textView15);
                        TextView ranktextView7 = holder.itemView.findViewById(R.id.textView16);
                        // The rounded number is parsed back as an integer to pick a colour: 1, 2
                        // and 3 each get their own colour, and any other value gets the default
                        // dark grey.
                        String numText = String.format("%.0f", everyData.get("num"));
                        String titleText = (String) everyData.get("title");
                        ranktextView6.setText(numText);
                        ranktextView7.setText(titleText);
                        if (Integer.valueOf(numText) == 1) {
                            ranktextView6.setTextColor(Color.parseColor("#fc4e4d"));
                        } else if (Integer.valueOf(numText) == 2) {
                            ranktextView6.setTextColor(Color.parseColor("#ff9a18"));
                        } else if (Integer.valueOf(numText) == 3) {
                            ranktextView6.setTextColor(Color.parseColor("#f8c703"));
                        } else {
                            ranktextView6.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                }
            } else {
                ImageView imageView3 = holder.itemView.findViewById(R.id.imageView3);
                TextView textView9 = holder.itemView.findViewById(R.id.textView9);
                // The cost flag chooses which pair of icon and name arrays the grid shows. The
                // click handler reads the same name array, so the two arrays in a pair must line
                // up position for position.
                boolean costFlagBoolbean = SpUtils.getCostFlagBoolbean(mActivity);
                TypedArray typedArray, typedArray2;
                if (costFlagBoolbean) {
                    typedArray = mContext.getResources().obtainTypedArray(R.array.serviceIcon);
                    typedArray2 = mContext.getResources().obtainTypedArray(R.array.serviceName);
                } else {
                    typedArray = mContext.getResources().obtainTypedArray(R.array.serviceIcon2);
                    typedArray2 = mContext.getResources().obtainTypedArray(R.array.serviceName2);
                }
                // getResourceId falls back to 0 when the entry is not a resource; both arrays are
                // recycled right after use.
                imageView3.setImageResource(typedArray.getResourceId(position, 0));
                textView9.setText(typedArray2.getText(position));
                typedArray.recycle();
                typedArray2.recycle();
            }
        }

        /**
         * Returns the fixed count from construction, independent of the data list, so each section
         * shows its full number of cells even before data arrives.
         */
        @Override
        public int getItemCount() {
            return mCount;
        }
    }

    /**
     * Plain holder; views are looked up with findViewById in the bind methods each time.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {
        /**
         * existing rises with each construction and falls when the garbage collector finalizes a
         * holder, so it approximates live holders; createdTimes only grows.
         */
        static volatile int existing = 0;//当前存活的ViewHolder个数
        static int createdTimes = 0;//创建总数

        MainViewHolder(View itemView) {
            super(itemView);
            ++createdTimes;
            ++existing;
        }

        @Override
        protected void finalize() throws Throwable {
            --existing;
            super.finalize();
        }
    }

    /**
     * unbind releases the ButterKnife bindings and sets the bound fields to null. Replies that
     * arrive later rely on the null checks against mSwipeContainer and mHomeRecyclerView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
