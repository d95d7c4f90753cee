/*
 * Calls the backend through JKX_API with RxJava Observers and applies the results locally.
 * getTimeStamp stores the offset between the server and device clocks via SpUtils. submitCallInfo
 * uploads one call record. On a response it deletes the pending Callntity, may save a MobleEntity
 * built from the sent params and the returned id, and posts a JobEcent on EventBus. On a network
 * error it hands the params to the app's background job manager instead.
 */
package com.belviza.jikexiu.jkx2018.constant;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.tools.Event.JobEcent;
import com.belviza.jikexiu.jkx2018.tools.Mine.MyBackgroundJob;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.Callntity;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MobleEntity;
import com.belviza.jikexiu.jkx2018.ui.model.TimeStampBean;
import com.belviza.jikexiu.jkx2018.ui.model.submitCallInfoModel;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DataService {
    /**
     * May be null; getTimeStamp, the only reader, checks it before saving.
     */
    private Context mContext;

    public DataService(Context context) {
        mContext = context;
    }

    /**
     * Failures, a null model and a zero timestamp all leave the stored offset unchanged; a
     * response of another type throws ClassCastException, which is caught and printed.
     */
    public void getTimeStamp() {
        JKX_API.getInstance().getTimeStamp(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
                try {
                    // 保存服务器时间戳差值
                    TimeStampBean model = (TimeStampBean) o;
                    if (model != null) {
                        if (model.timeStamp != 0) {
                            Log.d("time", model.timeStamp + "");

                            // 差值
                            long localTime = System.currentTimeMillis();
                            long serviceTime = model.timeStamp;
                            // A positive offset means the server is ahead: a server value of
                            // 1000005000 and a device value of 1000000000 give 5000. The device
                            // value is in milliseconds, so the offset is meaningful only if
                            // timeStamp is too.
                            long differenceValue = serviceTime - localTime;

                            if (mContext != null) {
                                SpUtils.putDifferenceTime(mContext, differenceValue);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * param is read again in both callbacks after the request returns, so any later change the
     * caller makes to the map shows up there.
     */
    public void submitCallInfo(final HashMap<String, Object> param, final Callntity callntity) {
        JKX_API.getInstance().submitCallInfo(param, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    // 已上传,删数据
                    GreenDaoUtils.getInstance().delCall(callntity);

                    submitCallInfoModel model = (submitCallInfoModel) o;
                    if (model.getCode().equals("0")) {
                        // A MobleEntity is saved only when the code is "0" and hasContact is
                        // false; param is copied first so the server id sits beside the sent
                        // fields.
                        if (!model.getData().isHasContact()) {
                            // 用提交的参数和返回的id创建通话记录，再插入到数据库中
                            HashMap<String, Object> newparams = new HashMap<>();
                            newparams.putAll(param);
                            newparams.put("id", model.getData().getId());


                            // 转化参数
                            try {
                                MobleEntity MobleEntity = null;
                                MobleEntity = new MobleEntity();
                                if (MobleEntity != null) {
                                    // Every required key must be present. A missing key throws
                                    // NullPointerException, and a non-numeric callStatus, id or
                                    // callTime throws NumberFormatException. Both are caught
                                    // below, so the entity is not inserted, but the JobEcent is
                                    // still posted.
                                    MobleEntity.setOrderId(newparams.get("orderId").toString());
                                    MobleEntity.setTime(System.currentTimeMillis());
                                    MobleEntity.setCallDialendTime(newparams.get("callDialendTime").toString());
                                    MobleEntity.setCallStatus(Integer.parseInt(newparams.get("callStatus").toString()));
                                    MobleEntity.setCallStartTime(newparams.get("callStartTime").toString());
                                    MobleEntity.setMobile(newparams.get("mobile").toString());
                                    MobleEntity.setId(Integer.parseInt(newparams.get("id").toString()));
                                    MobleEntity.setCallTime(Integer.parseInt(newparams.get("callTime").toString()));
                                    MobleEntity.setCallDialTime(newparams.get("callDialTime").toString());

                                    // Coordinates are optional: if either latitude or longitude is
                                    // missing or unparsable, both are set to 0.0 and the record is
                                    // still saved.
                                    try {
                                        MobleEntity.setLatitude(Double.parseDouble(newparams.get("latitude").toString()));
                                        MobleEntity.setLongitude(Double.parseDouble(newparams.get("longitude").toString()));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MobleEntity.setLatitude(0.0);
                                        MobleEntity.setLongitude(0.0);
                                    }
                                    MobleEntity.setUpload(false);
                                    // 插入已经上传的数据到数据库
                                    GreenDaoUtils.getInstance().insertContact(MobleEntity);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            // Posted after the insert attempt, whether or not the insert
                            // succeeded.
                            EventBus.getDefault().post(new JobEcent());

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // 网络问题,上传失败
                LogUtils.e("网络请求失败");
                // The failed call's params are queued as a MyBackgroundJob through
                // addJobInBackground; the Callntity is not deleted on this path.
                APP.getInstance().getJobManager().addJobInBackground(new MyBackgroundJob(param));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
