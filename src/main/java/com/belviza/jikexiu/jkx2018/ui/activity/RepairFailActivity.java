/*
 * Marks an order's repair as failed with a chosen reason and an optional remark. initData reads
 * the order id, and loadRepairFailData turns the server's list of maps into ListCommonEntity
 * items. Tapping the reason text opens a ListCommonDialog over those items, and the pick sets
 * mReasultId, the remark hint and needRemark. submit validates the pick, the remark and emoji
 * before a confirmation dialog calls postMessage, which sends op "2" to getOrderRepair. The submit
 * button stays unclickable from submit until the dialog is cancelled, answered negatively, or the
 * request replies or fails.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ListCommonDialog;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/repairfail")
public class RepairFailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;
    private TextView mTvSubmit;
    private TextView mTvChange;
    private EditText mEtMark;
    private TextView mTvNumber;
    private String mOrderId;
    /**
     * Id of the chosen reason, copied from the picked entity's id2; null until a reason is picked.
     */
    private String mReasultId;
    /**
     * Reasons offered by the picker; replaced by a new list when the server returns entries.
     */
    private List<ListCommonEntity> listCommonEntities;
    /**
     * 1 means the chosen reason requires a remark; copied from the picked entity and 0 until a
     * pick is made.
     */
    private int needRemark = 0;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = ((TextView) this.findViewById(R.id.tvStatusBar));
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        mTvSubmit = ((TextView) findViewById(R.id.repaire_fail_submit));
        mTvChange = ((TextView) findViewById(R.id.reasult_textview));
        mEtMark = ((EditText) findViewById(R.id.repair_failed_reason));
        mTvNumber = ((TextView) findViewById(R.id.numbercount));
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }
        listCommonEntities = new ArrayList<>();
        loadRepairFailData();
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvSubmit.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mEtMark.addTextChangedListener(new TextWatcher() {
            // Remark length limit of 200. The other three fields carry state across the watcher's
            // callbacks so that an over-limit edit can be reverted in afterTextChanged.
            private int limit = 200;
            private CharSequence beforeSeq;
            private int afterStart;
            private int afterCount;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // If this edit would leave the text longer than the limit, the span it is about to
                // replace is saved. For example, with 198 characters and a 5-character paste that
                // replaces nothing, 198 + 5 = 203 > 200, so the empty replaced span is saved.
                if(s.length()+(after-count)>limit){
                    beforeSeq = s.subSequence(start, start + count);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits that add characters and end up over the limit record where the new
                // text sits and warn the user.
                if(count>before){
                    if(s.length()>limit){
                            afterStart = start;
                            afterCount = count;
                            ToastUtil.showShort("已超过最大字数限制");
                    }
                    }
                // The counter shows current length over the limit. In the example it briefly reads
                // 203/200 until afterTextChanged trims the text and the watcher runs again.
                mTvNumber.setText(String.format("%s/" + limit, s.length()));
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Puts the saved span back in place of the inserted range. Continuing the example,
                // the 5 pasted characters are replaced by the empty span and the length returns to
                // 198. The replace re-enters this watcher, which updates the counter. An
                // out-of-range index is caught and the text is left as it is.
                if(s.length()>limit) {
                    try {
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    }catch (IndexOutOfBoundsException e){

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repaire_fail_submit:
                submit();
                break;
            case R.id.reasult_textview:
                // The picker opens only after reasons have loaded; otherwise the failure is only
                // logged and nothing is shown to the user.
                if (listCommonEntities != null && listCommonEntities.size() > 0) {
                    ListCommonDialog commonDialog = new ListCommonDialog(mContext, listCommonEntities);
                    commonDialog.setDialogListener(new ListCommonDialog.DialogOnListener() {
                        @Override
                        public void onListener(ListCommonEntity listCommonEntity) {
                            // The picked reason sets the id sent by postMessage, the label that
                            // submit checks, the remark hint, and whether a remark is required.
                            mReasultId = listCommonEntity.id2;
                            mTvChange.setText(listCommonEntity.name);
                            mEtMark.setHint(listCommonEntity.remarkTips);
                            needRemark = listCommonEntity.needRemark;
                        }
                    });
                    commonDialog.show();
                } else {
                    LogUtils.e("原因获取失败，请重新进入");
                }
                break;
            case R.id.camera_back_toolBar:
                finish();
                break;
        }
    }

    private void submit() {
        // The label still holding its placeholder text means no reason has been picked yet.
        if (mTvChange.getText().toString().contains("请选择")) {
            ToastUtil.showShort("请选择失败原因");
        } else if (needRemark == 1 && mEtMark.getText().toString().length() == 0) {
            ToastUtil.showShort("请填写备注信息");
        } else if(StringUtils.containsEmoji(mEtMark.getText().toString())){
            ToastUtil.showShort("请删除内容中的表情");
        } else {
            // Disabled before the dialog so repeated taps cannot stack dialogs or requests. The
            // cancel listener, the negative button and both request callbacks turn it back on.
            mTvSubmit.setClickable(false);
            // Taps outside do not close the dialog, so only the buttons or Back end it; Back goes
            // through the cancel listener.
            new MaterialDialog.Builder(mContext)
                    .canceledOnTouchOutside(false)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mTvSubmit.setClickable(true);
                        }
                    })
                    .content("确定维修失败吗？")
                    .positiveText("确认")
                    .positiveColor(Color.parseColor("#FF5D22"))
                    .negativeText("取消")
                    .negativeColor(Color.parseColor("#666666"))
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (which == DialogAction.POSITIVE) {

                                // The button stays disabled here; postMessage re-enables it when
                                // the request returns or fails.
                                postMessage();
                                dialog.dismiss();
                            } else if (which == DialogAction.NEGATIVE) {
                                mTvSubmit.setClickable(true);
                                dialog.dismiss();
                            }
                        }
                    }).show();
        }
    }

    //加载维修失败原因列表
    private void loadRepairFailData() {
        // The loading dialog shown here is closed in both onNext and onError.
        LoadingDialog.getInstance().show(this);
        JKX_API.getInstance().getRepairFailListV2( new Observer<HttpResult<List<Map<String, Object>>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<Map<String, Object>>> listHttpResult) {
                // This endpoint reports success with code 0. Any other code shows the server's
                // message instead.
                if (listHttpResult.getCode() == 0) {
                    // The data is cast to ArrayList, so the list type produced by the network
                    // layer must be an ArrayList.
                    ArrayList<Map<String, Object>> arrayList = (ArrayList<Map<String, Object>>) listHttpResult.getData();
                    if (arrayList != null && arrayList.size() > 0) {
                        listCommonEntities = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            ListCommonEntity data = new ListCommonEntity();
                            try {
                                // Numbers in these maps are expected as Double, so the id is
                                // unboxed as double and truncated to int, turning 3.0 into "3". If
                                // that cast fails, the raw value's toString is used instead.
                                data.id2 = StringUtils.valueOf((int) (double) arrayList.get(i).get("id"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                data.id2 = arrayList.get(i).get("id").toString();
                            }
                            try {
                                // needRemark and remarkTips are stored together only when both are
                                // read successfully. If either is missing or not numeric, both
                                // keep their defaults.
                                int needRemark = (int) (double) arrayList.get(i).get("needRemark");
                                String remarkTips = arrayList.get(i).get("remarkTips").toString();
                                data.needRemark = needRemark;
                                data.remarkTips = remarkTips;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The name is cast directly to String and becomes the text shown in
                            // the picker and label.
                            data.name = ((String) arrayList.get(i).get("name"));
                            listCommonEntities.add(data);
                        }
                        int size = listCommonEntities.size();
                    }
                } else {
                    ToastUtil.showShort(listHttpResult.getMsg());
                }
                // Runs after both the success and the non-zero-code branch.
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("网络请求失败");
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void postMessage() {
        LoadingDialog.getInstance().show(this);
        // Request fields are op "2" and reasonId. reason is added only when the remark is not
        // empty.
        Map<String, String> map = new HashMap<>();
        map.put("op", "2");
        map.put("reasonId", mReasultId);
        if (mEtMark.getText().toString().length() > 0) {
            map.put("reason", mEtMark.getText().toString());
        }

        JKX_API.getInstance().getOrderRepair(mOrderId, map, new Observer<HttpResult<Map<String, String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Map<String, String>> mapHttpResult) {
                        // On code 0, two event strings are posted so EventBus subscribers can
                        // refresh order data, then the screen closes.
                        if (mapHttpResult.getCode() == 0) {
                            ToastUtil.showShort("操作成功!");
                            EventBus.getDefault().post("updateOrder");
                            EventBus.getDefault().post("reload_Order_data");
                            finish();
                        } else {
                            ToastUtil.showShort(mapHttpResult.getMsg());
                        }
                        // Re-enabled after either outcome, so a rejected submit can be retried.
                        mTvSubmit.setClickable(true);
                        LoadingDialog.getInstance().close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request re-enables the button and closes the loading dialog so
                        // the user can try again.
                        mTvSubmit.setClickable(true);
                        ToastUtil.showShort("提交失败!");
                        LoadingDialog.getInstance().close();
                    }

                    @Override
                    public void onComplete() {

                    }
                }

        );
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_repair_fail;
    }

}
