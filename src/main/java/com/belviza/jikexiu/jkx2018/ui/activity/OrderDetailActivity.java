/*
 * Shows an order's detail by hosting OrderInfo_Web_Fragment, reached through the ARouter path
 * below. It requires a non-empty orderId extra and hands the whole extras bundle to the fragment
 * as its arguments. Any exception during setup ends the activity.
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
public class OrderDetailActivity extends BaseBackActivity {
    private OrderInfo_Web_Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        try {
            // A null extras bundle throws here and lands in the catch; a non-String orderId throws
            // a ClassCastException and is handled the same way.
            if (TextUtils.isEmpty((String) getIntent().getExtras().get("orderId"))) {
                ToastUtils.showShort("数据加载失败,请重试!");
                finish();
                return;
            }
            mFragment = new OrderInfo_Web_Fragment();
            mFragment.setArguments(getIntent().getExtras());
            // On first creation the fragment is added. After recreation the fragment manager has
            // already restored it, so the fresh instance is discarded and the restored one is
            // found by the same class-string tag.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_calendar_container, mFragment, OrderInfo_Web_Fragment.class.toString())
                        .addToBackStack("OrderInfo_Web_Fragment")
                        .commit();
            } else {
                mFragment = (OrderInfo_Web_Fragment) getSupportFragmentManager().findFragmentByTag(OrderInfo_Web_Fragment.class.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
