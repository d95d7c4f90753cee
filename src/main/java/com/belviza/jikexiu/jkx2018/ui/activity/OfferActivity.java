/*
 * Shows a price table: a row of device-category tabs kept in sync with a lazily filled view pager,
 * each page holding a brand list on the left and a model list on the right. All content comes from
 * fixed in-memory lists built in initData, which must run before initView because the pager's page
 * count and the tab loop both read tabs. Tab taps move the pager and page swipes select the
 * matching tab. The selected left-hand row is held in one shared field, chooseIndex, which every
 * page's left list reads when it draws its rows.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.view.Offer.LazyPagerAdapter;
import com.belviza.jikexiu.jkx2018.ui.view.Offer.LazyViewPager;
import com.belviza.jikexiu.jkx2018.ui.view.Offer.OfferTab;
import com.belviza.jikexiu.jkx2018.ui.view.SimpleDividerItemDecoration;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class OfferActivity extends BaseBackActivity {
    private TextView title;
    private ImageView backBtn;
    private TabLayout mTabLayout;
    private FrameLayout mFlContainer;
    private LazyViewPager mLazyViewPager;
    private LayoutInflater mLayoutInflater;
    /**
     * One entry per tab and per page, in the same order, so a tab's position equals its page
     * index.
     */
    private ArrayList<OfferTab> tabs = new ArrayList();
    /**
     * The same brand and model lists back every page, so all pages show identical rows.
     */
    private ArrayList<String> LeftList = new ArrayList();
    private ArrayList<String> RightList = new ArrayList();
    /**
     * One value for the whole activity, not one per page: choosing a row on one page also moves
     * the highlight on other pages when their rows are redrawn. It starts at 0, so the first row
     * is highlighted.
     */
    private int chooseIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        initData();
        initView();
    }

    /**
     * Every tab gets the same typeId, "1", which is stored as the tab's tag.
     */
    private void initData() {
        tabs.add(new OfferTab("手机","1"));
        tabs.add(new OfferTab("平板电脑","1"));
        tabs.add(new OfferTab("笔记本","1"));
        tabs.add(new OfferTab("小电脑","1"));
        tabs.add(new OfferTab("智能机","1"));
        tabs.add(new OfferTab("一体机","1"));
        LeftList.add("苹果");
        LeftList.add("华为");
        LeftList.add("小米");
        LeftList.add("苹果");
        LeftList.add("华为");
        LeftList.add("小米");
        LeftList.add("苹果");
        LeftList.add("华为");
        LeftList.add("小米");
        LeftList.add("苹果");
        LeftList.add("华为");
        LeftList.add("小米");
        RightList.add("iPhone6");
        RightList.add("iPhone7");
        RightList.add("iPhone8");
        RightList.add("iPhone9");
        RightList.add("iPhoneX");
        RightList.add("iPhone5");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("报价表");
        backBtn = (ImageView) findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tl_offer);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_offer_container);
        mLayoutInflater = LayoutInflater.from(this);
        // The container is cleared first so a repeated call does not stack a second pager.
        // Inflating with attachToRoot true returns the container itself, which is why vp_offer is
        // looked up on the returned view.
        mFlContainer.removeAllViews();
        View view = mLayoutInflater.inflate(R.layout.item_offer_view_pager, mFlContainer, true);
        LazyViewPager viewPager = (LazyViewPager) view.findViewById(R.id.vp_offer);
        mLazyViewPager = viewPager;
        viewPager.setAdapter(new LazyPagerAdapter() {
            @Override
            public View onCreateItem(int position) {
                // Builds the page for this position from its tab.
                OfferTab tab = tabs.get(position);
                return createView(position, tab);
            }

            @Override
            public void onSelectItem(View rootView, int position) {

            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        mLazyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page changes by swiping.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Existing tabs are cleared before adding, so tabs stay one-to-one with the entries in
        // tabs.
        mTabLayout.removeAllTabs();
        for (OfferTab tab : tabs) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tab.title).setTag(tab.typeId));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's page. The page change then selects the same
                // tab again through onPageSelected, which is already the current tab.
                mLazyViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View createView(int position, OfferTab tab) {
        // Inflated without a parent; the pager attaches the returned view itself.
        View view = mLayoutInflater.inflate(R.layout.item_view_pager_offer, null);
        RecyclerView listLeft = (RecyclerView) view.findViewById(R.id.list_offer_left);
        RecyclerView listRight = (RecyclerView) view.findViewById(R.id.list_offer_right);
        LeftAdapter leftAdapter = new LeftAdapter(R.layout.item_offer_list_left, LeftList);
        listLeft.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listLeft.setAdapter(leftAdapter);
        listLeft.addItemDecoration(new SimpleDividerItemDecoration(this, RecyclerView.VERTICAL,
                R.drawable.divide ,0,0));
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped row, then redraws every row so the old highlight clears and
                // the new one shows.
                chooseIndex=position;
                leftAdapter.notifyDataSetChanged();
            }
        });
        // The right list has no click handling and no selection state.
        RightAdapter rightAdapter = new RightAdapter(R.layout.item_offer_list_right, RightList);
        listRight.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listRight.setAdapter(rightAdapter);
        listRight.addItemDecoration(new SimpleDividerItemDecoration(this, RecyclerView.VERTICAL,
                R.drawable.divide ,0,0));

        return view;
    }
    /**
     * Binds each model string as plain text.
     */
    private class RightAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public RightAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.tv_offer_right_item);
            textView.setText(item);
        }
    }

    /**
     * Binds each brand string and colours it by whether its position equals chooseIndex.
     */
    private class LeftAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public LeftAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.tv_offer_left_item);
            textView.setText(item);
            // Both branches set both colours because rows are reused. A row that was highlighted
            // must be reset when it is rebound. For example, with chooseIndex 2, row 2 is orange
            // on white and every other row is black on gray.
            if (helper.getAdapterPosition()==chooseIndex){
                textView.setTextColor(getResources().getColor(R.color.offer_tv_orange));
                textView.setBackgroundColor(getResources().getColor(R.color.offer_bg_white));
            }else {
                textView.setTextColor(getResources().getColor(R.color.offer_tv_black));
                textView.setBackgroundColor(getResources().getColor(R.color.offer_bg_gray));
            }
        }
    }

}
