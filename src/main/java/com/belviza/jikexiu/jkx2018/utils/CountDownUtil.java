package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.SafeAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Countdown on a "send code" button: while it runs the button is disabled and shows the seconds
 * left; at the end it gets its text back and is enabled again. A new countdown on the same view
 * replaces the running one.
 */
public class CountDownUtil {

    private static final int DEFAULT_SECONDS = 60;
    private static final Map<TextView, Timer> RUNNING = new WeakHashMap<>();

    public static void performCountDown(TextView textView, Activity activity) {
        start(textView, DEFAULT_SECONDS, activity, null);
    }

    /**
     * For a row of the insurance form; when the countdown ends the item's deadline is cleared, so
     * a rebound row does not resume it.
     */
    public static void performCountDown(final SafeEntity item, TextView textView, int seconds,
                                        BaseActivity activity, SafeAdapter adapter) {
        start(textView, seconds, activity, item);
    }

    private static void start(final TextView textView, int seconds, final Activity activity, final SafeEntity item) {
        Timer old = RUNNING.get(textView);
        final CharSequence text;
        if (old != null) {
            old.cancel();
            text = old.text;
        } else {
            text = textView.getText();
        }
        Timer timer = new Timer(seconds * 1000L, text) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (activity != null && activity.isFinishing()) {
                    cancel();
                    RUNNING.remove(textView);
                    return;
                }
                textView.setEnabled(false);
                textView.setText("重新发送(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                RUNNING.remove(textView);
                textView.setEnabled(true);
                textView.setText(this.text);
                if (item != null) {
                    item.times = 0;
                }
            }
        };
        RUNNING.put(textView, timer);
        timer.start();
    }

    private abstract static class Timer extends CountDownTimer {
        final CharSequence text;

        Timer(long millis, CharSequence text) {
            super(millis, 1000);
            this.text = text;
        }
    }
}
