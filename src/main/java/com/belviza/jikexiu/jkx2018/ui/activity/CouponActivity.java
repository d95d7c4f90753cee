/*
 * Lists the coupons that can be used on one order, whose id comes from the "mOrderId" intent
 * extra. It also redeems typed coupon codes and applies a chosen coupon. loadData fetches the list
 * and switches between the list and the no-coupon layout. bindData redeems a code and calls
 * loadData again on success. Tapping an eligible row checks it and opens a confirm dialog whose
 * confirm button calls lockCoupon. A successful lock posts "updateOrder" and a PayEvent,
 * optionally opens the payment route, and finishes; every failure clears the row's check mark.
 * onCreate must run initView before initData, because initData uses the adapter that initView
 * creates.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.PayEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.CouponAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBean;
import com.belviza.jikexiu.jkx2018.ui.model.CouponBindBean;
import com.belviza.jikexiu.jkx2018.ui.model.CouponLockBean;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RxDialogSureCancel;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券列表页面
 */
public class CouponActivity extends BaseBackActivity {
    /**
     * Set in onCreate, so it holds the most recently created instance, and cleared when that
     * instance is destroyed.
     */
    public static CouponActivity instance = null;

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private ImageView mIvDel;
    private EditText mEtDh;
    private TextView mTvDh;
    private CouponAdapter mAdapter;

    /**
     * Replaced in initData by the "mOrderId" extra, which is null if the intent lacks it. The same
     * value goes to the adapter and to all three API calls.
     */
    private String mOrderId = "";
    private LinearLayout mL2;
    /**
     * While true, the scroll listener neither collapses nor expands mL2; no shown code sets it to
     * true.
     */
    private boolean isSearch = false;
    private boolean istrue = true;
    private LinearLayout mLlZwCoupon;
    /**
     * Read only after a successful lock; when true, the payment route is opened before finishing.
     */
    private boolean userCoupon = false;
    /**
     * Passed unchanged as "isData" to the payment route.
     */
    private boolean isdata = false;

