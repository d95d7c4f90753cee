/*
 * Drives the screen where a repair order is confirmed as finished. loadData fetches the order's
 * solution list, then chains to getOrderPriceDetail. That call marks promotions, adjusts prices
 * and builds the price-detail rows, then hands the solutions to initRecycleData, which groups them
 * through addToShow and merge into the first list. submitList, orderSolutions and orderOldList are
 * shared across these steps and onActivityResult, and are rebuilt on every reload. The save button
 * takes one of three paths: the coupon check (isUsePromotion) when a coupon discount is present,
 * then orderRepairSuccessful and possibly finishRepair; orderRepairSuccessful directly; or
 * completePay when the screen was opened with type 1.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.RepairPlanAdapter;
import com.belviza.jikexiu.jkx2018.ui.data.EventUpdate;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.MaintfBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderPriceDetailBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSubmitSolutionBean;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维修完工
 */
@Route(path = "/app/maintationfinish")
public class MaintainFinishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in loadData only when mOrderId is non-blank, so uploadData and every callback that
     * shows or dismisses it depend on loadData having run with an order id.
     */
    private KProgressHUD mProgressHUD;
    private ImageView backBtn;
    private TextView titleView;
    private TextView mStatus;
    /**
     * Read from the "mOrderId" extra in initDatat; every server call on this screen is keyed on
     * it.
     */
    private String mOrderId;
    /**
     * Optional "title" extra; when non-blank, initDatat adds the title header and fills it with
     * this text.
     */
    private String mTitle;
    private TextView mTvSave;
    /**
     * Shows the solution rows (viewType 1) below the headers added in initViewt and initDatat.
     */
    private RecyclerView mRecyclePlan;
    /**
     * Shows the price-detail rows (viewType 2) built in getOrderPriceDetail, with the unpaid-price
     * footer.
     */
    private RecyclerView mRecyclePlan2;
    private RepairPlanAdapter mRepairAdapter;
    /**
     * Server solutions sorted by groupId, later with promotion prices applied; onActivityResult
     * clears and refills this same list.
     */
    private ArrayList<OrderSolutionListBean.DataBean> orderSolutions;
    /**
     * Snapshot of the rows on screen, taken in initRecycleData before new data replaces them, so
     * merge can carry over their prices by name.
     */
    private ArrayList<OrderSolutionListBean.DataBean> mergeList;
    private View headerView;
    private View headerView2;
    private View headerViewnew;
    private View headerViewnew2;
    /**
     * Receives the internal/channel-discount notice when getOrderPriceDetail finds promotion type
     * 4 or 5.
     */
    private TextView headViewTv;
    /**
     * Title text inside headerViewnew; set from the title extra, then overwritten by getOrderModel
     * with the title the server returns.
     */
    private TextView headViewTxt;
    private LinearLayout mViewHeaderLl;
    private LinearLayout mRootView;

    /**
     * The call order matters: initViewt creates the adapters that initDatat adds headers to, and
     * initDatat sets mOrderId, which loadData and getOrderModel read.
     */
    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy. onEventUpdate repeats the same setup when an
        // EventUpdate arrives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initStatust();
        initViewt();
        initDatat();
        loadData();
        initListenert();

        enableSwipeBack();
        getOrderModel();
    }

    /**
     * Runs on the main thread. Because initViewt creates fresh adapters and header views and
     * initDatat recreates the lists, every row, edited price and submitList entry is replaced by a
     * new load from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(EventUpdate eventUpdate){
        initStatust();
        initViewt();
        initDatat();
        loadData();
        initListenert();

        enableSwipeBack();
        getOrderModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so EventUpdate events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化状态栏
     */
    private void initStatust() {
        //版本高于5.1
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_finish;
    }

    /**
     * 初始化View
     */
    private void initViewt() {
        backBtn = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title_view);
        mStatus = findViewById(R.id.tvStatusBar);
        // The tvStatusBar spacer is shown and sized to the status-bar height only on API 23+,
        // where the window draws a light bar behind the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mTvSave = findViewById(R.id.repair_plan_save);
        mRecyclePlan = findViewById(R.id.repair_plan_recycle);
        mRecyclePlan2 = findViewById(R.id.repair_plan_recycle2);
        mRootView = findViewById(R.id.rootLayout);


        // Every header is inflated with the list's parent for layout params but attachToRoot
        // false, leaving the adapter to attach it.
        headerViewnew = LayoutInflater.from(this).inflate(R.layout.item_main_finish, (ViewGroup) mRecyclePlan.getParent(), false);
        headViewTxt = headerViewnew.findViewById(R.id.item_txt);

        headerViewnew2 = LayoutInflater.from(this).inflate(R.layout.item_main_finish2, (ViewGroup) mRecyclePlan.getParent(), false);

        headerView = LayoutInflater.from(this).inflate(R.layout.item_repair_plan_header, (ViewGroup) mRecyclePlan.getParent(), false);
        mViewHeaderLl = headerView.findViewById(R.id.item_repair_plan_header_ll);
        headViewTv = headerView.findViewById(R.id.item_repair_plan_header_content);

        // Footer of the second list; its amount and sign views are filled in getOrderPriceDetail
        // with the unpaid price.
        footViewPrice = LayoutInflater.from(this).inflate(R.layout.item_repair_plan_virtual, (ViewGroup) mRecyclePlan.getParent(), false);
        mPriceTv = footViewPrice.findViewById(R.id.item_repair_virtual_money);
        mPriceFhTv = footViewPrice.findViewById(R.id.item_repair_virtual_money_fh);
        mViewPriceLl = footViewPrice.findViewById(R.id.item_repair_plan_virtual_ll);

        // Header of the second list; the two "foot" TextViews that updateAdapterPrice writes live
        // inside this header, not the footer.
        headerView2 = LayoutInflater.from(this).inflate(R.layout.item_repair_wx_adapter, (ViewGroup) mRecyclePlan2.getParent(), false);
        footViewPriceAll = headerView2.findViewById(R.id.item_repair_plan_foot_value);
        footViewPriceFh = headerView2.findViewById(R.id.item_repair_plan_foot_value_hf);

        //设置adapter
        mRepairAdapter = new RepairPlanAdapter(null);
        // Both adapters start with null data; rows arrive later through setNewData in
        // initRecycleData and getOrderPriceDetail.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclePlan.setLayoutManager(manager);
        mRecyclePlan.setAdapter(mRepairAdapter);

        mRepairAdapter2 = new RepairPlanAdapter(null);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mRecyclePlan2.setLayoutManager(manager2);
        mRecyclePlan2.setAdapter(mRepairAdapter2);

        mRepairAdapter.setShowDelNo(true);
        mRepairAdapter2.setShowDelNo(true);

        // initDatat later adds more headers to mRepairAdapter, so this method must run before
        // initDatat.
        mRepairAdapter.addHeaderView(headerView);
        mRepairAdapter2.addFooterView(footViewPrice);
        mRepairAdapter2.addHeaderView(headerView2);
        initStatusHeight(mStatus);
    }


    private boolean isYouCoupon = false;//是否有内部/渠道优惠
    private boolean isUserCoupon = false;//是否使用了优惠券

    /**
     * 初始化数据
     */
    private void initDatat() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (StringUtils.isNotBlank((String) bundle.get("mOrderId"))) {
                mOrderId = (String) bundle.get("mOrderId");
                mTitle = (String) bundle.get("title");
                mType = (int) bundle.get("type");
            } else {
                bundle.get("change_price");
            }
        }
        // Type 1 adds an extra header here, and in onClick sends the save button to completePay
        // instead of the repair-finish path.
        if (mType == 1) {
            mRepairAdapter.addHeaderView(headerViewnew2);
        }
        // The title header is added only for a non-blank title; getOrderModel still writes
        // headViewTxt even when this header is not attached.
        if (StringUtils.isNotBlank(mTitle)) {
            mRepairAdapter.addHeaderView(headerViewnew);
            headViewTxt.setText(mTitle);
        }
        int flag = mType;

        // Recreated on each call, so a reload through onEventUpdate or unLockPromotion starts from
        // empty lists; loadData then replaces submitList once more.
        orderSolutions = new ArrayList<>();
        orderOldList = new ArrayList<>();
        orderViewTypeList = new ArrayList<>();
        orderViewTypeOldList = new ArrayList<>();
        mergeList = new ArrayList<>();
        submitList = new ArrayList<>();
    }

    /**
     * 初始化监听
     */
    private void initListenert() {
        backBtn.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        // Opens RepairPlanActivity with the order id and the fixed title "改价" through a plain
        // startActivity.
        findViewById(R.id.change_moeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MaintainFinishActivity.this, RepairPlanActivity.class);
                intent.putExtra("mOrderId",mOrderId);
                intent.putExtra("mTitle","改价");
                startActivity(intent);
            }
        });
        mRepairAdapter.setOnListDataChanged(new RepairPlanAdapter.OnListDataChanged() {
            @Override
            public void OnChanged() {
                clacPrice();
            }
        });

        // After a row is deleted, focus moves to the list so an EditText in the row loses focus.
        // delItemS then clears leftover data if no item rows remain, and delSubList drops the
        // submitted entries whose ids appear in the deleted row's joined id string.
        mRepairAdapter.setmOnListDel(new RepairPlanAdapter.OnListDataDeltel() {
            @Override
            public void OnDel(String id) {
                mRecyclePlan.requestFocus();
                clacPrice();
                delItemS();
                delSubList(id);
            }
        });
    }

    /**
     * 获取Item数据
     */
    private ArrayList<OrderSolutionListBean.DataBean> getAdapterItemData() {
        ArrayList<OrderSolutionListBean.DataBean> data = new ArrayList<>();
        if (mRepairAdapter.getData() != null && mRepairAdapter.getData().size() > 0) {
            for (int i = 0; i < mRepairAdapter.getData().size(); i++) {
                OrderSolutionListBean.DataBean dataBean = mRepairAdapter.getData().get(i);
                if (1 == dataBean.viewType) {
                    data.add(dataBean);
                }
            }

        }
        return data;
    }

    /**
     * 从提交列表中删除对应的数据
     */
    private void delSubList(String id) {

        try {
            if (getAdapterItemData() != null && getAdapterItemData().size() > 0) {
                if (submitList != null && submitList.size() > 0 && StringUtils.isNotBlank(id)) {
                    String[] split = id.split("、");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];
                            for (int j = 0; j < submitList.size(); j++) {
                                String s1 = submitList.get(j).malfunctionId + "";
                                if (StringUtils.isNotBlank(s) && StringUtils.isNotBlank(s1)) {
                                    if (s.equals(s1)) {
                                        submitList.remove(j--);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                submitList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each displayed row's price onto every submitList entry whose name is contained in the
     * row's name. A joined row "A、B" priced "80" therefore sets both the A and B entries to "80".
     * Nothing happens if either list is empty.
     */
    private void updatePrice() {

        if (getAdapterItemData() != null && getAdapterItemData().size() > 0 && submitList != null && submitList.size() > 0) {
            for (int i = 0; i < getAdapterItemData().size(); i++) {
                OrderSolutionListBean.DataBean itemDate = getAdapterItemData().get(i);
                String name = itemDate.name;
                for (int j = 0; j < submitList.size(); j++) {
                    OrderSolutionListBean.DataBean submitData = submitList.get(j);
                    String name1 = submitData.name;
                    if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(name1)) {
                        if (name.contains(name1)) {
                            submitData.setPrice(itemDate.price);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows with viewType 1 are grouped through addToShow, and all other rows are kept aside and
     * appended unchanged after the grouped rows. Null or empty input leaves the adapter as it is.
     */
    private void initRecycleData(ArrayList<OrderSolutionListBean.DataBean> dataBeans) {

        if (dataBeans != null && dataBeans.size() > 0) {
            ArrayList<OrderSolutionListBean.DataBean> list = new ArrayList<OrderSolutionListBean.DataBean>();
            ArrayList<OrderSolutionListBean.DataBean> hides = new ArrayList<OrderSolutionListBean.DataBean>();
            for (OrderSolutionListBean.DataBean dataBean : dataBeans) {
                if (dataBean.viewType == 1) {
                    addToShow(list, dataBean);
                } else {
                    hides.add(dataBean);
                }
            }

            if (submitList != null && submitList.size() > 0) {
                LogUtils.e("|");
            }

            // The snapshot must come from the adapter before setNewData below replaces its data,
            // otherwise merge would see the new rows.
            mergeList = getAdapterItemData();

            // Prices the user already had on screen win over the fresh values for rows with the
            // same name.
            merge(list);

            list.addAll(hides);
            //优惠 - 标记原有方案为优惠价
            if (isYouCoupon && list != null && list.size() > 0 && orderOldList != null && orderOldList.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String name1 = list.get(i).name;
                    for (int j = 0; j < orderOldList.size(); j++) {
                        String name2 = orderOldList.get(j).name;
                        if (StringUtils.isNotBlank(name1) && StringUtils.isNotBlank(name2)) {
                            if (name1.contains(name2)) {
                                list.get(i).isPromotionPrice = 1;
                            }
                        }
                    }
                }
            }


            mRepairAdapter.setNewData(list);
            clacPrice();
        }
    }

    /**
     * 沿用列表中同名方案的价格
     */
    private void merge(ArrayList<OrderSolutionListBean.DataBean> list) {
        if (list != null && list.size() > 0 && mergeList != null && mergeList.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).name;
                for (int j = 0; j < mergeList.size(); j++) {
                    if (name.equals(mergeList.get(j).name)) {
                        LogUtils.e(mergeList.get(j).name, mergeList.get(j).price);
                        list.get(i).price = mergeList.get(j).price;
                    }
                }
            }
        }
    }


    /**
     * Price-detail rows (viewType 2) built from the server's promotion details plus an optional
     * deposit row; this is the data of the second adapter.
     */
    private List<OrderSolutionListBean.DataBean> orderViewTypeList;

    /**
     * 赋值显示
     *
     * @param list      list
     * @param bean      bean
     */
    private void addToShow(ArrayList<OrderSolutionListBean.DataBean> list, OrderSolutionListBean.DataBean bean) {
        boolean isAdd = true;
        // Seeds the id string that the joins below extend with "、"; delSubList later splits it
        // back into ids.
        bean.nameId = bean.malfunctionId + "";
        for (int i = 0; i < list.size(); i++) {
            OrderSolutionListBean.DataBean showBean = list.get(i);
            // Every row visited is set to viewType 1, including rows of type 2 or 3 that are then
            // skipped.
            showBean.viewType = 1;
            if (showBean.type == 2 || showBean.type == 3) {
                continue;
            }
            // The refId check comes first, so a bean sharing a refId with a row is attached as a
            // link and never has its name joined.
            if (showBean.refId == bean.refId) {
                showBean.getLinks().add(bean);
                isAdd = false;
                break;
            } else if (showBean.groupId == bean.groupId) {
                // 拼装名称和id显示
                showBean.name = showBean.name + "、" + bean.name;
                showBean.nameId = showBean.nameId + "、" + bean.nameId;
                if (showBean.smPromotionInfoDTO == null) {
                    showBean.smPromotionInfoDTO = bean.smPromotionInfoDTO;
                }
                // Both prices must parse as floats; Float.valueOf throws on non-numeric text.
                float oldPrice = Float.valueOf(showBean.price);
                float newPrice = Float.valueOf(bean.price);
                if (oldPrice > 0 && newPrice > 0) {
                    if ((oldPrice - newPrice) > 0) {
                        showBean.price = bean.price;
                        showBean.getLinks().add(bean);
                        if (showBean.smPromotionInfoDTO == null) {
                            showBean.smPromotionInfoDTO = bean.smPromotionInfoDTO;
                        }
                        showBean.originalPrice = bean.originalPrice;
                    } else {
                        showBean.price = showBean.price;
                    }
                    Log.e(list.size() + "", "");
                } else {
                    // When either price is zero or negative, only the incoming bean is marked
                    // "-1.0"; the row keeps its own price.
                    bean.price = "-1.0";
                }
                // Every submitted entry whose name contains the bean's name takes the row's price,
                // original price and promotion info, so the submission matches what the grouped
                // row shows.
                if (submitList != null && submitList.size() > 0) {
                    for (int j = 0; j < submitList.size(); j++) {
                        if (submitList.get(j).name.contains(bean.name)) {
                            submitList.get(j).originalPrice = showBean.originalPrice;
                            submitList.get(j).price = showBean.price;


                            submitList.get(j).smPromotionInfoDTO = showBean.smPromotionInfoDTO;

                        }
                    }
                }

                isAdd = false;
                Log.e(list.size() + "", "");
                break;
            } else if (bean.groupId > 1000 && showBean.groupId == bean.groupId / 1000) {
                String name = showBean.name;
                // 拼装名称和id显示
                showBean.name = showBean.name + "、" + bean.name;
                showBean.nameId = showBean.nameId + "、" + bean.nameId;
                showBean.price = showBean.price;
                showBean.isPromotionPrice = showBean.isPromotionPrice;
                isAdd = false;


                if (submitList != null && submitList.size() > 0) {
                    for (int j = 0; j < submitList.size(); j++) {
                        if (submitList.get(j).name.contains(bean.name)) {
                            submitList.get(j).price = showBean.price;
                            submitList.get(j).smPromotionInfoDTO = showBean.smPromotionInfoDTO;

                            submitList.get(j).originalPrice = showBean.originalPrice;
                        }
                    }
                }
                break;

            } else if (showBean.groupId > 1000 && showBean.groupId / 1000 == bean.groupId) {
                String name = bean.name;
                // 拼装名称和id显示
                showBean.name = bean.name + "、" + showBean.name;
                showBean.nameId = bean.nameId + "、" + showBean.nameId;
                showBean.price = bean.price;
                showBean.originalPrice = bean.originalPrice;

                showBean.isPromotionPrice = bean.isPromotionPrice;
                showBean.smPromotionInfoDTO = bean.smPromotionInfoDTO;

                if (submitList != null && submitList.size() > 0) {
                    for (int h = 0; h < submitList.size(); h++) {
                        if (submitList.get(h).name.contains(bean.name)) {
                            submitList.get(h).price = bean.price;
                            submitList.get(h).smPromotionInfoDTO = bean.smPromotionInfoDTO;
                            submitList.get(h).originalPrice = bean.originalPrice;
                        }
                    }
                }
                isAdd = false;
                break;
            }
        }
        Log.e(list.size() + "", "");
        // Reached with isAdd still true only when no row matched by refId or by any group rule.
        if (isAdd) {
            list.add(bean);
        }
    }

    /**
     * 展示价格
     */
    private View footViewPrice;
    /**
     * Wraps the unpaid amount in the second list's footer; showViewPrice hides it when the first
     * adapter reports no item rows.
     */
    private LinearLayout mViewPriceLl;

    /**
     * Visibility follows the first adapter's item count: zero hides the price block and anything
     * else shows it.
     */
    private void showViewPrice() {
        if (mRepairAdapter.getItemCountSize() == 0) {
            mViewPriceLl.setVisibility(View.GONE);
        } else {
            mViewPriceLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 没有条目时清空列表数据
     */
    private void delItemS() {
        if (mRepairAdapter.getItemCountSize() == 0) {
            if (mRepairAdapter.getData() != null && mRepairAdapter.getData().size() > 0) {
                for (int i = 0; i < mRepairAdapter.getData().size(); i++) {
                    mRepairAdapter.getData().clear();
                    mRepairAdapter.notifyDataSetChanged();
                }

            }

        }
    }


    /**
     * 更新实收价
     */

    private TextView footViewPriceAll;
    /**
     * Holds the currency sign, written separately from the amount so a negative value shows as
     * "-￥" followed by the unsigned number.
     */
    private TextView footViewPriceFh;
    private TextView mPriceTv;
    private TextView mPriceFhTv;

    private RepairPlanAdapter mRepairAdapter2;
    /**
     * Holds the same detail rows as orderViewTypeList, filled alongside it in getOrderPriceDetail.
     */
    private List<OrderSolutionListBean.DataBean> orderViewTypeOldList;
    /**
     * Solutions as loaded from the server after promotion adjustment. initRecycleData and
     * onActivityResult match names against it to flag promotional rows and to restore the original
     * objects.
     */
    private ArrayList<OrderSolutionListBean.DataBean> orderOldList;

    /**
     * The sign is taken from the text. "-12.5" shows "-￥" and "12.5", and "30" shows "￥" and "30".
     * A blank price shows "￥" with the blank text as the amount.
     */
    private void updateAdapterPrice(String price) {

        if (StringUtils.isNotBlank(price)) {
            if (price.contains("-")) {
                footViewPriceFh.setText("-￥");
            } else {
                footViewPriceFh.setText("￥");
            }

        } else {
            footViewPriceFh.setText("￥");
        }

        if (StringUtils.isNotBlank(price)) {
            footViewPriceAll.setText(price.replace("-", ""));
        } else {
            footViewPriceAll.setText(price);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.repair_plan_save:
                if (mType == 0) {
                    if (isUserCoupon) {
                        isUsePromotion();
                    } else {
                        orderRepairSuccessful();
                    }
                } else if (mType == 1){

                    completePay();
                }


                break;
            default:
                break;
        }
    }

    /**
     * 点击布局Edit失去焦点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    mRecyclePlan.requestFocus();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 数据提交
     */
    private ArrayList<OrderSolutionListBean.DataBean> submitList;

    /**
     * 提交维修方案
     */
    private void uploadData(String submitRepairParam) {
        mProgressHUD.show();

        JKX_API.getInstance().getOrderSubmitSolution(mOrderId, submitRepairParam, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                mProgressHUD.dismiss();

                OrderSubmitSolutionBean solutionBean = (OrderSubmitSolutionBean) o;

                if (solutionBean.code.equals("0")) {
                    ToastUtil.show(MaintainFinishActivity.this, "维修方案修改成功!");
                    EventBus.getDefault().post("updateOrder");
                    finish();
                } else if (solutionBean.code.equals("3")) {
                    // Stops at the first type 3 row found; the return skips the remaining rows.
                    for (OrderSolutionListBean.DataBean dataBean : getAdapterItemData()) {
                        if (dataBean.type == 3) {
                            delOrderSolution(dataBean);//移除
                            initRecycleData(getAdapterItemData());//更新

                            ToastUtil.show(MaintainFinishActivity.this, solutionBean.msg);
                            return;
                        }
                    }
                } else if (solutionBean.code.equals("-1")) {
                    AppManager.getInstance().mainLoginOut();
                    finish();
                } else {
                    if (!TextUtils.isEmpty(solutionBean.msg)) {
                        ToastUtil.show(MaintainFinishActivity.this, solutionBean.msg);
                    } else {
                        ToastUtil.show(MaintainFinishActivity.this, "维修方案修改失败,请检查网络后重试!");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
                ToastUtil.show(MaintainFinishActivity.this, "维修方案修改失败,请检查网络后重试!");

            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        }, this);
    }

    /**
     * 删除与指定方案相关的条目
     */
    private void delOrderSolution(OrderSolutionListBean.DataBean solution) {
        ArrayList<OrderSolutionListBean.DataBean> removeList = new ArrayList<>();
        for (OrderSolutionListBean.DataBean dataBean : getAdapterItemData()) {
            if (solution.type == 2 && solution.id.equals(dataBean.id)) {
                removeList.add(dataBean);
            } else if (solution.type == 3 && dataBean.solution.equals(solution.solution)) {
                removeList.add(dataBean);
            } else if (solution.type != 2 && solution.type != 3 && solution.groupId == dataBean.groupId) {
                removeList.add(dataBean);
            }
        }
        getAdapterItemData().removeAll(removeList);
    }

    /**
     * 获取维修方案数据
     */
    private void loadData() {
        submitList = new ArrayList<OrderSolutionListBean.DataBean>();
        if (StringUtils.isBlank(mOrderId))
            return;
        mProgressHUD = KProgressHUD.create(MaintainFinishActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

        JKX_API.getInstance().getOrderSolutionList(mOrderId, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    OrderSolutionListBean orderSolutionListBean = (OrderSolutionListBean) o;

                    // Success here is code "0", while the price-detail request that follows treats
                    // "200" as success.
                    if (orderSolutionListBean.code.equals("0")) {
                        orderSolutions = (ArrayList<OrderSolutionListBean.DataBean>) orderSolutionListBean.data;
                        if (orderSolutions != null && orderSolutions.size() > 0) {
                            // Sorts by ascending groupId; Collections.sort is stable, so solutions
                            // in the same group keep their server order, which puts related rows
                            // next to each other before addToShow groups them.
                            Collections.sort(orderSolutions, new Comparator<OrderSolutionListBean.DataBean>() {
                                @Override
                                public int compare(OrderSolutionListBean.DataBean a1, OrderSolutionListBean.DataBean a2) {
                                    int diff = a1.groupId - a2.groupId;
                                    if (diff == 0) {
                                        return a1.groupId - a2.groupId;
                                    } else
                                        return diff;
                                }
                            });
                            for (int i = 0; i < orderSolutions.size(); i++) {
                                // The server price is saved before getOrderPriceDetail may
                                // overwrite price with a promotion price.
                                orderSolutions.get(i).originalPrice = orderSolutions.get(i).price;
                            }
                        }

                        // submitList starts as the full server list, with the same objects as
                        // orderSolutions, so later price edits to those beans show up in both.
                        submitList.addAll(orderSolutions);
                        // Chained only after the list arrives, because the price-detail handler
                        // adjusts and displays orderSolutions.
                        getOrderPriceDetail();
                    } else if (orderSolutionListBean.code.equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        mProgressHUD.dismiss();
                        finish();
                    } else {
                        ToastUtil.show(MaintainFinishActivity.this, orderSolutionListBean.msg);
                        mProgressHUD.dismiss();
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
            }

            @Override
            public void onComplete() {
                try {
                    mProgressHUD.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this);

    }

    /**
     * 获取订单价格明细
     */
    private void getOrderPriceDetail() {
        JKX_API.getInstance().getOrderPriceDetail(mOrderId, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    mProgressHUD.dismiss();
                    OrderPriceDetailBean priceDetailBean = (OrderPriceDetailBean) o;

                    if (priceDetailBean.code.equals("200")) {
                        OrderPriceDetailBean.DataBean data = priceDetailBean.data;
                        // 促销类型 4、5 为内部优惠/渠道优惠
                        if (data != null && data.promotionType != null && data.promotionType.size() > 0) {
                            for (int i = 0; i < data.promotionType.size(); i++) {
                                if (data.promotionType.get(i) == 4 || data.promotionType.get(i) == 5) {
                                    isYouCoupon = true;
                                    headViewTv.setText("订单有内部优惠/渠道优惠，只可添加方案，如需删除方案请联系客服");
                                }
                            }
                            if (isYouCoupon) {
                                mViewHeaderLl.setVisibility(View.GONE);
                            } else {
                                mViewHeaderLl.setVisibility(View.GONE);
                            }
                            // Whenever any promotion type is present, every loaded solution is
                            // flagged as promotional, not only those tied to types 4 or 5.
                            if (orderSolutions != null && orderSolutions.size() > 0) {
                                for (int i = 0; i < orderSolutions.size(); i++) {
                                    orderSolutions.get(i).isPromotionPrice = 1;
                                }
                            }
                        }

                        if (orderSolutions != null && orderSolutions.size() > 0) {
                            for (int i = 0; i < orderSolutions.size(); i++) {
                                // A promotion price replaces the price only when its text has no
                                // minus sign, it is non-zero and it is below the price. For price
                                // "120" and promotion 99, minMunPrice becomes 99 and price "99".
                                // For promotion 150, minMunPrice is 120 and the price stays. Beans
                                // without promotion info keep minMunPrice unchanged.
                                float price = Float.valueOf(orderSolutions.get(i).price);
                                if (orderSolutions.get(i).smPromotionInfoDTO != null) {
                                    float promotionPrice = orderSolutions.get(i).smPromotionInfoDTO.promotionPrice;
                                    if (!StringUtils.valueOf(orderSolutions.get(i).smPromotionInfoDTO.promotionPrice).contains("-") && promotionPrice != 0 && (price - promotionPrice) > 0) {
                                        orderSolutions.get(i).minMunPrice = promotionPrice;
                                        orderSolutions.get(i).price = StringUtils.valueOf(promotionPrice);
                                    } else {
                                        orderSolutions.get(i).minMunPrice = price;
                                    }
                                }
                            }
                            // Captures the same bean objects after adjustment, so later name
                            // matches against orderOldList return these adjusted beans.
                            orderOldList.addAll(orderSolutions);
                        }

                        // Detail rows are rebuilt from scratch, and isUserCoupon is reset, only
                        // when the server sends promotion details. Otherwise the previous rows and
                        // flag stay as they were.
                        if (data != null && data.promotionDetails != null && data.promotionDetails.size() > 0) {
                            orderViewTypeList = new ArrayList<>();
                            orderViewTypeOldList = new ArrayList<>();
                            isUserCoupon = false;
                            for (int i = 0; i < data.promotionDetails.size(); i++) {
                                OrderPriceDetailBean.DataBean.PromotionDetailsBean detailsBean = data.promotionDetails.get(i);
                                OrderSolutionListBean.DataBean dataBean = new OrderSolutionListBean.DataBean();
                                dataBean.detailType = detailsBean.type;
                                // Type "1" details are shown as deductions: a value "20" becomes
                                // "-20".
                                if ("1".equals(detailsBean.type)) {
                                    if (StringUtils.isNotBlank(detailsBean.title) && detailsBean.title.equals("预付款")) {
                                        dataBean.detailValue = "-" + detailsBean.value;
                                    } else {
                                        dataBean.detailValue = "-" + detailsBean.value;
                                    }
                                } else {
                                    dataBean.detailValue = detailsBean.value;
                                }
                                dataBean.detailField = detailsBean.field;
                                dataBean.detailTitle = detailsBean.title;
                                dataBean.viewType = 2;
                                orderViewTypeOldList.add(dataBean);
                                orderViewTypeList.add(dataBean);
                                // A detail with field "couponDiscount" is what routes the save
                                // button through isUsePromotion.
                                if (StringUtils.isNotBlank(dataBean.detailField) && dataBean.detailField.equals("couponDiscount")) {
                                    isUserCoupon = true;
                                }
                            }

                            // The deposit row is added only for a non-zero deposit, formatted to
                            // two places by the helper and prefixed with a minus sign.
                            if (data.priceDetail != null && data.priceDetail.depositPrice != 0.0) {
                                OrderSolutionListBean.DataBean depositBean = new OrderSolutionListBean.DataBean();
                                depositBean.detailTitle = "定金";
                                depositBean.viewType = 2;
                                depositBean.detailValue = "-" + StringUtils.getTwoNumber("" + data.priceDetail.depositPrice);
                                orderViewTypeOldList.add(depositBean);
                                orderViewTypeList.add(depositBean);
                            }

                            // The unpaid amount is shown in the footer with a fixed "-￥" sign.
                            if (data != null && data.priceDetail != null) {
                                mPriceFhTv.setText("-￥");
                                mPriceTv.setText("" + data.priceDetail.unpaidPrice);
                            }
                            mRepairAdapter2.setNewData(orderViewTypeList);
                        }

                        // Runs whether or not details were returned, so the solution list is
                        // always filled once the price detail succeeds.
                        initRecycleData(orderSolutions);
                    } else if (priceDetailBean.code.equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        finish();
                    } else {
                        ToastUtil.show(MaintainFinishActivity.this, priceDetailBean.message);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // A failed price-detail request still shows the solutions, without promotion
                    // adjustment or detail rows.
                    initRecycleData(orderSolutions);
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
        }, this);
    }

    private void clacPrice() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (null == data) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle.get("OrderSolution") != null) {
                    OrderSolutionListBean.DataBean solution = bundle.getParcelable("OrderSolution");//数据已经返回

                } else {
                    if (bundle.get("OrderSolution_List") != null) {
                        ArrayList<OrderSolutionListBean.DataBean> solutions = bundle.getParcelableArrayList("OrderSolution_List");

                        List<OrderSolutionListBean.DataBean> dataBeans = new ArrayList<>();
                        for (OrderSolutionListBean.DataBean dataBean : solutions) {
                            OrderSolutionListBean.DataBean mdataBean = new OrderSolutionListBean.DataBean();
                            mdataBean.type = 0;
                            mdataBean.groupId = dataBean.groupId;
                            mdataBean.name = dataBean.name;
                            mdataBean.price = dataBean.price;
                            mdataBean.refId = dataBean.refId;
                            mdataBean.solution = dataBean.solution;
                            mdataBean.malfunctionId = dataBean.malfunctionId;
                            mdataBean.allowChangePrice = dataBean.allowChangePrice;
                            mdataBean.originalPrice = dataBean.originalPrice;
                            // The same promotion rule as in getOrderPriceDetail: a positive,
                            // non-zero promotion price below the price replaces it. Only the
                            // promotion price is copied into a new promotion object.
                            float price = Float.valueOf(dataBean.price);
                            if (dataBean.smPromotionInfoDTO != null) {
                                float promotionPrice = Float.valueOf(dataBean.smPromotionInfoDTO.promotionPrice);
                                if (!StringUtils.valueOf(dataBean.smPromotionInfoDTO.promotionPrice).contains("-") && promotionPrice != 0 && (price - promotionPrice) > 0) {
                                    mdataBean.minMunPrice = promotionPrice;
                                    mdataBean.price = StringUtils.valueOf(promotionPrice);
                                } else {
                                    mdataBean.minMunPrice = price;
                                }
                                OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean smPromotionInfoDTOBean = new OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean();
                                smPromotionInfoDTOBean.promotionPrice = dataBean.smPromotionInfoDTO.promotionPrice;
                                mdataBean.smPromotionInfoDTO = smPromotionInfoDTOBean;
                            }
                            dataBeans.add(mdataBean);
                        }

                        if (dataBeans != null && dataBeans.size() > 0) {
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (orderOldList != null && orderOldList.size() > 0) {
                                    for (int j = 0; j < orderOldList.size(); j++) {
                                        String name3 = dataBeans.get(i).name;
                                        String name4 = orderOldList.get(j).name;
                                        if (StringUtils.isNotBlank(name3) && StringUtils.isNotBlank(name4)) {
                                            if (name3.equals(name4)) {
                                                // Restoring the original bean keeps the server-side
                                                // fields of solutions that were already on the
                                                // order.
                                                dataBeans.set(i, orderOldList.get(j));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (solutions != null && solutions.size() > 0) {
                            for (int j = 0; j < solutions.size(); j++) {
                                if (orderOldList != null && orderOldList.size() > 0) {
                                    for (int h = 0; h < orderOldList.size(); h++) {
                                        String name3 = solutions.get(j).name;
                                        String name4 = orderOldList.get(h).name;
                                        if (StringUtils.isNotBlank(name3) && StringUtils.isNotBlank(name4)) {
                                            if (name3.equals(name4)) {
                                                solutions.set(j, orderOldList.get(h));
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // Entries already in submitList win by exact name, and submitList is then
                        // replaced by the result. Solutions not returned drop out of the
                        // submission, and new ones are added as the fresh copies built above.
                        // Every returned solution must have a non-null name for equals.
                        if (submitList != null && submitList.size() > 0 && dataBeans != null && dataBeans.size() > 0) {
                            for (int i = 0; i < dataBeans.size(); i++) {
                                String name1 = dataBeans.get(i).name;
                                for (int j = 0; j < submitList.size(); j++) {
                                    String name2 = submitList.get(j).name;
                                    if (name1.equals(name2)) {
                                        dataBeans.set(i, submitList.get(j));
                                    }
                                }
                            }
                            submitList.clear();
                            submitList.addAll(dataBeans);
                        } else {
                            submitList.addAll(dataBeans);
                        }


                        // orderSolutions is cleared and refilled in place rather than reassigned,
                        // so every other holder of this list sees the change.
                        orderSolutions.clear();
                        orderSolutions.addAll(solutions);
                        if (solutions != null && solutions.size() > 0) {
                            for (int i = 0; i < solutions.size(); i++) {
                                // Applying the rule twice is harmless. An original bean already at
                                // price "99" with promotion 99 gives a difference of 0, so only
                                // minMunPrice is set, to 99, and the price stays.
                                float price = Float.valueOf(solutions.get(i).price);
                                if (solutions.get(i).smPromotionInfoDTO != null) {
                                    float promotionPrice = Float.valueOf(solutions.get(i).smPromotionInfoDTO.promotionPrice);
                                    if (!StringUtils.valueOf(solutions.get(i).smPromotionInfoDTO.promotionPrice).contains("-") && promotionPrice != 0 && (price - promotionPrice) > 0) {
                                        solutions.get(i).minMunPrice = promotionPrice;
                                        solutions.get(i).price = StringUtils.valueOf(promotionPrice);
                                    } else {
                                        solutions.get(i).minMunPrice = price;
                                    }
                                }
                            }
                        }


                        initRecycleData(solutions);

                    }
                }
                break;
            case RESULT_CANCELED:
                //取消不作处理

                break;
            default:
                break;
        }
    }


    /**
     * 订单修改成功
     */
    private void orderRepairSuccessful() {
        mTvSave.setEnabled(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("op", "1");
        JKX_API.getInstance().getOrderRepair(mOrderId, map, new Observer() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressWarnings("all")
            @Override
            public void onNext(Object o) {

                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {
                    if (((String) ((Map) httpResult.getData()).get("type")).contains("url")) {
                        // The "/si/app/" segment is removed before the path is joined to the app
                        // host; for example "/si/app/order/pay" becomes host + "order/pay".
                        String url = ((String) ((Map) httpResult.getData()).get("url")).replace("/si/app/", "");
                        Intent intent = new Intent(MaintainFinishActivity.this, JsWebActivity.class);
                        intent.putExtra("url", AppManager.getInstance().getHost() + url);
                        intent.putExtra("title", "");
                        startActivity(intent);
                        finish();
                    }
                    if (((String) ((Map) httpResult.getData()).get("type")).contains("dialog")) {
                        mTvSave.setEnabled(true);
                        if (mContext != null) {
                            new MaterialDialog.Builder(mContext)
                                    .title("提示")
                                    .content(((String) ((Map) httpResult.getData()).get("info")))
                                    .positiveText("确认")
                                    .positiveColor(Color.parseColor("#FF5D22"))
                                    .negativeText("取消")
                                    .negativeColor(Color.parseColor("#666666"))
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (which == DialogAction.POSITIVE) {
                                                // finishRepair is only started here; the activity
                                                // finishes right after, while that request's
                                                // callbacks are still pending.
                                                finishRepair();
                                                dialog.dismiss();
                                                finish();
                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .show();
                        }

                    }

                } else if (httpResult.getCode() == 1) {
                    mTvSave.setEnabled(true);
                    ToastUtils.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

                mTvSave.setEnabled(true);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 0 unless the intent supplies "type"; 1 switches the save button to completePay and adds the
     * extra header in initDatat.
     */
    private int mType = 0;

    /**
     * 实现完工接口
     */
    private void finishRepair() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("op", "11");
        mTvSave.setEnabled(false);
        JKX_API.getInstance().getOrderRepair(mOrderId, map, new Observer() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }
                mTvSave.setEnabled(true);


            }

            @Override
            public void onError(Throwable e) {


                mTvSave.setEnabled(true);

                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes the page index as "type" and the map wrapped in a Bundle under "data", then closes
     * this screen. Exceptions are printed and swallowed.
     */
    private void openBaseActivityWeb(int pageIndex, HashMap selectListDic) {
        try {
            Intent intent = new Intent(mContext, BaseFragmentActivity.class);
            intent.putExtra("type", pageIndex);
            // 设置Bundle对象
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectListDic", selectListDic);
            intent.putExtra("data", bundle);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Whatever code the server returns, the handler shows any message, posts both reload events,
     * closes the loading dialog and finishes. A network error does the same after a failure toast,
     * so the screen always closes once the request ends.
     */
    private void completePay() {

        LoadingDialog.getInstance().show(MaintainFinishActivity.this);

        JKX_API.getInstance().completePay(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                try {
                    HttpResult bean = (HttpResult) o;

                    bean.getCode();
                    if (StringUtils.isNotBlank(bean.getMsg())) {
                        ToastUtils.showShort(bean.getMsg());
                    }
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    LoadingDialog.getInstance().close();
                    finish();
                } catch (Exception e) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    LoadingDialog.getInstance().close();
                    finish();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post("updateOrder");
                EventBus.getDefault().post("reload_Order_data");
                LoadingDialog.getInstance().close();
                ToastUtils.showShort("网络请求失败");
                finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 获取订单标题
     */
    private void getOrderModel() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", "1");
        map.put("keyword", mOrderId);
        if (hud != null) {
            hud.show();
        }

        JKX_API.getInstance().getOrderList(map, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> httpResult) {
                try {
                    if (httpResult.getCode() == 0) {
                        if (mContext != null) {
                            ArrayList<Object> data = (ArrayList<Object>) ((Map) httpResult.getData()).get("rows");
                            Gson gson = new Gson();
                            // The rows arrive as generic maps inside HttpResult<Object>, so each
                            // one is serialized back to JSON to let Gson bind it to Order_model.
                            Order_model order = gson.fromJson(gson.toJson(data.get(0)), Order_model.class);
                            LogUtils.e(order.getTitle());
                            headViewTxt.setText(order.getTitle());
                        }

                    }
                    if (hud != null) {
                        hud.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * 判断优惠券 等
     */
    private void isUsePromotion() {

        JKX_API.getInstance().isUsePromotion(mOrderId, new Observer<MaintfBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MaintfBean orderBean) {
                if (orderBean != null
                        && orderBean.code.equals("200")
                        && orderBean.success) {

                    orderRepairSuccessful();
                    LogUtils.e("aaaa");

                } else {
                    couponDialog(orderBean.message, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                couponDialog("服务器连接失败，请稍后再试", false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A refused coupon gets explanatory text around the server reason plus a confirm button that
     * passes that reason to unLockPromotion. A network failure shows the message as given, with
     * only the cancel button, whose listener does nothing.
     */
    private void couponDialog(final String message, boolean isRefused) {

        // True means the server refused the coupon, and false means a network failure.
        IosPopupPhoneDialog iosPopupDialog = new IosPopupPhoneDialog(MaintainFinishActivity.this.mContext);
        iosPopupDialog.setTitle("提示");

        if (isRefused) {
            iosPopupDialog.setMessage("优惠券已不满足使用条件（原因：" + message + "），将退还至用户账户，维修完成后待支付状态下可使用其他符合条件的优惠券");
        } else {
            iosPopupDialog.setMessage(message);
        }
        iosPopupDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        if (isRefused) {
            iosPopupDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unLockPromotion(message);
                }

            });
        }

        iosPopupDialog.show();
    }


    /**
     * Sends the refusal reason and the order id. Success, meaning code "200" with success true,
     * reruns the full setup; a failure with a message shows it in a dialog, and a network error
     * shows a toast.
     */
    private void unLockPromotion(String message) {

        JKX_API.getInstance().unLockPromotion(message,mOrderId, new Observer<MaintfBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MaintfBean orderBean) {
                if (orderBean != null && orderBean.code.equals("200")&& orderBean.success) {
                   // Rerunning initView reloads the solutions and price details from the server;
                   // the isRegistered check there keeps EventBus from registering this activity
                   // twice.
                   initView();
                } else if (orderBean != null && StringUtils.isNotBlank(orderBean.message)) {
                    new IosPopupDialog(MaintainFinishActivity.this.mContext)
                            .setTitle("提示")
                            .setMessage(orderBean.message)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("服务器连接失败，请稍后再试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
