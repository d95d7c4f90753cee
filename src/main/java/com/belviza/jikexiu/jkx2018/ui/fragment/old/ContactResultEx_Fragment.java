/*
 * Shows one text box where the user types a contact result, then sends it with the order
 * parameters passed in at creation and reports success through EventBus. newInstance stores the
 * parameter map in the arguments and onCreate reads it back into params. onCreateView inflates the
 * layout, finds the views and wires their listeners before wrapping the view for swipe-back. The
 * submit handler adds contactResult to that shared map, plus callStatus when type is not "1", and
 * calls submitCallInfo, which re-enables the button only on failure. While the fragment is shown
 * the window resizes for the keyboard, and pan mode is restored when its view is destroyed.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ContactResultEx_Fragment extends BaseBackFragment {

    private EditText mEditText;
    private TextView mTextView;
    private LinearLayout block_layout;
    private ImageView backBtn;
    private Button submitBtn;
    /**
     * Request parameters read from the arguments in onCreate; the submit handler adds keys to this
     * map, so a retry after a failure sends the keys already added.
     */
    private HashMap<String, Object> params;

    /**
     * Stores the map as a Serializable argument under the key that onCreate reads, so callers must
     * build the fragment here for params to be set.
     */
    public static ContactResultEx_Fragment newInstance(HashMap<String, Object> Params) {

        Bundle args = new Bundle();
        args.putSerializable("ContactResultEx_Fragment_Data",Params);
        ContactResultEx_Fragment fragment = new ContactResultEx_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the argument stored by newInstance; getArguments() is null if the
        // fragment was created without arguments.
        params = (HashMap<String, Object>) getArguments().get("ContactResultEx_Fragment_Data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contactresultex_fragment_layout, container, false);
        initView(view);
        registerForView();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        backBtn = (ImageView) view.findViewById(R.id.contactresultex_back_toolBar);
        submitBtn = (Button) view.findViewById(R.id.contactresultex_submit2);
        mEditText = (EditText) view.findViewById(R.id.contact_result_ex_text);
        mTextView = (TextView) view.findViewById(R.id.contact_result_ex_num);
        block_layout = (LinearLayout) view.findViewById(R.id.contactresultex_block);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        backBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        block_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // Stays disabled through the request; only the empty-input branch and the failure
                // callbacks in submitCallInfo turn it back on.
                submitBtn.setClickable(false); //禁止重复点击
                String mEditTextResult = mEditText.getText().toString();
                // Only an empty string is rejected, so text made only of spaces is still sent.
                if (mEditTextResult.length() > 0) {
                    params.put("contactResult", mEditTextResult);
                    // Type "1" keeps whatever callStatus the map already has; any other type,
                    // including a missing or non-String value, forces callStatus to "0".
                    if ("1".equals(params.get("type"))) {
                        submitCallInfo(params);
                    } else {
                        params.put("callStatus", "0");
                        submitCallInfo(params);
                    }
                } else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort("内容不能为空");
                }

            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // Shows the current length over 30, e.g. "12/30"; this listener only reports the
                // count and does not cut the text.
                mTextView.setText(String.valueOf(s.length()) + "/" + "30");
            }
        });

        // 输入框输入完毕后的回调 ↑

    }

    /**
     * Sends params through orderContact. A reply with code 0 posts three string events and leaves
     * the button disabled. Any other code shows the server message, and a transport error shows a
     * generic toast.
     */
    private void submitCallInfo(HashMap<String, Object> params) {
        JKX_API.getInstance().orderContact(params, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object httpResult) {
                HttpResult<String> result = (HttpResult<String>) httpResult;
                if (result.getCode() == 0) {
                    ToastUtils.showShort("提交成功!");
                    EventBus.getDefault().post("updateOrder"); //刷新订单
                    EventBus.getDefault().post("reload_Order_data"); //刷新首页 及 我的订单
                    EventBus.getDefault().post("back_to_root");  //返回到订单项首页
                } else {
                    submitBtn.setClickable(true); //允许继续点击
                    ToastUtils.showShort(result.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setClickable(true); //允许继续点击
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Resize mode is set only after the enter animation ends, so the layout shrinks above the
        // keyboard while typing.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the window back to pan mode once this view is gone.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }
}
