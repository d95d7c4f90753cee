/*
 * Lets a user confirm receipt of an order by filling in a form whose rows are built by
 * ConfirmReciptV2_Data, shown through ConfirmReceiptV2Adapter and submitted with
 * JKX_API.orderConfirmReceipt. onCreateView first fills the list with fee strategy 1. loadData2
 * then fetches the order's fee strategy, rebuilds the rows and calls loadData, which starts the
 * express-list and owed-parts requests back to back; each response appends rows and refreshes the
 * adapter. Row taps are dispatched on each row's SECTION_IDENTITY, and scan results come back as
 * HashMap events on EventBus. Subscriptions gather in mDisposables and are cleared, together with
 * the EventBus registration, in onDestroyView.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.constant.ConfirmReciptV2_Data;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.ConfirmReceiptV2Adapter;
import com.belviza.jikexiu.jkx2018.ui.model.ConfirmReceiptEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.FeeStrategyEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:订单确认收货
 */
public class ConfirmReceiptV2_Fragment extends BaseBackFragment {
    private ImageView backBtn;
    private TextView submitBtn;
    /**
     * Spacer view under the status bar; initView makes it visible only from API 23 on.
     */
    private TextView mStatus;

    private RecyclerView mRecyclerView;
    private ConfirmReceiptV2Adapter mConfirmReceiptV2Adapter;

    /**
     * Current row list. It is reassigned each time ConfirmReciptV2_Data returns a list and is
     * handed to the adapter with replaceData, so taps and the submit read whatever list was
     * assigned last.
     */
    private List<ConfirmReceiptEntity> mDataArr;
    /**
     * Captured in onAttach and used as the context for the adapter, the layout manager, the
     * status-bar call and the scan Intent.
     */
    protected Activity mActivity;
    private String mOrderId;


    /**
     * Index of the row titled 快递费金额 in section 10002. 1000 means not found yet; the value is only
     * written when that row is found, so it keeps the last index across taps.
     */
    private int positionKd = 1000;
    // 客户已付 存在
    private boolean isShowExpressKfYf = false;
    // 客户承担 存在
    private boolean isShowExpressKfCd = false;

    /**
     * Passed to validateParamAndGet on submit. It becomes true when the fee rows are removed and
     * false when they are inserted again.
     */
    private boolean isExpressFee = false;

