/*
 * Asks the server for its current timestamp and saves the gap between it and the device clock
 * through SpUtils. onRun blocks on a latch until the request completes or fails. A failure is
 * rethrown so the job queue retries with exponential backoff.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.TimeStampBean;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

public class MySystemTimeJob extends Job {

    String TAG = "MySystemTimeJob";
    public static final int PRIORITY = 1;
    /**
     * Static, so every instance shares it and each constructor overwrites it. A job that runs
     * while it is null fetches the time but saves nothing.
     */
    private static Context mContext=null;

    public MySystemTimeJob(Context context) {
        super (new Params(PRIORITY).persist().requireNetwork());
        mContext = context;

        Log.i (TAG," goin");

    }

    @Override
    public void onAdded(){
        Log.i (TAG,"  Onadded");
    }

    @Override
    public void onRun() throws Throwable {
        Log.i (TAG,"  onRun");



        final Throwable[] error = new Throwable[1];
        final CountDownLatch latch = new CountDownLatch(1);
        JKX_API.getInstance().getTimeStamp(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                try {
                    TimeStampBean data = (TimeStampBean) value;

                    //为空直接退出
                    if (data == null || data.timeStamp == 0L) {
                        return;
                    }

                    //获取当前服务器的时间戳
                    Log.d("time", data.timeStamp + "");

                    //计算服务器时间与本地时间的差值
                    long difftime = data.timeStamp - System.currentTimeMillis();

                    //保存差值时间
                    if (mContext != null) {
                        // Positive means the server is ahead. For example, a server stamp of
                        // 1,000,500 against a local 1,000,000 stores 500. Adding the stored value
                        // to the local clock gives the server time.
                        SpUtils.putDifferenceTime(mContext, difftime);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError");
                error[0] = e;
                latch.countDown();
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }
        });
        // Unlike the call job, this waits on any thread, including the main one.
        latch.await();
        if (error[0] != null) {
            throw error[0];
        }

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            @NonNull Throwable t, int runCount, int maxRunCount) {
        Log.i (TAG,"  onRun||onError||shouldReRunOnThrowable");
        // Same backoff as the call job: a 10 ms base that grows with each run.
        return RetryConstraint.createExponentialBackoff(runCount, 10);
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable t) {

    }

}
