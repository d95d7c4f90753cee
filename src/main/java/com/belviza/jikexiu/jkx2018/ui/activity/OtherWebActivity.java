/*
 * Shows a web page in Other_Web_Fragment. The titleStr and url extras are packed into a HashMap,
 * passed to newInstance, and the result is loaded into fragment_common_container through
 * loadRootFragment. On API 23 and up the status bar is transparent with content laid out beneath
 * it.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.Other_Web_Fragment;
import com.jikexiu.android.engineer.R;

import java.util.HashMap;

public class OtherWebActivity extends BaseBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The intent must carry extras; an absent key is stored in the map as a null value.
        HashMap<String, String> params = new HashMap<>();
        params.put("titleStr", getIntent().getExtras().getString("titleStr"));
        params.put("url", getIntent().getExtras().getString("url"));
        loadRootFragment(R.id.fragment_common_container, Other_Web_Fragment.newInstance(params));
    }
}
