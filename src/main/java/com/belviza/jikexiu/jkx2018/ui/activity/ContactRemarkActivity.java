/*
 * Records the outcome of contacting a customer about one order, whose id arrives as the "orderId"
 * intent extra, with an optional remark of up to 200 characters and, for some outcomes, a new
 * visit time. initView binds the views and precomputes the day, start-hour and end-hour lists for
 * the time picker; initData then fetches the selectable contact results and the order's current
 * onsite window. Picking a result whose updateServiceTime is 1 shows the time row and makes submit
 * require a picked time. Submitting saves the log first and sends the time change only when a time
 * is required and the save succeeded; the screen finishes after the last successful request.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.RemarkAddBean;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ListCommonDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ListCommonDialog2;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;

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
 * Opened through ARouter by this path; the caller must pass "orderId", which every request in this
 * class sends.
 */
@Route(path = "/app/remark_new")
public class ContactRemarkActivity extends BaseActivity implements View.OnClickListener {
    private TextView          mTextView;
    private TextView          mStatus;
    private Button            submitBtn;
    private EditText          mEditText;
    private TextView          mTvcData, mTvTime, mTvTime2;
    private ImageView         backBtn;
    /**
     * Reason choices for the visit-time change; the reason dialog opens only when this list is
     * non-empty.
     */
    private List<ListCommonEntity> listCommonEntities;
    private LinearLayout      mLlVisTime, mVstLl, mLlVisTime2;
    private TextView          mVisCause, VisitTime_date, VisitTime_date2;
    private LinearLayout      mLlVisCause, mLLTime2;
    private LinearLayout      mllCData, mLlVNew;
    /**
     * Contact results offered in the result dialog; starts as an empty list in initView and is
     * replaced by the trackCodeList response.
     */
    private List<RemarkAddBean> listData;
    /**
     * Id of the chosen change reason, sent with the time change together with the label shown in
     * mVisCause; stays 0 when nothing is picked.
     */
    private int               mChageReasonId;
    private int    surplusNum   = 0;
    /**
     * When non-zero, caps how many end hours fillDateSpinner offers per start hour; 0 keeps the
     * cap of 22.
     */
    private int    span = 0;
    /**
     * When non-zero, fillDateSpinner uses it as the end-hour bound instead of 23, and one less as
     * the start bound instead of 22.
     */
    private int endTime = 0;
    /**
     * Set from the chosen result's updateServiceTime; decides both whether submit demands a picked
     * time and whether saveOrderLog goes on to postChangeVisitTime.
     */
    private boolean needVisitTime  = false;
    /**
     * Chosen result's name and id, sent by saveOrderLog; while no result is chosen they are null
     * and 0, so the request gets "0" as the id string.
     */
    private String  changeName = null;
    private int     changeId   = 0;

    /**
     * Next-track interval of the chosen result, sent as its decimal string, so 0 goes out as
     * "0.0".
     */
    private double   trackInterval = 0;
    private int      repairMethod  = 0;

    /**
     * Window sent with the time change, as "yyyy-MM-dd HH:mm" once a picker sets it; loadData2
     * first seeds it from the order.
     */
    private String mStartTime = "", mEndTime = "";
    /**
     * The order's existing window from loadData2, kept apart so a picker choice can be compared
     * against it.
     */
    private String mStartTimeOld = "", mEndTimeOld = "";
    private long   mEedTimeLong  = 0;
    /**
     * True once any picker choice has been made; it is never reset, so a later change of result
     * keeps it.
     */
    private boolean isChangeTime = false;

    private String mOrderId;
    private boolean isLoadData = false;


