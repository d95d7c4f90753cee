/*
 * Shows the given MapDhEntity list as a vertical list in a full-width dialog pinned to the bottom
 * of the screen. Tapping a row reports its position and entity to the listener passed in and
 * closes the dialog, while the close label only closes it. With a null or empty list, the dialog
 * dismisses itself during onCreate without setting an item listener.
 */
package com.belviza.jikexiu.jkx2018.ui.view.OrderMapView;

import android.app.Dialog;
import android.content.Context;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.OpenMapAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.map.MapDhEntity;
import com.jikexiu.android.engineer.R;

import java.util.List;

/**
 * Describe: 选择第三方地图app的dialog
 */

public class OpenMapDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnDialogClickListener mOnDialogClickListener;
    private TextView mCloseTv;
    private RecyclerView mRecycleOther;
    private OpenMapAdapter mOpenAdapter;
    /**
     * Held by reference and handed to the adapter in initData.
     */
    private List<MapDhEntity> list;

    public OpenMapDialog(@NonNull Context context, List<MapDhEntity> list, OnDialogClickListener onDialogClickListener) {
        super(context, R.style.Dialog_Order_Map_Transparent);
        mContext = context;
        mOnDialogClickListener = onDialogClickListener;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, whose findViewById calls look up views in this
        // layout. initView must precede initData, which needs the RecyclerView that initView
        // finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_other_map);
        initView();
        initData();
    }

    private void initData() {
        mOpenAdapter = new OpenMapAdapter();
        mRecycleOther.setAdapter(mOpenAdapter);

        if (list!=null&&list.size()>0){
            mOpenAdapter.setNewData(list);

            mOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the entity from the adapter's own data, which is the list given to
                    // setNewData.
                    MapDhEntity bean = (MapDhEntity) adapter.getData().get(position);
                    mOnDialogClickListener.onClick(position,bean);
                    // Dismisses after the callback, so the listener runs while the dialog is still
                    // showing.
                    dismiss();
                }
            });
        }else {
            dismiss();
        }

    }

    private void initView() {
        mCloseTv = (TextView) findViewById(R.id.dialog_map_open_close);
        mRecycleOther = (RecyclerView) findViewById(R.id.dialog_map_open_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecycleOther.setLayoutManager(mLayoutManager);

        mCloseTv.setOnClickListener(this);

        // These window changes come after setContentView. MATCH_PARENT width with bottom gravity
        // makes the dialog span the screen along its lower edge.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_map_open_close:
                dismiss();
                break;
            default:
        }
    }

    public interface OnDialogClickListener {
        void onClick(int pos, MapDhEntity entity);
    }
}
