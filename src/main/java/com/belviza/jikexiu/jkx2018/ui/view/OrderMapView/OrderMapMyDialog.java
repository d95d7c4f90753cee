/*
 * Shows a full-width dialog at the bottom of the screen for the engineer's own orders. It has a
 * horizontal strip of orders and the details of the selected one. initView marks the entry whose
 * id matches the given order as chosen, builds a MyOrderNoPositionAdapter and fills the details
 * through initData. Tapping a strip item moves the chosen flag, replaces mOrdersBean and reruns
 * initData. The detail and route buttons hand the current order to the callback without closing
 * the dialog, and only the close control dismisses it.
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
import com.belviza.jikexiu.jkx2018.ui.adapter.MyOrderNoPositionAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.GetOrderListBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * 我的订单 对话框
 */

public class OrderMapMyDialog extends Dialog implements View.OnClickListener {


    private GetOrderListBean.DataBean.RowsBean mOrdersBean;
    private Activity mContext;
    private OnMyOrderDialogClickListener mOnDialogClickListener;
    private TextView mPosition;
    private TextView mTime;
    private TextView mPhone;
    private TextView mDetail;
    private TextView mLine;
    private TextView mTvPhone;
    private TextView mTvProname;
    private LinearLayout mLlRemind;
    private LinearLayout mRlClose;
    private LinearLayout mLlMyOrderDialogPhone;
    private TextView mTvMsg;
    private LinearLayout mLlRemark;
    private TextView mRemind;
    private RecyclerView mRecycleTime;
    private List<GetOrderListBean.DataBean.RowsBean> allList;
    private MyOrderNoPositionAdapter mCommonAdapter;
    private LinearLayoutManager mLayoutManage;

