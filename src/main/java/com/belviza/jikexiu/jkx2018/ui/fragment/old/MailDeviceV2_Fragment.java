/*
 * Shows the mail-back form for one order as a single-column RecyclerView of MailDeviceEntity rows,
 * whose content and variants come from the MailDeviceV2_Data singleton. The current list lives in
 * mDataArr. Row taps, scan results arriving on the default EventBus, and two startup network calls
 * each edit or replace that list and then hand it to the adapter with replaceData. A tapped row is
 * handled by its SECTION_IDENTITY param: it can swap the form variant, pick one answer, toggle a
 * flag, or open the scanner after a camera permission check. Submit asks the data holder to
 * validate and collect the fields, rejects emoji-like text, and posts the fields with the order
 * id.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.constant.MailDeviceV2_Data;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.MailDeviceV2Adapter;
import com.belviza.jikexiu.jkx2018.ui.model.MailDeviceEntity;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MailDeviceV2_Fragment extends BaseBackFragment {
    /**
     * Read from the fragment arguments in onCreate and sent with the submit request as the order
     * to mail back.
     */
    private String mOrderId;
    private Button submitBtn;
    private ImageView backBtn;
    private RecyclerView mRecyclerView;
    private TextView mStatus;
    private MailDeviceV2Adapter mMailDeviceV2Adapter;
    /**
     * Working copy of the rows; each variant switch or load result replaces it with the list the
     * data holder returns, so handlers must reread it rather than keep an old reference.
     */
    private List<MailDeviceEntity> mDataArr;
    protected Activity mActivity;

    /**
     * The order id is stored under "orderId", the key onCreate reads back, so the fragment should
     * be created through this factory.
     */
    public static MailDeviceV2_Fragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId",orderId);
        MailDeviceV2_Fragment fragment = new MailDeviceV2_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the host Activity for the adapter, the layout manager and the scanner intent; it is
     * set before onCreateView runs.
     */
    public void onAttach(Activity activity)
    {

        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getArguments().getString("orderId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView finds mRecyclerView before initListView uses it, and the adapter
        // exists before loadData's callbacks call replaceData on it.
        View view = inflater.inflate(R.layout.maildevicev2_fragment_layout, container, false);
        initView(view);
        initListView();
        loadData();
        registerForView();
        // Registration lets scanner results reach even(); onDestroyView undoes it.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }
    private void initView(View view) {
        backBtn = view.findViewById(R.id.mail_back_toolBar);
        submitBtn = view.findViewById(R.id.mail_submit);
        mRecyclerView = view.findViewById(R.id.mail_device_recycle);
        mStatus = view.findViewById(R.id.tvStatusBar);
        //状态栏占位（6.0及以上显示）
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
        }


    }

    /**
     * EventBus delivers every HashMap<String,String> posted on the default bus here, so each one
     * needs a "postion" entry. That entry names the scan that produced "result". An IMEI result is
     * written into the ITEM_CONTENT "value" of section 10003 rows, and an express result into
     * section 10002 rows of item type 5. The adapter is then refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> dic){
        if (dic.get("postion").contentEquals("ConfirmReceiptV2_imei")){
            for( MailDeviceEntity mailDeviceEntity : mDataArr ){
                // SECTION_IDENTITY is parsed from its string form, so it can be stored as either
                // an Integer or a String.
                int IDENTITY = Integer.valueOf(mailDeviceEntity.getParams().get("SECTION_IDENTITY").toString()).intValue();
                if (IDENTITY == 10003 && mailDeviceEntity.getItemType() != 1){
                    // The row's ITEM_CONTENT map is changed in place; the put below stores the
                    // same map again.
                    HashMap<String ,Object> inMap = (HashMap<String ,Object> )mailDeviceEntity.getParams().get("ITEM_CONTENT");
                    inMap.put("value",dic.get("result"));
                    mailDeviceEntity.getParams().put("ITEM_CONTENT",inMap);
                }
            }
        }else if (dic.get("postion").contentEquals("ConfirmReceiptV2_EXPRESS")){
            for( MailDeviceEntity mailDeviceEntity : mDataArr ){
                int IDENTITY = Integer.valueOf(mailDeviceEntity.getParams().get("SECTION_IDENTITY").toString()).intValue();
                if (IDENTITY == 10002 && mailDeviceEntity.getItemType() == 5){
                    HashMap<String ,Object> inMap = (HashMap<String ,Object> )mailDeviceEntity.getParams().get("ITEM_CONTENT");
                    inMap.put("value",dic.get("result"));
                    mailDeviceEntity.getParams().put("ITEM_CONTENT",inMap);
                }
            }
        }
        mMailDeviceV2Adapter.replaceData(mDataArr);
    }

    //listview
    private void initListView(){
        mDataArr = MailDeviceV2_Data.getInstance().initData();
        mMailDeviceV2Adapter = new MailDeviceV2Adapter(mActivity,mDataArr);
        // A span count of 1 and a span size of 1 for every position give one full-width column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mMailDeviceV2Adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        mMailDeviceV2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap<String ,Object> params = mMailDeviceV2Adapter.getData().get(position).getParams();
                MailDeviceEntity entity = mMailDeviceV2Adapter.getData().get(position);
                // Each section number below selects one behaviour, and a row matches at most one
                // of them.
                int SECTION_IDENTITY = Integer.valueOf(params.get("SECTION_IDENTITY").toString()).intValue();

                // Section 10000 picks the form variant: the express-return choice in
                // ITEM_CONTENT's "selectValue" restores the default data, and any other choice
                // loads the shrunk data. The list then scrolls to the top.
                if ( SECTION_IDENTITY == 10000){

                    String itemContent = (String)((HashMap<String ,Object>)params.get("ITEM_CONTENT")).get("selectValue");
                    if (!itemContent.equals("快递回寄")){
                        mDataArr = MailDeviceV2_Data.getInstance().getShrinkData();
                    }else {
                        mDataArr = MailDeviceV2_Data.getInstance().getDefaultData();
                    }
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(0);
                }

                // Section 10001 is single-choice. Tapping the row that is already selected returns
                // at once. Otherwise every other 10001 row, except item type 1, is cleared before
                // this one is marked. Here ITEM_CONTENT is a plain String, not a map.
                if ( SECTION_IDENTITY == 10001 ){
                    Boolean select = (Boolean)params.get("ITEM_SELECT");
                    if (select != null && select.booleanValue() == true){
                        return;
                    }
                    for( MailDeviceEntity mailDeviceEntity : mDataArr ){
                        int IDENTITY = Integer.valueOf(mailDeviceEntity.getParams().get("SECTION_IDENTITY").toString()).intValue();
                         if (IDENTITY == 10001 && mailDeviceEntity.getItemType() != 1){
                             mailDeviceEntity.getParams().put("ITEM_SELECT",false);
                        }
                    }
                    params.put("ITEM_SELECT",true);


                    String itemContent = ((String)params.get("ITEM_CONTENT"));
                    // The company-paid answer keeps the default data; any other answer loads the
                    // ExShrink variant.
                    if (itemContent.equals("是，公司已支付")){
                        mDataArr = MailDeviceV2_Data.getInstance().getDefaultData();
                    }else {
                        mDataArr = MailDeviceV2_Data.getInstance().getExShrinkData();
                    }
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                    // Scrolls back to the tapped position so the row stays in view after the list
                    // is rebuilt.
                    mRecyclerView.smoothScrollToPosition(position);
                }
                // Section 10002 needs the camera. Without permission, a dialog offers the app
                // settings or cancel and the scan is skipped. With permission, the scanner opens
                // with scanType 1 and the tag ConfirmReceiptV2_EXPRESS, which even() matches when
                // the result comes back.
                if ( SECTION_IDENTITY == 10002 ){
                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)){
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
                                        if (which == DialogAction.POSITIVE){
                                            PermissionUtils.launchAppDetailsSettings();
                                            dialog.dismiss();
                                        }else if (which == DialogAction.NEGATIVE){
                                            // Cancel also makes the submit button clickable again.
                                            submitBtn.setClickable(true);
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .show();

                        return;
                    }
                    HashMap<String ,Object> selectListDic = new HashMap<>();
                    selectListDic.put("scanType",1);
                    selectListDic.put("postion","ConfirmReceiptV2_EXPRESS");
                    openImeiActivity(selectListDic);
                }
                // Section 10003 repeats the permission check, then scans with scanType 0 and the
                // tag ConfirmReceiptV2_imei.
                if ( SECTION_IDENTITY == 10003 ){

                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)){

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
                                        if (which == DialogAction.POSITIVE){
                                            PermissionUtils.launchAppDetailsSettings();
                                            dialog.dismiss();
                                        }else if (which == DialogAction.NEGATIVE){
                                            submitBtn.setClickable(true);
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .show();

                        return;
                    }

                    HashMap<String ,Object> selectListDic = new HashMap<>();
                    selectListDic.put("scanType",0);
                    selectListDic.put("postion","ConfirmReceiptV2_imei");
                    openImeiActivity(selectListDic);
                }
                // Section 10004 is a toggle; a missing ITEM_SELECT counts as off, so the first tap
                // sets it to true.
                if ( SECTION_IDENTITY == 10004 ){
                    Boolean select = (Boolean)params.get("ITEM_SELECT");
                    if ( select == null ){
                        params.put("ITEM_SELECT",true);
                    }else {
                        params.put("ITEM_SELECT",!select);
                    }
                    // The same list is passed back only to make the adapter redraw the changed
                    // flag.
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
        mRecyclerView.setAdapter(mMailDeviceV2Adapter);
    }
    /**
     * The map goes into a Bundle under "selectListDic", and that Bundle goes under the "data"
     * extra. The scanner is started with startActivity, so its result returns over EventBus rather
     * than onActivityResult.
     */
    private void openImeiActivity(HashMap<String ,Object> selectListDic) {
        Intent intent = new Intent(mActivity, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic",selectListDic);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    //事件处理
    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        // Hides the keyboard on any touch of the list; returning false leaves scrolling and child
        // clicks unaffected.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInput();
                return false;
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // A null map stops the submission; otherwise it holds the collected field values.
                HashMap<String,String> params = MailDeviceV2_Data.getInstance().validateParamAndGet(mDataArr);
                if ( null == params){
                    return;
                }
                // Every submission carries "v" set to "1".
                params.put("v","1");
                // containsEmoji returns true when the text holds a rejected character. A null
                // field passes both checks.
                if (containsEmoji(params.get("expressSn"))) {
                    ToastUtils.showShort("请删除表情");
                    return;
                }
                if (containsEmoji(params.get("price"))){
                    ToastUtils.showShort("请删除表情");
                    return;
                }
                // Any onNext counts as success without reading the response. The "updateOrder"
                // string is then posted on the default bus and the page closes.
                JKX_API.getInstance().getOrderSendBack(mOrderId, params, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("操作成功!");
                        EventBus.getDefault().post("updateOrder");
                        _mActivity.onBackPressed();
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
     * Fires two independent requests, one for the express list and one for the goods list. Each
     * success passes its array to the data holder and shows the list it returns. Because
     * completion order is not fixed, each callback takes whatever list the holder gives at that
     * moment.
     */
    private void loadData() {
        JKX_API.getInstance().getExpressList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                // Code 0 is success; any other code shows the server's message.
                if (0 == result.getCode()){
                    ArrayList dataArr = (ArrayList) result.getData();
                    mDataArr = MailDeviceV2_Data.getInstance().addExpressList(dataArr);
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                }else {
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
        JKX_API.getInstance().getConsignmentSheetItem(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (0 == result.getCode()){
                    ArrayList dataArr = (ArrayList) result.getData();
                    mDataArr = MailDeviceV2_Data.getInstance().addGoodsList(dataArr);
                    mMailDeviceV2Adapter.replaceData(mDataArr);
                }else {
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
    }


    /**
     * Checks each UTF-16 char in turn and returns on the first match; null and empty strings give
     * false.
     */
    private boolean containsEmoji( String source ){
        int len;
        if (source != null){
            len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (isEmojiCharacter(codePoint)) {   //如果判断为表情
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private boolean isEmojiCharacter(char codePoint) {
        // True for any char outside NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. For example,
        // 'a' (0x61) gives false, but U+1F600 is stored as 0xD83D 0xDE00, and its first half falls
        // in the gap and gives true. Control chars such as 0x01 and the values 0xFFFE and 0xFFFF
        // also give true.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }




    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // While the page is shown, the keyboard resizes the window; onDestroyView switches it back
        // to pan mode.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so a recreated view does not register
        // twice.
        EventBus.getDefault().unregister(this);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }

}
