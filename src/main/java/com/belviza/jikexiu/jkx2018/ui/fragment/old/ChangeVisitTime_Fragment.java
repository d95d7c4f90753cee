/*
 * Lets the user pick a new on-site visit time and a reason for an order, then submits both to the
 * server. onCreateView builds the views and fills three linked picker lists in fillDateSpinner:
 * day, start hour and end hour. It then wires the click handlers and starts loadCause fetching the
 * reasons. The picker writes its choice as text into VisitTime_date. On submit that text is split
 * apart and its day label is looked up in calendars to rebuild a yyyy-MM-dd date. Success posts
 * two EventBus strings and leaves the screen; failure re-enables submit and shows a toast.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ReasonEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ListCommonDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChangeVisitTime_Fragment extends BaseBackFragment {
    private ImageView backBtn;
    private Button submitBtn;
    private TextView VisitTime_date;
    protected Activity mActivity;
    /**
     * Maps each day label shown in the picker, an MM-dd date plus a bracketed word, to its
     * Calendar, so submit can recover the full date including the year from the displayed text.
     */
    private final HashMap<String, Calendar> calendars = new HashMap<>();
    private ArrayList<String> dates = new ArrayList<String>();
    /**
     * Second picker column: for each day in dates, at the same index, the selectable start hours.
     */
    private List<List<String>> starttemp;
    /**
     * Third picker column: for each day and start hour, the end hours that come after that start.
     */
    private List<List<List<String>>> endtemp;
    private LinearLayout mLlVisCause;
    private LinearLayout mLlVisTime;
    private TextView mVisCause;
    private String mOrderId;
    private List<ListCommonEntity> listCommonEntities;//原因工具数据类
    /**
     * Set from the reason dialog and sent with the request; it stays 0 if no reason is picked, but
     * submit only checks the reason text.
     */
    private int mChageReasonId;
    /**
     * Kept so onDestroyView can cancel the change request if the screen closes while it is
     * running.
     */
    private Disposable mChangeDisposable;


    public static ChangeVisitTime_Fragment newInstance(String orderID) {
        Bundle args = new Bundle();
        args.putString("orderId", orderID);
        ChangeVisitTime_Fragment fragment = new ChangeVisitTime_Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used by the time picker as the root for its decor view.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The order id comes only from the arguments set in newInstance; a fragment created
        // without them has a null bundle here and fails.
        mOrderId = bundle.getString("orderId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.changevisittime_fragment_layout, container, false);
        //初始化view
        initView(view);
        //填充日期选择数据
        fillDateSpinner();
        //注册点击事件
        registerForView();

        // The list must exist before loadCause runs, because its callback clears and refills it.
        // The reason dialog is handed this list, so opening it before the response arrives shows
        // no entries.
        listCommonEntities = new ArrayList<>();
        loadCause();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        backBtn = (ImageView) view.findViewById(R.id.VisitTime_back_toolBar);
        submitBtn = (Button) view.findViewById(R.id.VisitTime_submit2);
        VisitTime_date = (TextView) view.findViewById(R.id.VisitTime_date);
        mVisCause = (TextView) view.findViewById(R.id.visition_cause);
        mLlVisCause = (LinearLayout) view.findViewById(R.id.visition_cause_ll);
        mLlVisTime = (LinearLayout) view.findViewById(R.id.VisitTime_date_ll);
        TextView statusBar = (TextView) view.findViewById(R.id.tvStatusBar);
        // The placeholder status bar view is shown only on API 23 and up, the same versions on
        // which initStatus makes the bar white with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBar.setVisibility(View.VISIBLE);
        }
        //初始化状态栏
        initStatus();
    }

    private void initStatus() {
        //初始化状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            //状态栏文字设为深色
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(getActivity());
    }

    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });

        mLlVisTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on every click from the lists that fillDateSpinner filled
                // once.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        try {
                            if (dates != null && dates.size() > 0) {
                                // Produces text of the form "MM-dd (word) 15:00 ~ 18:00". The
                                // submit handler splits on these single spaces, so changing this
                                // format breaks submit.
                                String dat = dates.get(options1) + " " + starttemp.get(options1).get(option2) + " ~ " + endtemp.get(options1).get(option2).get(options3);
                                VisitTime_date.setText(dat);
                                VisitTime_date.setTextColor(Color.parseColor("#333333"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("选择时间")//取消按钮文字
                        .isRestoreItem(true)
                        .setLineSpacingMultiplier(1.5f)//设置两横线间距
                        .setTextColorCenter(getContext().getResources().getColor(com.vilyever.resource.R.color.colorPrimary))//设置选中项文字颜色
                        .setSubmitColor(getContext().getResources().getColor(com.vilyever.resource.R.color.colorPrimary))//确定按钮文字颜色
                        .setCancelColor(getContext().getResources().getColor(R.color.grey_102))//取消按钮文字颜色
                        .setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content))
                        .setContentTextSize(20)//设置滚轮文字大小
                        .build();
                // The three lists nest by index: column two shows starttemp[day] and column three
                // shows endtemp[day][startIndex].
                pvOptions.setPicker(dates, starttemp, endtemp);//三级选择器
                pvOptions.show();
            }
        });

        //选择修改原因
        mLlVisCause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListCommonDialog listCommonDialog = new ListCommonDialog(getContext(),listCommonEntities);
                listCommonDialog.setDialogListener(new ListCommonDialog.DialogOnListener() {
                    @Override
                    public void onListener(ListCommonEntity obj) {
                        mChageReasonId = obj.id;
                        mVisCause.setText(obj.name);
                    }
                });
                listCommonDialog.show();


            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "MM-dd (word) 15:00 ~ 18:00" splits into five parts: day, bracketed
                // word, start, "~", end. Text with fewer than two parts is treated as no time
                // chosen.
                String VisitTimeStr = (String) VisitTime_date.getText();
                String[] strings = VisitTimeStr.split(" ");
                if (strings.length >= 2) {
                    // Parts 0 and 1 rejoined give back the exact key fillDateSpinner stored, so
                    // the year comes from the stored Calendar, not from the text.
                    final Calendar calendar = calendars.get(strings[0] + " " + strings[1]);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    final String timeStr1 = sdf.format(calendar.getTime()); // 所选日期
                    String changeReason = mVisCause.getText().toString();
                    if (StringUtils.isNotBlank(changeReason)) {
                        // Start and end both use the chosen day plus parts 2 and 4, giving
                        // "yyyy-MM-dd HH:mm" strings that share one date.
                        postChangeVisitTime(timeStr1 + " " + strings[2], timeStr1 + " " + strings[4],changeReason,mChageReasonId);
                    } else {
                        ToastUtil.showShort("请选择修改原因!");
                    }
                } else {
                    ToastUtil.showShort("请选择时间!");
                }
            }
        });
    }


    /**
     * 提交修改上门时间网络请求
     */
    private void postChangeVisitTime(String start_time,String end_time,String reason,int reasonId) {
        // Disabled so a second tap cannot send the request twice. The failure paths turn it back
        // on, while success leaves the screen.
        submitBtn.setClickable(false);
        JKX_API.getInstance().getOrderChangeOnsite(mOrderId, start_time, end_time, reason, reasonId, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mChangeDisposable = d;
            }

            @Override
            public void onNext(HttpResult value) {
                // Code 0 means success: two EventBus string events let other screens reload the
                // order, then back closes this one.
                if (value.getCode() == 0) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    _mActivity.onBackPressed();
                } else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort(value.getMsg());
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

    /*由于界面使用日期显示，所以提交的时候，需要用一个HashMap，
     * 通过此时刻的时间日期作为Key去找到对应Calendar，然后通过SimpleDateFormat 将时间转换为需要的格式*/
    private void fillDateSpinner() {
        // Builds 23 start hours (00:00–22:00), 24 end hours (01:00–24:00) and 15 day labels. From
        // these it builds per-day start lists and per-day, per-start end lists.
        List<String> starthourtemp;
        List<String> endhourtemp;

        starthourtemp = new ArrayList<>();
        endhourtemp = new ArrayList<>();
        starthourtemp.clear();
        dates.clear();

        /*
         * 开始时间整点列表：00:00 ~ 22:00
         * */
        for (int i = 0; i <= 22; i++) {
            Calendar now = Calendar.getInstance(Locale.getDefault());
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.HOUR_OF_DAY, i);
            starthourtemp.add(TimeUtil.getTimeInString(now, "HH:mm"));
        }
        // On the last pass HOUR_OF_DAY is 24, which the lenient Calendar rolls to the next
        // midnight. The "kk" pattern prints hours 1–24, so that entry reads 24:00.
        for (int i = 0; i <= 23; i++) {
            Calendar now = Calendar.getInstance(Locale.getDefault());
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.HOUR_OF_DAY, i + 1);
            endhourtemp.add(TimeUtil.getTimeInString(now, "kk:mm"));
        }
        /*
         * 当前时间已过22点时，日期从明天开始
         * */
        int startDayOffset = 0;
        Calendar newCa = Calendar.getInstance(Locale.getDefault());
        int curHour = newCa.get(Calendar.HOUR_OF_DAY);
        // From 22:00 on, today has no start hour left, since the last one is 22:00, so the 15 days
        // begin tomorrow.
        if (curHour - 22 >= 0) {
            startDayOffset = 1;
        }
        /*
         * 生成15天的日期列表
         * */
        for (int i = 0; i < 15; i++) {
            /*
             * 用这个循环方便在给Calendar设置日期使用，
             * 用此循环变量i的累加 来代替add()函数的参数，进而控制日期天数的累加
             * */
            Calendar day = Calendar.getInstance(Locale.getDefault());
            // Each day gets its own Calendar, so every map entry holds a separate object. An
            // offset of 1 shifts all 15 days forward by one.
            day.add(Calendar.DATE, i + startDayOffset);
            int k = day.get(Calendar.DAY_OF_WEEK);
            final String dateStr = TimeUtil.getTimeInString(day, "MM-dd");

            String dayOfWeek = TimeUtil.getDayOfWeek(k);

            String dateAndDay;
            String when = TimeUtil.getWhen(day);
            if (!TextUtils.isEmpty(when)) {
                dateAndDay = dateStr + " " + "(" + when + ")";
            } else {
                dateAndDay = dateStr + " " + "(" + dayOfWeek + ")";
            }

            // The 15 consecutive MM-dd dates are distinct, so no label overwrites another in the
            // map.
            calendars.put(dateAndDay, day);
            dates.add(dateAndDay);
        }
        /*
         * 根据日期列表得到开始时间列表：
         * 第一天只保留当前时刻之后的整点，其他日期为全部整点*/
        starttemp = new ArrayList<>();
        Calendar now = Calendar.getInstance(Locale.getDefault());

        for (int i = 0; i < dates.size(); i++) {
            List<String> hoursForAddTemp;
            // Only today (day 0 with no offset) is trimmed, to the whole hours after now up to
            // 22:00.
            if (i == 0 && startDayOffset == 0) {
                // Example: at 14:xx gaphour is 8, taking starthourtemp[15..22], i.e. 15:00 to
                // 22:00. This branch runs only while the hour is below 22, so gaphour is at least
                // 1.
                int gaphour = 22 - now.get(Calendar.HOUR_OF_DAY);
                if (gaphour > 0) {
                    hoursForAddTemp = new ArrayList<>();
                    for (int j = 0; j < gaphour; j++) {
                        hoursForAddTemp.add(starthourtemp.get(23 - gaphour + j));
                    }
                    starttemp.add(hoursForAddTemp);
                }
            } else {
                hoursForAddTemp = new ArrayList<>();
                // Every other day offers all 23 start hours, 00:00 to 22:00.
                for (int j = 0; j < 23; j++) {
                    hoursForAddTemp.add(starthourtemp.get(23 - 23 + j));
                }
                starttemp.add(hoursForAddTemp);
            }

        }
        /*结束时间列表：每个开始时间对应其后的整点*/

        List<List<String>> endhourtemp2;
        endhourtemp2 = new ArrayList<>();
        // Row i holds the end hours after start hour i, taken from endhourtemp[i..22]. Example:
        // i=20 gives 21:00, 22:00 and 23:00; the 24:00 entry is never taken.
        for (int i = 0; i < 23; i++) {
            List<String> hoursForAddTemp2;
            hoursForAddTemp2 = new ArrayList<>();
            for (int j = 0; j < 23 - i; j++) {
                hoursForAddTemp2.add(endhourtemp.get(i + j));
            }
            endhourtemp2.add(hoursForAddTemp2);
        }

        endtemp = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            List<List<String>> endHoursForDay;
            List<String> endHoursForStart;
            // Day 0's start list may be trimmed, so its k-th start is hour 23-size+k and must use
            // that row. Example: with 8 starts, k=0 takes row 15, giving 16:00 to 23:00.
            if (i == 0) {
                endHoursForDay = new ArrayList<>();
                for (int k = 0; k < starttemp.get(0).size(); k++) {
                    endHoursForStart = endhourtemp2.get(23 - starttemp.get(0).size() + k);
                    endHoursForDay.add(endHoursForStart);
                }
                endtemp.add(endHoursForDay);
            } else {
                endHoursForDay = new ArrayList<>();
                for (int k = 0; k < 23; k++) {
                    // Full days use every row, one per start hour 0 to 22.
                    endHoursForStart = endhourtemp2.get(23 - 23 + k);
                    endHoursForDay.add(endHoursForStart);
                }
                endtemp.add(endHoursForDay);
            }

        }

    }

    private void loadCause() {
        JKX_API.getInstance().selectReason(new Observer<ReasonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReasonEntity value) {
                try {
                    // Cleared first, so a repeated response replaces the reasons rather than
                    // appending; a response with no reasons leaves the list empty.
                    listCommonEntities.clear();
                    if (value != null && value.data != null && value.data.reasonList != null && value.data.reasonList.size() > 0) {
                        for (int i = 0; i < value.data.reasonList.size(); i++) {
                            ReasonEntity.DataBean.ReasonListBean sourceBean = value.data.reasonList.get(i);
                            ListCommonEntity commonEntity = new ListCommonEntity();
                            commonEntity.id = sourceBean.id;
                            commonEntity.name = sourceBean.name;
                            listCommonEntities.add(commonEntity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only logged, and the reason list stays empty.
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Resize mode is set once the enter animation ends and is switched back to pan in
        // onDestroyView.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
        // Null until a submit has subscribed. Disposing keeps the request's callbacks, which touch
        // submitBtn and _mActivity, from running after the view is gone.
        if (mChangeDisposable != null) {
            mChangeDisposable.dispose();
        }
    }

}
