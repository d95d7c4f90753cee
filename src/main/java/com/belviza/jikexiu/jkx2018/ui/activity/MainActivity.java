/*
 * Hosts four tabs as sibling fragments in one container, with one TabIndicator per tab. jump()
 * builds the tab bar and either creates and loads all four fragments or, when they already exist,
 * finds them by class and restores which one is visible. It then starts the location service and
 * acts on any widget extra. Indicator clicks, ArouterEvent posts and the widget intent all switch
 * tabs through selectTab, which keeps mCurrent, the visible fragment and the selected indicator in
 * step. showAppFloat is static and shows a floating button over the app that opens the map route.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.constant.GlobalData;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.HomeFragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.MyFragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.OrderFragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.ToolFragment;
import com.belviza.jikexiu.jkx2018.ui.view.jack.weight.TabIndicator;
import com.jikexiu.android.engineer.R;
import com.lzf.easyfloat.EasyFloat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主页：工作台、订单、工具、我的四个标签。启动时的权限、服务、推送 id 与网络监听沿用 HomeActivity。
 */
@Route(path = GlobalData.ROUTE_MAIN)
public class MainActivity extends HomeActivity {
    /**
     * These indexes serve as positions in both mFragments and mIndicators and as ArouterEvent
     * positions; selectTab accepts only HOME through MINE.
     */
    public static final int HOME = 0;
    public static final int ORDER = 1;
    public static final int TOOL = 2;
    public static final int MINE = 3;

    FrameLayout mFlMainContainer;
    TabIndicator mIndicatorOne;
    TabIndicator mIndicatorTwo;
    TabIndicator mIndicatorThere;
    TabIndicator mIndicatorFour;
    LinearLayout mTabHost;

    /**
     * Indexed by the tab constants and filled in jump().
     */
    private final SupportFragment[] mFragments = new SupportFragment[4];
    private TabIndicator[] mIndicators;
    /**
     * Index of the visible tab; it starts at HOME, matching the tab loadMultipleRootFragment shows
     * first.
     */
    private int mCurrent = HOME;

    /**
     * HomeActivity.onCreate calls this: it loads the four tabs instead of MainFragment, and starts
     * the location service as HomeActivity.jump() does.
     */
    @Override
    public void jump() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The array order must match the constants, since indicator i stands for tab i.
        mIndicators = new TabIndicator[]{mIndicatorOne, mIndicatorTwo, mIndicatorThere, mIndicatorFour};
        String[] titles = {"工作台", "订单", "工具", "我的"};
        for (int i = 0; i < mIndicators.length; i++) {
            mIndicators[i].setTab(R.drawable.main_tab_icon, titles[i]);
            // Only home is marked at first; the restore branch below can move the mark.
            mIndicators[i].setSelected(i == HOME);
        }
        // A HomeFragment that already exists means the fragments survived a recreation, so they
        // are looked up instead of new ones being added on top.
        mFragments[HOME] = findFragment(HomeFragment.class);
        if (mFragments[HOME] == null) {
            mFragments[HOME] = new HomeFragment();
            mFragments[ORDER] = new OrderFragment();
            mFragments[TOOL] = new ToolFragment();
            mFragments[MINE] = new MyFragment();
            // All four fragments are added to the container, and only HOME is shown.
            loadMultipleRootFragment(R.id.mFlMainContainer, HOME, mFragments);
        } else {
            mFragments[ORDER] = findFragment(OrderFragment.class);
            mFragments[TOOL] = findFragment(ToolFragment.class);
            mFragments[MINE] = findFragment(MyFragment.class);
            // This finds the visible fragment among ORDER to MINE; if none of them is visible,
            // HOME stays current and selected.
            for (int i = ORDER; i <= MINE; i++) {
                if (mFragments[i] != null && !mFragments[i].isHidden()) {
                    mCurrent = i;
                    mIndicators[HOME].setSelected(false);
                    mIndicators[i].setSelected(true);
                }
            }
        }
        // The location service is started each time jump() runs.
        startService(new Intent(APP.getAppContext(), NewLocationService.class));
        // The launching intent can carry the widget extra, as can later intents handled in
        // onNewIntent.
        openWidgetTarget(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the newest intent.
        setIntent(intent);
        openWidgetTarget(intent);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIndicatorOne:
                selectTab(HOME);
                break;
            case R.id.mIndicatorTwo:
                selectTab(ORDER);
                break;
            case R.id.mIndicatorThere:
                selectTab(TOOL);
                break;
            case R.id.mIndicatorFour:
                selectTab(MINE);
                break;
            default:
                break;
        }
    }

    /** Links and other screens switch the tab with an ArouterEvent (0 home, 1 orders, 2 tools, 3 mine). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(ArouterEvent event) {
        // Positions outside 0 to 3 are ignored by selectTab.
        selectTab(event.position);
    }

    private void selectTab(int position) {
        // Choosing the current tab is also a no-op, so the mine refresh below runs only on a real
        // switch.
        if (position < HOME || position > MINE || position == mCurrent) {
            return;
        }
        // This shows the target and hides the current fragment in one call, before the indicators
        // and mCurrent are updated.
        showHideFragment(mFragments[position], mFragments[mCurrent]);
        mIndicators[mCurrent].setSelected(false);
        mIndicators[position].setSelected(true);
        mCurrent = position;
        // The mine tab's to-do count is refreshed each time that tab is entered; the cast relies
        // on slot MINE holding a MyFragment.
        if (position == MINE) ((MyFragment) mFragments[MINE]).todoNumber();
    }

    /** The home-screen widget opens the order list ("order") or the grab map ("grabbing"). */
    private void openWidgetTarget(Intent intent) {
        // A null intent or a missing extra gives null, which matches neither branch.
        String target = intent == null ? null : intent.getStringExtra("jkx_widget");
        if ("order".equals(target)) {
            selectTab(ORDER);
        } else if ("grabbing".equals(target)) {
            // This uses the same route and MAP_TAB value as the floating button's tap.
            ARouter.getInstance().build("/app/maps").withInt("MAP_TAB", 2).navigation(this);
        }
    }

    /** The floating grab button over the whole app; a tap opens the grab map. */
    public static void showAppFloat() {
        // It is built on the application context, so the button does not depend on a MainActivity
        // instance.
        View view = EasyFloat.with(APP.getAppContext())
                .setLayout(R.layout.main_float_grab)
                .setGravity(Gravity.END | Gravity.CENTER_VERTICAL, 0, 0)
                .show();
        view.setOnClickListener(v -> ARouter.getInstance().build("/app/maps").withInt("MAP_TAB", 2).navigation());
    }
}
