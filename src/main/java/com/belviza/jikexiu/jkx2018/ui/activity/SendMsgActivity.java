/*
 * Lets the user pick an SMS template for an order, edit its text and send it through the server,
 * then closes after posting order refresh events on EventBus. initData reads orderId, MobileNo and
 * backup from the launching intent, and loadData fetches the order's templates. Template names
 * fill mListStr for the picker dialog, and choosing one copies its name and content into the
 * fields. Submitting calls sendMessages with the template name, the text and backup; success posts
 * "updateOrder" and "reload_Order_data" and finishes, while failure re-enables the button and
 * writes the reason under it. A separate path, sendMessageStatus, reacts to SmsReceiverEvent and,
 * on success, uploads a contact record through postContactResult; all these paths share the HUD
 * and the submit button's clickable state.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.SmsReceiverEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RadioFragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.sendmessage.SMSMethod;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendMsgActivity extends BaseActivity {

    @BindView(R.id.send_msg_submit)
    TextView sendMsgSubmit;
    @BindView(R.id.camera_back_toolBar)
    ImageView cameraBackToolBar;
    @BindView(R.id.SendMessage_text)
    TextView SendMessageText;
    @BindView(R.id.SendMessage_editMessage)
    EditText SendMessageEditMessage;
    @BindView(R.id.SendMessage_linearlayout)
    LinearLayout SendMessageLinearlayout;
    @BindView(R.id.send_msg_title)
    TextView msgTitle;
    /**
     * Read from the intent in initData; when it is blank, loadData skips the template request.
     */
    String orderId = "";
    /**
     * Sent as the mobile field by postContactResult and passed on by openBaseActivity.
     */
    String MobileNo = "";
    @BindView(R.id.send_message_fail_tv)
    TextView sendMessageFailTv;
    @BindView(R.id.send_message_fail_old)
    TextView sendMessageOld;
    @BindView(R.id.send_message_fail_ll)
    LinearLayout sendMessageFailLl;
    @BindView(R.id.tvStatusBar)
    TextView tvStatusBar;
    /**
     * Template names for the picker dialog, in the same order as mTipsList, so a picked position
     * indexes both lists.
     */
    private List<String> mListStr;
    /**
     * Template maps from the server; each one is read for its "name" and "content" keys.
     */
    private List<Map> mTipsList;
    /**
     * Stays 0 when the intent has no backup extra; it is passed unchanged to sendMessages.
     */
    private int backup = 0;
    /**
     * Disposed in onDestroy along with uploadDisposable, so a response arriving after teardown is
     * dropped.
     */
    private Disposable sendDisposable;
    private Disposable uploadDisposable;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        ininStatus();
        initStatusHeight(tvStatusBar);
    }

    /**
     * Lays content under the status bar. On API 23+ both first blocks run. The second
     * setSystemUiVisibility call adds to the flags set by the first, and the status bar ends
     * white with dark icons.
     */
    private void ininStatus() {// 内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= 22) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
        if (Build.VERSION.SDK_INT >= 23) {
            // The view is made visible only on API 23 and up, the same levels where the first
            // block lays content under the status bar.
            tvStatusBar.setVisibility(View.VISIBLE);
        }
        // onDestroy unregisters the same mContext object; register and unregister must use the
        // same instance.
        EventBus.getDefault().register(mContext);
        // sendMessage and sendMessageStatus check this HUD for null before using it.
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("短信发送中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendDisposable != null)
            sendDisposable.dispose();
        if (uploadDisposable != null)
            uploadDisposable.dispose();
        // Wrapped so that an exception from either call is printed instead of thrown during
        // teardown.
        try {
            EventBus.getDefault().unregister(mContext);
            SMSMethod.getInstance(mContext).unregisterReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMessageStatus(SmsReceiverEvent event) {
        LogUtils.e("" + event + "-------------------------------------------");
        if (event.restCode != -1) {
            if (hud != null)
                hud.dismiss();
            sendMsgSubmit.setClickable(true);
            sendMessageFailTv.setText("发送时失败：code=" + event.restCode);
        } else {//发送成功,上传服务器
            if (hud != null)
                hud.setLabel("数据上传中...");
            postContactResult();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives null here; loadData then tests it with StringUtils.isBlank.
        orderId = getIntent().getStringExtra("orderId");
        MobileNo = getIntent().getStringExtra("MobileNo");
        try {
            backup = getIntent().getIntExtra("backup", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The template row stays disabled until loadData receives at least one template.
        SendMessageLinearlayout.setEnabled(false);
        mListStr = new ArrayList<>();
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        msgTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @SuppressLint("WrongConstant")
    @OnClick({R.id.camera_back_toolBar, R.id.send_msg_submit, R.id.SendMessage_linearlayout, R.id.send_message_fail_tv, R.id.send_message_fail_old})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_msg_submit:
                sendMessage();
                break;
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.SendMessage_linearlayout:
                // With no names loaded, tapping the row does nothing.
                if (mListStr != null && mListStr.size() > 0) {
                    DialogUtils.showRadioDialog(SendMsgActivity.this, mListStr, new RadioFragment.OnItemClick() {
                        @Override
                        public void onItemClick(String string, int position) {
                            try {
                                // The dialog's position comes from mListStr, which was built from
                                // mTipsList in the same order. A missing entry or a non-String
                                // value throws and is only printed.
                                if (mTipsList != null && mTipsList.size() > 0) {
                                    Map map = mTipsList.get(position);
                                    SendMessageText.setText((String) map.get("name"));
                                    SendMessageEditMessage.setText((String) map.get("content"));
                                    // The edit box is shown only after a template has been chosen.
                                    SendMessageEditMessage.setVisibility(View.VISIBLE);
                                    DialogUtils.removeDialog(mContext);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.send_message_fail_old:
                // Opens BaseFragmentActivity with type SEND_MESSAGE, passing this order's id and number.
                openBaseActivity(BaseFragmentActivity.SEND_MESSAGE, orderId, MobileNo);
                break;
        }
    }

    /**
     * 跳转其他界面
     */
    private void openBaseActivity(int index, String orderId, String mobileNo) {
        Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("type", index);
        intent.putExtra("orderId", orderId);
        intent.putExtra("MobileNo", mobileNo);
        startActivity(intent);
    }

    /**
     * 发送短信
     */
    private void sendMessage() {
        // Only the edited text is checked; when it is blank, the HUD and the button are left
        // untouched.
        if (StringUtils.isBlank(SendMessageEditMessage.getText().toString())) {
            ToastUtils.showShort("短信不能为空");
        } else {

            if (hud != null)
                hud.show();

            // Stays unclickable until a failure path re-enables it or the activity finishes, which
            // blocks a second send while one is pending.
            sendMsgSubmit.setClickable(false);

            sendMessageData();
        }

    }

    /**
     * 短信模板
     */
    private void loadData() {
        if (StringUtils.isBlank(orderId))
            return;
        JKX_API.getInstance().orderContactSmstplList(orderId, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    HttpResult httpResult = (HttpResult) o;
                    // Only code 0 loads templates; any other code, an error or a
                    // ClassCastException from the cast below leaves the row disabled.
                    if (httpResult.getCode() == 0) {
                        mTipsList = (ArrayList) httpResult.getList();
                        if (mTipsList != null && mTipsList.size() > 0) {
                            SendMessageLinearlayout.setEnabled(true);
                            // Rebuilt from scratch so it holds exactly one name per template,
                            // index for index with mTipsList.
                            mListStr = new ArrayList<>();
                            for (int i = 0; i < mTipsList.size(); i++) {
                                Map map = mTipsList.get(i);
                                mListStr.add((String) map.get("name"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void postContactResult() {
        // "type" is fixed to "2"; "contentTpl" and "content" hold whatever getText returns from
        // the views, not converted Strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("contentTpl", SendMessageText.getText());
        map.put("content", SendMessageEditMessage.getText());
        map.put("orderId", orderId);
        map.put("mobile", MobileNo);
        JKX_API.getInstance().orderContact(map, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
                uploadDisposable = d;
            }

            @Override
            public void onNext(Object o) {
                try {
                    HttpResult<Map> httpResult = (HttpResult<Map>) o;
                    if (httpResult.getCode() == 0) {
                        // Same success handling as sendMessageData: two order refresh events, a
                        // toast, then finish.
                        hud.dismiss();
                        EventBus.getDefault().post("updateOrder");
                        EventBus.getDefault().post("reload_Order_data");
                        ToastUtils.showShort("发送成功");
                        finish();
                    } else {
                        // Re-enables the submit button so the user can retry, and shows the server
                        // message both as a toast and under the button.
                        sendMsgSubmit.setClickable(true);
                        hud.dismiss();
                        ToastUtils.showShort(httpResult.getMsg());
                        sendMessageFailTv.setText("上传时失败：msg=" + httpResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors get a fixed message instead of the server's text, and the button
                // is re-enabled.
                try {
                    sendMsgSubmit.setClickable(true);
                    hud.dismiss();
                    ToastUtils.showShort("网络请求失败");
                    sendMessageFailTv.setText("上传时失败：code=网络请求失败");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendMessageData() {
        // Sends the chosen template name, the edited text and backup; the subscription is kept in
        // sendDisposable for onDestroy.
        JKX_API.getInstance().sendMessages(orderId, SendMessageText.getText().toString(), SendMessageEditMessage.getText().toString(), backup, new Observer<HttpResult<String>>() {

            @Override
            public void onSubscribe(Disposable d) {
                sendDisposable = d;
            }

            @Override
            public void onNext(HttpResult<String> httpResult) {
                try {
                    // Codes 0 and 200 both count as success here, while postContactResult accepts
                    // only 0.
                    if (httpResult.getCode() == 0 || httpResult.getCode() == 200) {
                        hud.dismiss();
                        EventBus.getDefault().post("updateOrder");
                        EventBus.getDefault().post("reload_Order_data");
                        ToastUtils.showShort("发送成功");
                        finish();
                    } else {
                        // Any other code keeps the screen open and re-enables the button so the
                        // send can be retried.
                        sendMsgSubmit.setClickable(true);
                        hud.dismiss();
                        ToastUtils.showShort(httpResult.getMsg());
                        sendMessageFailTv.setText("上传时失败：msg=" + httpResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    sendMsgSubmit.setClickable(true);
                    hud.dismiss();
                    ToastUtils.showShort("网络请求失败");
                    sendMessageFailTv.setText("上传时失败：code=网络请求失败");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        // Supplies the layout to BaseActivity, which the @BindView fields above are bound against.
        return R.layout.activity_send_msg;
    }

}
