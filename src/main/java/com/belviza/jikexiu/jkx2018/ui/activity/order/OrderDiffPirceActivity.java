/*
 * Screen for entering a price difference on an order. initView binds the price labels, the input
 * and the confirm button, then requests the keyboard. initData takes the order id from the
 * launching intent, and initListener wires the input. loadData requests price info when the input
 * loses focus, when the search key is pressed with non-blank text, or when a touch lands outside
 * the focused input. The confirm button calls saveData. Both requests only log their response or
 * error, so no label is updated here.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.order;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 补差价
 */
@Route(path = "/app/orderdiffprice")
public class OrderDiffPirceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;
    private TextView mTvSure;
    private EditText mEtOtherNumber;
    private TextView mTvOrderPrice; //差价
    private TextView mTvPayPrice;   //已支付
    private TextView mTvCompensPrice; //赔偿
    /**
     * Order id from the "orderId" intent extra; it stays null when the extra is absent.
     */
    private String mOrderId;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_diff_pirce;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);//api 23以上启用，23以下关闭
            //初始化状态栏高度
            initStatusHeight(mStatus);
        }
        //允许滑动返回
        enableSwipeBack();

        //其他信息输入框
        mEtOtherNumber= (EditText) findViewById(R.id.order_diff_et);
        //差价
        mTvOrderPrice = (TextView) findViewById(R.id.order_price_diff);
        //已支付
        mTvPayPrice = (TextView) findViewById(R.id.order_pay_price);
        //赔偿
        mTvCompensPrice = (TextView) findViewById(R.id.order_compensation_price);
        //确定按钮
        mTvSure = (TextView) findViewById(R.id.order_sure);
        mTvSure.setOnClickListener(this);
        //自动弹出软键盘
        KeyboardUtils.showSoftInput(this);

    }


    @Override
    public void initData() {
        super.initData();

        if (getIntent()!=null){
            mOrderId = getIntent().getStringExtra("orderId");
        }

    }

    @Override
    public void initListener() {
        super.initListener();

        // Relies on initView having already bound backBtn and mEtOtherNumber; a call before that
        // would throw.
        backBtn.setOnClickListener(this);
        mEtOtherNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search IME action is handled. It returns true (consumed) even for blank
                // input, which is then ignored. Other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /*输入不为空时查询*/
                    if (StringUtils.isNotBlank(mEtOtherNumber.getText().toString())){
                        loadData();
                    }
                    return true;
                }
                return false;
            }
        });
        mEtOtherNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Fires whenever the input loses focus, with no blank check, so leaving an empty
                // field still requests price info.
                if (!b){
                    loadData();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.order_sure:
                saveData();
                break;
        }
    }

    /**
     * 调整点击空白隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, a touch outside the focused EditText hides the keyboard and reloads
        // price info. The event still goes to super afterwards, so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                loadData();

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focus is an EditText and the touch lies outside its window
        // bounds, with edges exclusive. Example: an input at (100, 200) sized 300x50 keeps the
        // keyboard for a touch at (250, 220). It hides it for a touch at (50, 220) or exactly at x
        // = 100.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    private void loadData(){
        // The response and any error are only logged; the callback updates no view and keeps no
        // disposable.
        JKX_API.getInstance().getOrderPriceInfo("", new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                LogUtils.e(objectHttpResult);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void saveData(){
        // As in loadData, the save result and errors are only logged, and the screen stays open.
        JKX_API.getInstance().savePriceSpread("", "", new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                LogUtils.e(objectHttpResult);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
