/*
 * Shows a full-width dialog at the bottom of the screen for grabbing an order. It has a horizontal
 * strip of candidate orders above the details of the selected one. The constructor stores the
 * list, the first selected order and a callback. onCreate inflates the layout, and initView marks
 * the matching list entry as chosen, builds the adapter and fills the details through initData.
 * Tapping a strip item moves the chosen flag, replaces mOrdersBean and reruns initData, so the
 * grab and detail buttons act on whichever order is shown.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OrderMapNoPositionAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderListBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * 抢单 对话框
 */

public class OrderMapGrabDialog extends Dialog implements View.OnClickListener {

    private TextView mTime;
    private TextView mTimeRed;
    private TextView mPosition;
    private TextView mPhone;
    private TextView mProblem;
    private TextView mRemark;
    private TextView mRemind;
    private TextView mGarb;
    private LinearLayout mLlRemark;
    private LinearLayout mLlRemind;
    private LinearLayout mRlClose;
    /**
     * The order whose details are on screen; it is replaced on each strip tap and read by onClick.
     */
    private GrabOrderListBean.OrdersBean mOrdersBean;
    private Activity mContext;
    private OnOrderMapDialogClickListener mOnDialogClickListener;
    private TextView mOrderDetail;
    private RecyclerView mRecycleTime;
    private OrderMapNoPositionAdapter mCommonAdapter;
    /**
     * Holds the caller's list reference, which is also handed to the adapter, so setting isChoose
     * here changes the caller's objects too.
     */
    private List<GrabOrderListBean.OrdersBean> allList;
    private LinearLayoutManager mLayoutManage;

