/*
 * Offline map management screen with two fragments, download management and city list, shown in a
 * view pager under a two-segment tab control. The fragments share one map offline manager, which
 * is created in initData and destroyed in onDestroy. A segment tap moves the pager. A page change
 * updates the segment and calls that fragment's loadData. Other components can switch pages by
 * posting an IntentEvent, which this activity receives between its EventBus registration in
 * initView and its unregistration in onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.IntentEvent;
import com.belviza.jikexiu.jkx2018.ui.fragment.OffineCityFragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.OffineDownFragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OffineActivity extends BaseActivity implements MKOfflineMapListener {

    /**
     * These annotated fields are filled by OffineActivity_ViewBinding.
     */
    @BindView(R.id.camera_back_toolBar)
    ImageView backBtn;
    @BindView(R.id.viewpager_offine)
    ViewPager mViewPager;
    @BindView(R.id.segment_tablayout)
    SegmentTabLayout segmentTablayout;
    @BindView(R.id.tvStatusBar)
    TextView tvStatusBar;
    /**
     * Looked up again by the same id as segmentTablayout, so both fields refer to the same view.
     */
    private SegmentTabLayout mSegTabLayout;
    /**
     * Shared by both fragments; it is destroyed in onDestroy only if it was created.
     */
    private MKOfflineMap mOffline = null;//百度地图

    /**
     * The order must match mFragments: index 0 is the download page, index 1 is the city list.
     */
    private String[] mTitles = {"下载管理", "城市列表"};

    private ArrayList<Fragment> mFragments;
    private OffineDownFragment offineDownFragment;
    private OffineCityFragment offineCityFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_offline;
    }

    /**
     * 初始化状态栏
     */
    private void ininStatus() {
        // On API 23 and up, both this block and the next run, since their conditions are the same.
        // This one lets the layout extend under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT > 22) {//字体变黑
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // ORs in the light-status-bar flag so the layout flags set above are kept.
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {//通过模拟变黑
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);//设置状态栏字体为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.setVisibility(View.VISIBLE);
        }
        // The placeholder's height is set on every version, but it is only made visible on API 23
        // and up.
        initStatusHeight(tvStatusBar);
        enableSwipeBack();
    }

    @Override
    public void initView() {
        super.initView();
        ininStatus();
        mSegTabLayout = (SegmentTabLayout) findViewById(R.id.segment_tablayout);
        // From here until onDestroy, openViewpager receives IntentEvents.
        EventBus.getDefault().register(this);//注册EventBus

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mOffline != null) {
            mOffline.destroy();
        }
    }

    /**
     * Delivered on the main thread because it changes views; event.i is the page index, 0 or 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openViewpager(IntentEvent event) {
        openViewPager(event.i);
    }

    @Override
    public void initData() {
        super.initData();
        mOffline = new MKOfflineMap();
        // Registers this activity as the state listener, whose callback ignores all events.
        mOffline.init(this);
        mSegTabLayout.setTabData(mTitles);

        mFragments = new ArrayList<>();
        // Both fragments receive the same mOffline instance.
        offineDownFragment = new OffineDownFragment().getInstance(mOffline);
        new OffineCityFragment();
        offineCityFragment = OffineCityFragment.getInstance(mOffline);
        mFragments.add(offineDownFragment);
        mFragments.add(offineCityFragment);
        mViewPager.setAdapter(new OffinePagerAdapter(getSupportFragmentManager()));
        mSegTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSegTabLayout.setCurrentTab(position);

                // Only indices 0 and 1 exist, matching the two fragments, and the newly shown
                // fragment reloads its data each time.
                if (position == 0) {
                    offineDownFragment.loadData();
                } else if (position == 1) {
                    offineCityFragment.loadData();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mViewPager.setCurrentItem(0);
    }

    @OnClick({R.id.camera_back_toolBar, R.id.segment_tablayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.segment_tablayout:
                break;
            default:
                break;
        }
    }

    /**
     * Sets both the pager and the segment control. i must be 0 or 1, or the pager and tab indices
     * stop matching.
     */
    public void openViewPager(int i) {
        mViewPager.setCurrentItem(i);
        mSegTabLayout.setCurrentTab(i);
    }

    /**
     * 离线地图状态回调，此处不做处理
     *
     * @param type  事件类型
     * @param state 状态值
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {

    }

    /**
     * Returns the fragments created in initData rather than making new ones, with titles taken
     * from mTitles by the same index.
     */
    private class OffinePagerAdapter extends FragmentPagerAdapter {

        public OffinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