    /**
     * Only chooses the confirm dialog's wording.
     */
    private boolean isUserCoupon = false;//当前订单是否使用过优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // onDestroy clears the field only if it still points to this instance. An older instance
        // being destroyed therefore cannot null out a newer one.
        instance = this;
        initStatus();
        // initView creates mAdapter, initData hands it the order id and starts loading, and
        // initListener then attaches listeners to the views already found.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initStatus() {
        // Above LOLLIPOP_MR1 (API 23 and up), a white bar with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // gives dark status icons. The else branch covers every lower level with a gray bar from
        // BarTextColorUtils.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            //白色状态栏，状态栏文字使用深色
            window.setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }

    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back_btn);
        mIvDel = (ImageView) findViewById(R.id.image_delete);
        mEtDh = (EditText) findViewById(R.id.edit_coupon_dh);
        mTvDh = (TextView) findViewById(R.id.tv_coupon_dh);

        mL2 = (LinearLayout) findViewById(R.id.ll2);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_coupon);
        mLlZwCoupon = (LinearLayout) findViewById(R.id.ll_no_coupon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CouponAdapter();


        // The footer is inflated with no parent, so its layout params are set by hand; 40 is in
        // pixels, because LayoutParams takes raw pixels.
        View view = getLayoutInflater().inflate(R.layout.item_layout_coupon_foot, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        mAdapter.addFooterView(view);
        mRecyclerView.setAdapter(mAdapter);
    }

    //初始化数据
    private void initData() {
        mOrderId = getIntent().getStringExtra("mOrderId");
        try {
            userCoupon = getIntent().getBooleanExtra("coupon", false);//是否已经点击使用优惠券按钮进来（用于区分点击时无数据可用时，用户点击兑换无券的优惠券的同时执行跳转支付）
            isdata = getIntent().getBooleanExtra("isdata", false);//当无券的情况下使用优惠券之后执行跳转的支付是否是生成订单之后跳去支付的一次性支付
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isUserCoupon = getIntent().getBooleanExtra("isUserCoupon", false);//获取此订单的优惠券使用情况
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter receives the order id before any data arrives from loadData.
        mAdapter.setOrderId(mOrderId);
        loadData();
    }

    //为各控件注册监听器
    private void initListener() {
        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtDh.setText("");
            }
        });
        mEtDh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the delete icon and uses the plain redeem background; any other
                // text shows the icon and switches to the alternate background.
                if (TextUtils.isEmpty(s)) {
                    mIvDel.setVisibility(View.GONE);
                    mTvDh.setBackgroundResource(R.drawable.bg_coupon_dh);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                    mTvDh.setBackgroundResource(R.drawable.bg_coupon_dh_r);
                }
            }
        });
        mTvDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is trimmed first, so input made only of spaces counts as empty and is
                // never sent.
                String dhStr = mEtDh.getText().toString().trim();
                if (TextUtils.isEmpty(dhStr)) {
                    ToastUtils.showShort("请输入券码！");
                } else {
                    bindData(dhStr);
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // The list area collapses only when the adapter reports more than 8 items;
                // BaseQuickAdapter's count includes the footer, so 8 coupons plus the footer
                // already collapse it.
                if (mAdapter.getItemCount() > 8) {
                    hideViews(200);
                }
            }

            @Override
            public void onShow() {
                // Expanding has no item-count check, so an upward scroll past the threshold always
                // restores the area.
                showViews(200);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CouponBean.DataBean item = (CouponBean.DataBean) (adapter.getData().get(position));
                // Taps on rows that are not usable for this order are ignored.
                if (item.isAbleForOrder()) {
                    CouponBean.DataBean dataBean1 = (CouponBean.DataBean) (adapter.getData().get(position));
                    // The row is checked before the dialog opens, so it shows as selected while
                    // the user confirms; cancel unchecks it again.
                    dataBean1.setCheckStatus(true);
                    mAdapter.setData(position, dataBean1);
                    final RxDialogSureCancel dialog = new RxDialogSureCancel(CouponActivity.this);
                    dialog.getTitleView().setText("提示");
                    // The dialog cannot be cancelled with back, so it closes only through its
                    // buttons or lockCoupon, and the check mark is always resolved.
                    dialog.setCancelable(false);
                    String contentStr = isUserCoupon ? "订单已使用优惠券，继续操作将会替换为当前已选的优惠券，确定替换？" : "确定使用此优惠券？";
                    dialog.getContentView().setText(contentStr);
                    dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm does not dismiss the dialog itself; every lockCoupon
                            // callback that can run (success, failure, exception, error) dismisses
                            // it.
                            lockCoupon(item.getId(), (CouponBean.DataBean) (adapter.getData().get(position)), position, dialog);
                        }
                    });
                    dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CouponBean.DataBean bean = (CouponBean.DataBean) (adapter.getData().get(position));
                            bean.setCheckStatus(false);
                            mAdapter.setData(position, bean);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void hideViews(int duration) {
        // Animates from the current height, so collapsing partway through an expansion continues
        // from where it is.
        ValueAnimator anim = ValueAnimator.ofInt(mL2.getLayoutParams().height, SizeUtils.dp2px(0));//最后一个参数为设置的页面伸缩高度
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The height in the existing layout params is changed on each frame, and
                // requestLayout applies it.
                mL2.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mL2.requestLayout();
            }
        });
        anim.start();
    }

    /**
     * Distance is compared before the current dy is added, so the trigger fires on the call after
     * the threshold is crossed. For example, while visible, scrolls of 120, 120 and 120 reach 360,
     * and the next onScrolled call hides the area and resets the distance to 0.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
        private static final int HIDE_THRESHOLD = 300; //为了能够更好的控制recyclerview的隐藏和显示需要定义一个HIDE_THRESHOLD 变量来边界减少隐藏的敏感度。
        private int scrolledDistance = 0; //scrolledDistance 变量来记录控件的隐藏和滑动
        private boolean controlsVisible = true;//boolean变量来记录控件是否可见

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) { //控制控件的隐藏和显示。因为如果用户每一次滑动都要触发动画的话显得界面很混乱所以，所以加了一个scrolledYDistance来记录recyclerview的滑动距离只有当用户滑动超过一定距离时控件隐藏和显示才会被触发。
            super.onScrolled(recyclerView, dx, dy);
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible && !isSearch) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0; //记得每次设置完控件的隐藏和显示后将scrolledDistance= 0，
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible && !isSearch) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }

            // Only movement toward the next state is summed: downward while visible, upward while
            // hidden. Movement the other way is not subtracted, so small reversals do not undo
            // progress.
            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }

        public abstract void onHide();//控件隐藏监听

        public abstract void onShow();//控件显示监听
    }

    private void showViews(int duration) {
        // Expands back to 90dp from the current height.
        ValueAnimator anim = ValueAnimator.ofInt(mL2.getLayoutParams().height, SizeUtils.dp2px(90));//最后一个参数为设置的页面伸缩高度
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                mL2.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mL2.requestLayout();
            }
        });
        anim.start();
    }

    //加载当前订单可用的优惠券列表
    private void loadData() {
        JKX_API.getInstance().getRecommendList(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                try {
                    CouponBean bean = (CouponBean) o;
                    String code = bean.getCode();
                    // Codes "1", "3" and "200" all count as success here and in bindData. A
                    // success with a non-empty list shows it; a success with an empty list shows
                    // the no-coupon layout.
                    if (code.equals("1") || code.equals("3") || code.equals("200")) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            mAdapter.setNewData(bean.getData());
                            setHasData(true);
                        } else {
                            setHasData(false);
                        }
                    } else {
                        setHasData(false);
                        if (StringUtils.isNotBlank(bean.getMessage())) {
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setHasData(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error shows the no-coupon layout too, so a list from an earlier load
                // is hidden.
                setHasData(false);
                ToastUtils.showShort("优惠券列表获取失败，请检查网络后重试");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //用券码兑换优惠券
    private void bindData(String dhStr) {
        JKX_API.getInstance().bindCoupon(mOrderId, dhStr, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                try {
                    CouponBindBean bean = (CouponBindBean) o;
                    String code = bean.code;
                    // Only a success code reloads the list and clears the input; the server
                    // message is shown whatever the code was.
                    if (code.equals("1") || code.equals("3") || code.equals("200")) {
                        loadData();
                        mEtDh.setText("");
                    }
                    if (StringUtils.isNotBlank(bean.message)) {
                        ToastUtils.showShort(bean.message);
                    }
                    // The keyboard is hidden after every outcome: success, failure, exception and
                    // network error.
                    hideKeyboard(CouponActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideKeyboard(CouponActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("兑换优惠券失败，请检查网络后重试");
                hideKeyboard(CouponActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //有数据时显示列表，否则显示无优惠券布局
    private void setHasData(boolean isData) {
        if (isData) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlZwCoupon.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mLlZwCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收起软键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so the keyboard closes whichever
        // field has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    //优惠券使用时触发的事件
    public void lockCoupon(int id, final CouponBean.DataBean item, final int index, final RxDialogSureCancel dialog) {//使用优惠券
        JKX_API.getInstance().lockCoupon(id, mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                try {
                    CouponLockBean bean = (CouponLockBean) (o);
                    if (bean.success) {
                        // The plain string "updateOrder" is posted, so only subscribers that take
                        // a String receive it.
                        EventBus.getDefault().post("updateOrder");//更新订单列表
                        //已购买优惠券的情况跳转订单支付页
                        if (userCoupon) {
                            // The route gets the order id and the isdata flag from the intent, and
                            // the current activity still finishes afterwards.
                            ARouter.getInstance().build("/app/payphotoupload")
                                    .withBoolean("isData", isdata)
                                    .withString("orderId", mOrderId)
                                    .navigation();
                        }
                        // PayEvent is posted on every successful lock, whether or not the payment
                        // route was opened, and then the page closes.
                        EventBus.getDefault().post(new PayEvent());
                        CouponActivity.this.finish();
                    } else {
                        // A rejected lock unchecks the row in place, and the dialog below is
                        // dismissed, so the user can pick again.
                        item.setCheckStatus(false);
                        mAdapter.setData(index, item);
                    }
                    // The server message is shown on both success and rejection.
                    if (StringUtils.isNotBlank(bean.message)) {
                        ToastUtils.showShort(bean.message);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    // A response that cannot be read is treated like a rejection: the row is
                    // unchecked and the dialog closed, with no toast.
                    e.printStackTrace();
                    item.setCheckStatus(false);
                    mAdapter.setData(index, item);
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The check mark is cleared and the dialog is dismissed.
                ToastUtils.showShort("优惠券使用失败，请检查网络后重试");
                item.setCheckStatus(false);
                mAdapter.setData(index, item);
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }


}
