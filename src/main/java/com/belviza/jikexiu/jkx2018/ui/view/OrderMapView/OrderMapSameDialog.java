/*
 * Shows a full-width dialog anchored to the bottom of the screen for several orders at one map
 * location: a horizontal strip of those orders above the detail fields of the selected one.
 * onCreate inflates the layout and calls initView, which flags the entry whose id matches the
 * passed-in order, fills the adapter and calls initData to fill the fields. A tap on a strip item
 * re-flags the entries, replaces mOrdersBean and reruns initData. The detail and route buttons
 * then hand that current order to the listener, and the close button dismisses.
 */
package com.belviza.jikexiu.jkx2018.ui.view.OrderMapView;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.SameMapNoPositionAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.SameLocationBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * 订单地图：同一位置订单底部弹窗
 */
public class OrderMapSameDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept only to build the layout manager of the order strip; it is also passed to the Dialog
     * constructor.
     */
    private Activity mContext;
    private TextView mTvPhone, mTvProname, mTvMsg;
    private OnSameOrderDialogClickListener mOnDialogClickListener;
    private LinearLayout mRlClose, mLlRemark, mLlRemind,mLlMyOrderDialogPhone;
    private LinearLayoutManager mLayoutManage;

    private SameMapNoPositionAdapter mCommonAdapter;
    private RecyclerView mRecycleTime;
    private TextView mTime;
    private TextView mPosition;
    private TextView mPhone;
    private TextView mDetail;
    private TextView mLine;
    private TextView mRemind;

    /**
     * Orders sharing the location; their isChoose flags are rewritten in place so the adapter
     * highlights the chosen entry.
     */
    private List<SameLocationBean.DataBean.OwnOrdersBean> allList;
    /**
     * The order whose fields are shown and whose id or object goes to the listener; it starts as
     * the constructor argument and is replaced on each strip tap.
     */
    private SameLocationBean.DataBean.OwnOrdersBean mOrdersBean;

    /**
     * allList may be null or empty, which hides the strip; ordersBean must be non-null with an
     * on-site repair record, because initView reads its date unconditionally.
     */
    public OrderMapSameDialog(@NonNull Activity context,
                              List<SameLocationBean.DataBean.OwnOrdersBean> allList,
                              SameLocationBean.DataBean.OwnOrdersBean ordersBean,
                              OnSameOrderDialogClickListener onDialogClickListener) {
        // 第二个参数是dialog的背景透明度
        super(context, R.style.Dialog_Order_Map_Transparent);
        mContext = context;
        mOnDialogClickListener = onDialogClickListener;
        mOrdersBean = ordersBean;
        this.allList = allList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, since every findViewById it performs needs the
        // inflated layout.
        setContentView(R.layout.dialog_order_map_new_my);

        initView();

    }

    /**
     * Called only once mCommonAdapter exists, so the tap handler is registered only when allList
     * has entries.
     */
    private void initListener() {
        mCommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clears every flag except the tapped one; e.g. tapping position 2 in a list of
                // four gives false, false, true, false.
                for (int i = 0; i < allList.size(); i++) {
                    if (i == position) {
                        allList.get(i).isChoose = true;
                    } else {
                        allList.get(i).isChoose = false;
                    }
                    mCommonAdapter.notifyDataSetChanged();
                }
                // The current order is switched before initData so the detail and route buttons
                // act on the tapped order.
                mOrdersBean = allList.get(position);
                initData(mOrdersBean.getOrderOnsiteRepair().getOnsiteDate());

            }
        });
    }

    private void initView() {

        mTime = findViewById(R.id.tv_my_order_dialog_time);
        mPosition = findViewById(R.id.tv_my_order_dialog_position);
        mPhone = findViewById(R.id.tv_my_order_dialog_phone);
        mDetail = findViewById(R.id.tv_my_order_dialog_detail);
        mLine = findViewById(R.id.tv_my_order_dialog_line);


        mLlMyOrderDialogPhone=findViewById(R.id.ll_my_order_dialog_phone);
        mLlRemark = findViewById(R.id.ll_order_my_dialog_remark);
        mDetail.setOnClickListener(this);
        mLine.setOnClickListener(this);

        mLlRemind = findViewById(R.id.ll_order_my_dialog_notionll);
        mRemind = findViewById(R.id.ll_order_my_dialog_notioan);



        mRlClose = findViewById(R.id.image_order_map_dialog_close);
        mRecycleTime = findViewById(R.id.recycle_order_my_dialog);
        mTvPhone = findViewById(R.id.tv_order_maptop_dialog_phone);
        mTvProname = findViewById(R.id.tv_my_order_dialog_problem);
        mTvMsg = findViewById(R.id.tv_order_my_dialog_remark);
        mRlClose.setOnClickListener(this);

        // Read before any list handling, so a missing on-site repair record on the initial order
        // fails here whatever allList holds.
        String myOrderTime = mOrdersBean.getOrderOnsiteRepair().getOnsiteDate();

        mLayoutManage = new LinearLayoutManager(mContext);
        // Horizontal orientation lays the same-location orders out as a side-scrolling strip.
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleTime.setLayoutManager(mLayoutManage);

        if (allList != null && allList.size() > 0) {
            mRecycleTime.setVisibility(View.VISIBLE);
            //选中当前订单
            int position = 0;
            for (int i = 0; i < allList.size(); i++) {
                SameLocationBean.DataBean.OwnOrdersBean ordersBean = allList.get(i);

                // Matching is by id string: a blank id on either side leaves the item unflagged,
                // no match leaves position at 0 with nothing highlighted, and several matches are
                // all flagged with position ending at the last one.
                String id = mOrdersBean.getId();
                if (StringUtils.isNotBlank(id)
                        && StringUtils.isNotBlank(ordersBean.getId())) {
                    if (!id.equals(ordersBean.getId())) {
                        ordersBean.isChoose = false;
                    } else {
                        position = i;
                        ordersBean.isChoose = true;
                    }
                } else {
                    ordersBean.isChoose = false;
                }
            }

            mCommonAdapter = new SameMapNoPositionAdapter(R.layout.item_order_map_bottom_samelocation);
            mRecycleTime.setAdapter(mCommonAdapter);
            mRecycleTime.smoothScrollToPosition(position);
            // The adapter receives the same list object whose flags were just set, so later flag
            // changes show after notifyDataSetChanged.
            mCommonAdapter.setNewData(allList);
            initListener();
        } else {
            mRecycleTime.setVisibility(View.GONE);
        }

        // Fills the fields for the initial order even when the strip is hidden.
        initData(myOrderTime);

    }

    /**
     * 底部弹图对象信息赋值
     */
    private void initData(String mOrderTime) {


        // Optional rows are hidden first so that switching to an order without a title, faults,
        // message or reminder does not leave the previous order's values showing.
        mTvPhone.setVisibility(View.GONE);
        mTvProname.setVisibility(View.GONE);
        mLlRemark.setVisibility(View.GONE);
        mLlRemind.setVisibility(View.GONE);

        // A value without a space makes split[1] throw; the catch prints the trace, mTime keeps
        // its old text and the rest of the method still runs.
        try {
            if (StringUtils.isNotBlank(mOrderTime)) {
                String[] split = mOrderTime.split(" ");
                String datePart = split[0];
                String timePart = split[1];

                if (StringUtils.isNotBlank(datePart) && datePart.length() > 5) {
                    // Drops the first five characters, so a date part shaped like yyyy-MM-dd shows
                    // as MM-dd; a date part of five characters or fewer leaves mTime untouched.
                    datePart = datePart.substring(5, datePart.length());

                    if (StringUtils.isNotBlank(timePart)) {
                        // Replaces every hyphen, turning a range such as 09:00-11:00 into
                        // 09:00~11:00.
                        timePart = timePart.replaceAll("-", "~");
                    }

                    mTime.setText(datePart + " " + timePart);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //地址
        mPosition.setText(mOrdersBean.getUserExinfo().getCityName() + mOrdersBean.getUserExinfo().getAddress());


        //用户名称
        if (mOrdersBean.getTitle() != null && !TextUtils.isEmpty(mOrdersBean.getTitle())) {
            mTvPhone.setVisibility(View.VISIBLE);
            mTvPhone.setText(mOrdersBean.getTitle());
        }
        //故障类型
        if (mOrdersBean.malfunctions != null && mOrdersBean.malfunctions.size() > 0) {
            // Joins the non-null, non-blank fault names with commas; if none qualify the builder
            // stays empty and the row stays hidden.
            StringBuilder builder = new StringBuilder();
            for (SameLocationBean.DataBean.OwnOrdersBean.MalfunctionsBean malfunctionsBean : mOrdersBean.malfunctions) {
                if (malfunctionsBean != null
                        && StringUtils.isNotBlank(malfunctionsBean.name)) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(malfunctionsBean.name);
                }
            }
            if (StringUtils.isNotBlank(builder.toString())) {
                mTvProname.setVisibility(View.VISIBLE);
                mTvProname.setText(builder);
            }
        }


        //留言
        if (mOrdersBean.message != null
                && !TextUtils.isEmpty(mOrdersBean.message)) {
            mLlRemark.setVisibility(View.VISIBLE);
            mTvMsg.setText(mOrdersBean.message);
        }

        //提醒
        if (mOrdersBean != null
                && !TextUtils.isEmpty(mOrdersBean.remindInfo)) {
            mLlRemind.setVisibility(View.VISIBLE);
            mRemind.setText(mOrdersBean.remindInfo);
        }


        // 设置宽度全屏
        Window window = this.getWindow();
        // Runs on every initData call, so bottom gravity and full width are reapplied to the
        // window each time an order is selected.
        window.setGravity(Gravity.BOTTOM);// 底部

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Each id is tested on its own; the detail and route callbacks use mOrdersBean as it
        // stands at the tap, which is the last order picked in the strip.
        int i = v.getId();


        //点击订单详情
        if (i == R.id.tv_my_order_dialog_detail) {
            // The listener is called without a null check, so the constructor must receive one.
            mOnDialogClickListener.onClickDetail(mOrdersBean.getId());
        }

        //点击路线
        if (i == R.id.tv_my_order_dialog_line) {
            mOnDialogClickListener.onClickLine(mOrdersBean);
        }

        if (i == R.id.image_order_map_dialog_close) {
            this.dismiss();
        }

    }


    /**
     * Returns the text after the first space; a value with no space throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getMyOrderTime(String myOrderTime) {
        String[] split1 = myOrderTime.split(" ");
        return split1[1];
    }

    /**
     * Implemented by the caller to handle the detail button with the order id and the route button
     * with the whole order.
     */
    public interface OnSameOrderDialogClickListener {

        void onClickDetail(String id);

        void onClickLine(SameLocationBean.DataBean.OwnOrdersBean ordersBean );

    }
}
