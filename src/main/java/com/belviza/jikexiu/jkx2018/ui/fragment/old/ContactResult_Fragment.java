/*
 * Lets the user pick a preset contact result from a list, type free text, or both, joins them into
 * one contactResult string and sends it with the order parameters from the launching Intent.
 * initView reads params from the "data" bundle, finds the views, wires the listeners and calls
 * loadData. initListView builds the rows from tplData in the same order, which the submit handler
 * relies on because it looks up names by row index. updateSelect keeps at most one row selected
 * and records that row's updateServiceTime. After a successful reply, submitCallInfo uses that
 * value to decide whether to open ChangeVisitTimeActivity before finishing. The text box holds at
 * most 200 characters by undoing any edit that would go past that.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ChangeVisitTimeActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.ContactResultAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.Status;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactResult_Fragment extends BaseActivity {


    /**
     * Template rows, each a Map with a "name" and optionally an "updateServiceTime" string;
     * initListView makes one Status per row in the same order.
     */
    private ArrayList<Map> tplData;
    private ContactResultAdapter contactResultAdapter;
    private ImageView backBtn;
    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private TextView mTextView;
    private Button submitBtn;
    /**
     * Set from the selected row in updateSelect and not reset when that row is deselected;
     * submitCallInfo compares it to "1".
     */
    private String updateServiceTime = "";
    private String orderStatu = "";
    private HashMap<String, Object> params;

    @Override
    protected int getLayoutResource() {
        return R.layout.contactresult_fragment_layout;
    }

    @Override
    public void initView() {
        super.initView();

        /**
         * 获取参数
         */
        if (getIntent() != null) {

            // Expects the Intent to carry a bundle extra "data" holding a Serializable map under
            // "selectListDic"; if that bundle is absent, getBundleExtra returns null and this line
            // throws.
            params = (HashMap<String, Object>) getIntent().getBundleExtra("data").getSerializable("selectListDic");
        }

        initView2();
        registerForView();
        loadData();
    }

    private void initView2() {
        backBtn = (ImageView) findViewById(R.id.contactresult_back_toolBar);
        submitBtn = (Button) findViewById(R.id.contactresult_submit2);
        mRecyclerView = (RecyclerView) findViewById(R.id.contact_result_list);
        mEditText = (EditText) findViewById(R.id.contact_result_ex_text);
        mTextView = (TextView) findViewById(R.id.contact_result_ex_num);
        TextView tvStatusBar = (TextView) findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown only from Android M up; on older versions it keeps the
        // visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hides the keyboard on any touch of the list and returns false, so the list still gets
        // the touch for scrolling and clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(mEditText);
                return false;
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(mEditText);
                submitBtn.setClickable(false); //禁止重复点击
                List<Status> list = contactResultAdapter.getData(); //按钮序列
                String contactResult = null;
                int index = 0;
                if (list != null && contactResultAdapter.getData().size() > 0) {
                    // Walks the rows in order with a parallel index into tplData, joining the
                    // names of selected rows with " | "; since updateSelect leaves at most one row
                    // selected, this is normally a single name.
                    for (Status status : contactResultAdapter.getData()) {
                        if (status.isSelected()) {
                            if (contactResult == null) {
                                contactResult = (String) tplData.get(index).get("name");
                            } else {
                                contactResult = contactResult + " | " + tplData.get(index).get("name");
                            }
                        }
                        index++;
                    }
                }

                // Typed text goes after the selected name, e.g. row "A" selected and text "B"
                // gives "A | B", while text alone gives "B".
                if (mEditText.getText().length() > 0) {
                    if (contactResult == null) {
                        contactResult = mEditText.getText().toString();
                    } else {
                        contactResult = contactResult + " | " + mEditText.getText().toString();
                    }
                }

                // An empty result is not written to params, so a value from an earlier attempt
                // stays in the map, but the length check below stops the send.
                if (contactResult == null) {
                    contactResult = "";
                } else {
                    params.put("contactResult", contactResult);
                }


                // Checked before the empty test; an empty string has no characters and passes.
                if (containsEmoji(contactResult)) { //包含emoji
                    ToastUtils.showShort("请删除内容中的表情");
                    submitBtn.setClickable(true);
                    return;
                }

                if (contactResult.length() > 0) {
                    // type must be a decimal string; a missing or non-numeric value throws here
                    // instead of sending.
                    if (Integer.valueOf((String) params.get("type")) == 1) { //已沟通客户
                        submitCallInfo(params);
                    } else {
                        params.put("callStatus", "0"); //取消 未沟通客户
                        submitCallInfo(params);
                    }
                } else {
                    submitBtn.setClickable(true); //允许继续点击
                    ToastUtils.showShort("请选择或填写联系结果");
                }

            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of one edit: the text the edit replaces, and the
            // start and length of the inserted text when the result goes over the limit.
            CharSequence beforeSeq;
            int afterStart;
            int afterCount;
            int limit=200;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length after the edit, e.g. 198 characters with 5 pasted and none replaced gives
                // 203, which is over 200, so the replaced span (here empty) is saved for undo.
                int nDestlen = s.length() + (after - count);
                if (nDestlen > limit) {
                    beforeSeq = s.subSequence(start, count + start);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only edits that add characters are recorded, since deletions never raise the
                // length.
                if (count > before) {
                    if (s.length() > limit) {
                        afterStart = start;
                        afterCount = count;
                        ToastUtils.showShort("已超过最大字数限制");
                    }
                }

                // The counter can briefly show more than the limit, e.g. "203/200", before
                // afterTextChanged undoes the edit and the next callback shows "198/200".
                mTextView.setText(String.format("%s/" + limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the replaced text back over the inserted span, so 198 characters plus 5
                // pasted at the end return to the original 198. This replace runs the watcher
                // again at the restored length, which is within the limit. An out-of-range span is
                // ignored and the edit stays.
                if (s.length() > limit) {
                   try {
                       s.replace(afterStart, afterStart + afterCount, beforeSeq);
                   }catch (IndexOutOfBoundsException e){}
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The list is hidden while the text box has focus, leaving room for the keyboard,
                // and is shown again with the keyboard hidden when focus leaves.
                if (hasFocus) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftInput(mEditText);
                }

            }
        });

        // 输入框输入完毕后的回调 ↑

    }

    /**
     * Sends params through orderContact. Code 0 posts two refresh events and closes the screen.
     * Any other code, or a network error, re-enables the submit button and shows a toast.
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
                    // ChangeVisitTimeActivity starts only when both orderStatu and
                    // updateServiceTime are non-blank and updateServiceTime equals "1", and it
                    // gets the orderId as a string; finish() below runs either way.
                    if (StringUtils.isNotBlank(orderStatu) && StringUtils.isNotBlank(updateServiceTime)) {
                        if (updateServiceTime.equals("1")) { // 跳转修改上门时间
                            Intent intent = new Intent(ContactResult_Fragment.this, ChangeVisitTimeActivity.class);
                            intent.putExtra("orderId", StringUtils.valueOf(params.get("orderId")));
                            startActivity(intent);
                        }
                    }
                    finish();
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

    /**
     * Builds one unselected Status per tplData row, copying the name and any non-blank
     * updateServiceTime, so adapter item i matches tplData index i.
     */
    private void initListView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<Status> list = new ArrayList<>();
        for (int i = 0; i < tplData.size(); i++) {
            Status status = new Status();
            status.setSelected(false);
            status.setText((String) tplData.get(i).get("name"));
            if (StringUtils.isNotBlank((String) tplData.get(i).get("updateServiceTime"))) {
                status.setUpdateServiceTim((String) tplData.get(i).get("updateServiceTime"));
            }
            list.add(status);
        }

        contactResultAdapter = new ContactResultAdapter(list);
        contactResultAdapter.openLoadAnimation();

        // A child click and a whole-row click both go to updateSelect with the same position.
        contactResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                updateSelect(position);
            }
        });

        contactResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateSelect(position);
            }
        });
        View headView = getHeaderView();
        contactResultAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(contactResultAdapter);
    }

    /**
     * Toggles the clicked row and clears every other one, so tapping the selected row leaves none
     * selected. E.g. rows [true, false, false] with position 1 give [false, true, false], and with
     * position 0 they give all false.
     */
    private void updateSelect(int position) {
        List<Status> list = contactResultAdapter.getData();
        if (contactResultAdapter.getData().size() > 0) {
            for (int i = 0; i < contactResultAdapter.getData().size(); i++) {
                Status status = contactResultAdapter.getData().get(i);
                if (i == position) {
                    status.setSelected(!status.isSelected());
                    if (status.isSelected()) {
                        updateServiceTime = status.getUpdateServiceTim();
                    }
                } else {
                    status.setSelected(false);
                }
            }
        }
        contactResultAdapter.notifyDataSetChanged();
    }

    private View getHeaderView() {
        // Inflated against the list's parent for layout params but not attached, because the
        // adapter adds it as a header.
        return getLayoutInflater().inflate(R.layout.contact_result_head, (ViewGroup) mRecyclerView.getParent(), false);
    }


    private void loadData() {
    }

    /**
     * Asks getOrderList for page 1 with 20 items, using the order id as keyword when params is
     * set; the reply is read only for its code, and errors are logged.
     */
    private void loadData2() {

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(1));
        params.put("pageSize", String.valueOf(20));
        if (this.params != null)
            params.put("keyword", this.params.get("orderId").toString());
        JKX_API.getInstance().getOrderList(params, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object httpResult) {
                HttpResult result = (HttpResult) httpResult;
                try {
                    result.getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

    // 判断是否包含表情字符
    private boolean containsEmoji(String inputStr) {
        // Scans each UTF-16 unit and stops at the first one isEmojiCharacter flags; an empty
        // string returns false.
        int len = inputStr.length();
        for (int i = 0; i < len; i++) {
            char codePoint = inputStr.charAt(i);

            if (isEmojiCharacter(codePoint)) {
                // 确认有表情字符
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for any unit outside the listed values and ranges. E.g. 0x1F is below 0x20 and
     * is not one of the single values, so it is flagged. Each half of a surrogate pair lies
     * between 0xD7FF and 0xE000, so any character outside the basic plane is flagged too.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }


}
