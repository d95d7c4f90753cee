/*
 * Builds an Order_model from separate intent extras (id, title, mobile, orderCategory, status) and
 * shows it in OrderInfo_Web_Fragment. On API 23 and up, content is drawn behind a transparent
 * status bar. The current instance is published through the static mainActivity field, set in
 * onCreate and cleared in onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.OrderInfo_Web_Fragment;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class OrderFragmentActivity extends BaseActivity {
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static OrderFragmentActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This is set before the try block, so the reference exists even if building the fragment
        // fails.
        mainActivity = this;
        try {
            Order_model order_model = new Order_model();
            //没用对象传递
            String orderId = getIntent().getStringExtra("orderId");
            String title = getIntent().getStringExtra("title");
            String mobile = getIntent().getStringExtra("mobile");
            // Missing int extras fall back to 0.
            int orderCategory = getIntent().getIntExtra("orderCategory", 0);
            int status = getIntent().getIntExtra("status", 0);

            order_model.setId(orderId);
            order_model.setStatus(status);
            order_model.setTitle(title);

            // UserExinfo is attached only when mobile has non-blank text; otherwise the model
            // keeps whatever a new Order_model holds there.
            if (StringUtils.isNotBlank(mobile)) {
                Order_model.UserExinfoBean userExinfoBean = new Order_model.UserExinfoBean();
                userExinfoBean.setMobile(mobile);
                order_model.setUserExinfo(userExinfoBean);
            }
            order_model.setOrderCategory(orderCategory);
            // replace swaps out any fragment already in the container, so running onCreate again
            // after recreation still leaves exactly one fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_common_order_fragment, OrderInfo_Web_Fragment.newInstance(order_model))
                    .commit();
        } catch (Exception e) {
            // Failures are only printed; the activity stays open, and the container may be empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this instance, so a newer instance that
        // has already registered keeps its reference.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_fragment;
    }
}
