/*
 * Declares the Retrofit service the app uses to reach its backend: each method maps one HTTP call
 * to a path relative to the base URL, and its annotations decide whether arguments travel as form
 * fields, query parameters, path segments or multipart parts. Every method returns an RxJava
 * Observable, so nothing is sent until a caller subscribes, and each new subscription sends the
 * request again. Many endpoints are declared twice or three times with the same path and arguments
 * but a different return type. One variant parses the body into the loose HttpResult<Object>
 * wrapper, the others into a typed bean or a typed HttpResult, so callers choose their parsing by
 * choosing the method. The interface holds no state, and no call depends on another having run
 * first.
 */
package com.belviza.jikexiu.jkx2018.tools.NetWork;

import com.belviza.jikexiu.jkx2018.ui.model.AppraiseListBean;
import com.belviza.jikexiu.jkx2018.ui.model.ApproveStateEntity;
import com.belviza.jikexiu.jkx2018.ui.model.CalendarBean;
import com.belviza.jikexiu.jkx2018.ui.model.CheckVersionModel;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBean;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBean2;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBindBean;
import com.belviza.jikexiu.jkx2018.ui.model.CouponLockBean;
import com.belviza.jikexiu.jkx2018.ui.model.CouponsBean;
import com.belviza.jikexiu.jkx2018.ui.model.Cxe;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetail;
import com.belviza.jikexiu.jkx2018.ui.model.ElecNeedEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecSericeItem;
import com.belviza.jikexiu.jkx2018.ui.model.ElecXEntity;
import com.belviza.jikexiu.jkx2018.ui.model.EngineerEntity;
import com.belviza.jikexiu.jkx2018.ui.model.GetOrderListBean;
import com.belviza.jikexiu.jkx2018.ui.model.GrabCompete;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderListBean;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderNumBean;
import com.belviza.jikexiu.jkx2018.ui.model.ImeiLoadEntity;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceCodeBean;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceCodeSBean;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceStatuBean;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceStrBean;
import com.belviza.jikexiu.jkx2018.ui.model.MaintfBean;
import com.belviza.jikexiu.jkx2018.ui.model.MalfunctionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.MapPointBean;
import com.belviza.jikexiu.jkx2018.ui.model.MatterEntity;
import com.belviza.jikexiu.jkx2018.ui.model.MyPostersBean;
import com.belviza.jikexiu.jkx2018.ui.model.NoticeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.OrderCountBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderMenu;
import com.belviza.jikexiu.jkx2018.ui.model.OrderPriceDetailBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSubmitSolutionBean;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneSolutionBean;
import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureTimeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;
import com.belviza.jikexiu.jkx2018.ui.model.PlsBean;
import com.belviza.jikexiu.jkx2018.ui.model.PriceOpListBean;
import com.belviza.jikexiu.jkx2018.ui.model.QmCodeUrl;
import com.belviza.jikexiu.jkx2018.ui.model.QrCodeData;
import com.belviza.jikexiu.jkx2018.ui.model.RankingEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ReasonEntity;
import com.belviza.jikexiu.jkx2018.ui.model.RemarkAddBean;
import com.belviza.jikexiu.jkx2018.ui.model.SEntity;
import com.belviza.jikexiu.jkx2018.ui.model.SameLocationBean;
import com.belviza.jikexiu.jkx2018.ui.model.SolutionBean;
import com.belviza.jikexiu.jkx2018.ui.model.StockEntity;
import com.belviza.jikexiu.jkx2018.ui.model.TimeStampBean;
import com.belviza.jikexiu.jkx2018.ui.model.UserInfoBean;
import com.belviza.jikexiu.jkx2018.ui.model.VouchersStatusBean;
import com.belviza.jikexiu.jkx2018.ui.model.address.ProvinceEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekHomeDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekHomeShoplEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekItemEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekRecordEntity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSales2Entity;
import com.belviza.jikexiu.jkx2018.ui.model.geek.ItemSalesRecordEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeOrderResultEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeRankEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeServiceEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdCheckEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoListWEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.CheckCouponEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.CheckImgEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.FeeStrategyEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.OrderListEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.ShareInfoEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.ThirtyEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.ThirtyOrederDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.price.OffEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeDResultEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeDaEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileSoEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafePicSoEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.UploadPicEntity;
import com.belviza.jikexiu.jkx2018.ui.model.submitCallInfoModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit API
 */
public interface JKX_Interface {

    /**
     * 登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Observable<HttpResult<Object>> postLogin(@Field("username") String userName, @Field("pwd") String pwd, @Field("channelId") String channelId);

    /**
     * OCR文字识别
     *
     * @return
     */
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/general_basic?")
    Observable<HashMap<String, Object>> postRest(
            @FieldMap Map<String, Object> fieldMap);