    /**
     * Holds every request subscription so onDestroyView can drop them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * Stores the order id under "orderId", the key onCreate reads back.
     */
    public static ConfirmReceiptV2_Fragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        ConfirmReceiptV2_Fragment fragment = new ConfirmReceiptV2_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance, so this line
        // expects that factory to have been used.
        mOrderId = getArguments().getString("orderId");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmreceipt_fragment_layout, container, false);
        initView(view);
        // initListView must run before loadData2: the network callbacks call replaceData on the
        // adapter created there.
        initListView();
        loadData2();
        registerForView();
        // Registered for the scan results handled by even; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        backBtn = view.findViewById(R.id.confirmreceipt_back_toolBar);
        submitBtn = view.findViewById(R.id.confirmreceipt_submit);
        mRecyclerView = view.findViewById(R.id.confirm_receipt_recycle);
        mStatus = view.findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }
        StatusBarUtil.setLightMode(mActivity);

    }

    /**
     * EventBus dispatches by class, so every posted HashMap event reaches this method on the main
     * thread. The "postion" value echoes the tag passed to openImeiActivity. The imei tag writes
     * "result" into each row of section 10003 whose item type isn't 1, and the express tag writes
     * it into section 10002 rows of item type 5. A map without "postion" throws here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> selectValue) {
        if (selectValue.get("postion").contentEquals("ConfirmReceiptV2_imei")) {
            for (ConfirmReceiptEntity item : mDataArr) {
                // SECTION_IDENTITY is stored as a String (see the insert below that puts "10002")
                // and is parsed back to an int for comparison.
                int sectionIdenti = Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString());
                if (sectionIdenti == 10003 && item.getItemType() != 1) {
                    // Rows of item type 1 are skipped, matching the inserted type-1 row below,
                    // which carries no ITEM_CONTENT.
                    HashMap<String, Object> ITEM_CONTENT = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
                    ITEM_CONTENT.put("value", selectValue.get("result"));
                    item.getParams().put("ITEM_CONTENT", ITEM_CONTENT);
                }
            }
        } else if (selectValue.get("postion").contentEquals("ConfirmReceiptV2_EXPRESS")) {
            for (ConfirmReceiptEntity item : mDataArr) {
                int sectionIdenti = Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString());
                if (sectionIdenti == 10002 && item.getItemType() == 5) {
                    HashMap<String, Object> ITEM_CONTENT = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
                    ITEM_CONTENT.put("value", selectValue.get("result"));
                    item.getParams().put("ITEM_CONTENT", ITEM_CONTENT);
                }
            }
        }
        mConfirmReceiptV2Adapter.replaceData(mDataArr);
    }

    private void initListView() {
        // Starts the screen with strategy 1 so rows show before the fee-strategy response replaces
        // them.
        mDataArr = ConfirmReciptV2_Data.getInstance().initData(1);
        mConfirmReceiptV2Adapter = new ConfirmReceiptV2Adapter(mActivity, mDataArr);

        // A grid with one column and a span size of 1 per item lays the rows out as a plain
        // vertical list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mConfirmReceiptV2Adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        mConfirmReceiptV2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Every branch below chooses its action from the tapped row's SECTION_IDENTITY.
                HashMap<String, Object> params = mConfirmReceiptV2Adapter.getData().get(position).getParams();
                ConfirmReceiptEntity confirmReceiptEntity = mConfirmReceiptV2Adapter.getData().get(position);
                int sectionIndentity = Integer.valueOf(params.get("SECTION_IDENTITY").toString());
                // Receipt-mode row: any selectValue other than 快递收货 (express receipt) swaps in the
                // shrunk row set, otherwise the default set. The list length changes, so the view
                // scrolls back to the top.
                if (sectionIndentity == 10000) {
                    //获取快递方式
                    HashMap<String, Object> itemcontet = (HashMap<String, Object>) params.get("ITEM_CONTENT");
                    final String selectValue = (String) itemcontet.get("selectValue");
                    if (!selectValue.equals("快递收货")) {
                        mDataArr = ConfirmReciptV2_Data.getInstance().getShrinkData();
                    } else {
                        mDataArr = ConfirmReciptV2_Data.getInstance().getDefaultData();
                    }
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(0);
                } else if (sectionIndentity == 10001) {
                    //改变快递收费的类型
                    for (ConfirmReceiptEntity item : mDataArr) {
                        int sectionIdenti = Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString());
                        if (sectionIdenti == 10001 && item.getItemType() != 1) {
                            String expressType = item.getParams().get("EXPRESS_TYPE").toString();
                            String currentexpressType = confirmReceiptEntity.getParams().get("EXPRESS_TYPE").toString();
                            if (StringUtils.isNotBlank(expressType)) {
                                if (expressType.equals(currentexpressType)) {
                                    item.getParams().put("ITEM_SELECT", false);
                                }
                            }
                        }
                    }
                    params.put("ITEM_SELECT", true);
                    //是否存在 客户已付快递费用
                    isShowExpressKfYf = false;
                    //是否存在 客户承担快递费用
                    isShowExpressKfCd = false;
                    //是否已经有 快递费金额item
                    String kdItemTitle = "";
                    // Second pass: records whether a selected 客户已付 (customer paid) option and a
                    // selected 客户承担 (customer bears) option both exist, and finds the index of the
                    // 快递费金额 (fee amount) row.
                    for (int i = 0; i < mDataArr.size(); i++) {
                        ConfirmReceiptEntity item = mDataArr.get(i);
                        int sectionIdenti = Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString());
                        if (sectionIdenti == 10001 && item.getItemType() != 1) {
                            String expressType = item.getParams().get("ITEM_CONTENT").toString();
                            boolean isSelect = false;
                            try {
                                // A missing ITEM_SELECT makes the unboxing cast throw; the catch
                                // leaves the row counted as unselected.
                                isSelect = (boolean) item.getParams().get("ITEM_SELECT");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (StringUtils.isNotBlank(expressType) && "客户已付".equals(expressType)
                                    && isSelect
                                    ) {
                                isShowExpressKfYf = true;
                            }
                            if (StringUtils.isNotBlank(expressType) && "客户承担".equals(expressType)
                                    && isSelect
                                    ) {
                                isShowExpressKfCd = true;
                            }
                        }
                        if (sectionIdenti == 10002) {
                            try {
                                HashMap<String, Object> ITEM_CONTENT = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
                                if (ITEM_CONTENT != null) {
                                    // A missing title throws on toString and is swallowed by the
                                    // catch below, so that row simply counts as not the fee row.
                                    String expressFeeTitle = ITEM_CONTENT.get("title").toString();
                                    //是否找到了 标题为 快递费金额的item
                                    if (StringUtils.isNotBlank(expressFeeTitle) && expressFeeTitle.equals("快递费金额")) {
                                        positionKd = i;
                                        kdItemTitle = "快递费金额";
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    //存在客户已付并且存在客户承担删除
                    if (isShowExpressKfYf && isShowExpressKfCd) {
                        if (positionKd != 1000) {
                            if (StringUtils.isNotBlank(kdItemTitle)) {
                                isExpressFee = true;
                                mDataArr.remove(positionKd);
                                mDataArr.remove(positionKd);
                            }
                        }
                    } else {
                        // Otherwise, if an earlier pass recorded positionKd but no fee row exists
                        // now, the pair removed above is rebuilt at that index: a fee row with a
                        // null value, then a type-1 row. Nothing is inserted while positionKd is
                        // still 1000.
                        if (positionKd != 1000) {
                            //没有快递费的item
                            if (StringUtils.isBlank(kdItemTitle)) {
                                isExpressFee = false;
                                HashMap<String, Object> tiemParams = new HashMap<>();
                                tiemParams.put("SECTION_IDENTITY", String.valueOf(10002));
                                HashMap<String, Object> tiemContent = new HashMap<>();
                                tiemContent.put("title", "快递费金额");
                                tiemContent.put("value", null);
                                tiemParams.put("ITEM_CONTENT", tiemContent);
                                mDataArr.add(positionKd, new ConfirmReceiptEntity(3, 1, tiemParams));

                                HashMap<String, Object> c = new HashMap<>();
                                c.put("SECTION_IDENTITY", String.valueOf(10002));

                                mDataArr.add(positionKd + 1, new ConfirmReceiptEntity(1, 1, c));
                            }
                        }
                    }

                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(position);
                } else if (sectionIndentity == 10002) {
                    // Express-number scan needs the camera. Without the permission a dialog is
                    // shown: the positive button opens the app's settings screen, the negative one
                    // makes the submit button clickable, and both close the dialog. The tap ends
                    // there without scanning.
                    if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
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
                                            submitBtn.setClickable(true);
                                            dialog.dismiss();
                                        }
                                    }
                                }).show();
                        return;
                    }
                    HashMap<String, Object> extras = new HashMap<String, Object>();
                    // scanType 1 with the express tag, which even routes to section 10002 rows of
                    // type 5.
                    extras.put("scanType", 1);
                    extras.put("postion", "ConfirmReceiptV2_EXPRESS");
                    openImeiActivity(extras);

                } else if (sectionIndentity == 10003) {
                    // 打开Imei扫描界面
                    if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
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
                                            submitBtn.setClickable(true);
                                            dialog.dismiss();
                                        }
                                    }
                                }).show();
                        return;
                    }
                    HashMap<String, Object> extras = new HashMap<String, Object>();
                    // scanType 0 with the imei tag, which even routes into section 10003.
                    extras.put("scanType", 0);
                    extras.put("postion", "ConfirmReceiptV2_imei");
                    openImeiActivity(extras);
                    //展开或者收缩
                } else if (sectionIndentity == 10004) {
                    // Expand/collapse toggle. A null ITEM_SELECT counts as false, so the first tap
                    // stores true.
                    Boolean isSelect = (Boolean) params.get("ITEM_SELECT");
                    if (isSelect == null) {
                        params.put("ITEM_SELECT", true);
                    } else {
                        params.put("ITEM_SELECT", !isSelect);
                    }
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
        mRecyclerView.setAdapter(mConfirmReceiptV2Adapter);
    }

    private void openImeiActivity(HashMap<String, Object> dic) {
        // The map goes in as a Serializable under "selectListDic", inside a Bundle stored as the
        // "data" extra; its Integer and String values keep it serializable.
        Intent intent = new Intent(mActivity, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", dic);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });


        // Hides the keyboard on any touch in the list. Returning false leaves the event
        // unconsumed, so scrolling and row clicks still work.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInput();
                return false;
            }
        });
        //确认收货
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                HashMap<String, String> selectExpress = null;
                try {
                    // A null result or a thrown exception both leave selectExpress null, so the
                    // submit stops at the next check and only the stack trace is printed.
                    selectExpress = ConfirmReciptV2_Data.getInstance().validateParamAndGet(mDataArr, isExpressFee);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (selectExpress == null) {
                    return;
                }
                selectExpress.put("v", "1");
                //判断有无表情
                if (containsEmoji(selectExpress.get("expressSn"))) {
                    ToastUtils.showShort("请删除表情");
                    return;
                }
                if (containsEmoji(selectExpress.get("price"))) {
                    ToastUtils.showShort("请删除表情");
                    return;
                }
                JKX_API.getInstance().orderConfirmReceipt(mOrderId, selectExpress, new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        ToastUtils.showShort("操作成功!");
                        // Posts the String "updateOrder" so subscribers listening for it can
                        // refresh, then leaves this screen.
                        EventBus.getDefault().post("updateOrder");

                        _mActivity.onBackPressed();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showShort("网络请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    /**
     * 获取快递费策略后初始化数据,再加载快递列表
     */
    private void loadData2() {
        // Fetches the fee strategy, falling back to 1 when the response or its data is null or the
        // request fails. The rows are rebuilt with that strategy, but the adapter is only
        // refreshed once loadData's responses arrive.
        JKX_API.getInstance().postFeeStrategy(mOrderId, new Observer<HttpResult<FeeStrategyEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull HttpResult<FeeStrategyEntity> result) {
                int postFeeStrategy = 1;
                if (result != null && result.getData() != null) {
                    FeeStrategyEntity feeStrategyEntity = result.getData();
                    postFeeStrategy = feeStrategyEntity.postFeeStrategy;
                    LogUtils.e("postFeeStrategy", postFeeStrategy);
                }
                mDataArr = ConfirmReciptV2_Data.getInstance().initData(postFeeStrategy);
                loadData();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e("postFeeStrategy", "error");
                mDataArr = ConfirmReciptV2_Data.getInstance().initData(1);
                loadData();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 加载快递list和欠款零件列表
     */
    private void loadData() {
        // On code 0 the express list is appended through addExpressList and the returned list is
        // shown. Any other code shows the server message.
        JKX_API.getInstance().getExpressList(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    ArrayList postBack = (ArrayList) result.getData();
                    mDataArr = ConfirmReciptV2_Data.getInstance().addExpressList(postBack);
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
        //获取欠款零件列表
        JKX_API.getInstance().getConsignmentSheetItem(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    //获取欠款列表成功
                    ArrayList list = (ArrayList) result.getData();
                    mDataArr = ConfirmReciptV2_Data.getInstance().addGoodsList(list);
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 检验是否有表情
     **/
    private boolean isEmojiCharacter(char codePoint) {
        // Returns true for any char outside the ranges 0x0, 0x9, 0xA, 0xD, 0x20–0xD7FF and
        // 0xE000–0xFFFD. A Java char never exceeds 0xFFFF, so the last range can never match.
        // Emoji outside the basic plane are caught by their surrogate halves: 😀 is the pair D83D
        // DE00, and D83D lies outside every allowed range. Control chars other than tab, LF and CR
        // are flagged too, while basic-plane symbols such as 0x2600 pass.
        return !(codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA ||
                codePoint == 0xD || codePoint >= 0x20 && codePoint <= 0xD7FF ||
                codePoint >= 0xE000 && codePoint <= 0xFFFD || codePoint >= 0x10000
                && codePoint <= 0x10FFFF);
    }

    // 判断是否含有表情
    private boolean containsEmoji(String source) {
        // Blank or null input counts as having no emoji.
        if (StringUtils.isBlank(source)) {
            return false;

        }
        int len = source.length();
        // Checks one UTF-16 unit at a time and stops at the first flagged char.
        for (int i = 0; i < len; i++) {
            char c = source.charAt(i);
            if (isEmojiCharacter(c)) {
                //确认有表情字符
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // After the enter animation, the window resizes for the keyboard so the form stays
        // visible; onDestroyView switches it back to pan mode.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing pending requests keeps their callbacks from touching the adapter and views
        // after the view is gone.
        mDisposables.clear();
        // Pairs with the registration in onCreateView, so a recreated view doesn't register twice.
        EventBus.getDefault().unregister(this);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }
}
