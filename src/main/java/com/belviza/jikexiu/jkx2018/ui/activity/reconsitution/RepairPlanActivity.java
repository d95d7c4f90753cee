/*
 * Loads a repair order's solutions, lets the user edit that list, and submits it back to the
 * server. On start it fetches the solution list and then the order's price detail. It applies
 * promotion prices, folds solutions of one group into combined rows in the first list, and shows
 * promotion detail rows in the second list. Three lists are kept in step, mostly by matching
 * names: orderOldList holds the order's original solutions, submitList holds the entries that will
 * be serialized, and the adapter rows are what the user sees and edits. Solutions picked in
 * StandardSolutionActivity come back through onActivityResult and go through the same grouping,
 * and the save button checks every row before posting the JSON.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ChoosePlanTypeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.StandardSolutionActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.RepairPlanAdapter;
import com.belviza.jikexiu.jkx2018.ui.data.EventUpdate;
import com.belviza.jikexiu.jkx2018.ui.model.OrderPriceDetailBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSubmitSolutionBean;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.GsonUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 维修方案
 */
public class RepairPlanActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Request code for the StandardSolutionActivity pick. onActivityResult tells results apart by
     * their extras keys, not by this code.
     */
    public int REQUESTCODE_CHOOSE = 120;
    private ImageView backBtn;
    private TextView mTvSave, mPriceTv, mPriceFhTv, mStatus, headViewTv, titleView;
    private RecyclerView mRecyclePlan, mRecyclePlan2;
    private RepairPlanAdapter mRepairAdapter, mRepairAdapter2;
    private View headerView, footView, footViewPrice, headerView2;
    private LinearLayout mViewPriceLl, mViewHeaderLl, mRootView;
    /**
     * Order id from the launching intent. While it is blank, loadData returns at once and nothing
     * is fetched.
     */
    private String mOrderId;
    /**
     * orderSolutions is the latest solution list given to initRecycleData: server data after
     * loading, the picked list after onActivityResult. orderOldList holds the order's solutions as
     * loaded, after promotion pricing; it flags promotion rows, swaps in original objects for
     * same-name picks and counts kept originals before submit.
     */
    private ArrayList<OrderSolutionListBean.DataBean> orderSolutions, orderOldList;
    /**
     * mergeList is a snapshot of the shown rows taken just before a rebuild, so merge() can carry
     * on-screen prices over by name. submitList holds the entries uploadWx serializes; it is
     * filled from the server list, replaced by each pick result and pruned on delete.
     */
    private ArrayList<OrderSolutionListBean.DataBean> mergeList, submitList;
    /**
     * Promotion detail rows (viewType 2) shown in the second list. clacPrice adds every
     * detailValue of the Old list to the solution subtotal.
     */
    private List<OrderSolutionListBean.DataBean> orderViewTypeList, orderViewTypeOldList;
    private TextView footViewPriceAll, footViewPriceFh;
    private KProgressHUD mProgressHUD;
    /**
     * Set when the price detail reports promotion type 4 or 5. Then submit is blocked if original
     * solutions were removed, and rows containing an original name are flagged as promotion
     * priced.
     */
    private boolean isYouCoupon = false;

    /**
     * Views and lists must exist before loadData, because its network callbacks write into both;
     * the listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_plan);
        initStatus();
        initView();
        initData();
        loadData();
        initListener();

    }

    /**
     * From API 23 the status bar is white with dark icons through the light-status-bar flag; older
     * versions get gray through the helper. Swipe-back is turned off for this page.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.title_view);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The status bar placeholder is shown only from API 23, the same level at which initStatus
        // switches to the light bar.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
        }
        mTvSave = (TextView) findViewById(R.id.repair_plan_save);
        mRecyclePlan = (RecyclerView) findViewById(R.id.repair_plan_recycle);
        mRecyclePlan2 = (RecyclerView) findViewById(R.id.repair_plan_recycle2);
        mRootView = (LinearLayout) findViewById(R.id.activity_repair_planll);
        // Headers and footers are inflated against the list's parent with attachToRoot false, so
        // they get layout params but are placed by the adapter, not by the parent.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_repair_plan_header, (ViewGroup) mRecyclePlan.getParent(), false);
        mViewHeaderLl = (LinearLayout) headerView.findViewById(R.id.item_repair_plan_header_ll);
        headViewTv = (TextView) headerView.findViewById(R.id.item_repair_plan_header_content);
        footViewPrice = LayoutInflater.from(this).inflate(R.layout.item_repair_plan_virtual, (ViewGroup) mRecyclePlan.getParent(), false);
        mPriceTv = (TextView) footViewPrice.findViewById(R.id.item_repair_virtual_money);
        mPriceFhTv = (TextView) footViewPrice.findViewById(R.id.item_repair_virtual_money_fh);
        mViewPriceLl = (LinearLayout) footViewPrice.findViewById(R.id.item_repair_plan_virtual_ll);
        footView = LayoutInflater.from(this).inflate(R.layout.item_repair_plan_foot_add, (ViewGroup) mRecyclePlan.getParent(), false);
        headerView2 = LayoutInflater.from(this).inflate(R.layout.item_repair_wx_adapter, (ViewGroup) mRecyclePlan2.getParent(), false);
        footViewPriceAll = (TextView) headerView2.findViewById(R.id.item_repair_plan_foot_value);
        footViewPriceFh = (TextView) headerView2.findViewById(R.id.item_repair_plan_foot_value_hf);
        // Both adapters start with no data; rows arrive later through setNewData in the network
        // callbacks.
        mRepairAdapter = new RepairPlanAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclePlan.setLayoutManager(manager);
        mRecyclePlan.setAdapter(mRepairAdapter);
        mRepairAdapter2 = new RepairPlanAdapter(null);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mRecyclePlan2.setLayoutManager(manager2);
        mRecyclePlan2.setAdapter(mRepairAdapter2);
        // The first list has only a header, which carries the promotion warning and is hidden
        // unless isYouCoupon. The second list gets, in this order, a footer with the final price,
        // a footer with the add button and a header with the subtotal.
        mRepairAdapter.addHeaderView(headerView);    //添加头部
        mRepairAdapter2.addFooterView(footViewPrice);//添加成本
        mRepairAdapter2.addFooterView(footView);// 添加方案
        mRepairAdapter2.addHeaderView(headerView2);
        initStatusHeight(mStatus);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Only a non-blank "mOrderId" extra is kept. The lists are created here, after initView
        // and before loadData fills them.
        if (bundle != null) {
            if (StringUtils.isNotBlank((String) bundle.get("mOrderId")))
                mOrderId = (String) bundle.get("mOrderId");
            else bundle.get("change_price");
        }
        orderSolutions = new ArrayList<>();
        orderOldList = new ArrayList<>();
        orderViewTypeList = new ArrayList<>();
        orderViewTypeOldList = new ArrayList<>();
        mergeList = new ArrayList<>();
        submitList = new ArrayList<>();
    }

    private void initListener() {
        backBtn.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        // Any row edit reported by the adapter recomputes both totals right away.
        mRepairAdapter.setOnListDataChanged(new RepairPlanAdapter.OnListDataChanged() {
            @Override
            public void OnChanged() {
                clacPrice();
            }
        });
        mRepairAdapter.setmOnListDel(new RepairPlanAdapter.OnListDataDeltel() {
            @Override
            public void OnDel(String name) {
                // On delete, focus moves to the list, the totals are recomputed, the adapter is
                // emptied if nothing counted is left, and submit entries whose malfunction ids
                // appear in the deleted row's "、"-joined id string are dropped.
                mRecyclePlan.requestFocus();
                clacPrice();
                delItemS();
                delSubList(name);
            }
        });
        //添加方案
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is pulled off any edit field first. mergeList takes a snapshot of the
                // current rows before the picker opens.
                mRecyclePlan.requestFocus();
                mergeList = getAdapterItemData();
                // totalMoney sums only positive prices, so pending rows at -1 are left out: rows
                // of 120, 80 and -1 give 200.
                float allPrice = 0;
                for (OrderSolutionListBean.DataBean bean : getAdapterItemData()) {
                    float tempPrice = Float.valueOf(bean.getPrice());
                    if (tempPrice > 0) {
                        allPrice = allPrice + tempPrice;
                    }
                }
                Intent intent = new Intent(RepairPlanActivity.this, StandardSolutionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("ordersluions", getAdapterItemData());
                intent.putExtra("mOrderId", mOrderId);
                intent.putExtra("totalMoney", allPrice);
                intent.putExtras(bundle);
                // If any current row is a coupon (type 3), the picker opens with
                // ACTION_NO_COUPONS; otherwise it opens plain. Both paths return to
                // onActivityResult.
                for (OrderSolutionListBean.DataBean bean : getAdapterItemData()) {
                    if (bean.type == 3) {
                        intent.setAction(ChoosePlanTypeActivity.ACTION_NO_COUPONS);
                        startActivityForResult(intent, REQUESTCODE_CHOOSE);
                        return;
                    }
                }
                startActivityForResult(intent, REQUESTCODE_CHOOSE);
            }
        });

    }

    /**
     * Builds a new list of the adapter rows whose viewType is 1, in display order. Removing from
     * the result does not touch the adapter, and every call rebuilds the list from the adapter's
     * data.
     */
    private ArrayList<OrderSolutionListBean.DataBean> getAdapterItemData() {
        ArrayList<OrderSolutionListBean.DataBean> dataBeans = new ArrayList<>();
        if (mRepairAdapter.getData() != null && mRepairAdapter.getData().size() > 0) {
            for (int i = 0; i < mRepairAdapter.getData().size(); i++) {
                OrderSolutionListBean.DataBean bean = mRepairAdapter.getData().get(i);
                if (1 == bean.viewType) {
                    dataBeans.add(bean);
                }
            }
        }
        return dataBeans;
    }

    /**
     * The name argument is split on "、" and each piece is compared with the malfunctionId of every
     * submit entry. For example "12、15" removes the entries with ids 12 and 15.
     */
    private void delSubList(String name) {
        try {
            if (getAdapterItemData() != null && getAdapterItemData().size() > 0) {
                if (submitList != null && submitList.size() > 0) {
                    if (StringUtils.isNotBlank(name)) {
                        String[] names = name.split("、");
                        if (names != null && names.length > 0) {
                            for (int i = 0; i < names.length; i++) {
                                String nameId = names[i];
                                for (int p = 0; p < submitList.size(); p++) {
                                    String id = submitList.get(p).malfunctionId + "";
                                    // remove(p--) steps the index back, so the element that slides
                                    // into slot p after a removal is still checked.
                                    if (StringUtils.isNotBlank(nameId) && StringUtils.isNotBlank(id) && nameId.equals(id))
                                        submitList.remove(p--);
                                }
                            }
                        }
                    }
                }
            } else {
                // Once no viewType 1 rows remain, the whole submission list is emptied.
                submitList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each row, every submit entry whose name occurs inside the row's name takes that row's
     * price. Merged rows join names with "、", so a row "A、B" priced 300 sets both entry "A" and
     * entry "B" to 300. The match is a substring test, so a short name also matches inside longer
     * names.
     */
    private void updatePrice() {
        if (getAdapterItemData() != null && getAdapterItemData().size() > 0 && submitList != null && submitList.size() > 0) {
            for (int p = 0; p < getAdapterItemData().size(); p++) {
                OrderSolutionListBean.DataBean rowBean = getAdapterItemData().get(p);
                String old = rowBean.name;
                for (int q = 0; q < submitList.size(); q++) {
                    OrderSolutionListBean.DataBean submitBean = submitList.get(q);
                    if (StringUtils.isNotBlank(old) && StringUtils.isNotBlank(submitBean.name) && old.contains(submitBean.name))
                        submitBean.setPrice(rowBean.price);
                }
            }
        }
    }

    /**
     * Null or empty input changes nothing; the adapter keeps its old rows and the totals are not
     * recomputed.
     */
    private void initRecycleData(ArrayList<OrderSolutionListBean.DataBean> orderSolutions) {
        if (orderSolutions != null && orderSolutions.size() > 0) {
            ArrayList<OrderSolutionListBean.DataBean> shows = new ArrayList<>();
            ArrayList<OrderSolutionListBean.DataBean> hides = new ArrayList<>();//隐藏（自定义）方案
            for (OrderSolutionListBean.DataBean bean : orderSolutions) {
                // nameId starts as the malfunction id in text form and is later joined with "、"
                // when rows merge.
                bean.nameId = bean.malfunctionId + "";
                // viewType 1 beans go through the grouping in addToShow. All other beans keep
                // their input order and are appended after the grouped rows.
                if (bean.viewType == 1) {//进行合并显示逻辑
                    addToShow(shows, bean);
                } else {
                    //不合并
                    hides.add(bean);
                }
            }

            if (submitList != null && submitList.size() > 0) {
                LogUtils.e("|");
            }
            // Snapshot of the rows on screen before setNewData replaces them. merge() copies their
            // prices onto new rows with exactly the same name, so a row "Battery" edited to 150
            // keeps 150 even when the new bean says 180.
            mergeList = getAdapterItemData();
            merge(shows);
            shows.addAll(hides);
            // Under an internal or channel promotion, any row whose name contains an original
            // solution's name gets isPromotionPrice 1, including merged rows that absorbed such a
            // solution.
            if (isYouCoupon && shows != null && shows.size() > 0 && orderOldList != null && orderOldList.size() > 0) {
                for (int i = 0; i < shows.size(); i++) {
                    String shows_str = shows.get(i).name;
                    for (int p = 0; p < orderOldList.size(); p++) {
                        String old_str = orderOldList.get(p).name;
                        if (StringUtils.isNotBlank(shows_str) && StringUtils.isNotBlank(old_str) && shows_str.contains(old_str))
                            shows.get(i).isPromotionPrice = 1;
                    }
                }
            }
            // The adapter is refilled first and the totals recomputed from it right after.
            mRepairAdapter.setNewData(shows);
            clacPrice();
        }
    }

    /**
     * Names must be equal and non-null for shown rows; when several snapshot rows share a name,
     * the last one's price wins.
     */
    private void merge(ArrayList<OrderSolutionListBean.DataBean> shows) {
        if (shows != null && shows.size() > 0 && mergeList != null && mergeList.size() > 0) {
            for (int u = 0; u < shows.size(); u++) {
                String name = shows.get(u).name;
                for (int k = 0; k < mergeList.size(); k++) {
                    if (name.equals(mergeList.get(k).name)) {
                        LogUtils.e(mergeList.get(k).name, mergeList.get(k).price);
                        shows.get(u).price = mergeList.get(k).price;
                    }
                }
            }
        }
    }

    /**
     * Folds bean into the first shown row it matches, or appends it. For each row, in order: type
     * 2 and 3 rows never absorb; same refId links only; same groupId joins names and keeps the
     * lower positive price; a child group (bean groupId / 1000 equals the row's group) is
     * appended; a row that is a child of the bean's group takes the bean in front.
     */
    private void addToShow(ArrayList<OrderSolutionListBean.DataBean> shows, OrderSolutionListBean.DataBean bean) {
        bean.nameId = bean.malfunctionId + "";
        boolean needAdd = true;
        for (int i = 0; i < shows.size(); i++) {
            OrderSolutionListBean.DataBean showBean = shows.get(i);
            // Every row visited is set to viewType 1 as a side effect, before its type is checked.
            showBean.viewType = 1;
            if (showBean.type == 2 || showBean.type == 3) {
                //自定义方案不折叠
                continue;
            }
            // Same refId: the bean is only added to the row's links, and the row's name and price
            // stay as they are.
            if (showBean.refId == bean.refId) {
                showBean.getLinks().add(bean);
                needAdd = false;
                break;
            } else if (showBean.groupId == bean.groupId) {
                showBean.name = showBean.name + "、" + bean.name;
                showBean.nameId = showBean.nameId + "、" + bean.nameId;
                if (showBean.smPromotionInfoDTO == null)
                    showBean.smPromotionInfoDTO = bean.smPromotionInfoDTO;
                float oldPrice = Float.valueOf(showBean.price);
                float newPrice = Float.valueOf(bean.price);
                if (oldPrice > 0 && newPrice > 0) {
                    if (oldPrice - newPrice > 0) {
                        showBean.price = bean.price;
                        showBean.getLinks().add(bean);
                        if (showBean.smPromotionInfoDTO == null)
                            showBean.smPromotionInfoDTO = bean.smPromotionInfoDTO;
                        showBean.originalPrice = bean.originalPrice;
                    } else {
                        showBean.price = showBean.price;
                    }
                    Log.e(shows.size() + "", "");
                } else {
                    // If either price is zero or negative, the bean itself is marked -1.0
                    // (pending) and the row's price is left unchanged.
                    bean.price = "-1.0";//待检测
                }
                // Submit entries whose name contains the absorbed bean's name take the row's
                // resulting price, original price and promotion info, so they submit what the row
                // shows.
                if (submitList != null && submitList.size() > 0) {
                    for (int g = 0; g < submitList.size(); g++) {
                        if (submitList.get(g).name.contains(bean.name)) {
                            submitList.get(g).originalPrice = showBean.originalPrice;
                            submitList.get(g).price = showBean.price;
                            submitList.get(g).smPromotionInfoDTO = showBean.smPromotionInfoDTO;
                        }
                    }
                }

                needAdd = false;
                Log.e(shows.size() + "", "");
                break;
            } else if (bean.groupId > 1000) {
                String n = showBean.name;
                if (showBean.groupId == bean.groupId / 1000) {
                    showBean.name = showBean.name + "、" + bean.name;
                    showBean.nameId = showBean.nameId + "、" + bean.nameId;
                    showBean.price = showBean.price;
                    showBean.isPromotionPrice = showBean.isPromotionPrice;
                    if (submitList != null && submitList.size() > 0) {
                        for (int p = 0; p < submitList.size(); p++) {
                            if (submitList.get(p).name.contains(bean.name)) {
                                submitList.get(p).price = showBean.price;
                                submitList.get(p).smPromotionInfoDTO = showBean.smPromotionInfoDTO;
                                submitList.get(p).originalPrice = showBean.originalPrice;
                            }
                        }
                    }
                    needAdd = false;
                    break;
                }

            }
            // Reverse case, reached only when no earlier branch matched this row: the row already
            // holds child 5003 and the bean is parent group 5. The bean's name goes first, and the
            // row takes the bean's price, original price, promotion flag and promotion info.
            if (showBean.groupId > 1000 && showBean.groupId / 1000 == bean.groupId) {
                String n = bean.name;
                showBean.name = bean.name + "、" + showBean.name;
                showBean.nameId = bean.nameId + "、" + showBean.nameId;
                showBean.price = bean.price;
                showBean.originalPrice = bean.originalPrice;
                showBean.isPromotionPrice = bean.isPromotionPrice;
                showBean.smPromotionInfoDTO = bean.smPromotionInfoDTO;
                if (submitList != null && submitList.size() > 0) {
                    for (int p = 0; p < submitList.size(); p++) {
                        if (submitList.get(p).name.contains(bean.name)) {
                            submitList.get(p).price = bean.price;
                            submitList.get(p).smPromotionInfoDTO = bean.smPromotionInfoDTO;
                            submitList.get(p).originalPrice = bean.originalPrice;
                        }
                    }
                }
                needAdd = false;
                break;
            }

        }
        Log.e(shows.size() + "", "");
        // No row absorbed the bean, so it becomes a new row at the end.
        if (needAdd) {
            shows.add(bean);
        }
    }


    /**
     * The price footer is hidden when the adapter reports zero counted items and shown otherwise.
     */
    private void showViewPrice() {
        if (mRepairAdapter.getItemCountSize() == 0) {
            mViewPriceLl.setVisibility(View.GONE);
        } else {
            mViewPriceLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the adapter reports zero counted items but its backing data still holds entries, that
     * data is emptied and the list redrawn.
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


    private void clacPrice() {
        // With nothing counted, both totals show "0" and the submit prices are not synced.
        if (mRepairAdapter.getItemCountSize() == 0) {
            mPriceTv.setText("0");
            footViewPriceAll.setText("0");
            return;
        }
        // Collects the group ids of the counted rows. These loops index getAdapterItemData() up to
        // getItemCountSize(), so they rely on that count not being larger than the number of
        // viewType 1 rows.
        Set<Integer> groupIds = new HashSet<>();//解释
        for (int j = 0; j < mRepairAdapter.getItemCountSize(); j++) {
            groupIds.add(getAdapterItemData().get(j).groupId);
        }

        float originPrice = 0;
        boolean isClacNet = true;
        for (int i = 0; i < mRepairAdapter.getItemCountSize(); i++) {
            OrderSolutionListBean.DataBean solution = getAdapterItemData().get(i);
            try {
                // Any row at -1, or any price that does not parse, turns the whole result into the
                // pending text.
                float price = Float.valueOf(solution.getPrice());
                if (price == -1) {
                    originPrice = price;
                    isClacNet = false;
                }
                // A child row is left out of the sum when its parent group is also shown, because
                // the parent carries the price. Groups 5 at 100 and 5003 at 40 total 100; 5003
                // shown alone counts 40.
                int parentGroupId = solution.groupId / 1000;
                //解释不在计算范围内
                if (solution.groupId > 1000 && groupIds.contains(parentGroupId)) {

                } else {
                    // Each step goes through BigDecimal and rounds half up to two places, which
                    // stops float error from building up: 0.1f plus 0.2f gives 0.3.
                    originPrice = new BigDecimal(originPrice).add(new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                }
            } catch (Exception e) {
                isClacNet = false;
            }

        }
        if (isClacNet) {
            // A negative subtotal is clamped to 0 before it is shown in the second list's header.
            if (originPrice < 0) originPrice = 0;
            updateAdapterPrice(originPrice + "");
            try {
                // Adds each promotion detail value to the subtotal. Type "1" values were stored
                // with a leading "-", so a subtotal of 150 and a type "1" value of 20 give a final
                // 130.
                if (orderViewTypeOldList != null && orderViewTypeOldList.size() > 0) {
                    for (int i = 0; i < orderViewTypeOldList.size(); i++) {
                        String vals = orderViewTypeOldList.get(i).detailValue;
                        if (StringUtils.isNotBlank(vals)) {
                            originPrice = new BigDecimal(originPrice).add(new BigDecimal(vals)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any "-" is moved into the currency text and stripped from the digits; a negative
            // final total is shown as ￥0.00.
            if (originPrice >= 0) {
                String price = StringUtils.valueOf(originPrice);
                if (StringUtils.isNotBlank(price + "") && price.contains("-")) {
                    //落地价增加减号代替【-】
                    mPriceFhTv.setText("-￥");
                } else {
                    mPriceFhTv.setText("￥");
                }
                if (StringUtils.isNotBlank(price)) {
                    price = price.replace("-", "");
                    mPriceTv.setText(price + "");
                } else {
                    mPriceTv.setText(price);
                }
            } else {

                mPriceFhTv.setText("￥");
                mPriceTv.setText("0.00");
            }
        } else {
            // Pending: both totals show the pending text, and the header keeps a plain ￥ because
            // that text has no "-".
            mPriceTv.setText("待检测");
            updateAdapterPrice("待检测");
        }
        // Runs on every path except the empty early return, so submit prices follow the rows after
        // each recompute.
        updatePrice();//更新宽备件的价格，保持一致
    }

    /**
     * Same sign handling for the header subtotal: "-12.5" is shown as "-￥" followed by "12.5".
     */
    private void updateAdapterPrice(String price) {
        if (StringUtils.isNotBlank(price) && price.contains("-")) {
            //落地价增加减号代替【-】
            footViewPriceFh.setText("-￥");
        } else {
            footViewPriceFh.setText("￥");
        }
        if (StringUtils.isNotBlank(price)) {
            price = price.replace("-", "");
            footViewPriceAll.setText(price + "");
        } else {
            footViewPriceAll.setText(price);
        }
    }

    /**
     * One-button failure dialog with the message type set; its button handler does nothing itself.
     */
    private void showErrorDialog(String msg) {
        new IosPopupPhoneDialog(this).
                setTitle("操作失败").
                setMessage(msg).setMessageType().
                setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).
                show();
    }

    /**
     * Like showErrorDialog without the message type, but confirming redraws the solution list.
     */
    private void showErrorDialog2(String msg) {
        new IosPopupPhoneDialog(this).
                setTitle("操作失败").
                setMessage(msg).
                setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRepairAdapter.notifyDataSetChanged();
            }
        }).
                show();
    }

    /**
     * Checks each row in order and stops at the first problem: empty list, a second coupon, a
     * coupon as the only row, a pending price, a blank price, a negative price.
     */
    private void uploadWx() {
        if (getAdapterItemData().size() == 0) {
            ToastUtil.show(RepairPlanActivity.this, "维修方案不能为空!");
            return;
        }

        OrderSolutionListBean.DataBean[] newestBean = new OrderSolutionListBean.DataBean[getAdapterItemData().size()];
        // Number of original solutions, or 0 when there are none.
        int size = (orderOldList != null && orderOldList.size() > 0) ? orderOldList.size() : 0;
        boolean ok = false;
        int couponCount = 0;
        for (int i = 0; i < newestBean.length; i++) {
            OrderSolutionListBean.DataBean bean = getAdapterItemData().get(i);
            newestBean[i] = bean;
            // Coupons are counted as the rows are walked, so submission stops when a second type 3
            // row is reached.
            if (bean.type == 3) {
                couponCount++;
            }
            if (couponCount > 1) {
                ToastUtil.show(this, "优惠券只能使用一张");
                return;
            }
            if (getAdapterItemData().size() == 1 && bean.type == 3) {
                ToastUtil.show(RepairPlanActivity.this, "维修方案不能为空!");
                return;
            }
            // A price of "-1.00", the pending text or any value containing "-" stops submission
            // with a dialog, before the blank check.
            if ("-1.00".equals(bean.getPrice()) || "待检测".equals(bean.getPrice()) || bean.getPrice().contains("-")) {
                showErrorDialog("维修方案中有待检测项，请删除后添加有报价的维修方案");
                return;
            }
            if (StringUtils.isBlank(bean.price)) {
                ToastUtil.show(RepairPlanActivity.this, "价格不能为空!");
                return;
            }
            // The price must parse as a float. Every row that passes sets ok, and a negative price
            // returns at once.
            float nPrice = Float.valueOf(bean.getPrice());
            if (nPrice >= 0) {
                ok = true;//对比确保有一个方案金额大于0，则可以上传
            }
            if (nPrice < 0) {
                ToastUtil.show(RepairPlanActivity.this, "维修方案价格必须大于0!");
                return;
            }
        }
        // Counts submit entries whose malfunctionId equals an original's, but only when
        // isYouCoupon is set and originals exist. Every matching pair counts, so duplicate ids add
        // more than one.
        int keptOriginalCount = 0;
        try {
            if (submitList != null && submitList.size() > 0) {
                for (int i = 0; i < submitList.size(); i++) {
                    if (isYouCoupon && size > 0) {
                        int submitId = submitList.get(i).malfunctionId;
                        for (int p = 0; p < size; p++) {
                            int originalMalfunctionId = orderOldList.get(p).malfunctionId;
                            if (submitId == originalMalfunctionId) keptOriginalCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        if (!ok) {
            ToastUtil.show(this, "金额必须有大于0的维修方案!");
            return;
        } else {
            if (isYouCoupon) {
                // Under a promotion, fewer kept originals than loaded means one was removed. The
                // dialog blocks submit, and its button copies the order id to the clipboard.
                if (keptOriginalCount < size) {
                    new IosPopupDialog(this).
                            setTitle("提示").
                            setMessage("当前订单有内部优惠/渠道优惠，只可添加方案，如需删除方案请联系客服").
                            setDialogCancelable(false).
                            setPositiveButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //复制订单号
                            try {
                                ToastUtil.show(RepairPlanActivity.this, "已复制订单号");
                                ClipboardManager clipboard = (ClipboardManager) RepairPlanActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(mOrderId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                    return;
                }
            }
            //提交数据
            int savedCount = submitList != null ? submitList.size() : 0;
            // The names and prices are saved so the changes made only for serialization can be
            // undone right after.
            String[] savedNames = new String[savedCount];
            String[] savedPrices = new String[savedCount];
            if (submitList != null && submitList.size() > 0) {
                for (int d = 0; d < submitList.size(); d++) {
                    OrderSolutionListBean.DataBean tempDataBean = submitList.get(d);
                    if (tempDataBean != null) {
                        savedNames[d] = tempDataBean.name;
                        savedPrices[d] = tempDataBean.price;
                        // For entries with promotion info, the price is set back to originalPrice
                        // when promotionPrice is above 0, and the name is blanked. An entry at
                        // promotion 99 with original 129 is therefore sent as price 129 with an
                        // empty name.
                        if (tempDataBean.smPromotionInfoDTO != null) {
                            if (tempDataBean.smPromotionInfoDTO.promotionPrice > 0) {
                                tempDataBean.price = tempDataBean.originalPrice;
                            }
                            tempDataBean.name = "";
                        }
                    }
                }
            }
            String submitJson = GsonUtil.toJson(submitList);
            // Puts the saved names and prices back after the JSON is built, so later name matching
            // in updatePrice and the addToShow syncs still works. Null entries are skipped in both
            // loops.
            for (int d = savedCount - 1; d >= 0; d--) {
                OrderSolutionListBean.DataBean tempDataBean = submitList.get(d);
                if (tempDataBean != null) {
                    tempDataBean.name = savedNames[d];
                    tempDataBean.price = savedPrices[d];
                }
            }
            // uploadData shows the progress HUD again before posting.
            uploadData(submitJson);
        }
    }


    @Override
    public void onClick(View view) {
        // Back closes the page without saving; save runs the checks and the upload.
        switch (view.getId()) {
            case R.id.back_btn://返回
                finish();
                break;
            case R.id.repair_plan_save://提交
                uploadWx();
                break;
            default:
                break;
        }
    }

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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     输入框
     * @param event 点击事件
     * @return 是否隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch x/y with the field's window bounds using strict inequalities, so a
        // touch exactly on an edge counts as outside. A null or non-EditText focus gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    private void loadData() {
        // Does nothing without an order id. The HUD shown here stays up until the price detail
        // callback or an error dismisses it.
        if (StringUtils.isBlank(mOrderId)) {
            return;
        }
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        JKX_API.getInstance().getOrderSolutionList(mOrderId, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                try {
                    OrderSolutionListBean data = (OrderSolutionListBean) value;
                    // This endpoint signals success with "0"; the price detail endpoint uses
                    // "200".
                    if (data.code.equals("0")) {
                        orderSolutions = (ArrayList<OrderSolutionListBean.DataBean>) data.data;
                        if (orderSolutions != null && orderSolutions.size() > 0) {
                            // Sorts by ascending groupId, so a parent group such as 5 comes before
                            // its child 5003 and is the row the child joins.
                            Collections.sort(orderSolutions, new Comparator<OrderSolutionListBean.DataBean>() {
                                @Override
                                public int compare(OrderSolutionListBean.DataBean o1, OrderSolutionListBean.DataBean o2) {
                                    int r = o1.groupId - o2.groupId;
                                    if (r == 0) {
                                        return o1.groupId - o2.groupId;
                                    }
                                    return r;
                                }
                            });
                            // Keeps the server price as originalPrice before promotion pricing
                            // rewrites price.
                            for (int i = 0; i < orderSolutions.size(); i++) {
                                //备份原始价格
                                orderSolutions.get(i).originalPrice = orderSolutions.get(i).price;
                            }
                        }
                        // submitList receives the same objects as orderSolutions, so later changes
                        // to these beans show in both.
                        submitList.addAll(orderSolutions);
                        //刷新数据
                        getOrderPriceDetail();
                    } else if (data.code.equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        mProgressHUD.dismiss();
                        finish();
                        //用户未登录-跳转至登录界面
                    } else {
                        ToastUtil.show(RepairPlanActivity.this, data.msg);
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

    private void getOrderPriceDetail() {
        JKX_API.getInstance().getOrderPriceDetail(mOrderId, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    mProgressHUD.dismiss();
                    OrderPriceDetailBean data = (OrderPriceDetailBean) o;
                    if (data.code.equals("200")) {

                        if (data.data != null && data.data.promotionType != null && data.data.promotionType.size() > 0) {
                            for (int i = 0; i < data.data.promotionType.size(); i++) {
                                // Type 4 or 5 sets the flag and the header text. Whenever
                                // promotionType is non-empty, every loaded solution is marked
                                // isPromotionPrice 1, whatever its type.
                                if (data.data.promotionType.get(i) == 4 || data.data.promotionType.get(i) == 5) {
                                    //内部优惠/渠道优惠
                                    isYouCoupon = true;
                                    headViewTv.setText("订单有内部优惠/渠道优惠，只可添加方案，如需删除方案请联系客服");
                                }
                            }
                            if (isYouCoupon) {
                                mViewHeaderLl.setVisibility(View.VISIBLE);
                            } else {
                                mViewHeaderLl.setVisibility(View.GONE);
                            }
                            if (orderSolutions != null && orderSolutions.size() > 0) {
                                for (int i = 0; i < orderSolutions.size(); i++) {
                                    orderSolutions.get(i).isPromotionPrice = 1;
                                }
                            }

                        }

                        if (orderSolutions != null && orderSolutions.size() > 0) {
                            for (int i = 0; i < orderSolutions.size(); i++) {
                                // Promotion rule: a non-negative, nonzero promotion price below
                                // the current price replaces the price and becomes minMunPrice;
                                // otherwise minMunPrice is the current price. A price of 200 with
                                // promotion 160 becomes 160. Entries without promotion info are
                                // left as they are.
                                float nowPrice = Float.valueOf(orderSolutions.get(i).price);
                                if (orderSolutions.get(i).smPromotionInfoDTO != null) {
                                    float promotionPrice = orderSolutions.get(i).smPromotionInfoDTO.promotionPrice;
                                    if (!StringUtils.valueOf(orderSolutions.get(i).smPromotionInfoDTO.promotionPrice).contains("-")) {
                                        if (promotionPrice != 0 && nowPrice - promotionPrice > 0) {
                                            orderSolutions.get(i).minMunPrice = promotionPrice;
                                            orderSolutions.get(i).price = StringUtils.valueOf(promotionPrice);
                                        } else {
                                            orderSolutions.get(i).minMunPrice = nowPrice;
                                        }
                                    } else {
                                        orderSolutions.get(i).minMunPrice = nowPrice;
                                    }
                                }
                            }
                            // orderOldList gets these same objects after promotion pricing.
                            orderOldList.addAll(orderSolutions);
                        }
                        //更新价格
                        if (data.data != null) {
                            if (data.data.promotionDetails != null && data.data.promotionDetails.size() > 0) {
                                // Each detail becomes a viewType 2 row. Type "1" values get a
                                // leading "-" so clacPrice subtracts them. Both lists hold the
                                // same item objects.
                                orderViewTypeList = new ArrayList<OrderSolutionListBean.DataBean>();
                                orderViewTypeOldList = new ArrayList<OrderSolutionListBean.DataBean>();
                                for (int i = 0; i < data.data.promotionDetails.size(); i++) {
                                    OrderPriceDetailBean.DataBean.PromotionDetailsBean details = data.data.promotionDetails.get(i);
                                    OrderSolutionListBean.DataBean items = new OrderSolutionListBean.DataBean();
                                    items.detailType = details.type;
                                    if ("1".equals(details.type)) {
                                        items.detailValue = "-" + details.value;
                                    } else {
                                        items.detailValue = details.value;
                                    }
                                    items.detailField = details.field;
                                    items.detailTitle = details.title;
                                    items.viewType = 2;
                                    orderViewTypeOldList.add(items);
                                    orderViewTypeList.add(items);
                                }
                                mRepairAdapter2.setNewData(orderViewTypeList);
                            }
                        }
                        //更新数据
                        initRecycleData(orderSolutions);

                    } else if (data.code.equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        finish();
                        //用户未登录-跳转至登录界面
                    } else {
                        ToastUtil.show(RepairPlanActivity.this, data.message);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // On failure the list is still built from the loaded solutions, without
                    // promotion pricing or detail rows.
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

    private void uploadData(String s) {
        mProgressHUD.show();
        JKX_API.getInstance().getOrderSubmitSolution(mOrderId, s, new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object orderSubmitSolutionBean) {
                mProgressHUD.dismiss();
                OrderSubmitSolutionBean data = (OrderSubmitSolutionBean) orderSubmitSolutionBean;
                // On success a string event and an EventUpdate are posted, and the page closes.
                if (data.code.equals("0")) {
                    //维修方案修改成功
                    ToastUtil.show(RepairPlanActivity.this, "维修方案修改成功!");
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post(new EventUpdate());
                    finish();
                } else if (data.code.equals("3")) {
                    //删除优惠券
                    for (OrderSolutionListBean.DataBean item : getAdapterItemData()) {
                        //删除优惠券,刷新适配器
                        if (item.type == 3) {
                            // Code "3": the first coupon row is removed, the list is rebuilt from
                            // the remaining rows and the server message is shown. The submit is
                            // not retried.
                            delOrderSolution(item);
                            initRecycleData(getAdapterItemData());
                            showErrorDialog(data.msg);
                            return;
                        }
                    }
                } else if (data.code.equals("-1")) {
                    // "-1" means the session ended: log out and close.
                    AppManager.getInstance().mainLoginOut();
                    finish();
                } else {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showErrorDialog(data.msg);
                    } else {
                        showErrorDialog("维修方案修改失败,请检查网络后重试");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
                ToastUtil.show(RepairPlanActivity.this, "维修方案修改失败,请检查网络后重试!");
            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        }, this);
    }

    /**
     * 删除与dataBean对应的方案
     *
     * @param dataBean
     */
    private void delOrderSolution(OrderSolutionListBean.DataBean dataBean) {
        // Coupon (type 3) rows match by equal solution, custom (type 2) rows by equal id, and
        // other types by equal groupId, which removes the whole group.
        ArrayList<OrderSolutionListBean.DataBean> delDatas = new ArrayList<>();
        for (OrderSolutionListBean.DataBean item : getAdapterItemData()) {
            if ((dataBean.type == 2 && dataBean.id.equals(item.id))) {
                //删除自定义方式
                delDatas.add(item);
                continue;
            }
            if (dataBean.type == 3 && item.solution.equals(dataBean.solution)) {
                //删除优惠券
                delDatas.add(item);
                continue;
            }
            if (dataBean.type != 2 && dataBean.type != 3) {
                if (dataBean.groupId == item.groupId) {
                    //备件方式删除
                    delDatas.add(item);
                    continue;
                }
            }
        }
        // Removes from the adapter's backing list without redrawing; the caller rebuilds the list
        // afterwards.
        mRepairAdapter.getData().removeAll(delDatas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent leaves everything as it is.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        Bundle bundle = data.getExtras();
        if (bundle.get("OrderSolution") != null) {
            OrderSolutionListBean.DataBean dataBean = bundle.getParcelable("OrderSolution");
        } else if (bundle.get("OrderSolution_List") != null) {
            // The returned list replaces the current selection. Each entry is copied into a new
            // type 0 bean that gets the promotion rule, and its promotion info is reduced to
            // promotionPrice.
            ArrayList<OrderSolutionListBean.DataBean> dataBeans = bundle.getParcelableArrayList("OrderSolution_List");
            List<OrderSolutionListBean.DataBean> dataBeans2 = new ArrayList<OrderSolutionListBean.DataBean>();
            for (OrderSolutionListBean.DataBean dataBean : dataBeans) {
                OrderSolutionListBean.DataBean newDataBean = new OrderSolutionListBean.DataBean();
                newDataBean.type = 0;
                newDataBean.groupId = dataBean.groupId;
                newDataBean.name = dataBean.name;
                newDataBean.price = dataBean.price;
                newDataBean.refId = dataBean.refId;
                newDataBean.solution = dataBean.solution;
                newDataBean.malfunctionId = dataBean.malfunctionId;
                newDataBean.allowChangePrice = dataBean.allowChangePrice;
                newDataBean.originalPrice = dataBean.originalPrice;
                newDataBean.warrantyPeriod = dataBean.warrantyPeriod;
                float price = Float.valueOf(dataBean.price);
                if (dataBean.smPromotionInfoDTO != null) {
                    float promotionPrice = Float.valueOf(dataBean.smPromotionInfoDTO.promotionPrice);
                    if (!StringUtils.valueOf(dataBean.smPromotionInfoDTO.promotionPrice).contains("-")) {
                        if (promotionPrice != 0 && price - promotionPrice > 0) {
                            newDataBean.minMunPrice = promotionPrice;
                            newDataBean.price = StringUtils.valueOf(promotionPrice);
                        } else {
                            newDataBean.minMunPrice = price;
                        }
                    } else {
                        newDataBean.minMunPrice = price;
                    }
                    OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean promotionDTO = new OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean();
                    promotionDTO.promotionPrice = dataBean.smPromotionInfoDTO.promotionPrice;
                    newDataBean.smPromotionInfoDTO = promotionDTO;
                }
                dataBeans2.add(newDataBean);
            }
            if (dataBeans2 != null && dataBeans2.size() > 0) {
                //名称与原方案相同的替换为原方案
                for (int i = 0; i < dataBeans2.size(); i++) {
                    // Picks whose name equals an original solution's are replaced by that original
                    // object, keeping its price and promotion flags. If several originals share
                    // the name, the last one wins.
                    if (orderOldList != null && orderOldList.size() > 0) {
                        for (int c = 0; c < orderOldList.size(); c++) {
                            String new_s = dataBeans2.get(i).name;
                            String old_s = orderOldList.get(c).name;
                            if (StringUtils.isNotBlank(new_s) && StringUtils.isNotBlank(old_s) && new_s.equals(old_s)) {
                                dataBeans2.set(i, orderOldList.get(c));
                            }
                        }
                    }
                }
            }
            if (dataBeans != null && dataBeans.size() > 0) {
                //名称与原方案相同的替换为原方案
                for (int i = 0; i < dataBeans.size(); i++) {
                    // The same swap is done on the returned list that is shown, so shown rows and
                    // submit entries share the original objects.
                    if (orderOldList != null && orderOldList.size() > 0) {
                        for (int c = 0; c < orderOldList.size(); c++) {
                            String new_s = dataBeans.get(i).name;
                            String old_s = orderOldList.get(c).name;
                            if (StringUtils.isNotBlank(new_s) && StringUtils.isNotBlank(old_s) && new_s.equals(old_s)) {
                                dataBeans.set(i, orderOldList.get(c));
                            }
                        }
                    }
                }
            }

            if (submitList != null && submitList.size() > 0 && dataBeans2 != null && dataBeans2.size() > 0) {
                //名称相同的替换为submitList中已有的方案
                for (int p = 0; p < dataBeans2.size(); p++) {
                    // Picks named like an existing submit entry reuse that entry, which keeps its
                    // edited price. submitList then becomes exactly this list, so solutions that
                    // were not picked drop out of the submission.
                    String name = dataBeans2.get(p).name;
                    for (int js = 0; js < submitList.size(); js++) {
                        if (name.equals(submitList.get(js).name)) {
                            dataBeans2.set(p, submitList.get(js));
                        }
                    }
                }
                submitList.clear();
                submitList.addAll(dataBeans2);
            } else {
                submitList.addAll(dataBeans2);
            }
            // orderSolutions becomes the returned list and the promotion rule runs again. An
            // original already priced by it now has price equal to promotion, so it only gets
            // minMunPrice set to that price. The list is then rebuilt through initRecycleData,
            // whose merge keeps prices of same-name rows shown before.
            orderSolutions.clear();
            orderSolutions.addAll(dataBeans);
            if (dataBeans != null && dataBeans.size() > 0) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    float nowPrice = Float.valueOf(dataBeans.get(i).price);
                    if (dataBeans.get(i).smPromotionInfoDTO != null) {
                        float promotionPrice = dataBeans.get(i).smPromotionInfoDTO.promotionPrice;
                        if (!StringUtils.valueOf(dataBeans.get(i).smPromotionInfoDTO.promotionPrice).contains("-")) {
                            if (promotionPrice != 0 && nowPrice - promotionPrice > 0) {
                                dataBeans.get(i).minMunPrice = promotionPrice;
                                dataBeans.get(i).price = StringUtils.valueOf(promotionPrice);
                            } else {
                                dataBeans.get(i).minMunPrice = nowPrice;
                            }
                        } else {
                            dataBeans.get(i).minMunPrice = nowPrice;
                        }
                    }
                }
            }
            //选中方案的零件，直接删除再添加
            initRecycleData(dataBeans);
        }
    }
}
