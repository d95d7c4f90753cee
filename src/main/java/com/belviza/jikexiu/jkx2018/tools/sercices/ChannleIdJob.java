/*
 * Sends the stored channel id to the server as a persisted job queue job that runs only with
 * network. onRun reads the id, calls JKX_API.setChannelId and, off the main thread, blocks on a
 * latch until the observer ends. onNext and onError record success or failure in SpUtils, and a
 * failure rethrown from onRun leads the queue to shouldReRunOnThrowable for a delayed retry.
 */
package com.belviza.jikexiu.jkx2018.tools.sercices;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

public class ChannleIdJob extends Job {
    /**
     * Static, so each new job overwrites the context held for every instance.
     */
    private static Context mContext;
    public static final int PRIORITY = 1;
    String TAG = "MySystemTimeJob";

    public ChannleIdJob(Context context) {
        super(new Params(PRIORITY).persist().requireNetwork());
        mContext = context;
        Log.i(TAG, " goin");
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "  Onadded");
    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "  onRun");
        String chaneelid = AppManager.getInstance().getChannelId();
        // A blank id ends the run normally, so the queue treats the job as done and nothing is
        // sent.
        if (StringUtils.isBlank(chaneelid)) {
            return;
        }
        // onComplete and onError each count the latch down and onNext does not, so the wait ends
        // only when the stream terminates.
        final CountDownLatch latch = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        JKX_API.getInstance().setChannelId(chaneelid, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    Log.d("", "通知注册成功");
                    SpUtils.putChannleidEnable(APP.getAppContext(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e("onError");
                Log.d("", "通知注册失败");
                SpUtils.putChannleidEnable(APP.getAppContext(), false);
                // The returned RetryConstraint is not used here; the job is rescheduled because
                // onRun rethrows the failure.
                shouldReRunOnThrowable(e, 5, 10);
                failure[0] = e;
                latch.countDown();
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }
        });
        // The answer is delivered on the main thread, so only a run off it can wait for the answer.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // On the main thread onRun returns at once, so a later failure still updates SpUtils
            // but no retry is scheduled from it.
            latch.await();
            if (failure[0] != null) {
                throw failure[0];
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // 按运行次数指数退避重试
        Log.i(TAG, "  onRun||onError||shouldReRunOnThrowable");
        // The backoff base of 10 is in milliseconds and the delay grows with runCount; maxRunCount
        // is not consulted here.
        return RetryConstraint.createExponentialBackoff(runCount, 10);
    }

}
