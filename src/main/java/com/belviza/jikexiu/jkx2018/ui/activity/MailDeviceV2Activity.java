/*
 * Drives the screen where an engineer records how a device is mailed back for an order, held as a
 * list of `MailDeviceEntity` sections shown by `MailDeviceV2Adapter`. `initView` wires the views,
 * takes the order id from the intent and registers with EventBus, then builds the list, starts two
 * network loads and hooks up submit. The list lives in `mDataArr`, which is filled and replaced
 * through the `MailDeviceV2_Data` singleton. Taps on an item are dispatched on its
 * `SECTION_IDENTITY`, and scan results return through the `even` subscriber. Submit validates the
 * list and sends it with the order id to the server.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.MailDeviceV2_Data;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.MailDeviceV2Adapter;
import com.belviza.jikexiu.jkx2018.ui.model.MailDeviceEntity;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path so it can be opened by path as well as by class.
 */
@Route(path = "/app/maildevices")
public class MailDeviceV2Activity extends BaseActivity implements  View.OnClickListener{

    private MailDeviceV2Adapter mMailDeviceV2Adapter;
    private RecyclerView mRecyclerView;

    /**
     * Current section list; reassigned whenever `MailDeviceV2_Data` hands back a new list, and
     * each change is pushed to the adapter with `replaceData`.
     */
    private List<MailDeviceEntity> mDataArr;

