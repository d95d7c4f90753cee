package com.belviza.jikexiu.jkx2018.ui.activity.addmatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此类描述的是： 大订单下的附加条款
 */
@Route(path = "/app/orderadditions")
public class OrderAdditionsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;// 返回上一页
    private TextView mStatus;
    private EditText mEtReamrk;//备注
    private ImageView mImgScan;//扫描
    private TextView mTvNumber;
    private TextView mTvSubmit;
    private String mOrderId;// 大订单号
    private String mDoId;// 待办id

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_additions;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = findViewById(R.id.tvStatusBar);
        mTvSubmit = findViewById(R.id.save_additions);
        mImgScan = findViewById(R.id.order_additions_scanning);
        mTvNumber = findViewById(R.id.order_additions_editnum);
        mEtReamrk = findViewById(R.id.order_additions_edittext);

        mImgScan.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        // Registration is paired with the unregister in onDestroy and is what lets receiveEventBus
        // get scan results.
        EventBus.getDefault().register(this);
        KeyboardUtils.showSoftInput(mEtReamrk);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderID");
            mDoId = getIntent().getStringExtra("todoID");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        addTextChangedListener();// 监听文本处理
    }

    // 接受事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(HashMap map) {
        // Only maps whose "postion" value contains "order_addition", the tag openScan hands to the
        // scanner, are handled. The scanned "result" is appended to the current text, e.g. "abc"
        // plus "123" gives "abc123". The new text passes through the watcher, so the 200-character
        // limit applies to it too.
        if (map.get("postion").toString().contains("order_addition")) {
            String result = map.get("result").toString();
            String currentText = mEtReamrk.getText().toString();
            mEtReamrk.setText(currentText + result);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:  //返回上一页
                finish();
                break;
            case R.id.order_additions_scanning://扫描
                openScan();
                break;
            case R.id.save_additions://保存当前
                String editContent = mEtReamrk.getText().toString();
                if (StringUtils.isBlank(editContent)) {
                    ToastUtil.showShort("请填写内容");
                } else {//提交
                    // Disabling the button before the request stops a second tap from sending
                    // twice; both request callbacks make it clickable again.
                    mTvSubmit.setClickable(false);
                    LoadingDialog.getInstance().show(this);
                    if (mDoId == null || mDoId.length() == 0) {
                        requestAddTodoWithType(1, 1, editContent, "", mOrderId);

                    } else {
                        requestUpdateTodoWithop(11, mDoId, editContent, "");
                    }
                }
                break;

        }
    }

    /**
     * 监听输入框
     * 只允许输入200字
     */
    private void addTextChangedListener() {
        int num = 200;
        TextWatcher mTextWatcher = new TextWatcher() {
            int afterStart;
            int afterCount;
            private int limit = num;
            CharSequence beforeSeq;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text about to be replaced whenever this change would push the length
                // past the limit, so afterTextChanged can put it back. Example: at 198 characters,
                // pasting 5 at the end gives 198 + (5 - 0) = 203 > 200, so the saved text is the
                // empty range 198..198.
                if (s.length() + (after - count) > limit) {
                    beforeSeq = s.subSequence(start, count + start);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growth past the limit records where the inserted text sits; in the example,
                // afterStart = 198 and afterCount = 5.
                if (count > before && s.length() > limit) {//新增内容超出限制时记录位置

                    afterStart = start;
                    afterCount = count;
                    ToastUtil.showShort("已超过最大字数限制");
                }
                // The counter shows the current length against the limit, e.g. "198/200". It can
                // briefly read "203/200" before the undo below runs and triggers the watcher
                // again.
                mTvNumber.setText(String.format("%s/" + limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > limit) {
                    try {
                        // Replaces the inserted range with the saved original text, e.g.
                        // replace(198, 203, "") brings the text back to 198 characters. If the
                        // recorded range does not fit the text, the exception is swallowed and the
                        // text stays as it is.
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);

                    } catch (IndexOutOfBoundsException e) {

                    }
                }

            }
        };
        mEtReamrk.addTextChangedListener(mTextWatcher);


    }

    @SuppressLint("WrongConstant")
    private void openScan() {
        // Only a granted camera permission leads to the scanner; a denial leaves the screen
        // unchanged.
        PermissionUtils.permission("android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                Intent intentScan = new Intent(mContext, ScanlImeiActivity.class);
                HashMap hashMap = new HashMap();
                // Scan type 2 and the "order_addition" tag travel to the scanner inside the
                // "selectListDic" map of the "data" bundle. The tag is what receiveEventBus
                // matches when a result comes back.
                hashMap.put("scanType", 2);
                hashMap.put("postion", "order_addition");
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectListDic", hashMap);
                intentScan.putExtra("data", bundle);
                startActivity(intentScan);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            }
        }).request();

    }


    // 新增待办
    private void requestAddTodoWithType(int type, int importance, String content, String remindTime, String orderId) {
        JKX_API.getInstance().getAddTodoNewItems(type, importance, content, remindTime, orderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                // Code 0 means success. Listeners get the string event "Order_Addition_additions"
                // and this screen closes; any other code shows the server message and keeps the
                // screen open.
                if (result.getCode() == 0) {//成功
                    EventBus.getDefault().post("Order_Addition_additions");
                    finish();

                } else {
                    ToastUtil.showShort(result.getMsg());
                }
                // Reached on both branches, so the button and dialog are restored even when the
                // server rejects the request.
                mTvSubmit.setClickable(true);
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request restores the button and the dialog and tells the user.
                mTvSubmit.setClickable(true);
                LoadingDialog.getInstance().close();
                ToastUtil.showShort("请求失败，请稍后重试");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 更新待办某项
    private void requestUpdateTodoWithop(int op, String todoId, String content, String remindTime) {
        JKX_API.getInstance().updateTodo(op, todoId, content, remindTime, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    EventBus.getDefault().post("Order_Addition_update");
                    finish();
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
                mTvSubmit.setClickable(true);
                LoadingDialog.getInstance().close();
                // The base activity's progress view is dismissed as well when it is set, in
                // addition to the loading dialog.
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mTvSubmit.setClickable(true);
                LoadingDialog.getInstance().close();
                if (hud != null) {
                    hud.dismiss();
                }
                ToastUtil.showShort("请求失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
