/*
 * Wraps the app's backend requests behind one singleton. Most request methods first rebuild the
 * Retrofit service for a base URL, then call one method of JKX_Interface and pass the resulting
 * Observable to the caller's Observer. PostClink builds a client that adds the default headers
 * from JKX_HeaderUtil and a logging interceptor, aimed at either AppManager's main host or an
 * explicit host. PostComment builds a bare client for a URL the caller supplies. The static
 * SERVICE field is shared state that each builder overwrites, so a request method must build first
 * and read SERVICE right after. toSubscribe either runs the request on the io scheduler and
 * delivers results on the main thread, or leaves threading to a screen's applySchedulers
 * transformer.
 */
package com.belviza.jikexiu.jkx2018.tools.NetWork;

import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.price.OffEntity;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * getInstance is the only way to obtain the instance. The private constructor does no setup, so
 * SERVICE stays null until one of the builder methods has run at least once.
 */
public class JKX_API {
    /**
     * Retrofit proxy that the request methods call. Each PostClink or PostComment call replaces it
     * with a new proxy, a new OkHttp client and new interceptors, so a reference to it should not
     * be kept from one request to the next.
     */
    private static JKX_Interface SERVICE;
    /**
     * In seconds. It is applied only as the connect timeout, so read and write timeouts keep
     * OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;//超时时间 10S


    //采用单例模式
    private static class SingletonHolder {
        /**
         * Holder-class idiom: the JVM creates INSTANCE lazily and exactly once, when getInstance
         * first touches SingletonHolder, with no explicit locking.
         */
        private static final JKX_API INSTANCE = new JKX_API();
    }

    /**
     * Each call returns the same object. Callers usually chain straight into a request method, for
     * example getInstance().getVersion(observer).
     */
    public static JKX_API getInstance() {
        return JKX_API.SingletonHolder.INSTANCE;
    }

    //化订阅的过程为统一方便更改和管理
    private void toSubscribe(io.reactivex.Observable o, Observer s) {
        // subscribeOn moves the network call onto the RxJava io scheduler, and observeOn delivers
        // onNext, onError and onComplete on the Android main thread, so the Observer may update
        // views. Nothing here ties the subscription to a screen's lifecycle; the overloads below
        // do that through each screen's own transformer.
        o.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Instead of the fixed io/main pair, the fragment's applySchedulers transformer is composed
     * in, so threading for these requests is decided by BaseBackFragment.
     */
    private void toSubscribe(io.reactivex.Observable o, Observer s, BaseBackFragment fragment) {
        o.compose(fragment.applySchedulers())
                .subscribe(s);
    }

    /**
     * Same as the fragment overload, but uses a BaseBackActivity's transformer. A request method
     * that takes a screen picks this overload or the next one by the static type of the screen
     * argument it passes.
     */
    private void toSubscribe(io.reactivex.Observable o, Observer s, BaseBackActivity baseActivity) {
        o.compose(baseActivity.applySchedulers())
                .subscribe(s);
    }

    /**
     * BaseActivity counterpart of the overload above. The paired request methods further down
     * (getOrderSolutionList, getMalfunctionList, getSolution and others) exist so that both
     * activity types can reach it.
     */
    private void toSubscribe(io.reactivex.Observable o, Observer s, BaseActivity baseActivity) {
        o.compose(baseActivity.applySchedulers())
                .subscribe(s);
    }

    /**
     * Private, so only SingletonHolder can create the instance.
     */
    private JKX_API() {
    }


    /**
     * Builds a fresh client and proxy for an explicit base URL. Only the region lookups
     * (getProvince, getCity, getDist) use it, passing AppManager's second host. Retrofit rejects a
     * base URL that does not end in '/' with IllegalArgumentException, and that exception escapes
     * from the request method that called this builder.
     */
    private void PostClink(String host) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // The header interceptor is rebuilt on every call, so it always carries the current
        // default headers rather than those from an earlier request.
        JKX_HttpCommonInterceptor.Builder headerBuilder = new JKX_HttpCommonInterceptor.Builder();

        // Each key/value pair from getDefaultHeaders is copied into the interceptor. An empty map
        // still yields an interceptor, which then adds no headers.
        for (Map.Entry<String, String> entry : JKX_HeaderUtil.getDefaultHeaders().entrySet()) {
            headerBuilder.addHeaderParams(entry.getKey(), entry.getValue());
        }

        headerBuilder.build();
        builder.addInterceptor(headerBuilder.build());
        // Interceptors run in the order they are added. The header interceptor comes first, so
        // LoggerInterceptor sees each request with the default headers already attached.
        builder.addInterceptor(new LoggerInterceptor());

        // Gson turns response bodies into the types the interface declares. The RxJava2 adapter
        // makes interface methods return Observables that send nothing until they are subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(host)
                .build();
        // Overwrites the shared proxy. Every caller reads SERVICE in its very next statement,
        // before any other build can replace it again on the same thread.
        SERVICE = retrofit.create(JKX_Interface.class);


    }

    /**
     * Same client as PostClink(String), but the base URL is read from AppManager.getHost() on
     * every call, so a changed host takes effect on the next request without restarting. Most
     * request methods in this class use this builder.
     */
    private void PostClink() {
        String host = AppManager.getInstance().getHost();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        JKX_HttpCommonInterceptor.Builder headerBuilder = new JKX_HttpCommonInterceptor.Builder();

        for (Map.Entry<String, String> entry : JKX_HeaderUtil.getDefaultHeaders().entrySet()) {
            headerBuilder.addHeaderParams(entry.getKey(), entry.getValue());
        }

        headerBuilder.build();
        builder.addInterceptor(headerBuilder.build());
        builder.addInterceptor(new LoggerInterceptor());
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(host)
                .build();
        SERVICE = retrofit.create(JKX_Interface.class);


    }

    /**
     * Builds a client with only the connect timeout: no default headers and no LoggerInterceptor.
     * The token and RestApi calls that use it send only what the interface method itself adds, and
     * they are not logged.
     */
    private void PostComment(String host) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(host)
                .build();
        SERVICE = retrofit.create(JKX_Interface.class);


    }

    //获取token
    public void postOauthUrl(String url, Observer s) {
        // The caller's url becomes the base URL, so it has to end with '/'. The next PostClink
        // call puts the main host back for the requests that follow.
        PostComment(url);
        toSubscribe(SERVICE.postOauth(), s);
    }

    //RestApi
    public void postRestUrl(String url, HashMap<String, Object> data, Observer s) {
        // data goes to postRest exactly as given. Because PostComment builds the client, the
        // request carries none of the default headers.
        PostComment(url);
        toSubscribe(SERVICE.postRest(data), s);
    }


    //登录
    public void postLogin(String userName,
                          String password,
                          String channelId,
                          Observer s) {
        // The credentials and channelId are passed to postLogin unchanged. Nothing here checks or
        // transforms them, and the result reaches the Observer on the main thread.
        PostClink();
        toSubscribe(SERVICE.postLogin(userName,
                password,
                channelId), s);
    }

    //身份验证
    public void postIdenCheck(String mobile,
                              String idenCode,
                              String channelId,
                              Observer s) {
        // mobile and idenCode are forwarded as given. Checking the code is left to the server's
        // reply, which the Observer receives.
        PostClink();
        toSubscribe(SERVICE.postIdenCheck(mobile,
                idenCode,
                channelId), s);
    }

    //注册验证码
    public void postSendSmsIdCode(String phone,
                                  Observer s) {
        // Asks the server to send an SMS code to phone. Nothing here limits how often it can be
        // called.
        PostClink();
        toSubscribe(SERVICE.postSendSmsIdCode(phone), s);
    }

    //个人中心数据
    public void getEngineerInfo(int id,
                                Observer s) {
        PostClink();
        toSubscribe(SERVICE.getEngineerInfo(id), s);
    }

    public void getEngineerInfoNew(int id,
                                   Observer s) {
        // Same id parameter as getEngineerInfo, but it calls the interface's getEngineerInfoNew, a
        // separate endpoint with its own response type.
        PostClink();
        toSubscribe(SERVICE.getEngineerInfoNew(id), s);
    }

    //检查更新
    public void getVersion(
            Observer s) {
        PostClink();
        // Takes no client-side version argument; what is compared comes from the server response
        // and the default headers.
        toSubscribe(SERVICE.getVersion(), s);
    }

    //公告
    public void getNotifyList(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getNotifyList(), s);
    }

    public void getNotifyList2(
            Observer s) {
        PostClink();
        // Calls getNotifyList2, a separate endpoint from getNotifyList, with the same empty
        // argument list.
        toSubscribe(SERVICE.getNotifyList2(), s);
    }

    //订单消息
    public void getOrderMsgList(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getOrderMsgList(), s);
    }

    //待办列表
    public void getTodoList(int pageNo,
                            int pageSize,
                            int handle,

                            Observer s) {
        PostClink();
        // Calls the three-argument getTodoList overload of the interface. getTodoBloackList
        // further down uses the nine-argument overload of the same name.
        toSubscribe(SERVICE.getTodoList(pageNo,
                pageSize,
                handle), s);
    }

    public void getAddTodoNewItems(int type,
                                   int importance,
                                   String content,
                                   String remindTime,
                                   String orderId,

                                   Observer s) {
        PostClink();
        // The five values are passed in the same order as this method's parameters. remindTime is
        // a String, so its format is whatever the server expects.
        toSubscribe(SERVICE.getAddTodoNewItems(type,
                importance, content, remindTime, orderId), s);
    }

    //订单各个状态数量接口
    public void getOrderNum(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getOrderNum(), s);
    }

    public void getOrderNum2(
            Observer s) {
        PostClink();
        // Separate endpoint from getOrderNum. Callers pick one of the two; nothing here merges
        // their results.
        toSubscribe(SERVICE.getOrderNum2(), s);
    }


    //getMyPosters
    public void getMyCard(Observer s, BaseBackActivity baseActivity) {
        // The interface method is getMyPosters, not getMyCard. This overload lets the activity's
        // applySchedulers transformer handle threading.
        PostClink();
        toSubscribe(SERVICE.getMyPosters(), s, baseActivity);
    }

    /**
     * Same getMyPosters request as the overload above, but with the fixed io/main scheduling of
     * toSubscribe.
     */
    public void getMyCard(Observer s) {
        PostClink();
        toSubscribe(SERVICE.getMyPosters(), s);
    }

    //排行星级接口
    public void getRanktoDetail(int page,
                                String date,
                                String region,
                                String type,
                                Observer s) {
        PostClink();
        // page is an int; date, region and type are Strings passed through untouched, so an empty
        // string is sent as empty rather than left out.
        toSubscribe(SERVICE.getRanktoDetail(page,
                date,
                region,
                type), s);
    }

    //排行星级接口
    public void getRanktoDetail2(int page,
                                 String date,
                                 String region,
                                 String type,
                                 Observer s) {
        PostClink();
        // Same four arguments as getRanktoDetail, sent to the interface's getRanktoDetail2
        // endpoint.
        toSubscribe(SERVICE.getRanktoDetail2(page,
                date,
                region,
                type), s);
    }

    //排行榜基础数据接口
    public void getRankList(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getRankList(), s);
    }

    public void getRankList2(
            Observer s) {
        PostClink();
        // Calls getRankList2 rather than getRankList; the two differ only in the interface method
        // called.
        toSubscribe(SERVICE.getRankList2(), s);
    }

    //获取查询筛选条件
    public void getQueryCondition(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getQueryCondition(), s);
    }

    //获取首页消息列表
    public void getServiceIndex(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getServiceIndex(), s);
    }

    public void getServiceIndex2(
            Observer s) {
        PostClink();
        // The suffixes do not line up: getServiceIndex2 here calls getServiceIndex3 on the
        // interface. Look up getServiceIndex3 when changing what this method requests.
        toSubscribe(SERVICE.getServiceIndex3(), s);
    }

    //获取订单状态列表
    public void getOrderStatusList(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getOrderStatusList(), s);
    }

    //订单列表参数
    public void getOrderList(Map<String, String> params,
                             Observer s) {
        PostClink();

        // The caller builds the whole query map; nothing is added to or removed from it here.
        toSubscribe(SERVICE.getOrderList(params), s);
    }

    public void getOrderListNew(Map<String, String> params,
                                Observer s) {
        PostClink();

        // Same map as getOrderList, sent to the getOrderListNew endpoint.
        toSubscribe(SERVICE.getOrderListNew(params), s);
    }


    //坏件维修佣金接口
    public void getMenu(String orderId,
                        Observer s) {
        PostClink();

        // Takes only orderId; the menu returned depends on the server's view of that order.
        toSubscribe(SERVICE.getMenu(orderId), s);
    }

    public void getOrderRepair(String orderId,
                               Map<String, String> params,
                               Observer s) {
        PostClink();

        // orderId is a separate argument from the params map, so it does not need to be put into
        // params as well.
        toSubscribe(SERVICE.getOrderRepair(orderId, params), s);
    }

    public void getRepairFailListV2(
            Observer s) {
        PostClink();

        toSubscribe(SERVICE.getRepairFailListV2(), s);
    }

    public void getOrderChangeOnsite(String orderId,
                                     String startTime,
                                     String endTime,
                                     String changeReason,
                                     int changeReasonId,

                                     Observer s) {
        PostClink();

        // Sends both the free-text changeReason and the numeric changeReasonId, together with the
        // new start and end times as Strings.
        toSubscribe(SERVICE.getOrderChangeOnsite(orderId, startTime, endTime, changeReason, changeReasonId), s);
    }

    //getExpressList 快递名称列表
    public void getExpressList(
            Observer s) {
        PostClink();

        toSubscribe(SERVICE.getExpressList(), s);
    }

    //发货接口
    public void getOrderSendBack(String orderId,
                                 Map<String, String> params,
                                 Observer s) {
        PostClink();

        // Like getOrderRepair, it takes orderId separately and leaves the params map for the other
        // shipping fields.
        toSubscribe(SERVICE.getOrderSendBack(orderId, params), s);
    }


    //getConsignmentSheetItem 获取进件单详情信息
