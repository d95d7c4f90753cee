/*
 * Lets the user mark a repair order as failed by picking a reason from a list fetched from the
 * server, with an optional explanation of up to 200 characters. The order id comes in through the
 * newInstance arguments and is read in onCreate. onCreateView builds the views, starts loadData
 * and then wires the listeners, so the reason picker opens only once loadData has filled the name
 * list. Submitting runs local checks, asks for confirmation, then postMessage sends the reason to
 * the server. The submit button stays unclickable until the dialog is dismissed negatively or the
 * request fails; on success the screen broadcasts refresh events over EventBus and goes back.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RepairFail_Fragment extends BaseBackFragment {



    private ImageView backBtn;
    private Button submitBtn;
    /**
     * Set only from the "orderId" argument in onCreate, so the fragment must be created through
     * newInstance or there are no arguments to read.
     */
    private String mOrderId;
    private TextView reasultText;
    private TextView mEditNum;
    private EditText repair_reason;
    private TextView mStatus;

    /**
     * Server id of the chosen reason as a decimal string, written only by the picker callback; it
     * stays null until a reason is picked.
     */
    private String mReasultId;

    /**
     * Raw reason entries from the server, each a Map with "id" and "name". FailListStr holds the
     * names in the same order, so one picker index selects the matching entry in both lists.
     */
    @SuppressWarnings("rawtypes")
    private ArrayList FailList = new ArrayList();
    private ArrayList FailListStr = new ArrayList();

    public static RepairFail_Fragment newInstance(String orderid) {
        Bundle args = new Bundle();
        args.putString("orderId",orderid);
        RepairFail_Fragment fragment = new RepairFail_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getArguments().getString("orderId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.repairfail_fragment_layout, container, false);
        initView(rootView);
        loadData();
        registerForView();
        return attachToSwipeBack(rootView);
    }

    private void initView(View v) {
        backBtn = v.findViewById(R.id.repairfail_back_toolBar);
        submitBtn = v.findViewById(R.id.reflash_submit);
        reasultText = v.findViewById(R.id.reasult_textview);
        mEditNum = v.findViewById(R.id.numbercount);
        repair_reason = v.findViewById(R.id.repair_failed_reason);
        mStatus = v.findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }
    }

    private void registerForView(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label keeps its placeholder containing "请选择" until popSelect writes a reason
                // name into it, so this is how an unpicked reason is detected.
                if (reasultText.getText().toString().contains("请选择")){
                    ToastUtils.showShort("请选择失败原因");
                } else if (reasultText.getText().toString().contains("其他") && repair_reason.getText().toString().length()==0){
                    ToastUtils.showShort("请填写补充说明");
                } else if (containsEmoji(repair_reason.getText().toString())){
                    ToastUtils.showShort("请删除内容中的表情");
                } else {
                    // Blocks repeated taps while the confirmation is open. Every path that does
                    // not leave the screen turns it back on: cancelling, the negative button, or a
                    // failed request in postMessage.
                    submitBtn.setClickable(false);

                    new MaterialDialog.Builder(getContext())
                            .canceledOnTouchOutside(false)
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    submitBtn.setClickable(true);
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
                                    if (which == DialogAction.POSITIVE){
                                        postMessage();
                                        dialog.dismiss();
                                    } else if (which == DialogAction.NEGATIVE){
                                        submitBtn.setClickable(true);
                                        dialog.dismiss();
                                    }
                                }
                            }).show();


                }
            }
        });

        reasultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty until loadData's response arrives, so taps before then do
                // nothing.
                if (FailListStr.size()>0){
                    popSelect();
                }
            }
        });

        repair_reason.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeSeq;
            private int afterCount;
            private int afterStart;
            // Character cap shared by the counter and the rollback below.
            private int limit = 200;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length the text would have after this edit. The replaced slice is saved only
                // when that length exceeds the cap, so afterTextChanged can put it back.
                int totalCount = s.length() + (after - count);

                if (totalCount > limit) {
                    beforeSeq = s.subSequence(start, start + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an edit that grows the text past the cap records the inserted range and
                // shows a warning. Every edit refreshes the counter, which reads for example
                // "198/200".
                if (count > before) {
                    if (s.length() > limit) {
                        afterStart = start;
                        afterCount = count;
                        ToastUtils.showShort("已超过最大字数限制");
                    }
                }
                mEditNum.setText(String.format("%s/" + limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Undoes an over-limit edit by swapping the inserted range for the saved slice.
                // Example: with 198 characters and 5 pasted at the end, beforeTextChanged saves an
                // empty slice (203 > 200), onTextChanged records start 198 and count 5, and
                // replace(198, 203, "") brings the text back to 198. That replace fires the
                // watcher again as a shrinking edit, which resets the counter to "198/200" and
                // saves nothing.
                if (s.length() > limit) {
                    try {
                        // put back the text that was replaced by the overflowing input
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {
                        // stale indices are ignored
                    }
                }
            }
        });

    }

    private void popSelect() {
        // Closes the keyboard before the picker is shown.
        hideSoftInput();
        OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                try {
                    if (FailListStr != null && FailListStr.size() > 0) {
                        // options1 indexes FailListStr, and the same index is used on FailList
                        // because loadData builds both lists in the same order.
                        reasultText.setText((String) FailListStr.get(options1));
                        reasultText.setTextColor(getContext().getResources().getColor(R.color.grey_51));
                        // The id has to arrive as a boxed Double to unbox here; for example 3.0
                        // becomes "3". Any other type throws, and that exception, like any other
                        // in this callback, is only printed.
                        double reasonIdDouble = (double)(((Map<?, ?>)FailList.get(options1)).get("id"));
                        int reasonId = (int)reasonIdDouble;
                        mReasultId =String.valueOf(reasonId);
                        // Sets the hint to match the rule enforced on submit: reasons named with
                        // "其他" require the supplementary text.
                        if (reasultText.getText().toString().contains("其他")){
                            repair_reason.setHint("补充说明 (必填)");
                        } else {
                            repair_reason.setHint("补充说明 (可不填)");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setSubmitText("确定")
                .setCancelText("选择原因")
                .setLineSpacingMultiplier(1.5f)
                .setTextColorCenter(getContext().getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setSubmitColor(getContext().getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(getContext().getResources().getColor(R.color.grey_102))
                .build();
        pickerView.setPicker(FailListStr);
        pickerView.show();
    }

    private void loadData() {
        JKX_API.getInstance().getRepairFailListV2(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                HttpResult httpResult = (HttpResult) value;
                // Code 0 means success. The data is expected to be a list of maps, and it replaces
                // both lists, so repeated loads do not pile up duplicates.
                if (httpResult.getCode() == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> listData = (ArrayList<Object>) httpResult.getData();
                    FailList.clear();
                    FailList.addAll(listData);
                    FailListStr.clear();
                    for (int i = 0; i < FailList.size(); i++) {
                        // Only the names go to the picker; the ids stay in FailList and are looked
                        // up by index when a reason is selected.
                        FailListStr.add(((Map<?, ?>) FailList.get(i)).get("name"));
                    }
                } else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setClickable(true);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void postMessage() {
        // Form sent along with the order id. "op" is always "2", "reasonId" is the picked id, and
        // "reason" is added only when the user typed something.
        Map<String,String> postMesage = new HashMap<>();
        postMesage.put("op","2");
        postMesage.put("reasonId",mReasultId);
        if (repair_reason.getText().toString().length() > 0){
            postMesage.put("reason",repair_reason.getText().toString());
        }

        JKX_API.getInstance().getOrderRepair(mOrderId, postMesage, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                HttpResult httpResult = (HttpResult) value;
                if (httpResult.getCode() == 0) {
                    ToastUtils.showShort("操作成功!");
                    // Two string events let listeners elsewhere refresh order data before this
                    // screen is popped.
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                    _mActivity.onBackPressed();
                } else {
                    submitBtn.setClickable(true);
                    ToastUtils.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setClickable(true);
                ToastUtils.showShort("提交失败!");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 判断是否含有emoji表情
     */
    private boolean containsEmoji(String source) {
        // Checks one char at a time and stops at the first flagged one; an empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是emoji表情
     */
    private boolean isEmojiCharacter(char codePoint) {
        // Returns true for any char outside the listed allowed ranges. Surrogate halves (0xD800 to
        // 0xDFFF) fall outside them, so any character stored as a surrogate pair, which includes
        // most emoji, is flagged. Control chars other than tab, newline and carriage return are
        // flagged too, as are 0xFFFE and 0xFFFF.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Switches the window to resize for the soft keyboard once the enter animation has
        // finished; onDestroyView switches it back.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the window back in pan mode and closes the keyboard as this view goes away.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }

}
