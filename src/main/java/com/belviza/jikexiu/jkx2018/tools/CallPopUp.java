/*
 * Drives the call-or-SMS flow for an order. The pls request decides whether the number to dial is
 * phoneX and sets isPrivacy, checkLimit decides whether an SMS option is offered, and
 * beginProcedure shows an action sheet whose call button dials through PhoneManager. The phone
 * listener stores a pending CallLogEntity when state 1 arrives. On state 2 it reads the device
 * call log one second later, filling in status, duration and start time before submitCallInfo
 * uploads the record. A successful upload reports back through the saved CompleteResult, while a
 * failed one is queued as a background job or cached locally. Instance fields (context,
 * completeResult, isPrivacy, hasChange) carry state between these asynchronous callbacks, and each
 * new beginProcedure or beginProcedure2 call overwrites them.
 */
package com.belviza.jikexiu.jkx2018.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.PhoneManager;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.tools.Mine.MyBackgroundJob;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.CallLogEntity;
import com.belviza.jikexiu.jkx2018.tools.gen.Callntity;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MobleEntity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ContactResultParam;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.PlsBean;
import com.belviza.jikexiu.jkx2018.ui.model.submitCallInfoModel;
import com.belviza.jikexiu.jkx2018.utils.CallLogUtil;
import com.belviza.jikexiu.jkx2018.utils.MapUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CallPopUp {
    private Context context;
    /**
     * Starts at 0 and is set to 1 by any pls callback whose response has isPrivacy == 1; nothing
     * in this class sets it back to 0, so later sheets from the same instance keep the
     * private-number labels and upload pls = 1.
     */
    private int isPrivacy = 0;
    private int messageLimit;
    /**
     * Dial time of the current call as formatted text, written each time state 1 arrives.
     */
    private String beforeDate;
    /**
     * True between a state-1 callback and the following state-2 callback; state 2 does its work
     * only when this is set, so a hang-up with no recorded start, or a repeated state 2, is
     * ignored.
     */
    private boolean hasChange;
    /**
     * Copies of the last dialled number and order id, written when a call goes live.
     */
    private String ALLmobile, ALLorderId;
    /**
     * Receiver saved by beginProcedure and beginProcedure2 and read later by submitCallInfo, so it
     * belongs to whichever sheet was opened most recently on this instance.
     */
    private CompleteResult completeResult;

    /**
     * 虚拟号码优先（前一步没有返回真实号码，将号码替换为虚拟号码）
     */
    public void beginProcedureX(Context context, String orderId, String mobile, int messageLimit, CompleteResult completeResult) {
        // Asks the server for the order's number setting; only a code-200 response continues to
        // beginMessageLimit, while a null response, another code or an error just shows a toast
        // and the flow stops.
        JKX_API.getInstance().pls(orderId, new Observer<HttpResult<PlsBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<PlsBean> middleWareBaseHttpResult) {

                if (middleWareBaseHttpResult != null) {

                    if (middleWareBaseHttpResult.getCode() == 200) {
                        String mobiles = mobile;
                        // With privacy on, phoneX replaces the passed mobile and isPrivacy is
                        // latched; the other branch also assigns phoneX, so the passed mobile is
                        // kept only if that assignment throws.
                        if (middleWareBaseHttpResult.getData().isPrivacy == 1) {
                            mobiles = middleWareBaseHttpResult.getData().phoneX;
                            isPrivacy = 1;
                        } else {
                            try {
                                mobiles = middleWareBaseHttpResult.getData().phoneX;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Continues to the SMS-limit check, which in turn opens the action sheet.
                        beginMessageLimit(context, orderId, mobiles, messageLimit, completeResult);
                    } else {
                        // Shows the server's message when it has one, otherwise a generic failure
                        // toast.
                        if (StringUtils.isNotBlank(middleWareBaseHttpResult.getMsg())) {
                            ToastUtil.show(middleWareBaseHttpResult.getMsg());
                        } else {
                            ToastUtil.show("请求失败！");
                        }
                    }

                } else {
                    ToastUtil.show("请求失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("请求失败！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 虚拟号码优先（前一步没有返回真实号码，将号码替换为虚拟号码）
     */
    public void beginProcedureX2(Context context, String orderId, String mobile, int messageLimit, int type, CompleteResult completeResult) {
        // Same flow as beginProcedureX, but the extra type value is sent to the pls request along
        // with the order id.
        JKX_API.getInstance().pls(orderId, type, new Observer<HttpResult<PlsBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<PlsBean> middleWareBaseHttpResult) {

                if (middleWareBaseHttpResult != null) {

                    if (middleWareBaseHttpResult.getCode() == 200) {
                        String mobiles = mobile;
                        if (middleWareBaseHttpResult.getData().isPrivacy == 1) {
                            mobiles = middleWareBaseHttpResult.getData().phoneX;
                            isPrivacy = 1;
                        } else {
                            try {
                                mobiles = middleWareBaseHttpResult.getData().phoneX;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        beginMessageLimit(context, orderId, mobiles, messageLimit, completeResult);
                    } else {
                        if (StringUtils.isNotBlank(middleWareBaseHttpResult.getMsg())) {
                            ToastUtil.show(middleWareBaseHttpResult.getMsg());
                        } else {
                            ToastUtil.show("请求失败！");
                        }
                    }

                } else {
                    ToastUtil.show("请求失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("请求失败！");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 虚拟号码优先（前一步没有返回真实号码，将号码替换为虚拟号码）
     */
    public void beginProcedureY(Context context, String orderId, CompleteResult completeResult) {
        // Variant without SMS: after pls succeeds it opens the single-button sheet of
        // beginProcedure2 with phoneX as the number.
        JKX_API.getInstance().pls(orderId, new Observer<HttpResult<PlsBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<PlsBean> middleWareBaseHttpResult) {

                if (middleWareBaseHttpResult != null) {

                    if (middleWareBaseHttpResult.getCode() == 200) {

                        if (middleWareBaseHttpResult.getData().isPrivacy == 1) {
                            String mobile = middleWareBaseHttpResult.getData().phoneX;
                            isPrivacy = 1;
                            beginProcedure2(context, orderId, mobile, completeResult);
                        } else {
                            // When privacy is off, phoneX is still used; if reading it throws, the
                            // sheet is not opened and a toast is shown instead.
                            try {
                                String mobile = middleWareBaseHttpResult.getData().phoneX;
                                beginProcedure2(context, orderId, mobile, completeResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("暂无虚拟号");
                            }

                        }


                    } else {
                        if (StringUtils.isNotBlank(middleWareBaseHttpResult.getMsg())) {
                            ToastUtil.show(middleWareBaseHttpResult.getMsg());
                        } else {
                            ToastUtil.show("请求失败！");
                        }
                    }

                } else {
                    ToastUtil.show("请求失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("请求失败！");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Shows a sheet with one call button, labelled by isPrivacy, and dials the given number with
     * an empty phone listener, so unlike beginProcedure nothing is logged or uploaded and
     * completeResult is only stored.
     */
    public void beginProcedure2(Context context, String orderId, String mobile, CompleteResult completeResult) {
        this.context = context;
        this.completeResult = completeResult;

        String[] buttonTitles = {"拨打电话(真实号码)"};
        if (isPrivacy == 1) {
            buttonTitles = new String[]{"拨打电话(隐私号码)"};
        }

        // The sheet is attached to the fragment manager of the current top activity, so an
        // activity must be on screen when this runs.
        ActionSheet.createBuilder(this.context, ActivityUtils.getTopActivity().getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(buttonTitles)
                .setCancelableOnTouchOutside(true)
                .setListener(
                        new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet,
                                                           int index) {
                                if (index == 0) {
                                    // Index 0 is the only option; setNeedCallback(true) is set
                                    // although the listener ignores every state.
                                    PhoneManager.getInstance(CallPopUp.this.context).setNeedCallback(true).setPhoneNum(mobile).setPhoneListener((state, number) -> {
                                    }).start();
                                }
                            }
                        }).show();
    }

    /**
     * 每个订单发送短信次数限制检查
     */
    public void beginMessageLimit(Context context, String orderId, String mobile, int messageLimit, CompleteResult completeResult) {
        // Fetches the per-order SMS limit; whatever comes back, including an error, the flow
        // continues to beginProcedure.
        JKX_API.getInstance().checkLimit(orderId, new Observer<HttpResult<Order_model>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Order_model> httpResult) {

                // Defaults to 1, which shows the SMS option, whenever the response is null, is not
                // code 200 or has no data; otherwise the server's messageLimit decides.
                int messageLimit = 1;
                if (httpResult != null && httpResult.getCode() == 200 && httpResult.getData() != null) {
                    messageLimit = httpResult.getData().messageLimit;
                }
                beginProcedure(context, orderId, mobile, messageLimit, completeResult);
            }

            @Override
            public void onError(Throwable e) {
                // A failed limit request still opens the sheet with the SMS option enabled.
                beginProcedure(context, orderId, mobile, 1, completeResult);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @param messageLimit 1：显示发送短信选项
     */
    public void beginProcedure(Context context, String orderId, String mobile, int messageLimit, CompleteResult completeResult) {
        // Overwrites the shared context and completeResult, so callbacks still pending from an
        // earlier sheet on this instance will use these new values.
        this.context = context;
        this.completeResult = completeResult;
        String[] buttonTitles = null;
        // Landline numbers never get an SMS button, whatever messageLimit is. For other numbers
        // the button appears only when messageLimit is exactly 1, so 0, 2 or any other value hides
        // it. The call button's label follows isPrivacy.
        if (isLandline(mobile)) {
            buttonTitles = new String[]{"拨打电话(真实号码)"};
            if (isPrivacy == 1) {
                buttonTitles = new String[]{"拨打电话(隐私号码)"};
            }
        } else {
            if (messageLimit == 1) {
                if (isPrivacy == 1) {
                    buttonTitles = new String[]{"拨打电话(隐私号码)", "发送短信"};
                } else {
                    buttonTitles = new String[]{"拨打电话(真实号码)", "发送短信"};
                }
            } else {
                if (isPrivacy == 1) {
                    buttonTitles = new String[]{"拨打电话(隐私号码)"};
                } else {
                    buttonTitles = new String[]{"拨打电话(真实号码)"};
                }
            }
        }
        // One map per sheet, shared by the state-1 callback, the state-2 callback and the delayed
        // task, which add to it in that order before upload.
        final HashMap<String, Object> params = new HashMap<>();
        ActionSheet.createBuilder(this.context, ActivityUtils.getTopActivity().getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(buttonTitles)
                .setCancelableOnTouchOutside(true)
                .setListener(
                        new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                if (index == 0) {
                                    // The listener reacts only to states 1 and 2; any other state
                                    // falls through the switch with no effect.
                                    PhoneManager.getInstance(CallPopUp.this.context).setNeedCallback(true).setPhoneNum(mobile).setPhoneListener((state, number) -> {
                                        switch (state) {
                                            case 1:
                                                // 通话进行中
                                                CallLogEntity callLogEntity = new CallLogEntity();
                                                // A CallLogEntity keyed by order id is stored as
                                                // soon as the call is live and deleted again when
                                                // state 2 is handled.
                                                callLogEntity.setOrderId(orderId);
                                                callLogEntity.setDate(System.currentTimeMillis());
                                                callLogEntity.number = (mobile);
                                                GreenDaoUtils.getInstance().insertCall(callLogEntity);
                                                // Timestamps use the device clock plus the offset
                                                // read from SpUtils, then are formatted in the
                                                // default time zone at second precision.
                                                long time = System.currentTimeMillis() + SpUtils.getDifferenceTimeTime(CallPopUp.this.context);
                                                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                beforeDate = sdfStart.format(time);
                                                // Dial time also serves as the provisional start
                                                // time; the delayed task may replace callStartTime
                                                // with one derived from the call duration.
                                                params.put("callStartTime", beforeDate);
                                                params.put("callDialTime", beforeDate);
                                                params.put("mobile", mobile);
                                                params.put("orderId", orderId);
                                                ALLmobile = mobile;
                                                ALLorderId = orderId;
                                                // Only the first state 1 after a handled hang-up
                                                // arms hasChange; repeated state-1 callbacks still
                                                // refresh the map and insert the entity again.
                                                if (!hasChange) {
                                                    hasChange = true;


                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {


                                                        }
                                                    }, 2000);
                                                }

                                                break;
                                            case 2:
                                                // Handles the hang-up only if state 1 was seen, and
                                                // disarms hasChange at once so a second state 2
                                                // cannot upload twice.
                                                if (hasChange) {
                                                    GreenDaoUtils.getInstance().delCall(orderId);
                                                    hasChange = false;
                                                    long timeEnd = System.currentTimeMillis() + SpUtils.getDifferenceTimeTime(CallPopUp.this.context);
                                                    SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    String endTime = sdfEnd.format(timeEnd);
                                                    params.put("callDialendTime", endTime);
                                                    params.put("mobile", mobile);


                                                    // Reads the call log one second after the hang-up
                                                    // callback, on the looper of the thread that created
                                                    // this Handler.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Looks up the log entry for the number reported by
                                                            // PhoneManager; a null result aborts the upload,
                                                            // after the pending CallLogEntity was already
                                                            // deleted and hasChange cleared.
                                                            HashMap<String, Object>
                                                                    stringObjectHashMap =
                                                                    CallLogUtil.getCallPhoneInfo(
                                                                            CallPopUp.this.context,
                                                                            CallPopUp.this.context.getContentResolver(), number);
                                                            if (stringObjectHashMap == null) {
                                                                return;
                                                            }
                                                            Iterator entries =
                                                                    stringObjectHashMap.entrySet()
                                                                            .iterator();
                                                            while (entries.hasNext()) {
                                                                Map.Entry entry =
                                                                        (Map.Entry) entries.next();

                                                                // PhoneType is copied unchanged into callStatus.
                                                                if (entry.getKey().equals("PhoneType")) {
                                                                    //拨打类型
                                                                    params.put("callStatus", entry.getValue());

                                                                }
                                                                if (entry.getKey().equals("PhoneDuration")) {

                                                                    // PhoneDuration=通话时长，值为秒
                                                                    params.put("callTime", entry.getValue());
                                                                    // The duration must be an Integer here, since the
                                                                    // cast unboxes it; a duration of zero leaves the
                                                                    // dial time as callStartTime.
                                                                    int value = (int) entry.getValue();
                                                                    if (value != 0) {
                                                                        try {

                                                                            //得到结束时间
                                                                            Calendar calendar = Calendar.getInstance();
                                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                            Date date = simpleDateFormat.parse(endTime);
                                                                            calendar.setTime(date);

                                                                            //得到开始时间
                                                                            long beginTime = calendar.getTimeInMillis() - value * 1000;
                                                                            Date d = new Date(beginTime);
                                                                            String beginString = sdfEnd.format(d);
                                                                            params.put("callStartTime", beginString);
                                                                        } catch (ParseException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Location is read at upload time, not when the call
                                                            // began. The type field is always "1" here, and pls
                                                            // is both sent and saved per order through SpUtils.
                                                            double lat = NewLocationService.getCurrentLat();
                                                            double lng = NewLocationService.getCurrentLng();
                                                            params.put("type", "1");
                                                            params.put("orderId", orderId);
                                                            params.put("latitude", lat);
                                                            params.put("longitude", lng);
                                                            params.put("pls", isPrivacy);
                                                            SpUtils.putPls(orderId, isPrivacy);
                                                            submitCallInfo(params);
                                                        }
                                                    }, 1000);

                                                }


                                        }
                                    }).start();
                                }

                                // Index 1 exists only when the SMS button was shown, and it opens
                                // the order's SMS page in JsWebActivity.
                                if (index == 1) {

                                    Intent intent = new Intent(CallPopUp.this.context, JsWebActivity.class);
                                    // NEW_TASK lets startActivity work when the stored context is
                                    // not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("titleStr", "发送短信");
                                    String host = AppManager.getInstance().getHost();
                                    // Every "/si/app/" in the configured host is removed before
                                    // the H5 path and the order id are appended, so a host ending
                                    // in that segment is cut back to what precedes it.
                                    host = host.replace("/si/app/", "");
                                    String url = host + "/h5/order/sms.html?orderId=" + orderId;
                                    intent.putExtra("url", url);
                                    LogUtils.e("-------send_message:" + url);
                                    CallPopUp.this.context.startActivity(intent);
                                }
                            }
                        }).show();
    }

    /**
     * Converts the parameter map to ContactResultParam by a Gson round trip that matches keys to
     * field names, then reports CompleteCallJump with it on the top activity's UI thread.
     */
    private void submitCallInfo2(HashMap<String, Object> params) {
        String json = new Gson().toJson(params);
        Type type = new TypeToken<ContactResultParam>() {
        }.getType();
        ContactResultParam param = new Gson().fromJson(json, type);

        ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                completeResult.onCompletion(CompleteSate.CompleteCallJump, param, null);
            }
        });

    }

    /**
     * First argument passed to CompleteResult.onCompletion; this class emits only
     * CompleteCallStayHere and CompleteCallJump.
     */
    public enum CompleteSate {
        CompleteCallJump,
        CompleteCallStayHere,
        CompleteMessageJump,
        CompleteMessageStayHere,
        CompleteError,
    }

    /**
     * Varargs callback: in this class the first argument is a CompleteSate, the second the call
     * data (a map or a ContactResultParam) or null, and the third always null.
     */
    public interface CompleteResult {
        void onCompletion(Object... objects);
    }


    /**
     * Uploads the call record. Code "0" means success, and any other code shows the server's
     * message.
     */
    private void submitCallInfo(final HashMap<String, Object> params) {
        LogUtils.e(params);
        JKX_API.getInstance().submitCallInfo(params, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                // Because the Observer is raw, the result is cast here; a response of any other
                // type would throw a ClassCastException.
                submitCallInfoModel model = (submitCallInfoModel) o;

                if (model.getCode().equals("0")) {
                    // If the server reports that the order already has contact, the caller is told
                    // to stay; otherwise a local MobleEntity copy is saved and the caller gets
                    // CompleteCallJump with the map plus the server id.
                    if (model.getData().isHasContact()) {
                        if (completeResult != null) {
                            completeResult.onCompletion(CompleteSate.CompleteCallStayHere, null, null);
                        }
                    } else {
                        if (completeResult != null) {
                            // A copy is used so that the returned map carries id without changing
                            // params.
                            HashMap<String, Object> params2 = new HashMap<String, Object>();
                            params2.putAll(params);
                            params2.put("id", model.getData().getId());
                            try {
                                MobleEntity typeEntity = new MobleEntity();  //新建实体类对象
                                if (typeEntity != null) {
                                    // Each toString or parseInt here throws if its key is missing
                                    // or not numeric, for example when the call log gave no
                                    // PhoneType and so no callStatus; the outer catch then skips
                                    // the database insert, but completion still fires.
                                    typeEntity.setOrderId(params2.get("orderId").toString());
                                    typeEntity.setTime(System.currentTimeMillis());
                                    typeEntity.setCallDialendTime(params2.get("callDialendTime")
                                            .toString());
                                    typeEntity.setCallStatus(Integer.parseInt(params2.get("callStatus")
                                            .toString()));
                                    typeEntity.setCallStartTime(params2
                                            .get("callStartTime")
                                            .toString());
                                    typeEntity.setMobile(params2.get("mobile").toString());
                                    typeEntity.setId(Integer.parseInt(params2
                                            .get("id")
                                            .toString()));
                                    typeEntity.setCallTime(Integer.parseInt(params2.get("callTime")
                                            .toString()));
                                    typeEntity.setCallDialTime(params2
                                            .get("callDialTime")
                                            .toString());
                                    try {
                                        // Coordinates that fail to parse fall back to 0 and 0
                                        // rather than dropping the record.
                                        typeEntity.setLatitude(Double.parseDouble(params2
                                                .get("latitude")
                                                .toString()));
                                        typeEntity.setLongitude(Double.parseDouble(params2
                                                .get("longitude")
                                                .toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        typeEntity.setLatitude(0);
                                        typeEntity.setLongitude(0);
                                    }
                                    typeEntity.setUpload(false);
                                    GreenDaoUtils.getInstance().insertContact(typeEntity);//插入联系记录到数据库
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            completeResult.onCompletion(CompleteSate.CompleteCallJump, params2, null);
                        }
                    }
                    // Subscribers to this EventBus string are told to reload orders after any
                    // code-0 response, whichever branch ran.
                    EventBus.getDefault()
                            .post("reload_Order_data");
                } else {
                    ToastUtil.showShort(model.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the map is kept for a later retry. While the network is connected it
                // goes to the job manager as a MyBackgroundJob. Otherwise MapUtils flattens it
                // with "=" and "&" as separators, and it is cached as a Callntity.
                ToastUtil.showShort("网络请求失败");
                LogUtils.e("网络请求失败");
                if (NetworkUtils.isConnected()) {
                    APP.getInstance().getJobManager().addJobInBackground(
                            new MyBackgroundJob(params));
                } else {
                    try {
                        String json = MapUtils.stringByKeyObj(params, "=", "&");
                        GreenDaoUtils.getInstance().insertCaches(
                                new Callntity(json));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 验证固定电话号码格式
     */
    private static boolean isLandline(String mobile) {
        // Accepts a 0 with a two-digit area code and eight digits (11 characters, for example
        // 01012345678), or a 0 with a three-digit code and seven or eight digits (11 or 12
        // characters, for example 07551234567); 13800138000 fails because it does not start with
        // 0.
        String landlinePattern =
                "^(0[0-9]{2})\\d{8}$" + "|^(0[0-9]{3}(\\d{7,8}))$"; // 区号开头的固定电话号码
        Pattern pattern = Pattern.compile(landlinePattern);
        Matcher matcher = pattern.matcher(mobile);
        // Both alternatives are anchored at start and end, so find acts as a full match; mobile
        // must not be null.
        return matcher.find();
    }
}
