/*
 * Loads the fault catalogue for one order, pre-ticks the entries that match the solutions the
 * caller passed in, and shows them as a two-level list. On confirm, it sends the ticked items to
 * the server and hands the priced solutions back to the caller. onCreate reads the extras and then
 * runs initView and loadData. A successful load runs initData to set the isChoose flags, then
 * initRecyclerView, whose adapter is fed by generateData. The submit click collects the ticked
 * level-1 items and calls getSolution; a success goes through goNextPage, which rewrites
 * mOrdersluions and returns it as the activity result.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.MalfunctionId;
import com.belviza.jikexiu.jkx2018.ui.model.MalfunctionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.SolutionBean;
import com.belviza.jikexiu.jkx2018.ui.model.StandardListBean;
import com.belviza.jikexiu.jkx2018.ui.model.StandardListChildBean;
import com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView.StandardSolutionAdapter;
import com.belviza.jikexiu.jkx2018.ui.view.SimpleDividerItemDecoration;
import com.belviza.jikexiu.jkx2018.utils.GsonUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 标准故障方案
 */
public class StandardSolutionActivity extends BaseBackActivity {
    private TextView title, submitBtn;
    private ImageView backBtn;
    private String url = "http://img3.redocn.com/tupian/20160108/lvsehuahuizhizhangfanyexiaoguobeijingsucai_5728265.jpg";
    private RecyclerView mRecyclerView;
    /**
     * Order id taken from the "mOrderId" extra and sent with both the catalogue request and the
     * solution request.
     */
    private String mOrderId;
    /**
     * Last catalogue response; initData writes isChoose flags into it, and generateData copies it
     * into adapter entities.
     */
    private MalfunctionListBean mMalfunctionListBean;
    private StandardSolutionAdapter mAdapter;
    private Intent mIntent;
    private Bundle mBundle;
    /**
     * Solutions from the "ordersluions" extra; they pre-tick items by name, and goNextPage empties
     * and refills this same list before returning it under "OrderSolution_List".
     */
    private ArrayList<OrderSolutionListBean.DataBean> mOrdersluions;
    /**
     * Ticked level-1 items rebuilt on each confirm tap; clearing it first keeps repeated taps from
     * piling up entries.
     */
    private ArrayList<OrderSolutionListBean.DataBean> mOrdersluionsNew;
    /**
     * Reassigned for each request, so every callback dismisses whichever spinner was shown last.
     */
    private KProgressHUD mProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_solution);
        mIntent = getIntent();
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            mOrderId = (String) mBundle.get("mOrderId");
            mOrdersluions = mBundle.getParcelableArrayList("ordersluions");
        } else {
            ToastUtil.showShort("数据加载失败,请重试!");
            finish();
        }
        // initView must run before loadData, because the load callback calls initRecyclerView,
        // which uses mRecyclerView assigned at the end of initView.
        initView();
        loadData();
    }

    /**
     * Shows a cancellable spinner and fetches the catalogue; a success marks and displays it,
     * while a failure code or a network error shows a toast and closes the page. dismiss runs in
     * both onNext and onComplete, and any exception it throws is printed instead of propagated.
     */
    private void loadData() {
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        JKX_API.getInstance().getMalfunctionList(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                try {
                    mProgressHUD.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMalfunctionListBean = (MalfunctionListBean) value;
                // The response code is compared as a string, and only "0" counts as success.
                if (mMalfunctionListBean.code.equals("0")) {
                    initData();
                    initRecyclerView();
                } else {
                    ToastUtil.showShort(mMalfunctionListBean.msg);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    mProgressHUD.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ToastUtil.showShort("数据加载失败,请重试!");
                finish();
            }

            @Override
            public void onComplete() {
                try {
                    mProgressHUD.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, StandardSolutionActivity.this);
    }

    /**
     * Clears every flag, then ticks a child when any passed-in solution name contains the child's
     * name, and ticks its parent when any child matched. For example, a solution named "Screen
     * replacement" ticks a child named "Screen". The match is a substring test, so a short child
     * name can be ticked by several solutions.
     */
    private void initData() {
        for (MalfunctionListBean.DataBean parent : mMalfunctionListBean.data) {
            ArrayList<MalfunctionListBean.DataBean.ChildBean> childList = (ArrayList<MalfunctionListBean.DataBean.ChildBean>) parent.child;
            parent.isChoose = false;
            for (MalfunctionListBean.DataBean.ChildBean child : childList) {
                child.isChoose = false;
                for (OrderSolutionListBean.DataBean sluionsChild : mOrdersluions) {
                    if (String.valueOf(sluionsChild.name).contains(child.name)) {
                        child.isChoose = true;
                        parent.isChoose = true;
                    }
                }
            }
        }
    }

    /**
     * Turns each parent into a level-0 StandardListBean and each of its children into a
     * StandardListChildBean sub-item, copying id, name and isChoose. Server order is kept.
     */
    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < mMalfunctionListBean.data.size(); i++) {
            MalfunctionListBean.DataBean parent = mMalfunctionListBean.data.get(i);
            StandardListBean lv0 = new StandardListBean();
            lv0.id = parent.id;
            lv0.name = parent.name;
            lv0.isChoose = parent.isChoose;
            for (int j = 0; j < mMalfunctionListBean.data.get(i).child.size(); j++) {
                MalfunctionListBean.DataBean.ChildBean child = parent.child.get(j);
                StandardListChildBean lv1 = new StandardListChildBean();
                lv1.id = child.id;
                lv1.name = child.name;
                lv1.isChoose = child.isChoose;
                lv0.addSubItem(lv1);
            }
            res.add(lv0);
        }
        return res;
    }

    /**
     * Runs only after a successful load, so before that mAdapter stays null and the confirm
     * handler stops early.
     */
    private void initRecyclerView() {
        //给RecyclerView setLayoutManager
        mAdapter = new StandardSolutionAdapter(generateData());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divide, 50, 0));
    }

    /**
     * Wires the title bar. Back calls onBackPressed, and the right button, labelled "确定", submits
     * the selection.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("标准故障方案");
        backBtn = (ImageView) findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitBtn = (TextView) findViewById(R.id.changeRepairPlan_titleBar_rightBtn);
        submitBtn.setText("确定");
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MalfunctionId[] oldIds = new MalfunctionId[mOrdersluions.size()];
                for (int i = 0; i < mOrdersluions.size(); i++) {
                    OrderSolutionListBean.DataBean solutionBeans = mOrdersluions.get(i);
                    MalfunctionId mId = new MalfunctionId();
                    mId.setMid(String.valueOf(solutionBeans.malfunctionId));
                    oldIds[i] = mId;
                }
                String oldIdsJson = GsonUtil.toJson(oldIds);
                if (mOrdersluionsNew == null)
                    mOrdersluionsNew = new ArrayList<>();
                mOrdersluionsNew.clear();
                // The adapter exists only once the catalogue has loaded, so a tap before that just
                // shows a toast.
                if (mAdapter == null) {
                    ToastUtil.showShort("数据加载失败,请重试!");
                    return;
                }
                // Only level-1 entries marked isChoose are collected, so a ticked parent adds
                // nothing by itself.
                List<MultiItemEntity> res = mAdapter.getAllMulti();
                for (MultiItemEntity multiItemEntity : res) {
                    //找到所有2级菜单成新的数据结构
                    if (multiItemEntity.getItemType() == StandardSolutionAdapter.TYPE_LEVEL_1) {
                        StandardListChildBean solutionBeans = (StandardListChildBean) multiItemEntity;
                        if (solutionBeans.isChoose) {
                            OrderSolutionListBean.DataBean bean = new OrderSolutionListBean.DataBean();
                            bean.name = solutionBeans.name;
                            // The id is a string in the list entity; a non-numeric id makes
                            // parseInt throw inside this click handler.
                            bean.malfunctionId = Integer.parseInt(solutionBeans.id);
                            mOrdersluionsNew.add(bean);
                        }
                    }
                }
                // With nothing ticked, no request is sent.
                if (mOrdersluionsNew.size() == 0) {
                    ToastUtil.showShort("请选择要提交的方案!");
                    return;
                }
                // Each chosen malfunctionId is wrapped in a MalfunctionId and serialised by
                // GsonUtil into one JSON array. For example, two ticked items give an array of two
                // objects.
                MalfunctionId[] newIds = new MalfunctionId[mOrdersluionsNew.size()];
                for (int i = 0; i < mOrdersluionsNew.size(); i++) {
                    OrderSolutionListBean.DataBean solutionBeans = mOrdersluionsNew.get(i);
                    MalfunctionId mId = new MalfunctionId();
                    mId.setMid(String.valueOf(solutionBeans.malfunctionId));
                    newIds[i] = mId;
                }
                String newIdsJson = GsonUtil.toJson(newIds);
                mProgressHUD = KProgressHUD.create(StandardSolutionActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.5f)
                        .show();
                JKX_API.getInstance().getSolution(mOrderId, newIdsJson, "", new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        try {
                            mProgressHUD.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SolutionBean bean = (SolutionBean) value;
                        // Any code but "0" shows the server message and keeps the page open.
                        if (bean.code.equals("0")) {
                            goNextPage(bean);
                        } else {
                            ToastUtil.showShort(bean.msg);
                        }
                    }

                    // The page stays open after a failed submit, so the user can tap confirm
                    // again.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            ToastUtil.show(StandardSolutionActivity.this, "故障方案提交失败");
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
                }, StandardSolutionActivity.this);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.list_standard_solution);
    }

    /**
     * When the server returns entries, sorts them by ascending groupId and rebuilds mOrdersluions
     * from them. If data is null or empty, the list passed in is returned unchanged. Either way
     * the list goes back with RESULT_OK and the page finishes.
     */
    private void goNextPage(SolutionBean solutionBean) {
        List<SolutionBean.DataBean> data = solutionBean.data;
        if (data != null && data.size() > 0) {
            Collections.sort(data, new Comparator<SolutionBean.DataBean>() {
                @Override
                public int compare(SolutionBean.DataBean acount, SolutionBean.DataBean acount1) {
                    //按groupId排序  是acount--> acount1,如果是acount1-->acount,就是倒序
                    int diff = acount.groupId - acount1.groupId;
                    if (diff == 0) {
                        return acount.groupId - acount1.groupId;
                    }
                    return diff;
                }
            });
            // This clears the list received through the intent, and that same list is what gets
            // put in the result bundle.
            mOrdersluions.clear();
            for (SolutionBean.DataBean bean : data) {
                OrderSolutionListBean.DataBean orderSolution = new OrderSolutionListBean.DataBean();
                orderSolution.type = 0;
                orderSolution.groupId = bean.groupId;
                orderSolution.name = bean.malfunctionName;
                //价格上添加兼容促销
                orderSolution.price = bean.price;
                // Both the id and malfunctionId arrive as strings, and parseInt throws on
                // non-numeric text.
                orderSolution.refId = Integer.parseInt(bean.id);
                orderSolution.solution = bean.method;
                orderSolution.malfunctionId = Integer.parseInt(bean.malfunctionId);
                orderSolution.allowChangePrice = bean.allowChangePrice;
                orderSolution.warrantyPeriod = bean.warrantyPeriod;
                //原价
                orderSolution.originalPrice = bean.price;
                // Float.valueOf throws NumberFormatException if the price text is not numeric.
                float price = Float.valueOf(bean.price);
                //判断是否有促销价，否则用原价
                if (bean.smPromotionInfoDTO != null) {
                    float promotionPrice = Float.valueOf(bean.smPromotionInfoDTO.promotionPrice);
                    if (!StringUtils.valueOf(bean.smPromotionInfoDTO.promotionPrice).contains("-")
                            && promotionPrice != 0 && (price - promotionPrice) > 0) {
                        //用促销价作为售价，此价格可少
                        orderSolution.minMunPrice = promotionPrice;
                        orderSolution.price = StringUtils.valueOf(promotionPrice);
                    } else {
                        orderSolution.minMunPrice = price;
                    }
                    // The promotion text is copied across whether or not it was applied.
                    OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean promotionInfoBean = new OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean();
                    promotionInfoBean.promotionPrice = bean.smPromotionInfoDTO.promotionPrice;
                    orderSolution.smPromotionInfoDTO = promotionInfoBean;
                }
                mOrdersluions.add(orderSolution);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("OrderSolution_List", mOrdersluions);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
