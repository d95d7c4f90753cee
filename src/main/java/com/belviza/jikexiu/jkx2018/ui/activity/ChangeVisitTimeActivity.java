/*
 * Lets the user change the visit time of one order, whose id comes from the intent extra
 * "orderId". loadCause fetches the change reasons, the number of changes left, and the server's
 * end hour and span. It then calls fillDateSpinner to build three linked lists: days, start hours
 * per day, and end hours per start. openDialogTime2 hands these lists to an options picker.
 * loadData2 separately shows the currently booked time. On submit, the picked text in
 * VisitTime_date2 is split back into a day key, a start and an end. The day key is resolved
 * through calendars, and postChangeVisitTime sends the change and closes the screen on success.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.ReasonEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ListCommonDialog;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约时间修改
 */
public class ChangeVisitTimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView    backBtn;
    private TextView     mTvTitle;
    private TextView     mStatus;
    private Button       submitBtn;
    private LinearLayout mLlVisCause;
    private LinearLayout mLlVisTime;
    private LinearLayout mLlVisTime2;
    private TextView     VisitTime_date;
    private TextView     VisitTime_date2;
    private TextView     mVisCause;
    /**
     * Id of the reason picked in the reason dialog; stays 0 until one is picked and is sent
     * together with the reason text.
     */
    private int mChageReasonId;
    private String mOrderId;
    /**
     * Reason choices, refilled on each successful loadCause; the reason dialog only opens while
     * this is non-empty.
     */
    private List<ListCommonEntity> listCommonEntities;
    private TextView mTvSurplusNum;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * Maps each day label shown in the picker ("MM-dd" plus a day word) to its Calendar, so submit
     * can recover the full year-month-day from the label. fillDateSpinner overwrites entries on
     * each run but never clears the map.
     */
    private final HashMap<String, Calendar> calendars = new HashMap<>();

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = this.findViewById(R.id.VisitTime_back_toolBar);
        mTvTitle = this.findViewById(R.id.title_view);
        mStatus = this.findViewById(R.id.tvStatusBar);
        // Only on API 23 and up is the status-bar spacer view shown and sized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

        submitBtn = this.findViewById(R.id.VisitTime_submit2);
        mLlVisCause = this.findViewById(R.id.visition_cause_ll);
        mLlVisTime = this.findViewById(R.id.VisitTime_date_ll);
        mLlVisTime2 = this.findViewById(R.id.VisitTime_date_ll2);
        VisitTime_date = this.findViewById(R.id.VisitTime_date);
        VisitTime_date2 = this.findViewById(R.id.VisitTime_date2);
        mVisCause = this.findViewById(R.id.visition_cause);
        mTvSurplusNum = this.findViewById(R.id.surplus_num);
        mSmartRefresh = this.findViewById(R.id.smartRefresh);
    }

    @Override
    public void initData() {
        // Uses mSmartRefresh, so initView must have run before this method.
        super.initData();
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        listCommonEntities = new ArrayList<>();
        // The reason request and the order request are both started here without waiting on each
        // other, so either may answer first.
        loadCause();
        loadData2();

        mSmartRefresh.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(
                ResUtils.getColor(R.color.main_orange_color), ResUtils.getColor(com.luck.picture.lib.R.color.black)));
        // Pull-to-refresh starts disabled; loadCause turns it on only when loading fails, giving
        // the user a way to retry.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(this);
        mLlVisCause.setOnClickListener(this);
        mLlVisTime.setOnClickListener(this);
        mLlVisTime2.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // A refresh reloads only the reasons and time lists, not the booked visit time shown by
        // loadData2.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCause();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.VisitTime_back_toolBar:
                finish();
                break;
            case R.id.visition_cause_ll:
                // The dialog needs at least one reason; with none, the tap only writes a log line.
                if (listCommonEntities != null && listCommonEntities.size() > 0) {
                    ListCommonDialog dialog = new ListCommonDialog(mContext, listCommonEntities);
                    dialog.setDialogListener(new ListCommonDialog.DialogOnListener() {
                        @Override
                        public void onListener(ListCommonEntity entity) {
                            // The picked id and name are kept separately: the name fills the cause
                            // field that submit checks, and the id goes to the request.
                            mChageReasonId = entity.id;
                            mVisCause.setText(entity.name);
                        }
                    });
                    dialog.show();
                } else {
                    LogUtils.e("原因获取失败，请下拉刷新");
                }
                break;
            case R.id.VisitTime_date_ll2:
                openDialogTime2();
                break;
            case R.id.VisitTime_submit2:
                // surplusNum is 0 both when the server reports no changes left and before
                // loadCause has set it; this dialog's button does nothing, so the user stays on
                // the screen.
                if (surplusNum == 0) {
                    new IosPopupDialog(this).setTitle("提示").setDialogCancelable(false)
                            .setMessage("预约时间可修改次数为0，请按时上门服务！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                } else {
                    // Picked text has the form "<MM-dd> <label> <HH:mm> ~ <kk:mm>", so split gives
                    // [day, label, start, "~", end]. Text with fewer than two tokens is treated as
                    // no time picked.
                    String onsiteDate = (String) VisitTime_date2.getText();
                    String[] split = onsiteDate.split(" ");
                    if (split.length < 2) {
                        ToastUtil.showShort("请选择时间!");
                        return;
                    }

                    // The first two tokens rebuild the exact key that fillDateSpinner put into
                    // calendars.
                    Calendar calendar = calendars.get(split[0] + " " + split[1]);

                    // Example: for "<MM-dd> <label> 20:00 ~ 21:00" the request gets "yyyy-MM-dd
                    // 20:00" and "yyyy-MM-dd 21:00", with the year taken from the stored Calendar.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = sdf.format(calendar.getTime());

                    //上门时间
                    String startTime = dateStr + " " + split[2];
                    String endTime = dateStr + " " + split[4];

                    //修改原因
                    String cause = mVisCause.getText().toString();
                    // An empty cause field blocks submit; otherwise the reason text and its id are
                    // sent together.
                    if (StringUtils.isNotBlank(cause)) {
                        postChangeVisitTime(startTime, endTime, cause, mChageReasonId);
                    } else {
                        ToastUtil.showShort("请选择修改原因!");
                    }
                }
                break;
        }
    }

    /**
     * Builds a picker over the same three linked lists as openDialogTime2, but writes the choice
     * to VisitTime_date and also sets that text to a dark grey color.
     */
    private void openDialogTime() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        try {

                            if (dates != null && dates.size() > 0) {
                                // Same index chain as in openDialogTime2: day, then start within
                                // that day, then end within that start.
                                String str = dates.get(options1) + " " + starttemp.get(options1).get(option2) + " ~ " + endtemp.get(options1).get(option2).get(options3);
                                VisitTime_date.setText(str);
                                VisitTime_date.setTextColor(Color.parseColor("#333333"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setSubmitText("完成").setCancelText("选择时间").isRestoreItem(true)
                .setLineSpacingMultiplier(1.5F)
                .setTextColorCenter(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(mContext.getResources().getColor(R.color.grey_102))
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))//必须是一个根布局 contentview...
                .setContentTextSize(20).build();
        pvOptions.setPicker(dates, starttemp, endtemp);
        pvOptions.show();

    }

    /**
     * options1 picks the day in dates, option2 the start hour in starttemp.get(options1), and
     * options3 the end hour in endtemp.get(options1).get(option2). If today's start list is empty,
     * the get call throws and is caught, leaving the text unchanged.
     */
    private void openDialogTime2() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        try {

                            if (dates != null && dates.size() > 0) {
                                String str = dates.get(options1) + " " + starttemp.get(options1).get(option2) + " ~ " + endtemp.get(options1).get(option2).get(options3);
                                VisitTime_date2.setText(str);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setSubmitText("完成").setCancelText("选择时间").isRestoreItem(true)
                .setLineSpacingMultiplier(1.5F)
                .setTextColorCenter(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(mContext.getResources().getColor(R.color.grey_102))
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))//必须是一个根布局 contentview...
                .setContentTextSize(20).build();
        // The lists come from fillDateSpinner, which runs only after loadCause gets a response
        // with data.
        pvOptions.setPicker(dates, starttemp, endtemp);
        pvOptions.show();

    }


    /**
     * First picker level: 15 day labels, which are also the keys of calendars.
     */
    private List<String> dates = new ArrayList<String>();
    /**
     * Second picker level: start-hour labels per day, index-aligned with dates.
     */
    private List<List<String>> starttemp;
    /**
     * Third picker level: for each day and start-hour index, the allowed end-hour labels.
     */
    private List<List<List<String>>> endtemp;

    /**
     * Changes left, taken from the server's leftTime; 0 until loaded.
     */
    private int surplusNum = 0;

    /**
     * span and endTime hold the server values; 0 means none was received, and fillDateSpinner then
     * falls back to span 22 and end hour 23.
     */
    private int span = 0;
    private int endTime = 0;

    private void fillDateSpinner() {
        List<String> starthours = new ArrayList<>();
        List<String> endhours = new ArrayList<>();
        starthours.clear();//一天时间做一个小时间戳缓存
        dates.clear();

        //开始时间
        for (int i = 0; i <= 22; i++) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, i);
            starthours.add(TimeUtil.getTimeInString(calendar, "HH:mm"));
        }

        //结束时间
        for (int i = 0; i <= 23; i++) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, i + 1);
            endhours.add(TimeUtil.getTimeInString(calendar, "kk:mm"));
        }

        //获取当前时间
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
        // From 22:00 on, every day is shifted by one, so the first entry is tomorrow instead of
        // today.
        int bounds = hourOfDay - 22 >= 0 ? 1 : 0;  //是否是今天 0 是   1 不是

        for (int i = 0; i < 15; i++) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            calendar.add(Calendar.DAY_OF_YEAR, i + bounds);

            int day = calendar.get(Calendar.DAY_OF_WEEK);
            String timeInString = TimeUtil.getTimeInString(calendar, "MM-dd");
            String dayOfWeek = TimeUtil.getDayOfWeek(day);
            String when = TimeUtil.getWhen(calendar);
            String date = null;

            // A non-empty getWhen result replaces the weekday in the label.
            if (!TextUtils.isEmpty(when)) {
                date = timeInString + " " + when;
            } else {
                date = timeInString + " " + dayOfWeek;
            }

            calendars.put(date, calendar);

            dates.add(date);
        }

        int startTime = 22;
        int endTime = 23;
        // A server end hour E makes the last start hour E - 1; for example, E = 20 allows starts
        // up to 19:00 and ends up to 20:00.
        if (this.endTime != 0) {
            endTime = this.endTime;
            startTime = endTime - 1;
        }

        int span = 22;
        if (this.span != 0) {
            span = this.span;
        }

        //开始时间
        starttemp = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        for (int j = 0; j < dates.size(); j++) {
            // Today's starts run from the next full hour up to startTime, skipping hours up to 7.
            // At 15:xx with endTime 23, i = 7 gives hours 16 to 22 (16:00 to 22:00). At 3:xx, i =
            // 19 gives hours 4 to 22, of which 08:00 to 22:00 are kept. Once the hour reaches
            // startTime, today gets an empty list.
            if (j == 0 && bounds == 0) {
                int i = startTime - calendar.get(Calendar.HOUR_OF_DAY);
                if (i > 0) {
                    List<String> list = new ArrayList<>();
                    while (i > 0) {
                        int hour = endTime - i;
                        if (hour > 7) {
                            list.add(starthours.get(hour));
                        }
                        i--;
                    }
                    starttemp.add(list);
                } else {
                    starttemp.add(new ArrayList<String>());
                }
            } else {
                // Every other day offers hours 8 to endTime - 1; with endTime 23 that is 15
                // entries, 08:00 to 22:00.
                List<String> list = new ArrayList<>();
                int i = endTime;
                while (i > 0) {
                    int hour = endTime - i;
                    if (hour > 7) {
                        list.add(starthours.get(hour));
                    }
                    i--;
                }
                starttemp.add(list);
            }
        }

        //获得后面可以选择的数据
        List<List<String>> endHoursByStart = new ArrayList<>();
        // endHoursByStart.get(h) lists the end hours for a start at hour h: h + 1 up to endTime, at
        // most span of them. E.g. h = 20, endTime 23 gives 21:00, 22:00, 23:00; with span 2 only
        // 21:00 and 22:00.
        for (int i = 0; i < endTime; i++) {
            List<String> list = new ArrayList<>();
            int currIndex = 0;
            int index = endTime - i;
            while (index > 0) {
                currIndex++;
                // currIndex counts entries from the earliest end hour, so span caps how many hours
                // past the start an end may lie.
                if (currIndex <= span) {
                    list.add(endhours.get(endTime - index));
                }
                index--;
            }

            endHoursByStart.add(list);
        }

        endtemp = new ArrayList<>();

        //通过开始时间的1 维数组 判断 结束时间的2 维数组的取值范围
        for (int j = 0; j < endTime; j++) {
            // Only the size of today's start list is used. The hours dropped by the "> 7" filter
            // are always the earliest ones, so endTime - size up to endTime - 1 gives back exactly
            // those start hours. For example, 7 starts (16:00 to 22:00) with endTime 23 map to
            // hours 16 to 22.
            if (j == 0) {
                int size = starttemp.get(0).size();
                List<List<String>> list = new ArrayList<>();
                while (size > 0) {
                    int hour = endTime - size;
                    if (hour > 7) {
                        list.add(endHoursByStart.get(hour));
                    }
                    size--;
                }
                endtemp.add(list);
            } else {
                // Other days pair start hours 8 to endTime - 1 with their end-hour lists, matching
                // the second-level lists built above.
                List<List<String>> list = new ArrayList<>();
                int i = endTime;
                while (i > 0) {
                    int hour = endTime - i;
                    if (hour > 7) {
                        list.add(endHoursByStart.get(hour));
                    }
                    i--;
                }
                endtemp.add(list);
            }

        }
    }

    /**
     * 原因
     */
    private void loadCause() {
        // hud is shown only when it has been set.
        if (hud != null) {
            hud.show();
        }

        JKX_API.getInstance().selectReason2(mOrderId, new Observer<ReasonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ReasonEntity reasonEntity) {
                try {
                    // Cleared first so that a refresh replaces the reasons instead of appending to
                    // them.
                    listCommonEntities.clear();

                    if (reasonEntity != null && reasonEntity.data != null) {
                        if (reasonEntity.data.reasonList != null && reasonEntity.data.reasonList.size() > 0) {
                            for (int i = 0; i < reasonEntity.data.reasonList.size(); i++) {
                                ReasonEntity.DataBean.ReasonListBean reasonListBean = reasonEntity.data.reasonList.get(i);
                                ListCommonEntity commonEntity = new ListCommonEntity();
                                commonEntity.id = reasonListBean.id;
                                commonEntity.name = reasonListBean.name;
                                listCommonEntities.add(commonEntity);
                            }
                        }

                        // A missing leftTime keeps the previous surplusNum.
                        if (reasonEntity.data.leftTime != null) {
                            surplusNum = reasonEntity.data.leftTime;
                            //剩余次数
                            mTvSurplusNum.setText(String.valueOf(surplusNum));
                        }

                        // A value that fails to parse leaves the earlier endTime or span, which
                        // fillDateSpinner then uses.
                        try {
                            String tempEndTime = reasonEntity.data.endTime;
                            String tempSpan = reasonEntity.data.span;
                            if (StringUtils.isNotBlank(tempEndTime)) {
                                endTime = Integer.parseInt(tempEndTime);
                            }

                            if (StringUtils.isNotBlank(tempSpan)) {
                                span = Integer.parseInt(tempSpan);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Rebuilt on every response that has data, so the picker follows the
                        // latest endTime and span.
                        fillDateSpinner();

                    } else {
                        LogUtils.e("原因获取失败，请下拉刷新");
                        // Without data, pull-to-refresh is enabled so the user can pull to retry.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.setEnableRefresh(true);
                        }
                    }


                    if (mSmartRefresh != null) {
                        mSmartRefresh.finishRefresh();
                    }

                    if (hud != null) {
                        hud.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block even if that block threw; with no changes left, the
                // dialog's only button closes the screen.
                if (surplusNum == 0) {
                    new IosPopupDialog(mContext).setTitle("提示").setDialogCancelable(false)
                            .setMessage("预约时间可修改次数为0，请按时上门服务！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    if (hud != null) {
                        hud.dismiss();
                    }
                    if (mSmartRefresh != null) {
                        mSmartRefresh.setEnableRefresh(true);
                    }

                    if (mSmartRefresh != null) {
                        mSmartRefresh.finishRefresh();
                    }

                    LogUtils.e("原因获取失败，请下拉刷新");

                    // surplusNum is still 0 if no earlier load succeeded, so a failed first load
                    // also ends in this closing dialog.
                    if (surplusNum == 0) {
                        new IosPopupDialog(mContext).setTitle("提示").setDialogCancelable(false)
                                .setMessage("预约时间可修改次数为0，请按时上门服务！")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void postChangeVisitTime(String startTime, String endTime, String cause, int changeReasonId) {
        // Stays disabled until the request answers, so repeated taps cannot send duplicate
        // changes; it is re-enabled on every failure path.
        submitBtn.setClickable(false);

        JKX_API.getInstance().getOrderChangeOnsite(mOrderId, startTime, endTime, cause, changeReasonId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                HttpResult result = (HttpResult) o;
                // Code 0 means success. Two string events are posted on the default EventBus so
                // that subscribers can reload order data, and then the screen closes.
                if (result.getCode() == 0) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    finish();

                } else {
                    submitBtn.setClickable(true);
                    // On rejection, the server's own message is shown.
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setClickable(true);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Finds the order by searching the order list with its id as the keyword (page 1, 20 rows),
     * then treats the first row as this order.
     */
    private void loadData2() {

        LoadingDialog.getInstance().show(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(1));
        map.put("pageSize", String.valueOf(20));
        map.put("keyword", mOrderId);

        JKX_API.getInstance().getOrderList(map, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                HttpResult result = (HttpResult) value;
                try {
                    if (result.getCode() == 0) {
                        // The response data is an untyped map whose "rows" entry holds the
                        // matching orders as maps.
                        ArrayList<Map> rows = (ArrayList<Map>) ((Map) result.getData()).get("rows");
                        if (rows != null && rows.size() > 0) {
                            Map map1 = rows.get(0);
                            // Converting the untyped row to JSON and back yields a typed
                            // Order_model.
                            Gson gson = new Gson();
                            String s = gson.toJson(map1);
                            Order_model order_model = gson.fromJson(s, Order_model.class);
                            double repairMethod = (Double) map1.get("repairMethod");
                            // The booked time is shown only when the order has an on-site repair
                            // record with a non-blank date; otherwise VisitTime_date keeps its
                            // current text.
                            if (order_model.getOrderOnsiteRepair() != null && StringUtils.isNotBlank(order_model.getOrderOnsiteRepair().getOnsiteDate()) && order_model.getOrderOnsiteRepair().getOnsiteDate().length() > 0) {
                                String onsiteDate = order_model.getOrderOnsiteRepair().getOnsiteDate();
                                try {
                                    VisitTime_date.setText(onsiteDate.replace("星期", "周"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    VisitTime_date.setText("");
                                }


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed after the try block, so the loading dialog also goes away when parsing
                // threw.
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.changevisittime_fragment_layout;
    }
}
