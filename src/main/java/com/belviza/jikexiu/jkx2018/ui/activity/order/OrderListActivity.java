/*
 * Hosts an OrderListFragment in the order_list_fragment container of activity_order_list. Before
 * that, it makes the status bar transparent on API 23 and up and locks the drawer closed.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.order;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.OrderListFragment;
import com.jikexiu.android.engineer.R;

/**
 * 待维修订单列表
 *
 */
@Route(path = "/app/orderlistnews")
public class OrderListActivity extends BaseActivity {


    @Override
    public void initView() {
        super.initView();
        //透明状态栏
        setStatusBar();
        //默认关闭手势侧滑
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores edge swipes until the mode is
        // changed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // replace swaps out any fragment already in the container. commitAllowingStateLoss does
        // not throw if state was already saved, but this commit can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.order_list_fragment,new OrderListFragment()).commitAllowingStateLoss();


    }

    private void setStatusBar() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_list;
    }

}