    public OrderMapGrabDialog(@NonNull Activity context,
                              List<GrabOrderListBean.OrdersBean> mlist,
                              GrabOrderListBean.OrdersBean ordersBean,
                              OnOrderMapDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Order_Map_Transparent);
        this.mContext = context;
        this.mOnDialogClickListener = onDialogClickListener;
        this.mOrdersBean = ordersBean;
        this.allList = mlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_map_new_grab);
        initView();
    }

    private void initListener() {
        mCommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // After the loop, exactly one entry has isChoose set, the tapped position, and the
                // adapter is refreshed so the highlight follows it.
                for (int i = 0; i < allList.size(); i++) {
                    if (i == position) {
                        allList.get(i).isChoose = true;
                    } else {
                        allList.get(i).isChoose = false;
                    }
                    mCommonAdapter.notifyDataSetChanged();
                }
                // The adapter position indexes allList directly because the adapter was built on
                // this same list.
                mOrdersBean = allList.get(position);
                initData(mOrdersBean.doorDateStr);
            }
        });
    }

    private void initView() {
        mTime = findViewById(R.id.tv_order_map_dialog_time);
        mTimeRed = findViewById(R.id.tv_order_map_dialog_time_red);
        mPosition = findViewById(R.id.tv_order_map_dialog_position);
        mPhone = findViewById(R.id.tv_order_map_dialog_phone);
        mProblem = findViewById(R.id.tv_order_map_dialog_problem);
        mRemark = findViewById(R.id.tv_order_map_dialog_remark);
        mRemind = findViewById(R.id.tv_order_map_dialog_remind);

        mGarb = findViewById(R.id.tv_order_map_dialog_garb);
        mLlRemark = findViewById(R.id.ll_order_map_dialog_remark);
        mLlRemind = findViewById(R.id.ll_order_map_dialog_remind);
        mOrderDetail = findViewById(R.id.tv_order_map_dialog_garb_detail);

        mGarb.setOnClickListener(this);
        mRlClose = findViewById(R.id.image_order_map_dialog_close);
        mRecycleTime = findViewById(R.id.recycle_order_map_dialog);

        mRlClose.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);

        // initData and its helpers expect doorDateStr in the form "date time,date time" and would
        // throw on other shapes.
        String orderDateStr = mOrdersBean.doorDateStr;

        mLayoutManage = new LinearLayoutManager(mContext);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleTime.setLayoutManager(mLayoutManage);
        // With a null or empty list the strip is hidden, and neither adapter nor item listener is
        // created, so taps cannot reselect.
        if (allList != null && allList.size() > 0) {
            mRecycleTime.setVisibility(View.VISIBLE);
            // Stays 0 if no id matches, so the strip scrolls to its first item while no item is
            // marked chosen.
            int position = 0;
            for (int i = 0; i < allList.size(); i++) {
                GrabOrderListBean.OrdersBean ordersBean = allList.get(i);
                String id = ordersBean.id;
                // A blank id on either side never matches; if several entries share the id, the
                // last one's index is kept for scrolling.
                if (StringUtils.isNotBlank(id) && StringUtils.isNotBlank(mOrdersBean.id) && id.equals(mOrdersBean.id)) {
                    ordersBean.isChoose = true;
                    position = i;
                } else {
                    ordersBean.isChoose = false;
                }
            }
            mCommonAdapter = new OrderMapNoPositionAdapter(R.layout.item_order_map_bottom_grab, allList);
            mRecycleTime.setAdapter(mCommonAdapter);
            mRecycleTime.smoothScrollToPosition(position);
            initListener();
        } else {
            mRecycleTime.setVisibility(View.GONE);
        }
        initData(orderDateStr);
    }

    private void initData(String orderDateStr) {
        // Optional rows are reset to GONE first because initData runs again on every strip tap and
        // must not leave rows from the previous order.
        mTimeRed.setVisibility(View.GONE);
        mLlRemark.setVisibility(View.GONE);
        mPhone.setVisibility(View.GONE);
        mProblem.setVisibility(View.GONE);
        mLlRemind.setVisibility(View.GONE);

        String date = getOrderMapDate(orderDateStr);
        String time = getOrderMapTime(orderDateStr);
        // For "2018-09-29 08:00:00,2018-09-29 11:00:00" this shows "09-29  08:00-11:00", with two
        // spaces between date and time.
        mTime.setText(date + "  " + time);

        // INVISIBLE keeps the marker's space in the layout, unlike the GONE set at the top.
        if (mOrdersBean.isConflict) {
            mTimeRed.setVisibility(View.VISIBLE);
        } else {
            mTimeRed.setVisibility(View.INVISIBLE);
        }
        String address = mOrdersBean.address;
        // Every digit becomes '*', so "Room 1203" shows as "Room ****"; the city name is prefixed
        // with no separator.
        String result = address.replaceAll("\\d", "*");
        mPosition.setText(mOrdersBean.cityName + result);

        if (mOrdersBean.message != null && !TextUtils.isEmpty(mOrdersBean.message)) {
            mLlRemark.setVisibility(View.VISIBLE);
            mRemark.setText(mOrdersBean.message);
        }
        if (mOrdersBean.title != null && !TextUtils.isEmpty(mOrdersBean.title)) {
            mPhone.setVisibility(View.VISIBLE);
            mPhone.setText(mOrdersBean.title);
        }
        if (mOrdersBean.malfunctions != null && !TextUtils.isEmpty(mOrdersBean.malfunctions)) {
            mProblem.setVisibility(View.VISIBLE);
            mProblem.setText(mOrdersBean.malfunctions);
        }
        if (mOrdersBean.remindInfo != null && !TextUtils.isEmpty(mOrdersBean.remindInfo)) {
            mLlRemind.setVisibility(View.VISIBLE);
            mRemind.setText(mOrdersBean.remindInfo);
        }
        // The detail button is offered only when the order has no latitude.
        if (StringUtils.isNotBlank(mOrdersBean.lat)) {
            mOrderDetail.setVisibility(View.GONE);
        } else {
            mOrderDetail.setVisibility(View.VISIBLE);
        }

        // Puts the window at the bottom at full width; repeating this on each initData call has
        // the same result.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Grab passes only the order id and detail passes the whole bean; both then dismiss, while
        // close only dismisses.
        if (id == R.id.tv_order_map_dialog_garb) {
            mOnDialogClickListener.onClick(mOrdersBean.id);
            OrderMapGrabDialog.this.dismiss();
        } else if (id == R.id.tv_order_map_dialog_garb_detail) {
            mOnDialogClickListener.onClickDetail(mOrdersBean);
            OrderMapGrabDialog.this.dismiss();
        } else if (id == R.id.image_order_map_dialog_close) {
            OrderMapGrabDialog.this.dismiss();
        }
    }

    /**
     * 2018-09-29 08:00:00,2018-09-29 11:00:00  开始时间到结束时间
     */
    private String getOrderMapTime(String time) {
        // Needs a comma, a space in each half and a colon in each time, or an
        // ArrayIndexOutOfBoundsException is thrown; seconds and the end date are dropped.
        String[] split = time.split(",");
        String start = split[0];
        String end = split[1];
        String[] startstr = start.split(" ");
        String[] endstr = end.split(" ");
        String starttime = startstr[1];
        String endtime = endstr[1];
        String[] startTimes = starttime.split(":");
        String[] endTimes = endtime.split(":");
        // For start 08:00:00 and end 11:00:00 this builds "08:00-11:00".
        starttime = startTimes[0] + ":" + startTimes[1] + "-" + endTimes[0] + ":" + endTimes[1];
        String[] startDate = startstr[0].split("-");
        String startD = startDate[1] + "-" + startDate[2];

        return starttime;
    }

    /**
     * 2018-09-29 08:00:00,2018-09-29 11:00:00  开始时间到结束时间
     */
    private String getOrderMapDate(String time) {
        // Parses the same way as getOrderMapTime, so the same input shape is required, but returns
        // only the start date's month and day, e.g. "2018-09-29" gives "09-29".
        String[] split = time.split(",");
        String start = split[0];
        String end = split[1];
        String[] startstr = start.split(" ");
        String[] endstr = end.split(" ");
        String starttime = startstr[1];
        String endtime = endstr[1];
        String[] startTimes = starttime.split(":");
        String[] endTimes = endtime.split(":");
        starttime = startTimes[0] + ":" + startTimes[1] + "-" + endTimes[0] + ":" + endTimes[1];
        String[] startDate = startstr[0].split("-");
        String startD = startDate[1] + "-" + startDate[2];

        return startD;
    }

    /**
     * onClick receives the id of the order to grab, and onClickDetail receives the full order
     * bean.
     */
    public interface OnOrderMapDialogClickListener {
        void onClick(String string);

        void onClickDetail(GrabOrderListBean.OrdersBean ordersBean);
    }
}
