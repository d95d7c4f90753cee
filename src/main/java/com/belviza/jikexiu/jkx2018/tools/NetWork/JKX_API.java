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

public class JKX_API {
    /**
     * Every request method replaces this field right before it calls it. After each call it holds
     * the host and client chosen by whichever builder ran last. Any new method must call PostClink
     * or PostComment before touching SERVICE. Otherwise it reuses the previous caller's setup,
     * which may be the token URL with no headers or the second host.
     */
    private static JKX_Interface SERVICE;
    private static final int DEFAULT_TIMEOUT = 10;//超时时间 10S


    //采用单例模式
    private static class SingletonHolder {
        private static final JKX_API INSTANCE = new JKX_API();
    }

    public static JKX_API getInstance() {
        return JKX_API.SingletonHolder.INSTANCE;
    }

    //化订阅的过程为统一方便更改和管理
    private void toSubscribe(io.reactivex.Observable o, Observer s) {
        // The request runs on the io scheduler and results are delivered on the Android main
        // thread, so observers may update views. When subscribeOn is applied more than once, the
        // call nearest the source decides the thread.
        o.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * The fragment's applySchedulers transformer chooses the threading, instead of the fixed
     * io/main pairing. The observer subscribes to whatever that transformer returns.
     */
    private void toSubscribe(io.reactivex.Observable o, Observer s, BaseBackFragment fragment) {
        o.compose(fragment.applySchedulers())
                .subscribe(s);
    }

    /**
     * Same as the fragment variant; the threading comes from the back-navigation activity's
     * applySchedulers.
     */
    private void toSubscribe(io.reactivex.Observable o, Observer s, BaseBackActivity baseActivity) {
        o.compose(baseActivity.applySchedulers())
                .subscribe(s);
    }

    /**
     * Same again for BaseActivity. Which overload is called is decided at compile time by the
     * static type of the screen argument.
     */
    private void toSubscribe(io.reactivex.Observable o, Observer s, BaseActivity baseActivity) {
        o.compose(baseActivity.applySchedulers())
                .subscribe(s);
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private JKX_API() {
    }


    /**
     * Builds a client for an explicit base URL, with the default headers and the logger, and
     * points SERVICE at it. Only the province, city and district lookups use this, with the second
     * host. The next PostClink() call switches SERVICE back to the main host.
     */
    private void PostClink(String host) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        JKX_HttpCommonInterceptor.Builder builder2 = new JKX_HttpCommonInterceptor.Builder();

        // Copies each default header into the interceptor builder. An empty map gives an
        // interceptor with no header parameters.
        for (Map.Entry<String, String> entry : JKX_HeaderUtil.getDefaultHeaders().entrySet()) {
            builder2.addHeaderParams(entry.getKey(), entry.getValue());
        }

        builder2.build();
        JKX_HttpCommonInterceptor mCommonInterceptor = builder2.build();
        builder.addInterceptor(mCommonInterceptor);
        // This is added after the header interceptor. It therefore runs later in the chain and
        // sees the request as the header interceptor passes it on.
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
     * Same build as PostClink(String), but the base URL is the main host from AppManager. The
     * default headers are read again on every call. So a header value that changes between
     * requests, for example one stored after login, is sent with the next request.
     */
    private void PostClink() {
        String host = AppManager.getInstance().getHost();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        JKX_HttpCommonInterceptor.Builder builder2 = new JKX_HttpCommonInterceptor.Builder();

        for (Map.Entry<String, String> entry : JKX_HeaderUtil.getDefaultHeaders().entrySet()) {
            builder2.addHeaderParams(entry.getKey(), entry.getValue());
        }

        builder2.build();
        JKX_HttpCommonInterceptor mCommonInterceptor = builder2.build();
        builder.addInterceptor(mCommonInterceptor);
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
     * Minimal client: it sets the connect timeout only, with no default headers and no logging
     * interceptor. Requests sent through it, for the token and the RestApi, carry none of the
     * headers the PostClink builders add.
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
        // url becomes the base URL of the minimal client. SERVICE keeps pointing there until the
        // next PostClink call rebuilds it for the main host.
        PostComment(url);
        toSubscribe(SERVICE.postOauth(), s);
    }

    //RestApi
    public void postRestUrl(String url, HashMap<String, Object> data, Observer s) {
        // data is handed to postRest unchanged, on the minimal client with no default headers.
        PostComment(url);
        toSubscribe(SERVICE.postRest(data), s);
    }


    //登录
    public void postLogin(String userName,
                          String password,
                          String phoneCode,
                          Observer s) {
        PostClink();
        toSubscribe(SERVICE.postLogin(userName,
                password,
                phoneCode), s);
    }

    //身份验证
    public void postIdenCheck(String userName,
                              String remark,
                              String sn,
                              Observer s) {
        PostClink();
        toSubscribe(SERVICE.postIdenCheck(userName,
                remark,
                sn), s);
    }

    //注册验证码
    public void postSendSmsIdCode(String phone,
                                  Observer s) {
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
        PostClink();
        toSubscribe(SERVICE.getEngineerInfoNew(id), s);
    }

    //检查更新
    public void getVersion(
            Observer s) {
        PostClink();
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
        toSubscribe(SERVICE.getNotifyList2(), s);
    }

    //订单消息
    public void getOrderMsgList(
            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getOrderMsgList(), s);
    }

    //待办列表
    public void getTodoList(int mType,
                            int pageIndex,
                            int pageSize,

                            Observer s) {
        PostClink();
        toSubscribe(SERVICE.getTodoList(mType,
                pageIndex,
                pageSize), s);
    }

    public void getAddTodoNewItems(int orderId,
                                   int type,
                                   String levels,
                                   String deadline,
                                   String description,

                                   Observer s) {
        PostClink();
        toSubscribe(SERVICE.getAddTodoNewItems(orderId,
                type, levels, deadline, description), s);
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
        toSubscribe(SERVICE.getOrderNum2(), s);
    }


    //getMyPosters
    public void getMyCard(Observer s, BaseBackActivity baseActivity) {
        // This overload applies the activity's applySchedulers. The observer-only overload below
        // uses the fixed io/main threading.
        PostClink();
        toSubscribe(SERVICE.getMyPosters(), s, baseActivity);
    }

    public void getMyCard(Observer s) {
        PostClink();
        toSubscribe(SERVICE.getMyPosters(), s);
    }

    //排行星级接口
    public void getRanktoDetail(int year,
                                String month,
                                String level,
                                String day,
                                Observer s) {
        PostClink();
        toSubscribe(SERVICE.getRanktoDetail(year,
                month,
                level,
                day), s);
    }

    //排行星级接口
    public void getRanktoDetail2(int year,
                                 String month,
                                 String level,
                                 String day,
                                 Observer s) {
        PostClink();
        toSubscribe(SERVICE.getRanktoDetail2(year,
                month,
                level,
                day), s);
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
        // Calls getServiceIndex3 on the interface, not a method named getServiceIndex2.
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

        toSubscribe(SERVICE.getOrderList(params), s);
    }

    public void getOrderListNew(Map<String, String> params,
                                Observer s) {
        PostClink();

        toSubscribe(SERVICE.getOrderListNew(params), s);
    }


    //坏件维修佣金接口
    public void getMenu(String orderId,
                        Observer s) {
        PostClink();

        toSubscribe(SERVICE.getMenu(orderId), s);
    }

    public void getOrderRepair(String orderId,
                               Map<String, String> params,
                               Observer s) {
        PostClink();

        toSubscribe(SERVICE.getOrderRepair(orderId, params), s);
    }

    public void getRepairFailListV2(
            Observer s) {
        PostClink();

        toSubscribe(SERVICE.getRepairFailListV2(), s);
    }

    public void getOrderChangeOnsite(String orderId,
                                     String address,
                                     String phone,
                                     String city,
                                     int province,

                                     Observer s) {
        PostClink();

        toSubscribe(SERVICE.getOrderChangeOnsite(orderId, address, phone, city, province), s);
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

        toSubscribe(SERVICE.getOrderSendBack(orderId, params), s);
    }


    //getConsignmentSheetItem 获取进件单详情信息
//getSendBackConsignmentSheetItem 获取发件单详情信息
    public void getConsignmentSheetItem(
            Observer s) {
        PostClink();

        toSubscribe(SERVICE.getConsignmentSheetItem(), s);
    }

    public void getSendBackConsignmentSheetItem(String type,

                                                Observer s) {
        PostClink();

        toSubscribe(SERVICE.getSendBackConsignmentSheetItem(type), s);
    }

    //维修方案
    public void getOrderSolutionList(String productId,
                                     Observer s, BaseBackActivity baseBackActivity) {
        // Overload for BaseBackActivity callers; the one below takes BaseActivity. Both send the
        // same request and differ only in whose applySchedulers is used.
        PostClink();


        toSubscribe(SERVICE.getOrderSolutionList(productId), s, baseBackActivity);
    }

    public void getOrderSolutionList(String productId,
                                     Observer s, BaseActivity baseBackActivity) {
        PostClink();


        toSubscribe(SERVICE.getOrderSolutionList(productId), s, baseBackActivity);
    }

    //获取报价单数据
    public void getPriceOpList(Number orderId,
                               Observer s, BaseBackActivity baseActivity) {
        // orderId is a Number, so callers may pass an Integer or a Long without converting.
        PostClink();


        toSubscribe(SERVICE.getPriceOpList(orderId), s, baseActivity);
    }

    //故障列表
    public void getMalfunctionList(String solutionId,
                                   Observer s, BaseBackActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getMalfunctionList(solutionId), s, baseActivity);
    }

