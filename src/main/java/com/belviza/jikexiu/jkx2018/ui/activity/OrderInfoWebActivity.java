/*
 * Opens OrderInfo_Web_Fragment for an order known only by its id. The remaining fields get fixed
 * defaults: an empty title, category 0 and status 0. The fragment replaces the container's
 * content, and on API 23 and up the status bar is transparent with content laid out beneath it.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.OrderInfo_Web_Fragment;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.jikexiu.android.engineer.R;

public class OrderInfoWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_web);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        Order_model order_model = new Order_model();
        // The intent must carry extras; if it has no orderId key, getString yields null.
        order_model.setId(getIntent().getExtras().getString("orderId"));
        order_model.setTitle("");
        // Integer.valueOf("0") evaluates to 0, the same as writing the literal.
        order_model.setOrderCategory(Integer.valueOf("0"));
        order_model.setStatus(0);
        // Because this uses replace, a recreated activity does not stack a second fragment in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_order_info_container, OrderInfo_Web_Fragment.newInstance(order_model))
                .commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_info_web;
    }
}
