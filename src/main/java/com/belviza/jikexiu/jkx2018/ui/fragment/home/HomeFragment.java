/*
 * Builds the workbench home screen: a list of sections from HomeDataUtils inside a pull-to-refresh
 * layout, plus a floating grab-order badge that appears in one of two layouts. initView binds the
 * views, registers for EventBus and builds the scan listener. initData then builds the adapter
 * around that listener, sets up the refresh header and starts a round of requests through
 * loadAllData. Each request callback writes its result into the shared mList, re-sends it to the
 * adapter and reports to loadFinsih, which closes the header once as many callbacks have arrived
 * as loadAllData counted. A HomeRefushEvent or a pull-down starts another round.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.home;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.constant.HomeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.Event.HomeRefushEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.sercices.JkxMmWidgetProvider;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.home.HomeAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderNumBean;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeOrderResultEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.home.HomeFlavView;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.AroterUtils;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseFragment for mView, mContext and the initView, initData and initListener calls;
 * the layout inflated is fragment_home_jack.
 */
public class HomeFragment extends BaseFragment{

    /**
     * RefushNumber is how many requests loadAllData counted. LoadNumber is how many
     * callbacks have reached loadFinsih since the last reset. The refresh header closes only when
     * the two are equal.
     */
    private int RefushNumber = 0;
    private int LoadNumber = 0;
    @BindView(R.id.title_name)
    TextView mTvTitleName;
    @BindView(R.id.tvStatusBar)
    TextView tvStatusBar;
    // RecyclerView
    @BindView(R.id.recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.garb_flav_tv)
    TextView mTvGrabFlav;
    @BindView(R.id.home_flav)
    HomeFlavView homeFlav;
    @BindView(R.id.home_flav2)
    RelativeLayout mRelXGrab;
    @BindView(R.id.garb_flav_tv2)
    TextView mTvGrabFlav2;


    @BindView(R.id.home_loading_img)
    ImageView mLoadingImg;

    // 首页数据
    private List<HomeEntity> mList;

    private HomeAdapter homeAdapter;
    /**
     * Built in initView and passed to every HomeAdapter made in initData, so it must be set before
     * initData runs or the adapter gets null.
     */
    private SaoYiSaoActivity.IOnGetMsg onScan;