    /**
     * Maps each day label in dates back to its Calendar, so a label parsed out of a picker choice
     * yields the full date including the year.
     */
    private final HashMap<String, Calendar> calendars = new HashMap<>();
    /**
     * Fifteen day labels, index-aligned with starttemp, whose entry for day i holds that day's
     * start hours; endtemp[i][j] lists the end hours for the j-th start of day i.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private List<List<String>> starttemp;
    private List<List<List<String>>> endtemp;

    /**
     * Handles clicks on the reason row, the second time row, the result row and the back button;
     * any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visition_cause_ll:
                if (listCommonEntities != null && listCommonEntities.size() > 0) {
                    ListCommonDialog dialog = new ListCommonDialog(mContext, listCommonEntities);
                    dialog.setDialogListener(new ListCommonDialog.DialogOnListener() {
                        @Override
                        public void onListener(ListCommonEntity bean) {
                            // Id and visible name are kept together; postChangeVisitTime later
                            // sends both.
                            mChageReasonId = bean.id;
                            mVisCause.setText(bean.name);
                        }
                    });
                    dialog.show();
                } else {
                    // With no reasons loaded the click only logs; no dialog or toast appears.
                    LogUtils.e("原因获取失败，请下拉刷新");
                }
                break;
            case R.id.VisitTime_date_ll2:
                openDialogTime2();
                break;
            // The result dialog only opens once loadData has delivered a non-empty list.
            case R.id.VisitTime_lx_ll:
                //联系方式选择
                if (listData != null && listData.size() > 0) {
                    ListCommonDialog2 dialog = new ListCommonDialog2(mContext, listData);
                    dialog.setDialogListener(new ListCommonDialog2.DialogOnListener() {
                        @Override
                        public void onListener(RemarkAddBean bean) {
                            // All three values are overwritten on every pick, so the last pick is
                            // what saveOrderLog sends.
                            changeName = bean.name;
                            changeId = bean.id;
                            trackInterval = bean.next_track_interval;
                            mTvcData.setText(bean.name);
                            // updateServiceTime of 1 means this result needs a new visit time. The
                            // time row is shown, and needVisitTime makes submit refuse until a time is
                            // picked.
                            if (1 == bean.updateServiceTime) {
                                needVisitTime = true;
                                mVstLl.setVisibility(View.VISIBLE);
                            } else {
                                needVisitTime = false;
                                mVstLl.setVisibility(View.GONE);
                            }

                        }
                    });
                    dialog.show();
                } else {
                    // An empty list means trackCodeList failed or returned nothing; the click only
                    // logs.
                    LogUtils.e("结果获取失败，请重新进入");
                }

                break;
            case R.id.camera_back_toolBar:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds views and wires listeners, then builds the picker lists; mOrderId is set here, and the
     * requests started in initData read it.
     */
    @Override
    public void initView() {
        super.initView();

        initStatus();//有关状态栏的初始化
        mOrderId = getIntent().getStringExtra("orderId");
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown and sized only on Android 6.0 and up; below that it keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android6.0以上
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        // Starts empty so the result-row click sees a list, not null, before loadData answers.
        listData = new ArrayList<>();
        submitBtn = findViewById(R.id.contactresult_submit2);
        mEditText = findViewById(R.id.contact_result_ex_text);
        mTextView = findViewById(R.id.contact_result_ex_num);
        mVstLl = findViewById(R.id.vist_time_ll);
        mLlVisCause = findViewById(R.id.visition_cause_ll);
        mLlVisTime = findViewById(R.id.VisitTime_date_ll);
        mLlVNew = findViewById(R.id.c_x_conuse);
        VisitTime_date = findViewById(R.id.VisitTime_date);
        mVisCause = findViewById(R.id.visition_cause);
        mLlVisCause.setOnClickListener(this);
        mLlVisTime.setOnClickListener(this);
        // The row flagging a changed time starts hidden; only a picker choice can show it.
        mLlVNew.setVisibility(View.GONE);
        mllCData = findViewById(R.id.VisitTime_lx_ll);
        mTvcData = findViewById(R.id.Visitlx_date);
        mllCData.setOnClickListener(this);
        // Uses submitBtn, mEditText and mTextView, so it must run after they are found.
        registerForView();
        mLLTime2 = findViewById(R.id.ll_time2);
        mTvTime = findViewById(R.id.tv_time);
        mTvTime2 = findViewById(R.id.tv_time2);
        mLlVisTime2 = findViewById(R.id.VisitTime_date_ll2);
        mLlVisTime2.setOnClickListener(this);
        VisitTime_date2 = findViewById(R.id.VisitTime_date2);

        // Fills dates, starttemp, endtemp and calendars once, from the clock at this moment; every
        // later opening of the picker reuses them.
        fillDateSpinner();
    }


