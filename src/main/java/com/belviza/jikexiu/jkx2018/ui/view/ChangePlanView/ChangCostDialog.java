/*
 * Shows a full-width dialog at the bottom of the screen with a non-cyclic wheel picker listing the
 * title of each entry in the given list. The OK control reports the picker's current position to
 * the callback and then closes the dialog, while cancel only closes it. onCreate must inflate the
 * layout before initView looks up the views. initData fills the title list that is handed to the
 * picker after the views exist. Titles are added in list order, so the reported position indexes
 * the passed list directly.
 */
package com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.model.PriceOpListBean;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class ChangCostDialog extends Dialog implements View.OnClickListener {

    private WheelPicker mPicker;
    private TextView mTvOk;
    private BaseBackActivity mContext;
    private OnDialogClickListener mOnDialogClickListener;
    ArrayList<PriceOpListBean.DataBean> dataList;

    private List<String> mList;

    public ChangCostDialog(@NonNull BaseBackActivity context, ArrayList<PriceOpListBean.DataBean> dataList, OnDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
        this.mOnDialogClickListener = onDialogClickListener;
        this.dataList = dataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_userinfo_setting_picker);
        initData();
        initView();
        mPicker.setData(mList);

    }

    /**
     * Adds one title per entry in order, so picker position i matches dataList.get(i); a null
     * dataList throws NullPointerException in the loop.
     */
    private void initData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        for (PriceOpListBean.DataBean data : dataList) {
            mList.add(data.title);
        }
    }

    private void initView() {
        mPicker = (WheelPicker) findViewById(R.id.user_setting_picker);
        mPicker.setCyclic(false);

        mTvOk = (TextView) findViewById(R.id.tv_user_setting_picker_left_ok);
        mTvOk.setOnClickListener(this);

        View tvCancel = findViewById(R.id.tv_user_setting_picker_right_cancel);
        tvCancel.setOnClickListener(this);

        // Bottom gravity plus MATCH_PARENT width makes the dialog span the screen width along its
        // lower edge.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_user_setting_picker_left_ok) {
            // The callback runs before dismiss and gets the picker index, e.g. choosing the third
            // title passes 2, which maps to dataList.get(2); a null listener would throw here.
            mOnDialogClickListener.onClick(mPicker.getCurrentItemPosition());
            dismiss();

        }

        if (i == R.id.tv_user_setting_picker_right_cancel) {
            dismiss();
        }
    }

    /**
     * Receives only the index of the chosen entry; the caller looks up the entry in its own list.
     */
    public interface OnDialogClickListener {
        void onClick(int position);
    }
}
