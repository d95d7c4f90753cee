/*
 * Lets the user pick repair faults for one order and trade them for priced repair solutions. The
 * starting intent supplies the order id and the order's current solution list. The malfunction
 * tree is fetched and entries whose names appear in the current solutions are pre-checked. The
 * tree is then shown as a two-level list. On confirm, the checked child ids are sent as JSON to
 * getSolution. A successful reply rebuilds the solution list and hands it back as the activity
 * result before the screen closes.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.MalfunctionId;
import com.belviza.jikexiu.jkx2018.ui.model.MalfunctionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.SolutionBean;
import com.belviza.jikexiu.jkx2018.ui.model.StandardListBean;
import com.belviza.jikexiu.jkx2018.ui.model.StandardListChildBean;
import com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView.StandardSolutionAdapter;
import com.belviza.jikexiu.jkx2018.ui.view.SimpleDividerItemDecoration;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.GsonUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through the router path shown; whoever starts it must pass a "mOrderId" string extra
 * and an "ordersluions" parcelable list extra, both read in initView.
 */
@Route(path = "/app/standardwxs")
public class SandardMalfunctionActivity extends BaseActivity{


    private TextView mStatus;
    private KProgressHUD mProgressHUD;
    private RecyclerView mRecyclerView;
    private Intent mIntent;
    private Bundle mBundle;
    //维修类型集合
    private ArrayList<OrderSolutionListBean.DataBean> mOrdersluions;
    /**
     * Holds the malfunction-list response; initData2 rewrites its isChoose flags in place and
     * generateData reads them, so both run only after onNext has stored it.
     */
    private MalfunctionListBean mMalfunctionListBean;
    private StandardSolutionAdapter mAdapter;
    /**
     * Rebuilt on every confirm tap: cleared, refilled with the checked second-level items, then
     * turned into the id JSON sent to getSolution.
     */
    private ArrayList<OrderSolutionListBean.DataBean> mOrdersluionsNew;
    private String url = "http://img3.redocn.com/tupian/20160108/lvsehuahuizhizhangfanyexiaoguobeijingsucai_5728265.jpg";
    //返回按钮
    private ImageView backBtn;
    //标题
    private TextView title;
    //提交按钮
    private TextView submitBtn;
    //订单号
    private String mOrderId;

    @Override
    public void initView() {
        // Reads the extras, wires the title bar and list, starts the request, then styles the
        // status bar; initView2 runs before loadData so mRecyclerView, used later by
        // initRecyclerView, is already looked up when a response arrives.
        super.initView();
        mIntent = getIntent();
        // finish only schedules the close, so execution still continues to the steps below this
        // branch.
        if(mIntent!=null){
            mBundle = mIntent.getExtras();
            mOrderId = (String)mBundle.get("mOrderId");
            // This list decides which items start checked in initData2, and goNextPage clears and
            // refills it before sending it back as the result.
            mOrdersluions = mBundle.getParcelableArrayList("ordersluions");
        }else{
            ToastUtil.showShort("数据加载失败,请重试!");
            finish();
        }

        initView2();
        loadData();

        initStatus();
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // On API 23 and above the content is laid out under the status bar, so this placeholder
        // view is made visible and handed to initStatusHeight to occupy that space.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
    }


