/*
 * Shows one order's details in a full-width bottom dialog and lets the user grab it. initView
 * fills the views from the OrdersBean. The visit window is parsed from doorDateStr into a
 * month-day and a clock range, and digits in the address are masked. A red time label shows when
 * the order conflicts, and optional rows appear only when their text is non-empty. The grab button
 * passes the order id to the listener and then dismisses.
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

import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderListBean;
import com.jikexiu.android.engineer.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe: 抢单dialog
 */

public class OrderMapDialog extends Dialog implements View.OnClickListener {



    private Activity mContext;
    private OnOrderMapDialogClickListener mOnDialogClickListener;
    private TextView mGarb;
    private TextView mTime;
    private TextView mTimeRed;
    private TextView mPosition;
    private TextView mPhone;
    private TextView mProblem;
    private TextView mRemark;
    private TextView mRemind;
    private LinearLayout mLlRemark;
    private LinearLayout mLlRemind;
    /**
     * Must be non-null before onCreate runs, because initView reads its fields without a null
     * check.
     */
    private GrabOrderListBean.OrdersBean mOrdersBean;

    public OrderMapDialog(@NonNull Activity context, GrabOrderListBean.OrdersBean ordersBean, OnOrderMapDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Order_Map);
        mContext = context;
        mOnDialogClickListener = onDialogClickListener;
        mOrdersBean = ordersBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_map);

        initView();
    }

    private void initView() {
        mTime = (TextView) findViewById(R.id.tv_order_map_dialog_time);
        mTimeRed = (TextView) findViewById(R.id.tv_order_map_dialog_time_red);
        mPosition = (TextView) findViewById(R.id.tv_order_map_dialog_position);
        mPhone = (TextView) findViewById(R.id.tv_order_map_dialog_phone);
        mProblem = (TextView) findViewById(R.id.tv_order_map_dialog_problem);
        mRemark = (TextView) findViewById(R.id.tv_order_map_dialog_remark);
        mRemind = (TextView) findViewById(R.id.tv_order_map_dialog_remind);
        mGarb = (TextView) findViewById(R.id.tv_order_map_dialog_garb);

        mLlRemark = (LinearLayout) findViewById(R.id.ll_order_map_dialog_remark);
        mLlRemind = (LinearLayout) findViewById(R.id.ll_order_map_dialog_remind);


        mGarb.setOnClickListener(this);
        String time = mOrdersBean.doorDateStr;
        // doorDateStr is expected as two comma-separated yyyy-MM-dd HH:mm:ss values. The date
        // comes from the start value only and is joined by two spaces to the clock range, giving
        // MM-dd  HH:mm-HH:mm.
        mTime.setText(getOrderMapDate(time)+"  "+getOrderMapTime(time));

        if (mOrdersBean.isConflict){
            // INVISIBLE rather than GONE keeps the label's space in the layout, so surrounding
            // views keep their positions either way.
            mTimeRed.setVisibility(View.VISIBLE);
        }else {
            mTimeRed.setVisibility(View.INVISIBLE);
        }

        // 地址中的数字用*遮盖
        String addr = mOrdersBean.address;
        // Each single digit becomes one asterisk, so "No. 12" turns into "No. **". The address
        // must be non-null, or matcher throws.
        Pattern p = Pattern.compile("[\\d]");
        Matcher m = p.matcher(addr);
        String addrNew =    m.replaceAll("*");
        mPosition.setText(mOrdersBean.cityName+addrNew);

        // The four optional views are only ever made visible here, never hidden, so when a field
        // is empty they keep whatever visibility the layout gives them.
        if (mOrdersBean.message!=null&&!TextUtils.isEmpty(mOrdersBean.message)){
            mLlRemark.setVisibility(View.VISIBLE);
            mRemark.setText(mOrdersBean.message);
        }

        if (mOrdersBean.title!=null&&!TextUtils.isEmpty(mOrdersBean.title)){
            mPhone.setVisibility(View.VISIBLE);
            mPhone.setText(mOrdersBean.title);
        }

        if (mOrdersBean.malfunctions!=null&&!TextUtils.isEmpty(mOrdersBean.malfunctions)){
            mProblem.setVisibility(View.VISIBLE);
            mProblem.setText(mOrdersBean.malfunctions);
        }

        if (mOrdersBean.remindInfo!=null&&!TextUtils.isEmpty(mOrdersBean.remindInfo)){
            mLlRemind.setVisibility(View.VISIBLE);
            mRemind.setText(mOrdersBean.remindInfo);
        }

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_order_map_dialog_garb:
                // The listener is called before dismiss and receives only the order id.
                mOnDialogClickListener.onClick(mOrdersBean.id);
                dismiss();
                break;
            default:
        }
    }

    private String getOrderMapTime(String time){
        // Splits on comma, space and colon and keeps hours and minutes, so clocks 09:00:00 and
        // 11:30:00 give 09:00-11:30. Throws ArrayIndexOutOfBoundsException when there is no comma,
        // either part lacks a space, either clock lacks a colon, or the start date has fewer than
        // two hyphens.
        String[] split = time.split(",");
        String start = split[0];
        String end = split[1];

        String[] startParts = start.split(" ");
        String[] endParts = end.split(" ");

        String startClock = startParts[1];
        String endClock = endParts[1];
        String[] startTimes = startClock.split(":");
        String[] endTimes = endClock.split(":");

        String  timeRange = startTimes[0]+":"+startTimes[1]+"-"+endTimes[0]+":"+endTimes[1];

        String[] startDate = startParts[0].split("-");
        String  monthDay = startDate[1]+"-"+startDate[2];
        return timeRange;
    }

    private String getOrderMapDate(String time){
        // Uses the same parsing as getOrderMapTime, with the same failure cases. Returns the
        // second and third hyphen-separated fields of the start date, which are month and day for
        // a yyyy-MM-dd value.
        String[] split = time.split(",");
        String start = split[0];
        String end = split[1];

        String[] startParts = start.split(" ");
        String[] endParts = end.split(" ");

        String startClock = startParts[1];
        String endClock = endParts[1];
        String[] startTimes = startClock.split(":");
        String[] endTimes = endClock.split(":");

        String  timeRange = startTimes[0]+":"+startTimes[1]+"-"+endTimes[0]+":"+endTimes[1];

        String[] startDate = startParts[0].split("-");
        String  monthDay = startDate[1]+"-"+startDate[2];
        return monthDay;
    }

    public interface OnOrderMapDialogClickListener {
        void onClick(String id);
    }
}
