/*
 * Shows the details of one order passed in through the launching Intent: the visit time window, a
 * conflict marker, a masked address, a title and a fault description. onCreate sets the layout and
 * status bar, looks up the views and attaches the back listener. Only then does it read the
 * Intent, since initData writes into the views found earlier. Two parsing helpers cut the date and
 * time text from a single start,end field.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.map;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.model.GrabOrderListBean;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapGrabActivity extends BaseBackActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView mPosition;
    private TextView mProblem;
    private TextView mPhone;
    private TextView mTime;
    private TextView mTimeRed;

    /**
     * Set from the Intent in initData; stays null if the extra is missing or its read fails.
     */
    private GrabOrderListBean.OrdersBean mOrdersBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_grab);
        initStatus();
        initView();
        initOnListener();
        // Must come after initView, which assigns the text views this method fills.
        initData();
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            // Expects a Bundle under "data" holding the order under "orderBean". If the Bundle is
            // absent, the resulting NullPointerException is caught below and the views stay empty.
            Bundle bundle = intent.getBundleExtra("data");
            mOrdersBean = (GrabOrderListBean.OrdersBean) bundle.get("orderBean");
            if (mOrdersBean != null) {
                // Both helpers parse the same start,end field; for example, "Y-12-12
                // 12:00:00,Y-12-12 14:00:00" displays as "12-12  12:00-14:00".
                mTime.setText(getOrderMapDate(mOrdersBean.doorDateStr) + "  " + getOrderMapTime(mOrdersBean.doorDateStr));

                if (mOrdersBean.isConflict) {
                    mTimeRed.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the view's space, so the layout does not shift between
                    // conflicting and free orders.
                    mTimeRed.setVisibility(View.INVISIBLE);
                }

                //地址中的数字替换为*
                String regex = "[\\d]";
                String realAddress = mOrdersBean.address;
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(realAddress);
                // Every digit becomes one asterisk; for example, "Room 302" becomes "Room ***".
                // The city name is prefixed unchanged.
                String afterRex = m.replaceAll("*");
                String address = mOrdersBean.cityName + afterRex;
                mPosition.setText(address);
                mPhone.setText(mOrdersBean.title);
                mProblem.setText(mOrdersBean.malfunctions);
            }
        } catch (Exception e) {
            // A malformed time string throws out of the helpers and lands here, leaving every view
            // after the failing call unset.
            e.printStackTrace();
        }
    }

    private TextView mStatus;

    private void initStatus() {
        // API 23 and up gets a white bar with dark icons through the light-status-bar flag; older
        // versions get a gray bar from the helper. setLightMode then runs on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(MapGrabActivity.this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(MapGrabActivity.this);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        mStatus = findViewById(R.id.tvStatusBar);
        // Shown only from API 23, matching the version branch in initStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }
        /*预约工单信息*/
        //标题
        mPhone = findViewById(R.id.map_grab_tv_phone);
        //问题
        mProblem = findViewById(R.id.map_grab_tv_phone_problem);
        //时间
        mTime = findViewById(R.id.tv_order_map_time);
        //红色时间
        mTimeRed = findViewById(R.id.tv_order_map_time_red);
        //位置
        mPosition = findViewById(R.id.tv_order_map_time_address);
    }

    private void initOnListener() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /*12:00-14:00*/
    private String getOrderMapTime(String doorDateStr) {
        // Splits on the comma into start and end, splits each on a space into date and time, and
        // keeps the hours and minutes of both. Fewer parts than this throw
        // ArrayIndexOutOfBoundsException.
        String[] split = doorDateStr.split(",");
        String[] split1 = split[0].split(" ");
        String[] split2 = split1[1].split(":");
        String[] split3 = split[1].split(" ");
        String[] split4 = split3[1].split(":");
        String time = split2[0] + ":" + split2[1] + "-" + split4[0] + ":" + split4[1];
        String[] split5 = split1[0].split("-");
        String date = split5[1] + "-" + split5[2];
        return time;
    }

    /*12-12*/
    private String getOrderMapDate(String doorDateStr) {
        // Returns the month and day of the start date only; for example, a start of "Y-12-12
        // 12:00" gives "12-12". The end part must still parse, or the call throws.
        String[] split = doorDateStr.split(",");
        String[] split1 = split[0].split(" ");
        String[] split2 = split1[1].split(":");
        String[] split3 = split[1].split(" ");
        String[] split4 = split3[1].split(":");
        String s = split2[0] + ":" + split2[1] + "-" + split4[0] + ":" + split4[1];
        String[] split5 = split1[0].split("-");
        return split5[1] + "-" + split5[2];
    }

}