    private ImageView backBtn;
    private TextView mStatus;
    /**
     * Order id read from the "orderId" intent extra; it stays null when the extra is missing, and
     * it is passed to both the load and the submit requests.
     */
    private String mOrderId;
    private TextView submitBtn;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mail_device;
    }

    /**
     * Called once during setup; the order of the last three calls matters because `initListView`
     * creates the adapter that `loadData`'s callbacks and `registerForView`'s submit handler use.
     */
    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is only shown and sized on API 23 and above; below that it keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }

        submitBtn = (TextView) findViewById(R.id.mail_submit);

        mRecyclerView = (RecyclerView) findViewById(R.id.mail_device_recycle);

        // Registration here is paired with `unregister` in `onDestroy`, so `even` receives posted
        // maps only while this screen exists.
        EventBus.getDefault().register(this);

        initListView();
        loadData();
        registerForView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives scan results on the main thread; the "postion" value picks the section to update
     * and "result" holds the scanned text. The tags match those that the two scan branches put
     * into the bundle they pass to `openImeiActivity`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> results) {
        if (results.get("postion").contentEquals("ConfirmReceiptV2_imei")) {
            // 寻找数据中某单元
            for (MailDeviceEntity item : mDataArr) {
                // 找到类型
                if (Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString()) == 10003) {
                    // Every entry in section 10003 whose item type is not 1 gets the scanned
                    // value. Its `ITEM_CONTENT` map is updated in place under "value".
                    if (item.getItemType() != 1) {
                        HashMap<String, String>
                                data = (HashMap<String, String>) item.getParams().get("ITEM_CONTENT");
                        data.put("value", results.get("result"));
                        item.getParams().put("ITEM_CONTENT", data);
                    }
                }
            }
        } else if (results.get("postion").contentEquals("ConfirmReceiptV2_EXPRESS")) {
            // 寻找数据中某单元
            for (MailDeviceEntity item : mDataArr) {
                // 找到类型
                if (Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString()) == 10002) {
                    // In the express section 10002, only the entry with item type 5 receives the
                    // scanned number.
                    if (item.getItemType() == 5) {
                        HashMap<String, String>
                                data = (HashMap<String, String>) item.getParams().get("ITEM_CONTENT");
                        data.put("value", results.get("result"));
                        item.getParams().put("ITEM_CONTENT", data);
                    }

                }
            }
        }
        // Re-renders after either branch, and also when the tag matches neither branch.
        mMailDeviceV2Adapter.replaceData(mDataArr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.camera_back_toolBar:
                finish();
                break;
        }
    }
    /**
     * Builds the initial list from the singleton, attaches the adapter with a one-column grid, and
     * routes every child click by section id.
     */
    private void initListView() {

        // 加载数据
        mDataArr = MailDeviceV2_Data.getInstance().initData();

        mMailDeviceV2Adapter = new MailDeviceV2Adapter(mContext, mDataArr);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Every position takes the single span, so the grid behaves as a plain vertical list.
        mMailDeviceV2Adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });


        mMailDeviceV2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Both the params map and the entity are read from the adapter's current data at
                // the clicked position. Writes to `mItemDic` therefore change the shown entry
                // directly.
                HashMap<String, Object> mItemDic = mMailDeviceV2Adapter.getData().get(i).getParams();

                MailDeviceEntity mDataNode = mMailDeviceV2Adapter.getData().get(i);

                int section = Integer.valueOf(mItemDic.get("SECTION_IDENTITY").toString());
                // 选择类型
                if (section == 10000) {
                    // The chosen mailing type is read from `selectValue`. If it matches the
                    // literal, the default list is loaded; any other value loads the shrunk list.
                    // The view then scrolls back to the top.
                    String selectType = ((HashMap<String, String>) mItemDic.get("ITEM_CONTENT")).get("selectValue");
                    if (!selectType.equals("快递回寄")) {
                        mDataArr = MailDeviceV2_Data.getInstance().getShrinkData();
                    } else {
                        mDataArr = MailDeviceV2_Data.getInstance().getDefaultData();
                    }

                    mMailDeviceV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(0);

                }

                // 单选项
                if (section == 10001) {
                    // Tapping an option that is already selected does nothing. Otherwise every
                    // non-type-1 entry in section 10001 is cleared first, so only one option stays
                    // selected.
                    Boolean selectItem = (Boolean) mItemDic.get("ITEM_SELECT");
                    if (selectItem != null && selectItem) {
                        return;
                    }
                    // 其他的置为false
                    for (MailDeviceEntity item : mDataArr) {
                        if (Integer.valueOf(item.getParams().get("SECTION_IDENTITY").toString()) == 10001) {
                          if (item.getItemType() != 1) {
                              item.getParams().put("ITEM_SELECT", false);
                          }
                        }
                    }
                    mItemDic.put("ITEM_SELECT", true);

                    // 按选项切换数据
                    String type = (String) mItemDic.get("ITEM_CONTENT");
                    // After the tapped option is marked, its text picks the next list: the
                    // matching literal loads the default data and anything else loads the
                    // extra-shrunk data. The view keeps its scroll position at the tapped row.
                    if (type.equals("是，公司已支付")) {
                        mDataArr = MailDeviceV2_Data.getInstance().getDefaultData();
                    } else {
                        mDataArr = MailDeviceV2_Data.getInstance().getExShrinkData();
                    }
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(i);
                }
                // 扫描快递单号
                if (section == 10002) {
                    // Without camera permission, a dialog is shown and the scan is not started.
                    // The positive button opens the app's system settings page, and the negative
                    // button makes the submit button clickable again.
                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        new MaterialDialog.Builder(mContext)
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
                                })
                                .show();
                        return;
                    }

                    // `scanType` 1 and the EXPRESS tag ask for an express-number scan; `even`
                    // writes the result into section 10002.
                    HashMap<String, Object> selectListDic = new HashMap<>();
                    selectListDic.put("scanType", 1);
                    selectListDic.put("postion", "ConfirmReceiptV2_EXPRESS");
                    openImeiActivity(selectListDic);
                }
                // 扫描IMEI
                if (section == 10003) {
                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        new MaterialDialog.Builder(mContext)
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
                                })
                                .show();
                        return;
                    }
                    // `scanType` 0 and the imei tag ask for an IMEI scan, which `even` writes into
                    // section 10003.
                    HashMap<String, Object> selectListDic = new HashMap<>();
                    selectListDic.put("scanType", 0);
                    selectListDic.put("postion", "ConfirmReceiptV2_imei");
                    openImeiActivity(selectListDic);
                }
                // 切换选中状态
                if(section ==  10004){
                    // Flips the entry's flag, with a missing flag treated as unselected. So null
                    // becomes true, true becomes false and false becomes true.
                    Boolean selectItem = (Boolean) mItemDic.get("ITEM_SELECT");
                    if ( selectItem == null  ) {
                        mItemDic.put("ITEM_SELECT", true);
                    }else{
                        mItemDic.put("ITEM_SELECT", !selectItem);
                    }
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(i);
                }
            }
        });
        mRecyclerView.setAdapter(mMailDeviceV2Adapter);
    }


    /**
     * Starts `ScanlImeiActivity` with the request map stored as a Serializable under
     * "selectListDic", inside a Bundle placed in the "data" extra.
     */
    private void openImeiActivity(HashMap<String, Object> selectListDic) {
        Intent intent = new Intent(mContext, ScanlImeiActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("selectListDic", selectListDic);
        intent.putExtra("data", mBundle);
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the RecyclerView's normal scrolling and
                // click handling.
                return false;
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result from validation ends the submit with no request sent. Otherwise
                // the returned fields get "v"="1" and are checked for emoji.
                HashMap<String, String> params = MailDeviceV2_Data.getInstance().validateParamAndGet(mDataArr);

                if (params == null) {
                    return;
                }
                params.put("v", "1");
                // `containsEmoji` returns false for a null value, so a missing expressSn or price
                // field is not blocked here.
                if (containsEmoji(params.get("expressSn"))) {
                    ToastUtils.showShort("请删除表情");
                    return;
                }
                if (containsEmoji(params.get("price"))) {
                    ToastUtils.showShort("请删除表情");
                    return;
                }

                LogUtils.e(params);
                JKX_API.getInstance().getOrderSendBack(mOrderId, params, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("操作成功!");
                        // On success, the plain string "updateOrder" is posted on EventBus for
                        // other subscribers, and this screen closes. A failure only shows a toast
                        // and leaves the screen open for another try.
                        EventBus.getDefault().post("updateOrder");
                        finish();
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
        });
    }

    /**
     * Sends two independent requests, one for the express company list and one for the goods list
     * of this order. Each success response with code 0 merges its data through the singleton and
     * re-renders. A non-zero code shows the server's message.
     */
    private void loadData() {

        // 获取快递列表
        JKX_API.getInstance().getExpressList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    ArrayList<Map> data = (ArrayList<Map>) result.getData();
                    // The response data is cast to a list of maps. The list returned by
                    // `addExpressList` becomes the new `mDataArr`.
                    mDataArr = MailDeviceV2_Data.getInstance().addExpressList(data);
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                } else {
                    ToastUtils.showShort(result.getMsg());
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

        JKX_API.getInstance().getSendBackConsignmentSheetItem(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0) {
                    // For this request the payload is cast to a list of strings before
                    // `addGoodsList` merges it.
                    ArrayList<String> data = (ArrayList<String>) result.getData();
                    mDataArr = MailDeviceV2_Data.getInstance().addGoodsList(data);
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
                LogUtils.e(o);
            }

            // Errors from this request are shown to the user as a toast.
            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return 含有表情字符时为true
     */
    private boolean containsEmoji(String source) {
        // Checks one UTF-16 char at a time and stops at the first one `isEmojiCharacter` flags. A
        // null or empty source yields false.
        if (source != null) {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);

                if (isEmojiCharacter(codePoint)) {
                    // 判断到了这里表明，确认有表情字符
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flags a char outside the allowed set: tab, LF and CR, 0x20–0xD7FF and 0xE000–0xFFFD. Emoji
     * lie above 0xFFFF and arrive as surrogate pairs. For example, U+1F600 is 0xD83D 0xDE00, and
     * 0xD83D is above 0xD7FF and below 0xE000, so it returns true. Control chars below 0x20 other
     * than tab, LF and CR are flagged too, but 0x0 is let through.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000)
                || (codePoint > 0x10FFFF));
    }
}
