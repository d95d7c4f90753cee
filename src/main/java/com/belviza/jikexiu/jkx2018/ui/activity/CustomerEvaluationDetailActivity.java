/*
 * Shows the detail of one customer evaluation. onCreate inflates the layout and then initView sets
 * the title, makes the back button call finish(), and makes the response row open
 * EvaDetailResponseActivity. It also sets the official-reply text as a two-colour span. Nothing is
 * read from the launching Intent, so every launch shows the same content.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.ui.view.StarRatingView;
import com.belviza.jikexiu.jkx2018.utils.SpannableStringUtils;
import com.jikexiu.android.engineer.R;

/**
 * 客户评价详情
 * */

public class CustomerEvaluationDetailActivity extends AppCompatActivity {
    private ImageView backBtn;
    private TextView title;

    private LinearLayout mDetailResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_evaluation_detail);

        initView();


    }

    private void initView() {
        // The title bar IDs are the same ones the list screen uses, so both screens share the
        // title bar layout.
        title = (TextView)findViewById(R.id.changeRepairPlan_titleBar_title);

        title.setText("评价详情");
        backBtn = (ImageView)findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the response row opens the response screen with no extras.
        mDetailResponse = (LinearLayout) findViewById(R.id.ll_eva_detail_response);
        mDetailResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerEvaluationDetailActivity.this, EvaDetailResponseActivity
                        .class));
            }
        });



        LinearLayout llStarLeft = (LinearLayout) findViewById(R.id.ll_eva_detail_star_left);
        LinearLayout llStarCenter = (LinearLayout) findViewById(R.id.ll_eva_detail_star_center);
        LinearLayout llStarRight = (LinearLayout) findViewById(R.id.ll_eva_detail_star_right);

        StarRatingView star_left=findViewById(R.id.star_item_eva_detail_left);
        StarRatingView star_center=findViewById(R.id.star_item_eva_detail_center);
        StarRatingView star_right=findViewById(R.id.star_item_eva_detail_right);

        TextView tvName=findViewById(R.id.tv_name_eva_detail);
        TextView tvTime=findViewById(R.id.tv_time_item_eva_detail);
        TextView tvContent=findViewById(R.id.tv_content_item_eva_detail);
        TextView tvTab=findViewById(R.id.tv_tab_item_eva_detail);

        final TextView tv_guanfangreply=findViewById(R.id.tv_guanfang_eva_detail);
        TextView tv_myevaluation=findViewById(R.id.tv_wode_eva_detail);

        String replay="aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
        // The label "官方回复：" (official reply) and the reply text are joined. Each
        // setForegroundColor is chained after the segment it colours: orange-red #ff5b2c for the
        // label and grey #777777 for the reply.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("官方回复：")
                .setForegroundColor(Color.parseColor("#ff5b2c"))
                .append(replay)
                .setForegroundColor(Color.parseColor("#777777"))
                .create();
        // The span is set on a TextView declared final, so later anonymous classes could refer to
        // it as well.
        tv_guanfangreply.setText(builder);

        RecyclerView img_recycviewevadetail=findViewById(R.id.img_recycview_item_eva_detail);
    }


}
