/*
 * Records the outcome of a customer contact for one repair order, submits it, and can also
 * reschedule the on-site visit. initView saves the call details from the launching intent as a
 * local record. initData then runs three requests in a chain: the change reasons and time limits
 * (which build the picker data), the contact-result templates, and the order itself for its booked
 * visit window. On submit the chosen result, the remark and, when the result demands it, a new
 * time and reason are checked. The contact is then posted, the local record deleted, and the time
 * change sent if needed, before a follow-up page or menu opens and the screen finishes.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.MenuEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MobleEntity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ListCommonEntity;
import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.ReasonEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ListCommonDialog;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state is filled in three stages: views in initView, server data through the loadCause →
 * loadData → loadData2 chain, and user choices in the dialogs and picker. The submit handler reads
 * all three.
 */
public class ContactResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextView;
    private EditText mEditText;
    private TextView mTvTime;
    private TextView mTvTime2;

    private ImageView backBtn;
    private Button submitBtn;
    private TextView mStatus, mVisCause;

    /**
     * Key/value data from the launching screen. It is the source of the saved contact record and
     * also the request body for orderContact, which gets contactResult (and, for non-outgoing
     * calls, callStatus "0") added before sending.
     */
    private HashMap<String, Object> params;
    /**
     * Raw contact-result templates from orderContactResulttplList, one map per row; initListView
     * turns them into listData.
     */
    private ArrayList<Map> tplData;
    private LinearLayout mVstLl;//显示littleview的父view
    /**
     * Maps each day label shown in the picker to the Calendar for that day, so a picked label can
     * be turned back into a full yyyy-MM-dd date.
     */
    private final HashMap<String, Calendar> calendars = new HashMap<String, Calendar>();
    /**
     * Day labels for the picker's first column, appended by fillDateSpinner; the same index
     * selects the matching rows in starttemp and endtemp.
     */
    private ArrayList<String> dates = new ArrayList<String>();
    private int surplusNum = 0;         //此订单剩余可以修改的次数

    //上门时间选中数据
    private TextView VisitTime_date, VisitTime_date2;
    //第一开始时间
    private List<List<String>> starttemp;
    //第一结束时间
    private List<List<List<String>>> endtemp;
    private LinearLayout mLlVisTime, mLlVisTime2;
    private LinearLayout vist_time1;
    private LinearLayout mLLTime2;
    /**
     * Last allowed end hour from the server; 0 means the default of 23, and the last start hour is
     * always one less than the end hour.
     */
    private int endTime = 0;
    /**
     * Largest number of end hours offered after a start hour, from the server; 0 means the default
     * cap of 22.
     */
    private int span = 0;
    //客户原因
    private LinearLayout mLlVisCause;
    //展示新原因的view
    private LinearLayout mLlVNew;
    //修改原因的集合
    private List<ListCommonEntity> listCommonEntities;
    //原因id
    private int mChageReasonId;

    /**
     * True while the chosen contact result has updateServiceTim "1", which makes a picked visit
     * time and a change reason mandatory on submit.
     */
    private boolean needVisitTime = false;

    /**
     * The chosen result's updateServiceTim. It stays blank until a result is picked, and the
     * submit handler uses that to detect a missing result.
     */
    private String updateServiceTime = "";

    /**
     * Contact-result choices built from tplData; empty until loadData succeeds, and the result
     * dialog refuses to open while it is empty.
     */
    private List<ListCommonEntity> listData;
    //联系弹框及列表
    private LinearLayout mllCData;
    private TextView mTvcData;
    //原始数据 联系结果类型
    private ListCommonEntity mChangeEntity;

    private int repairMethod = 0;
    private String mOrderId;
    /**
     * New visit window as "yyyy-MM-dd HH:mm" once a slot is picked; before that it holds the
     * booked window from loadData2 as formatted by TimeUtil.stampToDate.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * Booked window as loaded, kept unchanged so the picker can tell whether the user picked the
     * same slot again.
     */
    private String mStartTimeOld = "";
    private String mEndTimeOld = "";
    private long mEedTimeLong = 0;
    /**
     * Set when any slot is picked and never cleared, so a later pick of the booked slot still
     * passes the "time changed" check.
     */
    private boolean isChangeTime = false;
    /**
     * Set by submitCallInfoS only on the visit-time path; the orderContact success handler reads
     * it to decide whether to send the time change before leaving.
     */
    private boolean isLoadData = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_contact_result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Window features must be requested before content is added to the window, so this request
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        if (getIntent() != null) {
            //上一页传入的参数
            // params comes from the Bundle under "data" with key "selectListDic". "orderId" is
            // required, and the keys below fill the local contact record.
            params = (HashMap<String, Object>) getIntent().getBundleExtra("data").getSerializable("selectListDic");
        }
        // params must be present and hold "orderId"; the saved record, every request and the order
        // lookup are all keyed on this id.
        mOrderId = params.get("orderId").toString();

        //首先保存数据
        try {
            // The local contact record is written as not uploaded. submitCallInfo deletes it by
            // orderId once the server accepts the contact, so it stays stored if the screen is
            // left or submission fails.
            MobleEntity mobleEntity = new MobleEntity();
            if (mobleEntity != null) {
                mobleEntity.setOrderId(mOrderId);
                mobleEntity.setTime(System.currentTimeMillis());
                mobleEntity.setCallDialendTime(params.get("callDialendTime").toString());
                mobleEntity.setCallStatus(Integer.parseInt(params.get("callStatus").toString()));
                mobleEntity.setCallStartTime(params.get("callStartTime").toString());
                mobleEntity.setMobile(params.get("mobile").toString());
                mobleEntity.setId(Integer.parseInt(params.get("id").toString()));
                mobleEntity.setCallTime(Integer.parseInt(params.get("callTime").toString()));
                mobleEntity.setCallDialTime(params.get("callDialTime").toString());
                // A missing or non-numeric coordinate stores 0.0 for both latitude and longitude
                // instead of dropping the record.
                try {
                    mobleEntity.setLatitude(Double.parseDouble(params.get("latitude").toString()));
                    mobleEntity.setLongitude(Double.parseDouble(params.get("longitude").toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    mobleEntity.setLatitude(0.0);
                    mobleEntity.setLongitude(0.0);
                }
                mobleEntity.setUpload(false);
                GreenDaoUtils.getInstance().insertContact(mobleEntity);
            }
        } catch (Exception e) {
            // Any other missing key or unparsable number (callStatus, id, callTime) aborts the
            // whole save, but setup continues and the screen still opens.
            e.printStackTrace();
        }


        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = findViewById(R.id.tvStatusBar);
        // The status bar spacer is shown and sized on API 23 and later; on older versions it keeps
        // the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        listData = new ArrayList<>();


        submitBtn = findViewById(R.id.contactresult_submit2);


        mEditText = findViewById(R.id.contact_result_ex_text);
        mTextView = findViewById(R.id.contact_result_ex_num);

        //新改的联系结果view
        mVstLl = findViewById(R.id.vist_time_ll);
        vist_time1 = findViewById(R.id.vist_time1);
        mLlVisCause = findViewById(R.id.visition_cause_ll);
        mLlVisTime = findViewById(R.id.VisitTime_date_ll);

        mLlVNew = findViewById(R.id.c_x_conuse);

        VisitTime_date = findViewById(R.id.VisitTime_date);
        mVisCause = findViewById(R.id.visition_cause);

        mLlVisCause.setOnClickListener(this);
        mLlVisTime.setOnClickListener(this);


        // The change-reason row stays hidden until a result requiring a new time is chosen, or the
        // picker selects a slot that differs from the booked one.
        mLlVNew.setVisibility(View.GONE);

        //联系结果bomb
        mllCData = findViewById(R.id.VisitTime_lx_ll);
        mTvcData = findViewById(R.id.Visitlx_date);
        mllCData.setOnClickListener(this);


        mLLTime2 = findViewById(R.id.ll_time2);

        mTvTime = findViewById(R.id.tv_time);
        mTvTime2 = findViewById(R.id.tv_time2);
        mLlVisTime2 = findViewById(R.id.VisitTime_date_ll2);
        mLlVisTime2.setOnClickListener(this);
        VisitTime_date2 = findViewById(R.id.VisitTime_date2);

        // Submit and the remark counter are wired last because they use submitBtn, mEditText and
        // mTextView found above.
        registerForView();
    }

    @Override
    public void initData() {
        super.initData();

        listCommonEntities = new ArrayList<>();
        // loadCause starts the request chain. Its callbacks call loadData, whose callbacks call
        // loadData2, so the three requests are issued one after another whether each succeeds or
        // fails.
        loadCause();
    }

    /**
     * 打开第二次预约 时间选择器
     */
    private void openDialogTime2() {
        // Three linked columns: a day from dates, a start hour from starttemp for that day, and an
        // end hour from endtemp for that day and start. The listener receives the three indices.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try {
                    if (dates != null && dates.size() > 0) {
                        // Rebuilds the chosen slot as "<MM-dd> <day label> <start> ~ <end>", for
                        // example "MM-dd <label> 09:00 ~ 11:00".
                        String resault = dates.get(options1) + " " + starttemp.get(options1).get(options2) + " ~ " + endtemp.get(options1).get(options2).get(options3);
                        VisitTime_date2.setText(resault);
                        // Splitting on spaces gives [0] month-day, [1] day label, [2] start, [3]
                        // "~" and [4] end; this relies on the day label containing no space.
                        String[] str = resault.split(" ");
                        if (str.length < 2) {
                            ToastUtil.showShort("请选择时间!");
                            return;

                        }
                        // Rejoining the first two parts rebuilds the calendars key, which supplies
                        // the year. If the key is missing, the exception is caught below and the
                        // times stay unchanged while the text already shows the pick.
                        Calendar calendar = calendars.get(str[0] + " " + str[1]);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = sdf.format(calendar.getTime());

                        // For the example above, the stored times become "yyyy-MM-dd 09:00" and
                        // "yyyy-MM-dd 11:00", with the date taken from that day's Calendar.
                        mStartTime = dateString + " " + str[2];
                        mEndTime = dateString + " " + str[4];
                        isChangeTime = true;

                        // The reason row is hidden only when a booked window exists and both
                        // picked strings equal it exactly. Equality therefore depends on
                        // TimeUtil.stampToDate formatting the booked times the same way.
                        if (StringUtils.isNotBlank(mStartTimeOld) && StringUtils.isNotBlank(mStartTime) && mStartTime.equals(mStartTimeOld) && mEndTime.equals(mEndTimeOld)) {
                            //仍是原来的时间
                            mLlVNew.setVisibility(View.GONE);
                        } else {
                            mLlVNew.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).setSubmitText("完成").setCancelText("选择时间").isRestoreItem(true).setLineSpacingMultiplier(1.5f).setTextColorCenter(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary)).setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary)).setCancelColor(mContext.getResources().getColor(R.color.grey_102)).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setContentTextSize(20).build();

        // The three lists must line up by index: starttemp.get(d) holds one entry per start on day
        // d, and endtemp.get(d).get(s) holds the end hours for that start.
        pvOptions.setPicker(dates, starttemp, endtemp);
        pvOptions.show();
    }

    /**
     * Fetches the contact-result templates. Only code 0 fills tplData and listData, and loadData2
     * runs on every outcome so the order details still load.
     */
    private void loadData() {
        JKX_API.getInstance()
                .orderContactResulttplList(
                        mOrderId,
                        new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                HttpResult httpResult = (HttpResult) o;
                                if (httpResult.getCode() == 0) {
                                    try {
                                        // A null list, or a row whose name is not a String, is
                                        // caught here and leaves listData empty or partly built.
                                        tplData = (ArrayList<Map>) httpResult.getList();
                                        initListView();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                loadData2();
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadData2();
                            }

                            @Override
                            public void onComplete() {

                            }
                        }

                );
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {

        // Checks run in order: a result must be chosen; then, for results that require it, a
        // picked time and a reason; then a remark if the result demands one; then no emoji. Only
        // after all of these does the request go out.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadData = false;
                String callYield = mTvcData.getText().toString();
                if (StringUtils.isBlank(updateServiceTime)) {
                    ToastUtil.show("请选择联系结果");
                    return;
                }
                // The button is disabled from here on to block a second submission; each later
                // early return and each failed request re-enables it.
                submitBtn.setClickable(false);
                //有可能会服务时间
                if (needVisitTime && !isChangeTime) {
                    submitBtn.setClickable(true);
                    ToastUtil.show("请修改预约时间");
                    return;
                }
                if (needVisitTime) {
                    String visCause = mVisCause.getText().toString();
                    if (!isChangeTime) {
                        submitBtn.setClickable(true);
                        ToastUtil.show("请修改预约时间");
                        return;
                    }
                    if (StringUtils.isBlank(visCause)) {
                        submitBtn.setClickable(true);
                        ToastUtil.showShort("请选择修改原因!");
                        return;
                    }
                }
                // mChangeEntity is non-null here, because updateServiceTime is only set in the
                // result dialog, which sets mChangeEntity in the same callback.
                if (mChangeEntity.needRemark == 1) {
                    if (StringUtils.isBlank(mEditText.getText().toString())) {
                        ToastUtil.show("请填写备注信息");
                        submitBtn.setClickable(true);
                        return;
                    }
                }
                // A remark is appended to the result label, e.g. result "X" with remark "call
                // later" gives "X | call later", sent as contactResult.
                if (StringUtils.isNotBlank(mEditText.getText().toString())) {
                    callYield = callYield + " | " + mEditText.getText().toString();
                }

                params.put("contactResult", callYield);
                // The emoji check runs on the combined text after it was put into params; a
                // rejected text is overwritten on the next attempt.
                if (containsEmoji(callYield)) {
                    ToastUtil.showShort("请删除内容中的表情");
                    submitBtn.setClickable(true);
                    return;
                }

                if (callYield.length() > 0) {
                    //电话呼出的话 需要状态
                    if (Integer.valueOf((String) params.get("type")) == 1) {
                        submitCallInfoS(params);
                    } else {
                        params.put("callStatus", "0");
                        submitCallInfoS(params);
                    }
                } else {
                    submitBtn.setClickable(true);
                    ToastUtil.showShort("请选择或填写联系结果");
                }
            }
        });


        // Caps the remark at limit characters by undoing the edit that crosses it. The text about
        // to be replaced is saved before the change, the inserted range is recorded during it, and
        // afterwards that range is swapped back for the saved text.
        mEditText.addTextChangedListener(new TextWatcher() {
            CharSequence beforeSeq; //修改前的内容
            int limit = 200;
            int afterStart;
            int afterCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // iMax is how far the edit would overshoot. With 198 characters and 5 pasted at
                // the end, 198 + (5 - 0) - 200 = 3, so the replaced segment (here empty) is saved.
                int iMax = (s.length() + (after - count)) - limit;
                if (iMax > 0) {

                    beforeSeq = s.subSequence(start, count + start);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growing edits are recorded. For the paste above, afterStart is 198 and
                // afterCount is 5; the counter shows 203/200 until the undo's own change event
                // sets it to 198/200.
                if (count > before && s.length() > limit) {
                    afterStart = start;
                    afterCount = count;

                    ToastUtil.showShort("已超过最大字数限制");
                }

                mTextView.setText(String.format("%s/" + limit, s.length()));

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > limit) {
                    try {
                        // Replacing 198..203 with the empty saved text restores 198 characters.
                        // This replace fires the watcher again, but the shorter text passes every
                        // check, so it does not repeat.
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {
                        // 此处是在修改过程中，时机不对有时会报错 如果报错则忽略修改操作。
                    }
                }
            }
        });

    }

    /**
     * Scans UTF-16 units one at a time. The first flagged unit makes the whole text count as
     * containing emoji, and an empty string returns false.
     */
    private boolean containsEmoji(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (isEmojiCharacter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repeats the visit-time checks and sets isLoadData only on that path, so the contact success
     * handler knows to follow up with postChangeVisitTime.
     */
    private void submitCallInfoS(HashMap<String, Object> info) {
        //有可能会服务时间
        if (needVisitTime) {
            String visCause = mVisCause.getText().toString();
            if (!isChangeTime) {
                submitBtn.setClickable(true);
                ToastUtil.show("请修改预约时间");
                return;
            }
            if (!StringUtils.isNotBlank(visCause)) {
                submitBtn.setClickable(true);
                ToastUtil.showShort("请选择修改原因!");
                return;
            }
            isLoadData = true;
            submitCallInfo(info);
        } else {
            submitCallInfo(info);
        }
    }


    /**
     * Posts the contact record. On code 0 it deletes the local record and posts the "updateOrder"
     * and "reload_Order_data" events, then either chains the visit-time change or opens the
     * follow-up and finishes.
     */
    private void submitCallInfo(HashMap<String, Object> info) {


        JKX_API.getInstance().orderContact(
                info, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        HttpResult httpResult = (HttpResult) o;
                        if (httpResult.getCode() == 0) {
                            GreenDaoUtils.getInstance().delContact(mOrderId);
                            EventBus.getDefault().post("updateOrder");
                            EventBus.getDefault().post("reload_Order_data");
                            // The time change is sent only after the contact was accepted, and in
                            // that case the follow-up page waits until the second request succeeds
                            // too.
                            if (needVisitTime && isLoadData) {
                                //需要改时间
                                String visCause = mVisCause.getText().toString();
                                postChangeVisitTime(mStartTime, mEndTime, visCause, mChageReasonId);
                            } else {
                                openMenu();
                                finish();
                                submitBtn.setClickable(true);
                            }
                            // A non-blank server message is shown on success as well as on
                            // failure.
                            if (StringUtils.isNotBlank(httpResult.getMsg())) {
                                ToastUtils.showShort(httpResult.getMsg());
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

    /**
     * Follow-up after a successful submit, driven by the chosen result. A non-blank menuUrl takes
     * priority and opens in JsWebActivity; otherwise a non-zero menuId is sent over EventBus as a
     * MenuEvent; with neither, nothing opens.
     */
    private void openMenu() {
        if (mChangeEntity != null) {
            if (StringUtils.isNotBlank(mChangeEntity.menuUrl)) {
                String targetUrl = mChangeEntity.menuUrl;
                if (targetUrl.contains("")) {
                    // Only the "{orderId}" placeholder is filled in with this order's id; a URL
                    // without it is passed on as it is.
                    targetUrl = targetUrl.replace("{orderId}", mOrderId);
                }
                Intent intent = new Intent(this, JsWebActivity.class);
                intent.putExtra("url", targetUrl);
                intent.putExtra("head", "true");
                startActivity(intent);
            } else if (mChangeEntity.menuId != 0) {
                MenuBean bean = new MenuBean();
                bean.id = mChangeEntity.menuId;
                MenuEvent messageEvent = new MenuEvent(bean);
                EventBus.getDefault().post(messageEvent);
            }
        }
    }

    /**
     * Builds listData from tplData. Numeric fields are read as Double and truncated to int, so 1.0
     * becomes updateServiceTim "1".
     */
    private void initListView() {
        //获取数据
        listData = new ArrayList<>();
        for (int i = 0; i < tplData.size(); i++) {
            ListCommonEntity entity = new ListCommonEntity();
            entity.name = (String) tplData.get(i).get("name");
            // A missing or non-Double updateServiceTime leaves updateServiceTim at its default for
            // that row.
            try {
                double updateServiceTime = (double) tplData.get(i).get("updateServiceTime");
                entity.updateServiceTim = StringUtils.valueOf((int) updateServiceTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All five values are read before any is assigned, so one missing key or non-Double
            // number leaves every one of them at its default for that row.
            try {
                double needRemark = (double) tplData.get(i).get("needRemark");
                double menuId = (double) tplData.get(i).get("menuId");
                double serviceTimeReasonId = (double) tplData.get(i).get("serviceTimeReasonId");
                String remarkTips = tplData.get(i).get("remarkTips").toString();
                String menuUrl = tplData.get(i).get("menuUrl").toString();
                entity.remarkTips = remarkTips;
                entity.menuUrl = menuUrl;
                entity.needRemark = (int) needRemark;
                entity.menuId = (int) menuId;
                entity.serviceTimeReasonId = (int) serviceTimeReasonId;
            } catch (Exception e) {
                e.printStackTrace();
            }

            listData.add(entity);

        }

    }

    /**
     * Looks up the order by searching the first page (20 rows) with the order id as keyword, and
     * uses only the first row. The loading dialog closes on every path.
     */
    private void loadData2() {
        LoadingDialog.getInstance().show(this);
        HashMap<String, String> condition = new HashMap();
        condition.put("pageNo", String.valueOf(1));
        condition.put("pageSize", String.valueOf(20));
        if (params != null) {
            condition.put("keyword", params.get("orderId").toString());
        }
        JKX_API.getInstance().getOrderList(
                condition, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        HttpResult result = (HttpResult) o;
                        try {
                            if (result.getCode() == 0) {
                                Map map = (Map) result.getData();
                                ArrayList<Map> rows = (ArrayList<Map>) map.get("rows");
                                if (rows != null && rows.size() > 0) {
                                    Map orderMap = rows.get(0);
                                    // The row map is serialized back to JSON and parsed into
                                    // Order_model to get typed access to the nested onsite repair
                                    // data.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(orderMap);
                                    Order_model order = gson.fromJson(json, Order_model.class);
                                    // Read from the raw map as a Double; a missing key throws
                                    // before the visit-time setup, and the outer handler catches
                                    // it.
                                    repairMethod = (int) (double) orderMap.get("repairMethod");

                                    if (order.getOrderOnsiteRepair() != null && StringUtils.isNotBlank(order.getOrderOnsiteRepair().getOnsiteDate()) && (order.getOrderOnsiteRepair().getOnsiteDate()).length() > 0) {
                                        String time = (order.getOrderOnsiteRepair().getOnsiteDate());
                                        try {
                                            // The weekday prefix is shortened for display, e.g.
                                            // "星期三" becomes "周三".
                                            time = time.replace("星期", "周");
                                            VisitTime_date.setText(time);
                                            // Current and original windows start out equal, so
                                            // until a different slot is picked the reason row
                                            // stays hidden.
                                            mStartTime = TimeUtil.stampToDate(order.getOrderOnsiteRepair().getDoorStartDate());
                                            mEndTime = TimeUtil.stampToDate(order.getOrderOnsiteRepair().getDoorEndDate());
                                            mStartTimeOld = TimeUtil.stampToDate(order.getOrderOnsiteRepair().getDoorStartDate());
                                            mEndTimeOld = TimeUtil.stampToDate(order.getOrderOnsiteRepair().getDoorEndDate());
                                            LogUtils.e(mStartTime + " -----" + mEndTime);
                                            mEedTimeLong = order.getOrderOnsiteRepair().getDoorEndDate();
                                        } catch (Exception e) {
                                            // On failure the label and start strings are cleared;
                                            // the end strings keep whatever was assigned before
                                            // the failure.
                                            e.printStackTrace();
                                            VisitTime_date.setText("");
                                            mStartTime = "";
                                            mStartTimeOld = "";
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LoadingDialog.getInstance().close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        LoadingDialog.getInstance().close();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 选择原因 原因获取
     */
    private void loadCause() {
        if (this.hud != null) {
            this.hud.show();
        }
        // The reason response also carries the remaining change count and the endTime/span limits,
        // which must be stored before fillDateSpinner builds the picker data.
        JKX_API.getInstance().selectReason2(mOrderId,
                new Observer<ReasonEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReasonEntity entity) {
                        // loadData starts before the reasons are parsed, so the template request
                        // goes out even if the parsing below throws.
                        loadData();
                        try {
                            listCommonEntities.clear();
                            if (entity != null && entity.data != null) {
                                //原因
                                if (entity.data.reasonList != null && entity.data.reasonList.size() > 0) {
                                    for (int i = 0; i < entity.data.reasonList.size(); i++) {
                                        ReasonEntity.DataBean.ReasonListBean reasonListBean = entity.data.reasonList.get(i);
                                        ListCommonEntity listCommonEntity = new ListCommonEntity();
                                        listCommonEntity.id = reasonListBean.id;
                                        listCommonEntity.name = reasonListBean.name;
                                        listCommonEntities.add(listCommonEntity);
                                    }
                                }
                                //修改次数
                                if (entity.data.leftTime != null) {
                                    // leftTime is nullable, so an absent count keeps the previous
                                    // value, 0 on first load.
                                    surplusNum = entity.data.leftTime;
                                }

                                try {
                                    String end = entity.data.endTime;
                                    String spa = entity.data.span;
                                    if (StringUtils.isNotBlank(end)) {
                                        // endTime and span arrive as strings. A non-numeric
                                        // endTime also skips span, and both keep their previous
                                        // values (0 on first load, meaning the defaults).
                                        endTime = Integer.parseInt(end);
                                    }
                                    if (StringUtils.isNotBlank(spa)) {
                                        span = Integer.parseInt(spa);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs only when the response has data; otherwise the picker lists
                                // are not built.
                                fillDateSpinner();


                            } else {
                                LogUtils.e("原因获取失败，请下拉刷新");
                            }
                            if (hud != null) {
                                hud.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (hud != null) {
                                hud.dismiss();
                            }
                            LogUtils.e("原因获取失败，请下拉刷新");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        loadData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 填充时间选择器的数据源
     */
    private void fillDateSpinner() {

        //初始化0-22,代表的一天的时间 开始时间
        List<String> items = new ArrayList<>();
        //结束时间,
        List<String> end_items = new ArrayList<>();

        // items[k] is the label for hour k, from 00:00 to 22:00 (23 entries), so a start index can
        // be at most 22.
        items.clear();
        //00:00~~22:00
        for (int i = 0; i <= 22; i++) {
            Calendar startdf = Calendar.getInstance(Locale.getDefault());
            startdf.set(Calendar.MINUTE, 0);
            startdf.set(Calendar.HOUR_OF_DAY, i);
            String time = TimeUtil.getTimeInString(startdf, "HH:mm");
            items.add(time);
        }
        //01:00~~24:00
        for (int i = 0; i <= 23; i++) {
            // end_items[k] is hour k + 1, from 01:00 to 24:00: hour 24 rolls over to midnight,
            // which the "kk" pattern prints as 24.
            Calendar startdf = Calendar.getInstance(Locale.getDefault());
            startdf.set(Calendar.MINUTE, 0);
            startdf.set(Calendar.HOUR_OF_DAY, i + 1);
            String time = TimeUtil.getTimeInString(startdf, "kk:mm");
            end_items.add(time);
        }

        int i_day = 0;
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Once no start hour remains today (from 22:00 by default) the day list starts tomorrow.
        if (cal.get(Calendar.HOUR_OF_DAY) - (endTime != 0 ? endTime - 1 : 22) >= 0) {
            i_day = 1;
        }

        // Fifteen consecutive days, starting today, or tomorrow when i_day is 1. Each label is
        // month-day plus TimeUtil.getWhen's text when it returns one, otherwise the weekday name.
        for (int i = 0; i < 15; i++) {

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.add(Calendar.DAY_OF_YEAR, i + i_day);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            String monthDay = TimeUtil.getTimeInString(calendar, "MM-dd");

            String weekdayLabel = TimeUtil.getDayOfWeek(dayOfWeek);
            String data = TimeUtil.getWhen(calendar);
            if (!TextUtils.isEmpty(data)) {
                data = monthDay + " " + data;
            } else {
                data = monthDay + " " + weekdayLabel;
            }
            // The label is both the picker text and the calendars key, so two days with the same
            // label would share one map entry.
            calendars.put(data, calendar);
            dates.add(data);
        }


        //结束时刻的上限
        int end_h = 23;
        int lastStartHour = 22;
        // With a server endTime of 20, end hours run up to 20:00 and the last start is 19:00.
        if (endTime != 0) {
            end_h = endTime;
            lastStartHour = end_h - 1;
        }
        //这里限制的是 开始时间 最大减去 结束时间的大小
        int span_h = 22;
        if (span != 0) {
            span_h = span;
        }

        starttemp = new ArrayList<>();
        //第一个开始时间
        Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
        for (int i = 0; i < dates.size(); i++) {
            //获取现在的时间 获取从开始到现在总共剩余的时间
            if (i == 0 && i_day == 0) {
                // Day 0 starts one hour after the current hour: end_h - (lastStartHour - hour) = hour
                // + 1. At 10:xx with defaults, total is 12 and starts run from "11:00" to "22:00".
                int currentHour = calendar1.get(Calendar.HOUR_OF_DAY);
                int total = lastStartHour - currentHour;
                // total is positive whenever i_day is 0, because i_day becomes 1 exactly when the
                // current hour has reached lastStartHour. Before 07:00, the filter below still
                // makes the list begin at 08:00.
                if (total > 0) {
                    List<String> timeList = new ArrayList<>();
                    while (total > 0) {
                        int start = (end_h - total);
                        //只提供8点及以后的开始时间
                        if (start > 7) {
                            timeList.add(items.get(start));
                        }
                        total--;
                    }
                    starttemp.add(timeList);
                }
            } else {
                // Later days offer every start from 08:00 up to lastStartHour, e.g. 15 starts
                // (08:00–22:00) with the defaults.
                List<String> timeList = new ArrayList<>();
                int dd = end_h;
                while (dd > 0) {
                    int start = (end_h - dd);
                    if (start > 7) {
                        timeList.add(items.get(start));
                    }
                    dd--;
                }
                starttemp.add(timeList);
            }
        }

        // endHoursByStart.get(s) lists the ends for a start at hour s: from s + 1 up to end_h, with at most
        // span_h entries. With end_h 23 and span 2, start 8 gives "09:00" and "10:00"; with span
        // 22 it gives "09:00" to "23:00".
        List<List<String>> endHoursByStart = new ArrayList<>();
        //结束时间
        for (int i = 0; i < end_h; i++) {
            int sd = 0;
            List<String> timeList = new ArrayList<>();
            int dd = end_h - i;
            while (dd > 0) {
                sd++;
                if (sd > span_h) {
                    //超过可选时长则停止
                    break;
                }
                // end_items.get(end_h - dd) walks indices i, i + 1, ..., which are hours i + 1
                // onward.
                timeList.add(end_items.get(end_h - dd));
                dd--;
            }
            endHoursByStart.add(timeList);
        }
        endtemp = new ArrayList<>();
        // endtemp mirrors starttemp: for each start kept above, it adds the end list for that
        // start hour, using the same > 7 filter so the positions match.
        for (int i = 0; i < end_h; i++) {
            if (i == 0) {

                // Day 0's starts are the last startCount hours before end_h, so counting down from
                // startCount recovers them; at 10:xx with defaults, 12 starts map back to hours
                // 11–22.
                int startCount = starttemp.get(i).size();
                List<List<String>> timeList = new ArrayList<>();
                while (startCount > 0) {
                    int startd = end_h - startCount;
                    //只提供8点及以后开始的结束时间
                    if (startd > 7) {
                        timeList.add(endHoursByStart.get(startd));
                    }
                    startCount--;
                }
                endtemp.add(timeList);

            } else {
                // Every other day gets the end lists for hours 8 to end_h - 1, matching the start
                // lists of the later days.
                List<List<String>> timeList = new ArrayList<>();
                int dd = end_h;
                while (dd > 0) {
                    int startd = end_h - dd;
                    //只提供8点及以后开始的结束时间
                    if (startd > 7) {
                        timeList.add(endHoursByStart.get(startd));
                    }


                    dd--;

                }
                endtemp.add(timeList);
            }
        }
    }

    /**
     * Sends the new visit window with the reason text and reason id. On success the order events
     * are posted again and the follow-up opens before finishing; on failure the button is
     * re-enabled so submit can be retried.
     */
    private void postChangeVisitTime(String startTime, String endTime, String cause, int reason) {
        submitBtn.setClickable(false);

        JKX_API.getInstance().getOrderChangeOnsite(
                mOrderId,
                startTime,
                endTime,
                cause,
                reason,
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        HttpResult result = (HttpResult) o;
                        if (result.getCode() == 0) {
                            EventBus.getDefault().post("updateOrder");
                            EventBus.getDefault().post("reload_Order_data");
                            ToastUtil.show("请求成功");

                            openMenu();
                            finish();

                        } else {
                            submitBtn.setClickable(true);
                            ToastUtils.showShort(result.getMsg());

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
                }
        );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            // Results come from loadData, and the dialog will not open until at least one exists.
            case R.id.VisitTime_lx_ll:
                //联系结果选择框
                if (listData == null || listData.size() <= 0) {
                    LogUtils.e("结果获取失败，请重新进入");
                    return;
                }
                ListCommonDialog resultDialog = new ListCommonDialog(mContext, listData);
                resultDialog.setDialogListener(new ListCommonDialog.DialogOnListener() {
                    @Override
                    public void onListener(ListCommonEntity listCommonEntity) {
                        // Picking a result resets the change reason, so a reason chosen for an
                        // earlier result never carries over.
                        updateServiceTime = listCommonEntity.updateServiceTim;
                        mTvcData.setText(listCommonEntity.name);
                        mVisCause.setText("");
                        mChageReasonId = -1;
                        // updateServiceTim "1" requires a new visit time. The second time row and
                        // the reason row appear, and the result's serviceTimeReasonId preselects
                        // the loaded reason whose id matches it.
                        if ("1".equals(updateServiceTime)) {
                            needVisitTime = true;
                            mVstLl.setVisibility(View.VISIBLE);
                            mLLTime2.setVisibility(View.VISIBLE);
                            mLlVNew.setVisibility(View.VISIBLE);//专门的原因view
                            if (listCommonEntity.serviceTimeReasonId > 0 && listCommonEntities != null && listCommonEntities.size() > 0) {
                                for (ListCommonEntity entity : listCommonEntities) {
                                    if (listCommonEntity.serviceTimeReasonId == entity.id) {
                                        mChageReasonId = entity.id;
                                        mVisCause.setText(entity.name);
                                        mLlVNew.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // Other results hide the second time row and the reason row and drop
                            // the time requirement; a time already picked is kept but not sent.
                            needVisitTime = false;
                            mVstLl.setVisibility(View.VISIBLE);
                            vist_time1.setVisibility(View.VISIBLE);
                            mLLTime2.setVisibility(View.GONE);
                            mLlVNew.setVisibility(View.GONE);
                        }

                        // Stored so that submit and openMenu use the latest choice, including its
                        // needRemark flag and follow-up target.
                        mChangeEntity = listCommonEntity;

                        mEditText.setHint(listCommonEntity.remarkTips);

                    }
                });
                resultDialog.show();
                break;
            // The change-reason list comes from loadCause; picking a reason by hand replaces any
            // preselected one.
            case R.id.visition_cause_ll:
                //修改原因选择框
                if (listCommonEntities == null || listCommonEntities.size() <= 0) {
                    LogUtils.e("原因获取失败，请下拉刷新");
                    return;
                }
                ListCommonDialog listCommonDialog = new ListCommonDialog(mContext, listCommonEntities);
                listCommonDialog.setDialogListener(new ListCommonDialog.DialogOnListener() {
                    @Override
                    public void onListener(ListCommonEntity listCommonEntity) {
                        mChageReasonId = listCommonEntity.id;
                        mVisCause.setText(listCommonEntity.name);
                    }
                });
                listCommonDialog.show();
                break;

            case R.id.VisitTime_date_ll2:
                openDialogTime2();
                break;


            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the back key
        // does not close the screen; the toolbar back button or a completed submit closes it
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showShort("提交联系结果自动返回");
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ToastUtils.showShort("提交联系结果自动返回");
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            ToastUtils.showShort("提交联系结果自动返回");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Hides the system bars. On API 19 and later immersive sticky mode is used: a swipe shows the
     * bars briefly, and they hide again.
     */
    protected void hideBottomMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * 判断是否是Emoji
     */
    private boolean isEmojiCharacter(char codePoint) {
        // Flags a UTF-16 unit lying outside the listed ranges. A char never exceeds 0xFFFF, so
        // characters beyond the BMP, including most emoji, arrive as surrogate halves
        // 0xD800–0xDFFF and are flagged. Control codes below 0x20 other than tab, LF and CR are
        // flagged too, while BMP symbols such as U+2600 pass.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

}
