package com.belviza.jikexiu.jkx2018.tools.arouter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过H5跳转本地
 */

public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Tab index for the main screen; stays 0 unless a tab keyword matches.
            int index = 0;
            LogUtils.e("jacksss");
            Uri uri = getIntent().getData();
            String path = uri.getQueryParameter("path");
            //跳转到本地
            final String schemeUrl = "jkxe://app/app/" + path + "?" + uri.getEncodedQuery();
            // contains is used rather than equals, so a path holding several keywords takes the
            // earliest branch in this chain.
            if (path.contains("usecoupon")) {
                String orderId = uri.getQueryParameter("orderId");
                // The coupon route opens only with a non-blank orderId; otherwise the activity
                // just closes.
                if (StringUtils.isNotBlank(orderId)) {
                    ARouter.getInstance().build(Uri.parse(schemeUrl)).navigation(SchemeFilterActivity.this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            } else if (path.contains("webview")) {
                String url = uri.getQueryParameter("url");
                uri.getBooleanQueryParameter("login", false); //附加登录
                // The url opens in the web view only if it is non-blank and AppManager reports it
                // as an own host; any other url closes the activity without navigating.
                if (StringUtils.isNotBlank(url) && AppManager.getInstance().isOwnHost(url)) {
                    ARouter.getInstance().build("/app/webview")
                            .withString("url", url)
                            .navigation(SchemeFilterActivity.this, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            } else if (path.contains("home") || path.contains("orderlist") || path.contains("toollist") || path.contains("minelist")) {
                // Keywords map to tab indexes 0 to 3: home, orderlist, toollist, minelist.
                if (path.contains("home")) {
                    index = 0;
                } else if (path.contains("orderlist")) {
                    index = 1;
                } else if (path.contains("toollist")) {
                    index = 2;
                } else if (path.contains("minelist")) {
                    index = 3;
                }
                // The tab index travels by event, posted before the main route is opened, rather
                // than as a route extra.
                EventBus.getDefault().post(new ArouterEvent(index));
                ARouter.getInstance().build("/app/main").navigation(SchemeFilterActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
            /*榜单*/
            } else if (path.contains("rankinglist")) {
                // Absent parameters come back null from getQueryParameter and are forwarded as
                // null extras.
                String date = uri.getQueryParameter("date");
                String region = uri.getQueryParameter("region");
                String topic = uri.getQueryParameter("topic");
                ARouter.getInstance().build("/app/rankings")
                        .withString("date", date)
                        .withString("region", region)
                        .withString("topic", topic)
                        .navigation(SchemeFilterActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
                /* 优惠 */
            } else if (path.contains("promotion")) {
                ARouter.getInstance().build("/app/promotion").navigation(SchemeFilterActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                /* 公告*/
            } else if (path.contains("announcement")) {
                ARouter.getInstance().build("/app/notices").navigation(SchemeFilterActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                /* 设置*/
            } else if (path.contains("setting")) {
                ARouter.getInstance().build("/app/settingss").navigation(SchemeFilterActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                /* 配件*/
            } else if (path.contains("accessories")) {
                LogUtils.e("----------", uri);
                String scene = uri.getQueryParameter("scene");
                String outEngineerId = uri.getQueryParameter("outEngineerId");
                String orderId = uri.getQueryParameter("orderId");
                String requestId = uri.getQueryParameter("requestId");
                // The lowercase whtype query parameter is forwarded under the key whType.
                String whtype = uri.getQueryParameter("whtype");

                ARouter.getInstance().build("/app/accessories")
                        .withString("scene", scene).withString("outEngineerId", outEngineerId)
                        .withString("orderId", orderId).withString("requestId", requestId)
                        .withString("whType", whtype)
                        .navigation(SchemeFilterActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
            } else {
                // Fallback routes the rebuilt scheme URI itself, so ARouter resolves the target
                // from its path and query.
                ARouter.getInstance().build(Uri.parse(schemeUrl)).navigation(SchemeFilterActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure is logged and the activity closes instead of staying open with no
            // content.
            e.printStackTrace();
            finish();
        }
    }
}
