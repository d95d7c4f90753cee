/*
 * Lets the user edit an order's repair solutions. It loads the solutions by order id, shows them
 * as merged rows with a running total, lets rows be deleted, opens ChoosePlanTypeActivity to add
 * entries, and submits the edited list as JSON. Two lists are kept: orderSolutions is the full
 * flat list sent to the server and to the chooser, while the adapter holds merged rows that
 * initRecyclerView rebuilds from it after every load, result or coupon rejection. A deletion
 * changes both lists, and the price label is recomputed after each change.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSubmitSolutionBean;
import com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView.ChangeRepairPlanAdapter;
import com.belviza.jikexiu.jkx2018.utils.GsonUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ChangeRepairPlanActivity extends BaseBackActivity {

    /**
     * Order id read from the "mOrderId" intent extra; it is used by the load and submit requests
     * and passed on to the chooser.
     */
    private String mOrderId;
    //修改维修方案标题
    private TextView title;
    private ImageView backBtn;
    private TextView submitBtn;

    private TextView titleView;
    private RecyclerView mRecyclerView;
    private TextView price;
    private TextView addView;

    /**
     * Order title taken from the first loaded solution, or empty when the server returns none.
     */
    private String phoneInfo = "";
    private ChangeRepairPlanAdapter mAdapter;
    /**
     * Full, unmerged list of solutions. Submit serializes it and the chooser receives it; the
     * adapter only shows rows merged from it.
     */
    private ArrayList<OrderSolutionListBean.DataBean> orderSolutions = new ArrayList<>();
    /**
     * Extra keys read in onActivityResult: KEY carries one solution to append, and KEY_LIST
     * carries a whole list that replaces orderSolutions.
     */
    public static final String KEY = "OrderSolution";
    public static final String KEY_LIST = "OrderSolution_List";
    /**
     * onActivityResult tells results apart by their extras alone and does not check this code.
     */
    private static final int REQUESTCODE_CHOOSE = 10000;
    /**
     * Created in loadData and shown again on submit, so loadData must run before the save button
     * can be used.
     */
    private KProgressHUD mProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_repair_plan);
        mOrderId = (String) getIntent().getExtras().get("mOrderId");
        // finish() only asks for the screen to close, so the loading and view setup below still
        // run.
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort("数据加载失败,请重试!");
            finish();
        }
        loadData();
        initView();
        registerClick();
    }

    private void loadData() {
        mProgressHUD = KProgressHUD.create(this)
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
            public void onNext(Object value) {
                mProgressHUD.dismiss();
                OrderSolutionListBean bean = (OrderSolutionListBean) value;
                // Code "0" means success, and "-1" means the session ended, so the user is logged
                // out. Any other code shows the server message and closes the screen.
                if (bean.code.equals("0")) {
                    orderSolutions = (ArrayList<OrderSolutionListBean.DataBean>) bean.data;
                    //titleView
                    phoneInfo = orderSolutions.isEmpty() ? "" : orderSolutions.get(0).orderTitle;
                    titleView.setText(phoneInfo);
                    //recyclerView
                    initRecyclerView(orderSolutions);
                } else if (bean.code.equals("-1")) {
                    AppManager.getInstance().mainLoginOut();
                    finish();
                } else {
                    ToastUtils.showShort(bean.msg);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
                ToastUtils.showShort("数据加载失败,请重试!");
                finish();
            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        }, this);
    }

    private void initRecyclerView(ArrayList<OrderSolutionListBean.DataBean> orderSolutions) {
        // The display list is separate from orderSolutions but holds the same objects, so merging
        // in addToShow also changes the names and links of entries in orderSolutions.
        ArrayList<OrderSolutionListBean.DataBean> list = new ArrayList<>();
        for (OrderSolutionListBean.DataBean orderSolution : orderSolutions) {
            addToShow(list, orderSolution);
        }
        // A new adapter is built on every call, so both listeners are registered again each time
        // the list is rebuilt.
        mAdapter = new ChangeRepairPlanAdapter(R.layout.item_change_repair_recyc, list);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.order_solution2_delete:
                        ToastUtils.showShort("删除");
                        OrderSolutionListBean.DataBean datas = (OrderSolutionListBean.DataBean) adapter.getData().get(position);
                        // The row is first removed from the full list, using its type, group and
                        // links, and then from the display list; both lists must change because
                        // the adapter holds its own list.
                        delOrderSolution(datas);
                        adapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                        clacPrice();
                        break;
                }
            }
        });
        // Lets changes made inside the adapter's rows refresh the total as well.
        mAdapter.setOnListDataChanged(new ChangeRepairPlanAdapter.OnListDataChanged() {
            @Override
            public void OnChanged() {
                clacPrice();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        clacPrice();
    }

    //同refId或同groupId的方案合并到已显示的条目中,否则作为新条目显示
    private void addToShow(ArrayList<OrderSolutionListBean.DataBean> dataBeans, OrderSolutionListBean.DataBean orderSolution) {

        // Stays true, meaning "show as a new row", unless a matching row absorbs the entry and the
        // loop breaks.
        boolean isTrue = true;
        for (OrderSolutionListBean.DataBean dataBean : dataBeans) {
            // Existing rows of type 2 or 3 never absorb other entries; only the existing row's
            // type is checked, not the incoming entry's.
            if (dataBean.type == 2) {
                isTrue = true;
            } else if (dataBean.type == 3) {
                isTrue = true;
            } else {
                // A matching refId only links the entry to the row, and the row's name stays
                // unchanged.
                if (dataBean.refId == orderSolution.refId) {
                    // Rows keep their links across rebuilds, so this check stops a second
                    // initRecyclerView call from linking the same entry twice.
                    if (!dataBean.getLinks().contains(orderSolution)) {
                        dataBean.getLinks().add(orderSolution);
                    }
                    isTrue = false;
                    break;
                } else if (dataBean.groupId == orderSolution.groupId) {
                    if (!dataBean.getLinks().contains(orderSolution)) {
                        dataBean.name += "、" + orderSolution.name;
                        dataBean.getLinks().add(orderSolution);
                    }
                    isTrue = false;
                    break;
                } else {
                    isTrue = true;
                }
            }
        }
        if (isTrue) {
            dataBeans.add(orderSolution);
        }
    }

    //有价格为-1(type不为2)或无法解析的价格时显示"待检测",否则正常算价格
    private void clacPrice() {
        // With no rows the total shows "0" and the loop below is skipped.
        if (mAdapter.getItemCount() == 0) {
            price.setText("0");
        } else {
            // The group ids of all shown rows, used below to skip rows whose parent group is also
            // shown.
            Set<Integer> groupList = new HashSet<>();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                groupList.add(mAdapter.getData().get(i).groupId);
            }
            boolean needCaculate = true;
            float res = 0;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                OrderSolutionListBean.DataBean data = mAdapter.getData().get(i);
                try {
                    float aFloat = Float.valueOf(data.getPrice());
                    // A price of -1 on any type other than 2 marks the total as pending; a type 2
                    // row priced -1 is still added as -1.
                    if (aFloat == -1) {
                        if (data.type != 2) {
                            res = aFloat;
                            needCaculate = false;
                        }
                    }
                    // Group 5003 gives parent 5. If a row of group 5 is shown, the 5003 row's
                    // price is left out of the total; a group of 1000 or less is always added.
                    int parentGroupId = data.groupId / 1000;
                    if (data.groupId > 1000 && groupList.contains(parentGroupId)) {

                    } else {
                        // Each addition goes through BigDecimal and is rounded half-up to two
                        // places, so 99.9 plus 0.1 shows 100.0 instead of a float tail.
                        res = (new BigDecimal(res).add(new BigDecimal(aFloat)).setScale(2, BigDecimal.ROUND_HALF_UP)).floatValue();
                    }
                } catch (Exception e) {
                    // A price that cannot be parsed also makes the label show "待检测".
                    needCaculate = false;
                }
            }
            if (needCaculate) {
                // A sum below zero, such as 30 plus -50, is shown as 0.
                if (res < 0) {
                    res = 0f;
                }
                price.setText("" + res);
            } else {
                price.setText("待检测");
            }
        }
    }

    /**
     * Removes from the full list every entry the deleted row stands for. Type 2 matches by id,
     * type 3 matches by solution, and any other type removes the whole groupId and its linked
     * entries, matching how rows were merged.
     */
    private void delOrderSolution(OrderSolutionListBean.DataBean data) {
        // Matches are collected first and removed after the loop, because removing from
        // orderSolutions while iterating over it would throw ConcurrentModificationException.
        ArrayList<OrderSolutionListBean.DataBean> waitToRemoveList = new ArrayList<>();
        for (OrderSolutionListBean.DataBean remains : orderSolutions) {
            if (data.type == 2 && data.id.equals(remains.id)) {
                //type为2且id相同,移除
                waitToRemoveList.add(remains);
                continue;
            }
            if (data.type == 3 && remains.solution.equals(data.solution)) {
                //优惠券且solution一致,移除
                waitToRemoveList.add(remains);
                continue;
            }
            if (data.type != 2 && data.type != 3 && data.groupId == remains.groupId) {
                //不是上面两种,groupId相同就移除
                waitToRemoveList.add(remains);
                continue;
            }
        }
        // Entries that were merged into the row only by refId may have a different groupId, so
        // they are removed through the row's links.
        if (data.type != 2 && data.type != 3) {
            waitToRemoveList.addAll(data.getLinks());
        }
        orderSolutions.removeAll(waitToRemoveList);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("修改方案");
        backBtn = (ImageView) findViewById(R.id.changeRepairPlan_titleBar_back);
        submitBtn = (TextView) findViewById(R.id.changeRepairPlan_titleBar_rightBtn);
        submitBtn.setText("保存");
        submitBtn.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.changeRepairPlan_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.changeRepairPlan_list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        price = (TextView) findViewById(R.id.changeRepairPlan_price);
        addView = (TextView) findViewById(R.id.changeRepairPlan_add);
    }

    private void registerClick() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加方案
                if (mAdapter == null) {
                    // Nothing happens until the first successful load has built the adapter.
                    return;
                }
                // Adds only positive, parsable prices of the shown rows. For rows of 100, -1,
                // "待检测" and 50, the total is 150.
                float totalMoeny = 0;
                for (OrderSolutionListBean.DataBean data : mAdapter.getData()) {
                    float tmp;
                    try {
                        tmp = Float.valueOf(data.getPrice());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (tmp > 0) {
                        totalMoeny += tmp;
                    }
                }
                Intent intent = new Intent(ChangeRepairPlanActivity.this, ChoosePlanTypeActivity.class);
                Bundle bundle = new Bundle();
                // The chooser gets the full list, not the merged rows.
                bundle.putParcelableArrayList("ordersluions", orderSolutions);
                intent.putExtra("mOrderId", mOrderId);
                intent.putExtra("totalMoney", totalMoeny);
                intent.putExtras(bundle);

                // If any shown row is type 3, the chooser is opened with ACTION_NO_COUPONS;
                // otherwise it opens with no action.
                for (OrderSolutionListBean.DataBean data : mAdapter.getData()) {
                    if (data.type == 3) {
                        //已有优惠券时不再提供优惠券
                        intent.setAction(ChoosePlanTypeActivity.ACTION_NO_COUPONS);
                        startActivityForResult(intent, REQUESTCODE_CHOOSE);
                        return;
                    }
                }
                startActivityForResult(intent, REQUESTCODE_CHOOSE);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderSolutions.size() == 0) {
                    ToastUtils.showShort("维修方案不能为空!");
                    return;
                }

                // The array is filled from the full list, so linked and child entries are
                // submitted individually.
                OrderSolutionListBean.DataBean[] solutionList = new OrderSolutionListBean.DataBean[orderSolutions.size()];
                boolean canSubmit = false;
                int counpons = 0;
                for (int i = 0; i < solutionList.length; i++) {

                    OrderSolutionListBean.DataBean orderSolution = orderSolutions.get(i);
                    solutionList[i] = orderSolution;
                    //只能有一张代金券
                    if (orderSolution.type == 3) {
                        counpons++;
                    }
                    // The check runs on each entry, so a second type 3 entry rejects the submit as
                    // soon as it is reached.
                    if (counpons > 1) {
                        ToastUtils.showShort("优惠券只能使用一张");
                        return;
                    }

                    // A list holding only a single type 3 entry counts as empty.
                    if (orderSolutions.size() == 1 && orderSolution.type == 3) {
                        ToastUtils.showShort("维修方案不能为空!");
                        return;
                    }
                    // These are exact string matches, so a pending price must appear as "-1.00" or
                    // "待检测" to be caught here.
                    if ("-1.00".equals(orderSolution.getPrice()) || "待检测".equals(orderSolution.getPrice())) {
                        ToastUtils.showShort("无法添加待检测的方案!");
                        return;
                    }
                    // One entry priced at 0 or more is enough to allow the submit.
                    if (Float.valueOf(orderSolution.getPrice()) >= 0) {
                        canSubmit = true;
                    }
                }
                if (!canSubmit) {
                    //没有价格不小于0的方案时才会发生
                    ToastUtils.showShort("金额必须有大于0的维修方案!");
                    return;
                }
                String json = GsonUtil.toJson(solutionList);
                // Reuses the HUD created in loadData.
                mProgressHUD.show();
                JKX_API.getInstance().getOrderSubmitSolution(mOrderId, json, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        mProgressHUD.dismiss();
                        OrderSubmitSolutionBean bean = (OrderSubmitSolutionBean) value;
                        if (bean.code.equals("0")) {
                            ToastUtils.showShort("维修方案修改成功!");
                            // On code "0", other screens listening on EventBus are told to refresh
                            // the order before this one closes.
                            EventBus.getDefault().post("updateOrder");
                            finish();
                        } else if (bean.code.equals("3")) {
                            // Code "3" removes the first shown type 3 row from the full list,
                            // rebuilds the rows and shows the server message. If no such row
                            // exists, nothing is shown and the screen stays open.
                            for (OrderSolutionListBean.DataBean data : mAdapter.getData()) {
                                if (data.type == 3) {
                                    delOrderSolution(data);
                                    initRecyclerView(orderSolutions);
                                    ToastUtils.showShort(bean.msg);
                                    return;
                                }
                            }
                        } else if (bean.code.equals("-1")) {
                            //被踢,从新登陆
                            AppManager.getInstance().mainLoginOut();
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(bean.msg)) {
                                ToastUtils.showShort(bean.msg);
                            } else {
                                ToastUtils.showShort("维修方案修改失败,请检查网络后重试!");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressHUD.dismiss();
                        ToastUtils.showShort("维修方案修改失败,请检查网络后重试!");
                    }

                    @Override
                    public void onComplete() {
                        mProgressHUD.dismiss();
                    }
                }, ChangeRepairPlanActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data leave the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        Bundle b = data.getExtras();
        // KEY is checked first, so a result carrying both extras only appends the single solution.
        if (b.get(KEY) != null) {
            OrderSolutionListBean.DataBean dataBean = b.getParcelable(KEY);
            orderSolutions.add(dataBean);
            initRecyclerView(orderSolutions);
        } else if (b.get(KEY_LIST) != null) {
            ArrayList<OrderSolutionListBean.DataBean> dataBeanList = b.getParcelableArrayList(KEY_LIST);
            // The old list object is emptied and the field is pointed at the list from the result,
            // which becomes the new full list.
            orderSolutions.clear();
            orderSolutions = dataBeanList;
            initRecyclerView(orderSolutions);
        }

    }
}
