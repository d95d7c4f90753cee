/*
 * Acts as a relay that shows no content of its own. It reads the order map from the "data" bundle
 * extra and, when present, a second map from the "data2" bundle. It puts each map under the same
 * key in a fresh bundle, starts the order detail screen with them, and finishes itself.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.Order_detail_Fragment;
import com.jikexiu.android.engineer.R;

import java.util.HashMap;

/**
 * 订单详情，转发到订单详情页面
 */
public class OrderDetailActivity extends BaseBackActivity {

    private Order_detail_Fragment  fragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        setContentView(R.layout.activity_common_fragment_t);
        // On API 23 and up, content extends under a status bar made transparent.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        try {
            Intent intentX = getIntent();
            Bundle bud = intentX.getBundleExtra("data");
            HashMap selectListDic = (HashMap) bud.get("selectListDic");
            HashMap selectListDic2  = null;
            // The second map is optional: a missing "data2" bundle throws here and is caught. That
            // leaves selectListDic2 null, so no "data2" extra is forwarded.
            try {
                Bundle bud2 = getIntent().getBundleExtra("data2");
                selectListDic2 = (HashMap) bud2.get("selectListDic2");
            }catch (Exception e){
                e.printStackTrace();
            }

            //进入订单详情页面
            Bundle bud2 = new Bundle();
            bud2.putSerializable("selectListDic", selectListDic);//传入中转对象
            Intent intent = new Intent(this, Order_detail_Fragment.class);
            intent.putExtra("data",bud2);
            if (selectListDic2!=null){
                Bundle bud3 = new Bundle();
                bud3.putSerializable("selectListDic2", selectListDic2);//传入中转对象
                intent.putExtra("data2",bud3);
            }

            // finish() follows startActivity, so back from the detail screen skips this relay. If
            // the "data" bundle is missing, the outer catch is reached first and the relay stays
            // open.
            OrderDetailActivity.this.startActivity(intent);
            this.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
