/*
 * Runs as a job-queue job that submits one call record to the server, persisted across restarts
 * and held until the network is available. onRun sends the map given to the constructor. When the
 * server answers code "0" and reports no contact on its side, the record is copied, with the id
 * the server returned, into a local MobleEntity marked as not uploaded. Errors are rethrown from
 * onRun on a worker thread, so shouldReRunOnThrowable can schedule another try with exponential
 * backoff.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MobleEntity;
import com.belviza.jikexiu.jkx2018.ui.model.submitCallInfoModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class MyBackgroundJob extends Job {

    String TAG = "Myjob";
    public static final int PRIORITY = 1;
    /**
     * onNext reads these keys: orderId, callDialendTime, callStatus, callStartTime, mobile,
     * callTime, callDialTime, latitude and longitude.
     */
    private HashMap mHashMap;

    public MyBackgroundJob(HashMap<String, Object> hashMap) {
        // Priority 1. persist() keeps the job across app restarts, and requireNetwork() holds it
        // until the device is connected.
        super (new Params(PRIORITY).persist().requireNetwork());

        this.mHashMap = hashMap;
        LogUtils.e(TAG," goin");

    }

    @Override
    public void onAdded(){
        LogUtils.e(TAG,"  Onadded");
    }

    @Override
    public void onRun() throws Throwable{
        LogUtils.e(TAG,"  onRun");

        // The result arrives in the observer, on the main thread. On the job queue's thread onRun
        // waits for it and rethrows a failure, so the job queue can run the job again; on the main
        // thread it returns at once, as waiting there would hold back the answer.
        final CountDownLatch latch = new CountDownLatch(1);
        final Throwable[] error = new Throwable[1];
        JKX_API.getInstance().submitCallInfo(mHashMap, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {

                LogUtils.e(TAG,"后台电话提交成功");

                // The cast assumes submitCallInfo emits submitCallInfoModel. The code is compared
                // as the string "0", not as a number.
                submitCallInfoModel model = (submitCallInfoModel) value;
                //当服务器未加入通话表
                if (model.getCode().equals("0") && !model.getData().isHasContact()) {

                    // The copy lets "id" be added without changing mHashMap, which a later run
                    // sends again.
                    HashMap map=new HashMap();
                    map.putAll(mHashMap);
                    map.put("id", model.getData().getId());
                    try {
                        MobleEntity callNoSyncRecord = new MobleEntity();
                        if (callNoSyncRecord != null) {

                            // A missing key throws NullPointerException, and non-numeric text in
                            // parseInt throws NumberFormatException. The outer catch only prints
                            // it, so that record is never stored.
                            callNoSyncRecord.setOrderId(map.get("orderId").toString());//工单Id
                            callNoSyncRecord.setTime(System.currentTimeMillis());//保存时间
                            callNoSyncRecord.setCallDialendTime(map.get("callDialendTime").toString());//通话结束的时间
                            callNoSyncRecord.setCallStatus(Integer.parseInt(map.get("callStatus").toString()));//通话状态
                            callNoSyncRecord.setCallStartTime(map.get("callStartTime").toString());//通话开始时间
                            callNoSyncRecord.setMobile(map.get("mobile").toString());//   号码
                            callNoSyncRecord.setId(Integer.parseInt(map.get("id").toString()));//id
                            callNoSyncRecord.setCallTime(Integer.parseInt(map.get("callTime").toString()));//通话时长
                            callNoSyncRecord.setCallDialTime(map.get("callDialTime").toString());//开始拨打时间
                            try {
                                // Missing or non-numeric coordinates fall back to 0 and 0, and the
                                // record is still saved.
                                callNoSyncRecord.setLatitude(Double.parseDouble(map.get("latitude").toString()));
                                callNoSyncRecord.setLongitude(Double.parseDouble(map.get("longitude").toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                callNoSyncRecord.setLatitude(0);
                                callNoSyncRecord.setLongitude(0);
                            }
                            // Stored with upload set to false, as a local copy that has not yet
                            // been sent.
                            callNoSyncRecord.setUpload(false);
                            GreenDaoUtils.getInstance().insertContact(callNoSyncRecord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG,"  onRun||onError");
                error[0] = e;
                latch.countDown();
            }

            @Override
            public void onComplete() {
                // onComplete follows onNext, so the latch opens only after the local insert has
                // run.
                latch.countDown();
            }
        });

        if (Looper.myLooper() != Looper.getMainLooper()) {
            latch.await();
            if (error[0] != null) {
                throw error[0];
            }
        }

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable t) {
        // Cancellation only logs. Nothing stored or sent is rolled back.
        LogUtils.e(TAG,"onCancel");

    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            @NonNull Throwable t, int runCount, int maxRunCount) {
        LogUtils.e(TAG,"  onRun||onError||shouldReRunOnThrowable");
        // The delay starts from a 10 ms base and grows with runCount, so each failed attempt waits
        // longer than the one before.
        return RetryConstraint.createExponentialBackoff(runCount, 10);
    }

}
