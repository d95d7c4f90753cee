package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.FinishEvent;
import com.belviza.jikexiu.jkx2018.ui.data.ElecXUtils;

import org.greenrobot.eventbus.EventBus;

public class AroterUtils {

    /**
     * Branches are tested top to bottom with contains, so the first match wins: a path of
     * "homesetting" takes the home branch. Only backToOrderDetail needs an exact match.
     */
    public static void openArouter(Activity activity, String router) {
        try {
            LogUtils.e("jacksss");
            Uri url = Uri.parse(router);
            String path = url.getQueryParameter("path");
            String routeUrl = "jkxe://app/app/" + path + "?" + url.getEncodedQuery();
            // Coupons need a non-blank orderId; without one the method returns without navigating.
            // Otherwise the route carries the full original query.
            if (path.contains("usecoupon")) {
                String orderId = url.getQueryParameter("orderId");
                if (!StringUtils.isNotBlank(orderId)) {
                    return;
                }

                ARouter.getInstance().build(Uri.parse(routeUrl)).navigation();
            } else if (path.contains("payPlatform")) {
                String orderId = url.getQueryParameter("orderId");
                ARouter.getInstance().build("/app/payPlatform").withString("orderId", orderId).navigation();

            } else if (path.contains("webview")) {
                String webUrl = url.getQueryParameter("url");
                url.getBooleanQueryParameter("login", false);
                // Nothing opens when url is blank or missing.
                if (StringUtils.isNotBlank(webUrl)) {
                    ARouter.getInstance().build("/app/webview").withString("url", webUrl).navigation();

                }
            } else if (path.contains("home") || path.contains("orderlist") || path.contains("toollist") || path.contains("minelist")) {
                // Tab index: home 0, orderlist 1, toollist 2, minelist 3, checked in that order.
                // The event is posted before /app/main is opened.
                int position = 0;

                if (path.contains("home")) {
                    position = 0;
                } else if (path.contains("orderlist")) {
                    position = 1;
                } else if (path.contains("toollist")) {
                    position = 2;
                } else if (path.contains("minelist")) {
                    position = 3;
                }

                EventBus.getDefault().post(new ArouterEvent(position));
                ARouter.getInstance().build("/app/main").navigation();
            } else if (path.contains("rankinglist")) {

                String date = url.getQueryParameter("date");
                String region = url.getQueryParameter("region");
                String topic = url.getQueryParameter("topic");


                ARouter.getInstance().build("/app/rankings").withString("date", date).withString("region", region).withString("topic", topic).navigation();

            } else if (path.contains("promotion")) {
                ARouter.getInstance().build("/app/promotion").navigation();

            } else if (path.contains("announcement")) {
                ARouter.getInstance().build("/app/notices").navigation();

            } else if (path.contains("setting")) {
                ARouter.getInstance().build("/app/settingss").withInt("id", 2).navigation();

            } else if (path.contains("accessories")) {
                LogUtils.e("----------", url);

                // Forwards seven query values unchanged as strings; any missing one arrives as
                // null.
                String scene = url.getQueryParameter("scene");
                String outEngineerId = url.getQueryParameter("outEngineerId");
                String orderId = url.getQueryParameter("orderId");
                String requestId = url.getQueryParameter("requestId");
                String whType = url.getQueryParameter("whType");
                String audit = url.getQueryParameter("audit");
                String canChooseOther = url.getQueryParameter("canChooseOther");

                //路由跳转
                ARouter.getInstance()
                        .build("/app/accessories")
                        .withString("canChooseOther", canChooseOther)
                        .withString("scene", scene)
                        .withString("outEngineerId", outEngineerId)
                        .withString("orderId", orderId)
                        .withString("requestId", requestId)
                        .withString("whType", whType)
                        .withString("audit", audit)
                        .navigation();
            } else if (path.equals("backToOrderDetail")) {
                // Opens no screen; only posts FinishEvent.
                EventBus.getDefault().post(new FinishEvent());

            } else if (path.contains("workCardDetail")) {
                String orderId = url.getQueryParameter("orderId");
                ARouter.getInstance().build("/app/workCardDetail").withString("orderId", orderId).navigation();

            } else if (path.contains("confirmWorkCard")) {
                String orderId = url.getQueryParameter("orderId");
                // After handing off to ElecXUtils, finishes the calling activity if one was given.
                ElecXUtils.openElec(activity, orderId);
                if (null != activity) {
                    activity.finish();
                }
            } else {
                ARouter.getInstance().build(Uri.parse(routeUrl)).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
