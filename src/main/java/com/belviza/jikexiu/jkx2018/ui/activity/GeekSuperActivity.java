/*
 * Shows the geek sales home screen: a RecyclerView over two fixed rows (itemType 1 and 2), filled
 * in by four separate network requests started from initData. The sales summary and item groups
 * write into the type-1 row and insurances into the type-2 row, and each response refreshes the
 * shared adapter. The order-status response builds the list passed to the adapter and to
 * SaleRecordActivity. A scroll listener fades the header from transparent to white as the first
 * row scrolls away, switching text, back icon and status-bar mode at set points.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.GeekEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekHomeDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekHomeShoplEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekRecordEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.weight.ClickImageView;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/geeksupers")
public class GeekSuperActivity extends BaseActivity implements View.OnClickListener {
    private ClickImageView backBtn;
    private TextView mStatus;
    private RecyclerView mRecycleGeek;
    private List<GeekEntity> mHomeList;
    private GeekAdapter mGeekAdapter;
    private TextView mTvTitle, mTvList;
    private LinearLayout mTopTileView;
    private View mLineTitle;
    /**
     * Status choices for the order list; empty until the order-status request returns, and after
     * that always led by an id-0 entry.
     */
    private ArrayList<GeekSCEntity> mOrderStatuList;
    private String mOrderId = "";

    @Override
    public void initView() {
        super.initView();
        ininStatus();
        mTopTileView = findViewById(R.id.geek_top_titlte);
        mRecycleGeek = findViewById(R.id.geek_recycle);
        mTvTitle = findViewById(R.id.geek_super_title);
        mTvList = findViewById(R.id.geek_super_shop_list);
        mLineTitle = findViewById(R.id.geek_super_title_line);
        // Exactly two placeholder rows; the responses find them by itemType, not by position in
        // the list.
        mHomeList = new ArrayList<>();
        GeekEntity one = new GeekEntity();
        one.itemType = 1;
        GeekEntity two = new GeekEntity();
        two.itemType = 2;
        mHomeList.add(one);
        mHomeList.add(two);
        if (getIntent() != null) {
            // getStringExtra returns null when the caller sends no orderId, and that null then
            // reaches the adapter in place of the empty default.
            mOrderId = getIntent().getStringExtra("orderId");
        }
        mGeekAdapter = new GeekAdapter(mHomeList, mOrderId);
        mRecycleGeek.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleGeek.setAdapter(mGeekAdapter);

        // Stays empty until queryOrderStatusList answers, so tapping the shop-list link earlier
        // sends an empty list.
        mOrderStatuList = new ArrayList<>();
    }

    private void ininStatus() {
        // On API 23+ content is laid out under a transparent status bar. Because M is 23, the next
        // check (>22) covers the same devices and adds dark status-bar icons, while API 22 and
        // below get a gray bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        //状态栏
        StatusBarUtil.setDarkMode(this);
        backBtn = findViewById(R.id.geek_super_close);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown only where content draws under the status bar, and it is
        // then passed to initStatusHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        // Starts with icon_new_back_two, the icon that the transparent header state in
        // initSetTitle(true) also uses.
        backBtn.setBackgroundResource(R.drawable.icon_new_back_two);
        enableSwipeBack();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_geek_super;
    }

    @Override
    public void initData() {
        super.initData();
        getAllData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // backBtn and mTvList are assigned in initView, which must already have run.
        backBtn.setOnClickListener(this);
        mTvList.setOnClickListener(this);
        mRecycleGeek.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // num is how far the list has scrolled beyond the first 60dp. For the first
                    // row pos is 0, so num = -top - 60dp; a top of -82dp gives num 22dp, inside
                    // the 45dp fade band.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleGeek.getLayoutManager();
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    View mView = layoutManager.findViewByPosition(pos);
                    int num = (mView.getHeight() * pos - mView.getTop());
                    int height = SizeUtils.dp2px(60);
                    int line = SizeUtils.dp2px(180);
                    int dy2 = SizeUtils.dp2px(45);
                    num -= height;
                    // First-row bands: under 60dp scrolled the header is transparent, from 60 to
                    // 105dp it fades, and beyond that it is solid white. When any later row is on
                    // top, the header stays solid and the divider is shown.
                    if (pos == 0) {
                        if (num < 0) {
                            initSetTitle(true);
                        } else if (num <= dy2) {
                            //内容进入  头布局渐变为白色
                            float blendRatio = StringUtils.divto(num, dy2, 2);
                            // blendARGB takes a 0..1 ratio, so blendRatio fades the header from
                            // transparent to white.
                            mTopTileView.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, Color.WHITE, blendRatio));
                            // Past 0.3 of the fade the header is light enough to switch to dark
                            // text, the dark back icon and a light-mode status bar.
                            if (blendRatio > 0.3) {
                                mTvList.setTextColor(getResources().getColor(R.color.main_black3));
                                mTvTitle.setTextColor(getResources().getColor(R.color.main_black3));
                                backBtn.setBackgroundResource(R.drawable.icon_new_back);
                                StatusBarUtil.setLightMode(GeekSuperActivity.this);
                            } else {
                                StatusBarUtil.setDarkMode(GeekSuperActivity.this);
                                mTvList.setTextColor(getResources().getColor(R.color.white));
                                mTvTitle.setTextColor(getResources().getColor(R.color.white));
                                backBtn.setBackgroundResource(R.drawable.icon_new_back_two);
                            }

                            mLineTitle.setVisibility(View.GONE);
                        } else {
                            initSetTitle(false);
                        }

                        // Shows the divider once the first row's top is more than 180dp above the
                        // list top, overriding the GONE set in the fade band just above.
                        if (mView.getTop() < -line) {
                            mLineTitle.setVisibility(View.VISIBLE);
                        } else {
                            mLineTitle.setVisibility(View.GONE);
                        }
                    } else {
                        mLineTitle.setVisibility(View.VISIBLE);
                        initSetTitle(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sets the two end states of the header. true gives transparent with white text and a
     * dark-mode status bar, and false gives white with dark text and a light-mode status bar. The
     * fade band in onScrolled sets the same views piece by piece.
     */
    private void initSetTitle(boolean isTransparent) {
        if (isTransparent) {
            mLineTitle.setVisibility(View.GONE);
            StatusBarUtil.setDarkMode(GeekSuperActivity.this);
            mTvList.setTextColor(getResources().getColor(R.color.white));
            mTvTitle.setTextColor(getResources().getColor(R.color.white));
            backBtn.setBackgroundResource(R.drawable.icon_new_back_two);
            mTopTileView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            mTopTileView.setBackgroundColor(Color.WHITE);
            mTvList.setTextColor(getResources().getColor(R.color.main_black3));
            mTvTitle.setTextColor(getResources().getColor(R.color.main_black3));
            backBtn.setBackgroundResource(R.drawable.icon_new_back);
            StatusBarUtil.setLightMode(GeekSuperActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.geek_super_shop_list://活动订单列表
                Intent intent = new Intent(GeekSuperActivity.this, SaleRecordActivity.class);
                // The extras are keyed poisition, mTime and listx; the first two are always 0.
                intent.putExtra("poisition", 0);//界面索引 主要区分
                intent.putExtra("mTime", 0);
                intent.putParcelableArrayListExtra("listx", mOrderStatuList);
                startActivity(intent);
                break;
            case R.id.geek_super_close://返回
                finish();
                break;
        }
    }

    private void getAllData() {
        // One loading indicator covers all four requests. The first sales, item-group or insurance
        // response to arrive dismisses it, and so does an error from the sales request.
        if (hud != null)
            hud.show();
        JKX_API.getInstance().queryHomePageSalesDetail(new Observer<GeekHomeShoplEntity>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeekHomeShoplEntity entity) {
                try {
                    if (hud != null)
                        hud.dismiss();
                    if (entity != null) {
                        if (entity.data != null) {
                            if (entity.data.list != null) {
                                // Copies totals only into the itemType 1 row; assuranceService and
                                // totalSales are narrowed to int by the casts.
                                if (mHomeList != null && mHomeList.size() > 0) {
                                    for (int i = 0; i < mHomeList.size(); i++) {
                                        GeekEntity mOrder = mHomeList.get(i);
                                        if (mOrder.itemType == 1) {
                                            mOrder.amountMoney = entity.data.list.amountMoney;//交易金额
                                            mOrder.assuranceService = (int) entity.data.list.assuranceService;//够买保险
                                            mOrder.totalSales = (int) entity.data.list.totalSales;//完成单子
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when the response carried no data, so the rows are redrawn with
                    // whatever they already hold.
                    mGeekAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null)
                    hud.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
        JKX_API.getInstance().queryHomePageItemGroups(new Observer<GeekHomeDetailEntity>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeekHomeDetailEntity entity) {
                try {
                    if (hud != null)
                        hud.dismiss();
                    if (entity != null) {
                        if (entity.data != null) {
                            // A missing or empty list leaves the row's earlier items as they are
                            // instead of clearing them.
                            if (entity.data.list != null && entity.data.list.size() > 0) {
                                if (mHomeList != null && mHomeList.size() > 0) {
                                    for (int i = 0; i < mHomeList.size(); i++) {
                                        GeekEntity mOrder = mHomeList.get(i);
                                        if (mOrder.itemType == 1) {
                                            // Each group becomes a ListBean with only an id and a
                                            // name, and the row's list is replaced as a whole, not
                                            // merged.
                                            List<GeekEntity.ListBean> mList = new ArrayList<>();
                                            for (int j = 0; j < entity.data.list.size(); j++) {
                                                GeekHomeDetailEntity.DataBean.ListBean mHomeBean = entity.data.list.get(j);
                                                GeekEntity.ListBean listBean = new GeekEntity.ListBean();
                                                listBean.id = mHomeBean.itemGroupId;
                                                listBean.name = mHomeBean.itemGroupName;
                                                mList.add(listBean);

                                            }
                                            mOrder.list = mList;

                                        }
                                    }
                                }
                            }
                        }
                    }
                    mGeekAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
        JKX_API.getInstance().queryHomePageInsurances(new Observer<GeekHomeDetailEntity>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeekHomeDetailEntity entity) {
                try {
                    if (hud != null)
                        hud.dismiss();
                    if (entity != null) {
                        if (entity.data != null) {
                            if (entity.data.list != null && entity.data.list.size() > 0) {
                                if (mHomeList != null && mHomeList.size() > 0) {
                                    for (int i = 0; i < mHomeList.size(); i++) {
                                        GeekEntity mOrder = mHomeList.get(i);
                                        // Insurances go to the itemType 2 row and, unlike item
                                        // groups, also carry redirectUrl.
                                        if (mOrder.itemType == 2) {
                                            List<GeekEntity.ListBean> mList = new ArrayList<>();
                                            for (int j = 0; j < entity.data.list.size(); j++) {
                                                GeekHomeDetailEntity.DataBean.ListBean mHomeBean = entity.data.list.get(j);
                                                GeekEntity.ListBean listBean = new GeekEntity.ListBean();
                                                listBean.id = mHomeBean.insuranceId;
                                                listBean.name = mHomeBean.insuranceName;
                                                listBean.redirectUrl = mHomeBean.redirectUrl;
                                                mList.add(listBean);

                                            }
                                            mOrder.list = mList;

                                        }
                                    }
                                }
                            }
                        }
                    }
                    mGeekAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //获取订单状态
        JKX_API.getInstance().queryOrderStatusList(1, new Observer<GeekRecordEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeekRecordEntity entity) {
                try {
                    // Rebuilt from scratch each time with the id-0 entry first, so a response with
                    // no statuses still gives a one-entry list.
                    mOrderStatuList = new ArrayList<>();
                    GeekSCEntity mOrder = new GeekSCEntity();
                    mOrder.id = 0;
                    mOrder.name = "全部";
                    mOrderStatuList.add(mOrder);
                    if (entity != null) {
                        if (entity.data != null) {
                            if (entity.data.list != null) {
                                if (entity.data.list.size() > 0) {
                                    for (GeekRecordEntity.DataBean.ListBean item : entity.data.list) {
                                        GeekSCEntity scEntity = new GeekSCEntity();
                                        scEntity.id = item.statusId;
                                        scEntity.name = item.statusDesc;
                                        mOrderStatuList.add(scEntity);
                                    }
                                }
                            }
                        }
                    }
                    // The field now points to this new list, so the adapter and later clicks on
                    // the shop-list link both use it.
                    mGeekAdapter.setmOrderStatuList(mOrderStatuList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.v("tag", "");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