    @Override
    public void initStatus() {
        if (Build.VERSION.SDK_INT >= 23) {
            //让应用主题内容占用系统状态栏的空间
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏完全透明（仅限状态栏）
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Same range as the block above. This second setSystemUiVisibility adds the light status
        // bar flag to the flags set above.
        if (Build.VERSION.SDK_INT > 22) {//android6.0以上
            getWindow().setStatusBarColor(this.getResources().getColor(com.just.agentweb.R.color.white));//设置状态栏背景色
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {//6.0以下
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }

        //状态栏字体和图标颜色会变成黑色。
        StatusBarUtil.setLightMode(this);
    }


    private void loadData() {
        // Shows a cancellable spinner while the malfunction tree for mOrderId loads; every
        // callback dismisses it inside try/catch so an exception from dismiss is only logged.
        mProgressHUD = KProgressHUD.create(SandardMalfunctionActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        // The Observer is raw, so onNext receives Object and casts it; this relies on
        // getMalfunctionList emitting a MalfunctionListBean.
        JKX_API.getInstance().getMalfunctionList(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                try{
                    mProgressHUD.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }

                mMalfunctionListBean = (MalfunctionListBean) value;

                // A code of "0" marks success and builds the list; any other code shows the
                // server's msg and closes the screen.
                if(mMalfunctionListBean.code.equals("0")){
                    //初始化数据
                    initData2();
                    //初始化显示数据
                    initRecyclerView();
                }else{
                    ToastUtil.showShort(mMalfunctionListBean.msg);
                    finish();
                }
            }
            @Override
            public void onError(Throwable e) {
                try{
                    mProgressHUD.dismiss();
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                ToastUtil.showShort("数据加载失败,请重试!");
            }

            @Override
            public void onComplete() {
                try{
                    mProgressHUD.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

        }, this);

    }

    /**
     * A child is checked when the name of any current solution contains the child's name as a
     * substring, and its parent is checked when at least one child is. Example: a solution named
     * "Screen replacement" checks a child named "Screen" and that child's parent. All flags are
     * first reset to false, so only matches from this pass remain.
     */
    private void initData2(){
        //第一级
        for(MalfunctionListBean.DataBean dataBean: mMalfunctionListBean.data){
            ArrayList<MalfunctionListBean.DataBean.ChildBean> child = (ArrayList<MalfunctionListBean.DataBean.ChildBean>) dataBean.child;
            //第一级选中状态
            dataBean.isChoose = false;
            //第二级
            for(MalfunctionListBean.DataBean.ChildBean childBean : child){
                //第二级选中状态
                childBean.isChoose = false;
                for(OrderSolutionListBean.DataBean dataBean2 : mOrdersluions){
                    // String.valueOf turns a null solution name into the text "null" instead of
                    // throwing.
                    String name = String.valueOf(dataBean2.name);
                    String malfunctionName = childBean.name;
                    //将选中的二级加入选中记录
                    if(name.contains(malfunctionName)){
                        childBean.isChoose = true;
                        dataBean.isChoose = true;
                    }
                }
            }
        }
    }

    /**
     * Copies the response tree into the adapter model: one StandardListBean per first-level entry,
     * with a StandardListChildBean added as a sub-item for each child, copying id, name and
     * isChoose. Only parents sit directly in the returned list; children travel inside their
     * parent.
     */
    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i=0;i<mMalfunctionListBean.data.size();i++) {

            MalfunctionListBean.DataBean dataBean = mMalfunctionListBean.data.get(i);
            StandardListBean parentItem = new StandardListBean();

            //id
            parentItem.id = dataBean.id;
            //名称
            parentItem.name = dataBean.name;
            //选中状态
            parentItem.isChoose = dataBean.isChoose;


            for (int j=0;j<mMalfunctionListBean.data.get(i).child.size();j++) {
                //二级数据
                MalfunctionListBean.DataBean.ChildBean childBean = dataBean.child.get(j);
                StandardListChildBean childItem = new StandardListChildBean();
                //id
                childItem.id = childBean.id;
                //名称
                childItem.name = childBean.name;
                //选中状态
                childItem.isChoose = childBean.isChoose;

                //添加二级
                parentItem.addSubItem(childItem);
            }
            //添加一级
            res.add(parentItem);

        }
        return res;
    }

    private void initRecyclerView() {
        // Called only after a successful response, so before that the list has no adapter and
        // mAdapter is null.
        mAdapter = new StandardSolutionAdapter(generateData());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                R.drawable.divide,50, 0));
    }

