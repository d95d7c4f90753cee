package com.belviza.jikexiu.jkx2018.ui.activity.addmatter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类描述的是：新增待办选择时间
 */
@Route(path = "/app/settingtodotime")
public class SettingToDoTimeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;// 返回上一页
    private TextView mStatus;
    private TextView mTvDay;
    private TextView mTvMinute;
    private TextView mTvSetting;
    private String dayTimeStr;// 被传来的日期
    /**
     * Holds the last chosen time as "HH:mm"; it stays null or blank until a time is passed in or
     * picked.
     */
    private String minuteTimeStr;// 被传来的时间

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting_todo_time;
    }

    @Override
    public void initView() {
        super.initView();

        initStatus();
        mTvDay = findViewById(R.id.mine_settingtime_day);
        mTvMinute = findViewById(R.id.mine_settingtime_minute);
        mTvSetting = findViewById(R.id.setting_time);
        mTvDay.setOnClickListener(this);
        mTvMinute.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            // Either extra may be missing, which leaves the label showing its prompt text.
            dayTimeStr = getIntent().getStringExtra("daytime");
            minuteTimeStr = getIntent().getStringExtra("minutetime");
        }
        if (StringUtils.isBlank(dayTimeStr)) {
            mTvDay.setText("选择日期");

        } else {
            mTvDay.setText(dayTimeStr);
        }
        if (StringUtils.isBlank(minuteTimeStr)) {
            mTvMinute.setText("选择时间");

        } else {
            mTvMinute.setText(minuteTimeStr);
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar: // 返回上一页
                finish();
                break;
            case R.id.mine_settingtime_day:// 选取日期
                setTimeDay();
                break;
            case R.id.mine_settingtime_minute:// 选取分钟
                setMinute();
                break;
            case R.id.setting_time: {// 提交
                // Without a time the time picker opens instead of saving.
                if (StringUtils.isBlank(minuteTimeStr)) {
                    setMinute();
                    break;
                }
                // The date is posted exactly as held, so it can be null or blank if no date was
                // ever passed in or picked.
                Map map = new HashMap();
                map.put("daytime", dayTimeStr);
                // Seconds are appended to the "HH:mm" value, e.g. "09:05" becomes "09:05:00".
                map.put("minutetime", minuteTimeStr+":00");
                EventBus.getDefault().post(map);
                finish();
            }


        }
    }

    // 设置日期
    private void setTimeDay() {
        // The label holds either a "yyyy-MM-dd" date or the prompt text. The prompt does not
        // parse, so date stays null and the current time is used instead.
        String timeStr = (String) mTvDay.getText();//如果UI在init的时候赋值的话可直接显示
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            date = new Date(System.currentTimeMillis());
        }

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(date);
        // The selectable range runs from the start date to 364 days later, computed as 364 ×
        // 86,400,000 ms. The long cast makes the product use 64-bit arithmetic. A date chosen
        // earlier becomes the new lower bound, so later picks cannot go before it.
        long endTime = startDate.getTimeInMillis() + (long) 364 * 1000 * 60 * 60 * 24;
        Date d = new Date(endTime);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(d);
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                mTvDay.setText(sdf.format(date));
                // The picked date is stored as "yyyy-MM-dd", the same format this method parses
                // from the label on the next open.
                dayTimeStr = sdf.format(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDate(null)
                .setRangDate(startDate, endDate)

                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.grey_51))
                .build();
        pvTime.show();

    }

    // 选择分钟
    private void setMinute() {

        String timeStr = (String) mTvMinute.getText();//如果UI在init的时候赋值的话可直接显示
        final SimpleDateFormat formatterSelet = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            // Parsing just "HH:mm" leaves the day at the start of the epoch, so only the hour and
            // minute of the result matter here.
            date = formatterSelet.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            date = new Date(System.currentTimeMillis());
        }

        Calendar startDate = Calendar.getInstance();
        // The start of the range is the parsed or current time, and no end is given.
        startDate.setTime(date);

        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

                mTvMinute.setText(formatter.format(date));
                // Both the label and the stored value are set to "HH:mm", e.g. "14:30", which
                // makes submit post instead of reopening the picker.
                minuteTimeStr = formatter.format(date);

            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setDate(null)
                .setRangDate(startDate, null)


                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.grey_51))
                .build();

        pvTime.show();
    }
}
