/*
 * Shows a screen whose title-bar text is set in code and whose back button closes it.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jikexiu.android.engineer.R;

public class EvaDetailResponseActivity extends Activity {
    private TextView title;
    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eva_detail_response);
        initView();
    }

    private void initView() {
        title = findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText("回复评价");
        backBtn = findViewById(R.id.changeRepairPlan_titleBar_back);
        // finish() closes only this activity and returns to whatever started it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