    Unbinder unbinder;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The views are null after onDestroyView. While either grab layout is showing, calling
        // initFlavSanSang again re-reads KEY_HOME_GARB_X, so a change made while the fragment was
        // paused switches the layout on return.
        if (homeFlav != null && mRelXGrab != null) {
            if (homeFlav.getVisibility() == View.VISIBLE || mRelXGrab.getVisibility() == View.VISIBLE) {

                initFlavSanSang(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initView; removing it here stops homeRefush from being delivered
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeRefush(HomeRefushEvent homeRefushEvent) {
        // initData uses both views, so an event that arrives after unbinding is dropped.
        if (mRecycleView == null || smartRefreshLayout == null) {
            return;
        }
        // Calls initData, not loadAllData, so the section list and adapter are rebuilt from
        // HomeDataUtils before the requests are sent.
        initData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_jack;
    }

    @Override
    public void initView() {
        super.initView();

        unbinder = ButterKnife.bind(this, mView);

        // Only on API 23 and up is the status-bar spacer shown and sized by initStatusHeight;
        // below that it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.setVisibility(View.VISIBLE);
            initStatusHeight(tvStatusBar);
        }

        try {
            mTvTitleName.setText("工作台");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Scan results arrive through a static setter on SaoYiSaoActivity, which HomeAdapter
        // calls with this listener when the workbench opens the scanner. A blank message is
        // ignored.
        onScan = msg -> {
            if (StringUtils.isNotBlank(msg)) {
                // A visit-customer link carries the number in its orderId query parameter; it is
                // shown in a confirm dialog and dialled only through the positive button.
                if (msg.contains("path=visitCustomer")) {
                    Uri uri = Uri.parse(msg);
                    String tel = uri.getQueryParameter("orderId");
                    new IosPopupPhoneDialog(getActivity())
                            .setTitle("提示")
                            .setMessage(tel)
                            .setNegativeButton("取消", v1 -> {

                            })
                            .setPositiveButton("拨打电话", v12 -> new CallPopUp().beginProcedureY(APP.getAppContext(), tel, integer -> {
                            }))
                            .show();
                }
                else if (msg.contains("jkxe://app")) {

                    // Links in the app's own scheme are routed through ARouter; any other
                    // non-blank text is only shown as a toast.
                    AroterUtils.openArouter(getActivity(), msg);
                }
                else {
                    ToastUtil.show(msg);
                }
            }
        };
    }

    @Override
    public void initData() {
        super.initData();
        // mList is the one list that every request callback below edits and re-sends to the
        // adapter; only the order update replaces it with a new list.
        mList = HomeDataUtils.getHomeData(mContext);
        homeAdapter = new HomeAdapter(mList, onScan);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.setAdapter(homeAdapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color), ResUtils.getColor(com.luck.picture.lib.R.color.black)));
        // Only pull-down refresh is used; load-more is turned off, including when the content does
        // not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        // autoRefresh opens the header; the requests are started by the direct loadAllData call,
        // and loadFinsih closes the header when the last expected callback arrives.
        smartRefreshLayout.autoRefresh();
        loadAllData();
    }

    private void loadAllData() {
        // Both counters restart with each round. Example: with only orders and the rank list
        // enabled, RefushNumber ends at 3 (two sections plus the float view), so the third call to
        // loadFinsih closes the header.
        LoadNumber = 0;
        RefushNumber = 0;

        if (HomeDataUtils.isRefush(mContext, "订单")){
            loadOrderNumber();
            RefushNumber++;
        }
        if (HomeDataUtils.isRefush(mContext, "公告")){
            loadNotificationInfo();
            RefushNumber++;
        }
        // Tools count once: loadToolData(0) fills the list right away with a zero to-do count and
        // never reports to loadFinsih, while loadToolDataTwo's callback does report and, for a
        // non-zero count, rebuilds the tools.
        if (HomeDataUtils.isRefush(mContext, "工具")){
            loadToolData(0);
            loadToolDataTwo();
            RefushNumber++;
        }
        if (HomeDataUtils.isRefush(mContext, "服务指标")){
            loadServiceIndex();
            RefushNumber++;
        }
        if (HomeDataUtils.isRefush(mContext, "排行榜")){
            loadRankList();
            RefushNumber++;
        }
        // The grab-order float is requested on every refresh, whatever the section flags say, and
        // it is counted in RefushNumber because its callbacks also report to loadFinsih.
        loadFloatView();
        RefushNumber++;
    }

    @Override
    public void initListener() {
        super.initListener();
        // A pull-down starts a new round through loadAllData only; unlike homeRefush, it keeps the
        // existing list and adapter.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadAllData());
    }

    /**
     * 加载 lottie->gif
     */
    private void initLottieView() {
        try {
            // Loads the GIF from the app cache folder into mLoadingImg; any failure is only
            // printed, and the image is left as it was.
            String path = PathUtil.getCache2()+"/home_loading_g.gif";
            Glide.with(mContext).asGif().load(path).into(mLoadingImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抢单点击
     */
    @OnClick({R.id.home_flav,R.id.home_flav2})
    public void onViewClicked(View view) {
        // Both grab layouts open the same map screen with MAP_TAB set to 2.
        switch (view.getId()) {
            case R.id.home_flav:
            case R.id.home_flav2:
                ARouter.getInstance()
                        .build("/app/maps")
                        .withInt("MAP_TAB", 2)
                        .navigation();
                break;
            default:
                break;
        }
    }

    // 销毁
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view and removes their click listeners; callbacks still in flight then
        // find null views, which they check for.
        unbinder.unbind();
    }

    /*
        加载订单数
     */
    private void loadOrderNumber(){

        // The raw Observer delivers the response as Object, and onNext casts it to
        // HomeOrderResultEntity.
        JKX_API.getInstance().getOrderNum2(new Observer() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object response) {
                if (mContext != null) {


                    HomeOrderResultEntity entity = (HomeOrderResultEntity) response;
                    // Unlike the other sections, the order update returns a list that replaces
                    // mList before it is sent to the adapter.
                    mList = HomeDataUtils.updateOrderData(entity, mList);
                    homeAdapter.setNewData(mList);

                    // 小部件
                    if (entity != null && entity.data != null && entity.data.dataNum != null) {
                        Intent intent = new Intent(CommonData.JKX_MINI_WIDGET);
                        Bundle bundle = new Bundle();
                        bundle.putString("jkx_order_data", new Gson().toJson(entity.data.dataNum));
                        bundle.putString("jkx_grbbing_data", "");
                        intent.putExtra("jkx_bundle_data", bundle);
                        intent.setComponent(new ComponentName(mContext, JkxMmWidgetProvider.class));
                        mContext.sendBroadcast(intent);
                    }
                }
                // 加载
                loadFinsih(true);
            }

            @Override
            public void onError(Throwable T) {
                // 加载
                loadFinsih(false);

            }

            @Override
            public void onComplete() {

            }

        });

    }


    /*
        加载 公告
     */
    private void loadNotificationInfo(){

        JKX_API.getInstance().getNotifyList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object response) {
                if (mContext != null) {

                    // The notice data is written into mList itself, and then the whole list is
                    // sent to the adapter again.
                    HomeDataUtils.updateNotionData(response, mList);
                    homeAdapter.setNewData(mList);
                }
                // 加载
                loadFinsih(true);
            }

            @Override
            public void onError(Throwable T) {
                // 加载
                loadFinsih(false);
            }

            @Override
            public void onComplete() {

            }

        });

    }


    /*
        加载工具
     */
    private void loadToolData(int todoNum) {
        // Built from the to-do count passed in: 0 on the first call from loadAllData, and the
        // server's count when called from loadToolDataTwo.
        List<HomeEntity.ToolData> dataList = HomeDataUtils.getHomeToolList(mContext, todoNum);

        if (mList == null || mList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            HomeEntity homeEntity = mList.get(i);
            // Every section named 工具 gets the same tool list; no other section is changed.
            if ("工具".equals(homeEntity.name)) {
                homeEntity.toolList = dataList;
            }
        }
        homeAdapter.setNewData(mList);
    }


    private void loadToolDataTwo(){
        JKX_API.getInstance().getTobeProcessedNum(new Observer<HttpResult<TodoEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<TodoEntity> TodoEntityHttpResult) {


                // The stored count is reset to 0 first, so a reply with no data or a zero count
                // leaves 0. Example: num 5 stores 5 and calls loadToolData(5); num 0 keeps the
                // tools built with 0 by loadAllData.
                SPUtils.getInstance().put("SP_TO_DO_NUMBER", 0);

                if (mContext != null && TodoEntityHttpResult != null && TodoEntityHttpResult.getData() != null) {

                    int countPendance = TodoEntityHttpResult.getData().num;
                    if (countPendance != 0) {
                        SPUtils.getInstance().put("SP_TO_DO_NUMBER", countPendance);

                        loadToolData(countPendance);
                    }
                }
                // 加载
                loadFinsih(true);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the stored to-do count also falls back to 0.
                SPUtils.getInstance().put("SP_TO_DO_NUMBER", 0);
                // 加载
                loadFinsih(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /*
        加载 服务指标
     */
    private void loadServiceIndex(){

        JKX_API.getInstance().getServiceIndex2(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object response) {
                if (mContext != null) {
                    // Service-index data is merged into mList in place, then the list is re-sent.
                    HomeDataUtils.updateServiceData(response, mList);
                    homeAdapter.setNewData(mList);
                }
                // 加载
                loadFinsih(true);
            }

            @Override
            public void onError(Throwable e) {
                loadFinsih(false);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 加载 排行榜
     */
    private void loadRankList(){
        JKX_API.getInstance().getRankList2(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object response) {
                if (mContext != null) {
                    // Rank data is merged into mList in place, then the list is re-sent.
                    HomeDataUtils.updateRankData(response, mList);
                    homeAdapter.setNewData(mList);
                }
                // 加载
                loadFinsih(true);
            }

            @Override
            public void onError(Throwable t) {
                loadFinsih(false);
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * Counts every callback and closes the header only on an exact match: with RefushNumber 3, the
     * third call closes it. Each failure shows its own toast, so two failed sections in one round
     * show it twice.
     */
    private void loadFinsih(boolean isSuccess) {
        try {
            LoadNumber++;
            if (LoadNumber == RefushNumber) {
                if (mContext != null && smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            if (!isSuccess) {
                ToastUtils.showShort("服务器异常，请稍后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadFloatView() {
        // The second badge is reset to 0 before the request, so an empty or failed reply leaves 0
        // and not the previous count.
        if (mTvGrabFlav2 != null) {
            mTvGrabFlav2.setText("0");
        }

        JKX_API.getInstance().getGrabOrderNum(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object response) {
                try {
                    // 加载
                    loadFinsih(true);
                    if (mContext != null) {

                        GrabOrderNumBean grabOrderNumBean = (GrabOrderNumBean) response;
                        // Codes 0, 3 and 200 are handled as success and store the grabbing flag
                        // through SpUtils; any other code hides both grab layouts.
                        if (grabOrderNumBean.code.equals("0") || grabOrderNumBean.code.equals("3") || grabOrderNumBean.code.equals("200")) {

                            SpUtils.putGrabbingXT(mContext, true);

                            if (grabOrderNumBean.data != null) {

                                // homeFlav is made visible first, and then initFlavSanSang decides
                                // which of the two layouts actually shows.
                                if (homeFlav != null) {
                                    homeFlav.setVisibility(View.VISIBLE);
                                }

                                initFlavSanSang(View.VISIBLE);

                                if (mTvGrabFlav != null && mLoadingImg != null) {
                                    // A count of 0 shows the bundled drawable; any other count
                                    // loads the cached GIF and starts it if the image already
                                    // holds a drawable.
                                    if (grabOrderNumBean.data.num == 0) {
                                        // 图片
                                        Glide.with(mContext).load(R.drawable.icon_home_gif).into(mLoadingImg);

                                    } else {
                                        initLottieView();

                                        GifDrawable gifDrawable = (GifDrawable) mLoadingImg.getDrawable();
                                        if (gifDrawable != null) {
                                            gifDrawable.start();
                                        }
                                    }
                                    // Both badges get the same count, whichever layout is showing.
                                    mTvGrabFlav.setText(StringUtils.valueOf(grabOrderNumBean.data.num));
                                    mTvGrabFlav2.setText(StringUtils.valueOf(grabOrderNumBean.data.num));
                                }

                            } else {
                                // A success code without data hides both layouts.
                                if (homeFlav != null) {
                                    homeFlav.setVisibility(View.GONE);
                                }
                                initFlavSanSang(View.GONE);
                            }

                        } else {

                            if (homeFlav != null) {
                                homeFlav.setVisibility(View.GONE);
                            }
                            initFlavSanSang(View.GONE);
                        }

                    } else {

                        // Without a context nothing is drawn, and both layouts are hidden.
                        if (homeFlav != null) {
                            homeFlav.setVisibility(View.GONE);
                        }
                        initFlavSanSang(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides both layouts and counts as a failed callback.
                if (homeFlav != null) {
                    homeFlav.setVisibility(View.GONE);
                }
                initFlavSanSang(View.GONE);
                // 加载
                loadFinsih(false);

            }

            @Override
            public void onComplete() {

            }
        });


    }

    // 切换布局
    private void initFlavSanSang(int visibility) {
        // An argument of View.VISIBLE shows exactly one of the two layouts, chosen by
        // KEY_HOME_GARB_X. Any other value, such as View.GONE, hides both.
        if (homeFlav != null && mRelXGrab != null) {
            // Read on every call, so the choice always follows the current stored preference.
            boolean isXGrab = SPUtils.getInstance().getBoolean("KEY_HOME_GARB_X", false);
            if (visibility == View.VISIBLE) {
                if (isXGrab) {
                    homeFlav.setVisibility(View.GONE);
                    mRelXGrab.setVisibility(View.VISIBLE);
                } else {
                    homeFlav.setVisibility(View.VISIBLE);
                    mRelXGrab.setVisibility(View.GONE);
                }
            } else {
                homeFlav.setVisibility(View.GONE);
                mRelXGrab.setVisibility(View.GONE);
            }
        }

    }


}
