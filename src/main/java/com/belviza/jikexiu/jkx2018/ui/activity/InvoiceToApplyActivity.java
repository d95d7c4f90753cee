/*
 * Shows an invoice screen for the order whose id comes from the intent extra "orderId". On start
 * it asks JKX_API for an image URL for that order and loads it into the QR image view with Glide.
 * The user requests a verification code, which starts a countdown on the send button when the
 * server reports success. Typing exactly six characters enables the commit button. Committing
 * sends the order id and code; a returned authUrl is encoded into a QR bitmap by MyTask off the
 * main thread, and the form panel is then swapped for the picture panel.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceCodeBean;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceCodeSBean;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceStrBean;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.CountDownUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 开发票
 */
@Route(path = "/app/invoiceto")
public class InvoiceToApplyActivity extends BaseActivity implements View.OnClickListener {


    private TextView mSendCode;
    private EditText mEtCode;
    private TextView mTvCommit;
    private ImageView mImageBack;
    /**
     * Mirrors the commit button's enabled state. Only the text watcher sets it, and onClick checks
     * it before submitting.
     */
    private boolean isClick = false;
    private TextView tvStatusBar;
    /**
     * Read once in initView. It is null when the extra is absent; sendCode and
     * checkCodeToWxAuthUrl stop on a blank id, but loadUrl sends it unchecked.
     */
    private String mOrderId;
    /**
     * These fields belong to this instance. The nested MyTask reaches them through its weak
     * reference to the activity.
     */
    private Context mContext;
    private ImageView mQrCode;
    private LinearLayout invoiceData;
    private LinearLayout invoicePic;