    /**
     * requestWindowFeature has to be called before any content is added to the window, so it comes
     * before super.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        this.requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Starts both requests without waiting; the result list and the order's current window arrive
     * independently and in either order.
     */
    @Override
    public void initData() {
        super.initData();
        listCommonEntities = new ArrayList<>();
        //获取联系方式
        loadData();
        loadData2();
    }

    /**
     * Fetches the selectable contact results for mOrderId into listData.
     */
    private void loadData() {
        JKX_API.getInstance().trackCodeList(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                // Both 200 and 0 count as success here, while the other requests accept only 0.
                if (result.getCode() == 200 || result.getCode() == 0) {
                    try {
                        // Because of type erasure the cast only checks at run time that data is a
                        // List; a non-list is caught and listData keeps its previous value.
                        listData = (List<RemarkAddBean>) result.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // On failure only a log entry is written, so listData stays as it was and the
                // result row stays inert.
                LogUtils.e("====0");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Installs the submit checks and the 200-character limit on the remark.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadData = false;
                // Submission needs a chosen result or a non-blank remark; either one alone is
                // enough.
                if (StringUtils.isBlank(changeName) && StringUtils.isBlank(mEditText.getText().toString())) {
                    ToastUtil.show("请选择联系结果或者填写备注");
                } else if (needVisitTime && !isChangeTime) {
                    submitBtn.setClickable(true);
                    ToastUtil.show("请修改预约时间");
                } else {
                    // The time change, if any, is chained from the success of this save.
                    saveOrderLog();
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            // Text that an over-limit edit would replace, captured before the edit so
            // afterTextChanged can put it back.
            private CharSequence beforeSeq;
            private int          afterStart;
            private int          afterCount;

            /**
             * 限制输入字符为200个
             */
            private int limit = 200;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Projected length is current length plus inserted minus removed; 198 characters
                // with 5 pasted and none removed gives 203, so the removed range, here empty, is
                // saved.
                if ((s.length() + (after - count)) > limit) {
                    beforeSeq = s.subSequence(start, start + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only growing edits are recorded, since a shrinking edit cannot push the text
                // past the limit.
                if (count > before) {
                    if (s.length() > limit) {
                        this.afterStart = start;
                        this.afterCount = count;
                        ToastUtil.showShort("已超过最大字数限制");
                    }
                }
                // Counter shows the current length against the limit, such as "198/200".
                mTextView.setText(String.format(s.length() + ("/" + limit)));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the inserted span back to the saved text. For 198 characters plus a
                // 5-character paste at the end, range 198..203 is replaced with the empty saved
                // text, giving 198 again; that replace re-enters the watcher, but the length is
                // then within the limit, so nothing more happens.
                if (s.length() > limit) {
                    try {
                        // An out-of-range span is swallowed, leaving the text as it is.
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            }
        });
    }

    /**
     * Shows the three-level day/start/end picker and writes the choice to the first time row;
     * unlike openDialogTime2 it shows the changed-time row when the choice differs from the
     * order's old window.
     */
    private void openDialogTime() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                try {
                    if (dates != null && dates.size() > 0) {

                        // Built as "<day label> <start> ~ <end>", so splitting on spaces yields
                        // the two label words, the start, "~" and the end at indexes 0 to 4.
                        String content =
                                dates.get(options1) + " " +
                                        starttemp.get(options1).get(option2) +
                                        " ~ " +
                                        endtemp.get(options1).get(option2).get(options3);
                        VisitTime_date.setText(content);
                        VisitTime_date.setTextColor(Color.parseColor("#333333"));
                        String[] time = content.split(" ");

                        if (time.length < 2) {
                            ToastUtil.showShort("请选择时间!");
                            return;
                        }
                        Calendar cal = calendars.get(time[0] + " " + time[1]);
                        // calendars supplies the year, which the "MM-dd" label lacks.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                        mStartTime = date + " " + time[2];
                        mEndTime = date + " " + time[4];
                        isChangeTime = true;
                        if (StringUtils.isNotBlank(mStartTimeOld) && StringUtils.isNotBlank(mStartTime) &&
                                mStartTime.equals(mStartTimeOld)) {
                            if (mEndTime.equals(mEndTimeOld)) {
                                mLlVNew.setVisibility(View.GONE);
                                return;
                            }
                        }
                        // Reached when no old window is known or either bound differs from it.
                        mLlVNew.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })
                .setSubmitText("完成")
                .setCancelText("选择时间")
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.5f)
                .setTextColorCenter(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(mContext.getResources().getColor(R.color.grey_102))
                .setDecorView((ViewGroup) getWindow().getDecorView()
                        .findViewById(android.R.id.content))
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(dates, starttemp, endtemp);
        pvOptions.show();
    }
    /**
     * Same picker as openDialogTime but bound to the second time row; this is the one the click
     * handler opens.
     */
    private void openDialogTime2() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                try {
                    // dates is filled during initView, so this guard fails only if fillDateSpinner
                    // produced no days.
                    if (dates != null && dates.size() > 0) {

                        // The picker returns one index per level: option2 indexes
                        // starttemp[options1] and options3 indexes the end list of that start, so
                        // the three lists must stay aligned as fillDateSpinner builds them.
                        String content =
                                dates.get(options1) + " " +
                                        starttemp.get(options1).get(option2) +
                                        " ~ " +
                                        endtemp.get(options1).get(option2).get(options3);
                        VisitTime_date2.setText(content);
                        // Expects day labels with exactly one space. With start 11:00 and end
                        // 13:00 the parts are the two label words, "11:00", "~" and "13:00".
                        String[] time = content.split(" ");

                        if (time.length < 2) {
                            ToastUtil.showShort("请选择时间!");
                            return;
                        }
                        // A label missing from calendars gives null; the resulting exception is
                        // caught below, after the row text was already set.
                        Calendar cal = calendars.get(time[0] + " " + time[1]);
                        // The date pattern plus the "HH:mm" start gives values of the form
                        // "yyyy-MM-dd 11:00" for the server.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                        mStartTime = date + " " + time[2];
                        mEndTime = date + " " + time[4];
                        // Marks the time as chosen even when it equals the old window, which is
                        // enough for submit.
                        isChangeTime = true;
                        // Compared with the window loaded from the order; both outcomes here leave
                        // the changed-time row hidden.
                        if (StringUtils.isNotBlank(mStartTimeOld) && StringUtils.isNotBlank(mStartTime) &&
                                mStartTime.equals(mStartTimeOld)) {
                            if (mEndTime.equals(mEndTimeOld)) {
                                mLlVNew.setVisibility(View.GONE);
                                return;
                            }
                        }
                        mLlVNew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })
                .setSubmitText("完成")
                .setCancelText("选择时间")
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.5f)
                .setTextColorCenter(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(mContext.getResources().getColor(R.color.grey_102))
                .setDecorView((ViewGroup) getWindow().getDecorView()
                        .findViewById(android.R.id.content))
                .setContentTextSize(20)
                .build();
        // starttemp and endtemp must be shaped per day as fillDateSpinner builds them, or the
        // picker levels fall out of step.
        pvOptions.setPicker(dates, starttemp, endtemp);
        pvOptions.show();
    }

    /**
     * Builds 15 day labels and, for each day, the start hours and the end hours per start. With
     * default bounds starts run 08:00..22:00 and ends reach 23:00 with at most 22 per start; on
     * the first day only starts after the current hour remain, and from 22:00 on the list begins
     * tomorrow.
     */
    private void fillDateSpinner() {
        int currentHour;
        //在22点以后，日期从第二天开始
        int firstDayStep = 0;


        // startHours holds start labels "00:00".."22:00", 23 entries, so an index equals its hour.
        List<String> startHours = new ArrayList<>();
        // endHours holds "01:00".."24:00", 24 entries, so index k is hour k+1.
        List<String> endHours = new ArrayList<>();


        // end is the last start hour and also the cut-off hour for moving the first day to
        // tomorrow.
        int startTime = 0, end = 22, timeSpan = 22;


        // 开始时间：下标即小时
        for (int s = startTime; s <= end; s++) {
            // A fresh Calendar per hour with only minute and hour set; the label carries only
            // "HH:mm".
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, s);
            startHours.add(TimeUtil.getTimeInString(cal, "HH:mm"));
        }


        // 结束时间：下标对应小时加1
        for (int s = startTime + 1; s <= 24; s++) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, s);
            // Hour 24 rolls a lenient Calendar to midnight of the next day, and "kk" prints that
            // midnight as 24, so the last label is "24:00", not "00:00".
            endHours.add(TimeUtil.getTimeInString(cal, "kk:mm"));
        }

        currentHour = Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
        // At 22:00 or later no start remains today, so day 0 becomes tomorrow; at 22:30, 22 - 22 =
        // 0 sets firstDayStep to 1.
        if (currentHour - end >= 0) {
            firstDayStep = 1;
        }
        // 时间
        for (int i = 0; i < 15; i++) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            // Each day is today plus the step plus i, so the 15 days are consecutive.
            cal.add(Calendar.DAY_OF_YEAR, firstDayStep + i);

            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            String day = TimeUtil.getTimeInString(cal, "MM-dd");
            String dayOfWeekStr = TimeUtil.getDayOfWeek(dayOfWeek);
            String when = TimeUtil.getWhen(cal);
            String value;
            // A non-empty label from getWhen replaces the weekday name.
            if (!TextUtils.isEmpty(when)) {
                value = day + " " + when;
            } else {
                value = day + " " + dayOfWeekStr;
            }

            // Equal labels would overwrite each other in calendars; across 15 consecutive days the
            // "MM-dd" part always differs.
            calendars.put(value, cal);
            dates.add(value);
        }