    public void getMalfunctionList(String solutionId,
                                   Observer s, BaseActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getMalfunctionList(solutionId), s, baseActivity);
    }

    //获取维修价格方案
    public void getSolution(String id,
                            String orderId,
                            String remark,
                            Observer s, BaseBackActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getSolution(id, orderId, remark), s, baseActivity);
    }

    public void getSolution(String id,
                            String orderId,
                            String remark,
                            Observer s, BaseActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getSolution(id, orderId, remark), s, baseActivity);
    }

    //维修方案
    public void getOrderSubmitSolution(String orderId,
                                       String id,
                                       Observer s, BaseBackActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getOrderSubmitSolution(orderId, id), s, baseActivity);
    }

    public void getOrderSubmitSolution(String orderId,
                                       String id,
                                       Observer s, BaseActivity baseActivity) {
        PostClink();


        toSubscribe(SERVICE.getOrderSubmitSolution(orderId, id), s, baseActivity);
    }

    //附加服务
    public void getAccessoryListrderId(String orderId,
                                       Observer s) {
        PostClink();


        toSubscribe(SERVICE.getAccessoryListrderId(orderId), s);
    }

    public void getOrderSubmitAccessory(String orderId,
                                        String accessoryIds,

                                        Observer s) {
        PostClink();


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


        toSubscribe(SERVICE.getMainInfo2(), s);
    }

    //获取某个订单下的工程师位置
    public void getPosition(String orderId,
                            Observer s) {
        PostClink();


        toSubscribe(SERVICE.getPosition(orderId), s);
    }

    public void pushHasRecover(String Receipt,
                               Observer s) {
        PostClink();


        toSubscribe(SERVICE.pushHasRecover(Receipt), s);
    }

    //更新待办事项
    public void updateTodo(Integer newItems,
                           String levels,
                           String deadline,
                           String description,
                           Observer s) {
        PostClink();


        // newItems is an Integer and is passed on as is, so null reaches the interface unchanged.
        toSubscribe(SERVICE.updateTodo(newItems, levels, deadline, description), s);
    }

    //确认收货
    public void orderConfirmReceipt(String itemId,
                                    Map<String, String> params,
                                    Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderConfirmReceipt(itemId, params), s);
    }

    //历史配件
    public void getOrderAccessorys(String itemId,
                                   Observer s) {
        PostClink();

        toSubscribe(SERVICE.getOrderAccessorys(itemId), s);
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

    //获取渠道列表
    public void getChannelId(String partner,
                             Observer s) {
        PostClink();

        toSubscribe(SERVICE.getChannelId(partner), s);
    }


    //点击推送通知后的确认接口
    public void setPushReceive(String id,
                               Observer s) {
        PostClink();

        toSubscribe(SERVICE.setPushReceive(id), s);
    }


    //优惠券coupons
    public void coupons(String orderId,
                        String type,
                        String id,

                        Observer s, BaseBackActivity baseActivity) {
        PostClink();

        toSubscribe(SERVICE.coupons(orderId, type, id), s, baseActivity);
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
                                                     String Id) {
        // Returns the Observable without subscribing and without any scheduler. The caller must
        // choose the threads and subscribe itself.
        PostClink();


        return SERVICE.getFileRuleList(Id);
    }

    //获取已保存的图片
    public Observable<PictureImgsInfo> getOrderFileList(
                                                        String Id) {
        // Like getFileRuleList, returns the unsubscribed Observable with no scheduler applied.
        PostClink();

        return SERVICE.getOrderFileList(Id);
    }


    //通过关键字获取列表
    public void queryTodo(String key,
                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.queryTodo(key), s);
    }

    //通过关键字获取列表
    public void queryTodo2(String key,
                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.queryTodo2(key), s);
    }

    //退出登录
    public void loginOut(
                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.loginOut(), s);
    }


    //imei验证
    public void checkIMEI(String num,
                          String imgUrl,
                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.checkIMEI(num, imgUrl), s);
    }

    //mei提交
    public void submitIMEI(String mEdtIemi,
                           String mImgUrl,
                           Observer s) {
        PostClink();

        toSubscribe(SERVICE.submitIMEI(mEdtIemi, mImgUrl), s);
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
    public void getDynamicMenu(String Email,
                               Observer s) {
        PostClink();

        toSubscribe(SERVICE.getDynamicMenu(Email), s);
    }

    public void getVouchersStatus(String payModel,
                                  Observer s, BaseBackActivity baseActivity) {
        PostClink();

        toSubscribe(SERVICE.getVouchersStatus(payModel), s, baseActivity);
    }


    //orderStartRepair
    public void orderStartRepair(String num,
                                 Number mContract,
                                 Number mLat,
                                 Number state,
                                 Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderStartRepair(num, mContract, mLat, state), s);
    }


    //订单联系
    public void orderContact(Map<String, Object> params, Observer s) {
        PostClink();
        // This writes "pls" into the caller's own map, using the value stored under "orderId". If
        // "orderId" is absent, toString throws NullPointerException, which is caught and printed.
        // The request then still goes out, without "pls". Any exception from SpUtils.getPls is
        // swallowed the same way.
        try {
            // params.get returns Object, so toString turns any value type into the order id string
            // that getPls takes.
            params.put("pls", SpUtils.getPls(params.get("orderId").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toSubscribe(SERVICE.orderContact(params), s);
    }

    //订单联系记录列表(通话)
    public void orderContactList(String num,
                                 Number var,
                                 Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderContactList(num, var), s);
    }

    //orderContactSmstplList

    public void orderContactSmstplList(String num,
                                       Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderContactSmstplList(num), s);
    }

    //订单联系结果模板列表(短信)
    public void orderContactResulttplList(String type,
                                          Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderContactResulttplList(type), s);
    }

    //提交短信
    public void submitCallInfo(Map<String, Object> params, Observer s) {
        // Same "pls" step as orderContact, done here before the client is rebuilt. The order does
        // not matter, because neither step reads what the other produces.
        try {
            params.put("pls", SpUtils.getPls(params.get("orderId").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostClink();

        toSubscribe(SERVICE.submitCallInfo(params), s);
    }

    public void grabOrderList(long Second, Observer s) {
        PostClink();
        toSubscribe(SERVICE.grabOrderList(Second), s);
    }

    public void grabCompete(String id, Observer s) {
        PostClink();
        toSubscribe(SERVICE.grabCompete(id), s);
    }

    public void getTimeStamp(Observer s) {
        PostClink();
        toSubscribe(SERVICE.getTimeStamp(), s);
    }

    //getOrderSchedule
    public void getOrderSchedule(Number id, Number number, Observer s, BaseBackActivity baseBackActivity) {
        PostClink();

        toSubscribe(SERVICE.getOrderSchedule(id, number), s, baseBackActivity);
    }

    public void downloadImage(String imgUrl, Observer s) {
        PostClink();
        toSubscribe(SERVICE.downloadUrl(imgUrl), s);
    }

    public void getGrabOrderNum(Observer s) {
        PostClink();
        toSubscribe(SERVICE.getGrabOrderNum(), s);
    }

    public void grabOrderListMap(int longitude, Observer s) {
        PostClink();
        toSubscribe(SERVICE.grabOrderListMap(longitude), s);
    }

    public void grabCompeteMap(String longitude, Observer s) {
        PostClink();
        toSubscribe(SERVICE.grabCompeteMap(longitude), s);
    }

    public void getOrderListMap(Map<String, String> longitude, Observer s) {
        PostClink();
        toSubscribe(SERVICE.getOrderListMap(longitude), s);
    }

    public void uploadImage(Map<String, String> mCodeData, MultipartBody.Part filename, Observer s) {
        PostClink();
        toSubscribe(SERVICE.uploadImage(mCodeData, filename), s);
    }

    public void queryAppraiseList(String e, String pageNum, Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryAppraiseList(e, pageNum), s);
    }


    /**
     * Reads the whole file into memory as the body of a form-data part named paramName, using the
     * file's own name as the filename. It returns null when paramName is null or empty, when file
     * is null or does not exist, or when the file cannot be opened. Opening can fail if the file
     * is removed after the exists check. Callers must handle a null part.
     */
    public static MultipartBody.Part createMultipart(String paramName, String contentType, final File file) {
        if (TextUtils.isEmpty(paramName) || file == null || !file.exists())
            return null;
        // A null content type becomes an empty string. MediaType.parse returns null for that, so
        // the body is created without a media type.
        if (contentType == null) {
            contentType = "";
        }
        FileInputStream fis = null;
        RequestBody requestBody;
        MultipartBody.Part part = null;
        try {
            fis = new FileInputStream(file);
            requestBody = RequestBody.create(MediaType.parse(contentType), ConvertUtils.inputStream2Bytes(fis));
            part = MultipartBody.Part.createFormData(paramName, file.getName(), requestBody);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and FileNotFoundException. closeIO skips a null stream,
            // which covers the case where opening failed.
            CloseUtils.closeIO(fis);
        }
        return part;
    }

    public void bindCoupon(String couponId, String couponCode, Observer s) {
        PostClink();
        toSubscribe(SERVICE.bindCoupon(couponId, couponCode), s);
    }

    public void lockCoupon(int couponId, String couponCode, Observer s) {
        PostClink();
        toSubscribe(SERVICE.lockCoupon(couponId, couponCode), s);
    }

    //获取寄件单推荐寄件方式
    public void getRecommendList(String couponCode, Observer s) {
        PostClink();
        toSubscribe(SERVICE.recommendList(couponCode), s);
    }

    //获取寄件单推荐寄件方式 只取最适合的
    public void getRecommendListIs(String couponCode, Observer s) {
        PostClink();
        // Always passes true, so only the single best recommendation is requested.
        // getRecommendList above leaves that flag out.
        toSubscribe(SERVICE.recommendListIsBest(couponCode,true), s);
    }

    //获取验证码
    public void sendCode(String phone, Observer s) {
        PostClink();
        toSubscribe(SERVICE.sendCode(phone), s);
    }

    //使用微信授权code登录
    public void checkCodeToWxAuthUrl(String code, String state, Observer s) {
        PostClink();
        toSubscribe(SERVICE.checkCodeToWxAuthUrl(code, state), s);
    }

    public void getInvoiceStatau(String code, Observer s) {
        PostClink();
        toSubscribe(SERVICE.getInvoiceStatus(code), s);
    }

    //报价单明细
    public void getOrderPriceDetail(String code, Observer s, BaseBackActivity baseActivity) {
        PostClink();
        toSubscribe(SERVICE.getOrderPriceDetail(code), s, baseActivity);
    }

    //报价单明细
    public void getOrderPriceDetail(String code, Observer s, BaseActivity baseActivity) {
        PostClink();
        toSubscribe(SERVICE.getOrderPriceDetail(code), s, baseActivity);
    }

    //查询品牌
    public void selBrand(Observer s, BaseBackActivity baseActivity) {
        PostClink();
        toSubscribe(SERVICE.selBrand(), s, baseActivity);
    }
    //查询品牌
    public void selBrand(Observer s) {
        PostClink();
        toSubscribe(SERVICE.selBrand(), s);
    }

    //根据品牌ID查询维修方案列表
    public void selSolution(String code, Observer s, BaseBackActivity baseActivity) {
        PostClink();
        toSubscribe(SERVICE.selSolution(code), s, baseActivity);
    }

    //同城数据
    public void getSameCityMapData(Observer s, BaseBackActivity baseActivity) {
        PostClink();
        toSubscribe(SERVICE.getSameCityMapData(),s,baseActivity);
    }
    //getPoints  获取工程师积分
    public void getPoints(Observer s) {
        PostClink();
        toSubscribe(SERVICE.getPoints(),s);
    }

    public void selectReason(Observer s) {
        PostClink();
        toSubscribe(SERVICE.selectReason(),s);
    }

    public void selectReason2(String s, Observer s2) {
        // Here s is the String argument and s2 is the observer.
        PostClink();
        toSubscribe(SERVICE.selectReason2(s), s2);
    }

    //查询  我的钱包，我的销量
    public void queryHomePageSalesDetail( Observer s) {
        PostClink();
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
    public void queryItemList(Integer itemTypeId, String itemBrand, String keyword, String orderBy, Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryItemList(itemTypeId, itemBrand, keyword, orderBy), s);
    }

    //查询配件的销售记录
    public void queryItemSalesRecord(Number itemTypeId, String itemBrand, String customerName,
                                     String customerPhone, String pageNum, String pageSize,
                                     Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryItemSalesRecord(itemTypeId, itemBrand, customerName, customerPhone, pageNum, pageSize), s);
    }

    //查询保险销售记录
    public void queryInsuranceSalesRecord(int insuplanId, String minSoldPrice, String maxSoldPrice,
                                          String soldStartDate, String soldEndDate,
                                          String customerName, String insuranceNo,
                                          String customerPhone, Observer s) {
        PostClink();
      // The interface receives these values in a different order from this method's parameters:
      // soldStartDate, insuranceNo, customerPhone, soldEndDate, customerName. Whenever either
      // signature changes, keep this argument list matched to the interface parameter by
      // parameter.
      toSubscribe(SERVICE.queryInsuranceSalesRecord(insuplanId, minSoldPrice, maxSoldPrice, soldStartDate, insuranceNo, customerPhone, soldEndDate, customerName), s);
    }

    //查询同一个手机、配件的订单状态
    public void queryOrderStatusList( int itemTypeId,Observer s) {
        PostClink();
        toSubscribe(SERVICE.queryOrderStatusList(itemTypeId),s);
    }

    //查询配件的出售图片接口
    public void getPictureTime( String itemTypeId,Observer s) {
        PostClink();
        toSubscribe(SERVICE.getPictureTime(itemTypeId),s);
    }

    public void showSolutionMalfunction(long solutionId, String malfunctionId, final Observer s) {
        PostClink();
        Observable<OffEntity> entityObservable;
        // When StringUtils.isNotBlank accepts malfunctionId, it must parse as a long. Otherwise
        // Long.parseLong throws NumberFormatException out of this method before anything is
        // subscribed. A blank or null id selects the interface overload that takes only
        // solutionId.
        if (StringUtils.isNotBlank(malfunctionId))
        {
           entityObservable = SERVICE.showSolutionMalfunction(solutionId, Long.parseLong(malfunctionId));
        }else
        {
            entityObservable = SERVICE.showSolutionMalfunction(solutionId);
        }
        toSubscribe(entityObservable,s);
    }

    public void orderFileSave(String orderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.orderFileSave(orderId),s);
    }

    public void simpleCheckIMEI(String num,String model, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.simpleCheckIMEI(num,model),s);
    }

    //视频验机图片上传
    public void uploadInspectionVideo(String code,String imgs,String remark, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.uploadInspectionVideo(code,imgs,remark),s);
    }

    //视频验机结果提交
    public void submitVideoInspectionReport(String code,String isPassed,String imgs, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.submitVideoInspectionReport(code,isPassed,imgs),s);
    }

    public void messageReceive(String deviceCode,long senderId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.messageReceive(deviceCode,senderId),s);
    }

    //获取所有省
    public void getProvince(final Observer s) {
        // Uses the second host from AppManager. SERVICE stays pointed at it until the next
        // PostClink() call switches back to the main host.
        PostClink(AppManager.getInstance().getHostTwo());
        toSubscribe(SERVICE.getProvince(),s);
    }

    //获取指定省内的城市
    public void getCity(int parentId, final Observer s) {
        // Same second host as getProvince. parentId selects the province whose cities are
        // returned.
        PostClink(AppManager.getInstance().getHostTwo());
        toSubscribe(SERVICE.getCity(parentId),s);
    }

    //获取指定城市内的地区
    public void getDist(int parentId, final Observer s) {
        // Same second host. parentId selects the city whose districts are returned.
        PostClink(AppManager.getInstance().getHostTwo());
        toSubscribe(SERVICE.getDist(parentId),s);
    }
    //根据solutionId 获取方案下的规则列表
    public void getRulesBySolutionId(Number solutionId, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getRulesBySolutionId(solutionId),s);
    }
    //根据保险方案Id 获取规则列表
    public Observable getRulesByPolicyId(String policyId) {
        // Returns a raw, unsubscribed Observable. The caller supplies threading and the
        // subscription.
        PostClink();
        return SERVICE.getRulesByPolicyId(policyId);
    }

    public Observable getFiles(String openId) {
        // Raw, unsubscribed Observable, like getRulesByPolicyId.
        PostClink();
        return SERVICE.getFiles(openId);
    }

    //getPolicySolutionByCondition
    public void getPolicySolutionByCondition(String model, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getPolicySolutionByCondition(model),s);
    }


    //发送验证码
    public void getMessageVerificationCode(String phone, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getMessageVerificationCode(phone),s);
    }

    public void submitPolicy(String policy, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.submitPolicy(policy),s);
    }

    //获取保险方案详情信息
    public void getPolicyInfo(String policyP, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getPolicyInfo(policyP),s);
    }
    //保存保险图片信息
    public void saveFiles(String data, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.saveFiles(data),s);
    }

    //政策列表
    public void policyList(int file, int file1, Number file2, String file3,String file4,String file5,String file6,String file7,String file8,String file9, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.policyList(file,file1,file2,file3,file4,file5,file6,file7,file8,file9),s);
    }

    //保险方案详情信息验证
    public void verify(String file, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.verify(file), s);
    }

    //region 营销政策接口

    public void receiptInfo(String file, String file1, Integer file2, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.receiptInfo(file, file1,file2), s);
    }
    public void receiptConsume(String file, String file1, Integer file2, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.receiptConsume(file, file1,file2), s);
    }
    public void completePay(String file, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.completePay(file), s);
    }
    public void getReminderByOrderId(String file, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getReminderByOrderId(file), s);
    }
    public void getOrderPriceInfo(String file, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getOrderPriceInfo(file), s);
    }
    public void savePriceSpread(String file,String file1, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.savePriceSpread(file,file1), s);
    }
    public void checkImgNode(String uploadType, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.checkImgNode(uploadType), s);
    }

    public void checkUploadFirst(String uploadType, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.checkUploadFirst(uploadType), s);
    }


    /**
     * 估价单详情
     * @param orderId 订单ID
     * @param type 调用地点 1（订单扫描）;(扫描不传) ==null
     */
    public void thirtyOrderDetail(String orderId,String type, final Observer s) {
        PostClink();
        // type may be null; the Javadoc above gives the values.
        toSubscribe(SERVICE.thirtyOrderDetail(orderId,type), s);
    }
    /**
     * 支付补充
     * @param orderId 订单ID
     * @param amount 支付金额
     */
    public void thirtyOrderAddPayment(String orderId,String amount, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.thirtyOrderAddPayment(orderId,amount), s);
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
     * @param levels 等级（一级紧急(1) 重要二级(2) 一般三级(3)）
     * @param deadline 到期时间（yyyy-MM-dd）
     * @param description 其他备注
     */
    public void todoAdd(String orderId,int type,String levels,String deadline,String description,final Observer s) {
        PostClink();
        // type, levels and deadline follow the value sets listed above. deadline is a yyyy-MM-dd
        // string.
        toSubscribe(SERVICE.todoAdd(orderId,type,levels,deadline,description), s);
    }

    /**
     * 获取工单列表
     *
     * @param status  状态
     * @param types
     * @param levels
     * @param keyword
     * @param source
     * @param pageNum 页码
     */
    public void getTodoBloackList(Integer status, Integer[] types, Integer[] levels, String startTime, String endTime,
                                  String keyword, Integer source, int pageNum, int pageSize, final Observer s) {
        PostClink();
        // Calls the nine-argument getTodoList of the interface. That is a different overload from
        // the three-argument one used by getTodoList(mType, pageIndex, pageSize) in this class.
        toSubscribe(SERVICE.getTodoList(status, types, levels, startTime,endTime,keyword, source, pageNum,pageSize), s);
    }

    /**
     * 获取待办工单详情
     *
     * @param code
     */
    public void getTodoDetail(String code, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.getTodoDetail(code), s);
    }

    /**
     * 待办工单处理结果
     *
     * @param code
     * @param result
     * @param remark
     */
    public void todoComplete(String code, String result, String remark, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoComplete(code, result, remark), s);
    }

    /**
     * 无法联系/撤销
     *
     * @param code
     * @param result
     * @param remark
     */
    public void todoRepeal(String code, String result, String remark, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoRepeal(code, result, remark), s);
    }

    /**
     * 待办转交
     *
     * @param code
     * @param targetId
     * @param remark
     */
    public void todoForward(String code, String targetId, String remark, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoForward(code, targetId, remark), s);
    }

    /**
     * 流转记录审核
     *
     * @param code
     * @param targetId
     * @param remark
     */
    public void todoRemark(String code, String targetId, String remark, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoRemark(code, targetId, remark), s);
    }

    /**
     * 重复创建检查
     *
     * @param orderNo
     */
    public void todoCheckRepeat(String orderNo, final Observer s) {
        PostClink();
        toSubscribe(SERVICE.todoCheckRepeat(orderNo), s);
    }
    /*endregion*/
