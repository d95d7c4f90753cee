/*
 * Promotion navigation screen. initView binds the back button and two share rows, styles the
 * status bar, and starts a worker thread that encodes the share URL, including the stored engineer
 * id, as a QR code with a logo in the middle. onClick routes each tap. Back finishes the screen.
 * The share row shows the QR bitmap in a popup once it exists. The WeChat row opens a radio dialog
 * of six template names, and the chosen name is mapped to an image shown in a popup. The QR bitmap
 * is the only state written by the worker thread and read on the UI thread.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosImagePopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RadioFragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广导航页面
 */
@Route(path = "/app/promotionnavate")
public class PromoteActivity extends BaseActivity implements View.OnClickListener {


    /*返回按钮*/
    private ImageView backBtn;
    /*分享*/
    private LinearLayout mLlShart;
    /*微信*/
    private LinearLayout mLlShartWechat;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_promote;
    }


    @Override
    public void initView() {
        super.initView();
        initVieww();//初始化view
        initListenerw();//初始化监听
        // The QR code is built off the main thread; mQrBitmap stays null until the thread
        // finishes, and openQrCode does nothing until it has been set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id is read from preferences as a float under "UserId" (default 0.0F) and
                // truncated to int before it is appended, so 1234.0F contributes 1234.
                String qrCodeString = "http://wxs.share.example/share?shareId=share01&engineer=1&engineerId="+
                        StringUtils.valueOf((int) SpUtils.getFloat(PromoteActivity.this,"UserId",0.0F).floatValue());

                Drawable mDrawable = getResources().getDrawable(R.drawable.icon_promation_logo);

                // The cast requires the logo resource to be a bitmap drawable; any other drawable
                // type throws ClassCastException on this worker thread.
                Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                //生成中间带logo的二维码
                mQrBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodeString, SizeUtils.dp2px(200), Color.BLACK,Color.WHITE,mBitmap);
            }
        }).start();

        enableSwipeBack();

    }

    public void initVieww() {
        // The status bar is styled before the views are looked up.
        initStatusw();
        //返回按钮
        backBtn = (ImageView) findViewById(R.id.back_btn);
        mLlShart = (LinearLayout) findViewById(R.id.promote_share);
        mLlShartWechat = (LinearLayout) findViewById(R.id.promote_share_wechat);

        TextView status_bar = (TextView) findViewById(R.id.tvStatusBar);
        // The placeholder status-bar view is shown and handed to initStatusHeight only on API 23+,
        // where initStatusw sets up the white light-mode bar.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            status_bar.setVisibility(View.VISIBLE);
            initStatusHeight(status_bar);
        }
    }

    private void initStatusw() {
        if (android.os.Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (android.os.Build.VERSION.SDK_INT <= 22) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        // 修改状态栏字体颜色为黑色
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 初始化监听
     */
    public void initListenerw() {
        // This must run after initVieww has assigned these three fields; otherwise the calls hit
        // null.
        backBtn.setOnClickListener(this);
        mLlShart.setOnClickListener(this);
        mLlShartWechat.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.promote_share_wechat:
                openDialog();
                break;
            case R.id.promote_share:
                openQrCode();
                break;
            default:
                break;
        }
    }

    private void openDialog() {


        // These names must match the case labels in openImageDialog exactly; a name with no
        // matching case leaves the drawable id at 0.
        List<String> models = new ArrayList<>();
        models.add("通用模板");
        models.add("换屏模板");
        models.add("换电池模板");
        models.add("到店换屏幕模板");
        models.add("到店换电池模板");
        models.add("升级内存模板");

        DialogUtils.showRadioDialog(this, models, new RadioFragment.OnItemClick() {
            @Override
            public void onItemClick(String content, int postition) {
                // The chosen label opens its image popup, and then the radio dialog is removed.
                openImageDialog(content);
                DialogUtils.removeDialog(PromoteActivity.this);
            }
        });
    }

    /**
     * volatile makes the bitmap written by the encoder thread visible to the UI thread that reads
     * it in openQrCode.
     */
    private volatile Bitmap mQrBitmap = null;

    private void openQrCode() {
        // The field is read once into a local, so the null check and the popup use the same value.
        Bitmap qrBitmap = mQrBitmap;
        if (qrBitmap == null) {
            // A tap before encoding finishes does nothing, and the user has to tap again.
            return;
        }
        IosImagePopupDialog popupDialog = new IosImagePopupDialog(this);
        popupDialog.setBigView(qrBitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popupDialog.show();
    }


    private void openImageDialog(String templateName) {
        IosImagePopupDialog popupDialog = new IosImagePopupDialog(this);

        // This stays 0 if templateName matches no case, and it is passed on unchanged to
        // setBigView.
        int mDrawable = 0;
        // A String switch compares with equals, so a null name would throw NullPointerException.
        switch (templateName) {
            case "通用模板":
                mDrawable = R.drawable.icon_promation_common;
                break;
            case "换屏模板":
                mDrawable = R.drawable.icon_promation_screen;
                break;
            case "换电池模板":
                mDrawable = R.drawable.icon_promation_battery;
                break;

            // The first three templates come from drawable resources and these last three from
            // mipmap resources.
            case "到店换屏幕模板":
                mDrawable = R.mipmap.icon_pro_a;
                break;
            case "到店换电池模板":
                mDrawable = R.mipmap.icon_pro_b;
                break;
            case "升级内存模板":
                mDrawable = R.mipmap.icon_pro_v;
                break;
            default:
                break;
        }

        popupDialog.setBigView(mDrawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popupDialog.show();
    }
}