        // endCount is one past the last start index (23: last start "22:00", last end "23:00");
        // startCount is the last start hour.
        int endCount=23;
        int startCount=22;

        // endTime 0 keeps the defaults; endTime 20 would give endCount 20 and startCount 19.
        if (endTime != 0) {

            endCount = endTime;
            startCount = endTime-1;
        }

        // span limits how many end hours each start gets; the default is 22.
        if (span != 0) {
            timeSpan = span;
        }

        starttemp = new ArrayList<>();
        Calendar cal = Calendar.getInstance(Locale.getDefault());

        for (int i = 0; i < dates.size(); i++) {
            // Day 0, when it is today, depends on the current hour; every other day gets the full
            // list.
            if (i == 0 && firstDayStep == 0) {

                // 第一天只保留当前小时之后的开始时间
                int startHour = startCount - cal.get(Calendar.HOUR_OF_DAY);

                // At 10:xx startHour is 22 - 10 = 12, so startIndex runs 11..22 and the list is
                // "11:00".."22:00". With the defaults startHour is at least 1 here, because from
                // 22:00 this branch is skipped.
                if (startHour > 0) {
                    List<String> temp = new ArrayList<>();
                    while (startHour > 0) {

                        int startIndex = endCount - startHour;

                        // Start indexes 0..7 are dropped, so no start is earlier than 08:00; at
                        // 05:xx indexes 6..22 shrink to "08:00".."22:00".
                        if (startIndex > 7) {
                            temp.add(startHours.get(startIndex));
                        }
                        startHour--;

                    }
                    starttemp.add(temp);
                }
            } else {
                List<String> temp = new ArrayList<>();
                // Full day: indexes 0..22 filtered to 8..22, giving 15 starts "08:00".."22:00".
                int startHour = endCount;
                while (startHour > 0) {

                    int startIndex = endCount - startHour;

                    if (startIndex > 7) {
                        temp.add(startHours.get(startIndex));
                    }

                    startHour--;
                }

                starttemp.add(temp);
            }
        }


