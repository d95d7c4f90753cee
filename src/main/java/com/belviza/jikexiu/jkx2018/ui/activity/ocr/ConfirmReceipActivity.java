/*
 * Lets the user confirm receipt of an order's device. A single-column list built by the
 * ConfirmReciptV2_Data singleton collects the receipt type, who pays shipping, express details,
 * IMEI and accompanying goods. The submit button validates the list and posts it with the order
 * id. All rows live in mDataArr; click handlers, server callbacks and EventBus scan results
 * replace or edit it, then call replaceData on the adapter. Scanning opens ScanlImeiActivity with
 * a position tag, and even() matches HashMap events carrying the same tags to write the result
 * into the matching rows.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.ocr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.ConfirmReciptV2_Data;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.ConfirmReceiptV2Adapter;
import com.belviza.jikexiu.jkx2018.ui.model.ConfirmReceiptEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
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
 * Registered with ARouter under this path; initView reads the order id from the "orderId" string
 * extra.
 */
@Route(path = "/app/confirmrecepair")
public class ConfirmReceipActivity extends BaseActivity {
    private TextView mStatus;
    private TextView submitBtn;
    private RecyclerView mRecyclerView;
    private ImageView backBtn;
    /**
     * Rows shown by the adapter. Section switches and server replies reassign it from
     * ConfirmReciptV2_Data results, and clicks and scan events edit it in place, so every change
     * is followed by replaceData.
     */
    private List<ConfirmReceiptEntity> mDataArr;
    private ConfirmReceiptV2Adapter mConfirmReceiptV2Adapter;
    /**
     * Index of the express-fee row, kept across clicks so the row can be reinserted at the same
     * place after removal. 1000 is the "never found" value checked before any remove or insert.
     */
    private int positionKd = 1000;
    /**
     * Recomputed on every payment-section click: true when the selected row's content is 客户已付
     * ("customer already paid"). The next flag does the same for 客户承担 ("customer bears").
     */
    private boolean isShowExpressKfYf = false;
    private boolean isShowExpressKfCd = false;
    /**
     * Passed to validateParamAndGet on submit. True while the fee row is removed because both
     * payment options are selected; false once the row is reinserted.
     */
    private boolean isExpressFee = false;

    private String mOrderId;

    @Override
    protected int getLayoutResource() {
        return R.layout.confirmreceipt_fragment_layout;
    }