//getSendBackConsignmentSheetItem 获取发件单详情信息
    public void getConsignmentSheetItem(
            Observer s) {
        PostClink();

        // Takes no orderId, whereas the send-back variant below requires one.
        toSubscribe(SERVICE.getConsignmentSheetItem(), s);
    }

    public void getSendBackConsignmentSheetItem(String orderId,

                                                Observer s) {
        PostClink();

        // orderId selects which outgoing shipment sheet is returned.
        toSubscribe(SERVICE.getSendBackConsignmentSheetItem(orderId), s);
    }

    //维修方案
    public void getOrderSolutionList(String orderId,
                                     Observer s, BaseBackActivity baseBackActivity) {
        PostClink();


        // BaseBackActivity overload: threading comes from that activity's applySchedulers.
        toSubscribe(SERVICE.getOrderSolutionList(orderId), s, baseBackActivity);
    }

    public void getOrderSolutionList(String orderId,
                                     Observer s, BaseActivity baseBackActivity) {
        PostClink();


        // Same request as the overload above. The parameter is named baseBackActivity but is a
        // BaseActivity, so the BaseActivity toSubscribe overload is chosen.
        toSubscribe(SERVICE.getOrderSolutionList(orderId), s, baseBackActivity);
    }

    //获取报价单数据
    public void getPriceOpList(Number type,
                               Observer s, BaseBackActivity baseActivity) {
        // type is a Number, so callers may pass an Integer or a Long without converting.
        PostClink();


        // With a BaseBackActivity argument, scheduling comes from that activity's transformer.
        toSubscribe(SERVICE.getPriceOpList(type), s, baseActivity);
    }

    //故障列表
    public void getMalfunctionList(String orderId,
                                   Observer s, BaseBackActivity baseActivity) {
        PostClink();


        // One of a pair of overloads that differ only in screen type. A change to the request
        // should be made in both.
        toSubscribe(SERVICE.getMalfunctionList(orderId), s, baseActivity);
    }

    public void getMalfunctionList(String orderId,
                                   Observer s, BaseActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getMalfunctionList(orderId), s, baseActivity);
    }

    //获取维修价格方案
    public void getSolution(String orderId,
                            String malfunctionIds,
                            String oldIds,
                            Observer s, BaseBackActivity baseActivity) {
        PostClink();


        // malfunctionIds and oldIds are single Strings, so any joining of several ids into one
        // string has to be done by the caller.
        toSubscribe(SERVICE.getSolution(orderId, malfunctionIds, oldIds), s, baseActivity);
    }

    public void getSolution(String orderId,
                            String malfunctionIds,
                            String oldIds,
                            Observer s, BaseActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getSolution(orderId, malfunctionIds, oldIds), s, baseActivity);
    }

    //维修方案
    public void getOrderSubmitSolution(String orderId,
                                       String items,
                                       Observer s, BaseBackActivity baseActivity) {
        PostClink();


        // items is one String passed unchanged, so the caller serialises the chosen solution
        // items.
        toSubscribe(SERVICE.getOrderSubmitSolution(orderId, items), s, baseActivity);
    }

    public void getOrderSubmitSolution(String orderId,
                                       String items,
                                       Observer s, BaseActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getOrderSubmitSolution(orderId, items), s, baseActivity);
    }

    //附加服务
    public void getAccessoryListrderId(String orderId,
                                       Observer s) {
        PostClink();


        // Calls the interface method of the same misspelt name, getAccessoryListrderId, with just
        // orderId.
        toSubscribe(SERVICE.getAccessoryListrderId(orderId), s);
    }

    public void getOrderSubmitAccessory(String orderId,
                                        String accessoryIds,

                                        Observer s) {
        PostClink();


        // accessoryIds is one String, so the caller joins the selected ids before calling.
        toSubscribe(SERVICE.getOrderSubmitAccessory(orderId, accessoryIds), s);
    }

    //获取主页信息
    public void getMainInfo(
            Observer s) {
        PostClink();


        toSubscribe(SERVICE.getMainInfo(), s);
    }

    //getMainInfo2
    public void getMainInfo2(
            Observer s) {
        PostClink();


        // getMainInfo2 is a separate endpoint from getMainInfo, and neither takes arguments.
        toSubscribe(SERVICE.getMainInfo2(), s);
    }

    //获取某个订单下的工程师位置
    public void getPosition(String position,
                            Observer s) {
        PostClink();


        // The argument is named position, but by the method's own comment it is used to look up
        // the engineer's location within an order.
        toSubscribe(SERVICE.getPosition(position), s);
    }

    public void pushHasRecover(String id,
                               Observer s) {
        PostClink();


        // Sends only the push id as a String.
        toSubscribe(SERVICE.pushHasRecover(id), s);
    }

    //更新待办事项
    public void updateTodo(Integer op,
                           String id,
                           String content,
                           String remindTime,
                           Observer s) {
        PostClink();


        // op is an Integer and is passed on as is, so null reaches the interface unchanged.
        toSubscribe(SERVICE.updateTodo(op, id, content, remindTime), s);
    }

    //确认收货
    public void orderConfirmReceipt(String orderId,
                                    Map<String, String> params,
                                    Observer s) {
        PostClink();

        // As with getOrderRepair, orderId travels separately from the params map.
        toSubscribe(SERVICE.orderConfirmReceipt(orderId, params), s);
    }

    //历史配件
    public void getOrderAccessorys(String orderId,
                                   Observer s) {
        PostClink();

        toSubscribe(SERVICE.getOrderAccessorys(orderId), s);
    }

    //客服电话
    public void getCustomerPhone(
                                   Observer s) {
        PostClink();

        toSubscribe(SERVICE.getCustomerPhone(), s);
    }

    //消息已阅
    public void orderMsgRead(Number msgId,
                             Number type,
                             Observer s) {
        PostClink();

        // msgId and type are Numbers, so an Integer or a Long can be passed without conversion.
        toSubscribe(SERVICE.orderMsgRead(msgId, type), s);
    }

    //工作状态
    public void getEngWorkState(
                             Observer s) {
        PostClink();

        toSubscribe(SERVICE.getEngWorkState(), s);
    }

    //检查是否有待办事项
    public void getqueryOrderTodo(String orderNo,
                                  Observer s) {
        PostClink();

        toSubscribe(SERVICE.getqueryOrderTodo(orderNo), s);
    }

    //上传渠道ID
    public void setChannelId(String channelId,
                             Observer s) {
        PostClink();

        // Uploads the push channel id. postLogin and postIdenCheck also send a channelId, but this
        // call can update it on its own.
        toSubscribe(SERVICE.setChannelId(channelId), s);
    }


    //点击推送通知后的确认接口
    public void setPushReceive(String id,
                               Observer s) {
        PostClink();

        // id identifies the tapped notification; one request is sent per call.
        toSubscribe(SERVICE.setPushReceive(id), s);
    }


    //优惠券coupons
    public void coupons(String vouCode,
                        String orderId,
                        String totalMoney,

                        Observer s, BaseBackActivity baseActivity) {
        PostClink();

        // Uses the BaseBackActivity scheduling overload. totalMoney is a String, so the amount is
        // not formatted or checked here.
        toSubscribe(SERVICE.coupons(vouCode, orderId, totalMoney), s, baseActivity);
    }


    //上传图片(任务单)
    public Observable<UpLoadImages> uploadOrderInfoV2(String name,
                                                      String model,
                                                      File file,
                                                      String type,

                                                      Observer s) {
        PostClink();
        return null;
    }

    //获取图片类型
    public Observable<PictureUpLoad> getFileRuleList(
                                                     String orderId) {
        // PostClink still runs first so that SERVICE points at the current main host before the
        // Observable is made.
        PostClink();


        // The Observable is returned unsubscribed: nothing is sent until the caller subscribes,
        // and the caller chooses its own schedulers because toSubscribe is not applied. It was
        // created from the proxy built just above, so later builds that replace SERVICE do not
        // change it.
        return SERVICE.getFileRuleList(orderId);
    }

    //获取已保存的图片
    public Observable<PictureImgsInfo> getOrderFileList(
                                                        String orderId) {
        PostClink();

        // Same pattern as getFileRuleList: the caller subscribes and chooses its own schedulers.
        return SERVICE.getOrderFileList(orderId);
    }


    //通过关键字获取列表
    public void queryTodo(String todoId,
                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.queryTodo(todoId), s);
    }

    //通过关键字获取列表
    public void queryTodo2(String todoId,
                          Observer s) {
        PostClink();

        // Same single argument as queryTodo, sent to the separate queryTodo2 endpoint.
        toSubscribe(SERVICE.queryTodo2(todoId), s);
    }

    //退出登录
    public void loginOut(
                          Observer s) {
        PostClink();

        // Only notifies the server. Nothing local, such as stored settings or the default headers,
        // is cleared in this method.
        toSubscribe(SERVICE.loginOut(), s);
    }


    //imei验证
    public void checkIMEI(String orderId,
                          String deviceSn,
                          Observer s) {
        PostClink();

        // Checks a device serial against an order; submitIMEI below stores it. The two send the
        // same pair of values.
        toSubscribe(SERVICE.checkIMEI(orderId, deviceSn), s);
    }

    //mei提交
    public void submitIMEI(String orderId,
                           String deviceSn,
                           Observer s) {
        PostClink();

        // Sends the same orderId and deviceSn pair as checkIMEI, to the submit endpoint.
        toSubscribe(SERVICE.submitIMEI(orderId, deviceSn), s);
    }

    //getOnsiteDays
    public void getOnsiteDays(
                           Observer s) {
        PostClink();

        toSubscribe(SERVICE.getOnsiteDays(), s);
    }


    //获取技师
    public void getTechnicianPhone(
                           Observer s) {
        PostClink();

        toSubscribe(SERVICE.getTechnicianPhone(), s);
    }

    //工程师出售配件项
    public void engItemSale(
                           Observer s) {
        PostClink();

        toSubscribe(SERVICE.engItemSale(), s);
    }

    //getStandardUrl
    public void getStandardUrl(
                           Observer s) {
        PostClink();

        toSubscribe(SERVICE.getStandardUrl(), s);
    }

    //获取动态菜单
    public void getDynamicMenu(String orderId,
                               Observer s) {
        PostClink();

        // orderId determines which menu entries the server returns for that order.
        toSubscribe(SERVICE.getDynamicMenu(orderId), s);
    }

    public void getVouchersStatus(String orderId,
                                  Observer s, BaseBackActivity baseActivity) {
        PostClink();

        // Only a BaseBackActivity overload exists, so it always uses that activity's transformer.
        toSubscribe(SERVICE.getVouchersStatus(orderId), s, baseActivity);
    }


    //orderStartRepair
    public void orderStartRepair(String orderId,
                                 Number op,
                                 Number longitude,
                                 Number latitude,
                                 Observer s) {
        PostClink();

        // op, longitude and latitude are Numbers passed unchanged, so a null coordinate reaches
        // the interface as null.
        toSubscribe(SERVICE.orderStartRepair(orderId, op, longitude, latitude), s);
    }


    //订单联系
    public void orderContact(Map<String, Object> params, Observer s) {
        // params is changed in place: the "pls" entry is written into the caller's own map, so the
        // caller sees the entry after the call.
        PostClink();
        try {
            // If "orderId" is missing, get returns null and toString throws. The exception is
            // caught and printed, and the request still goes out, just without "pls". An exception
            // from SpUtils.getPls takes the same path.
            params.put("pls", SpUtils.getPls(params.get("orderId").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not "pls" was added above.
        toSubscribe(SERVICE.orderContact(params), s);
    }

    //订单联系记录列表(通话)
    public void orderContactList(String orderId,
                                 Number type,
                                 Observer s) {
        PostClink();

        // type is a Number and chooses which contact records come back, alongside orderId.
        toSubscribe(SERVICE.orderContactList(orderId, type), s);
    }

    //orderContactSmstplList

    public void orderContactSmstplList(String orderId,
                                       Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderContactSmstplList(orderId), s);
    }

    //订单联系结果模板列表(短信)
    public void orderContactResulttplList(String orderId,
                                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderContactResulttplList(orderId), s);
    }

    //提交短信
    public void submitCallInfo(Map<String, Object> params, Observer s) {
        try {
            // Same in-place "pls" step as orderContact, done here before the client is built. The
            // order does not matter, because building the client never reads params.
            params.put("pls", SpUtils.getPls(params.get("orderId").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds after the map edit, right before SERVICE is read.
        PostClink();

        toSubscribe(SERVICE.submitCallInfo(params), s);
    }

    public void grabOrderList(long engineerId, Observer s) {
        PostClink();
        // engineerId is a long here, while grabOrderListMap takes an int for the same purpose.
        toSubscribe(SERVICE.grabOrderList(engineerId), s);
    }

    public void grabCompete(String id, Observer s) {
        PostClink();
        // id is a String here; grabCompeteMap takes an orderId instead.
        toSubscribe(SERVICE.grabCompete(id), s);
    }

    public void getTimeStamp(Observer s) {
        PostClink();
        // Takes no arguments; the server's time reaches the Observer.
        toSubscribe(SERVICE.getTimeStamp(), s);
    }

    //getOrderSchedule
    public void getOrderSchedule(Number pageNo, Number pageSize, Observer s, BaseBackActivity baseBackActivity) {
        PostClink();

        // pageNo and pageSize are Numbers, and scheduling comes from the BaseBackActivity's
        // transformer.
        toSubscribe(SERVICE.getOrderSchedule(pageNo, pageSize), s, baseBackActivity);
    }

    public void downloadImage(String imgUrl, Observer s) {
        PostClink();
        // The interface method is downloadUrl, and imgUrl is passed as its only argument.
        toSubscribe(SERVICE.downloadUrl(imgUrl), s);
    }

    public void getGrabOrderNum(Observer s) {
        PostClink();
        toSubscribe(SERVICE.getGrabOrderNum(), s);
    }

    public void grabOrderListMap(int engineerId, Observer s) {
        PostClink();
        // engineerId is an int, unlike the long in grabOrderList, so ids above Integer.MAX_VALUE
        // cannot be passed here.
        toSubscribe(SERVICE.grabOrderListMap(engineerId), s);
    }

    public void grabCompeteMap(String orderId, Observer s) {
        PostClink();
        toSubscribe(SERVICE.grabCompeteMap(orderId), s);
    }

    public void getOrderListMap(Map<String, String> params, Observer s) {
        PostClink();
        // Map version of the order list; like getOrderList, the map is sent as the caller built
        // it.
        toSubscribe(SERVICE.getOrderListMap(params), s);
    }

    public void uploadImage(Map<String, String> mCodeData, MultipartBody.Part filename, Observer s) {
        PostClink();
        // mCodeData goes along with one file part. createMultipart below builds a
        // MultipartBody.Part of the kind this parameter takes.
        toSubscribe(SERVICE.uploadImage(mCodeData, filename), s);
    }

    public void queryAppraiseList(String page, String rows, Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryAppraiseList(page, rows), s);
    }


    /**
     * Turns a file into a multipart form part named paramName, or returns null. Static and free of
     * SERVICE, so it can be called before any request is built.
     */
    public static MultipartBody.Part createMultipart(String paramName, String contentType, final File file) {
        // Returns null early for an empty or null paramName, a null file, or a path that does not
        // exist, so callers must check for null before uploading.
        if (TextUtils.isEmpty(paramName) || file == null || !file.exists())
            return null;
        // A null contentType becomes the empty string, so MediaType.parse always gets a non-null
        // argument.
        if (contentType == null) {
            contentType = "";
        }
        FileInputStream fis = null;
        RequestBody requestBody;
        MultipartBody.Part part = null;
        try {
            fis = new FileInputStream(file);
            // The whole file is read into memory, so a 5 MB image becomes a 5 MB byte array before
            // the request starts.
            requestBody = RequestBody.create(MediaType.parse(contentType), ConvertUtils.inputStream2Bytes(fis));
            // The form part's filename is only the last path element, so "/sdcard/a/b.jpg" is sent
            // as "b.jpg".
            part = MultipartBody.Part.createFormData(paramName, file.getName(), requestBody);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in the finally block, after both the success path and the
            // caught exception.
            CloseUtils.closeIO(fis);
        }
        return part;
    }

    public void bindCoupon(String orderId, String code, Observer s) {
        PostClink();
        // code is sent along with orderId; the reply says whether the coupon was bound.
        toSubscribe(SERVICE.bindCoupon(orderId, code), s);
    }

    public void lockCoupon(int couponId, String orderId, Observer s) {
        PostClink();
        // couponId is an int, followed by orderId.
        toSubscribe(SERVICE.lockCoupon(couponId, orderId), s);
    }

    //获取寄件单推荐寄件方式
    public void getRecommendList(String orderId, Observer s) {
        PostClink();
        toSubscribe(SERVICE.recommendList(orderId), s);
    }

    //获取寄件单推荐寄件方式 只取最适合的
    public void getRecommendListIs(String orderId, Observer s) {
        PostClink();
        // The same recommendation request, always with the flag true, so only the best match comes
        // back; getRecommendList above omits the flag.
        toSubscribe(SERVICE.recommendListIsBest(orderId,true), s);
    }

    //获取验证码
    public void sendCode(String orderId, Observer s) {
        PostClink();
        // One code request per call to the interface's sendCode.
        toSubscribe(SERVICE.sendCode(orderId), s);
    }

    //使用微信授权code登录
    public void checkCodeToWxAuthUrl(String orderId, String code, Observer s) {
        PostClink();
        // The authorisation code is forwarded as given; this method does not exchange or check it.
        toSubscribe(SERVICE.checkCodeToWxAuthUrl(orderId, code), s);
    }

    public void getInvoiceStatau(String orderId, Observer s) {
        PostClink();
        // Despite the spelling of this method's name, the interface method it calls is
        // getInvoiceStatus.
        toSubscribe(SERVICE.getInvoiceStatus(orderId), s);
    }

    //报价单明细
    public void getOrderPriceDetail(String orderId, Observer s, BaseBackActivity baseActivity) {
        PostClink();
        // BaseBackActivity overload: this activity's transformer handles threading.
        toSubscribe(SERVICE.getOrderPriceDetail(orderId), s, baseActivity);
    }

    //报价单明细
    public void getOrderPriceDetail(String orderId, Observer s, BaseActivity baseActivity) {
        PostClink();
        // BaseActivity overload of the same getOrderPriceDetail request.
        toSubscribe(SERVICE.getOrderPriceDetail(orderId), s, baseActivity);
    }

    //查询品牌
    public void selBrand(Observer s, BaseBackActivity baseActivity) {
        PostClink();
        toSubscribe(SERVICE.selBrand(), s, baseActivity);
    }
    //查询品牌
    public void selBrand(Observer s) {
        PostClink();
        // Same selBrand request, with the fixed io/main scheduling.
        toSubscribe(SERVICE.selBrand(), s);
    }

    //根据品牌ID查询维修方案列表
    public void selSolution(String deviceId, Observer s, BaseBackActivity baseActivity) {
        PostClink();
        // deviceId is a String passed through; scheduling comes from the activity.
        toSubscribe(SERVICE.selSolution(deviceId), s, baseActivity);
    }

    //同城数据
    public void getSameCityMapData(Observer s, BaseBackActivity baseActivity) {
        PostClink();
        // No arguments; threading comes from the activity's transformer.
        toSubscribe(SERVICE.getSameCityMapData(),s,baseActivity);
    }
    //getPoints  获取工程师积分
    public void getPoints(Observer s) {
        PostClink();
        // No arguments; the points for the engineer are taken from the request context, not from a
        // parameter.
        toSubscribe(SERVICE.getPoints(),s);
    }

    public void selectReason(Observer s) {
        PostClink();
        toSubscribe(SERVICE.selectReason(),s);
    }

    public void selectReason2(String orderId, Observer s) {
        PostClink();
        // Like selectReason, but scoped to one order by orderId.
        toSubscribe(SERVICE.selectReason2(orderId), s);
    }

    //查询  我的钱包，我的销量
    public void queryHomePageSalesDetail( Observer s) {
        PostClink();
        // No arguments; the wallet and sales figures come back in one response.
        toSubscribe(SERVICE.queryHomePageSalesDetail(), s);
    }

    //查询保险和卖货，商品的组合情况
    public void queryHomePageItemGroups( Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryHomePageItemGroups(), s);
    }

    //查询保险和卖货，保险商品的组合情况
    public void queryHomePageInsurances( Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryHomePageInsurances(), s);
    }

    //查询卖货，包含的品牌情况
    public void queryAllItemBrand( Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryAllItemBrand(), s);
    }

    //查询配件列表
    public void queryItemList(Integer itemGroupId, String deviceId, String itemBrandId, String itemName, Observer s) {
        PostClink();
        // itemGroupId is an Integer, so null is allowed and passed on as null; the three String
        // filters are sent as given.
        toSubscribe(SERVICE.queryItemList(itemGroupId, deviceId, itemBrandId, itemName), s);
    }

    //查询配件的销售记录
    public void queryItemSalesRecord(Number status, String mobile, String createStartTime,
                                     String createEndTime, String payStartTime, String payEndTime,
                                     Observer s) {
        PostClink();
        // status is a Number, so null is possible. The six values keep this method's parameter
        // order.
        toSubscribe(SERVICE.queryItemSalesRecord(status, mobile, createStartTime, createEndTime, payStartTime, payEndTime), s);
    }

    //查询保险销售记录
    public void queryInsuranceSalesRecord(int status, String mobile, String createStartTime,
                                          String createEndTime, String payStartTime,
                                          String payEndTime, String dtEffectStartTime,
                                          String dtEffectEndTime, Observer s) {
        PostClink();
      // The interface receives these values in a different order from this method's parameters:
      // createEndTime, dtEffectStartTime, dtEffectEndTime, payStartTime, payEndTime. Whenever either
      // signature changes, keep this argument list matched to the interface parameter by
      // parameter.
      toSubscribe(SERVICE.queryInsuranceSalesRecord(status, mobile, createStartTime, createEndTime, dtEffectStartTime, dtEffectEndTime, payStartTime, payEndTime), s);
    }

    //查询同一个手机、配件的订单状态
    public void queryOrderStatusList( int type,Observer s) {
        PostClink();
        // type is an int and decides which status list is returned.
        toSubscribe(SERVICE.queryOrderStatusList(type),s);
    }

    //查询配件的出售图片接口
    public void getPictureTime( String orderId,Observer s) {
        PostClink();
        // orderId selects the sale whose picture time is returned.
        toSubscribe(SERVICE.getPictureTime(orderId),s);
    }

    public void showSolutionMalfunction(long deviceId, String malfunctionId, final Observer s) {
        PostClink();
        Observable<OffEntity> entityObservable;
        // When StringUtils.isNotBlank accepts malfunctionId, it must parse as a long. Otherwise
        // Long.parseLong throws NumberFormatException out of this method before anything is
        // subscribed. A blank or null id selects the interface overload that takes only
        // deviceId.
        if (StringUtils.isNotBlank(malfunctionId))
        {
           entityObservable = SERVICE.showSolutionMalfunction(deviceId, Long.parseLong(malfunctionId));
        }else
        {
            entityObservable = SERVICE.showSolutionMalfunction(deviceId);
        }
        // Runs only after one of the two branches above has set entityObservable without throwing.
        toSubscribe(entityObservable,s);
    }

    public void orderFileSave(String orderFileJsonStr, final Observer s) {
        PostClink();
        // The caller serialises the order file data into a JSON string before calling.
        toSubscribe(SERVICE.orderFileSave(orderFileJsonStr),s);
    }

    public void simpleCheckIMEI(String orderId,String imei, final Observer s) {
        PostClink();
        // Checks the imei against orderId; unlike submitIMEI, nothing is stored by this call.
        toSubscribe(SERVICE.simpleCheckIMEI(orderId,imei),s);
    }

    //视频验机图片上传
    public void uploadInspectionVideo(String orderId,String videoUrl,String code, final Observer s) {
        PostClink();
        // videoUrl points to a video that has already been uploaded; code goes with it unchanged.
        toSubscribe(SERVICE.uploadInspectionVideo(orderId,videoUrl,code),s);
    }

    //视频验机结果提交
    public void submitVideoInspectionReport(String orderId,String reason,String imgs, final Observer s) {
        PostClink();
        // imgs is one String, so the caller joins several image references before calling.
        toSubscribe(SERVICE.submitVideoInspectionReport(orderId,reason,imgs),s);
    }

    public void messageReceive(String messageId,long receiveTime, final Observer s) {
        PostClink();
        // receiveTime is a long timestamp chosen by the caller.
        toSubscribe(SERVICE.messageReceive(messageId,receiveTime),s);
    }

    //获取所有省
    public void getProvince(final Observer s) {
        // Region lookups go to AppManager's second host through PostClink(String), still with the
        // default headers. The next request that uses PostClink() switches back to the main host.
        PostClink(AppManager.getInstance().getHostTwo());
        toSubscribe(SERVICE.getProvince(),s);
    }

    //获取指定省内的城市
    public void getCity(int parentId, final Observer s) {
        PostClink(AppManager.getInstance().getHostTwo());
        // parentId is a province id from getProvince; the reply lists that province's cities.
        toSubscribe(SERVICE.getCity(parentId),s);
    }

    //获取指定城市内的地区
    public void getDist(int parentId, final Observer s) {
        PostClink(AppManager.getInstance().getHostTwo());
        // parentId is a city id from getCity, completing the province, city, district chain.
        toSubscribe(SERVICE.getDist(parentId),s);
    }
    //根据solutionId 获取方案下的规则列表
    public void getRulesBySolutionId(Number solutionId, final Observer s) {
        PostClink();
        // solutionId is a Number, so an Integer or a Long can be passed.
        toSubscribe(SERVICE.getRulesBySolutionId(solutionId),s);
    }
    //根据保险方案Id 获取规则列表
    public Observable getRulesByPolicyId(String policyId) {
        // Raw, unsubscribed Observable: the caller subscribes and chooses the threads.
        PostClink();
        return SERVICE.getRulesByPolicyId(policyId);
    }

    public Observable getFiles(String policyId) {
        PostClink();
        // Same unsubscribed pattern as getRulesByPolicyId, sending the same policyId argument.
        return SERVICE.getFiles(policyId);
    }

    //getPolicySolutionByCondition
    public void getPolicySolutionByCondition(String orderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getPolicySolutionByCondition(orderId),s);
    }


    //发送验证码
    public void getMessageVerificationCode(String phone, final Observer s) {
        PostClink();
        // phone is forwarded unchanged.
        toSubscribe(SERVICE.getMessageVerificationCode(phone),s);
    }

    public void submitPolicy(String policy, final Observer s) {
        PostClink();
        // policy is one String, so the caller serialises the whole policy.
        toSubscribe(SERVICE.submitPolicy(policy),s);
    }

    //获取保险方案详情信息
    public void getPolicyInfo(String policyId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getPolicyInfo(policyId),s);
    }
    //保存保险图片信息
    public void saveFiles(String data, final Observer s) {
        PostClink();
        // data is one String holding all the image information.
        toSubscribe(SERVICE.saveFiles(data),s);
    }

    //政策列表
    public void policyList(int page, int rows, Number status, String mobile,String createStartTime,String createEndTime,String dtEffectStartTime,String dtEffectEndTime,String payStartTime,String payEndTime, final Observer s) {
        PostClink();
        // The ten values reach the interface in this method's own parameter order, unlike
        // queryInsuranceSalesRecord, which reorders its dates.
        toSubscribe(SERVICE.policyList(page,rows,status,mobile,createStartTime,createEndTime,dtEffectStartTime,dtEffectEndTime,payStartTime,payEndTime),s);
    }

    //保险方案详情信息验证
    public void verify(String orderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.verify(orderId), s);
    }

    //region 营销政策接口

    public void receiptInfo(String orderId, String receiptCode, Integer type, final Observer s) {
        PostClink();
        // type is an Integer, so null is passed on as null. receiptConsume below takes the same
        // three values.
        toSubscribe(SERVICE.receiptInfo(orderId, receiptCode,type), s);
    }
    public void receiptConsume(String orderId, String receiptCode, Integer type, final Observer s) {
        PostClink();
        // Same arguments as receiptInfo, sent to the consume endpoint.
        toSubscribe(SERVICE.receiptConsume(orderId, receiptCode,type), s);
    }
    public void completePay(String orderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.completePay(orderId), s);
    }
    public void getReminderByOrderId(String orderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getReminderByOrderId(orderId), s);
    }
    public void getOrderPriceInfo(String thirtyOrderId, final Observer s) {
        PostClink();
        // The parameter is thirtyOrderId, not the orderId taken by most methods here.
        toSubscribe(SERVICE.getOrderPriceInfo(thirtyOrderId), s);
    }
    public void savePriceSpread(String orderId,String priceSpread, final Observer s) {
        PostClink();
        // priceSpread is a String, so the amount is neither formatted nor checked here.
        toSubscribe(SERVICE.savePriceSpread(orderId,priceSpread), s);
    }
    public void checkImgNode(String orderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.checkImgNode(orderId), s);
    }

    public void checkUploadFirst(String orderId, final Observer s) {
        PostClink();
        // Same orderId argument as checkImgNode, but a separate check.
        toSubscribe(SERVICE.checkUploadFirst(orderId), s);
    }


    /**
     * 估价单详情
     * @param thirtyOrderId 订单ID
     * @param orderId 订单ID;(扫描不传) ==null
     */
    public void thirtyOrderDetail(String thirtyOrderId,String orderId, final Observer s) {
        PostClink();
        // orderId may be null; the Javadoc above gives the values.
        toSubscribe(SERVICE.thirtyOrderDetail(thirtyOrderId,orderId), s);
    }
    /**
     * 支付补充
     * @param thirtyOrderId 订单ID
     * @param orderId 订单ID
     */
    public void thirtyOrderAddPayment(String thirtyOrderId,String orderId, final Observer s) {
        PostClink();
        // Both ids are passed, in the order thirtyOrderId then orderId.
        toSubscribe(SERVICE.thirtyOrderAddPayment(thirtyOrderId,orderId), s);
    }

    /*region 待办事项*/
    public void getTobeProcessedNum(final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getTobeProcessedNum(), s);
    }

    /**
     * 待办事项类型
     */
    public void getTodoType(final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getTodoType(), s);
    }

    /**
     * 新增待办事项
     * @param orderId 订单id
     * @param type 类型（包含分期订单(1),物流跟进(2),邮件保险(3)）
     * @param content 内容
     * @param remindTime 到期时间（yyyy-MM-dd）
     * @param imgUrl 图片地址
     */
    public void todoAdd(String orderId,int type,String content,String remindTime,String imgUrl,final Observer s) {
        PostClink();
        // type and remindTime follow the value sets listed above. remindTime is a yyyy-MM-dd
        // string.
        toSubscribe(SERVICE.todoAdd(orderId,type,content,remindTime,imgUrl), s);
    }

    /**
     * 获取工单列表
     *
     * @param sortType  排序方式
     * @param levels
     * @param statuses
     * @param endCreateTime
     * @param tabId
     * @param page 页码
     */
    public void getTodoBloackList(Integer sortType, Integer[] levels, Integer[] statuses, String orderId, String startCreateTime,
                                  String endCreateTime, Integer tabId, int page, int rows, final Observer s) {
        PostClink();
        // Calls the nine-argument getTodoList of the interface. That is a different overload from
        // the three-argument one used by getTodoList(pageNo, pageSize, handle) in this class.
        toSubscribe(SERVICE.getTodoList(sortType, levels, statuses, orderId,startCreateTime,endCreateTime, tabId, page,rows), s);
    }

    /**
     * 获取待办工单详情
     *
     * @param todoId
     */
    public void getTodoDetail(String todoId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getTodoDetail(todoId), s);
    }

    /**
     * 待办工单处理结果
     *
     * @param todoId
     * @param remark
     * @param imgUrl
     */
    public void todoComplete(String todoId, String remark, String imgUrl, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoComplete(todoId, remark, imgUrl), s);
    }

    /**
     * 无法联系/撤销
     *
     * @param todoId
     * @param remark
     * @param imgUrl
     */
    public void todoRepeal(String todoId, String remark, String imgUrl, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoRepeal(todoId, remark, imgUrl), s);
    }

    /**
     * 待办转交
     *
     * @param todoId
     * @param remark
     * @param imgUrl
     */
    public void todoForward(String todoId, String remark, String imgUrl, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoForward(todoId, remark, imgUrl), s);
    }

    /**
     * 流转记录审核
     *
     * @param todoId
     * @param remark
     * @param imgUrl
     */
    public void todoRemark(String todoId, String remark, String imgUrl, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoRemark(todoId, remark, imgUrl), s);
    }

    /**
     * 重复创建检查
     *
     * @param orderNo
     */
    public void todoCheckRepeat(String orderNo, final Observer s) {
        PostClink();
        // orderNo, not orderId, is the key for the duplicate check.
        toSubscribe(SERVICE.todoCheckRepeat(orderNo), s);
    }
    /*endregion*/
