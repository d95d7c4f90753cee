/*
 * Holds the app's shared constants: payment page address prefixes kept as production and test
 * pairs, keys for extras and stored preferences, request codes for scan screens, navigation route
 * paths, a few mutable static counters and job fields, and one dp-to-pixel helper. Nothing here
 * chooses between the production and test values; callers pick the pair member for the current
 * environment.
 */
package com.belviza.jikexiu.jkx2018.constant;

import android.content.ComponentName;
import android.content.Context;

public class GlobalData {
    /**
     * 继续支付  正式与测试的区别
     */
    public static final String PAY_ALIPAY_GOON = "https://gcs.service.example/order/wapToAlipay?type=4&orderId=";
    /**
     * Test counterpart of the production prefix above; like it, an order id is appended directly
     * after "orderId=".
     */
    public static final String PAY_ALIPAY_GOON_TEST = "http://gcs.t.service.example/order/wapToAlipay?type=4&orderId=";

    /**
     * Keys for passing the scan mode and the scanned text between screens, so sender and receiver
     * must use these same constants.
     */
    public static final String KEY_SCAN_TYPE = "KEY_SCAN_TYPE";
    public static final String KEY_SCANED_TEXT = "KEY_SCANED_TEXT";
    /**
     * 扫描IMEI请求码
     */
    public static final int REQUESTCODE_SCAN_IMEI = 10001;
    //快递扫码
    public static final int REQUESTCODE_SCAN_EXPRESS = 10002;

    public static final int REQUESTCODE_SCAN_UNIVERSE_TEXT = 10003;

    public static final int mHasLoadImg = 1;
    /**
     * Mutable and shared across the whole process, with no locking in this class.
     */
    public static int loCount = 0;
    public static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    /**
     * Stored next to KEY_ACCESS_TOKEN so a reader can compare fetch time and expiration to decide
     * whether the saved token is still usable.
     */
    public static final String KEY_ACCESS_TOKEN_FETCHTIME = "KEY_ACCESS_TOKEN_FETCHTIME";
    public static final String KEY_ACCESS_TOKEN_EXPIRATION = "KEY_ACCESS_TOKEN_EXPIRATION";
    public static final String KEY_ENGINEERID = "KEY_ENGINEERID";

    public static final String SP_TODO_KEY = "SP_TO_DO_NUMBER";
    //登录管理员Id
    public static final String SP_LOGIN_ADMIN_ID = "SP_LOGIN_ADMIN_ID";
    public static final String SP_HOME_GARB = "KEY_HOME_GARB_X";

    /**
     * Route paths all share the "/app" prefix; navigation matches the exact string, so a changed
     * value must change everywhere it is registered or looked up.
     */
    public static final String ROUTE_MAIN = "/app/main";
    public static final String ROUTE_HOME = "/app/home";
    public static final String ROUTE_ORDER_LIST = "/app/orderlist";
    public static final String ROUTE_ADD_TODO = "/app/addtodos";
    public static final String ROUTE_TODO_LIST = "/app/addtodoslist";
    public static final String ROUTE_TODO_COMMONS = "/app/addtodocommon";
    public static final String ROUTE_TODO_DETAIL = "/app/addtodosdetail";
    public static final String ROUTE_COMMON_FRAGMENT = "/app/commomfragment";
    public static final String ROUTE_GEEK_SUPER = "/app/geeksupers";
    public static final String ROUTE_GEEK_SUPER_SUPER = "/app/geeksuperslist";
    public static final String ROUTE_SETTINGS = "/app/settingss";
    public static final String ROUTE_STANDEDARD_WX = "/app/standardwxs";
    public static final String ROUTE_THIRTY_ORDER = "/app/thirtyOrderdetail";
    public static final String ROUTE_MAIL_DEVICES = "/app/maildevices";
    public static final String ROUTE_MAINTAION_FINISH = "/app/maintationfinish";
    public static final String ROUTE_ORDER_LIST_NEW = "/app/orderlistnews";
    public static final String ROUTE_ORDER_DIFF_PRICE = "/app/orderdiffprice";
    public static final String ROUTE_TODO_NEW = "/app/newtodos";
    public static final String ROUTE_ELEC = "/app/elec";

    public static final String ROUTE_INVOICE_TO = "/app/invoiceto";
    public static final String ROUTE_STOKE = "/app/accessories";
    public static final String ROUTE_QR_IMEI = "/app/qrcodeimei";
    public static final String ROUTE_REMARK = "/app/remark_new";
    public static final String ROUTE_ELEC_START = "/app/elecstart";
    public static final String ROUTE_ELEC_NEXT = "/app/elecnext";
    public static final String ROUTE_ELEC_QM = "/app/elecqm";
    public static final String ROUTE_ELEC_SERVICE = "/app/workCardDetail";
    public static final String ROUTE_WEBVIEW = "/app/webview";
    public static final String ROUTE_PROMOTION = "/app/promotion";
    public static final String ROUTE_PROMOTION_NATIVE = "/app/promotionnavate";

    public static final String ROUTE_REPAIR_FAILS = "/app/repairfail";
    public static final String ROUTE_IN_SUREDETAIL = "/app/insureDetail";
    public static final String ROUTE_MATTER_TODO = "/app/mattertodo";
    public static final String ROUTE_CONFIRM_RECEIP = "/app/confirmrecepair";
    public static final String ROUTE_PAY_NEW = "/app/payPlatform";
    public static final String ROUTE_PHOTO_UPLOAD = "/app/payphotoupload";
    public static final String ROUTE_NOTICE_X = "/app/notices";
    public static final String ROUTE_RANKING_X = "/app/rankings";
    public static final String ROUTE_MINE_LIST = "/app/minelist";
    public static final String ROUTE_TOOL_LIST = "/app/toolist";
    public static final String ROUTE_backToOrderDetail = "/app/backToOrderDetail";
    public static final String ROUTE_TODO_TIME = "/app/settingtodotime";
    public static final String ROUTE_ORDER_ADDITIONS = "/app/orderadditions";
    public static final String ROUTE_REMINDER_DETAILS = "/app/reminderdetails";
    public static final String ROUTE_MAP = "/app/maps";


    /**
     * Mutable static job state shared by any caller; mLastJobId starts at -1 so it differs from
     * mJobId's initial 0 before any job is recorded.
     */
    public static ComponentName mServiceComponent;
    public static int mJobId = 0;
    public static int mLastJobId = -1;


    /**
     * 支付接口需要  事实判断正式测试环境
     */
    public static final String PAY_WX="https://gcs.service.example/si/app/v2/order/payment/wx?orderId=";
    /**
     * Test counterparts use plain http, while the production prefixes use https.
     */
    public static final String PAY_WX_T="http://gcs.t.service.example/si/app/v2/order/payment/wx?orderId=";
    public static final String PAY_AY="https://gcs.service.example/si/app/v2/order/payment/alipay?orderId=";
    public static final String PAY_AY_T="http://gcs.t.service.example/si/app/v2/order/payment/alipay?orderId=";

    /**
     * Unlike the other payment entries, these two are complete addresses with no order id
     * appended.
     */
    public static final String PAY_BAIDU="https://m.service.example/act/template/20211208171046864";
    public static final String PAY_BAIDU2="https://m.service.example/act/template/20220419111616346";

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, which rounds positive
     * results to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Private constructor so the class is only used through its static members.
     */
    private GlobalData() {
    }
}