    /**
     * 鉴权
     *
     * @return
     */
    @POST("oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
    Observable<HashMap<String, String>> postOauth();


    /**
     * 退出登录
     *
     * @return
     */
    @POST("loginOut")
    Observable<HttpResult<Object>> loginOut();


    /**
     * 获得个人信息接口
     *
     * @return
     */
    @POST("getMainInfo")
    Observable<HttpResult<Object>> getMainInfo2();

    /**
     * Hits the same getMainInfo path as getMainInfo2, but the whole response body is parsed into
     * UserInfoBean rather than the HttpResult<Object> wrapper, so callers read typed fields
     * without casting maps. With no parameters, the POST goes out with no form body. If the server
     * changes its reply, only this variant needs UserInfoBean updated; the Object variant keeps
     * parsing whatever arrives.
     */
    @POST("getMainInfo")
    Observable<UserInfoBean> getMainInfo();

    /**
     * 获取首页信息接口
     *
     * @return
     */
    @POST("getOrderNum")
    Observable<HttpResult<Object>> getOrderNum();

    /**
     * Typed twin of getOrderNum: the same empty POST to getOrderNum, but the reply is parsed into
     * HomeOrderResultEntity. Switching a caller between the two changes only how the JSON is read,
     * not the request that is sent.
     */
    @POST("getOrderNum")
    Observable<HomeOrderResultEntity> getOrderNum2();

    /**
     * 获取服务指标
     *
     * @return
     */
    @POST("serviceIndex")
    Observable<HttpResult<Object>> getServiceIndex();

    /**
     * Same empty POST to serviceIndex as getServiceIndex, with the body parsed into
     * HomeServiceEntity instead of the generic HttpResult<Object>.
     */
    @POST("serviceIndex")
    Observable<HomeServiceEntity> getServiceIndex2();

    /**
     * Posts to engineer/performance, a different path from getServiceIndex2, yet parses into the
     * same HomeServiceEntity. That class therefore has to fit both replies, and any field added
     * for one endpoint arrives empty when the other is called.
     */
    @POST("engineer/performance")
    Observable<HomeServiceEntity> getServiceIndex3();

    @FormUrlEncoded
    @POST("ranking/toDetail")
    Observable<HttpResult<Object>> getRanktoDetail(@Field("page") int page,
                                              @Field("date") String date,
                                              @Field("region") String region,
                                              @Field("type") String type);

    /**
     * Same ranking/toDetail request with the same four fields as getRanktoDetail. Here the payload
     * is parsed as List<RankingEntity>, so the data part of the JSON must be an array of ranking
     * objects or parsing fails in the stream's onError.
     */
    @FormUrlEncoded
    @POST("ranking/toDetail")
    Observable<HttpResult<List<RankingEntity>>> getRanktoDetail2(@Field("page") int page,
                                                                 @Field("date") String date,
                                                                 @Field("region") String region,
                                                                 @Field("type") String type);

    /**
     * 获取排名列表
     *
     * @return
     */
    @POST("ranking/list")
    Observable<HttpResult<Object>> getRankList();

    /**
     * Typed twin of getRankList: an empty POST to ranking/list whose whole body is parsed into
     * HomeRankEntity rather than HttpResult<Object>.
     */
    @POST("ranking/list")
    Observable<HomeRankEntity> getRankList2();

    /**
     * 我要抢单-获取订单列表
     *
     * @param engineerId
     * @return
     */
    @POST("grab/orderList.json")
    Observable<HttpResult<Object>> grabOrderList(@Query("engineerId") long engineerId);

    // 我要抢单-获取订单列表
    @GET("grab/orderList.json")
    Observable<GrabOrderListBean> grabOrderListMap(@Query("engineerId") int engId);


    /**
     * 获取抢单的数量
     *
     * @return
     */
    @POST("getGrabOrderNum")
    Observable<GrabOrderNumBean> getGrabOrderNum();


    /**
     * 我要抢单-抢单
     *
     * @param OrderId
     * @return
     */
    @POST("grab/seize/{OrderId}")
    Observable<HttpResult<Object>> grabCompete(@Path("OrderId") String OrderId);

    /**
     * OrderId replaces {OrderId} in the path and is percent-encoded as a single segment, so "123"
     * produces a POST to grab/seize/123. Retrofit throws IllegalArgumentException for a null path
     * value, so callers must pass a non-null id. The reply is parsed into GrabCompete instead of
     * the generic wrapper that grabCompete uses.
     */
    @POST("grab/seize/{OrderId}")
    Observable<GrabCompete> grabCompeteMap(@Path("OrderId") String OrderId);

    /**
     * 获取快递列表
     *
     * @return
     */
    @POST("getExpressList")
    Observable<HttpResult<Object>> getExpressList();

    /**
     * 获取订单查询条件
     *
     * @return
     */
    @POST("order/getQueryCondition")
    Observable<HttpResult<Object>> getQueryCondition();

    /**
     * 获取订单列表接口
     *
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("order/list")
    Observable<HttpResult<Object>> getOrderList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("order/list")
    Observable<HttpResult<OrderListEntity>> getOrderListNew(@FieldMap Map<String, String> fields);


    /**
     * 获取订单列表
     *
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("order/list")
    Observable<GetOrderListBean> getOrderListMap(@FieldMap Map<String, String> fields);

    /**
     * 获取订单数量
     *
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("order/list/count")
    Observable<OrderCountBean> orderListCount(@FieldMap Map<String, String> fields);

    /**
     * 手机报价-选择品牌
     *
     * @return
     */
    @POST("quote/selBrand")
    Observable<PhoneOfferingBean> selBrand();


    /**
     * 30订单详情
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("getOrderOriginByOrderId")
    Observable<HttpResult<ThirtyOrederDetailEntity>> getOrderOriginByOrderId(@Field("orderId") String orderId);

    /**
     * 获取发送效验码
     *
     * @param orderId
     * @return
     */
    @GET("invoice/sendCode")
    Observable<InvoiceCodeBean> sendCode(@Query("orderId") String orderId);

    /**
     * 检验效验码
     *
     * @param code,orderId
     * @return
     */
    @FormUrlEncoded
    @POST("invoice/checkCodeToWxAuthUrl")
    Observable<InvoiceCodeSBean> checkCodeToWxAuthUrl(@Field("orderId") String orderId, @Field("code") String code);

    /**
     * 获取标准链接
     *
     * @return
     */
    @POST("getStandardUrl")
    Observable<HttpResult<Object>> getStandardUrl();

    /**
     * 获取动态菜单
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("getDynamicMenu")
    Observable<HttpResult<Object>> getDynamicMenu(@Field("orderId") String orderId);

    /**
     * 获取保单文件
     *
     * @return
     */
    @FormUrlEncoded
    @POST("policy/getFiles")
    Observable<HttpResult<SafeFileSoEntity>> getFiles(@Field("policyId") String policyId);

    /**
     * 获取保单信息
     *
     * @return
     */
    @GET("policy/getPolicyInfo")
    Observable<HttpResult<SafeDResultEntity>> getPolicyInfo(@Query("policyId") String policyId);

    /**
     * 获取订单配件
     *
     * @return
     */
    @FormUrlEncoded
    @POST("getOrderAccessorys")
    Observable<HttpResult<Object>> getOrderAccessorys(@Field("orderId") String orderId);


    @FormUrlEncoded
    @POST("getAccessoryList")
    Observable<HttpResult<Object>> getAccessoryListrderId(@Field("orderId") String orderId);

    /**
     * 获取工程师信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("getEngineerInfo")
    Observable<HttpResult<Object>> getEngineerInfo(@Field("engineerId") int engineerId);

    /**
     * Typed twin of getEngineerInfo, posting the same engineerId to getEngineerInfo. Because
     * engineerId is a primitive int it is always sent, so 0 reaches the server as engineerId=0
     * rather than being dropped. The reply is parsed into HttpResult<EngineerEntity>.
     */
    @FormUrlEncoded
    @POST("getEngineerInfo")
    Observable<HttpResult<EngineerEntity>> getEngineerInfoNew(@Field("engineerId") int engineerId);


    /**
     * 保存订单日志
     *
     * @return
     */
    @FormUrlEncoded
    @POST("saveOrderLog")
    Observable<HttpResult<Object>> saveOrderLog(@Field("orderId") String orderId,
                                                @Field("trackContent") String trackContent,
                                                @Field("trackId") String trackId,
                                                @Field("remark") String remark,
                                                @Field("trackInterval") String trackInterval);


    /**
     * 订单改期接口
     *
     * @param orderId
     * @param stime
     * @param etime
     * @param changeReason
     * @return
     */
    @FormUrlEncoded
    @POST("orderChangeOnsite")
    Observable<HttpResult<Object>> getOrderChangeOnsite(@Field("orderId") String orderId,
                                                        @Field("stime") String stime,
                                                        @Field("etime") String etime,
                                                        @Field("changeReason") String changeReason,
                                                        @Field("changeReasonId") int changeReasonId);

    /**
     * 获取改期原因
     *
     * @return
     */
    @GET("selectReason")
    Observable<ReasonEntity> selectReason();

    /**
     * Same GET selectReason as selectReason(), with orderId appended as a query parameter.
     * Retrofit skips null query values, so passing null produces exactly the request
     * selectReason() makes. Both parse into ReasonEntity.
     */
    @GET("selectReason")
    Observable<ReasonEntity> selectReason2(@Query("orderId") String orderId);

    /**
     * 获取故障类型
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("getMalfunctionList")
    Observable<MalfunctionListBean> getMalfunctionList(@Field("orderId") String orderId);

    /**
     * 接单确认
     *
     * @param orderId
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("orderConfirmReceipt")
    Observable<HttpResult<Object>> orderConfirmReceipt(@Field("orderId") String orderId,
                                                       @FieldMap Map<String, String> fields);

    /**
     * 开始维修
     *
     * @param op
     * @param longitude
     * @param latitude
     * @return
     */
    @FormUrlEncoded
    @POST("orderStartRepair")
    Observable<HttpResult<Object>> orderStartRepair(@Field("orderId") String orderId,
                                                    @Field("op") Number op,
                                                    @Field("longitude") Number longitude,
                                                    @Field("latitude") Number latitude);

    /**
     * Both fields are declared as Number and are turned into text with toString. The boxed type
     * the caller passes therefore shows in the body: Integer 3 is sent as op=3, while Double 3.0
     * is sent as op=3.0. Callers must pass integral boxes if the server expects whole numbers.
     */
    @FormUrlEncoded
    @POST("orderMsgRead")
    Observable<HttpResult<Object>> orderMsgRead(@Field("orderMsgId") Number orderMsgId,
                                                @Field("op") Number op);

    /**
     * 校验短信验证码
     *
     * @param phone
     * @param iden
     * @param channelId
     * @return
     */
    @FormUrlEncoded
    @POST("idenCheck")
    Observable<HttpResult<Object>> postIdenCheck(@Field("mobile") String phone,
                                                 @Field("idenCode") String iden,
                                                 @Field("channelId") String channelId);

    /**
     * 发送短信验证码
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("sendSmsIdenCode")
    Observable<HttpResult<Object>> postSendSmsIdCode(@Field("mobile") String phone);

    /**
     * 提交IMEI
     *
     * @param orderId
     * @param deviceSn
     * @return
     */
    @FormUrlEncoded
    @POST("submitIMEI")
    Observable<HttpResult<Object>> submitIMEI(@Field("orderId") String orderId, @Field("deviceSn") String deviceSn);

    /**
     * 提交视频检测报告
     *
     * @return
     */
    @FormUrlEncoded
    @POST("inspection/video/submitVideoInspectionReport")
    Observable<HttpResult<Object>> submitVideoInspectionReport(@Field("orderId") String orderId,
                                                               @Field("reason") String reason,
                                                               @Field("imgs") String imgs);

    /**
     * 校验IMEI
     *
     * @param orderId
     * @param deviceSn
     * @return
     */
    @FormUrlEncoded
    @POST("checkIMEI")
    Observable<HttpResult<Object>> checkIMEI(@Field("orderId") String orderId, @Field("deviceSn") String deviceSn);

    /**
     * 配件提交
     *
     * @param orderId
     * @param items
     * @return
     */
    @FormUrlEncoded
    @POST("orderSubmitAccessory")
    Observable<HttpResult<Object>> getOrderSubmitAccessory(@Field("orderId") String orderId,
                                                           @Field("items") String items);

    /**
     * 选择问题
     *
     * @param orderId
     * @param Mid
     * @param oldId
     * @return
     */
    @FormUrlEncoded
    @POST("getSolution")
    Observable<SolutionBean> getSolution(@Field("orderId") String orderId,
                                         @Field("mids") String Mid,
                                         @Field("oldIds") String oldId);

    /**
     * 措施提交
     *
     * @param orderId
     * @param items
     * @return
     */
    @FormUrlEncoded
    @POST("orderSubmitSolution")
    Observable<OrderSubmitSolutionBean> getOrderSubmitSolution(@Field("orderId") String orderId,
                                                               @Field("items") String items);

    /**
     * 手机报价首页
     *
     * @param deviceId
     * @return
     */
    @FormUrlEncoded
    @POST("quote/selSolution")
    Observable<PhoneSolutionBean> selSolution(@Field("deviceId") String deviceId);

    /**
     * 手机报价-查询解决方案与故障
     *
     * @param deviceId
     * @param problemId
     * @return
     */
    @GET("quote/showSolutionMalfunction")
    Observable<OffEntity> showSolutionMalfunction(@Query("deviceId") Number deviceId,
                                                  @Query("valueId") Number problemId);

    /**
     * 手机报价-查询解决方案与故障
     *
     * @param deviceId
     * @return
     */
    @GET("quote/showSolutionMalfunction")
    Observable<OffEntity> showSolutionMalfunction(@Query("deviceId") Number deviceId);

    /**
     * 位置提交
     *
     * @param position
     * @return
     */
    @FormUrlEncoded
    @POST("position")
    Observable<HttpResult<Object>> getPosition(@Field("position") String position);


    /**
     * 提交保险
     *
     * @param validationVoJsonStr
     * @return
     */
    @FormUrlEncoded
    @POST("policy/saveFiles")
    Observable<HttpResult<Object>> saveFiles(@Field("policyVoJsonStr") String validationVoJsonStr);

    /**
     * Sends the whole policy as one pre-serialised JSON string in the policyVoJsonStr field, the
     * same field name saveFiles uses on policy/saveFiles. The caller builds the JSON, and form
     * encoding then percent-escapes it. Unlike saveFiles, the reply is parsed into
     * HttpResult<UploadPicEntity>.
     */
    @FormUrlEncoded
    @POST("policy/submitPolicy")
    Observable<HttpResult<UploadPicEntity>> submitPolicy(@Field("policyVoJsonStr") String policyVoJsonStr);

    /**
     * 保存订单图片
     *
     * @param orderFileJsonStr
     * @return
     */
    @FormUrlEncoded
    @POST("v2/orderFile/save")
    Observable<HttpResult<Object>> orderFileSave(@Field("orderFileJsonStr") String orderFileJsonStr);

    /**
     * 根据保单id获取规则
     *
     * @param policyId
     * @return
     */
    @FormUrlEncoded
    @POST("policy/getRulesByPolicyId")
    Observable<HttpResult<SafeFileSoEntity>> getRulesByPolicyId(@Field("policyId") String policyId);

    /**
     * 获取联系人接口
     *
     * @param orderId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("orderContact/list")
    Observable<HttpResult<Object>> orderContactList(@Field("orderId") String orderId, @Field("type") Number type);

    /**
     * 通话接口
     *
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("orderContact/add")
    Observable<HttpResult<Object>> orderContact(@FieldMap Map<String, Object> fields);

    /**
     * 通话接口新
     *
     * @return
     */
    @FormUrlEncoded
    @POST("orderContact/submitCallInfo")
    Observable<submitCallInfoModel> submitCallInfo(@FieldMap Map<String, Object> fieldMap);

    /**
     * 获取联系结果模板
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("orderContact/resulttpl/list")
    Observable<HttpResult<Object>> orderContactResulttplList(@Field("orderId") String orderId);

    /**
     * 获取短信模板
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("orderContact/smstpl/list")
    Observable<HttpResult<Object>> orderContactSmstplList(@Field("orderId") String orderId);


    // 获取订单措施列表
    @FormUrlEncoded
    @POST("getOrderSolutionList")
    Observable<OrderSolutionListBean> getOrderSolutionList(@Field("orderId") String orderId);

    /**
     * 获取订单价格
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("getOrderPriceDetail")
    Observable<OrderPriceDetailBean> getOrderPriceDetail(@Field("orderId") String orderId);

    /**
     * 维修接口
     *
     * @param orderId
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("orderRepair")
    Observable<HttpResult<Object>> getOrderRepair(@Field("orderId") String orderId,
                                                  @FieldMap Map<String, String> fields);

    @POST("v2/getRepairFailList")
    Observable<HttpResult<Object>> getRepairFailListV2();

    /**
     * 返件接口
     *
     * @param orderId
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("orderSendBack")
    Observable<HttpResult<Object>> getOrderSendBack(@Field("orderId") String orderId,
                                                    @FieldMap Map<String, String> fields);

    /**
     * 获取价格选项列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("getPriceOpList")
    Observable<PriceOpListBean> getPriceOpList(@Field("type") Number type);

    /**
     * 完单接口
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("completePay")
    Observable<HttpResult<Object>> completePay(@Field("orderId") String orderId);

    /**
     * 获取默认支付方式
     *
     * @param orderId
     * @return
     */
    @GET("order/pay/defaultPaymentWay")
    Observable<HttpResult<QmCodeUrl>> defaultPaymentWay(@Query("orderId") String orderId);

    /**
     * 支付佣金
     *
     * @param orderId
     * @param type
     * @return
     */
    @GET("pay/commission")
    Observable<HttpResult<QmCodeUrl>> payCommission(@Query("orderId") String orderId, @Query("type") int type);

    /**
     * Same GET pay/commission as payCommission, plus a paymentWay query parameter. All three int
     * parameters are primitives and always appear in the URL, while a null orderId is skipped. For
     * example, orderId "A1", type 1 and paymentWay 2 give
     * pay/commission?orderId=A1&type=1&paymentWay=2.
     */
    @GET("pay/commission")
    Observable<HttpResult<QmCodeUrl>> payCommission2(@Query("orderId") String orderId,
                                                     @Query("type") int type,
                                                     @Query("paymentWay") int paymentWay);

    /**
     * 获取备件信息
     *
     * @return
     */
    @GET("v2/accessory/getAccessoriesList")
    Observable<HttpResult<SEntity>> getAccessoriesList(@Query("page") int page,
                                                       @Query("categoryId") Integer categoryId,
                                                       @Query("deviceCode") String deviceCode,
                                                       @Query("keyword") String keyword,
                                                       @Query("engineerId") String engineerId,
                                                       @Query("orderId") String orderId,
                                                       @Query("brandId") Integer brandId,
                                                       @Query("whType") Integer whType);

    /**
     * GET v2/accessory/cache with a single requestId query parameter. The reply has the same
     * HttpResult<SEntity> shape as getAccessoriesList, so the code that reads one can read the
     * other. A null requestId is dropped from the URL.
     */
    @GET("v2/accessory/cache")
    Observable<HttpResult<SEntity>> cache(@Query("requestId") String requestId);

    // 备件购物车
    @FormUrlEncoded
    @POST("v2/accessory/shopCar/{scene}")
    Observable<Cxe> shopCar(@Path("scene") String scene,
                            @Field("engineerId") String engineerId,
                            @Field("outEngineerId") String outEngineerId,
                            @Field("whType") String whType,
                            @Field("goods") String goods,
                            @Field("requestId") String requestId);

    /**
     * 获取订单日程
     *
     * @return
     */
    @FormUrlEncoded
    @POST("getOrderSchedule")
    Observable<CalendarBean> getOrderSchedule(@Field("pno") Number pno, @Field("psize") Number psize);

    /**
     * 获取订单状态列表
     *
     * @return
     */
    @POST("getOrderStatusList")
    Observable<HttpResult<Object>> getOrderStatusList();

    /**
     * 获取上门天数
     *
     * @return
     */
    @POST("getOnsiteDays")
    Observable<HttpResult<Object>> getOnsiteDays();

    /**
     * 获取客服电话
     *
     * @return
     */
    @POST("getCustomerPhone")
    Observable<HttpResult<Object>> getCustomerPhone();

    /**
     * 获取菜单
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("getMenu")
    Observable<HttpResult<Object>> getMenu(@Field("orderId") String orderId);

    /**
     * 获取订单菜单
     *
     * @param orderId
     * @return
     */
    @GET("v2/order/menu")
    Observable<HttpResult<OrderMenu>> orderMenu(@Query("orderId") String orderId);

    /**
     * 获取返件寄件单信息
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("getSendBackConsignmentSheetItem")
    Observable<HttpResult<Object>> getSendBackConsignmentSheetItem(@Field("orderId") String orderId);


    /**
     * 获取寄件页面信息
     */
    @POST("getConsignmentSheetItem")
    Observable<HttpResult<Object>> getConsignmentSheetItem();

    /**
     * 更新版本信息,检测版本
     *
     * @return
     */
    @POST("getVersion")
    Observable<CheckVersionModel> getVersion();

    /**
     * 获取我的海报
     *
     * @return
     */
    @POST("poster/getPosters")
    Observable<MyPostersBean> getMyPosters();

    /**
     * 获取技术电话
     *
     * @return
     */
    @POST("getTechnicianPhone")
    Observable<HttpResult<Object>> getTechnicianPhone();

    /**
     * 获取消息列表
     *
     * @return
     */
    @POST("getNotifyList")
    Observable<HttpResult<Object>> getNotifyList();

    /**
     * Typed twin of getNotifyList: the same empty POST, with the data parsed as
     * List<NoticeEntity>. The JSON payload must therefore be an array.
     */
    @POST("getNotifyList")
    Observable<HttpResult<List<NoticeEntity>>> getNotifyList2();

    /**
     * 获取跟踪码列表
     *
     * @param orderId
     * @return
     */
    @GET("trackCodeList")
    Observable<HttpResult<List<RemarkAddBean>>> trackCodeList(@Query("orderId") String orderId);


    // 获取订单消息列表
    @POST("getOrderMsgList")
    Observable<HttpResult<Object>> getOrderMsgList();

    // 上传图片
    @Multipart
    @POST("v2/uploadOrderInfo")
    Observable<Object> uploadImage(@QueryMap Map<String, String> fieldMap, @Part MultipartBody.Part file);


    // 上传图片v2
    @FormUrlEncoded
    @POST("v2/uploadOrderInfo")
    Observable<HttpResult<Object>> uploadOrderInfoV2(@Field("params") String params,
                                                     @Field("orderId") String orderId,
                                                     @Field("describe") String describe,
                                                     @Field("file") String file,
                                                     @Field("fileRuleId") Number fileRuleId,
                                                     @FieldMap Map<String, String> fieldMap);

    // 下载文件
    @GET
    Observable<ResponseBody> downloadUrl(@Url String url);

    // 获取发票二维码链接
    @GET("invoice/QRCodeUrl")
    Observable<InvoiceStrBean> QRCodeUrl(@Query("orderId") String orderId);

    // 获取发票状态
    @GET("invoice/status")
    Observable<InvoiceStatuBean> getInvoiceStatus(@Query("orderId") String orderId);

    // 获取代金券状态
    @FormUrlEncoded
    @POST("getVouchersStatus")
    Observable<VouchersStatusBean> getVouchersStatus(@Field("orderId") String orderId);

    // 代金券
    @FormUrlEncoded
    @POST("coupons")
    Observable<CouponsBean> coupons(@Field("vouCode") String vouCode,
                                    @Field("orderId") String orderId,
                                    @Field("totalMoney") String totalMoney);

    // 上传检测视频
    @FormUrlEncoded
    @POST("inspection/video/uploadInspectionVideo")
    Observable<HttpResult<Object>> uploadInspectionVideo(@Field("orderId") String orderId,
                                                         @Field("videoUrl") String videoUrl,
                                                         @Field("code") String code);

    // 更新待办事项
    @FormUrlEncoded
    @POST("updateTodo")
    Observable<HttpResult<Object>> updateTodo(@Field("op") Number op,
                                              @Field("id") String id,
                                              @Field("content") String content,
                                              @Field("remindTime") String remindTime);


    /**
     * 获取待办事项接口
     *
     * @param pno
     * @param psize
     * @param handle
     * @return
     */
    @FormUrlEncoded
    @POST("getTodoList")
    Observable<HttpResult<Object>> getTodoList(@Field("pno") int pno,
                                               @Field("psize") int psize,
                                               @Field("handle") int handle);

    /**
     * Overloads getTodoList by argument types but targets v2/backlog/list, not getTodoList, so
     * Java overload resolution decides which endpoint a call reaches. Each array element becomes
     * its own field with the repeated key: levels {1,3} sends levels=1&levels=3. An empty or null
     * array, and any null boxed value, sends nothing for that key. page and rows are primitives
     * and are always sent.
     */
    @FormUrlEncoded
    @POST("v2/backlog/list")
    Observable<HttpResult<TodoListWEntity>> getTodoList(@Field("sortType") Integer sortType,
                                                        @Field("levels") Integer[] levels,
                                                        @Field("statuses") Integer[] statuses,
                                                        @Field("orderId") String orderId,
                                                        @Field("startCreateTime") String startCreateTime,
                                                        @Field("endCreateTime") String endCreateTime,
                                                        @Field("tabId") Integer tabId,
                                                        @Field("page") int page,
                                                        @Field("rows") int rows
    );

    /**
     * 增加待办事项接口
     *
     * @param type
     * @param importance
     * @param content
     * @param remindTime
     * @return
     */
    @FormUrlEncoded
    @POST("addTodo")
    Observable<HttpResult<Object>> getAddTodoNewItems(@Field("type") int type,
                                                      @Field("importance") int importance,
                                                      @Field("content") String content,
                                                      @Field("remindTime") String remindTime,
                                                      @Field("orderId") String orderId);

    // 获取待处理数量
    @POST("v2/backlog/getTobeProcessedNum")
    Observable<HttpResult<TodoEntity>> getTobeProcessedNum();

    // 待办详情
    @FormUrlEncoded
    @POST("v2/backlog/detail")
    Observable<HttpResult<TodoDetailEntity>> getTodoDetail(@Field("id") String id);

    // 待办类型
    @GET("v2/backlog/type")
    Observable<HttpResult<TodoTypeEntity>> getTodoType();

    // 新增待办
    @FormUrlEncoded
    @POST("v2/backlog/add")
    Observable<HttpResult<Object>> todoAdd(@Field("orderId") String orderId,
                                           @Field("type") int type,
                                           @Field("content") String content,
                                           @Field("remindTime") String remindTime,
                                           @Field("imgUrl") String imgUrl);

    // 检查待办是否重复
    @FormUrlEncoded
    @POST("v2/backlog/check/repeat")
    Observable<HttpResult<TdCheckEntity>> todoCheckRepeat(@Field("orderId") String orderId);

    // 完成待办
    @FormUrlEncoded
    @POST("v2/backlog/complete")
    Observable<HttpResult<Object>> todoComplete(@Field("id") String id,
                                                @Field("remark") String remark,
                                                @Field("imgUrl") String imgUrl);

    // 转发待办
    @FormUrlEncoded
    @POST("v2/backlog/forward")
    Observable<HttpResult<Object>> todoForward(@Field("id") String id,
                                               @Field("remark") String remark,
                                               @Field("imgUrl") String imgUrl);

    // 待办备注
    @FormUrlEncoded
    @POST("v2/backlog/remark")
    Observable<HttpResult<Object>> todoRemark(@Field("id") String id,
                                              @Field("remark") String remark,
                                              @Field("imgUrl") String imgUrl);

    // 撤销待办
    @FormUrlEncoded
    @POST("v2/backlog/repeal")
    Observable<HttpResult<Object>> todoRepeal(@Field("id") String id,
                                              @Field("remark") String remark,
                                              @Field("imgUrl") String imgUrl);

    // 查询订单待办
    @FormUrlEncoded
    @POST("queryOrderTodo")
    Observable<HttpResult<Object>> getqueryOrderTodo(@Field("orderId") String orderId);

    /**
     * 获取工程师工作状态
     *
     * @return
     */
    @POST("getEngWorkState")
    Observable<HttpResult<Object>> getEngWorkState();

    // 工程师销售
    @POST("engItemSale")
    Observable<HttpResult<Object>> engItemSale();

    /**
     * 获取时间戳
     *
     * @return
     */
    @POST("getTimeStamp")
    Observable<TimeStampBean> getTimeStamp();


    // 设置推送channelId
    @FormUrlEncoded
    @POST("setChannelId")
    Observable<HttpResult<Object>> setChannelId(@Field("channelId") String channelId);

    /**
     * 待处理事项获取详情
     *
     * @param todoId
     * @return
     */

    @FormUrlEncoded
    @POST("queryTodo")
    Observable<HttpResult<MatterEntity>> queryTodo2(@Field("todoId") String todoId);

    @FormUrlEncoded
    @POST("queryTodo")
    Observable<HttpResult<Object>> queryTodo(@Field("todoId") String todoId);

    /**
     * 消息回执接口
     *
     * @param messageId
     * @param messageTime
     * @return
     */
    @FormUrlEncoded
    @POST("message/receive")
    Observable<HttpResult<Object>> messageReceive(@Field("messageId") String messageId,
                                                  @Field("receiveTime") long messageTime);

    /**
     * 获取图片上传截止时间接口
     *
     * @param ordrId
     * @return
     */
    @GET("deadline")
    Observable<PictureTimeEntity> getPictureTime(@Query("orderId") String ordrId);

    /**
     * 获取照片上传规则
     *
     * @param ordrId
     * @return
     */
    @POST("list/fileRule/{orderId}")
    Observable<PictureUpLoad> getFileRuleList(@Path("orderId") String ordrId);

    /**
     * 获取订单已上传照片
     *
     * @param ordrId
     * @return
     */
    @POST("list/orderFile/{orderId}")
    Observable<PictureImgsInfo> getOrderFileList(@Path("orderId") String ordrId);


    /**
     * 获取地图点位
     *
     * @return
     */
    @POST("v2/map/point/getPoints")
    Observable<MapPointBean> getPoints();

    /**
     * 同城工程师位置查询接口
     *
     * @return
     */
    @POST("v2/map/engineerLocation/getSameCityMapData")
    Observable<SameLocationBean> getSameCityMapData();

    /**
     * 获取保单措施
     *
     * @return
     */
    @FormUrlEncoded
    @POST("policy/getPolicySolutionByCondition")
    Observable<SafeDaEntity> getPolicySolutionByCondition(@Field("orderId") String orid);

    /**
     * 根据措施id获取截图
     *
     * @return
     */
    @FormUrlEncoded
    @POST("policy/getRulesBySolutionId")
    Observable<SafePicSoEntity> getRulesBySolutionId(@Field("solutionId") Number solId);

    /**
     * 查询保单列表
     *
     * @param pno
     * @param psize
     * @param status
     * @param mobile
     * @param createTime
     * @param createTimeEnd
     * @param effectTimeBeg
     * @param effectTimeEnd
     * @param payTimeBeg
     * @param payTimeEnd
     * @return
     */
    @GET("policy/policyList")
    Observable<HttpResult<ItemSales2Entity>> policyList(@Query("page") int pno,
                                                        @Query("rows") int psize,
                                                        @Query("status") Number status,
                                                        @Query("mobile") String mobile,
                                                        @Query("createStartTime") String createTime,
                                                        @Query("createEndTime") String createTimeEnd,
                                                        @Query("dtEffectStartTime") String effectTimeBeg,
                                                        @Query("dtEffectEndTime") String effectTimeEnd,
                                                        @Query("payStartTime") String payTimeBeg,
                                                        @Query("payEndTime") String payTimeEnd);

    // 查询降费信息
    @GET("PriceSpread/getOrderPriceInfo")
    Observable<HttpResult<Object>> getOrderPriceInfo(@Query("thirtyOrderId") String thirtyOrderId);

    // 保存差价
    @GET("PriceSpread/savePriceSpread")
    Observable<HttpResult<Object>> savePriceSpread(@Query("orderId") String orderId,
                                                   @Query("priceSpread") String priceSpread);

    // 工程师指派响应
    @GET("intercept/engAssignResponse")
    Observable<HttpResult<String>> engAssignResponse(@Query("orderId") String orderId,
                                                     @Query("engineerId") String engineerId,
                                                     @Query("op") int op);

    // 获取短信验证码
    @GET("policy/getMessageVerificationCode")
    Observable<HttpResult<Object>> getMessageVerificationCode(@Query("mobile") String phoneNum);

    /**
     * 发送短信接口
     *
     * @param orderId
     * @param msgTpl
     * @param msgContent
     * @param backup
     * @return
     */
    @FormUrlEncoded
    @POST("v2/sms/sendMessage")
    Observable<HttpResult<String>> sendMessages(@Field("orderId") String orderId,
                                                @Field("msgTpl") String msgTpl,
                                                @Field("msgContent") String msgContent,
                                                @Field("backup") int backup);

    // 检查短信发送限制
    @GET("v2/sms/check/limit")
    Observable<HttpResult<Order_model>> checkLimit(@Query("orderId") String orderId);

    /**
     * 设置推送接收
     *
     * @param devId
     * @return
     */
    @FormUrlEncoded
    @POST("setPushReceive")
    Observable<HttpResult<Object>> setPushReceive(@Field("id") String devId);

    /**
     * 推送信息点击后回执
     *
     * @param devId
     * @return
     */
    @FormUrlEncoded
    @POST("pushon")
    Observable<HttpResult<Object>> pushHasRecover(@Field("id") String devId);


    /**
     * pls绑定
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/pls/bind")
    Observable<HttpResult<PlsBean>> plsBind(@Field("orderId") String orderId);


    /**
     * pls绑定
     *
     * @param orderId
     * @param backup
     * @return
     */
    @FormUrlEncoded
    @POST("v2/pls/bind")
    Observable<HttpResult<PlsBean>> plsBind(@Field("orderId") String orderId,
                                            @Field("backup") int backup);


    // 获取订单提醒
    @FormUrlEncoded
    @POST("v2/reminder/getReminderByOrderId")
    Observable<HttpResult<ApproveStateEntity>> getReminderByOrderId(@Field("orderId") String orderId);


    // 检查是否首次上传
    @FormUrlEncoded
    @POST("checkUploadFirst")
    Observable<HttpResult<CheckImgEntity>> checkUploadFirst(@Field("orderId") String orderId);

    // 查询是否使用优惠
    @GET("promotion/coupon/isUsePromotion")
    Observable<MaintfBean> isUsePromotion(@Query("orderId") String orderId);

    // 解锁优惠
    @GET("promotion/coupon/unLockPromotion")
    Observable<MaintfBean> unLockPromotion(@Query("reason") String reason, @Query("orderId") String orderId);

    // 推荐优惠券
    @FormUrlEncoded
    @POST("promotion/coupon/recommend")
    Observable<CouponBean> recommendList(@Field("orderId") String orderId);

    /**
     * Same promotion/coupon/recommend POST as recommendList, with an added isBest form field sent
     * as the text true or false. Because the reply is parsed into CouponBean2 rather than
     * CouponBean, each of the two classes must match what the server returns for its own call.
     */
    @FormUrlEncoded
    @POST("promotion/coupon/recommend")
    Observable<CouponBean2> recommendListIsBest(@Field("orderId") String orderId, @Field("isBest") boolean isBest);

    // 锁定优惠券
    @FormUrlEncoded
    @POST("promotion/coupon/lock")
    Observable<CouponLockBean> lockCoupon(@Field("couponId") int couponId, @Field("orderId") String orderId);

    // 绑定优惠券
    @FormUrlEncoded
    @POST("promotion/coupon/bind")
    Observable<CouponBindBean> bindCoupon(@Field("orderId") String orderId, @Field("code") String code);

    // 推广二维码
    @GET("v2/promotion/QRCode")
    Observable<QrCodeData> promotionQRCode(@Query("orderId") String orderId, @Query("showChannel") String showChannel);


    /**
     * 同意协议接口
     *
     * @param lat
     * @param lng
     * @return
     */
    @FormUrlEncoded
    @POST("v2/agreement/save")
    Observable<HttpResult<String>> agreeSave(@Field("lat") Number lat,
                                             @Field("lng") Number lng);

    /**
     * 重启订单
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("order/restart")
    Observable<HttpResult<Object>> restart(@Field("orderId") String orderId);


    /**
     * 查询所有商品品牌
     *
     * @return
     */
    @POST("v2/item/queryAllItemBrand")
    Observable<GeekHomeDetailEntity> queryAllItemBrand();


    /**
     * 查询首页保险项目
     *
     * @return
     */
    @POST("v2/item/queryHomePageInsurances")
    Observable<GeekHomeDetailEntity> queryHomePageInsurances();

    /**
     * 可销售项目分组
     *
     * @return
     */
    @POST("v2/item/queryHomePageItemGroups")
    Observable<GeekHomeDetailEntity> queryHomePageItemGroups();

    /**
     * 工程师销售明细
     *
     * @return
     */
    @POST("v2/item/queryHomePageSalesDetail")
    Observable<GeekHomeShoplEntity> queryHomePageSalesDetail();

    /**
     * 查询商品列表
     *
     * @param itemGroupId
     * @param deviceId
     * @param itemBrandId
     * @param itemName
     * @return
     */
    @FormUrlEncoded
    @POST("v2/item/queryItemList")
    Observable<GeekItemEntity> queryItemList(@Field("itemGroupId") Integer itemGroupId,
                                             @Field("deviceId") String deviceId,
                                             @Field("itemBrandId") String itemBrandId,
                                             @Field("itemName") String itemName);

    /**
     * 查询订单状态列表
     *
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("v2/itemOrder/queryOrderStatusList")
    Observable<GeekRecordEntity> queryOrderStatusList(@Field("type") int type);

    /**
     * 保险列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v2/item/queryInsuranceSalesRecord")
    Observable<ItemSalesRecordEntity> queryInsuranceSalesRecord(@Field("status") int status,
                                                                @Field("mobile") String mobile,
                                                                @Field("createStartTime") String createStartTime,
                                                                @Field("createEndTime") String createEndTime,
                                                                @Field("dtEffectStartTime") String dtEffectStartTime,
                                                                @Field("dtEffectEndTime") String dtEffectEndTime,
                                                                @Field("payStartTime") String payStartTime,
                                                                @Field("payEndTime") String payEndTime);

    /**
     * 商品销售记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v2/item/queryItemSalesRecord")
    Observable<ItemSalesRecordEntity> queryItemSalesRecord(@Field("status") Number status,
                                                           @Field("mobile") String mobile,
                                                           @Field("createStartTime") String createStartTime,
                                                           @Field("createEndTime") String createEndTime,
                                                           @Field("payStartTime") String payStartTime,
                                                           @Field("payEndTime") String payEndTime);

    /**
     * 查询评价列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v2/appraise/queryAppraiseList.json")
    Observable<AppraiseListBean> queryAppraiseList(@Field("page") String page, @Field("rows") String rows);

    /**
     * 通过订单id 与 imei码 获取型号
     *
     * @return
     */
    @FormUrlEncoded
    @POST("simpleCheckIMEI")
    Observable<ImeiLoadEntity> simpleCheckIMEI(@Field("orderId") String orderId,
                                               @Field("imei") String imei);


    /**
     * 电子工单模板
     *
     * @return
     */
    @GET("v2/workcard/template/need")
    Observable<HttpResult<ElecNeedEntity>> templateNeed(@Query("orderId") String orderId,
                                                        @Query("stage") String stage);

    /**
     * GET v2/workcard/template with the same orderId and stage query parameters as templateNeed,
     * parsed into HttpResult<ElecXEntity>. Null arguments are left out of the URL rather than sent
     * empty.
     */
    @GET("v2/workcard/template")
    Observable<HttpResult<ElecXEntity>> template(@Query("orderId") String orderId,
                                                 @Query("stage") String stage);

    /**
     * Work-card template lookup keyed only by orderId, under the template/order subpath, read as
     * HttpResult<ElecSericeItem>.
     */
    @GET("v2/workcard/template/order")
    Observable<HttpResult<ElecSericeItem>> templateOrder(@Query("orderId") String orderId);

    @PUT("order/detail/{orderId}")
    Observable<HttpResult<ElecDetail>> detail(@Path("orderId") String orderId);

    /**
     * Parameterless GET of v2/workcard/template/button. It reuses HttpResult<QmCodeUrl>, the same
     * result type as the payment and QR-code calls, so any field this endpoint needs must exist on
     * that shared class.
     */
    @GET("v2/workcard/template/button")
    Observable<HttpResult<QmCodeUrl>> getEelc();

    /**
     * GET of the template/need/detail subpath with only orderId, returning the shared
     * HttpResult<QmCodeUrl> type. A null orderId is omitted from the query string.
     */
    @GET("v2/workcard/template/need/detail")
    Observable<HttpResult<QmCodeUrl>> getEelcDetail(@Query("orderId") String orderId);

    /**
     * GET of v2/workcard/QRcode for one order, also parsed into the shared HttpResult<QmCodeUrl>.
     */
    @GET("v2/workcard/QRcode")
    Observable<HttpResult<QmCodeUrl>> workcardQrcode(@Query("orderId") String orderId);

    @FormUrlEncoded
    @POST("v2/workcard/template/submit")
    Observable<HttpResult<Object>> templateSubmit(@Field("workcardJson") String workcardJson);

    // 检查图片节点
    @FormUrlEncoded
    @POST("checkImgNode")
    Observable<HttpResult<CheckImgEntity>> checkImgNode(@Field("orderId") String orderId);

    // 判断是否需要IMEI
    @GET("v2/workcard/need/imei")
    Observable<Cxe> mNeedImeiIgnore(@Query("orderId") String orderId);

    // 检查维修时间
    @GET("checkRepairTime")
    Observable<Cxe> checkRepairTime(@Query("orderId") String orderId);

    // 签到二维码
    @GET("v2/signin/qrCode")
    Observable<QrCodeData> siginQrcode(@Query("orderId") String orderId,
                                       @Query("longitude") double longitude,
                                       @Query("latitude") double latitude);

    // 签到结果
    @GET("v2/signin/result")
    Observable<QrCodeData> siginResult(@Query("orderId") String orderId, @Query("requestId") String requestId);

    // 跳过签到
    @GET("v2/signin/skip")
    Observable<HttpResult<Object>> siginSkip(@Query("orderId") String orderId);

    // 分享
    @GET("v2/share/check/coupon")
    Observable<HttpResult<CheckCouponEntity>> checkCoupon(@Query("orderId") String orderId);

    /**
     * GET of v2/share/complete with imgUrl passed as a query value. Retrofit percent-encodes query
     * values, so characters such as & or = inside the URL stay part of the one imgUrl parameter
     * instead of splitting it.
     */
    @GET("v2/share/complete")
    Observable<HttpResult<ShareInfoEntity>> shareComplete(@Query("orderId") String orderId,
                                                          @Query("imgUrl") String imgUrl);

    /**
     * GET of v2/share/info for one order, parsed into the same ShareInfoEntity that shareComplete
     * and shareList use.
     */
    @GET("v2/share/info")
    Observable<HttpResult<ShareInfoEntity>> shareInfo(@Query("orderId") String orderId);

    /**
     * GET of v2/share/list for one order. Three share endpoints all parse into ShareInfoEntity, so
     * that class has to hold the fields of every one of their replies.
     */
    @GET("v2/share/list")
    Observable<HttpResult<ShareInfoEntity>> shareList(@Query("orderId") String orderId);

    // 邮寄费用策略
    @GET("v2/order/post/postFeeStrategy")
    Observable<HttpResult<FeeStrategyEntity>> postFeeStrategy(@Query("orderId") String orderId);

    // 团购券核销
    @GET("v2/dianping/receipt/consume")
    Observable<HttpResult<Object>> receiptConsume(@Query("orderId") String orderId,
                                                  @Query("receiptCode") String receiptCode,
                                                  @Query("type") Integer type);

    /**
     * Takes the same orderId, receiptCode and type query parameters as receiptConsume but calls
     * the receipt/info path and parses into HttpResult<StockEntity>. type is a boxed Integer, so
     * null drops it from the URL rather than sending 0.
     */
    @GET("v2/dianping/receipt/info")
    Observable<HttpResult<StockEntity>> receiptInfo(@Query("orderId") String orderId,
                                                    @Query("receiptCode") String receiptCode,
                                                    @Query("type") Integer type);

    /**
     * GET of v2/dianping/verify with only orderId, read as the untyped HttpResult<Object>.
     */
    @GET("v2/dianping/verify")
    Observable<HttpResult<Object>> verify(@Query("orderId") String orderId);

    // 30订单
    @FormUrlEncoded
    @POST("v2/thirty/order/addPayment")
    Observable<HttpResult<Object>> thirtyOrderAddPayment(@Field("thirtyOrderId") String thirtyOrderId,
                                                         @Field("orderId") String orderId);

    /**
     * Posts the same thirtyOrderId and orderId fields as thirtyOrderAddPayment, to the detail
     * path. The whole body is parsed straight into ThirtyEntity, with no HttpResult wrapper around
     * it.
     */
    @FormUrlEncoded
    @POST("v2/thirty/order/detail")
    Observable<ThirtyEntity> thirtyOrderDetail(@Field("thirtyOrderId") String thirtyOrderId,
                                               @Field("orderId") String orderId);

    // 省市区
    @GET("v1/common/province/list")
    Observable<ProvinceEntity> getProvince();

    /**
     * Form POST of provinceId to the city list. provinceId is a primitive int and is always sent.
     * The reply reuses ProvinceEntity, the same class that getProvince and getDist return, so the
     * three region levels share one response model.
     */
    @FormUrlEncoded
    @POST("v1/common/city/list")
    Observable<ProvinceEntity> getCity(@Field("provinceId") int provinceId);

    /**
     * Form POST of a primitive cityId to the district list, parsed into the same shared
     * ProvinceEntity as the province and city lists.
     */
    @FormUrlEncoded
    @POST("v1/common/dist/list")
    Observable<ProvinceEntity> getDist(@Field("cityId") int cityId);

}
