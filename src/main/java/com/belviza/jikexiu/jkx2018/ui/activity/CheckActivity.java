/*
 * Offers a back button and two entries that each open CheckStockActivity, with the int extra
 * "type" set to 1 for check1 and 2 for check2.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.jikexiu.android.engineer.R;

public class CheckActivity extends BaseActivity {
    private TextView mStatus;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        mStatus = this.findViewById(R.id.tvStatusBar);
        // Only on API 23 and up is the status-bar spacer shown and sized through initStatusHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.back_close).setOnClickListener(view -> {
            finish();
        });
        // Each entry starts a new CheckStockActivity and leaves this screen on the back stack.
        findViewById(R.id.check1).setOnClickListener(view -> {
            Intent intent = new Intent(this, CheckStockActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        findViewById(R.id.check2).setOnClickListener(view -> {
            Intent intent = new Intent(this, CheckStockActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check;
    }
}