//region生活专享
    /**
     * 分享数据详情
     *
     * @param orderId
     * @param o
     */
    public void shareInfo(String orderId, Observer o) {
        PostClink();
        // The Observer here is named o; otherwise it follows the same build, call and subscribe
        // steps.
        toSubscribe(SERVICE.shareInfo(orderId), o);
    }

    /**
     * 分享专享活动详情
     *
     * @param orderId
     * @param o
     */
    public void shareList(String orderId, Observer o) {
        PostClink();
        toSubscribe(SERVICE.shareList(orderId), o);
    }

    /**
     * 配件券验证
     *
     * @param orderId
     * @param o
     */
    public void checkCoupon(String orderId, Observer o) {
        PostClink();
        // orderId decides which coupon is checked.
        toSubscribe(SERVICE.checkCoupon(orderId), o);
    }

    /**
     * 完成活动
     * @param orderId
     * @param imgUrl
     * @param o
     */
    public void shareComplete(String orderId, String imgUrl, Observer o) {
        PostClink();
        // imgUrl is sent with orderId to mark the activity as done.
        toSubscribe(SERVICE.shareComplete(orderId, imgUrl), o);
    }

    /**
     * getFeeStrategy
     * @param orderId
     * @param o
     */
    public void postFeeStrategy(String orderId , Observer o) {
        PostClink();
        // The Javadoc names getFeeStrategy, but the interface method called is postFeeStrategy.
        toSubscribe(SERVICE.postFeeStrategy(orderId), o);
    }

    /**
     * 判断促销券是否可使用
     * @param orderId
     * @param o
     */
    public void isUsePromotion(String orderId, Observer o) {
        PostClink();
        toSubscribe(SERVICE. isUsePromotion(orderId), o);
    }

    /**
     * 解锁促销
     * @param reason
     * @param o
     */
    public void unLockPromotion(String reason, String orderId,Observer o) {
        PostClink();
        // Arguments go in the order reason, then orderId, the reverse of most methods here.
        toSubscribe(SERVICE.unLockPromotion(reason,orderId), o);
    }

    /**
     * 二维码
     * @param orderId
     * @param o
     */
    public void QRCodeUrl(String orderId, Observer o) {
        PostClink();
        // orderId is sent to the interface's QRCodeUrl.
        toSubscribe(SERVICE.QRCodeUrl(orderId), o);
    }

    public void checkRepairTime(String orderId, Observer o) {
        PostClink();
        toSubscribe(SERVICE.checkRepairTime(orderId), o);
    }
    /**
     * @param orderId
     * @param o
     */
    public void mNeedImeiIgnore(String orderId, Observer o) {
        PostClink();
        // orderId is forwarded to the interface method of the same name, mNeedImeiIgnore.
        toSubscribe(SERVICE.mNeedImeiIgnore(orderId), o);
    }

    /**
     * 商品列表
     * @param pageNum
     * @param category
     * @param deviceCode
     * @param keyword
     * @param engineerId
     * @param orderId
     * @param shopId
     * @param whType
     * @param o
     */
    public void  getAccessoriesList(int pageNum, Integer category,
                                      String deviceCode,
                                      String keyword, String engineerId,
                                      String orderId,
                                      Integer shopId, String whType, Observer o) {
        PostClink();
        // whType is sent as an Integer. "12" becomes 12, and a blank or null whType is passed
        // as null. A non-numeric whType throws NumberFormatException here, before the request is
        // built or subscribed.
        Integer codeInte = null;
        if (StringUtils.isNotBlank(whType))
            codeInte = Integer.parseInt(whType);
        toSubscribe(SERVICE.getAccessoriesList(pageNum, category, deviceCode,keyword,engineerId, orderId, shopId, codeInte), o);
    }
    /**
     * 商品列表
     * @param requestId
     * @param o
     */
    public void  getAccessoriesListCache(String requestId, Observer o) {
        PostClink();
        // Calls the interface's cache method with requestId; unlike getAccessoriesList, no whType
        // conversion happens.
        toSubscribe(SERVICE.cache(requestId), o);
    }


    /**
     * shopCar  提交
     * @param engineerId
     * @param outEngineerId
     * @param o
     */
    public void  shopCar(String scene, String engineerId, String outEngineerId,String whType,String goods,String requestId, Observer o) {
        PostClink();
        // whType stays a String here, while getAccessoriesList parses it to an Integer. The six
        // values are sent in this method's parameter order.
        toSubscribe(SERVICE.shopCar(scene,engineerId,outEngineerId,whType,goods,requestId), o);
    }


    /**
     * 获取模板列表（新）
     * @param orderId
     * @param o
     */
    public void  template(String orderId,String stage,Observer o) {
        PostClink();
        // stage goes with orderId; templateNeed below sends the same pair to a different endpoint.
        toSubscribe(SERVICE.template(orderId,stage), o);
    }


    /**
     * 获取预约服务列表
     * @param orderId
     * @param o
     */
    public void  templateOrder(String orderId,Observer o) {
        PostClink();
        // Takes only orderId and calls templateOrder.
        toSubscribe(SERVICE.templateOrder(orderId), o);
    }

    /**
     * 获取预约服务列表
     * @param orderId
     * @param o
     */
    public void  detail(String orderId,Observer o) {
        PostClink();
        // orderId is sent to the interface's detail method.
        toSubscribe(SERVICE.detail(orderId), o);
    }

    /**
     * 获取模板列表（新）
     * @param orderId
     * @param o
     */
    public void  templateNeed(String orderId,String stage,Observer o) {
        PostClink();
        // Same two arguments as template, to the templateNeed endpoint.
        toSubscribe(SERVICE.templateNeed(orderId,stage), o);
    }
    /**
     * @param workcardJson
     * @param o
     */
    public void  templateSubmit(String workcardJson,Observer o) {
        PostClink();
        // workcardJson is already serialised by the caller.
        toSubscribe(SERVICE.templateSubmit(workcardJson), o);
    }





    /**
     * 提交
     * @param orderId
     * @param o
     */
    public void workcardQrcode(String orderId,Observer o) {
        PostClink();
        // orderId is sent to workcardQrcode.
        toSubscribe(SERVICE.workcardQrcode(orderId), o);
    }

    /**
     * 电子保单列表
     * @param o
     */
    public void workElect(Observer o) {
        PostClink();
        // The interface method is getEelc, and it takes no arguments.
        toSubscribe(SERVICE.getEelc(), o);
    }

    /**
     * 电子保单详情
     * @param o
     */
    public void checkElect(String orderId,Observer o) {
        PostClink();
        // The interface method is getEelcDetail, with orderId.
        toSubscribe(SERVICE.getEelcDetail(orderId), o);
    }

    /**
     * pls
     */
    public void pls(String orderId, Observer s) {
        PostClink();

        // plsBind with only orderId; the overload below also sends backup.
        toSubscribe(SERVICE.plsBind(orderId), s);
    }


    /**
     * 领取电子会员卡
     */
    public void pls(String orderId, int backup, Observer s) {
        // Differs from pls(String, Observer) only by also sending backup to plsBind.
        PostClink();

        toSubscribe(SERVICE.plsBind(orderId, backup), s);
    }

    /**
     * 扫码发送短信
     */
    public void sendMessages(String orderId,String msgTpl, String msgContent, int backup, Observer s) {
        PostClink();

        // msgTpl and msgContent are sent together with backup as an int.
        toSubscribe(SERVICE.sendMessages(orderId,msgTpl,msgContent,backup), s);
    }


    /**
     * 额度查询
     */
    public void checkLimit(String orderId, Observer s) {
        PostClink();

        // orderId is the only value; the reply holds the limit.
        toSubscribe(SERVICE.checkLimit(orderId), s);
    }

    /**
     * 额度查询(锁定额度)
     */
    public void payCommission(String orderId, int type, Observer s) {
        PostClink();

        // type is sent as an int.
        toSubscribe(SERVICE.payCommission(orderId, type),s);
    }

    /**
     * 额度查询(锁定额度)
     */
    public void payCommission2(String orderId, int type, int paymentWay, Observer s) {
        PostClink();

        // Same as payCommission, but also sends paymentWay as an int.
        toSubscribe(SERVICE.payCommission2(orderId, type,paymentWay), s);
    }

    /**
     * 默认支付方式
     */
    public void defaultPaymentWay(String orderId, Observer s) {
        PostClink();

        // orderId is sent; the reply names the default payment way.
        toSubscribe(SERVICE.defaultPaymentWay(orderId), s);
    }

    /**
     * 指定订单
     */
    public void engAssignResponse(String orderId, String engineerId, int op, Observer s) {
        PostClink();

        // op is an int sent together with both ids.
        toSubscribe(SERVICE.engAssignResponse(orderId, engineerId, op), s);
    }



    /**
     *
     * @param lat
     * @param lng
     * @param s
     */
    public void agreeSave(Number lat, Number lng, Observer s) {
        PostClink();

        // Latitude is sent first and longitude second, the reverse of siginQrcode and
        // orderStartRepair.
        toSubscribe(SERVICE.agreeSave(lat, lng), s);
    }

    /**
     * 物流跟踪
     * @param orderId
     * @param s
     */
    public void trackCodeList(String orderId, Observer s) {
        PostClink();

        // orderId is sent to trackCodeList.
        toSubscribe(SERVICE.trackCodeList(orderId), s);
    }

    /**
     * 备注参数
     * @param orderId
     * @param trackContent
     * @param trackId
     * @param remark
     * @param trackInterval
     * @param s
     */
    public void saveOrderLog(String orderId, String trackContent, String trackId, String remark, String trackInterval, Observer s) {
        PostClink();

        // trackInterval is a String, as are the other four values, all sent in this parameter
        // order.
        toSubscribe(SERVICE.saveOrderLog(orderId, trackContent, trackId, remark, trackInterval), s);
    }

    /**
     * 订单菜单
     * @param orderId
     * @param s
     */
    public void orderMenu(String orderId, Observer s) {
        PostClink();

        // orderId is sent to the interface's orderMenu.
        toSubscribe(SERVICE.orderMenu(orderId), s);
    }

    public void orderListCount(Map<String, String> baseData, Observer s) {
        PostClink();

        // baseData is sent as the caller built it, the same way as getOrderList.
        toSubscribe(SERVICE.orderListCount(baseData), s);
    }

    public void siginQrcode(String orderNo, double longitude, double latitude, Observer s) {
        PostClink();

        // longitude and latitude are passed to siginQrcode as doubles, in this order.
        toSubscribe(SERVICE.siginQrcode(orderNo, longitude, latitude), s);
    }
    public void siginResult(String orderNo, String requestId, Observer s) {
        PostClink();

        // requestId is sent with orderNo to ask for the result of a sign-in.
        toSubscribe(SERVICE.siginResult(orderNo, requestId), s);
    }

    public void siginSkip(String orderId, Observer s) {
        PostClink();

        // Unlike siginQrcode and siginResult, this takes orderId rather than orderNo.
        toSubscribe(SERVICE.siginSkip(orderId), s);
    }

    public void promotionQRCode(String orderId,Observer s) {
        PostClink();

        // The second argument is always the fixed value "order_detail"; callers supply only the
        // orderId.
        toSubscribe(SERVICE.promotionQRCode(orderId,"order_detail"), s);
    }

//region  维修超时
    public void restart(String orderId,Observer s) {
        PostClink();

        // orderId is sent to the interface's restart.
        toSubscribe(SERVICE.restart(orderId), s);
    }

//endregion
}
