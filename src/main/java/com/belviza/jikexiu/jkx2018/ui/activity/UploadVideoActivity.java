/*
 * Lets an engineer submit an inspection video for an order as a share link plus a four-character
 * extraction code. The order id arrives as the "orderId" intent extra, and each resume re-reads
 * the clipboard after 500 ms to fill both fields from it. Save checks the fields, disables itself
 * and sends them through JKX_API. A 200 result shows a dialog that posts "updateOrder" on EventBus
 * and closes the screen 1.5 s later. The report button opens VideoRemarkActivity with the same
 * order id, and any VideoCloseEvent also closes this screen.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.VideoCloseEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.EmojiFiltert;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 上传视频
 */
public class UploadVideoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView mStatus;
    private EditText mEtVideoUrl, mEtCode;
    private TextView mTvSave, mTvReport;
    private String mOrderId;
    /**
     * Handler bound to the thread that constructs the activity; used only for the delayed
     * clipboard read in onResume.
     */
    private Handler handler = new Handler();

    @Override
    public void initView() {
        super.initView();
        backBtn = findViewById(R.id.back);
        mStatus = findViewById(R.id.tvStatusBar);
        mEtVideoUrl = findViewById(R.id.et_videourl);
        mEtCode = findViewById(R.id.et_videocode);
        mTvSave = findViewById(R.id.video_save);
        mTvReport = findViewById(R.id.video_report);
        // LAYOUT_FULLSCREEN lets the layout extend beneath the status bar; the spacer view shown
        // further down takes that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (android.os.Build.VERSION.SDK_INT > 22) {
            // On API 23 and up this runs after the block above, so white replaces the transparent
            // color. The visibility call adds the light-status-bar flag to the layout flags.
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }

        StatusBarUtil.setLightMode(this);
        // Because content is laid out under the status bar from API 23, the spacer view is made
        // visible and passed to initStatusHeight.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//判断安卓版本号
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        // mOrderId stays null when no "orderId" extra is given, and it is passed on unchanged to
        // the upload call and to the report screen.
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }

        // Paired with the unregister in onDestroy; without it openClose never receives
        // VideoCloseEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_upload_video;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another app or from the report screen, so
        // whatever the clipboard then holds can overwrite the fields.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pasteFromClipboard();
            }
        }, 500);

    }

    /**
     * 剪切板赋值
     */
    private void pasteFromClipboard() {
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
            // With no clip the fields are left untouched; any exception while reading the clip is
            // caught and printed, leaving the fields as they were.
            if (!cmb.hasPrimaryClip()) {
                return;
            }
            String clip = cmb.getText().toString().trim();
            if (StringUtils.isNotBlank(clip)) {
                // The pattern matches a share link with or without http(s)://, on the yun, pan or
                // eyun host it lists, in the /s/... or /share/... form; the URL field is set only
                // when getZZ returns non-blank text.
                String link = StringUtils.getZZ(clip, "((?:https?:\\/\\/)?(?:yun|pan|eyun)\\.baidu\\.com\\/(?:s\\/\\w*(((-)?\\w*)*)?|share\\/\\S*\\d\\w*))");
                if (StringUtils.isNotBlank(link)) {
                    mEtVideoUrl.setText(link.trim());
                }
                try {
                    // indexOf gives -1 when the marker "提取码:" (half-width colon) is missing, and
                    // substring(-1) throws, so the code field is left alone. The marker is 4
                    // characters long, so substring(4, 8) takes the 4 that follow it: "...提取码:ab12
                    // ..." gives "ab12". Fewer than 4 following characters also throws.
                    String code = clip.substring(clip.indexOf("提取码:"));
                    code = code.substring(4, 8);
                    if (StringUtils.isNotBlank(code)) {
                        mEtCode.setText(code.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any VideoCloseEvent posted while this screen is registered closes it, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openClose(VideoCloseEvent mVideoCloseEvent) {
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvReport.setOnClickListener(this);

        //链接、提取码过滤表情
        mEtVideoUrl.setFilters(new InputFilter[]{new EmojiFiltert()});
        mEtCode.setFilters(new InputFilter[]{new EmojiFiltert()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.video_save:
                uploadVideo();
                break;
            case R.id.video_report:
                //去举报页面
                Intent intent = new Intent(UploadVideoActivity.this, VideoRemarkActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;

        }
    }

    /**
     * Fields are sent as typed, untrimmed. The blank checks come first, so the button is disabled
     * only once a request will really be made.
     */
    private void uploadVideo() {
        String videoUrl = mEtVideoUrl.getText().toString();
        String code = mEtCode.getText().toString();

        if (StringUtils.isBlank(videoUrl)) {
            ToastUtil.show("请输入视频地址");
            return;
        }
        if (StringUtils.isBlank(code)) {
            ToastUtil.show("请输入视频提取码");
            return;
        }
        // Every failure path below re-enables the button; on success it stays disabled because the
        // screen finishes.
        mTvSave.setClickable(false);//防止重复提交
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("数据上传中...").show();
        JKX_API.getInstance().uploadInspectionVideo(mOrderId, videoUrl, code, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                if (hud != null) {
                    hud.dismiss();
                }
                HttpResult mHttpResult = (HttpResult) o;
                // Only code 200 counts as success; any other code shows the server's message and
                // allows another try.
                if (mHttpResult.getCode() == 200) {
                    showDialog();
                } else {
                    mTvSave.setClickable(true);
                    ToastUtil.showShort(mHttpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                mTvSave.setClickable(true);
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * The dialog stays up for 1500 ms; then "updateOrder" is posted as a plain String event, the
     * activity finishes and the dialog is dismissed.
     */
    private void showDialog() {
        final IosPopupDialog iosPopupDialog = new IosPopupDialog(mContext);
        iosPopupDialog.setTitle("提交成功");
        iosPopupDialog.setMessage("审核结果请在订单详情页查看");
        iosPopupDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("updateOrder");
                finish();
                iosPopupDialog.dismiss();
            }
        }, 1500);

    }


}
