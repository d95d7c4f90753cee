/*
 * Builds a full-width dialog anchored to the bottom of the screen, holding a close label and a
 * vertically laid out RecyclerView. The activity given to the constructor serves both as the
 * dialog's context and as the context of the list's layout manager. The listener it receives is
 * kept for callbacks that carry a position and an OrderMapTileBean.
 */
package com.belviza.jikexiu.jkx2018.ui.view.OrderMapView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.model.OrderMapTileBean;
import com.jikexiu.android.engineer.R;

/**
 * Describe: 可抢单时间dialog
 */

public class OrderGrabTimeDialog extends Dialog implements View.OnClickListener {


    private BaseBackActivity mContext;
    private OnDialogClickListener mOnDialogClickListener;
    private TextView mCloseTv;
    private RecyclerView mRecycleTime;

    public OrderGrabTimeDialog(@NonNull BaseBackActivity context, OnDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Order_Map_Transparent);
        mContext = context;
        mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before initView, because its findViewById calls depend on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_grab_time);
        initView();
        initData();
    }

    private void initData() {


    }

    private void initView() {
        mCloseTv = (TextView) findViewById(R.id.dialog_map_grab_close);
        mRecycleTime = (RecyclerView) findViewById(R.id.dialog_map_grab_recycle);
        // Vertical orientation is LinearLayoutManager's default.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecycleTime.setLayoutManager(mLayoutManager);

        mCloseTv.setOnClickListener(this);

        // Bottom gravity and MATCH_PARENT width take effect only once passed back through
        // setAttributes.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Only the close label is registered with this listener, so any other id falls to the
        // empty default.
        switch (view.getId()) {
            case R.id.dialog_map_grab_close:
                dismiss();
                break;
            default:
        }
    }

    public interface OnDialogClickListener {
        void onClick(int pos, OrderMapTileBean bean);
    }
}