    /**
     * Looks up the title bar views and the list and installs the back and confirm handlers. The
     * confirm handler reads the adapter's current items, so what is submitted is the user's latest
     * checking, not the initial flags.
     */
    private void initView2() {


        //标题
        title = (TextView) findViewById(R.id.title_a);
        title.setText("标准故障方案");

        //后退按钮
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //提交按钮
        submitBtn = (TextView) findViewById(R.id.changeRepairPlan_titleBar_rightBtn);
        submitBtn.setText("确定");
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MalfunctionId[] ids = new MalfunctionId[mOrdersluions.size()];
                for (int i = 0; i < mOrdersluions.size(); i++) {
                    OrderSolutionListBean.DataBean dataBean = mOrdersluions.get(i);
                    MalfunctionId m = new MalfunctionId();
                    m.setMid(String.valueOf(dataBean.malfunctionId));
                    ids[i] = m;
                }
                GsonUtil.toJson(ids);

                //将要提交的对象
                if(mOrdersluionsNew == null){
                    mOrdersluionsNew = new ArrayList<>();
                }
                mOrdersluionsNew.clear();
                // Covers taps made before the malfunction list loaded or after loading failed.
                if(mAdapter == null){
                    ToastUtil.showShort("数据加载失败,请重试!");
                    return;
                }
                // getAllMulti yields entries of both levels; only TYPE_LEVEL_1 entries, the
                // children, are considered, so a checked parent alone adds nothing to the
                // submission.
                List<MultiItemEntity> list = mAdapter.getAllMulti();
                for (MultiItemEntity multiItemEntity : list) {
                    int itemType = multiItemEntity.getItemType();
                    if(itemType==StandardSolutionAdapter.TYPE_LEVEL_1){
                        StandardListChildBean standardListChildBean = (StandardListChildBean) multiItemEntity;
                        if(standardListChildBean.isChoose){
                            OrderSolutionListBean.DataBean dataBean = new OrderSolutionListBean.DataBean();
                            dataBean.name = standardListChildBean.name;
                            // Child ids must be decimal integer strings; anything else makes
                            // parseInt throw inside this click handler.
                            dataBean.malfunctionId = Integer.parseInt(standardListChildBean.id);
                            mOrdersluionsNew.add(dataBean);
                        }
                    }
                }


                //提交故障方案
                if(mOrdersluionsNew.size()==0){
                    // With nothing checked no request is made and the page stays open.
                    ToastUtil.showShort("请选择要提交的方案!");
                }else{
                    // Each chosen id is wrapped in a MalfunctionId in adapter order; for example,
                    // picks with ids 12 and 7 give a two-element array with mids "12" and "7",
                    // which GsonUtil serializes into the newIds string.
                    MalfunctionId[] ids2 = new MalfunctionId[mOrdersluionsNew.size()];
                    for (int i = 0; i < mOrdersluionsNew.size(); i++) {
                        OrderSolutionListBean.DataBean dataBean = mOrdersluionsNew.get(i);
                        MalfunctionId m = new MalfunctionId();
                        m.setMid(String.valueOf(dataBean.malfunctionId));
                        ids2[i] = m;
                    }
                    String newIds = GsonUtil.toJson(ids2);
                    mProgressHUD = KProgressHUD.create(SandardMalfunctionActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(true)
                            .setAnimationSpeed(1)
                            .setDimAmount(0.5f)
                            .show();

                    // Sends the order id, the id JSON and an empty string; a success reply leads
                    // to goNextPage, which ends the screen.
                    JKX_API.getInstance().getSolution(mOrderId,newIds,"",new Observer(){
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object value) {
                            try{
                                mProgressHUD.dismiss();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            SolutionBean solutionBean = (SolutionBean) value;
                            // Any code but "0" shows the server message and keeps the page open.
                            if(solutionBean.code.equals("0")){
                                goNextPage(solutionBean);
                            }else{
                                ToastUtil.showShort(solutionBean.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try{
                                ToastUtil.show(mContext, "故障方案提交失败");
                                mProgressHUD.dismiss();
                            }catch(Exception e1){
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            try{
                                mProgressHUD.dismiss();
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    },SandardMalfunctionActivity.this);
                }
            }
        });




        mRecyclerView = (RecyclerView) findViewById(R.id.list_standard_solution);

    }

    /**
     * Replaces mOrdersluions with one entry per returned solution and returns it as the result
     * under "OrderSolution_List", then finishes. If data is null or empty the previous list is
     * left untouched and is still returned.
     */
    private void goNextPage(SolutionBean value) {
        List<SolutionBean.DataBean> data = value.data;
        if (data != null && data.size() > 0) {
            mOrdersluions.clear();
            for (SolutionBean.DataBean dataBean : data) {
                OrderSolutionListBean.DataBean orderSolutionListBean = new OrderSolutionListBean.DataBean();
                orderSolutionListBean.type = 0;
                //组id
                orderSolutionListBean.groupId = dataBean.groupId;
                //故障名称
                orderSolutionListBean.name = dataBean.malfunctionName;
                //原始价格
                orderSolutionListBean.price = dataBean.price;
                //故障方案id
                orderSolutionListBean.refId = Integer.parseInt(dataBean.id);
                //方案
                orderSolutionListBean.solution = dataBean.method;
                //故障id
                orderSolutionListBean.malfunctionId = Integer.parseInt(dataBean.malfunctionId);
                //是否可以修改金额
                orderSolutionListBean.allowChangePrice = dataBean.allowChangePrice;
                //原始价格
                orderSolutionListBean.originalPrice = dataBean.price;

                // price and promotionPrice must be numeric text; Float.valueOf throws otherwise,
                // aborting this callback.
                float price = Float.valueOf(dataBean.price);
                //存在促销时,给smPromotionInfoDTO重新赋值
                if (dataBean.smPromotionInfoDTO != null) {
                    float promotionPrice = Float.valueOf(dataBean.smPromotionInfoDTO.promotionPrice);
                    //促销价非负、不为0且低于原价时使用促销价
                    if (!StringUtils.valueOf(dataBean.smPromotionInfoDTO.promotionPrice).contains("-")
                            && promotionPrice != 0 && (price - promotionPrice) > 0) {
                        //最小金额促销价格
                        orderSolutionListBean.minMunPrice = promotionPrice;
                        //价格改为促销价格
                        orderSolutionListBean.price = StringUtils.valueOf(promotionPrice);
                    } else {
                        //最小金额原价
                        orderSolutionListBean.minMunPrice = price;
                    }
                    // Only promotionPrice is copied into the new promotion object attached to the
                    // entry.
                    OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean smPromotionInfoDTOBean = new OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean();
                    smPromotionInfoDTOBean.promotionPrice = dataBean.smPromotionInfoDTO.promotionPrice;
                    orderSolutionListBean.smPromotionInfoDTO = smPromotionInfoDTOBean;
                }
                mOrdersluions.add(orderSolutionListBean);
            }
        }
        Intent intent = new Intent();
        Bundle buddle = new Bundle();
        buddle.putParcelableArrayList("OrderSolution_List",mOrdersluions);
        intent.putExtras(buddle);
        // The starting activity, if it asked for a result, receives RESULT_OK and the rebuilt list
        // in its onActivityResult once this screen finishes.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_standard_solution2;
    }
}
