/*
 * Route target that shows one of three fragments in a single container, chosen by the integer
 * extra "id". For id 0 the date, region and topic extras are packed into a map for the ranking
 * list fragment, 1 shows notices and 2 shows settings. Any other id loads nothing, leaving the
 * container empty.
 */
package com.belviza.jikexiu.jkx2018.tools.arouter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.Mine.Home_RankingListFragment;
import com.belviza.jikexiu.jkx2018.tools.Mine.Mine_NoticeFragment;
import com.belviza.jikexiu.jkx2018.tools.Mine.My_SettingFragment;
import com.jikexiu.android.engineer.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用fragment
 */

@Route(path = "/app/commomfragment")
public class CommonFragmentActivity extends BaseBackActivity {
    private int id;
    private String date;
    private String region;
    private String topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_fragment);
        //版本兼容处理
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the layout extends under a transparent status bar while keeping
            // stable insets.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 when "id" is absent, so an intent without it opens the ranking
            // list; getExtras is dereferenced directly, so the intent must carry extras.
            id = bundle.getInt("id");
            date = bundle.getString("date");
            region = bundle.getString("region");
            topic = bundle.getString("topic");
            if (id == 0) {
                // Missing string extras are null and go into the map as null values.
                Map<String, String> param = new HashMap<>();
                param.put("date", date);
                param.put("region", region);
                param.put("topic", topic);
                loadRootFragment(R.id.activity_common_fragment, Home_RankingListFragment.newInstance(param));
            } else if (id == 1) {
                loadRootFragment(R.id.activity_common_fragment, Mine_NoticeFragment.newInstance());
            } else if (id == 2) {
                loadRootFragment(R.id.activity_common_fragment, My_SettingFragment.newInstance());
            }
        }
    }
}