//region生活专享
    /**
     * 分享数据详情
     *
     * @param id
     * @param o
     */
    public void shareInfo(String id, Observer o) {
        PostClink();
        toSubscribe(SERVICE.shareInfo(id), o);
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
        toSubscribe(SERVICE.checkCoupon(orderId), o);
    }

    /**
     * 完成活动
     * @param orderId
     * @param couponCode
     * @param o
     */
    public void shareComplete(String orderId, String couponCode, Observer o) {
        PostClink();
        toSubscribe(SERVICE.shareComplete(orderId, couponCode), o);
    }

    /**
     * getFeeStrategy
     * @param orderId
     * @param o
     */
    public void postFeeStrategy(String orderId , Observer o) {
        PostClink();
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
     * @param orderId
     * @param o
     */
    public void unLockPromotion(String orderId, String code,Observer o) {
        PostClink();
        toSubscribe(SERVICE.unLockPromotion(orderId,code), o);
    }

    /**
     * 二维码
     * @param orderId
     * @param o
     */
    public void QRCodeUrl(String orderId, Observer o) {
        PostClink();
        toSubscribe(SERVICE.QRCodeUrl(orderId), o);
    }

    public void checkRepairTime(String orderId, Observer o) {
        PostClink();
        toSubscribe(SERVICE.checkRepairTime(orderId), o);
    }
    /**
     * @param code
     * @param o
     */
    public void mNeedImeiIgnore(String code, Observer o) {
        PostClink();
        toSubscribe(SERVICE.mNeedImeiIgnore(code), o);
    }

    /**
     * 商品列表
     * @param pageNum
     * @param category
     * @param keyword
     * @param brand
     * @param model
     * @param orderBy
     * @param shopId
     * @param code
     * @param o
     */
    public void  getAccessoriesList(int pageNum, Integer category,
                                      String keyword,
                                      String brand, String model,
                                      String orderBy,
                                      Integer shopId, String code, Observer o) {
        PostClink();
        // The shop code is sent as an Integer. "12" becomes 12, and a blank or null code is passed
        // as null. A non-numeric code throws NumberFormatException here, before the request is
        // built or subscribed.
        Integer codeInte = null;
        if (StringUtils.isNotBlank(code))
            codeInte = Integer.parseInt(code);
        toSubscribe(SERVICE.getAccessoriesList(pageNum, category, keyword,brand,model, orderBy, shopId, codeInte), o);
    }
    /**
     * 商品列表
     * @param briefName
     * @param o
     */
    public void  getAccessoriesListCache(String briefName, Observer o) {
        PostClink();
        toSubscribe(SERVICE.cache(briefName), o);
    }


    /**
     * shopCar  提交
     * @param priceBrief
     * @param type
     * @param o
     */
    public void  shopCar(String priceBrief, String type,String otalPrice,String goodsName,String sign, Observer o) {
        PostClink();
        toSubscribe(SERVICE.shopCar(priceBrief,type,otalPrice,goodsName,sign), o);
    }


    /**
     * 获取模板列表（新）
     * @param name
     * @param o
     */
    public void  template(String name,String name2,Observer o) {
        PostClink();
        toSubscribe(SERVICE.template(name,name2), o);
    }


    /**
     * 获取预约服务列表
     * @param name
     * @param o
     */
    public void  templateOrder(String name,Observer o) {
        PostClink();
        toSubscribe(SERVICE.templateOrder(name), o);
    }

    /**
     * 获取预约服务列表
     * @param name
     * @param o
     */
    public void  detail(String name,Observer o) {
        PostClink();
        toSubscribe(SERVICE.detail(name), o);
    }

    /**
     * 获取模板列表（新）
     * @param name
     * @param o
     */
    public void  templateNeed(String name,String name2,Observer o) {
        PostClink();
        toSubscribe(SERVICE.templateNeed(name,name2), o);
    }
    /**
     * @param name
     * @param o
     */
    public void  templateSubmit(String name,Observer o) {
        PostClink();
        toSubscribe(SERVICE.templateSubmit(name), o);
    }





    /**
     * 提交
     * @param mWorkCardId
     * @param o
     */
    public void workcardQrcode(String mWorkCardId,Observer o) {
        PostClink();
        toSubscribe(SERVICE.workcardQrcode(mWorkCardId), o);
    }

    /**
     * 电子保单列表
     * @param o
     */
    public void workElect(Observer o) {
        PostClink();
        toSubscribe(SERVICE.getEelc(), o);
    }

    /**
     * 电子保单详情
     * @param o
     */
    public void checkElect(String mWorkCardId,Observer o) {
        PostClink();
        toSubscribe(SERVICE.getEelcDetail(mWorkCardId), o);
    }

    /**
     * pls
     */
    public void pls(String orderId, Observer s) {
        PostClink();

        toSubscribe(SERVICE.plsBind(orderId), s);
    }


    /**
     * 领取电子会员卡
     */
    public void pls(String orderId, int length, Observer s) {
        // Differs from pls(String, Observer) only by also sending length to plsBind.
        PostClink();

        toSubscribe(SERVICE.plsBind(orderId, length), s);
    }

    /**
     * 扫码发送短信
     */
    public void sendMessages(String mTrim,String length, String trim, int zero, Observer s) {
        PostClink();

        toSubscribe(SERVICE.sendMessages(mTrim,length,trim,zero), s);
    }


    /**
     * 额度查询
     */
    public void checkLimit(String orderId, Observer s) {
        PostClink();

        toSubscribe(SERVICE.checkLimit(orderId), s);
    }

    /**
     * 额度查询(锁定额度)
     */
    public void payCommission(String orderId, int lockLimitAmount, Observer s) {
        PostClink();

        // lockLimitAmount is sent as an int.
        toSubscribe(SERVICE.payCommission(orderId, lockLimitAmount),s);
    }

    /**
     * 额度查询(锁定额度)
     */
    public void payCommission2(String orderId, int lockLimitAmount, int poundage, Observer s) {
        PostClink();

        // Same as payCommission, but also sends poundage as an int.
        toSubscribe(SERVICE.payCommission2(orderId, lockLimitAmount,poundage), s);
    }

    /**
     * 默认支付方式
     */
    public void defaultPaymentWay(String orderId, Observer s) {
        PostClink();

        toSubscribe(SERVICE.defaultPaymentWay(orderId), s);
    }

    /**
     * 指定订单
     */
    public void engAssignResponse(String orderId, String engineerId, int engIndex, Observer s) {
        PostClink();

        toSubscribe(SERVICE.engAssignResponse(orderId, engineerId, engIndex), s);
    }



    /**
     *
     * @param orderId
     * @param agreeType
     * @param s
     */
    public void agreeSave(Number orderId, Number agreeType, Observer s) {
        PostClink();

        toSubscribe(SERVICE.agreeSave(orderId, agreeType), s);
    }

    /**
     * 物流跟踪
     * @param orderId
     * @param s
     */
    public void trackCodeList(String orderId, Observer s) {
        PostClink();

        toSubscribe(SERVICE.trackCodeList(orderId), s);
    }

    /**
     * 备注参数
     * @param orderId
     * @param mTrim
     * @param mUrl
     * @param mRemark
     * @param length
     * @param s
     */
    public void saveOrderLog(String orderId, String mTrim, String mUrl, String mRemark, String length, Observer s) {
        PostClink();

        toSubscribe(SERVICE.saveOrderLog(orderId, mTrim, mUrl, mRemark, length), s);
    }

    /**
     * 订单菜单
     * @param orderId
     * @param s
     */
    public void orderMenu(String orderId, Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderMenu(orderId), s);
    }

    public void orderListCount(Map<String, String> baseData, Observer s) {
        PostClink();

        toSubscribe(SERVICE.orderListCount(baseData), s);
    }

    public void siginQrcode(String orderNo, double nd, double nd1, Observer s) {
        PostClink();

        // nd and nd1 are passed to siginQrcode as doubles, in this order.
        toSubscribe(SERVICE.siginQrcode(orderNo, nd, nd1), s);
    }
    public void siginResult(String orderNo, String privatePls, Observer s) {
        PostClink();

        toSubscribe(SERVICE.siginResult(orderNo, privatePls), s);
    }

    public void siginSkip(String isLimit, Observer s) {
        PostClink();

        toSubscribe(SERVICE.siginSkip(isLimit), s);
    }

    public void promotionQRCode(String promotion,Observer s) {
        PostClink();

        // The second argument is always the fixed value "order_detail"; callers supply only the
        // promotion.
        toSubscribe(SERVICE.promotionQRCode(promotion,"order_detail"), s);
    }

//region  维修超时
    public void restart(String promotion,Observer s) {
        PostClink();

        toSubscribe(SERVICE.restart(promotion), s);
    }

//endregion
}
