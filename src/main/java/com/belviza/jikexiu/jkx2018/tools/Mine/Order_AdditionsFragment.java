package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//添加补录
public class Order_AdditionsFragment extends BaseBackFragment implements View.OnClickListener {

    protected Activity mActivity;
    private String mOrderID = "";
    private String mTodoID = "";

    private ImageView closeBtn;
    private ImageView mAddItionScanning;

    //补录内容
    private EditText mAddItionText;

    //字数统计
    private TextView mEditNum;

    //补录
    private Button mSaveBtn;

    public static Order_AdditionsFragment newInstance(String mOrderId, String mTodoID) {
        Order_AdditionsFragment mFragment = new Order_AdditionsFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("orderID", mOrderId);
        mBundle.putString("todoID", mTodoID);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only when the fragment comes from newInstance.
        mOrderID = getArguments().getString("orderID");
        mTodoID = getArguments().getString("todoID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, which keeps each view
        // lifetime balanced; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);

        View mView = inflater.inflate(R.layout.order_additions, container, false);


        TextView tvStatusBar = mView.findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.setVisibility(View.VISIBLE);
        }

        mEditNum = (TextView) mView.findViewById(R.id.order_additions_editnum);
        mSaveBtn = (Button) mView.findViewById(R.id.order_additions_saveBtn);
        closeBtn = (ImageView) mView.findViewById(R.id.order_additions_closeImg);
        mAddItionText = (EditText) mView.findViewById(R.id.order_additions_edittext);
        mAddItionScanning = (ImageView) mView.findViewById(R.id.order_additions_scanning);

        addTextChangedListener(mAddItionText);

        mSaveBtn.setOnClickListener(this);
        mAddItionScanning.setOnClickListener(this);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });


        return mView;
    }

    @Override
    public void onClick(View v) {

        // Scanning hides the keyboard first; without camera permission it offers the app settings
        // page and returns without opening the scanner.
        if (v.getId() == R.id.order_additions_scanning) {
            hideSoftInput();
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {

                new MaterialDialog.Builder(getContext())
                        .title("提示")
                        .content("暂无相机相关的权限")
                        .positiveText("去设置")
                        .positiveColor(Color.parseColor("#FF5D22"))
                        .negativeText("取消")
                        .negativeColor(Color.parseColor("#666666"))
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (which == DialogAction.POSITIVE) {
                                    PermissionUtils.launchAppDetailsSettings();
                                    dialog.dismiss();
                                } else if (which == DialogAction.NEGATIVE) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show();

                return;
            }

            //扫码扫描
            HashMap<String, Object> mDic = new HashMap<>();
            // The "postion" tag travels to the scanner and comes back in the result map, and
            // receiveEventBus matches it to accept only scans meant for this screen.
            mDic.put("scanType", 2);
            mDic.put("postion", "order_addition");

            openImeiActivity(mDic);
        } else if (v.getId() == R.id.order_additions_saveBtn) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            // An empty field blocks saving, with a toast.
            if (mAddItionText.length() == 0) {
                ToastUtil.showShort("请填写内容");
            } else {

                if (mTodoID == null || mTodoID.length() == 0) {
                    //添加补录
                    requestAddTodoWithType(1, 1, mAddItionText.getText().toString(), "", mOrderID);
                } else {
                    requestUpdateTodoWithop(11, mTodoID, mAddItionText.getText().toString(), "");
                }


            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    private void openImeiActivity(HashMap<String, Object> dic) {

        Intent intent = new Intent(mActivity, ScanlImeiActivity.class);

        Bundle mBundle = new Bundle();

        // The HashMap is serializable, so it goes into a Bundle under "selectListDic", and that
        // Bundle goes into the intent under "data".
        mBundle.putSerializable("selectListDic", dic);

        intent.putExtra("data", mBundle);

        startActivity(intent);
    }

    @SuppressWarnings("All")
    private void requestAddTodoWithType(int type, int importance, String content, String remindTime, String orderId) {
        JKX_API.getInstance().getAddTodoNewItems(type, importance, content, remindTime, orderId, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    // On success the screen pops first, then posts "Order_Addition_additions" so
                    // that other subscribers can react to the new item.
                    _mActivity.onBackPressed();
                    EventBus.getDefault().post("Order_Addition_additions");
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("请求失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //11：更新补录
    @SuppressWarnings("All")
    private void requestUpdateTodoWithop(int op, String todoId, String content, String remindTime) {
        JKX_API.getInstance().updateTodo(op, todoId, content, remindTime, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    //成功
                    _mActivity.onBackPressed();
                    // The update path posts a different string, "Order_Addition_update", so
                    // subscribers can tell a create from an update.
                    EventBus.getDefault().post("Order_Addition_update");
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("请求失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void addTextChangedListener(EditText mText) {
        mText.addTextChangedListener(new TextWatcher() {

            // If an edit would push the text past limit, the watcher keeps the replaced text
            // (beforeSeq) and the inserted range (afterStart, afterCount), then puts the old text
            // back in afterTextChanged.
            private int limit = 200;
            private int afterStart;
            private int afterCount;
            CharSequence beforeSeq;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int mEditStart = charSequence.length();
                // Example: 195 characters with 10 pasted at position i, replacing none: 195 + (10
                // − 0) = 205 > 200, so beforeSeq is the empty range [i, i).
                if (mEditStart + (i2 - i1) > limit) {
                    beforeSeq = charSequence.subSequence(i, i1 + i);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int mEditStart = charSequence.length();
                // Continuing the example: the new length is 205 and 10 > 0, so the inserted range
                // (i, 10) is recorded and a toast is shown; the counter briefly reads "205/200".
                if (i2 > i1 && mEditStart > limit) {
                    afterStart = i;
                    afterCount = i2;
                    ToastUtil.showShort("已超过最大字数限制");
                }

                mEditNum.setText(String.format("%s/" + limit, mEditStart));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > limit) {
                    try {
                        // Replacing [i, i+10) with the empty beforeSeq brings the text back to
                        // 195; this re-enters the watcher, which now finds the length within limit
                        // and only refreshes the counter to "195/200".
                        editable.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {
                        //避免极端情况下长度变化引起的问题
                    }
                }
            }
        });
    }


    /**
     * Delivered on the main thread, so the EditText can be changed directly; this subscriber
     * receives every HashMap event and filters on "postion".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(HashMap dic) {

        if (dic.get("postion").toString().contains("order_addition")) {
            String mCode = dic.get("result").toString();
            String mReasonTxt = mAddItionText.getText().toString();
            // The scanned code is appended to the current text, so the length check in the watcher
            // still applies.
            mAddItionText.setText(mReasonTxt + mCode);
        }

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // ADJUST_RESIZE is set once the enter animation ends, so the layout shrinks above the
        // keyboard; onDestroyView sets ADJUST_PAN on the window again.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
        EventBus.getDefault().unregister(this);
    }
}
