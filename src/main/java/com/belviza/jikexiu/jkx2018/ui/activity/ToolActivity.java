/*
 * Screen that hosts a ToolFragment, passing the intent extras to it as arguments, under a
 * light-mode transparent status bar. Its back button closes the screen. initView sets up the
 * status bar and backBtn through ininStatus before adding the fragment, and initListener then
 * attaches the click listener to that backBtn.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.ToolFragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

public class ToolActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tool;
    }

    @Override
    public void initView() {
        super.initView();
        ininStatus();
        try {
            // The fragment goes into the container with a back-stack entry, and any exception
            // while adding it closes the activity.
            mFragment = new ToolFragment();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_calendar_container, mFragment, ToolFragment.class.toString()).addToBackStack("ToolFragment").commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private ToolFragment mFragment;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // backBtn is assigned in ininStatus, which initView calls, so this needs initView to have
        // run first.
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the id of backBtn, the only view given this listener.
            case R.id.camera_back_toolBar:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above, content is laid out under a transparent status bar with dark icons, and
     * the mStatus placeholder is shown and sized to the bar height. On 22 and below, the bar is
     * coloured gray instead. It also looks up the views and turns on swipe-back.
     */
    private void ininStatus() {
        //解决6.0以上沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //解决android 6.0以上修改状态栏字体颜色
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {
            BarTextColorUtils.setStatusBarColor(this, this.getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
    }
}
