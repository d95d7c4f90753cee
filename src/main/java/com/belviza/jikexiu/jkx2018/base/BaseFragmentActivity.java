/*
 * Acts as a single host activity that reads the int extra "type" and either loads the matching
 * fragment into fl_common_fragment or forwards to another activity. Each case takes its own extra
 * keys and passes them to that fragment's factory. Callers must use the exact key spelling a case
 * reads, since for example some read "orederId" and others "orderId". The layout is drawn under a
 * transparent status bar on newer Android versions. A type with no case leaves the container
 * empty.
 */
package com.belviza.jikexiu.jkx2018.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.belviza.jikexiu.jkx2018.tools.Mine.Mine_ToDoLogsFragment;
import com.belviza.jikexiu.jkx2018.tools.Mine.Mine_ToDoNewItems;
import com.belviza.jikexiu.jkx2018.tools.Mine.Order_AdditionsFragment;
import com.belviza.jikexiu.jkx2018.ui.activity.ContactResultActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.ChangeVisitTime_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.ConfirmReceiptV2_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.MailDeviceV2_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.Other_Web_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.RepairFail_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.ReportIMEI_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.SendMessage_Fragment;
import com.jikexiu.android.engineer.R;

import java.util.HashMap;

public class BaseFragmentActivity extends BaseBackActivity {
    /**
     * Types 0 and 1 have no case in initView. Because 0 is also the fallback when "type" is
     * missing, these leave the container empty.
     */
    public static final int ORDER_DETAIL_FRAGMENT = 0;
    public static final int ORDER_DETAIL = 1;
    public static final int REPORT_IMEI = 2;
    public static final int CHANGE_VISIT_TIME = 3;
    public static final int REPAIR_FAIL = 4;
    public static final int CONFIRM_RECEIPT_V2 = 5;
    public static final int MAIL_DEVICE_V2 = 6;//返还设备接口
    public static final int CONTACT_RESULT = 7;
    public static final int SEND_MESSAGE = 8;
    public static final int OTHER_WEB = 9;
    public static final int ORDER_ADDITIONS = 11;//我的追加
    public static final int MINE_TO_DO_LOGS = 12;
    public static final int Mine_ToDoNewItemsS = 13;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_t);
        // From API 23, the content is laid out behind a transparent status bar, so fragments must
        // leave room for it themselves.
        if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        // Must run after setContentView, because loadRootFragment needs fl_common_fragment to
        // exist.
        initView();
    }

    private void initView() {
        int intExtra = getIntent().getIntExtra("type", 0);
        switch (intExtra) {
            case REPORT_IMEI:
                // Reads the key spelled "orederId". REPORT_IMEI, CHANGE_VISIT_TIME, REPAIR_FAIL,
                // CONFIRM_RECEIPT_V2, MAIL_DEVICE_V2 and ORDER_ADDITIONS all read this same
                // spelling.
                loadRootFragment(R.id.fl_common_fragment, ReportIMEI_Fragment.newInstance(getIntent().getStringExtra("orederId")));
                break;
            case CHANGE_VISIT_TIME:
                loadRootFragment(R.id.fl_common_fragment, ChangeVisitTime_Fragment.newInstance(getIntent().getStringExtra("orederId")));
                break;
            case REPAIR_FAIL:
                loadRootFragment(R.id.fl_common_fragment, RepairFail_Fragment.newInstance(getIntent().getStringExtra("orederId")));
                break;
            case CONFIRM_RECEIPT_V2:
                loadRootFragment(R.id.fl_common_fragment, ConfirmReceiptV2_Fragment.newInstance(getIntent().getStringExtra("orederId")));
                break;
            case MAIL_DEVICE_V2:
                loadRootFragment(R.id.fl_common_fragment, MailDeviceV2_Fragment.newInstance(getIntent().getStringExtra("orederId")));
                break;
            case CONTACT_RESULT:
                // Requires a "data" bundle extra holding a "selectListDic" map. Without that
                // bundle, bundle is null and the get call throws.
                Bundle bundle = getIntent().getBundleExtra("data");
                HashMap<String, String> stringStringHashMap = (HashMap<String, String>) bundle.get("selectListDic");
                // Loads no fragment here. Instead it copies the map into a fresh bundle, opens
                // ContactResultActivity with it, and finishes so this host does not stay on the
                // back stack.
                Intent intent = new Intent(BaseFragmentActivity.this, ContactResultActivity.class);
                Bundle bundles = new Bundle();
                bundles.putSerializable("selectListDic", stringStringHashMap);
                intent.putExtra("data", bundles);
                BaseFragmentActivity.this.startActivity(intent);
                finish();
                break;
            case SEND_MESSAGE:
                // Unlike most cases, this one reads "orderId" and "MobileNo".
                loadRootFragment(R.id.fl_common_fragment, SendMessage_Fragment.newInstance(getIntent().getStringExtra("orderId"), getIntent().getStringExtra("MobileNo")));
                break;
            case OTHER_WEB:
                Bundle bundle1 = getIntent().getBundleExtra("data");
                // Has the same "data"/"selectListDic" requirement as CONTACT_RESULT, but passes
                // the map to the web fragment instead.
                HashMap<String, String> stringStringHashMap1 = (HashMap<String, String>) bundle1.get("selectListDic");
                loadRootFragment(R.id.fl_common_fragment, Other_Web_Fragment.newInstance(stringStringHashMap1));
                break;
            case ORDER_ADDITIONS:
                // Always passes an empty string as the second argument.
                loadRootFragment(R.id.fl_common_fragment, Order_AdditionsFragment.newInstance(getIntent().getStringExtra("orederId"), ""));
                break;
            case MINE_TO_DO_LOGS:
                loadRootFragment(R.id.fl_common_fragment, Mine_ToDoLogsFragment.newInstance(getIntent().getStringExtra("todoid"), getIntent().getStringExtra("orderid")));
                break;
            case Mine_ToDoNewItemsS:
                loadRootFragment(R.id.fl_common_fragment, Mine_ToDoNewItems.newInstance(getIntent().getStringExtra("todoID"), 0, 1, getIntent().getStringExtra("remindTimeStr"), ""));
                break;
            default:
                break;
        }
    }
}