    private void initStatus3() {
        // API 23 and up get a white bar with dark icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, a
        // flag that needs API 23. Older versions fall back to a gray bar. The two conditions are
        // complements, so every SDK takes exactly one branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { //6.0以上
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) { //6.0以下
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(com.jikexiu.android.engineer.R.color.gray));
        }
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        mContext = this;
        // This must be read before loadUrl runs at the end of initView, because loadUrl sends
        // mOrderId to the server.
        mOrderId = getIntent().getStringExtra("orderId");
        // Views have to be looked up before initListener2 attaches click listeners to them, or
        // those calls would hit null fields.
        initView3();
        initListener2();
        // 沉浸式状态栏
        initStatus3();
        // 侧滑退出
        enableSwipeBack();
        // 加载二维码地址
        loadUrl();

    }

    private void initView3() {
        mImageBack = findViewById(com.jikexiu.android.engineer.R.id.back_btn);
        mSendCode = findViewById(com.jikexiu.android.engineer.R.id.invoice_send_code);
        mEtCode = findViewById(com.jikexiu.android.engineer.R.id.invoice_et_code);
        mTvCommit = findViewById(com.jikexiu.android.engineer.R.id.invoice_commit);
        mQrCode = findViewById(com.jikexiu.android.engineer.R.id.invoice_qr_code);
        invoiceData = findViewById(com.jikexiu.android.engineer.R.id.invoice_data);
        invoicePic = findViewById(com.jikexiu.android.engineer.R.id.invoice_pic);
        tvStatusBar = findViewById(com.jikexiu.android.engineer.R.id.tvStatusBar);
        initStatusHeight(tvStatusBar);

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证码满 6 位才可提交
                if (!TextUtils.isEmpty(s) && (s.length() == 6)) {
                    isClick = true;
                    mTvCommit.setEnabled(true);
                    mTvCommit.setBackground(getDrawable(com.jikexiu.android.engineer.R.drawable.bg_commin_ff5b));
                } else {
                    isClick = false;
                    mTvCommit.setEnabled(false);
                    mTvCommit.setBackground(getDrawable(com.jikexiu.android.engineer.R.drawable.bg_commin_99));
                }
            }
        });
    }


    /**
     * 绑定监听
     */
    private void initListener2() {
        mImageBack.setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jikexiu.android.engineer.R.id.back_btn:
                finish();
                break;
            case com.jikexiu.android.engineer.R.id.invoice_send_code:
                // 发送验证码
                sendCode();
                break;
            case com.jikexiu.android.engineer.R.id.invoice_commit:
                // 验证码验证
                if (isClick) {
                    checkCodeToWxAuthUrl();
                }
                break;
        }
    }

    /**
     * Both fields are validated locally first, so no request goes out for a blank order id or
     * code. Only a successful response with a non-blank authUrl leads on to QR encoding.
     */
    private void checkCodeToWxAuthUrl() {
        String code = mEtCode.getText().toString();
        if (StringUtils.isBlank(mOrderId)) {
            ToastUtils.showShort("订单编号不能为空");
            return;
        }
        if (StringUtils.isBlank(code)) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        JKX_API.getInstance().checkCodeToWxAuthUrl(mOrderId, code, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    KeyboardUtils.hideSoftInput(InvoiceToApplyActivity.this);
                    // The Observer is raw, so the response type is assumed. A ClassCastException
                    // or null field lands in the catch below and is only printed, with no toast.
                    InvoiceCodeSBean bean = (InvoiceCodeSBean) o;
                    if (bean.success) {
                        if (bean.data != null && StringUtils.isNotBlank(bean.data.authUrl)) {
                            // The server success flag alone is not enough to show the QR code; the
                            // URL must also be non-blank. Otherwise the server message is toasted
                            // instead.
                            new MyTask(InvoiceToApplyActivity.this).execute(bean.data.authUrl);
                        } else
                            ToastUtils.showShort(bean.message);
                    } else
                        if (StringUtils.isNotBlank(bean.message)) {
                        ToastUtils.showShort(bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Encodes the auth URL into a QR bitmap in the background, then shows it on the main thread.
     * The class is static and holds the activity only weakly, so a running encode does not keep a
     * closed screen in memory.
     */
    static class MyTask extends AsyncTask<String, String, Bitmap> {
        private final WeakReference<InvoiceToApplyActivity> weakActivity;

        MyTask(InvoiceToApplyActivity activity) {
            this.weakActivity = new WeakReference<InvoiceToApplyActivity>(activity);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            String data = params[0];
            final InvoiceToApplyActivity activity = weakActivity.get();
            if (activity == null) {
                return null;
            }
            // Converts 180 dp to pixels for the square QR size, so the code has the same physical
            // size across screen densities.
            int tempWidth = BGAQRCodeUtil.dp2px(activity.mContext, 180);
            // A null result is tolerated; onPostExecute skips setting the image in that case.
            return QRCodeEncoder.syncEncodeQRCode(data, tempWidth);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            final InvoiceToApplyActivity activity = weakActivity.get();
            // The activity may have been collected or closed while encoding ran. Touching its
            // views then would act on a window that is gone.
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) {
                return;
            }

            // The panels switch even when the bitmap is null. The picture panel then shows
            // whatever mQrCode already held, such as the image loaded by loadUrl.
            if (bitmap != null) {
                activity.mQrCode.setImageBitmap(bitmap);
            }
            activity.invoiceData.setVisibility(View.GONE);
            activity.invoicePic.setVisibility(View.VISIBLE);
        }
    }


    private void sendCode() {
        if (StringUtils.isBlank(mOrderId)) {
            ToastUtils.showShort("订单编号为空");
            return;
        }
        // On success the send button gets a countdown. A failure shows the server message only
        // when it is non-blank, and a network error shows a fixed toast.
        JKX_API.getInstance().sendCode(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    InvoiceCodeBean bean = (InvoiceCodeBean) o;
                    if (bean.success) {
                        //显示倒计时
                        CountDownUtil.performCountDown(mSendCode, InvoiceToApplyActivity.this);
                    } else {
                        if (StringUtils.isNotBlank(bean.message))
                            ToastUtils.showShort(bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 加载二维码图片
     */
    private void loadUrl() {

        // Only a code of "200" with non-blank data loads an image. onError is empty, so a failed
        // request leaves the QR view unchanged without telling the user.
        JKX_API.getInstance().QRCodeUrl(mOrderId, new Observer<InvoiceStrBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(InvoiceStrBean invoiceStrBean) {
                if (StringUtils.isNotBlank(invoiceStrBean.code) && invoiceStrBean.code.equals("200")) {
                    if (StringUtils.isNotBlank(invoiceStrBean.data)) {
                        // Glide.with refuses to start a load for a destroyed activity, and the
                        // response can arrive after the screen is closed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        String data = invoiceStrBean.data;
                        Glide.with(InvoiceToApplyActivity.this)
                                .load(data)
                                .into(mQrCode);

                    }
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return com.jikexiu.android.engineer.R.layout.activity_invoice_to_apply;
    }
}
