/*
 * Shows a full-width wheel picker anchored to the bottom of the screen, listing the changeName of
 * each supplied tile, preselects the entry matching the current name and reports the picked tile.
 * onCreate calls initView, then initData builds mList in the same order as mOrgList, so a wheel
 * position is also an index into mOrgList. The OK button looks up the tile at that index, passes
 * it to the listener and dismisses the dialog, even when that lookup fails.
 */
package com.belviza.jikexiu.jkx2018.ui.view.OrderMapView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.model.OrderMapTileBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 1： 订单地图：时间选择底部弹窗
 */
public class OrderMapTimeDialog extends Dialog implements View.OnClickListener {

    private BaseBackActivity mContext;
    private WheelPicker mPicker;
    private OnDialogClickListener mOnDialogClickListener;
    /**
     * Labels shown on the wheel, one per mOrgList entry at the same index.
     */
    private List<String> mList;
    private TextView mTvOk;
    /**
     * Text used to preselect a row once every occurrence of 上门 is removed from it.
     */
    private String mNowName;
    private List<OrderMapTileBean> mOrgList;

    /**
     * orgList may be null or empty, which leaves the wheel with no labels.
     */
    public OrderMapTimeDialog(@NonNull BaseBackActivity context,List<OrderMapTileBean> orgList, String nowName,OnDialogClickListener onDialogClickListener) {
        // 第二个参数是dialog的背景透明度
        super(context, R.style.Dialog_Order_Map_Transparent);
        mContext = context;
        mOnDialogClickListener = onDialogClickListener;
        mOrgList = orgList;
        mNowName = nowName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_time);

        initView();
        initData();
        // setData needs mList, so initData must run before this line.
        mPicker.setData(mList);


        if (mList != null && mList.size() > 0 && StringUtils.isNotBlank(mNowName)) {
            // The first label containing the stripped name is selected; e.g. a name X上门 stripped
            // to X selects the first label containing X. With no match or a blank stripped name,
            // the wheel keeps its default position.
            String replace = mNowName.replace("上门", "");
            for (int i = 0; i < mList.size(); i++) {
                String s = mList.get(i);
                if (StringUtils.isNotBlank(replace)) {
                    if (s.contains(replace)) {
                        mPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
        }
    }

    private void initData() {
        // Each label is read from changeName in mOrgList order, which keeps wheel positions and
        // list indexes aligned.
        mList = new ArrayList<>();
        if (mOrgList != null && mOrgList.size() > 0) {
            for (OrderMapTileBean orderMapTileBean : mOrgList) {
                mList.add(orderMapTileBean.changeName);
            }
        }
    }

    private void initView() {

        mPicker = findViewById(R.id.user_setting_picker);
        // Non-cyclic so scrolling stops at the first and last label.
        mPicker.setCyclic(false);
        mTvOk = findViewById(R.id.tv_user_setting_picker_left_ok);
        mTvOk.setOnClickListener(this);
        findViewById(R.id.tv_user_setting_picker_right_cancel).setOnClickListener(this);


        // 设置宽度全屏
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.tv_user_setting_picker_left_ok) {
            try {
                //获得位置
                int currentItemPosition = mPicker.getCurrentItemPosition();
                // Any exception here, such as from a null mOrgList or listener, is swallowed and
                // the dialog still closes.
                OrderMapTileBean orderMapTileBean = mOrgList.get(currentItemPosition);
                //获得值
                mOnDialogClickListener.onClick(currentItemPosition, orderMapTileBean);
            } catch (Exception e) {

            }
            this.dismiss();
        }

        if (i == R.id.tv_user_setting_picker_right_cancel) {
            this.dismiss();
        }

    }

    /**
     * Receives the wheel index and the tile at that index in mOrgList.
     */
    public interface OnDialogClickListener {

        void onClick(int position,OrderMapTileBean orderMapTileBean);

    }
}
