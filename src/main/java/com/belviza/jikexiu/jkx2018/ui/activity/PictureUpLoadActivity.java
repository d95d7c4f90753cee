/*
 * Acts as a pass-through screen. It sets up a light status bar, reads the order id from the
 * launching intent, and starts the PictureUpLoad_Fragment class with that id under the same
 * "mOrderId" key. It then finishes itself at once, so this screen never stays on the back stack.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.PictureUpLoad_Fragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.Eyes;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

public class PictureUpLoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_upload);
        Eyes.translucentStatusBar(this,true);
        StatusBarUtil.setLightMode(this);
        initStatus23();
        Bundle extras = getIntent().getExtras();
        // The value is cast to String, so the caller must store the order id under "mOrderId" as a
        // String; any other type throws ClassCastException here.
        String mOrderId = (String) extras.get("mOrderId");
        Intent intent = new Intent(this,PictureUpLoad_Fragment.class);
        intent.putExtra("mOrderId",mOrderId);
        startActivity(intent);
        finish();
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture_upload;
    }

    private void initStatus23(){
        // On API 23 and up (SDK_INT > 22), the window flag gives a white bar with dark icons.
        // Older versions, which lack that flag, get a gray bar set through BarTextColorUtils.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            BarTextColorUtils.setStatusBarColor(this,getResources().getColor(R.color.gray));
        }
    }
}
