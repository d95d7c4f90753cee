/*
 * Shows an order's details by hosting OrderInfo_Web_Fragment, opened through the ARouter path on
 * the class. The orderId extra is checked first: if it is empty, a toast is shown and the activity
 * finishes. On a fresh start, the fragment gets all intent extras as arguments and is added under
 * its class-string tag. After recreation, the existing fragment is looked up by that same tag. Any
 * exception during setup finishes the activity.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.OrderInfo_Web_Fragment;
import com.jikexiu.android.engineer.R;

@Route(path = "/app/backToOrderDetail")
public class Order2DetailActivity extends BaseBackActivity {
    private OrderInfo_Web_Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        try {
            Bundle bundle = getIntent().getExtras();
            // A missing extras bundle or a non-String orderId throws here, and the catch below
            // finishes the activity.
            String orderId = (String) bundle.get("orderId");
            if (TextUtils.isEmpty(orderId)) {
                ToastUtils.showShort("数据加载失败,请重试!");
                Order2DetailActivity.this.finish();
            } else if (savedInstanceState != null) {
                // The fragment manager restores the fragment on its own after recreation, so it is
                // only fetched here; adding it again would stack a second copy.
                mFragment = (OrderInfo_Web_Fragment) getSupportFragmentManager().findFragmentByTag(OrderInfo_Web_Fragment.class.toString());
            } else {
                mFragment = new OrderInfo_Web_Fragment();
                mFragment.setArguments(getIntent().getExtras());
                // The tag must stay identical to the one used in the lookup above, or restoration
                // finds nothing.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_calendar_container, mFragment, OrderInfo_Web_Fragment.class.toString()).addToBackStack(OrderInfo_Web_Fragment.class.getSimpleName()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Order2DetailActivity.this.finish();
        }
    }
}
