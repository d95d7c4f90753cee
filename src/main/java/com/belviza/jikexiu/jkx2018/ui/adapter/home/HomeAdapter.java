/*
 * Builds the multi-section home screen. Each HomeEntity's item type (1 to 5) selects a layout
 * registered in the constructor and an init method that wires that section's nested list or click
 * targets. Taps go to web pages, activities or router paths, mostly through two helpers:
 * openJsWebActivity for titled web pages and openBaseActivityOrder for filtered order lists. The
 * scan callback given at construction reaches the scan activity only after camera permission is
 * granted. Nested adapters are created on every bind, so each bind replaces the inner adapter and
 * its listener.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeneralizePeopleActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ToolActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * Holds the scrolling notice banner that initNotion looks up and fills.
     */
    private MarqueeView marqueeView;
    /**
     * Registered on the scan activity just before it is launched, so scan results reach whoever
     * built this adapter.
     */
    private final SaoYiSaoActivity.IOnGetMsg onScan;

    public HomeAdapter(List<HomeEntity> data, SaoYiSaoActivity.IOnGetMsg onScan) {
        super(data);
        this.onScan = onScan;
        // These type numbers must match the cases in convert and the values HomeEntity.getItemType
        // returns.
        addItemType(1, R.layout.adapter_home_order);
        addItemType(2, R.layout.adapter_home_message);
        addItemType(3, R.layout.adapter_home_tool);
        addItemType(4, R.layout.adapter_home_service);
        addItemType(5, R.layout.adapter_home_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        // Each item type is routed to its section binder; a type with no case reaches default and
        // is left unbound.
        switch (item.getItemType()) {
            case 1:
                initOrder(helper, item);
                break;
            case 2:
                initMessage(helper, item);
                break;
            case 3:
                initTool(helper, item);
                break;
            case 4:
                initService(helper, item);
                break;
            case 5:
                initRank(helper, item);
                break;
            default:
                break;
        }
    }

    private void initOrder(BaseViewHolder helper, HomeEntity item) {
        RecyclerView order = helper.getView(R.id.adapter_order_recyclew);
        HomeOrderAdapter homeOrderAdapter = new HomeOrderAdapter();
        // Order counters are laid out three per row.
        order.setLayoutManager(new GridLayoutManager(mContext, 3));
        order.setAdapter(homeOrderAdapter);
        // A null or empty order list leaves the new inner adapter with no data.
        if (item.order != null && item.order.size() > 0) {
            homeOrderAdapter.setNewData(item.order);
        }
        // A tapped counter's params become a filter map, and entries that share a name are joined
        // with commas. For example, (status,1), (status,2), (type,5) become {status=1,2, type=5}.
        // A counter whose params are null or empty opens nothing.
        homeOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeEntity.Data da = (HomeEntity.Data) adapter.getData().get(position);
            if (da != null && da.params != null && da.params.size() > 0) {
                HashMap<String, String> dicValues = new HashMap<>();
                for (int i = 0; i < da.params.size(); i++) {
                    HomeEntity.Data.ParamsBean pb = da.params.get(i);
                    if (dicValues.containsKey(pb.name)) {
                        String values = dicValues.get(pb.name);
                        dicValues.put(pb.name, values + "," + pb.values);
                    } else {
                        dicValues.put(pb.name, pb.values);
                    }
                }
                openBaseActivityOrder(dicValues);
            }
        });
    }


    /**
     * The message section only wires its right-hand area to the notices route; the item's data is
     * not read.
     */
    private void initMessage(BaseViewHolder helper, HomeEntity item) {
        LinearLayout mess = helper.getView(R.id.adapter_home_message_right);
        mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/notices")
                        .navigation();
            }
        });
    }


    /**
     * The marquee is filled and started only when notionList has entries, but the right-hand area
     * and marquee items get click listeners either way.
     */
    private void initNotion(BaseViewHolder helper, HomeEntity item) {
        marqueeView = helper.getView(R.id.adapter_home_notion_banner);
        LinearLayout right = helper.getView(R.id.adapter_home_notion_right);
        List<String> notions = new ArrayList<>();
        if (item.notionList != null && item.notionList.size() > 0) {
            for (HomeEntity.NotionData notionData : item.notionList) {
                notions.add(notionData.notion);
            }
            marqueeView.startWithList(notions);
            marqueeView.startFlipping();
        }
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/notices")
                        .navigation();
            }
        });
        // The marquee position indexes item.notionList directly, so the text list must keep
        // notionList's order. The tapped notice's id becomes the notifyId query parameter on the
        // host URL.
        marqueeView.setOnItemClickListener((position, textView) -> {
            HomeEntity.NotionData data = item.notionList.get(position);
            openJsWebActivity("通知详情", AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + data.id);
        });
    }


    /**
     * Tool tiles are laid out four per row and dispatched by their exact title text. A tile whose
     * title matches no case reaches default and does nothing when tapped.
     */
    private void initTool(BaseViewHolder helper, HomeEntity item) {
        RecyclerView tool = helper.getView(R.id.recycleTool);
        tool.setLayoutManager(new GridLayoutManager(mContext, 4));
        HomeToolAdapter homeToolAdapter = new HomeToolAdapter();
        tool.setAdapter(homeToolAdapter);
        homeToolAdapter.setNewData(item.toolList);
        homeToolAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeEntity.ToolData data = (HomeEntity.ToolData) adapter.getData().get(position);
            // Each case here compares the title with equals, so a difference of even one character
            // sends the tile to default.
            switch (data.title) {

                case "代客下单":
                    // Several tool URLs remove the si/app/ segment from the configured host and
                    // use the rest as the base for an h5 page path.
                    openJsWebActivity("代客下单", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html");
                    break;

                case "扫一扫":
                    // The scan tile first requests camera permission; only on grant is the
                    // listener registered and the scan activity started, and a denial does
                    // nothing.
                    PermissionUtils.permission("android.permission.CAMERA")
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    // 有权限时的逻辑
                                    SaoYiSaoActivity.setOnGetMsgListener(onScan);
                                    mContext.startActivity(new Intent(mContext, SaoYiSaoActivity.class));
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                }
                            })
                            .request();
                    break;

                case "更多工具":
                    mContext.startActivity(new Intent(mContext, ToolActivity.class));
                    break;

                case "推广大使":
                    mContext.startActivity(new Intent(mContext, GeneralizePeopleActivity.class));
                    break;

                case "美团验券":
                    //跳转到美团验券
                    mContext.startActivity(new Intent(mContext, CheckActivity.class));
                    break;

                case "学习园地":
                    openJsWebActivity("学习园地", "https://m.repairapp.example/discover/?categoryId=14");
                    break;

                case "报价表":
                    // 报价查询
                    openJsWebActivity("报价表", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html?type=quote");
                    break;

                case "极客优品":
                    // The GeekSuperActivity intent carries an empty orderId extra.
                    Intent intent = new Intent(mContext, GeekSuperActivity.class);
                    intent.putExtra("orderId", "");
                    mContext.startActivity(intent);
                    break;

                case "我的指标":
                    openJsWebActivity("我的指标", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/finance/performance.html");
                    break;

                case "问题反馈":
                    openJsWebActivity("反馈", AppManager.getInstance().getHost() + "showFeedBack?sysType=0");
                    break;

                case "商城":
                    ToastUtil.show("敬请期待");
                    break;

                case "待办事项":
                    // The to-do list route is opened with handleStatu set to the string 1.
                    ARouter.getInstance().build("/app/addtodoslist").withString("handleStatu", "1").navigation();
                    break;

                case "我的配件":
                    // These tiles build the JsWebActivity intent inline with the same url, title
                    // and head extras that openJsWebActivity sets.
                    Intent accessory = new Intent(mContext, JsWebActivity.class);
                    accessory.putExtra("url", AppManager.getInstance().getHost() + "accessory/myIndex");
                    accessory.putExtra("title", "我的配件");
                    accessory.putExtra("head", "true");
                    mContext.startActivity(accessory);
                    break;

                case "奖罚记录":
                    Intent recordList = new Intent(mContext, JsWebActivity.class);
                    recordList.putExtra("url", AppManager.getInstance().getHost() + "showRecordList");
                    recordList.putExtra("title", "奖罚记录");
                    recordList.putExtra("head", "true");
                    mContext.startActivity(recordList);
                    break;

                case "客户评价":
                    Intent comment = new Intent(mContext, JsWebActivity.class);
                    comment.putExtra("url", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/appraise/index.html");
                    comment.putExtra("title", "评价");
                    comment.putExtra("head", "true");
                    mContext.startActivity(comment);
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Titles the section with the current month and binds two nested lists from the item:
     * appraisal rates in a three-column grid and performance rates in a single column.
     */
    private void initService(BaseViewHolder helper, HomeEntity item) {
        TextView title = helper.getView(R.id.adapter_home_service_month);
        RecyclerView apprise = helper.getView(R.id.adapter_home_service_apprise);
        RecyclerView problem = helper.getView(R.id.adapter_home_service_problem);
        title.setText(TimeUtil.getNowMonth() + "月服务指标");
        LinearLayout right = helper.getView(R.id.adapter_more_right);
        // The more link and every appraisal tile open the same performance page.
        right.setOnClickListener(v -> openJsWebActivity("我的指标", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/finance/performance.html"));
        HomeServiceAppriseAdapter homeServiceAppriseAdapter = new HomeServiceAppriseAdapter();
        apprise.setLayoutManager(new GridLayoutManager(mContext, 3));
        apprise.setAdapter(homeServiceAppriseAdapter);
        HomeServiceProblemAdapter homeServiceProblemAdapter = new HomeServiceProblemAdapter();
        problem.setLayoutManager(new LinearLayoutManager(mContext));
        problem.setAdapter(homeServiceProblemAdapter);
        new ArrayList<>();
        homeServiceAppriseAdapter.setNewData(item.appraiseRateList);
        homeServiceProblemAdapter.setNewData(item.performanceRateList);
        homeServiceAppriseAdapter.setOnItemClickListener((adapter, view, position) -> {
            openJsWebActivity("我的指标", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/finance/performance.html");
        });
        homeServiceProblemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Problem rows act by position, not by content. Row 0 opens the order list filtered to
            // category 1 and to creation between the current month's start and end. Row 1 opens
            // the records page, and later rows do nothing.
            switch (position) {
                case 0:
                    HashMap<String, String> dic = new HashMap<>();
                    dic.put("orderCategory", "1");
                    dic.put("createStartTime", TimeUtil.getStartDayOfMonthStr());
                    dic.put("createEndTime", TimeUtil.getEndDayOfMonthStr());
                    openBaseActivityOrder(dic);
                    break;
                case 1:
                    openJsWebActivity("奖惩记录", AppManager.getInstance().getHost() + "showRecordList");
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Ranking tiles are four per row, and the inner adapter receives item.rankList directly at
     * construction.
     */
    private void initRank(BaseViewHolder helper, HomeEntity item) {
        TextView title = helper.getView(R.id.adapter_home_rank_month);
        RecyclerView rank = helper.getView(R.id.adapter_home_rank_recycle);
        title.setText(TimeUtil.getNowMonth() + "月排行榜");
        HomeRankAdapter homeRankAdapter = new HomeRankAdapter(item.rankList);
        rank.setLayoutManager(new GridLayoutManager(mContext, 4));
        rank.setAdapter(homeRankAdapter);


        // The tapped entry is looked up in item.rankList by position, and its date, region and
        // topic are passed to the rankings route. Any exception, such as a null list or an index
        // out of range, is printed instead of escaping the click handler.
        homeRankAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                HomeEntity.RankBean entity = item.rankList.get(position);
                ARouter.getInstance().build("/app/rankings")
                        .withString("date", entity.date)
                        .withString("region", entity.region)
                        .withString("topic", entity.topic)
                        .navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens JsWebActivity with the given title and URL, and with head as the string true.
     */
    private void openJsWebActivity(String title, String url) {
        Intent intent = new Intent(mContext, JsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("head", "true");
        mContext.startActivity(intent);
    }

    /**
     * The filter map is stored in a Bundle under selectListDic, and that bundle under the data
     * extra, so the receiver must unpack the bundle before reading the map.
     */
    private void openBaseActivityOrder(HashMap<String, String> dic) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", dic);
        intent.putExtra("data", bundle);
        // The map is logged at error level before the order screen starts.
        LogUtils.e("-----------------" + "openBaseActivityOrder" + dic.toString());
        mContext.startActivity(intent);
    }

    public void start() {
    }

    public void stop() {
    }
}
