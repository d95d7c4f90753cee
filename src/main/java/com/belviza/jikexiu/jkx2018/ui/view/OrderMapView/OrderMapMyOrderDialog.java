/*
 * Shows one of the engineer's orders in a full-width dialog at the bottom of the screen, with its
 * time slot, address and an optional title row. The constructor stores the order and a callback,
 * and onCreate inflates the layout and fills the views once through initView. There is no list and
 * no reselection. The detail and route buttons only call the callback and neither closes the
 * dialog.
 */
package com.belviza.jikexiu.jkx2018.ui.view.OrderMapView;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.ui.model.GetOrderListBean;
import com.jikexiu.android.engineer.R;

/**
 * 获取订单中 我的订单 对话框
 */

public class OrderMapMyOrderDialog extends Dialog implements View.OnClickListener {


    private GetOrderListBean.DataBean.RowsBean mOrdersBean;
    private Activity mContext;
    private OnMyOrderDialogClickListener mOnDialogClickListener;
    private TextView mPosition;
    private TextView mTime;
    private TextView mPhone;
    private TextView mDetail;
    private TextView mLine;
    private LinearLayout mLlMyOrderDialogPhone;

    public OrderMapMyOrderDialog(@NonNull Activity context,
                                 GetOrderListBean.DataBean.RowsBean ordersBean,
                                 OnMyOrderDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Order_Map);
        this.mContext = context;
        this.mOnDialogClickListener = onDialogClickListener;
        // The order, its orderOnsiteRepair and its userExinfo must be non-null by onCreate, since
        // initView reads all three.
        this.mOrdersBean = ordersBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_map_my_order);
        initView();
    }

    private void initView() {
        mTime = findViewById(R.id.tv_my_order_dialog_time);
        mPosition = findViewById(R.id.tv_my_order_dialog_position);
        mPhone = findViewById(R.id.tv_my_order_dialog_phone);
        mDetail = findViewById(R.id.tv_my_order_dialog_detail);
        mLine = findViewById(R.id.tv_my_order_dialog_line);
        mLlMyOrderDialogPhone = findViewById(R.id.ll_my_order_dialog_phone);
        mDetail.setOnClickListener(this);
        mLine.setOnClickListener(this);

        // Only the part after the first space is shown, e.g. "yyyy-MM-dd 08:00-11:00" shows
        // "08:00-11:00". With no space, the whole string is shown.
        String orderDateStr = mOrdersBean.orderOnsiteRepair.onsiteDate;
        mTime.setText(getMyOrderTime(orderDateStr));
        mPosition.setText(mOrdersBean.userExinfo.cityName + mOrdersBean.userExinfo.address);
        // The title row is only ever made visible here; otherwise it keeps whatever visibility the
        // layout gives it.
        if (mOrdersBean.title != null && !TextUtils.isEmpty(mOrdersBean.title)) {
            mLlMyOrderDialogPhone.setVisibility(View.VISIBLE);
            mPhone.setText(mOrdersBean.title);
        }


        // Puts the window at the bottom of the screen at full width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Detail passes the order id, and route passes userExinfo's latitude and longitude
        // strings.
        int id = view.getId();
        if (id == R.id.tv_my_order_dialog_detail) {
            mOnDialogClickListener.onClickDetail(mOrdersBean.id);
        }
        if (id == R.id.tv_my_order_dialog_line) {
            mOnDialogClickListener.onClickLine(mOrdersBean.userExinfo.lat,mOrdersBean.userExinfo.lng);
        }
    }

    /**
     * 返回按空格分隔后的第二段
     */
    private String getMyOrderTime(String time) {
        // split breaks on every space, so with more than one space only the second piece is kept,
        // e.g. "a b c" gives "b".
        String[] split = time.split(" ");
        return split.length > 1 ? split[1] : time;
    }

    /**
     * onClickLine receives the coordinates as strings, in latitude then longitude order.
     */
    public interface OnMyOrderDialogClickListener {
        void onClickDetail(String orderId);

        void onClickLine(String lat, String lng);
    }
}
