/*
 * Shows a list of home-page entries and two settings for the home page's floating button. The list
 * is loaded from SpUtils and shown through Drag2Adapter. When nothing is stored, a default list is
 * built, saved and then shown. One button stores a reset position for the floating button. The
 * other flips its stored lock flag and refreshes the label from storage. Leaving through the
 * toolbar back button or the hardware back key posts HomeRefushEvent(true) on the default
 * EventBus, so subscribers can refresh the home page.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.tools.Event.HomeRefushEvent;
import com.belviza.jikexiu.jkx2018.ui.model.ConfigHomeEntity;
import com.belviza.jikexiu.jkx2018.ui.view.drag.Drag2Adapter;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页配置页面
 */
public class ConfigHomeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private Drag2Adapter myAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private List<ConfigHomeEntity> list;
    private ImageView backBtn;
    private TextView mStatus;

    private TextView mTvLockHome;

    @Override

    public void initView() {
        super.initView();

        initStatus();

        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The placeholder is shown and sized only on API 23 and above; on older versions it keeps
        // the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);//初始化状态栏透明后占位TextView的高度
        }
        findViewById(R.id.config_home_reset).setOnClickListener(this);

        mTvLockHome = findViewById(R.id.config_home_lock);
        mTvLockHome.setOnClickListener(this);
        // The label is set from the stored flag before any click, so on opening it shows the
        // persisted state rather than a layout default.
        initHomeLock();
        enableSwipeBack();
        list = SpUtils.getConfigHome(this);
        // A stored list is used as-is only when it has at least one entry; null and empty both
        // fall through to building the defaults.
        if (list != null && list.size() > 0) {
            LogUtils.e("本地數據");
        } else {
            list = new ArrayList<>();
            // Default entry i pairs HomeTitles[i] with img[i]; for example, entry 0 gets the first
            // title and icon_confi_home_order. The loop length comes from HomeTitles, so img needs
            // at least that many entries.
            for (int i = 0; i < CommonData.HomeTitles.length; i++) {
                ConfigHomeEntity configHomeEntity = new ConfigHomeEntity();
                configHomeEntity.name = CommonData.HomeTitles[i];
                configHomeEntity.img = img[i];
                list.add(configHomeEntity);
            }

            // The defaults are saved at once, so the next opening takes the stored branch instead
            // of rebuilding them.
            SpUtils.putConfigHome(this, list);
        }
        mRecyclerView = findViewById(com.luck.picture.lib.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        myAdapter = new Drag2Adapter();
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setNewData(list);
    }

    /**
     * 首页缺省图片资源
     */
    private int[] img = {
            R.mipmap.icon_confi_home_order,
            R.mipmap.icon_config_home_notion,
            R.mipmap.icon_config_home_tool,
            R.mipmap.icon_config_home_service,
            R.mipmap.icon_config_home_p
    };


    private void initHomeLock() {
        boolean lock = SpUtils.getHomeXyLock(mContext);
        String sLock = lock ? "锁定首页悬浮按钮当前位置==已锁定" : "锁定首页悬浮按钮当前位置==未锁定";
        mTvLockHome.setText(sLock);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_config_home;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击重置按钮，将首页悬浮按钮的位置恢复为默认
            case R.id.config_home_reset:
                ToastUtil.show("已重置");
                // Stores 0,0 as the floating button's position; nothing on this page reads it
                // back.
                SpUtils.putHomeXy(mContext, 0, 0);
                break;
            case R.id.config_home_lock:
                // The new flag is the negation of what is stored now. initHomeLock then rereads
                // storage, so the label shows what was actually written.
                boolean lock = SpUtils.getHomeXyLock(mContext);
                SpUtils.putLockHomeXy(mContext, !lock);
                initHomeLock();
                break;
            case R.id.camera_back_toolBar:
                // The event is posted before finish, so subscribers get it while this activity is
                // still finishing.
                EventBus.getDefault().post(new HomeRefushEvent(true));
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The refresh event is posted, and the key still goes to
        // super, so normal back handling goes ahead. This matches what the toolbar back button
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new HomeRefushEvent(true));
        }
        return super.onKeyDown(keyCode, event);
    }

}
