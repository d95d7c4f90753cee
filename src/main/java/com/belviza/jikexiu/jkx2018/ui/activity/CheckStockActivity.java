/*
 * Looks up a group-buy voucher code and then consumes it, either for a given order or as a
 * standalone query. A code reaches receiptInfo in three ways: by typing and pressing the search
 * key, by the box losing focus, or from the scanner screen through the onScan callback. A
 * successful lookup stores the server's receipt code in receiptCode, shows the count and price,
 * and locks the input. save() then needs that stored code and sends it with mOrderId and type; on
 * success it posts order refresh events and closes. initData must run before any request, because
 * it fixes mOrderId and type.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.model.StockEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ImgTopDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情-核销团购卷
 */
public class CheckStockActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlCheckScan;
    /**
     * Scanner callback built in initView and registered on SaoYiSaoActivity's static listener just
     * before that screen opens; it writes the scanned text into the code box and queries it at
     * once.
     */
    private SaoYiSaoActivity.IOnGetMsg onScan;
    private LinearLayout mLlBottom;
    private EditText mEtCode;
    private TextView mEtNumer;
    private TextView mEtPrice;
    private TextView mTvSure, mStatus;
    /**
     * Non-null only when the caller passed a non-blank orderId; both the lookup and the consume
     * calls send it as given.
     */
    private String mOrderId = null;
    private ImageView backBtn;
    /**
     * Receipt code returned by the last successful lookup, not the text typed in the box; it is
     * emptied at the start of every lookup, so save() cannot consume a code left from an earlier
     * query.
     */
    private String receiptCode;
    private LinearLayout mTopLi;//查询商品区域
    /**
     * Stays null in the order flow; in the standalone flow it comes from the type extra and
     * defaults to 2 when the extra is absent.
     */
    private Integer type = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check_stock;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.back_close);
        mLlCheckScan = findViewById(R.id.group_code_scan);
        mLlBottom = findViewById(R.id.ll_bottom);
        mEtCode = findViewById(R.id.group_code);
        mEtNumer = findViewById(R.id.group_number);
        mEtPrice = findViewById(R.id.group_price);
        mTvSure = findViewById(R.id.sure);
        mTopLi = findViewById(R.id.check_stock_top);
        mLlCheckScan.setOnClickListener(this);
        backBtn.setOnClickListener(this);


        mStatus = findViewById(R.id.tvStatusBar);

        // The status bar placeholder is only shown and sized from API 23 upward; below that it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        enableSwipeBack();//监听输入框扫码
        //监听扫码返回信息
        onScan = new SaoYiSaoActivity.IOnGetMsg() {
            @Override
            public void onGetMsg(String msg) {
                mEtCode.setText(msg);
                receiptInfo();//根据code查询
            }
        };

        //软键盘强制弹出
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTopLi.setVisibility(View.GONE);

        //根据id才能查看使用哪个接口  带id走商品流程    单独做查询走通用流程
        if (getIntent() != null && StringUtils.isNotBlank(getIntent().getStringExtra("orderId"))) {
            // An order id takes precedence, so type is left null and the query area hidden above
            // stays hidden.
            mOrderId = getIntent().getStringExtra("orderId");
        } else {
            mOrderId = null;
            if (getIntent() != null) {
                // Only type 2, which is also the value for an intent without the extra, reveals
                // the query area; type 1 keeps it hidden.
                type = getIntent().getIntExtra("type", 2);//1查询商品   2查询优惠券
                if (type == 2) {
                    mTopLi.setVisibility(View.VISIBLE);//出现查询
                }
            }
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        this.mTvSure.setOnClickListener(this);
        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key is consumed even when the box is blank, so a blank code neither
                // queries nor falls through to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isNotBlank(mEtCode.getText().toString())) {
                        receiptInfo();//查询
                    }
                    return true;
                }
                return false;
            }
        });

        //失去焦点执行
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && mEtCode.isEnabled()) {
                    // Loss of focus starts a lookup unless a successful lookup has locked the box.
                    // A blank code only shows the empty-code toast. Tapping outside the box clears
                    // focus (see dispatchTouchEvent), so that tap also queries.
                    receiptInfo();
                }
            }
        });
    }

    /**
     * Wraps the map in a Bundle under selectListDic and passes that bundle as the data extra, so
     * the receiver must read the extra as a Bundle before getting the map.
     */
    private void openBaseActivityOrder(HashMap<String, String> path) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", path);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back_close:
                finish();
                break;
            //权限申请
            case R.id.group_code_scan:
                // The scanner opens only after camera permission is granted; a denial leaves the
                // screen as it is.
                PermissionUtils.permission("android.permission.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // Unlocks a box that an earlier successful lookup disabled, so a
                                // later focus loss can query again.
                                mEtCode.setEnabled(true);
                                SaoYiSaoActivity.setOnGetMsgListener(onScan);
                                Intent intent = new Intent(mContext, SaoYiSaoActivity.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever,
                                                 List<String> permissionsDenied) {

                            }
                        }).request();
                break;
            case R.id.sure:
                save();
                break;
        }
    }

    /**
     * 根据code查询团购卷
     */
    private void receiptInfo() {
        // The code is captured here so the response handler can compare it with the box and drop
        // answers for a code the user has since changed.
        final String code = mEtCode.getText().toString();
        if (StringUtils.isBlank(code)) {
            ToastUtil.show("团购券码为空");
            return;
        }
        // Hiding the result panel and clearing receiptCode before the request means a failed or
        // superseded lookup leaves nothing that save() could consume.
        mLlBottom.setVisibility(View.GONE);
        receiptCode = "";
        //先清空初始数据
        mEtNumer.setText("");
        mEtPrice.setText("");

        if (hud != null) {
            hud.show();
        }
        final ImgTopDialog resultDialog = new ImgTopDialog(mContext);
        JKX_API.getInstance().receiptInfo(mOrderId, code, type, new Observer<HttpResult<StockEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<StockEntity> data) {
                // For example, a reply for code A that arrives after the box reads B is ignored,
                // so only B's lookup decides what is shown.
                if (!code.equals(mEtCode.getText().toString())) {
                    return;
                }
                // Success needs code 200, a data body, a receiptInfo and a non-blank receiptCode
                // all together; anything else goes to the 不可使用 dialog with the server message.
                if (data.getCode() == 200 && data.getData() != null && data.getData().receiptInfo != null && StringUtils.isNotBlank(data.getData().receiptInfo.receiptCode)) {
                    receiptCode = data.getData().receiptInfo.receiptCode;
                    mLlBottom.setVisibility(View.VISIBLE);//显示内容
                    // Locking the box stops focus loss from re-querying and replacing a code that
                    // is ready to consume.
                    mEtCode.setEnabled(false);

                    mEtNumer.setText(StringUtils.valueOf(data.getData().receiptInfo.count));
                    mEtPrice.setText(StringUtils.valueOf("￥" + StringUtils.getTwoNumber(data.getData().receiptInfo.price + "")));
                } else {

                    resultDialog.setImage(R.mipmap.icon_check_jg);
                    resultDialog.setTitle("不可使用");
                    resultDialog.setMessage(data.getMsg());
                    resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //清除编辑框
                            mEtCode.setText("");
                            // The box is emptied but still enabled, so until a new code is typed
                            // the next focus loss only shows the empty-code toast.
                            mEtCode.requestFocus();
                        }
                    });
                    resultDialog.show();
                }

                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }

                // Any failure reported through onError gets a fixed connection message instead of
                // a server message, with the same clear-and-refocus reset as a rejected code.
                resultDialog.setImage(R.mipmap.icon_check_error);
                resultDialog.setTitle("错误");
                resultDialog.setMessage("服务器连接失败");
                resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //清除编辑框
                        mEtCode.setText("");
                        mEtCode.requestFocus();
                    }
                });
                resultDialog.show();

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 确认消费
     */
    private void save() {
        // save() can only proceed after a successful lookup, because receiptCode is set nowhere
        // else.
        if (StringUtils.isBlank(receiptCode)) {
            ToastUtils.showShort("返回Code为空，请重新获取券码");
            return;
        }
        // The button stays disabled until a response or error arrives, so repeated taps cannot
        // send the same consume request twice.
        mTvSure.setEnabled(false);

        final ImgTopDialog resultDialog = new ImgTopDialog(mContext);

        if (hud != null) {
            hud.show();
        }

        JKX_API.getInstance().receiptConsume(mOrderId, receiptCode, type, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<Object> data) {
                mTvSure.setEnabled(true);
                // Only code 200 finishes the screen, and only once the user confirms the dialog;
                // 501 and 500 show the server message under different titles, and any other code
                // gets the generic error title, all leaving the screen open for another try.
                if (data.getCode() == 200) {
                    resultDialog.setImage(R.mipmap.icon_check_sure);
                    resultDialog.setTitle("消费成功");
                    resultDialog.setMessage("团购消费使用成功");
                    resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 发送刷新订单通知
                            EventBus.getDefault().post("updateOrder");
                            EventBus.getDefault().post("reload_Order_data");
                            finish();
                        }
                    });
                } else if (data.getCode() == 501) {
                    resultDialog.setImage(R.mipmap.icon_check_jg);
                    resultDialog.setTitle("不可使用");
                    resultDialog.setMessage(data.getMsg());
                    resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if (data.getCode() == 500) {
                    resultDialog.setImage(R.mipmap.icon_check_error);
                    resultDialog.setTitle("消费失败");
                    resultDialog.setMessage(data.getMsg());
                    resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    resultDialog.setImage(R.mipmap.icon_check_error);
                    resultDialog.setTitle("错误");
                    resultDialog.setMessage(data.getMsg());
                    resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // One show() covers every branch above, since each branch only configured the
                // dialog.
                resultDialog.show();

                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                mTvSure.setEnabled(true);
                if (hud != null) {
                    hud.dismiss();
                }
                resultDialog.setImage(R.mipmap.icon_check_error);
                resultDialog.setTitle("错误");
                resultDialog.setMessage("服务器连接失败");
                resultDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                resultDialog.show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 用来监听点击空白处隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks for a tap outside the focused EditText; later events of the
        // gesture go to the window first and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //当前获得焦点的View
            View v = getCurrentFocus();
            //在用户触摸屏幕的时候，隐藏键盘
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The down event is still dispatched normally below after the keyboard is hidden
                // and focus cleared, so the touched view receives its click as usual.
                mEtCode.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        //触摸屏幕的时候，先拦截，为true说明已经处理了，否则更下层判断
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏软键盘
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the touch falls strictly outside its
        // bounds in the window.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges are exclusive: for a box at left 40 with width 600, right is 640, so x = 640
            // counts as outside and hides the keyboard while x = 639 keeps it.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
