/*
 * Shows a full-width dialog centered on screen using the dialog_list_order layout, and keeps the
 * GrabClusterItem list and activity passed to the constructor.
 */
package com.belviza.jikexiu.jkx2018.ui.view.OrderMapView;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belviza.jikexiu.jkx2018.ui.model.map.GrabClusterItem;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class OrderListDialog extends Dialog implements View.OnClickListener{
    private Activity mContext;
    /**
     * Held by reference, so later changes to the caller's list are seen here.
     */
    List<GrabClusterItem> list;


    public OrderListDialog(@NonNull Activity context,List<GrabClusterItem> list) {
        super(context, R.style.Dialog_Order_Map);
        mContext = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_order);

        initView();
    }

    private void initView() {
        // Runs after setContentView in onCreate, so the window exists and the width override
        // applies to the inflated layout.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);



    }


    @Override
    public void onClick(View view) {
        // No view id has a case, so every click falls to the empty default.
        switch (view.getId()){
            default:
        }
    }

}