    @Override
    public void initView(){
        super.initView();
        if (getIntent() != null) {
            // mOrderId stays null when the extra is absent.
            mOrderId = getIntent().getStringExtra("orderId");
        }
        initStatus();
        backBtn = (ImageView) findViewById(R.id.confirmreceipt_back_toolBar);
        submitBtn = (TextView) findViewById(R.id.confirmreceipt_submit);
        mRecyclerView = (RecyclerView) findViewById(R.id.confirm_receipt_recycle);
        mStatus = (TextView)findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown and sized only from API 23 (M) on; below that it keeps
        // its layout visibility.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            mStatus.setVisibility(View.VISIBLE);
            this.initStatusHeight(mStatus);
        }
        enableSwipeBack();
        // Must run before loadData, since both network callbacks call replaceData on the adapter
        // created here.
        initListView();
        loadData();
        registerForView();
        // Registered last, after mDataArr exists, because even() iterates it; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Expects a map with "postion" (the same tag strings passed to openImeiActivity) and "result";
     * the tag decides which section's rows receive the scanned value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String,String> eventMap){
        // IMEI results go into every non-header row of the IMEI section.
        if(eventMap.get("postion").contentEquals("ConfirmReceiptV2_imei")){
            for( ConfirmReceiptEntity one :mDataArr){
                // SECTION_IDENTITY is stored as a String (see String.valueOf(ReceiptExpress_Section) below), so it
                // is parsed rather than cast.
                int current_identifity=Integer.valueOf(one.getParams().get("SECTION_IDENTITY").toString()).intValue();
                if(current_identifity==ConfirmReceiptEntity.ReceiptIMEI_Section && one.getItemType()!=ConfirmReceiptEntity.HEAD){
                    // 是 imei号
                    HashMap<String,String> dicValue = (HashMap<String,String>)one.getParams().get("ITEM_CONTENT");
                    dicValue.put("value",eventMap.get("result"));
                    one.getParams().put("ITEM_CONTENT",dicValue);
                }
            }
        }else if(eventMap.get("postion").contentEquals( "ConfirmReceiptV2_EXPRESS")){
            for( ConfirmReceiptEntity one :mDataArr){
                int current_identifity=Integer.valueOf(one.getParams().get("SECTION_IDENTITY").toString()).intValue();
                // Only TEXT_SCAN rows of the express section take the scanned value; other express
                // rows, such as the fee TEXT_INPUT row, keep theirs.
                if(current_identifity==ConfirmReceiptEntity.ReceiptExpress_Section && one.getItemType()==ConfirmReceiptEntity.TEXT_SCAN){
                    // 修改物流信息
                    HashMap<String,String> dicValue = (HashMap<String,String>)one.getParams().get("ITEM_CONTENT");
                    dicValue.put("value",eventMap.get("result"));
                    one.getParams().put("ITEM_CONTENT",dicValue);
                }
            }
        }
        // Runs for any event, including unrecognised tags, so the list is redrawn either way.
        mConfirmReceiptV2Adapter.replaceData(mDataArr);
    }
    private void initListView() {
        // The list returned for argument 1 is the same object handed to the adapter below.
        mDataArr = ConfirmReciptV2_Data.getInstance().initData(1);
        mConfirmReceiptV2Adapter = new ConfirmReceiptV2Adapter(mContext, mDataArr);
        // One span, with every row spanning 1 through BaseQuickAdapter's lookup, gives a plain
        // vertical list.
        GridLayoutManager gridlayoutmanage = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(gridlayoutmanage);
        mConfirmReceiptV2Adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        mConfirmReceiptV2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Both the params and the entity at position i are kept, so the clicked row's
                // EXPRESS_TYPE can be compared with other rows. Only the five sections handled
                // below react; other identities ignore the click.
                HashMap<String, Object> hashMap = mConfirmReceiptV2Adapter.getData().get(i).getParams();
                ConfirmReceiptEntity mConfirmReceiptEntity =mConfirmReceiptV2Adapter.getData().get(i);
                int identity = Integer.valueOf(hashMap.get("SECTION_IDENTITY").toString()).intValue();

                if (identity == ConfirmReceiptEntity.ReceiptType_Section) {//标题点击切换内容
                    // The choice is read from the clicked row's ITEM_CONTENT "selectValue".
                    // Anything other than 快递收货 ("receipt by courier") swaps in the shrunken row
                    // set; that value restores the default set.
                    if (!((String) ((HashMap<String, Object>) hashMap.get("ITEM_CONTENT")).get("selectValue")).equals("快递收货"))
                        mDataArr = ConfirmReciptV2_Data.getInstance().getShrinkData();
                    else
                        mDataArr = ConfirmReciptV2_Data.getInstance().getDefaultData();

                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                    // The whole list changes shape, so the view jumps to the top and the handler
                    // returns before the section checks below.
                    mRecyclerView.smoothScrollToPosition(0);
                    return;
                }
                if (identity == ConfirmReceiptEntity.ReceiptPayed_Section) {//处理客户从属选项互斥
                    // Payment rows sharing the clicked row's non-blank EXPRESS_TYPE act as one
                    // radio group: all are cleared, then the clicked row is set. Rows with a blank
                    // type are never cleared here.
                    for (ConfirmReceiptEntity one : mDataArr) {
                        int current_identifity=Integer.valueOf(one.getParams().get("SECTION_IDENTITY").toString()).intValue();
                        if(current_identifity==ConfirmReceiptEntity.ReceiptPayed_Section && one.getItemType()!=ConfirmReceiptEntity.HEAD){
                            String type = one.getParams().get("EXPRESS_TYPE").toString();
                            String typeCurrent = mConfirmReceiptEntity.getParams().get("EXPRESS_TYPE").toString();
                            if( StringUtils.isNotBlank(type) && type.equals(typeCurrent))
                                one.getParams().put("ITEM_SELECT",false);
                        }
                    }
                    hashMap.put("ITEM_SELECT", true);

                    isShowExpressKfYf = false;
                    isShowExpressKfCd = false;
                    // Stays empty unless the fee row is currently in the list, which tells the
                    // branches below whether it is present. positionKd alone cannot tell, because
                    // it keeps its last value.
                    String title = "";
                    // 快递收货逻辑
                    for(int j =0;j<mDataArr.size();j++){
                        ConfirmReceiptEntity one = mDataArr.get(j);
                        int current_identifity=Integer.valueOf(one.getParams().get("SECTION_IDENTITY").toString()).intValue();
                        if(current_identifity ==ConfirmReceiptEntity.ReceiptPayed_Section && one.getItemType()!=ConfirmReceiptEntity.HEAD){
                            // A payment row's ITEM_CONTENT is compared through toString against
                            // the two option texts.
                            String type = one.getParams().get("ITEM_CONTENT").toString();
                            boolean select;
                            // If ITEM_SELECT is missing or not a Boolean, the cast throws (a null
                            // fails unboxing) and the row counts as unselected.
                            try{  select = (boolean) one.getParams().get("ITEM_SELECT");} catch (Exception e) { e.printStackTrace();select=false;}
                            if(StringUtils.isNotBlank(type) && "客户已付".equals(type) && select){  isShowExpressKfYf= true;  }
                            if(StringUtils.isNotBlank(type) && "客户承担".equals(type) && select){  isShowExpressKfCd= true;  }
                        }
                        if(current_identifity==ConfirmReceiptEntity.ReceiptExpress_Section){
                            try{
                                HashMap<String,Object> hm_EXPRESS;
                                hm_EXPRESS = (HashMap<String,Object>) one.getParams().get("ITEM_CONTENT");
                                if(hm_EXPRESS != null) {
                                    String expressTitle = hm_EXPRESS.get("title").toString();
                                    if (StringUtils.isNotBlank(expressTitle) && expressTitle.equals("快递费金额") ){
                                        // Example: finding the fee row at index 7 sets positionKd
                                        // to 7. The value survives the row's removal, so a later
                                        // click can put the row back at 7.
                                        positionKd= j;
                                        title="快递费金额";
                                    }
                                }
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }
                    
                    if(isShowExpressKfYf && isShowExpressKfCd ){
                        // 客户已付与客户承担同时选中时，删除快递费金额项及其后的分隔项
                        if(positionKd != 1000 && StringUtils.isNotBlank(title) )
                        {
                            isExpressFee = true;
                            // Removing twice at the same index drops the fee row, then the
                            // separator that slid into its place. With the fee at 7 and its header
                            // at 8, the first call removes 7, the header shifts to 7, and the
                            // second call removes it.
                            mDataArr.remove(positionKd);
                            mDataArr.remove(positionKd);
                        }
                    }else{
                        // A blank title with a remembered index means the fee row was removed
                        // earlier and both options are no longer selected together. Both rows are
                        // rebuilt and reinserted in their old order.
                        if(positionKd != 1000 && StringUtils.isBlank(title) ){
                            isExpressFee = false;// 快递费用已隐藏时，重新插入快递费用
                            HashMap<String, Object> data7 = new HashMap<>();
                            data7.put("SECTION_IDENTITY", String.valueOf(ConfirmReceiptEntity.ReceiptExpress_Section));
                            HashMap<String, String> value7 = new HashMap<>();
                            value7.put("title", "快递费金额");
                            // The amount starts empty, so any fee entered before the removal is
                            // not restored.
                            value7.put("value", null);
                            data7.put("ITEM_CONTENT", value7);
                            mDataArr.add(positionKd, new ConfirmReceiptEntity(ConfirmReceiptEntity.TEXT_INPUT, 1, data7));
                            HashMap<String, Object> data8 = new HashMap<>();
                            data8.put("SECTION_IDENTITY", String.valueOf(ConfirmReceiptEntity.ReceiptExpress_Section));
                            // SECTION_IDENTITY is stored as a String here too, matching how every
                            // handler parses it with Integer.valueOf.
                            mDataArr.add(positionKd+1, new ConfirmReceiptEntity(ConfirmReceiptEntity.HEAD, 1, data8));
                        }
                    }
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                    // Scrolls to i, the clicked row's index from before the list was edited.
                    mRecyclerView.smoothScrollToPosition(i);
                } else if (identity == ConfirmReceiptEntity.ReceiptExpress_Section) {//快递信息-运单号
                    // Without camera permission the scan screen is not opened. The dialog offers
                    // the app's system settings page, and cancelling makes the submit button
                    // clickable again.
                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)){// 相机是否已经获取权限
                        new MaterialDialog.Builder(mContext)
                                .title("提示").content("暂无相机相关的权限")
                                .positiveText("去设置").positiveColor(Color.parseColor("#FF5D22"))
                                .negativeText("取消").negativeColor(Color.parseColor("#666666"))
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
                    HashMap<String,Object> selectListDic = new HashMap<>();
                    // scanType 1 with the EXPRESS tag requests a waybill scan; even() matches this
                    // tag.
                    selectListDic.put("scanType",1);
                    selectListDic.put("postion","ConfirmReceiptV2_EXPRESS");
                    openImeiActivity(selectListDic);
                } else if (identity == ConfirmReceiptEntity.ReceiptIMEI_Section) { //IMEI
                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)){// 相机是否已经获取权限
                        new MaterialDialog.Builder(mContext)
                                .title("提示").content("暂无相机相关的权限")
                                .positiveText("去设置").positiveColor(Color.parseColor("#FF5D22"))
                                .negativeText("取消").negativeColor(Color.parseColor("#666666"))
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
                    HashMap<String,Object> selectListDic = new HashMap<>();
                    // scanType 0 with the imei tag requests an IMEI scan; even() matches this tag.
                    selectListDic.put("scanType",0);
                    selectListDic.put("postion","ConfirmReceiptV2_imei");
                    openImeiActivity(selectListDic);
                }else if (identity == ConfirmReceiptEntity.ReceiptGoods_Section) {//切换选中状态
                    // A missing ITEM_SELECT counts as unselected, so the first click selects the
                    // item and later clicks toggle it.
                    Boolean select = ((Boolean) hashMap.get("ITEM_SELECT"));
                    if(select == null)
                    {
                        hashMap.put("ITEM_SELECT", true);
                    }
                    else
                    {
                        hashMap.put("ITEM_SELECT", !select);
                    }
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                    mRecyclerView.smoothScrollToPosition(i);
                }
            }
        });
        mRecyclerView.setAdapter(mConfirmReceiptV2Adapter);
    }

    private void openImeiActivity(HashMap<String,Object> selectListDic){
        Intent intent =new Intent(mContext, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        // HashMap is Serializable and its values here are Integer and String, so the map fits in
        // the Bundle under "selectListDic", nested in the "data" extra.
        bundle.putSerializable("selectListDic", selectListDic);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void registerForView() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               HashMap<String, String> paramsMap = null;
               // Any exception from validation is printed and leaves paramsMap null, so the submit
               // is dropped exactly as for a null result.
               try{ paramsMap = ConfirmReciptV2_Data.getInstance().validateParamAndGet(mDataArr,isExpressFee); }catch (Exception e){ e.printStackTrace();}
               if (paramsMap == null)
                   return;
               // "v"="1" is added to every submitted request.
               paramsMap.put("v","1");
                // 快递单号中含有表情时提示删除
                if(containsEmoji(paramsMap.get("expressSn"))){
                    ToastUtils.showShort("请删除表情");
                    return;
               }
                // 快递金额中含有表情时提示删除
                if(containsEmoji(paramsMap.get("price"))){
                    ToastUtils.showShort("请删除表情");
                    return;
                }
                JKX_API.getInstance().orderConfirmReceipt(mOrderId, paramsMap,
                        new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                HttpResult httpResult = (HttpResult) o;
                                // A non-zero code means the server refused; its message is shown
                                // and the screen stays open for another try.
                                if(httpResult.getCode() != 0){
                                    ToastUtils.showShort(httpResult.getMsg());
                                    return;
                                }
                                ToastUtils.showShort("操作成功!");
                                // The plain String "updateOrder" is posted for EventBus
                                // subscribers of String events, then this screen closes.
                                EventBus.getDefault().post("updateOrder");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network failure only shows a toast; the screen stays open.
                                ToastUtils.showShort("网络请求失败");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
          }

    });
}

    private void loadData() {
        // The express list and the goods list are fetched independently and may arrive in either
        // order. Each successful reply reassigns mDataArr with the singleton's merged result and
        // redraws.
        JKX_API.getInstance().getExpressList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if(httpResult.getCode() == 0){
                    // Unchecked cast: the data is taken as a list of maps and passed to
                    // addExpressList.
                    ArrayList<Map> expressList = (ArrayList<Map>)httpResult.getData();
                    mDataArr = ConfirmReciptV2_Data.getInstance().addExpressList(expressList);
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                }else{
                    ToastUtils.showShort(httpResult.getMsg());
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
                HttpResult httpResult = (HttpResult) o;
                if(httpResult.getCode() == 0){
                    // Unchecked cast: the goods data is taken as a list of strings.
                    ArrayList<String> goodsList = (ArrayList<String>)httpResult.getData();
                    mDataArr = ConfirmReciptV2_Data.getInstance().addGoodsList(goodsList);
                    mConfirmReceiptV2Adapter.replaceData(mDataArr);
                }else {
                    ToastUtils.showShort(httpResult.getMsg());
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
     * 检测是否有emoji表情，含有时返回 true
     */
    private   boolean containsEmoji(String source){
        // Returns false for a null or blank string and true at the first flagged char.
        boolean isEmoji = false;
        if(StringUtils.isBlank(source)){
            return isEmoji;
        }
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Walks UTF-16 units, not code points, so a character above U+FFFF is seen as two
            // surrogate chars.
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                // 判断到了这里表明，确认有表情字符
                isEmoji = true;
                return isEmoji;
            }
        }
        return isEmoji;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in initView. Without it the bus would keep a reference to
        // the destroyed activity and keep calling even().
        EventBus.getDefault().unregister(this);
    }

    /**
     * Flags any char outside the listed ranges: control chars other than NUL, tab, line feed and
     * carriage return, 0xFFFE and 0xFFFF, and the surrogates 0xD800–0xDFFF. Example: 😀 (U+1F600)
     * is stored as 0xD83D 0xDE00, and 0xD83D lies between 0xD7FF and 0xE000, so it returns true. ☺
     * (U+263A) falls within 0x20–0xD7FF and is not flagged.
     */
    private  boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