        // indexStart counts down; row k covers endHours[k]..endHours[endCount-1].
        int indexStart = endCount;




        // endHoursByStart[k] lists the end hours for start hour k: endHours[k]..endHours[endCount-1], i.e. one hour
        // after k through "23:00", at most timeSpan of them. For k=15 that is "16:00".."23:00".
        // Rows k=0..22 are built, and "24:00" is never used.
        List<List<String>> endHoursByStart = new ArrayList<>();

        int order = 0;
        // One row per start index, order 0..22; it stops when endCount - order reaches 0.
        while (indexStart > 0) {
            List<String> endTimes = new ArrayList<>();
            int ids = 0;
            while ((indexStart) > 0) {
                ++ids;
                int index = (endCount) - indexStart;
                // ids caps each row at timeSpan entries. Row 0 has 23 candidates and is cut to 22,
                // "01:00".."22:00"; with the defaults every later row is shorter and uncapped.
                if (ids <= timeSpan) {
                    endTimes.add(endHours.get(index));
                }
                indexStart--;
            }

            // Starts the next row one hour later.
            indexStart = endCount - (++order);

            endHoursByStart.add(endTimes);
        }

        // Mirrors starttemp: for each start in a day's list, the row of end hours for that start
        // hour.
        endtemp = new ArrayList<>();

