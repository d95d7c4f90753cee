/*
 * Drives a home-screen widget that shows order counts by status, a grab-order counter and a
 * freshness dot. Broadcasts reach onReceive, which records widget ids in the static idsSet and
 * redraws every id through updateAllAppWidgets; that method reads counts and a grab number from an
 * optional bundle. Each broadcast also turns the dot green and restarts a 120000 ms Rx interval
 * whose tick turns it red through showStaleStatus. The flags, the id set and the one stored
 * Disposable are static, so they are shared across broadcasts even though the receiver object
 * itself does not persist between them.
 */
package com.belviza.jikexiu.jkx2018.tools.sercices;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderNumBean;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeOrderResultEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.rx.RxTimerUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class JkxMmWidgetProvider extends AppWidgetProvider {

    /**
     * True after any broadcast with an action and after a loaded order result. It picks the green
     * dot in updateAllAppWidgets, and the interval tick sets it false.
     */
    private static boolean isUpdateTime;
    /**
     * Set together with grabbingNum when a bundle brings a non-blank grab number. Building the
     * click intents clears it, so the number is drawn on one redraw only and later redraws show
     * the plain label.
     */
    private static boolean isGrbbing;
    private static String grabbingNum = "";

    /**
     * Only the latest interval's Disposable is kept, so a new interval must be preceded by cancel
     * or the earlier one keeps running with no handle.
     */
    private static Disposable mDisposable;
    /**
     * Widget ids are added in onUpdate and, from the host's list, on each refresh broadcast, and
     * removed in onDeleted.
     */
    private static Set idsSet = new HashSet();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions to onUpdate, onDeleted and
        // onDisabled, so ids are already recorded or removed before the code below runs.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Bundle bundle = intent.getBundleExtra("jkx_bundle_data");
        LogUtils.e("JkxMmWidgetProvider", "数据更新--------------");
        if (action != null) {
            // Set for every action, including the system's own widget actions, though only the two
            // branches below redraw.
            isUpdateTime = true;
            if (CommonData.JKX_MINI_WIDGET.equals(action)) {
                // Adds every id the host reports, so the redraw covers widgets even if onUpdate
                // never ran in this process. The bundle may be absent, which leaves the counts
                // unset.
                for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(
                        new ComponentName(context, JkxMmWidgetProvider.class))) {
                    idsSet.add(id);
                }
                updateAllAppWidgets(context, AppWidgetManager.getInstance(context),
                        idsSet, bundle);
            } else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
                updateAllAppWidgets(context, AppWidgetManager.getInstance(context),
                        idsSet, null);
            }

        }
        // Disposes the previous countdown so at most one interval runs; without this every
        // broadcast would add another ticker.
        cancel();
        // 2 * 60 * 1000 = 120000 ms. The interval keeps firing every 120000 ms, but only resets
        // the same flag and redraws the status dot.
        if (!AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            // The lambda outlives this call, so it captures the application context rather than
            // the receiver's.
            Context appContext = context.getApplicationContext();
            interval(2 * 60 * 1000, (value) -> {
                isUpdateTime = false;
                showStaleStatus(appContext);
            });
        }
    }

    /**
     * Uses a partial update so only the dot image changes and the counts and texts already shown
     * stay in place. It does nothing while idsSet is empty.
     */
    private static void showStaleStatus(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.jkx_mini_widget);
        views.setImageViewResource(R.id.mJkxUpdateStatu, R.drawable.red_point);
        for (Object id : idsSet) {
            manager.partiallyUpdateAppWidget((int) id, views);
        }
    }

    /**
     * Builds one complete RemoteViews per id in set and pushes it with updateAppWidget. With a
     * bundle, jkx_order_data is a JSON list of title and count pairs and jkx_grbbing_data is a
     * grab number; a null bundle or blank strings leave data null and the grab state as it was.
     * Callers pass an empty grabbing string when only counts change and an empty order string when
     * only the grab number changes.
     */
    private void updateAllAppWidgets(Context context, AppWidgetManager appWidgetManager, Set set, Bundle bundle) {
        Iterator it = set.iterator();
        LogUtils.e("JkxMimi", "updateAllAppWidgets");
        String order_data = "";
        String grabbing = "";
        List<HomeOrderResultEntity.DataBean.DataNumBean> data = null;
        if (bundle != null) {
            order_data = bundle.getString("jkx_order_data");
            grabbing = bundle.getString("jkx_grbbing_data");
            if (StringUtils.isNotBlank(order_data)) {
                // The TypeToken keeps the element type so Gson builds DataNumBean objects rather
                // than maps.
                data = new Gson().fromJson(order_data, new TypeToken<List<HomeOrderResultEntity.DataBean.DataNumBean>>() {
                }.getType());
            }
            // A blank grab number leaves isGrbbing and grabbingNum untouched, so it never turns
            // the grab display off.
            if (StringUtils.isNotBlank(grabbing)) {
                isGrbbing = true;
                grabbingNum = grabbing;
            }
            LogUtils.e("JkxMimi", order_data);
        }
        boolean showGrabbing = isGrbbing;
        while (it.hasNext()) {
            int appWidgetId = (int) it.next();    // appWidgetId对应于每一个Widget窗体
            // A fresh RemoteViews per id, since updateAppWidget replaces the widget's views with
            // this one, so everything this method manages is set again on every pass.
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.jkx_mini_widget);
            views.setTextViewText(R.id.mJkxUpdateTime, "更新于 " + StringUtils.getNowTime());
            if (data != null && data.size() > 0) {
                for (HomeOrderResultEntity.DataBean.DataNumBean dataNumBean : data) {
                    String title = dataNumBean.title;
                    int num = dataNumBean.num;
                    if (StringUtils.isNotBlank(title)) {
                        // Each known title fills and shows its own view; for a title of 待回寄 with
                        // num 3, the mJkxDoHj text becomes "3\n待回寄". Unknown titles are skipped,
                        // and a title missing from the list leaves its view unset in this pass.
                        switch (title) {
                            case "待联系":
                                views.setViewVisibility(R.id.mJkxDoContact, View.VISIBLE);
                                views.setTextViewText(R.id.mJkxDoContact, num + "\n" + "待联系");
                                break;
                            case "待回寄":
                                views.setViewVisibility(R.id.mJkxDoHj, View.VISIBLE);
                                views.setTextViewText(R.id.mJkxDoHj, num + "\n" + "待回寄");
                                break;
                            case "待收款":
                                views.setViewVisibility(R.id.mJkxDoPay, View.VISIBLE);
                                views.setTextViewText(R.id.mJkxDoPay, num + "\n" + "待收款");
                                break;
                            case "未完成":
                                views.setViewVisibility(R.id.mJkxDoFinish, View.VISIBLE);
                                views.setTextViewText(R.id.mJkxDoFinish, num + "\n" + "未完成");
                                break;
                            case "待维修":
                                views.setViewVisibility(R.id.mJkxDoWx, View.VISIBLE);
                                views.setTextViewText(R.id.mJkxDoWx, num + "\n" + "待维修");
                                break;
                            case "维修中":
                                views.setViewVisibility(R.id.mJkxDoWxz, View.VISIBLE);
                                views.setTextViewText(R.id.mJkxDoWxz, num + "\n" + "维修中");
                                break;
                        }
                    }
                }
            }
            // The grab row's visibility follows the stored SpUtils setting, not the bundle.
            boolean grbbingXT = SpUtils.getGrabbingXT(context);
            if (grbbingXT) {
                views.setViewVisibility(R.id.mJkxGrabbingLl, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.mJkxGrabbingLl, View.GONE);
            }

            // Red is set first and replaced with green only when isUpdateTime is true, so the dot
            // ends in one of the two.
            views.setImageViewResource(R.id.mJkxUpdateStatu, R.drawable.red_point);
            if (isUpdateTime) {
                views.setImageViewResource(R.id.mJkxUpdateStatu, R.drawable.bg_point_green);
            }
            views.setImageViewResource(R.id.mJkxGrabbingImg, R.drawable.red_point);
            views.setViewVisibility(R.id.mJkxProgress, View.GONE);
            views.setTextViewText(R.id.mJkxGrabbing, "抢单");
            // Read once before the loop, since getOpenGrabbingPendingIntent below clears isGrbbing.
            if (showGrabbing) {
                // With grabbingNum "5" the label reads "5\n抢单", the progress view shows and the
                // grab dot turns green.
                views.setTextViewText(R.id.mJkxGrabbing, grabbingNum + "\n" + "抢单");
                views.setViewVisibility(R.id.mJkxProgress, View.VISIBLE);
                views.setImageViewResource(R.id.mJkxGrabbingImg, R.drawable.bg_point_green);
            }
            // Both intent builders clear isGrbbing, so the next redraw without a new grab number
            // shows the plain label again.
            views.setOnClickPendingIntent(R.id.mJkxGrabbing, getOpenGrabbingPendingIntent(context));
            views.setOnClickPendingIntent(R.id.mJkxTopLl, getOpenOrderPendingIntent(context));
            views.setOnClickPendingIntent(R.id.mJkxTopLl2, getOpenOrderPendingIntent(context));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * A broadcast back to this provider tagged CATEGORY_ALTERNATIVE, which onReceive answers with
     * a redraw that has no bundle.
     */
    private PendingIntent getResetPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, JkxMmWidgetProvider.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        return PendingIntent.getBroadcast(context, 0, intent, 0);    //刷新
    }

    /**
     * Opens MainActivity with the GRABBING action and a jkx_widget extra of "grabbing". The order
     * builder differs in action, so the two PendingIntents stay distinct despite sharing request
     * code 0.
     */
    private PendingIntent getOpenGrabbingPendingIntent(Context context) {
        isGrbbing = false;
        Intent intenx = new Intent();
        intenx.setAction("com.jkx.engineer.GRABBING");
        intenx.putExtra("jkx_widget", "grabbing");
        intenx.setClass(context, MainActivity.class);
        return PendingIntent.getActivity(context, 0, intenx, 0);
    }

    private PendingIntent getOpenOrderPendingIntent(Context context) {
        isGrbbing = false;
        Intent intenx = new Intent();
        intenx.setAction("com.jkx.engineer.ORDER");
        intenx.putExtra("jkx_widget", "order");
        intenx.setClass(context, MainActivity.class);
        return PendingIntent.getActivity(context, 0, intenx, 0);
    }

    /**
     * // 当该窗口小部件第一次添加到桌面时调用
     * 一个用户将widget添加至桌面即为一次widget开启
     *
     * @param context
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    // 多次更新窗口小部件时回调
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Only records the ids; nothing is drawn here, so a new widget shows its content on the
        // next JKX_MINI_WIDGET broadcast.
        for (int appWidgetId : appWidgetIds) {
            LogUtils.e("onUpdate", appWidgetId);
            idsSet.add(appWidgetId);
        }
    }

    /**
     * 当用户从 AppWidget 主机中删除 AppWidget 的实例时，会调用此方法。
     *
     * @param context
     * @param appWidgetIds
     */

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // idsSet is a Set, so remove boxes the id and removes that value, not a position.
            idsSet.remove(appWidgetId);// 每删除一个小部件，相当于将该小部件id从set中移除
        }
        super.onDeleted(context, appWidgetIds);
    }

    // 当该窗口小部件最后一个实例从桌面移除时调用
    @Override
    public void onDisabled(Context context) {
        // Stops the staleness ticker once no widget remains; onReceive then skips starting a new
        // one for the DISABLED action.
        cancel();
        super.onDisabled(context);
    }

    /**
     * Fetches order counts with getOrderNum2 and redraws. A result with dataNum is serialized back
     * to JSON in the bundle shape updateAllAppWidgets reads, with an empty grab string so the grab
     * state is kept. A missing result or data, or an error, redraws every id in idsSet with no
     * bundle.
     */
    private void loadOrderNumber(Context context, AppWidgetManager appWidgetManager, Set set) {
        JKX_API.getInstance().getOrderNum2(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                LogUtils.e("loadOrderNumber", o);
                HomeOrderResultEntity result = ((HomeOrderResultEntity) o);
                if (result != null && result.data != null && result.data.dataNum != null) {
                    Bundle extras = new Bundle();
                    extras.putString("jkx_grbbing_data", "");
                    extras.putString("jkx_order_data", new Gson().toJson(result.data.dataNum));
                    // Marks the data fresh so this redraw shows the green dot.
                    isUpdateTime = true;
                    updateAllAppWidgets(context, appWidgetManager, set, extras);
                } else {
                    updateAllAppWidgets(context, AppWidgetManager.getInstance(context), idsSet, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                updateAllAppWidgets(context, AppWidgetManager.getInstance(context), idsSet, null);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    //延期加载
    public static void interval(long milliseconds, RxTimerUtil.IRxNext next) {
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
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
        // With nothing started, or with the interval already disposed, it returns without effect,
        // so onReceive and onDisabled can both call it.
        if (mDisposable == null) {
            return;
        }
        if (mDisposable.isDisposed()) {
            return;
        }
        mDisposable.dispose();
    }

    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * Fetches the grab-order count with getGrabOrderNum. Codes "0", "3" and "200" count as
     * success, and any other code redraws nothing. A null code or a result of another type throws
     * inside the try and falls back to a redraw with no bundle, as do a missing data object and a
     * request error.
     */
    private void loadFloatView(Context context, AppWidgetManager appWidgetManager, Set set) {
        JKX_API.getInstance().getGrabOrderNum(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    GrabOrderNumBean bean = (GrabOrderNumBean) o;
                    if (bean.code.equals("0") || bean.code.equals("3") || bean.code.equals("200")) {
                        if (bean.data != null) {
                            Bundle extras = new Bundle();
                            // A num of 7 becomes the string "7", which sets isGrbbing and
                            // grabbingNum in updateAllAppWidgets; the empty order string leaves
                            // the counts unset in this pass.
                            extras.putString("jkx_grbbing_data", bean.data.num + "");
                            extras.putString("jkx_order_data", "");
                            updateAllAppWidgets(context, appWidgetManager, set, extras);
                        } else {
                            updateAllAppWidgets(context, AppWidgetManager.getInstance(context), idsSet, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    updateAllAppWidgets(context, AppWidgetManager.getInstance(context), idsSet, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                updateAllAppWidgets(context, AppWidgetManager.getInstance(context), idsSet, null);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    private void startJkxService(Context context) {

    }
}