    public OrderMapMyDialog(@NonNull Activity context,
                            List<GetOrderListBean.DataBean.RowsBean> mlist,
                            GetOrderListBean.DataBean.RowsBean ordersBean,
                            OnMyOrderDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Order_Map_Transparent);
        this.mContext = context;
        this.mOnDialogClickListener = onDialogClickListener;
        this.mOrdersBean = ordersBean;
        // Keeps the caller's list reference; its isChoose flags are rewritten in place and the
        // adapter shares the same list.
        this.allList = mlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_map_new_my);
        initView();
    }


    private void initListener() {

        mCommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Leaves exactly one entry chosen, the tapped position, and refreshes the adapter
                // so the highlight moves.
                for (int i = 0; i < allList.size(); i++) {
                    if (i == position) {
                        allList.get(i).isChoose = true;
                    } else {
                        allList.get(i).isChoose = false;
                    }
                    mCommonAdapter.notifyDataSetChanged();
                }
                mOrdersBean = allList.get(position);
                // The tapped order must have a non-null orderOnsiteRepair, or this line throws
                // before initData runs.
                initData(mOrdersBean.orderOnsiteRepair.onsiteDate);
            }
        });
    }

    private void initView() {
        mTime = findViewById(R.id.tv_my_order_dialog_time);
        mPosition = findViewById(R.id.tv_my_order_dialog_position);
        mPhone = findViewById(R.id.tv_my_order_dialog_phone);
        mDetail = findViewById(R.id.tv_my_order_dialog_detail);
        mLine = findViewById(R.id.tv_my_order_dialog_line);
        mLlMyOrderDialogPhone = findViewById(R.id.ll_my_order_dialog_phone);
        mLlRemark = findViewById(R.id.ll_order_my_dialog_remark);
        mLlRemind = findViewById(R.id.ll_order_my_dialog_notionll);
        mRemind = findViewById(R.id.ll_order_my_dialog_notioan);

        mDetail.setOnClickListener(this);
        mLine.setOnClickListener(this);

        mRlClose = findViewById(R.id.image_order_map_dialog_close);
        mRecycleTime = findViewById(R.id.recycle_order_my_dialog);
        mTvPhone = findViewById(R.id.tv_order_maptop_dialog_phone);
        mTvProname = findViewById(R.id.tv_my_order_dialog_problem);
        mTvMsg = findViewById(R.id.tv_order_my_dialog_remark);
        mRlClose.setOnClickListener(this);
        // mOrdersBean and its orderOnsiteRepair must be non-null when the dialog is created.
        String orderDateStr = mOrdersBean.orderOnsiteRepair.onsiteDate;

        mLayoutManage = new LinearLayoutManager(mContext);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleTime.setLayoutManager(mLayoutManage);
        if (allList != null && allList.size() > 0) {
            mRecycleTime.setVisibility(View.VISIBLE);
            int position = 0;
            for (int i = 0; i < allList.size(); i++) {
                GetOrderListBean.DataBean.RowsBean ordersBean = allList.get(i);
                // Compares the given order's id with each entry; blank ids never match and
                // position stays 0 when nothing matches.
                String id = mOrdersBean.id;
                if (StringUtils.isNotBlank(id) && StringUtils.isNotBlank(ordersBean.id) && id.equals(ordersBean.id)) {
                    ordersBean.isChoose = true;
                    position = i;
                } else {
                    ordersBean.isChoose = false;
                }
            }
            mCommonAdapter = new MyOrderNoPositionAdapter(R.layout.item_order_map_bottom_my, allList, mContext);
            mRecycleTime.setAdapter(mCommonAdapter);
            mRecycleTime.smoothScrollToPosition(position);
            initListener();
        } else {
            mRecycleTime.setVisibility(View.GONE);
        }

        initData(orderDateStr);
    }

    private void initData(String orderDateStr) {
        // Optional rows start hidden on every call so that a newly tapped order shows only its own
        // fields.
        mTvPhone.setVisibility(View.GONE);
        mTvProname.setVisibility(View.GONE);
        mLlRemark.setVisibility(View.GONE);
        mLlRemind.setVisibility(View.GONE);
        // Expects onsiteDate as "yyyy-MM-dd HH:mm-HH:mm"; "2018-09-29 08:00-11:00" shows "09-29
        // 08:00~11:00". Without a space, array[1] throws, the exception is caught and mTime keeps
        // its previous text.
        try {
            if (StringUtils.isNotBlank(orderDateStr)) {
                String[] array = orderDateStr.split(" ");
                String datePart = array[0];
                String timePart = array[1];
                // A date part of five characters or fewer leaves mTime unchanged.
                if (StringUtils.isNotBlank(datePart)&&datePart.length()>5) {
                    // Drops the first five characters, the year and its dash.
                    datePart = datePart.substring(5,datePart.length());
                    if (StringUtils.isNotBlank(timePart)) {
                        timePart = timePart.replaceAll("-", "~");
                    }
                    mTime.setText(datePart+" "+timePart);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // userExinfo must be non-null; the address is shown as stored, with no digits masked.
        mPosition.setText(mOrdersBean.userExinfo.cityName + mOrdersBean.userExinfo.address);

        if (mOrdersBean.title != null && !TextUtils.isEmpty(mOrdersBean.title)) {
            mTvPhone.setVisibility(View.VISIBLE);
            mTvPhone.setText(mOrdersBean.title);
        }
        // Joins malfunction names with commas, skipping null entries and blank names, e.g.
        // "screen", "", "battery" gives "screen,battery"; the row appears only if some name
        // remains.
        if (mOrdersBean.malfunctions != null && mOrdersBean.malfunctions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (GetOrderListBean.DataBean.RowsBean.MalfunctionsBean data : mOrdersBean.malfunctions) {
                if (data != null && StringUtils.isNotBlank(data.name)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(data.name);
                }
            }

            if (StringUtils.isNotBlank(sb.toString())) {
                mTvProname.setVisibility(View.VISIBLE);
                mTvProname.setText(sb);
            }
        }


        if (mOrdersBean.message != null && !TextUtils.isEmpty(mOrdersBean.message)) {
            mLlRemark.setVisibility(View.VISIBLE);
            mTvMsg.setText(mOrdersBean.message);
        }

        // The reminder row appears only for non-empty remindInfo; otherwise it stays hidden from
        // the reset above.
        if (mOrdersBean != null && !TextUtils.isEmpty(mOrdersBean.remindInfo)) {
            mLlRemind.setVisibility(View.VISIBLE);
            mRemind.setText(mOrdersBean.remindInfo);
        }


        // Puts the window at the bottom at full width each time initData runs.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // The ids differ, so at most one branch runs even though the first if is not chained; only
        // close dismisses.
        int id = view.getId();
        if (id == R.id.tv_my_order_dialog_detail) {
            mOnDialogClickListener.onClickDetail(mOrdersBean.id);
        }
        if (id == R.id.tv_my_order_dialog_line) {
            try {
                // Any exception thrown by the callback is caught and printed, so a route tap
                // cannot crash the dialog.
                mOnDialogClickListener.onClickLine(mOrdersBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.image_order_map_dialog_close) {
            OrderMapMyDialog.this.dismiss();
        }
    }

    /**
     * 返回按空格分隔后的第二段
     */
    private String getMyOrderTime(String time) {
        // Returns the text after the first space and throws ArrayIndexOutOfBoundsException if the
        // string has no space.
        String[] split = time.split(" ");
        return split[1];
    }

    /**
     * onClickDetail receives the order id, while onClickLine receives the whole order so the
     * callback can read its location.
     */
    public interface OnMyOrderDialogClickListener {
        void onClickDetail(String orderId);

        void onClickLine(GetOrderListBean.DataBean.RowsBean ordersBean);
    }
}