        // endtemp gets one entry per endHoursByStart row, more than there are dates. Only the first
        // dates.size() entries can be reached from the picker.
        for (int i = 0; i < endHoursByStart.size(); i++) {
            // Day 0 must match starttemp[0], so c is its size and startIndex covers the same start
            // hours: at 10:xx c is 12, picking rows 11..22; at 05:xx c is 15, picking rows 8..22.
            if (i == 0) {
                // Reads starttemp, so starttemp has to be complete before this loop.
                int c = starttemp.get(0).size();

                List<List<String>> temp = new ArrayList<>();

                while (c > 0) {

                    int startIndex = endCount - c;

                    if (startIndex > 7) {
                        temp.add(endHoursByStart.get(startIndex));
                    }
                    c--;

                }

                endtemp.add(temp);
            } else {

                List<List<String>> temp = new ArrayList<>();

                // Other days take rows 8..22, matching the 15 full-day starts; start "15:00" gets
                // "16:00".."23:00".
                int c = endCount;


                while (c > 0) {

                    int startIndex = endCount - c;

                    if (startIndex > 7) {
                        temp.add(endHoursByStart.get(startIndex));
                    }
                    c--;
                }

                endtemp.add(temp);
            }
        }
    }


    /**
     * Finds the order by searching the list endpoint with its id as keyword, then reads the repair
     * method and current onsite window from the first row only.
     */
    private void loadData2() {
        // Closed again in both onNext and onError.
        LoadingDialog.getInstance().show(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNo", String.valueOf(1));
        hashMap.put("pageSize", String.valueOf(20));
        hashMap.put("keyword", mOrderId);

        JKX_API.getInstance().getOrderList(hashMap, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                try {
                    // Only code 0 counts; otherwise the fields keep their values and only the
                    // dialog closes.
                    if (result.getCode() == 0) {
                        Map page = (Map) result.getData();
                        ArrayList<Map> rows = (ArrayList<Map>) page.get("rows");

                        if (rows != null && rows.size() > 0) {

                            // The first match is taken as the order; other rows are ignored.
                            Map mapItem = rows.get(0);
                            Gson gson = new Gson();
                            // Round-trips the raw map through JSON so Gson can bind it to
                            // Order_model.
                            String json = gson.toJson(mapItem);
                            Order_model order_model = gson.fromJson(json, Order_model.class);

                            // Expects a Double, unboxed then truncated to int; a missing or
                            // differently typed value throws, and the outer catch then skips the
                            // rest of the row, so no window is loaded.
                            repairMethod = (int) (double) mapItem.get("repairMethod");
                            // A window is loaded only when the order has onsite data with a
                            // non-blank date.
                            if (order_model.getOrderOnsiteRepair() != null &&
                                    StringUtils.isNotBlank(order_model.getOrderOnsiteRepair().getOnsiteDate()) &&
                                    order_model.getOrderOnsiteRepair().getOnsiteDate().length() > 0) {
                                String mVisitTime = order_model.getOrderOnsiteRepair().getOnsiteDate();
                                String mTime = "";
                                try {

                                    // Only the displayed text is rewritten; the working window
                                    // comes from the stamps below.
                                    mTime = mVisitTime.replace("星期", "周");
                                    VisitTime_date.setText(mTime);

                                    // Working and Old copies start equal, so a picker choice
                                    // matching them counts as unchanged.
                                    mStartTime = TimeUtil.stampToDate(order_model.getOrderOnsiteRepair().getDoorStartDate());
                                    mEndTime = TimeUtil.stampToDate(order_model.getOrderOnsiteRepair().getDoorEndDate());

                                    mStartTimeOld = TimeUtil.stampToDate(order_model.getOrderOnsiteRepair().getDoorStartDate());
                                    mEndTimeOld = TimeUtil.stampToDate(order_model.getOrderOnsiteRepair().getDoorEndDate());
                                    LogUtils.e(mStartTime + " -----" + mEndTime);
                                    mEedTimeLong = order_model.getOrderOnsiteRepair().getDoorEndDate();
                                } catch (Exception e) {
                                    // On failure the display and start values are cleared; end
                                    // values keep whatever was already assigned.
                                    e.printStackTrace();
                                    VisitTime_date.setText("");
                                    mStartTime = "";
                                    mStartTimeOld = "";
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed whether or not the row parsed.
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup leaves the window values as they were before the request.
                LogUtils.e(e);
                LoadingDialog.getInstance().close();
            }


            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 提交联系结果
     */
    private void saveOrderLog() {
        // Sends result name, id, remark and interval as strings; changeName is null when only a
        // remark was given.
        JKX_API.getInstance().saveOrderLog(mOrderId, changeName, changeId + "", mEditText.getText().toString(), trackInterval + "", new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                // Only code 0 is success.
                if (result.getCode() == 0) {
                    // Removes the locally stored contact entry for this order once the server has
                    // the log.
                    GreenDaoUtils.getInstance().delContact(mOrderId);
                    // Two plain string events tell subscribers elsewhere to refresh order data.
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    // The time change runs only after the log is saved, so a failed save never
                    // moves the visit.
                    if (needVisitTime) {
                        postChangeVisitTime(mStartTime, mEndTime, mVisCause.getText().toString(), mChageReasonId);
                    } else {
                        ToastUtils.showShort("提交成功!");
                        finish();
                        // Runs after finish(), since finish does not end the method.
                        submitBtn.setClickable(true);
                    }

                } else {
                    // Re-enabled so the user can retry after a rejection, with the server's
                    // message shown.
                    submitBtn.setClickable(true);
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
     * Sends the new window, the reason label and the reason id; v is the text in mVisCause at
     * submit time.
     */
    private void postChangeVisitTime(String sTime, String endTime, String v, int id) {

        // Disabled while the request runs; only failure paths enable it again, since success
        // finishes the screen.
        submitBtn.setClickable(false);

        JKX_API.getInstance().getOrderChangeOnsite(mOrderId, sTime, endTime, v, id, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                // Posts the refresh events a second time, as the window has now changed too.
                if (result.getCode() == 0) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    ToastUtil.show("请求成功");
                    finish();
                } else {
                    // The log is already saved here; retrying through submit saves it again before
                    // the time change.
                    submitBtn.setClickable(true);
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_contact_remark;
    }


}
