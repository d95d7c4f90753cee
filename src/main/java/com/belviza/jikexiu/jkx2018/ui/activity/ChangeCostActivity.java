/*
 * Lets the user add a cost increase or cost reduction item and returns it to the activity that
 * launched this one. The intent action picks the mode, which sets the title and the type sent to
 * getPriceOpList. The loaded options feed a chooser dialog that fills chooseText. On confirm, the
 * chosen title and the typed price become an OrderSolutionListBean.DataBean, with the price
 * negated for a reduction, and are returned as a RESULT_OK extra. A spinner covers the screen
 * until the option request completes or fails.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.PriceOpListBean;
import com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView.ChangCostDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ChangeCostActivity extends BaseBackActivity {


    private TextView title;
    private ImageView backBtn;
    private TextView submitBtn;


    private String titleText;
    private int type;
    /**
     * Title of the chosen cost item; it stays null until a choice is made in the dialog, and the
     * submit check rejects that.
     */
    private String chooseText;

    /**
     * Null until the first response arrives. It is stored even when the code is not "0", so the
     * chooser checks the code again.
     */
    private PriceOpListBean mPriceOpListBean;

    private KProgressHUD mProgressHUD;

    /**
     * Intent actions a caller sets to choose the mode; an action matching neither leaves type at 0
     * and titleText null.
     */
    public static String ACTION_DECREASE_COST = "changcost.action.DecreaseCost";//费用减免
    public static String ACTION_INCREASE_COST = "changcost.action.IncreaseCost";//费用增加

    /**
     * Values sent to getPriceOpList to select which option list is returned.
     */
    public static final int TYPE_INCREASE = 1; //费用增加
    public static final int TYPE_DECREASE = 2; //费用减免


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_cost);
        if (ACTION_INCREASE_COST.equals(getIntent().getAction())){
            titleText = "费用增加";
            type = TYPE_INCREASE;
        }else if (ACTION_DECREASE_COST.equals(getIntent().getAction())){
            titleText = "费用减免";
            type = TYPE_DECREASE;
        }
        initView();
        loadData();
    }

    private void loadData (){
        // The user can cancel the spinner, and every observer callback except onSubscribe
        // dismisses it, so it closes on success, error or completion.
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

        JKX_API.getInstance().getPriceOpList(type, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                mProgressHUD.dismiss();
                mPriceOpListBean = (PriceOpListBean) o;
                if (!mPriceOpListBean.code.equals("0")){
                    ToastUtils.showShort("数据加载失败,请重试!");
                }

            }

            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        }, this);
    }

    private void initView() {

        // Declared final so the click listeners below can capture these views.
        final TextView tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);

        final EditText price = (EditText) findViewById(R.id.change_cost_price);

        title = (TextView) findViewById(R.id.changeRepairPlan_titleBar_title);
        title.setText(titleText);
        backBtn = (ImageView) findViewById(R.id.changeRepairPlan_titleBar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn = (TextView) findViewById(R.id.changeRepairPlan_titleBar_rightBtn);
        submitBtn.setText("确定");
        submitBtn.setVisibility(View.VISIBLE);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing choice, or the placeholder prompt text, is refused before the price is
                // read.
                if (StringUtils.isBlank(chooseText) || chooseText.equals("请选择")){
                    ToastUtils.showShort("请选择费用项目!");
                    return;
                }

                String priceText = price.getText().toString().trim();
                // Only emptiness is checked after trimming; the text is not parsed as a number
                // here.
                if (TextUtils.isEmpty(priceText)){
                    ToastUtils.showShort("请输入价格!");
                    return;
                }

                OrderSolutionListBean.DataBean item = new OrderSolutionListBean.DataBean();

                // id, refId and type take the same fixed values on every item built here; only
                // solution and price vary.
                item.id = "0";
                item.refId = 0;
                item.type = 2;
                item.solution = chooseText;

                //拼接符号即可
                if (ACTION_DECREASE_COST.equals(getIntent().getAction())){
                    item.setPrice("-" + priceText);
                }else if (ACTION_INCREASE_COST.equals(getIntent().getAction())){
                    item.setPrice(priceText);
                }

                Intent mIntent = new Intent();
                Bundle extra = new Bundle();
                // The launching activity reads the item back from the result intent under the
                // "OrderSolution" key.
                extra.putParcelable("OrderSolution", item);
                mIntent.putExtras(extra);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        tv_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only after a successful, non-empty option list arrives; a tap
                // before the response, or after a failure, shows the load-failure toast instead.
                if (mPriceOpListBean != null && mPriceOpListBean.code.equals("0") && mPriceOpListBean.data.size()>0){
                    new ChangCostDialog(ChangeCostActivity.this, (ArrayList<PriceOpListBean.DataBean>) mPriceOpListBean.data, new ChangCostDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(int index) {
                            // index is a position in the same data list passed to the dialog, so
                            // it maps directly to the chosen option's title.
                            chooseText = mPriceOpListBean.data.get(index).title;
                            tv_choose_type.setText(chooseText);
                        }
                    }).show();
                }else {
                    ToastUtils.showShort("数据加载失败,请重试!");
                }
            }
        });

    }
}
