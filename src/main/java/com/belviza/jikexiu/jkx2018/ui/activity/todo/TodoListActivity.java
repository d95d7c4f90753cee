package com.belviza.jikexiu.jkx2018.ui.activity.todo;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.TodoDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.TodoDataEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.todo.TdSortAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.todo.TodoListAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.todo.TodoTypeAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoListEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoListWEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity.TypeBean;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代办列表页面
 * */
@Route(path = "/app/addtodoslist")
public class TodoListActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backBtn;
    private TextView mStatus;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecycleview;
    private LinearLayout mLlNoData;
    private TdSortAdapter mSortAdapter;
    /**
     * Sort options; the isCheck flag marks the single chosen entry, and that entry's id becomes
     * mSortType.
     */
    private List<TdEntity> mSortList;
    private RecyclerView mSortRecycle;
    private LinearLayout mLlLevel;
    private TextView mTvLevel;
    private ImageView mImgLevel;
    private RecyclerView mLevelRecycle;
    private TdSortAdapter mLevelAdapter;
    /**
     * Urgency options, kept the same way as mSortList; the chosen id becomes mLevelType.
     */
    private List<TdEntity> mLevelList;
    private LinearLayout mLlMore;
    private TextView mTvMore;
    private ImageView mImgMore;
    private LinearLayout mLlMoreItem;
    private EditText mEtRepairOrder;//工单编号
    private EditText mEtHandler;//代办处理人
    private EditText mEtStatu;//代办状态
    private EditText mEtCreatStartTime;//创建开始时间
    private EditText mEtCreatEndTime;//创建结束时间
    private TextView mTvReset;//重置
    private TextView mTvSure;//确定
    private LinearLayout mLlTrans;//筛选蒙层
    private LinearLayout mLlSort;
    private TextView mTvSort;
    private ImageView mImgSort;
    /**
     * Area of the dim layer outside the panels; a tap on it closes every panel without changing
     * any filter.
     */
    private View mViewNull;
    private TextView mTvNoTips;
    private TextView mTvNoTipsT;
    private TextView mTvReload;
    private ImageView mImageTips;
    private List<TodoListEntity> todoList;
    private TodoListAdapter todoListAdapter;
    /**
     * Handler options for the "more" panel; the isCheck flags record the pick made in the handler
     * dialog, which the Sure button reads back.
     */
    private List<TodoTypeEntity.TypeBean> handleList;
    /**
     * Status options for the "more" panel; isCheck is used the same way as in handleList, but
     * through the status dialog.
     */
    private List<TodoTypeEntity.TypeBean> todoStatuList;
    /**
     * Tells changeTime which field it serves: 1 for the created start date, 3 for the created end
     * date. onClick sets it just before each call.
     */
    private int changeEtTime = 1;
    /**
     * Confirmed "more" filters read by loadListData; a blank string or null leaves that filter
     * out, and the panel fields are refilled from these each time the panel opens.
     */
    private String mMoreRepairOrderNum = "";
    private String mMoreCreatStartTime = "";
    private String mMoreCreatEndTime = "";
    private TypeBean mMoreTodoHandler;
    private TypeBean mMoreStatu;
    /**
     * Chosen sort and level ids; null means nothing has been picked, and topSelectStatu then shows
     * that tab in its neutral color.
     */
    private Integer mSortType = null;
    private Integer mLevelType = null;
    /**
     * One-based page number sent with each request; onError steps it back by one when it is above
     * 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int rows = 20;
    /**
     * Order id taken from the launching intent and copied into mMoreRepairOrderNum.
     */
    private String mOrderId = "";
    /**
     * Handler id taken from the launching intent and matched against the ids in handleList.
     */
    private String mHandleStatu = "";

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = (ImageView)findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The status bar spacer is made visible and sized only from API 23 (M) upward; on older
        // versions it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefresh);
        mRecycleview = (RecyclerView)findViewById(R.id.totolist_recyele);
        mLlNoData = (LinearLayout)findViewById(R.id.layout_top_ll);
        mTvNoTips = (TextView)findViewById(R.id.tv_top_tips);
        mTvNoTipsT = (TextView)findViewById(R.id.tv_top_tipst);
        mTvReload = (TextView)findViewById(R.id.reloading);

        mLlTrans = (LinearLayout)findViewById(R.id.todo_trans);
        mViewNull = findViewById(R.id.trans_null);
        mLlSort = (LinearLayout)findViewById(R.id.ll_sort);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mImgSort = (ImageView)findViewById(R.id.img_sort);
        mSortRecycle = (RecyclerView)findViewById(R.id.sort_recycle);

        mLlLevel = (LinearLayout)findViewById(R.id.ll_level);
        mTvLevel = (TextView)findViewById(R.id.tv_level);
        mImgLevel = (ImageView)findViewById(R.id.img_level);
        mLevelRecycle = (RecyclerView)findViewById(R.id.level_recycle);

        mLlMore = (LinearLayout)findViewById(R.id.ll_more);
        mTvMore = (TextView)findViewById(R.id.tv_more);
        mImgMore = (ImageView)findViewById(R.id.img_more);
        mLlMoreItem = (LinearLayout)findViewById(R.id.todo_more_change);
        mEtRepairOrder = (EditText) findViewById(R.id.todo_order_num);//工单编号
        mEtHandler = (EditText) findViewById(R.id.todo_people);//代办处理人
        mEtStatu = (EditText) findViewById(R.id.todo_statu);//代办状态
        mEtCreatStartTime = (EditText) findViewById(R.id.todo_creat_startt);//创建开始时间
        mEtCreatEndTime = (EditText) findViewById(R.id.todo_creat_endt);//创建结束时间
        mTvReset = (TextView) findViewById(R.id.todo_reset);//重置
        mTvSure = (TextView) findViewById(R.id.todo_sure);//确定

        mImageTips = (ImageView)findViewById(R.id.img_tips);

        // Every listener below is this activity, so all these clicks go through the id switch in
        // onClick.
        mLlSort.setOnClickListener(this);
        mViewNull.setOnClickListener(this);
        mLlLevel.setOnClickListener(this);
        mImgMore.setOnClickListener(this);
        mLlMore.setOnClickListener(this);
        mEtCreatStartTime.setOnClickListener(this);
        mEtCreatEndTime.setOnClickListener(this);
        mEtHandler.setOnClickListener(this);
        mEtStatu.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mLlMoreItem.setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void todoCommon(TodoDataEvent todoDataEvent){
        page = 1;
        loadListData();
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is given the same list object that onNext later fills, so it starts empty
        // and later loads change the rows in place.
        todoList = new ArrayList<>();
        todoListAdapter = new TodoListAdapter();
        mRecycleview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleview.setAdapter(todoListAdapter);
        todoListAdapter.setNewData(todoList);
        //刷新
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(ResUtils.getColor(R.color.main_orange_color),ResUtils.getColor(com.luck.picture.lib.R.color.black)));
        // Pull-up stays off until a response reports more rows than are loaded; autoRefresh puts
        // the layout into its refreshing state, which the OnRefreshListener from initListener
        // answers with loadListData.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.autoRefresh();

        //排序
        mSortList = TodoDataUtils.getTodoSortList();
        mSortRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mSortAdapter = new TdSortAdapter();
        mSortRecycle.setAdapter(mSortAdapter);
        mSortAdapter.setNewData(mSortList);
        //紧急程度
        mLevelList = TodoDataUtils.getTodoLevelList();
        mLevelRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mLevelAdapter = new TdSortAdapter();
        mLevelRecycle.setAdapter(mLevelAdapter);
        mLevelAdapter.setNewData(mLevelList);
        //更多筛选的处理人
        handleList = TodoDataUtils.getTodoHandlerList();
        todoStatuList = TodoDataUtils.getTodoStatuList();

        //跳转待办的筛选参数
        if (getIntent() != null){
            //工单
            mOrderId = getIntent().getStringExtra("orderId");
            //状态
            String todoStatus = getIntent().getStringExtra("todoStatus");
            // The status extra is compared with each option's display text (type), not its id;
            // every match is checked, and the last match becomes mMoreStatu.
            if (StringUtils.isNotBlank(todoStatus)){
                if (todoStatuList != null && todoStatuList.size() > 0){
                    for (TypeBean typeBean : todoStatuList) {
                        if (todoStatus.equals(typeBean.type)){
                            typeBean.isCheck = true;
                            mMoreStatu = typeBean;
                        }
                    }
                }
            }
            // The order id is stored as given, so the panel shows it and each request sends it as
            // the order code.
            mMoreRepairOrderNum =mOrderId;
            //处理人
            mHandleStatu = getIntent().getStringExtra("handleStatu");
            // Unlike the status, the handler extra is compared with option ids.
            if (StringUtils.isNotBlank(mHandleStatu)){
                if (handleList != null && handleList.size() > 0){
                    for (TypeBean typeBean : handleList) {
                        if (typeBean.id.equals(mHandleStatu)){
                            typeBean.isCheck = true;
                            mMoreTodoHandler = typeBean;
                        }
                    }
                }
            }
            // Recolors the tabs so that a preset filter already shows the "more" tab as active.
            topSelectStatu();
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        mTvReload.setOnClickListener(this);
        // A pull-down always restarts at page 1, so onNext clears the old rows before adding the
        // new ones.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadListData();
            }
        });
        //上拉
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadListData();
            }
        });

        //排序
        mSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Single choice: every flag is cleared and only the tapped row is checked. Its id
                // then becomes the sort filter, the panel closes, and the list restarts at page 1.
                if (mSortList != null && mSortList.size() > 0){
                    for (TdEntity tdEntity : mSortList) {
                        tdEntity.isCheck = false;
                    }
                    mSortList.get(i).isCheck = true;
                    // The adapter holds this same list, so a plain notify is enough to redraw the
                    // check marks.
                    mSortAdapter.notifyDataSetChanged();
                    mSortType = mSortList.get(i).id;
                    transGone();
                    page = 1;
                    loadListData();
                }
            }
        });

        //紧急
        mLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Same single-choice flow as the sort list; the chosen id is sent as the only
                // element of ordertype in loadListData.
                if (mLevelList != null && mLevelList.size() > 0){
                    for (TdEntity tdEntity : mLevelList) {
                        tdEntity.isCheck = false;
                    }
                    mLevelList.get(i).isCheck = true;
                    mLevelAdapter.notifyDataSetChanged();
                    mLevelType = mLevelList.get(i).id;
                    page = 1;
                    transGone();
                    loadListData();
                }
            }
        });

        //点击跳转详情页面
        todoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                TodoListEntity todoListEntity = todoList.get(i);
                ARouter.getInstance().build("/app/addtodosdetail").withString("todoId",String.valueOf(todoListEntity.id)).navigation();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles every click registered in initView and initListener by view id; ids that have no
        // case do nothing.
        switch (view.getId()){
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.ll_sort:
                // Resets all tab colors from the stored filters first, so only the tab being
                // opened is then highlighted with the up arrow.
                topSelectStatu();
                // A second tap on an open panel closes it; otherwise the other two panels are
                // hidden, so only one is ever shown over the dim layer.
                if (mSortRecycle.getVisibility() == View.VISIBLE){
                    transGone();
                }else {
                    mTvSort.setTextColor(getResources().getColor(R.color.phone_change));
                    mImgSort.setBackgroundResource(R.drawable.icon_super_ups);
                    mLevelRecycle.setVisibility(View.GONE);
                    mSortRecycle.setVisibility(View.VISIBLE);
                    mLlMoreItem.setVisibility(View.GONE);
                    mLlTrans.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_level:
                topSelectStatu();
                if (mLevelRecycle.getVisibility() == View.VISIBLE){
                    transGone();
                }else {
                    mTvLevel.setTextColor(getResources().getColor(R.color.phone_change));
                    mImgLevel.setBackgroundResource(R.drawable.icon_super_ups);
                    mSortRecycle.setVisibility(View.GONE);
                    mLevelRecycle.setVisibility(View.VISIBLE);
                    mLlMoreItem.setVisibility(View.GONE);
                    mLlTrans.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.trans_null:
                // Closes every panel. Sort and level picks already took effect, while edits in the
                // "more" panel made without Sure are not kept.
                transGone();
                break;
            case R.id.ll_more:
                topSelectStatu();
                // Each opening rebuilds the fields from the confirmed mMore* values, so edits made
                // before closing without Sure are dropped.
                if (mLlMoreItem.getVisibility() == View.VISIBLE){
                    transGone();
                }else {
                    //置空
                    mEtRepairOrder.setText("");//工单编号
                    mEtHandler.setText("");//代办处理人
                    mEtStatu.setText("");//代办状态
                    mEtCreatStartTime.setText("");//创建开始时间
                    mEtCreatEndTime.setText("");//创建结束时间
                    if (StringUtils.isNotBlank(mMoreRepairOrderNum)){
                        mEtRepairOrder.setText(mMoreRepairOrderNum);
                    }
                    if (StringUtils.isNotBlank(mMoreCreatStartTime)){
                        mEtCreatStartTime.setText(mMoreCreatStartTime);
                    }
                    if (StringUtils.isNotBlank(mMoreCreatEndTime)){
                        mEtCreatEndTime.setText(mMoreCreatEndTime);
                    }
                    if (mMoreTodoHandler != null){
                        mEtHandler.setText(mMoreTodoHandler.type);
                    }
                    if (mMoreStatu != null){
                        mEtStatu.setText(mMoreStatu.type);
                    }
                    mTvMore.setTextColor(getResources().getColor(R.color.phone_change));
                    mImgMore.setBackgroundResource(R.drawable.icon_super_ups);
                    mSortRecycle.setVisibility(View.GONE);
                    mLevelRecycle.setVisibility(View.GONE);
                    mLlMoreItem.setVisibility(View.VISIBLE);
                    mLlTrans.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.todo_creat_startt:
                // The value must be set before changeTime runs, since it decides whether the
                // picker gets a minimum date and whether a start date is required first.
                changeEtTime = 1;
                changeTime(mEtCreatStartTime);
                break;
            case R.id.todo_creat_endt:
                changeEtTime = 3;
                changeTime(mEtCreatEndTime);
                break;
            case R.id.todo_people:
                // The handler and status fields open choice dialogs instead of taking typed text.
                openHandlePeople();
                break;
            case R.id.todo_statu:
                openTodoStatus();
                break;
            case R.id.todo_reset:
                //置空
                mEtRepairOrder.setText("");//工单编号
                mEtHandler.setText("");//代办处理人
                mEtStatu.setText("");//代办状态
                mEtCreatStartTime.setText("");//创建开始时间
                mEtCreatEndTime.setText("");//创建结束时间
                // Reset clears the fields, then re-selects the first handler option as the default
                // and writes it into mMoreTodoHandler at once, showing a fixed label in the field.
                // The status filter is cleared at once too, while order number and dates change
                // only when Sure is pressed; no request is sent here.
                if (handleList != null){
                    if (handleList.size() > 0){
                        for (int i = 0; i < handleList.size(); i++) {
                            TypeBean typeBean = handleList.get(i);
                            typeBean.isCheck = false;
                            if (i == 0){
                                typeBean.isCheck = true;
                                mMoreTodoHandler = typeBean;
                            }
                        }
                    }
                    mEtHandler.setText("需要我处理的");
                }
                mMoreStatu = null;
                break;
            // Commits the panel into the mMore* values that loadListData reads. Handler and status
            // are taken from the checked item in each list that the matching field shows. A blank
            // field leaves the earlier choice in place.
            case R.id.todo_sure:
                mMoreRepairOrderNum = "";
                mMoreCreatStartTime = "";
                mMoreCreatEndTime = "";
                mMoreRepairOrderNum = mEtRepairOrder.getText().toString();
                String mHandler = mEtHandler.getText().toString();//处理人
                String mStatu = mEtStatu.getText().toString();//待办状态
                if (handleList != null && handleList.size() > 0 && StringUtils.isNotBlank(mHandler)){
                    for (TypeBean typeBean : handleList) {
                        // A checked option counts only when its text equals the field, so the
                        // dialog pick and the field text must agree for the handler to change.
                        if (typeBean.isCheck && mHandler.equals(typeBean.type)){
                            mMoreTodoHandler = typeBean;
                        }
                    }
                }
                if (todoStatuList != null && todoStatuList.size() > 0 && StringUtils.isNotBlank(mStatu)){
                    for (TypeBean typeBean : todoStatuList) {
                        if (typeBean.isCheck && mStatu.equals(typeBean.type)){
                            mMoreStatu = typeBean;
                        }
                    }
                }
                // Dates are stored as shown in the fields (yyyy-MM-dd); loadListData adds the time
                // of day.
                mMoreCreatStartTime = mEtCreatStartTime.getText().toString();//创建开始时间
                mMoreCreatEndTime = mEtCreatEndTime.getText().toString();//创建结束时间
                transGone();
                page = 1;
                loadListData();
                break;
            case R.id.reloading:
                // Retry from the empty or error view: restart at page 1 and hide that view until
                // the response decides whether to show it again.
                page = 1;
                loadListData();
                mLlNoData.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Sets each tab's closed look from the stored filters: neutral color with the grey arrow when
     * the filter is unset, highlight color with the down arrow when it is set. The "more" tab
     * counts as set when any one of its five values is non-blank or non-null.
     */
    private void topSelectStatu(){
        //排序
        if (mSortType == null){
            mTvSort.setTextColor(getResources().getColor(R.color.color_333));
            mImgSort.setBackgroundResource(R.drawable.icon_super_up_gr);
        }else {
            mTvSort.setTextColor(getResources().getColor(R.color.phone_change));
            mImgSort.setBackgroundResource(R.drawable.icon_main_down);
        }
        //紧急程度
        if (mLevelType == null){
            mTvLevel.setTextColor(getResources().getColor(R.color.color_333));
            mImgLevel.setBackgroundResource(R.drawable.icon_super_up_gr);
        }else {
            mTvLevel.setTextColor(getResources().getColor(R.color.phone_change));
            mImgLevel.setBackgroundResource(R.drawable.icon_main_down);
        }
        //更多筛选
        if (!StringUtils.isNotBlank(mMoreRepairOrderNum) && !StringUtils.isNotBlank(mMoreCreatStartTime)
                && !StringUtils.isNotBlank(mMoreCreatEndTime) && mMoreTodoHandler == null && mMoreStatu == null){
            mTvMore.setTextColor(getResources().getColor(R.color.color_333));
            mImgMore.setBackgroundResource(R.drawable.icon_super_up_gr);
        }else {
            mTvMore.setTextColor(getResources().getColor(R.color.phone_change));
            mImgMore.setBackgroundResource(R.drawable.icon_main_down);
        }
    }

    /**
     * Closes all three panels and the dim layer, restoring the tab colors first so that the tab
     * that was open loses its open look.
     */
    private void transGone(){
        topSelectStatu();
        mLlMoreItem.setVisibility(View.GONE);
        mSortRecycle.setVisibility(View.GONE);
        mLevelRecycle.setVisibility(View.GONE);
        mLlTrans.setVisibility(View.GONE);
    }

    //更多筛选处理人
    private void openHandlePeople(){
        // Flags are rebuilt from the confirmed handler on each call, so a pick made in an earlier
        // dialog but never confirmed with Sure is not shown as checked.
        for (TypeBean typeBean : handleList) {
            typeBean.isCheck = false;
        }
        if (mMoreTodoHandler != null && handleList != null && handleList.size() > 0){
            for (TypeBean typeBean : handleList) {
                if (mMoreTodoHandler.id.equals(typeBean.id)){
                    typeBean.isCheck = true;
                }else {
                    typeBean.isCheck = false;
                }
            }
        }
        // A new bottom-anchored, full-width dialog is built on each call, with its own adapter
        // over the shared handleList.
        PopupDialog iosPopupDialog = new PopupDialog(mContext, R.layout.dialog_todo_type, R.style.FullScreenDialog);
        iosPopupDialog.setGravity(Gravity.BOTTOM);
        iosPopupDialog.setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        iosPopupDialog.findViewById(R.id.todo_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iosPopupDialog.dismiss();
            }
        });
        TextView left_tips = (TextView)iosPopupDialog.findViewById(R.id.left_tips);
        left_tips.setText("选择处理人");
        RecyclerView information_select_recycleview = (RecyclerView) iosPopupDialog.findViewById(R.id.recycle_todotype);
        information_select_recycleview.setLayoutManager(new LinearLayoutManager(mContext));
        TodoTypeAdapter typeAdapter = new TodoTypeAdapter();
        information_select_recycleview.setAdapter(typeAdapter);
        typeAdapter.setNewData(handleList);
        //选择处理人
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Single choice within handleList. The field text changes now, but
                // mMoreTodoHandler changes only when Sure is pressed.
                for (int i1 = 0; i1 < handleList.size(); i1++){
                    TypeBean typeBean = handleList.get(i1);
                    if (i1 == i){
                        typeBean.isCheck = true;
                    }else {
                        typeBean.isCheck = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();
                mEtHandler.setText(handleList.get(i).type);
                // Dismissal waits 200 ms so the new check mark is visible before the dialog
                // closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iosPopupDialog.dismiss();
                    }
                },200);
            }
        });
        iosPopupDialog.show();
    }

    //更多筛选代办状态
    private void openTodoStatus(){
        for (TypeBean typeBean : todoStatuList) {
            typeBean.isCheck = false;
        }
        if (mMoreStatu != null && todoStatuList != null && todoStatuList.size() > 0){
            for (TypeBean typeBean : todoStatuList) {
                if (mMoreStatu.id.equals(typeBean.id)){
                    typeBean.isCheck = true;
                }else {
                    typeBean.isCheck = false;
                }
            }
        }
        PopupDialog iosPopupDialog = new PopupDialog(mContext, R.layout.dialog_todo_type, R.style.FullScreenDialog);
        iosPopupDialog.setGravity(Gravity.BOTTOM);
        iosPopupDialog.setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        iosPopupDialog.findViewById(R.id.todo_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iosPopupDialog.dismiss();
            }
        });
        TextView left_tips = (TextView)iosPopupDialog.findViewById(R.id.left_tips);
        left_tips.setText("选择待办事项状态");
        RecyclerView information_select_recycleview = (RecyclerView) iosPopupDialog.findViewById(R.id.recycle_todotype);
        information_select_recycleview.setLayoutManager(new LinearLayoutManager(mContext));
        TodoTypeAdapter typeAdapter = new TodoTypeAdapter();
        information_select_recycleview.setAdapter(typeAdapter);
        typeAdapter.setNewData(todoStatuList);
        //选择待办状态
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                for (int i1 = 0; i1 < todoStatuList.size(); i1++){
                    TypeBean typeBean = todoStatuList.get(i1);
                    if (i1 == i){
                        typeBean.isCheck = true;
                    }else {
                        typeBean.isCheck = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();
                mEtStatu.setText(todoStatuList.get(i).type);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iosPopupDialog.dismiss();
                    }
                },200);
            }
        });
        iosPopupDialog.show();
    }


    /**
     *changeEtTime 1 创建开始时间
     *             3 创建结束时间
     * */
    private void changeTime(final EditText editText) {
        // calendar is the date the picker opens on and calendar1 its lower bound; each is passed
        // to the builder as null unless it is set below.
        Calendar calendar = null;
        Calendar calendar1 = null;
        try {
            //截取当前的时间不然选择没用不能输入
            String s = editText.getText().toString();

            // A field that already holds a yyyy-MM-dd date reopens the picker on that date. If
            // parsing fails, date1 stays null, setTime throws, the outer catch absorbs it, and
            // calendar keeps the current time.
            if(s.contains("-")){
                calendar = Calendar.getInstance();
                Date date1 = null;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date1 = simpleDateFormat.parse(s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(date1);
            }

            // For the end date, the lower bound starts at the current time and is replaced by the
            // parsed start date, so the end cannot be picked before the start; the current time
            // remains the bound only when the start text cannot be parsed.
            if(changeEtTime == 3){
                //设置最小值
                calendar1 = Calendar.getInstance();
            }

            if(changeEtTime == 3){
                if(StringUtils.isNotBlank(mEtCreatStartTime.getText().toString())){
                    //截取创建开始时间
                    Date date = null;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    date = simpleDateFormat.parse(mEtCreatStartTime.getText().toString());
                    calendar1.setTime(date);//控件起始时间
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The end date can be chosen only after a start date; otherwise a toast asks for the start
        // date and no picker opens.
        if(changeEtTime == 1 || changeEtTime == 3){
            if(changeEtTime == 3){
                if(StringUtils.isBlank(mEtCreatStartTime.getText().toString())){
                    ToastUtil.show("请选择创建开始时间");
                    return;
                }
            }
        }

        // The chosen date is written back in the same yyyy-MM-dd format that this method parses
        // and that loadListData extends with a time.
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                editText.setText(format.format(date));
            }
        });

        // Only the year, month and day columns are shown; the flags run in the order year, month,
        // day, hour, minute, second.
        boolean[] type1 = {true, true, true, false, false, false};//只显示年月日
        pickerBuilder.setType(type1)//年月日时分秒 的显示与否
                .setLabel("年", "月", "日", "时", "分", "")
                .setDate(calendar)
                .setRangDate(calendar1,null)
                .setSubmitText("确定") //确认按钮文字
                .setCancelText("取消") //取消按钮文字
                .setTitleText("时间选择")//标题文字
                .setTitleSize(17) //标题文字大小
                .setSubCalSize(16)
                .setTitleColor(getResources().getColor(R.color.main_black3))//标题文字颜色
                .setSubmitColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.grey_51))//取消按钮文字颜色
                .build()
                .show();
    }

    private void loadListData(){
        mLlNoData.setVisibility(View.GONE);
        if(hud != null){
            hud.show();
        }
        smartRefreshLayout.setEnableLoadMore(false);
        // The level filter goes out as a one-element array, which holds null when no level has
        // been picked.
        Integer ordertype[] = {mLevelType};

        String code = mMoreRepairOrderNum;
        String creatStartTime = mMoreCreatStartTime;
        String creatEndTime = mMoreCreatEndTime;
        Integer whoTodo = null;
        if (mMoreTodoHandler != null){
            // Handler and status ids are stored as strings and converted to integers here; the
            // status is sent as a one-element array and left out when its id is blank.
            whoTodo = Integer.parseInt(mMoreTodoHandler.id);
        }
        Integer[] todoState =  null;
        if (mMoreStatu != null && StringUtils.isNotBlank(mMoreStatu.id)){
            todoState = new Integer[]{Integer.parseInt(mMoreStatu.id)};
        }
        // The dates become a whole-day range: the same day in both fields gives that day from
        // 00:00:00 through 23:59:59, so rows created on the end day are included.
        if (StringUtils.isNotBlank(creatStartTime)){
            creatStartTime = creatStartTime + " 00:00:00";
        }
        if (StringUtils.isNotBlank(creatEndTime)){
            creatEndTime = creatEndTime + " 23:59:59";
        }
        JKX_API.getInstance().getTodoBloackList(mSortType, ordertype, todoState, code,creatStartTime,creatEndTime,whoTodo,page,rows, new Observer<HttpResult<TodoListWEntity>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HttpResult<TodoListWEntity> response) {
                if(response != null){
                    if(response.getData() != null){
                        if(response.getData().data != null){
                            List<TodoListEntity> infoList = response.getData().data;
                            if (page == 1){
                                todoList.clear();
                            }
                            todoList.addAll(infoList);
                            todoListAdapter.setNewData(todoList);
                            // Load-more is switched off before every request and switched back on
                            // only here. This happens while the reported total is larger than the
                            // rows loaded so far. For example, a total of 45 enables pull-up, and a
                            // total of 12 leaves it off.
                            if (response.getData().total > todoList.size()){
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }
                }
                // An empty list after the reply shows the no-data view with a prompt to change the
                // filters.
                if (todoList.size() == 0){
                    mImageTips.setBackgroundResource(R.drawable.icon_no_search);
                    mLlNoData.setVisibility(View.VISIBLE);
                    mTvNoTips.setText("数据为空");
                    mTvNoTipsT.setText("请修改筛选条件，重新请求数据！");
                }
                // Both the refresh and load-more states are closed, whichever one started the
                // request.
                if(smartRefreshLayout != null){
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
                if(hud != null){
                    hud.dismiss();
                }

            }

            @Override
            public void onError(Throwable e) {
                mImageTips.setBackgroundResource(R.mipmap.icon_no_datas);
                mTvNoTips.setText("数据加载失败");
                mTvNoTipsT.setText("请检查手机网络是否正常，点击按钮重试");
                mLlNoData.setVisibility(View.VISIBLE);
                ToastUtil.show("数据请求失败!");
                if(hud != null){
                    hud.dismiss();
                }
                // Undoes the increment from onLoadMore: for example, a failed page 3 leaves page
                // at 2, so the next pull-up asks for page 3 again.
                if(page != 1){
                    page--;
                }

                if(smartRefreshLayout != null){
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_todo_list;
    }
}
