/*
 * Lets the user pick a reminder day and an hour-and-minute time with two picker dialogs, then
 * hands the pair back to the to-do form over EventBus. Starting values arrive as the "daytime" and
 * "minutetime" arguments, fill the two buttons and are kept in dayTimeStr and minuteTimeStr, which
 * each picker selection overwrites. Each picker reads its own button's current text to decide
 * where its selectable range starts. Save posts nothing until both strings are non-empty, then
 * posts one Map and closes the screen.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.jikexiu.android.engineer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * This path is the same string the to-do form builds when its time button is tapped.
 */
@Route(path = "/app/settingtodotime")
public class Mine_ToDo_SettingTime  extends BaseBackFragment {

    private ImageView closeBtn;
    private Button mSettingTime_day;
    private Button mSettingTime_minute;
    private Button mSettingTime_saveBtn;

    /**
     * Hold "yyyy-MM-dd" and "HH:mm" text, and are empty until something is chosen. The save button
     * checks these fields, not the button labels.
     */
    private  String dayTimeStr;
    private  String minuteTimeStr;

    public static Mine_ToDo_SettingTime newInstance(String time,String minutetime){
        Mine_ToDo_SettingTime fragment = new Mine_ToDo_SettingTime();
        Bundle args = new Bundle();
        args.putString("daytime",time);
        args.putString("minutetime",minutetime);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values must be non-null, because onCreateView and the save button call length() on
        // them.
        dayTimeStr = getArguments().getString("daytime");
        minuteTimeStr = getArguments().getString("minutetime");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_todo_settingtime,container,false);

        closeBtn = v.findViewById(R.id.mine_settingtime_closeImg);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        mSettingTime_day = v.findViewById(R.id.mine_settingtime_day);
        mSettingTime_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTimeDay();

            }
        });

        mSettingTime_minute = v.findViewById(R.id.mine_settingtime_minute);
        mSettingTime_minute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMinute();
            }
        });

        // An empty value shows the prompt text instead. That prompt later fails to parse, so the
        // picker falls back to the current date.
        if (dayTimeStr.length() == 0) {
            mSettingTime_day.setText("选择日期");
        }else {
            mSettingTime_day.setText(dayTimeStr);
        }

        if (minuteTimeStr.length() == 0) {
            mSettingTime_minute.setText("选择时间");
        } else {
            mSettingTime_minute.setText(minuteTimeStr);
        }

        mSettingTime_saveBtn = v.findViewById(R.id.mine_settingtime_saveBtn);
        mSettingTime_saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayTimeStr.length() == 0) {
                    setTimeDay();
                    return;
                }
                if (minuteTimeStr.length() == 0) {
                    setMinute();
                    return;
                }
                // The keys match the two that onShowMessageEvent in the to-do form requires. The
                // map is posted before onBackPressed, so the form receives it while this screen is
                // still closing.
                Map<String, String> map = new HashMap<>();
                map.put("daytime", dayTimeStr);
                // The suffix turns "09:30" into "09:30:00". A missing day or time opens its
                // picker instead of saving.
                map.put("minutetime", minuteTimeStr + ":00");
                EventBus.getDefault().post(map);
                _mActivity.onBackPressed();
            }
        });

        TextView vi = v.findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= 23) {
            vi.setVisibility(View.VISIBLE);
        }

        return v;
    }

    //日期
    private void setTimeDay() {
        //获取按钮上的日期
        String timeString = (String) mSettingTime_day.getText();
        // If a day was chosen the button holds it. The prompt text throws ParseException, which
        // leaves date null and leads to the fallback below.
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = dateFormat.parse(timeString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With no parsable day the range starts at the current time.
        if (date == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            date = new Date(System.currentTimeMillis());

        }

        //设置起始日期
        Calendar minDate = Calendar.getInstance();
        // The earliest selectable day is the one on the button. After a later day is chosen,
        // reopening the picker keeps the earlier days out of range.
        minDate.setTime(date);

        //可选范围为起始日期后364天内
        Date manDateTime = new Date(minDate.getTimeInMillis() + 364 * 24 * 60 * 60 * 1000L);

        // The upper bound is the start plus 364 days. 364*24*60*60 is 31,449,600, which fits in an
        // int, and the 1000L multiplier makes the product long, giving 31,449,600,000 ms with no
        // overflow.
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(manDateTime);

        // Only the year, month and day wheels are shown. The callback writes the same "yyyy-MM-dd"
        // text to the button and the field, so the save and the next parse agree.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mSettingTime_day.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                dayTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(date);

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDate(null)
                .setRangDate(minDate, maxDate)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.grey_51))
                .build();
        pvTime.show();

    }

    //时分
    private void setMinute() {
        //获取按钮上的时间
        String timeString = (String) mSettingTime_minute.getText();
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            // Parses the hour and minute shown on the button. The prompt text fails, so the
            // current time is used instead.
            date = dateFormat.parse(timeString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            date = new Date(System.currentTimeMillis());

        }

        //设置起始时间
        Calendar minDate = Calendar.getInstance();
        // The shown time becomes the lower bound, and no upper bound is passed.
        minDate.setTime(date);



        // Only the hour and minute wheels are shown. The selection is stored as "HH:mm", and the
        // seconds suffix is added only when saving.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mSettingTime_minute.setText(new SimpleDateFormat("HH:mm").format(date));
                minuteTimeStr = new SimpleDateFormat("HH:mm").format(date);

            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setDate(null)
                .setRangDate(minDate, null)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.grey_51))
                .build();
        pvTime.show();

    }


}
