/*
 * Loads the order's SMS templates when the view is created and lets the user pick one from a radio
 * dialog. The pick copies the template's name and content into the screen. The edited text is then
 * sent to the server along with the shown template name. Templates are kept only in mTipsList as
 * raw maps with "name" and "content" keys, filled asynchronously, so the chooser does nothing
 * until they arrive. On success two EventBus strings are posted and the host activity finishes. On
 * failure submit is enabled again and the reason is written into mFailTv.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RadioFragment;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment form of SendMsgActivity, on the same layout: pick one of the order's SMS templates,
 * edit its text and send it to the order's contact through the server.
 */
public class SendMessage_Fragment extends BaseBackFragment {
    /**
     * Read from the arguments; loadTemplates sends no request when it is blank.
     */
    private String mOrderId;
    private TextView mTplText;
    private EditText mEditMessage;
    private TextView mSubmit;
    private TextView mFailTv;
    /**
     * Null until the template request succeeds; a position from the radio dialog indexes into it
     * because the names list is built in the same order.
     */
    private List<Map> mTipsList;

    public static SendMessage_Fragment newInstance(String orderId, String mobileNo) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("MobileNo", mobileNo);
        SendMessage_Fragment fragment = new SendMessage_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was made through newInstance.
        mOrderId = getArguments().getString("orderId");
        View view = inflater.inflate(R.layout.activity_send_msg, container, false);
        mTplText = view.findViewById(R.id.SendMessage_text);
        mEditMessage = view.findViewById(R.id.SendMessage_editMessage);
        mSubmit = view.findViewById(R.id.send_msg_submit);
        mFailTv = view.findViewById(R.id.send_message_fail_tv);
        // This already is the other way of sending, so the link to it is hidden.
        view.findViewById(R.id.send_message_fail_old).setVisibility(View.GONE);
        view.findViewById(R.id.camera_back_toolBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        view.findViewById(R.id.SendMessage_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTemplate();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // The request starts before the view is returned, so its reply may arrive after the user
        // has started tapping.
        loadTemplates();
        // The view is wrapped by BaseBackFragment's swipe-back container.
        return attachToSwipeBack(view);
    }

    private void loadTemplates() {
        if (StringUtils.isBlank(mOrderId)) {
            return;
        }
        JKX_API.getInstance().orderContactSmstplList(mOrderId, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // A non-zero code leaves mTipsList as it was, and no message is shown.
                if (httpResult.getCode() == 0) {
                    // Unchecked cast: every element of the list must be a Map.
                    mTipsList = (List<Map>) httpResult.getList();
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

    private void chooseTemplate() {
        // With no templates loaded, no dialog opens.
        if (mTipsList == null || mTipsList.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Map map : mTipsList) {
            // The names are collected in list order so that the dialog's position maps back to the
            // same map.
            names.add((String) map.get("name"));
        }
        DialogUtils.showRadioDialog(_mActivity, names, new RadioFragment.OnItemClick() {
            @Override
            public void onItemClick(String item, int position) {
                Map map = mTipsList.get(position);
                // The shown name is what sendMessage later passes as the template, so text left
                // from the layout is sent if no template was picked.
                mTplText.setText((String) map.get("name"));
                mEditMessage.setText((String) map.get("content"));
                // The editor becomes visible once a template is picked.
                mEditMessage.setVisibility(View.VISIBLE);
                DialogUtils.removeDialog(_mActivity);
            }
        });
    }

    private void sendMessage() {
        // The check runs on the raw editor text.
        if (StringUtils.isBlank(mEditMessage.getText().toString())) {
            ToastUtils.showShort("短信不能为空");
            return;
        }
        // Submit is disabled while a send is pending; only the failure paths enable it again,
        // since success leaves the screen.
        mSubmit.setClickable(false);
        JKX_API.getInstance().sendMessages(mOrderId, mTplText.getText().toString(), mEditMessage.getText().toString(), 0, new Observer<HttpResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<String> httpResult) {
                // Both 0 and 200 count as success.
                if (httpResult.getCode() == 0 || httpResult.getCode() == 200) {
                    // Two event strings are posted so listeners for either name reload order data.
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    ToastUtils.showShort("发送成功");
                    // This finishes the activity hosting the fragment, not only the fragment.
                    _mActivity.finish();
                } else {
                    mSubmit.setClickable(true);
                    ToastUtils.showShort(httpResult.getMsg());
                    // The failure reason stays on screen after the toast is gone.
                    mFailTv.setText("上传时失败：msg=" + httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mSubmit.setClickable(true);
                ToastUtils.showShort("网络请求失败");
                mFailTv.setText("上传时失败：code=网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
