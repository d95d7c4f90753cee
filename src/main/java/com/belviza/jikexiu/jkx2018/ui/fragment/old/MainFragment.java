/*
 * Hosts four tab pages in one container and switches between them by showing one page and hiding
 * the previous one. The switch can come from the BottomBar or from events on the default EventBus.
 * mFragments, indexed by the HOME/ORDER/TOOL/MINE constants, is filled in onActivityCreated either
 * with new instances or with the pages the fragment manager restored, and tab switching depends on
 * that having run. Re-tapping the current tab posts a TabSelectedEvent on an activity-scoped bus.
 * Back presses pop or finish the activity, and activity results are forwarded to the "mine" page.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.TabSelectedEvent;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.view.BottomBar;
import com.belviza.jikexiu.jkx2018.ui.view.BottomBarTab;
import com.jikexiu.android.engineer.R;

import java.util.HashMap;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe  Fragment  主界面（底部标签切换）
 */
public class MainFragment extends SupportFragment {
    /**
     * Each constant is both a tab's position in the BottomBar and its index in mFragments;
     * initView adds the tabs in this same order.
     */
    public static final int HOME = 0;
    public static final int ORDER = 1;
    public static final int TOOL = 2;
    public static final int MINE = 3;

    private SupportFragment[] mFragments = new SupportFragment[4];
    protected Activity mActivity;
    private BottomBar mBottomBar;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_layout,container,false);
        initView(view);
        // The check stops a double registration when the view is recreated, since unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even( String postion ){
        // Clicking the tab view itself updates the bar's selection and fires onTabSelected, just
        // as a user tap would.
        if ( postion.contentEquals("jumpToMine") ){
            mBottomBar.getItem(MINE).performClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap< String , String> hashMap)
    {
        if ( hashMap.get("postion")!=null&&hashMap.get("postion").contentEquals("notification_webInfo")){}
        else if ( hashMap.get("postion") != null && hashMap.get("postion").contentEquals("notification_QD")){}
    }

    /**
     * Passes the type as an int extra and the map inside a Bundle under "data", the same layout
     * used for the scanner intent.
     */
    private void openBaseActivity(int type, HashMap<String ,Object> selectListDic) {
        Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
        intent.putExtra("type",type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic",selectListDic);
        intent.putExtra("data",bundle);
        startActivity(intent);


    }
    private void openBaseActivity(int type, Order_model model) {
        Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("orderId",model.getId());
        intent.putExtra("title", model.getTitle());
        // A model without user info sends an empty mobile string instead of null.
        intent.putExtra("mobile", model.getUserExinfo() == null ? "" : model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory",model.getOrderCategory());
        startActivity(intent);
    }




    /**
     * Picks the last index whose page exists and is not hidden, falling back to HOME. For example,
     * with ORDER visible start is 1, so an event with position 3 shows MINE and hides ORDER. The
     * bottom bar's selected tab is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even( ArouterEvent event ){
        int toIndex = event.position;
        int start = HOME;
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null && !mFragments[i].isHidden()) {
                start = i;
            }
        }
        showHideFragment( mFragments[toIndex], mFragments[start]);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // No restored Home_Fragment means a fresh start, so all four pages are created and added
        // at once with HOME shown.
        if (findFragment(Home_Fragment.class) == null){
            mFragments[HOME] = Home_Fragment.newInstance();
            mFragments[ORDER] = Order_Fragment.newInstance();
            mFragments[TOOL] = Tool_Fragment.newInstance();
            mFragments[MINE] = MineNew_Fragment.newInstance();

            loadMultipleRootFragment( R.id.fl_container,HOME,
                    mFragments[HOME],
                    mFragments[ORDER],
                    mFragments[TOOL],
                    mFragments[MINE]
            );

        }else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            // 这里我们需要拿到mFragments的引用
            mFragments[HOME] = findFragment(Home_Fragment.class);
            mFragments[ORDER] = findFragment(Order_Fragment.class);
            mFragments[TOOL] = findFragment(Tool_Fragment.class);
            mFragments[MINE] = findFragment(MineNew_Fragment.class);
        }
    }
    private void initView(View view) {
        //设置drawerlayout锁定
        DrawerLayout drawerLayout = (DrawerLayout) view.findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mBottomBar = (BottomBar)view.findViewById(R.id.bottomBar);
        mBottomBar.addItem(new BottomBarTab(_mActivity,R.drawable.tabbar_home_defalt,"首页"))
                .addItem(new BottomBarTab(_mActivity,R.drawable.tabbar_order_defalt,"订单"))
                .addItem(new BottomBarTab(_mActivity,R.drawable.tabbar_tools_defalt,"工具"))
                .addItem(new BottomBarTab(_mActivity,R.drawable.tabbar_mine_defalt,"我的"));

                mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position, int prePosition) {
                    // The listener supplies both the new and the previous index, so exactly one
                    // page is shown and one hidden.
                    showHideFragment(mFragments[position],mFragments[prePosition]);
                }

                @Override
                public void onTabUnselected(int position) {

                }

                @Override
                public void onTabReselected(int position) {
                    // 通知当前页面标签被重复点击
                        EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(position));
                }
            });
    }
    /**
     * Starts the target on this fragment's stack, so it opens over the whole tabbed screen.
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }
    @Override
    public boolean onBackPressedSupport() {
        // With more than one back-stack entry, the top one is popped; otherwise the activity
        // finishes with its transition. Returning true marks the press as handled in both cases.
        if (_mActivity.getSupportFragmentManager().getBackStackEntryCount()>1){
            pop();
        }else {
            ActivityCompat.finishAfterTransition(_mActivity);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 回调结果到"我的"页面
        if (mFragments[MINE]!= null) {
            mFragments[MINE].onActivityResult(requestCode, resultCode, data);
        }else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

}
