/*
 * Runs a repeating tick on the Android main thread until it is stopped. interval subscribes to an
 * RxJava interval and hands each tick number to the callback, while its observer stores the
 * subscription's Disposable in one static field. cancel disposes through that field, so interval
 * must run before cancel has anything to stop.
 */
package com.belviza.jikexiu.jkx2018.utils.rx;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Static interval timer, the same code as the one inside JkxMmWidgetProvider, which keeps its own
 * timer. Only the latest subscription is kept, so cancel() stops just that one.
 */
public class RxTimerUtil {

    /**
     * Written by onSubscribe and read by cancel; being static, it is shared by every caller.
     */
    private static Disposable mDisposable;

    //延期加载
    public static void interval(long milliseconds, IRxNext next) {
        // The first tick comes after one full period and the numbers count up from 0, e.g. with
        // 1000 ms, 0 arrives at about 1 s and 1 at about 2 s.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        // With a null callback the timer keeps running but does nothing.
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //取消定时任务
    public static void cancel() {
        // The isDisposed check means repeated cancel calls do nothing further.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
