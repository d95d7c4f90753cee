/*
 * Loads an order's electronic service sheet, shows it as typed ElecEntity rows in a RecyclerView,
 * lets the engineer edit and submit it, and drives the signature steps. Loading is a chain of
 * requests: detail() stores the order detail, detailOrder() rebuilds mList from the template and
 * signature state, loadData() fetches the order's solutions, getOrderPriceDetail() applies
 * promotion prices and price-detail lines, and initRecycleData() groups the solutions into the
 * rows of item type 66. Edit mode, the signing flow and submission all read and rewrite the shared
 * mList and then push it back to the adapter with setNewData and notifyDataSetChanged. EventBus
 * events posted by other screens add a signature row, reset the page to engineer confirmation, or
 * close it.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecFinish;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecQmEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecXtEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.ElecSAdapter;
import com.belviza.jikexiu.jkx2018.ui.data.ElecXUtils;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetail;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetailX;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecSericeItem;
import com.belviza.jikexiu.jkx2018.ui.model.ElecSubEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecUpEntity;
import com.belviza.jikexiu.jkx2018.ui.model.OrderPriceDetailBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.ui.model.QmCodeUrl;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ImagePopupDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the ARouter path above; callers pass an int extra "type" and a String extra
 * "orderId", and the requests below use that order id.
 */
@Route(path = "/app/workCardDetail")
public class ElecServiceActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mRecycleView;
    private ElecSAdapter mAdapter;
    /**
     * Rows shown by mAdapter. detailOrder replaces this reference with the lists returned by
     * ElecXUtils, so every update hands mList to the adapter again through setNewData instead of
     * relying on the instance the adapter was built with.
     */
    private List<ElecEntity> mList;
    private String mOrderId;
    private TextView mStatus,mTvTitle,mElecHint,mTvElecTj,elecCommit;
    /**
     * Defaults to 1, is overwritten from the intent extra of the same name, and is set back to 1
     * when the engineer signature arrives.
     */
    private int type = 1;
    private ImageView backBtn;
    /**
     * mLlSureX and mLlCancle are shown alternately: mLlSureX outside edit mode, mLlCancle while
     * editing. mLlOpimg requests the QR code, and this class makes it visible only once both
     * signatures exist.
     */
    private LinearLayout mLlSureX, mElecChange, mElecCancel,mLlCancle,mTopTips,mLlOpimg;


    /**
     * Binds views and click handlers, reads the extras and creates the list fields that the load
     * chain and onActivityResult add to. The EventBus registration comes last, so events are only
     * delivered after every view used by the handlers has been bound.
     */
    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown and sized only on API 23 and above; on older devices it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        // type falls back to 1 when the extra is absent; orderId may be null, in which case
        // loadData returns before requesting anything.
        type = getIntent().getIntExtra("type",1);
        mOrderId = getIntent().getStringExtra("orderId");
        mRecycleView = findViewById(R.id.mExlserRecycleView);
        mList = new ArrayList<>();
        mAdapter = new ElecSAdapter(mList, this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
        mTvTitle = findViewById(R.id.title);
        orderOldList = new ArrayList<>();
        orderSolutions = new ArrayList<>();
        orderViewTypeList = new ArrayList<>();
        orderViewTypeOldList = new ArrayList<>();
        submitList = new ArrayList<>();
        mergeList = new ArrayList<>();
        // A standalone row of item type 4, the row type that getOrderPriceDetail fills with
        // price-detail lines.
        priceElec = new ElecEntity();
        priceElec.itemType = 4;
        mElecHint = findViewById(R.id.mElecHint);
        mTopTips = findViewById(R.id.mTopTips);
        mLlSureX = findViewById(R.id.mLlSureX);
        mElecChange = findViewById(R.id.mElecChange);
        mElecChange.setOnClickListener(this);
        elecCommit = findViewById(R.id.elecCommit);
        elecCommit.setOnClickListener(this);
        mLlCancle = findViewById(R.id.mLlCancle);
        mElecCancel = findViewById(R.id.mElecCancel);
        mTvElecTj = findViewById(R.id.elecTj);
        mElecCancel.setOnClickListener(this);
        mTvElecTj.setOnClickListener(this);
        mLlOpimg = findViewById(R.id.openImg);
        mLlOpimg.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Closes the page when another screen posts ElecFinish; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void elecFinish(ElecFinish elecFinish){
        finish();
    }

    /**
     * Returns the page to engineer confirmation. Clearing engineerSignatureUrl makes the next
     * openImg start the signing screen with type 0 again, and the hint and title go back to the
     * engineer texts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void elecTXt(ElecXtEvent ch){
        engineerSignatureUrl = "";
        userSignatureUrl = "";
        mElecHint.setText("请工程师核对此服务单信息");
        mTvTitle.setText("确认电子服务单（工程师）");
        isTyCheck = true;
    }

    /**
     * type 0 reports the engineer's signature: the time and URL are stored, the texts switch to
     * the customer step, the list scrolls to the top, and one signature row of item type 17 is
     * appended. Any other type closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void elecQm(ElecQmEvent et){
        if (et.type == 0){
            mElecHint.setText("请将此服务单出示给客户确认并签字");
            mTvTitle.setText("确认电子服务单（客户）");
            mRecycleView.scrollToPosition(0);
            type = 1;
            engineerSignatureTime = et.time;
            engineerSignatureUrl = et.url;
            ElecEntity el = new ElecEntity();
            el.itemType = 17;
            el.qzbg = false;
            el.canToggleCheck = true;
            // Scans for an existing type-17 row so a repeated event does not append a second one;
            // for rows of types 1, 7, 19 and 17 the flag becomes false and nothing is added.
            boolean needSignRow = true;
            if (mList != null && mList.size()>0){
                for (ElecEntity et1 : mList){
                    if (et1.itemType == 17){
                        needSignRow = false;
                    }
                }
            }
            if (needSignRow){
                mList.add(el);
            }
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the load chain detail, detailOrder, loadData, getOrderPriceDetail,
        // initRecycleData; each step starts the next from its callback.
        detail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.camera_back_toolBar:
                finish();
                break;
            // elecTj submits the sheet as it stands through uploadData; elecCommit validates it
            // and opens the signing screen.
            case R.id.elecTj:
                uploadData();
                break;
            case R.id.elecCommit:
                openImg();
                break;
            // Leaving edit mode. The sheet is serialized again and compared with lodJson, the
            // snapshot taken on entering edit mode. If the text differs, the signatures are
            // cleared, the engineer texts return and the sheet is reloaded, and because
            // detailOrder clears mList first, local edits are not kept. getSubEntity may show a
            // validation toast and return null; Gson writes null as the text null, which is
            // compared like any other snapshot.
            case R.id.mElecCancel:
                mLlSureX.setVisibility(View.VISIBLE);
                mLlCancle.setVisibility(View.GONE);
                setClickStata(false);
                if (!new Gson().toJson(getSubEntity(false)).equals(lodJson)){
                    engineerSignatureUrl = "";
                    userSignatureUrl = "";
                    mElecHint.setText("请工程师核对此服务单信息");
                    mTvTitle.setText("确认电子服务单（工程师）");
                    isTyCheck = true;
                    detail();
                }
                break;
            case R.id.mElecChange:
                mLlSureX.setVisibility(View.GONE);
                mLlCancle.setVisibility(View.VISIBLE);
                // Entering edit mode takes the snapshot before the user changes anything, so the
                // cancel branch can tell whether any row changed.
                setClickStata(true);
                lodJson = new Gson().toJson(getSubEntity(false));
                break;
            case R.id.openImg:
                workcardQrcode();
                break;
        }
    }

    /**
     * Starts ElecQmActivity with the validated sheet as "sub_data". When getSubEntity returns
     * null, because no template is loaded or a required row is empty, nothing is started. The
     * "type" extra is 1 once an engineer signature URL is held and 0 otherwise, so after the
     * elecQm event stores the engineer URL the next call sends 1.
     */
    private void openImg() {
        Intent intent = new Intent(this,ElecQmActivity.class);
        ElecSubEntity ent = getSubEntity(true);
        if (ent != null){
            intent.putExtra("sub_data",ent);
            if (StringUtils.isNotBlank(engineerSignatureUrl)){
                intent.putExtra("type",1);
            }else{
                intent.putExtra("type",0);
            }
            intent.putExtra("orderId",mOrderId);
            startActivity(intent);
        }
    }

    /**
     * Switches every row between editable and read-only. canToggleCheck is always the opposite of
     * isChange. An empty list leaves the adapter untouched.
     */
    private void setClickStata(boolean isChange) {
        if (mList != null && mList.size()>0){
            for (ElecEntity et : mList){
                et.isChange = isChange;
                et.canToggleCheck = isChange?false:true;
            }
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the upload payload from the rows flagged needSub, in mList order, with stage fixed to
     * "3" and wtId from the loaded template. Returns null without a toast when no template is
     * loaded, and null after a toast at the first required row left empty. Types 1, 2 and 5 send
     * editTxt, type 3 sends one checked option, and type 4 sends all checked options joined by
     * commas.
     */
    private ElecSubEntity getSubEntity(boolean ischeck) {
        if (workcardBean != null){
            ElecSubEntity sub = new ElecSubEntity();
            sub.orderId = mOrderId;
            sub.stage = "3";
            sub.wtId = workcardBean.wtId;
            List<ElecUpEntity> extDTOList = new ArrayList<>();
            if (mList != null && mList.size() >0) {
                for (ElecEntity et : mList){
                    if (et.needSub){
                        ElecUpEntity up = new ElecUpEntity();
                        up.extName = et.title;
                        // The row's stage is numeric and is sent as text, for example 2 becomes
                        // "2".
                        up.stage = ""+et.stage;
                        up.teId = et.teId;
                        up.wtgId = et.wtgId;
                        up.wtiId = et.wtiId;
                        // Types 1, 2 and 5 count as empty when editTxt is blank; type 5 gets the
                        // "select" wording in its toast and types 1 and 2 get the "enter" wording.
                        if (et.typeId == 1 ||et.typeId == 2||et.typeId == 5){
                            up.extValue = et.editTxt;
                            if (StringUtils.isBlank(et.editTxt) && et.required == 1){
                                if (et.typeId == 5){
                                    ToastUtil.show("请选择"+et.title);
                                }else{
                                    ToastUtil.show("请输入"+et.title);
                                }
                                return null;
                            }
                        }
                        // If several options are checked, each overwrites extValue, so the last
                        // checked option in list order is sent. A row without options counts as
                        // answered, so only a row whose options exist but none is checked can fail
                        // the required check.
                        if (et.typeId == 3) {
                            boolean ck = false;
                            if (et.mRCList != null && et.mRCList.size()>0){
                                for (ElecEntity.RCEntity et1 : et.mRCList){
                                    if (et1.isCheck){
                                        up.extValue = et1.name;
                                        ck = true;
                                    }
                                }
                            }else{
                                ck = false;
                            }
                            if (et.mRCList == null || et.mRCList.size() == 0){
                                ck = true;
                            }
                            if (!ck && et.required == 1){
                                ToastUtil.show("请选择"+et.title);
                                return null;
                            }
                        }
                        if (et.typeId == 4) {
                            boolean ck = false;
                            if (et.mRCList != null && et.mRCList.size()>0){
                                String names = "";
                                for (ElecEntity.RCEntity et1 : et.mRCList){
                                    if (et1.isCheck){
                                        // Checked options A and C build "A,C,", and the substring
                                        // below drops the trailing comma to send "A,C". With
                                        // nothing checked, names stays empty and extValue is left
                                        // unset.
                                        names = names+et1.name+",";
                                        ck = true;
                                    }
                                }
                                if (StringUtils.isNotBlank(names)){
                                    names = names.substring(0,names.length()-1);
                                    up.extValue = names;
                                }
                            }else{
                                ck = false;
                            }
                            if (et.mRCList == null || et.mRCList.size() == 0){
                                ck = true;
                            }
                            if (!ck && et.required == 1){
                                ToastUtil.show("请选择"+et.title);
                                return null;
                            }
                        }
                        // Every needSub row that passes its checks is added, so rows of other
                        // typeIds go out with only their title, stage and ids.
                        extDTOList.add(up);
                    }
                }
            }
            sub.extDTOList = extDTOList;

            return sub;
        }
        return null;

    }

    /**
     * Shows hud and fetches the order detail into elecDetail. detailOrder runs next whether the
     * request succeeds, fails, or its data cannot be read, so the template still loads without
     * order detail. In that case elecDetail keeps its previous value, which is null on the first
     * load.
     */
    private void detail() {
        hud.show();
        JKX_API.getInstance().detail(mOrderId, new Observer<HttpResult<ElecDetail>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ElecDetail> ans) {
                try{
                    // A response without data throws here and is caught, leaving elecDetail
                    // unchanged.
                    elecDetail = ans.getData().orderDetailVo;
                    LogUtils.e(ans);
                }catch (Exception e){
                    e.printStackTrace();
                }
                detailOrder();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                detailOrder();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Rebuilds mList from the template: a header row of type 1, the fields expanded by ElecXUtils,
     * a statement heading and statement row when the template has a statement, and, once both
     * customer and engineer have signed, a signature background row, the two signature rows and a
     * read-only adapter. On success it chains to loadData, and hud is dismissed on both the
     * success and the error path.
     */
    private void detailOrder() {
        JKX_API.getInstance().templateOrder(mOrderId, new Observer<HttpResult<ElecSericeItem>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ElecSericeItem> ans) {
                try{
                    LogUtils.e(ans);
                    // Clearing first means that a reload, for example from the cancel branch in
                    // onClick, drops unsaved edits and any appended signature row. The commit
                    // button is re-enabled on each successful response.
                    mList.clear();
                    elecCommit.setBackgroundColor(getResources().getColor(R.color.fc542e));
                    elecCommit.setEnabled(true);
                    // Without data or a workcard, only the clear and the re-enable take effect,
                    // and getSubEntity then returns null because workcardBean is null.
                    workcardBean = ans.getData() != null ? ans.getData().workcard : null;
                    if (workcardBean != null){
                        ElecEntity bean = new ElecEntity();
                        bean.itemType = 1;
                        bean.value = workcardBean.picUrl;
                        bean.key = workcardBean.name;
                        mList.add(bean);
                    }
                    if (ans.getData() != null && ans.getData().workcard != null){
                        ElecSericeItem data = ans.getData();
                        // elecDetail may still be null here when the detail request failed.
                        mList = ElecXUtils.update(mList,data.workcard.orderFields,elecDetail);
                        mList = ElecXUtils.getList(mList,data.workcard);
                        if (StringUtils.isNotBlank(workcardBean.statement)){//服务声明
                            ElecEntity bean1 = new ElecEntity();
                            bean1.itemType = 7;
                            bean1.title = "服务声明";
                            mList.add(bean1);

                            ElecEntity bean12 = new ElecEntity();
                            bean12.itemType = 19;
                            bean12.title = "服务声明";
                            bean12.required = 1;
                            bean12.key = workcardBean.statement;
                            mList.add(bean12);
                        }
                        // Both signature URLs present means the sheet is complete: the background
                        // row and the QR button are added, the title becomes the plain sheet
                        // title, and the QR code is requested at once so its dialog appears on
                        // opening.
                        if (StringUtils.isNotBlank(workcardBean.userSignatureUrl) && StringUtils.isNotBlank(workcardBean.engineerSignatureUrl)){//签字背景
                            ElecEntity bean2 = new ElecEntity();
                            bean2.itemType = 17;
                            bean2.qzbg = true;
                            mList.add(bean2);
                            mLlOpimg.setVisibility(View.VISIBLE);
                            mTvTitle.setText("电子服务单");
                            workcardQrcode();
                        }else{
                            mTvTitle.setText("确认电子服务单（工程师）");
                        }
                        // The inner checks repeat the outer condition, so when this branch runs
                        // both rows are added, customer first and then engineer, and both URLs and
                        // times are copied into the activity's fields.
                        if (StringUtils.isNotBlank(workcardBean.userSignatureUrl) && StringUtils.isNotBlank(workcardBean.engineerSignatureUrl)){//签名
                            if (StringUtils.isNotBlank(workcardBean.userSignatureUrl)){//客户
                                ElecEntity bean3 = new ElecEntity();
                                bean3.itemType = 18;
                                bean3.url = workcardBean.userSignatureUrl;
                                bean3.time = workcardBean.userSignatureTime;
                                userSignatureUrl = workcardBean.userSignatureUrl;
                                userSignatureTime = workcardBean.userSignatureTime;
                                bean3.key = "客户签字";
                                mList.add(bean3);
                            }
                            if (StringUtils.isNotBlank(workcardBean.engineerSignatureUrl)){//工程师
                                ElecEntity bean3 = new ElecEntity();
                                bean3.itemType = 18;
                                bean3.url = workcardBean.engineerSignatureUrl;
                                bean3.time = workcardBean.engineerSignatureTime;
                                bean3.key = "工程师签字";
                                engineerSignatureUrl = workcardBean.engineerSignatureUrl;
                                engineerSignatureTime = workcardBean.engineerSignatureTime;
                                mList.add(bean3);
                            }
                        }
                        // A fully signed sheet hides the tips and both button bars and calls
                        // setReadOnly(true) on the adapter.
                        if (StringUtils.isNotBlank(workcardBean.userSignatureUrl) && StringUtils.isNotBlank(workcardBean.engineerSignatureUrl)){
                            mTopTips.setVisibility(View.GONE);
                            mLlSureX.setVisibility(View.GONE);
                            mLlCancle.setVisibility(View.GONE);
                            mAdapter.setReadOnly(true);
                        }
                    }
                    mAdapter.setNewData(mList);
                    mAdapter.notifyDataSetChanged();
                    // Called only after the rows are rebuilt, so any rows of type 4 and type 66
                    // that the new mList contains are present when the price and solution data
                    // arrive.
                    loadData();
                }catch (Exception e){
                    e.printStackTrace();
                }
                hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                hud.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the sheet only when getSubEntity returns a payload; a null result has either already
     * shown a toast or means no template is loaded.
     */
    private void uploadData() {
        ElecSubEntity sub = getSubEntity(false);
        if (sub != null){
            templateSubmit(new Gson().toJson(sub));
            LogUtils.e(new Gson().toJson(sub));
        }
    }

    /**
     * On code 200 the page returns to non-edit engineer state, type-17 rows are taken out of
     * mList, the commit button is re-enabled, the string "updateOrder" is posted on EventBus and
     * the page closes. Any other code shows a failure toast and keeps the page. A request error
     * shows a network toast. hud is dismissed in all three cases.
     */
    private void templateSubmit(String json) {
        hud.show();
        JKX_API.getInstance().templateSubmit(json, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> ans) {
                try{
                    if (ans != null && ans.getCode() == 200){
                        ToastUtil.show("提交成功");
                        mLlSureX.setVisibility(View.VISIBLE);
                        mLlCancle.setVisibility(View.GONE);
                        setClickStata(false);
                        engineerSignatureUrl = "";
                        userSignatureUrl = "";
                        mElecHint.setText("请工程师核对此服务单信息");
                        mTvTitle.setText("确认电子服务单（工程师）");
                        if (mList != null && mList.size()>0){
                            // Removes the signature rows of type 17 before the adapter is
                            // refreshed.
                            for (int i = 0;i< mList.size();i++){
                                if (mList.get(i).itemType == 17){
                                    mList.remove(i);
                                }
                            }
                            mAdapter.setNewData(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // setTyCheck(true) sets isTyCheck, gives elecCommit its active colour and
                        // enables it.
                        setTyCheck(true);
                        // Subscribers to String events receive this text; it is posted before
                        // finish so the event goes out while the page still exists.
                        EventBus.getDefault().post("updateOrder");
                        finish();
                    }else{
                        ToastUtil.show("服务单已生成，提交失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                hud.dismiss();

            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the sheet's QR code and shows the returned image URL in openD on code 200.
     * Otherwise a dialog shows the server message, or a fixed failure text when the message is
     * blank or the request fails. hud is dismissed in every case.
     */
    private void workcardQrcode() {
        hud.show();
        JKX_API.getInstance().workcardQrcode(mOrderId, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> ans) {
                try{

                    LogUtils.e(ans);
                    if (ans != null && ans.getCode() == 200){
                        openD(ans.getData().url);
                    }else{
                        String msg = ans.getMsg();
                        // A blank server message falls back to the same fixed text used by
                        // onError.
                        if (StringUtils.isBlank(msg)){
                            msg = "二维码获取失败";
                        }
                        new IosPopupDialog(mContext).setTitle("提示").setMessage(msg).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                new IosPopupDialog(mContext).setTitle("提示").setMessage("二维码获取失败").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the image at url in ImagePopupDialog with a confirm button; both listeners passed here
     * have empty bodies, so any closing is left to the dialog itself.
     */
    private void openD(String url) {
        new ImagePopupDialog(this).setBigView(url,new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    /**
     * Template from the last successful detailOrder; it stays null until then, and getSubEntity
     * returns null while it is null.
     */
    private ElecSericeItem.WorkcardBean workcardBean = null;
    /**
     * Stores the flag and switches elecCommit between disabled with the main_black9 colour when
     * false and enabled with the fc542e colour when true, the same state detailOrder sets on each
     * load.
     */
    public void setTyCheck(boolean checked) {
        isTyCheck = checked;
        if (!checked){
            elecCommit.setBackgroundColor(getResources().getColor(R.color.main_black9));
            elecCommit.setEnabled(false);
        }else{
            elecCommit.setBackgroundColor(getResources().getColor(R.color.fc542e));
            elecCommit.setEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elec_service;
    }
    /**
     * Set by detail(); getOrderPriceDetail adds the total-price line to type-4 rows only when it
     * is non-null.
     */
    private ElecDetailX elecDetail = null;//订单详情
    /**
     * orderSolutions is the working list: sorted and priced by loadData and getOrderPriceDetail,
     * and replaced with the picked list in onActivityResult. orderOldList holds the same objects
     * after pricing and is searched by name. submitList holds the items to submit and gets its
     * prices from addToShow. orderViewTypeList holds the price-detail lines for type-4 rows.
     */
    private ArrayList<OrderSolutionListBean.DataBean> orderSolutions;
    private ArrayList<OrderSolutionListBean.DataBean> orderViewTypeList;
    private ArrayList<OrderSolutionListBean.DataBean> orderViewTypeOldList;
    private ArrayList<OrderSolutionListBean.DataBean> mergeList;
    private ArrayList<OrderSolutionListBean.DataBean> submitList;
    private ArrayList<OrderSolutionListBean.DataBean> orderOldList;
    /**
     * Set when the price detail lists promotion type 4 or 5; nothing in this class resets it, so
     * once true it stays true while the page lives.
     */
    private boolean isYouCoupon = false;
    /**
     * Reset before each scan of the price-detail lines and set when one of them has the field
     * couponDiscount.
     */
    private boolean isUserCoupon = false;
    private ElecEntity priceElec;
    private boolean isTyCheck = true;

    private long userSignatureTime,engineerSignatureTime;

    private String userSignatureUrl,engineerSignatureUrl;

    /**
     * JSON snapshot of the sheet taken on entering edit mode; the cancel branch compares against
     * it.
     */
    private String lodJson = "";
    /**
     * Fetches the order's solutions. Code "0" sorts them, copies each price into originalPrice,
     * refills submitList and chains to getOrderPriceDetail. Code "-1" calls mainLoginOut and
     * closes the page. Errors are ignored, so no price request follows a failed load.
     */
    private void loadData() {
        if (StringUtils.isBlank(mOrderId)) {
            return;
        }
        JKX_API.getInstance().getOrderSolutionList(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    OrderSolutionListBean orderSolutionListBean = (OrderSolutionListBean) o;
                    if (orderSolutionListBean.code.equals("0")) {

                        orderSolutions = (ArrayList) orderSolutionListBean.data;


                        if (orderSolutions != null && orderSolutions.size() > 0){
                            // Sorts by groupId ascending only, so groupIds 3, 1, 2 become 1, 2, 3.
                            // Collections.sort is stable, so solutions with the same groupId keep
                            // their server order.
                            Collections.sort(orderSolutions, new Comparator<OrderSolutionListBean.DataBean>() {
                                @Override
                                public int compare(OrderSolutionListBean.DataBean o1, OrderSolutionListBean.DataBean o2) {
                                    //Collections.sort方法是从小到大排序
                                    int s = o1.groupId - o2.groupId;
                                    if (s == 0) {
                                        return o1.groupId - o2.groupId;
                                    }
                                    else {
                                        return s;
                                    }
                                }
                            });
                            // originalPrice keeps the server price, because getOrderPriceDetail
                            // may overwrite price with a promotion price.
                            for (int j = 0 ; j < orderSolutions.size() ; j++){
                                orderSolutions.get(j).originalPrice=orderSolutions.get(j).price;

                            }
                        }
                        // submitList is refilled from the loaded list on every load.
                        submitList.clear();
                        submitList.addAll(orderSolutions);

                        getOrderPriceDetail();
                    } else if (orderSolutionListBean.code.equals("-1")) {
                        AppManager.getInstance().mainLoginOut();
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, this);
    }
    /**
     * On code "200" it reads the total sell price, flags coupon promotions, replaces each
     * solution's price with its promotion price when that is lower, copies the list into
     * orderOldList, builds the price-detail lines for type-4 rows, and then groups the solutions
     * through initRecycleData. Code "-1" calls mainLoginOut and closes the page. A request error
     * still groups the solutions as loaded.
     */
    private void getOrderPriceDetail() {

        JKX_API.getInstance().getOrderPriceDetail(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                try{
                    OrderPriceDetailBean orderPriceDetailBean = (OrderPriceDetailBean) o;

                    if (orderPriceDetailBean.code.equals("200")) {
                        // Stays 0.0 when the response has no data.
                        Double sellPrice = 0.0;

                        if (orderPriceDetailBean.data!=null){
                            sellPrice=orderPriceDetailBean.data.sellTotalPrice;
                        }

                if (orderPriceDetailBean.data != null && orderPriceDetailBean.data.promotionType != null && orderPriceDetailBean.data.promotionType.size() > 0) {
                    for (int j = 0; j < orderPriceDetailBean.data.promotionType.size(); j++) {
                        // Type 4 or 5 sets isYouCoupon, and any non-empty promotionType list marks
                        // every solution with isPromotionPrice 1, whether or not it contains 4 or
                        // 5.
                        if (orderPriceDetailBean.data.promotionType.get(j) == 4 || orderPriceDetailBean.data.promotionType.get(j) == 5 )
                            isYouCoupon = true;
                    }

                    if (orderSolutions != null && orderSolutions.size() > 0) {
                        for (int j = 0; j < orderSolutions.size(); j++) {
                            orderSolutions.get(j).isPromotionPrice=1;
                        }
                    }
                }


                if (orderSolutions != null && orderSolutions.size() > 0) {
                    for (int j = 0; j < orderSolutions.size(); j++) {
                        // A promotion price replaces price only when it is non-zero, not negative
                        // and strictly lower. Price "120" with promotionPrice 99 gives minMunPrice
                        // 99 and price set to the text of 99, while promotionPrice 0 or 150 leaves
                        // price alone and sets minMunPrice to 120. A price that is not a number
                        // throws, and the outer catch then skips the remaining steps, including
                        // initRecycleData.
                        float originalPrice = Float.valueOf(orderSolutions.get(j).price);
                        if (orderSolutions.get(j).smPromotionInfoDTO != null) {
                            float minMun = orderSolutions.get(j).smPromotionInfoDTO.promotionPrice;
                            if (!StringUtils.valueOf(orderSolutions.get(j).smPromotionInfoDTO.promotionPrice).contains("-") && (minMun != 0) && (originalPrice - minMun > 0)) {
                                orderSolutions.get(j).minMunPrice = minMun;
                                orderSolutions.get(j).price = StringUtils.valueOf(minMun);
                            } else {
                                orderSolutions.get(j).minMunPrice = originalPrice;
                            }
                        }
                    }
                    // addAll shares the objects, so orderOldList sees the promotion prices just
                    // written and any later change made to these solutions.
                    orderOldList.clear();
                    orderOldList.addAll(orderSolutions);
                }
                if (orderPriceDetailBean.data != null && orderPriceDetailBean.data.promotionDetails != null && orderPriceDetailBean.data.promotionDetails.size() > 0) {
                    // Both lists are rebuilt from the response each time. A line of type "1" gets
                    // a minus sign, so value "20" becomes "-20"; every line gets viewType 2.
                    orderViewTypeList = new ArrayList<>();
                    orderViewTypeOldList = new ArrayList<>();
                    isUserCoupon = false;
                    for (int jj = 0; jj < orderPriceDetailBean.data.promotionDetails.size(); jj++) {
                        OrderPriceDetailBean.DataBean.PromotionDetailsBean source = orderPriceDetailBean.data.promotionDetails.get(jj);
                        OrderSolutionListBean.DataBean detailsBean = new OrderSolutionListBean.DataBean();
                        detailsBean.detailType = source.type;
                        if ("1".equals(source.type)) {
                            detailsBean.detailValue = "-" + source.value;
                        } else {
                            detailsBean.detailValue = source.value;
                        }
                        detailsBean.detailField = source.field;
                        detailsBean.detailTitle = source.title;
                        detailsBean.viewType = 2;
                        orderViewTypeOldList.add(detailsBean);
                        orderViewTypeList.add(detailsBean);

                        if (StringUtils.isNotBlank(detailsBean.detailField) && detailsBean.detailField.equals("couponDiscount")) {
                            isUserCoupon = true;
                        }
                    }


                    // Each type-4 row receives orderViewTypeList. The total line, labelled 维修总价,
                    // uses sellPrice from this response, so 199.5 shows as "199.5"; elecDetail
                    // only decides whether that line is inserted at index 0.
                    if (mList != null && mList.size() > 0){
                        for (ElecEntity et : mList){
                            if (et.itemType == 4){
                                OrderSolutionListBean.DataBean source = new OrderSolutionListBean.DataBean();
                                source.detailTitle="维修总价";
                                if (elecDetail!=null){
                                    source.detailValue=""+sellPrice;
                                    orderViewTypeList.add(0, source);
                                }

                                et.orderViewTypeList = orderViewTypeList;
                            }
                        }
                        mAdapter.setNewData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // Runs whether or not the response had promotion details.
                initRecycleData(orderSolutions);
            } else if (orderPriceDetailBean.code.equals("-1")) {
                AppManager.getInstance().mainLoginOut();
                finish();
            }}catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try{
                    // Groups the solutions as loaded, without promotion pricing.
                    initRecycleData(orderSolutions);
                }catch (Exception e1){
                    e1.printStackTrace();
                }

            }
            @Override
            public void onComplete() {

            }
        }, this);
    }

    /**
     * Handles the solution picker's result; only RESULT_OK results with data are used. For
     * "OrderSolution_List", each picked item is copied with type 0 and the promotion rule, then
     * swapped for the loaded solution of the same name, then for the submitList entry of the same
     * name. submitList becomes that list, orderSolutions takes the picked list, and
     * initRecycleData regroups it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras.get("OrderSolution") != null) {
            OrderSolutionListBean.DataBean dataBean = extras.getParcelable("OrderSolution");
            return;
        }
        if (extras.get("OrderSolution_List") != null) {
            ArrayList<OrderSolutionListBean.DataBean> pickedList = extras.getParcelableArrayList("OrderSolution_List");

            List<OrderSolutionListBean.DataBean> data_new = new ArrayList<>();
            // Each copy keeps the picked item's identity, price and ids, and its type is set to 0.
            for (OrderSolutionListBean.DataBean picked : pickedList) {
                OrderSolutionListBean.DataBean source = new OrderSolutionListBean.DataBean();
                source.type = 0;
                source.groupId = picked.groupId;
                source.name = picked.name;
                source.price = picked.price;
                source.refId = picked.refId;
                source.solution = picked.solution;
                source.malfunctionId = picked.malfunctionId;
                source.allowChangePrice = picked.allowChangePrice;
                source.originalPrice = picked.originalPrice;

                float originalPrice = Float.valueOf(picked.price);
                if (picked.smPromotionInfoDTO!=null){
                    float minMun = Float.valueOf(picked.smPromotionInfoDTO.promotionPrice);
                    if (!StringUtils.valueOf(picked.smPromotionInfoDTO.promotionPrice).contains("-")&&(minMun!=0)&&(originalPrice - minMun > 0)) {
                        source.minMunPrice = minMun;
                        source.price = StringUtils.valueOf(minMun);
                    } else {
                        source.minMunPrice = originalPrice;
                    }
                    // The copy gets a new SmPromotionInfoDTOBean that holds only promotionPrice.
                    OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean smPromotionInfoDTOBean = new OrderSolutionListBean.DataBean.SmPromotionInfoDTOBean();
                    smPromotionInfoDTOBean.promotionPrice = picked.smPromotionInfoDTO.promotionPrice;
                    source.smPromotionInfoDTO = smPromotionInfoDTOBean;
                }
                data_new.add(source);
            }

            // Each copy is replaced with the loaded solution of the same name, so items already on
            // the order keep their loaded price and fields. Blank or unmatched names keep the
            // copy, and the first match wins.
            if (data_new != null && data_new.size() > 0){
                for (int i = 0 ; i<data_new.size();i++){
                    if (orderOldList != null && orderOldList.size()>0){
                        for (int j = 0;j<orderOldList.size();j++){
                            String pickedName = data_new.get(i).name;
                            String loadedName = orderOldList.get(j).name;
                            if (StringUtils.isNotBlank(pickedName) && StringUtils.isNotBlank(loadedName) && pickedName.equals(loadedName)){
                                data_new.set(i, orderOldList.get(j));
                                break;
                            }
                        }
                    }
                }
            }

            // The same name swap is applied to pickedList itself, which is the list orderSolutions
            // and the display receive.
            if (pickedList != null && pickedList.size() > 0){
                for (int i = 0 ; i<pickedList.size();i++){
                    if (orderOldList != null && orderOldList.size()>0){
                        for (int j = 0;j<orderOldList.size();j++){
                            String pickedName = pickedList.get(i).name;
                            String loadedName = orderOldList.get(j).name;
                            if (StringUtils.isNotBlank(pickedName) && StringUtils.isNotBlank(loadedName) && pickedName.equals(loadedName)){
                                pickedList.set(i, orderOldList.get(j));
                                break;
                            }
                        }
                    }
                }
            }

            // Entries already in submitList are preferred by name, so prices written there by
            // addToShow carry over, and submitList is then replaced by the result. When either
            // list is empty, the copies are appended instead.
            if (submitList != null && submitList.size() > 0 && data_new != null && data_new.size()>0){
                for (int i = 0;i < data_new.size();i ++){
                    String name = data_new.get(i).name;
                    for (int j = 0 ; j < submitList.size() ; j++ ){
                        if (name.equals(submitList.get(j).name)){
                            data_new.set(i, submitList.get(j));
                            break;
                        }
                    }
                }
                submitList.clear();
                submitList.addAll(data_new);
            }else{
                submitList.addAll(data_new);
            }



            orderSolutions.clear();
            orderSolutions.addAll(pickedList);


            // Applies the promotion rule again. A solution swapped in from orderOldList already
            // holds its promotion price, for example "99.0" with promotionPrice 99, so the
            // difference is 0 and the else branch sets minMunPrice to 99.
            if ( pickedList != null && pickedList.size()>0){
                for (int j = 0; j < pickedList.size(); j++) {
                    float originalPrice = Float.valueOf(pickedList.get(j).price);
                    if (pickedList.get(j).smPromotionInfoDTO!=null) {
                        float minMun = pickedList.get(j).smPromotionInfoDTO.promotionPrice;
                        if (!StringUtils.valueOf(pickedList.get(j).smPromotionInfoDTO.promotionPrice).contains("-")&&(minMun!=0)&&(originalPrice - minMun > 0)) {
                            pickedList.get(j).minMunPrice = minMun;
                            pickedList.get(j).price = StringUtils.valueOf(minMun);

                        } else {
                            pickedList.get(j).minMunPrice = originalPrice;

                        }
                    }
                }
            }

            initRecycleData(pickedList);
        }

    }

    /**
     * Solutions of viewType 1 are folded into grouped rows by addToShow, and the others are
     * appended unchanged after them. Rows are marked as promotion-priced when isYouCoupon is set,
     * and the result is handed to every type-66 row. A null or empty list leaves mList untouched.
     */
    private void initRecycleData(ArrayList<OrderSolutionListBean.DataBean> detailList_source) {
        if (detailList_source != null && detailList_source.size()>0){
           ArrayList<OrderSolutionListBean.DataBean>  detailList = new ArrayList<>();
           ArrayList<OrderSolutionListBean.DataBean> detailList_2 = new ArrayList<>();
            for (OrderSolutionListBean.DataBean dataBean : detailList_source) {
                if (dataBean.viewType == 1) {
                    addToShow(detailList, dataBean);
                }else{
                    detailList_2.add(dataBean);
                }
            }

            if (submitList != null && submitList.size() > 0){
                LogUtils.e("|");
            }


            // mergeList is replaced with a new list just before merge reads it.
            mergeList = new ArrayList<>();
            merge(detailList);

                detailList.addAll(detailList_2);

            // With a coupon promotion, a row is marked when its name contains any loaded
            // solution's name, so a grouped row "A、B" matches a loaded "B".
            if (isYouCoupon&&detailList!=null&&detailList.size()>0&&orderOldList!=null&&orderOldList.size()>0){
                for (int j = 0 ; j < detailList.size() ; j++){
                    String rowName = detailList.get(j).name;
                    for (int k = 0 ; k < orderOldList.size() ; k++){
                        String solutionName = orderOldList.get(k).name;
                        if (StringUtils.isNotBlank(rowName) && StringUtils.isNotBlank(solutionName) && rowName.contains(solutionName)){
                            detailList.get(j).isPromotionPrice = 1;
                        }
                    }
                }
            }

            if (mList != null && mList.size() > 0){
                for (ElecEntity et : mList){
                    // Every type-66 row receives the same list instance.
                    if (et.itemType == 66){
                        et.showList = detailList;
                    }
                }
                mAdapter.setNewData(mList);
                mAdapter.notifyDataSetChanged();
            }



            }
    }
    /**
     * Copies price into each row from every mergeList entry with the same name; when mergeList
     * holds that name more than once, the last match wins.
     */
    private void merge(ArrayList<OrderSolutionListBean.DataBean> detailList) {
        if (detailList != null && detailList.size()>0){
            if (mergeList != null && mergeList.size() > 0) {
                for (int j = 0; j < detailList.size(); j++) {
                    String name_n = detailList.get(j).name;
                    for (int p = 0; p < mergeList.size(); p++) {
                        String name_o = mergeList.get(p).name;
                        if (name_n.equals(name_o)) {
                            LogUtils.e(mergeList.get(p).name, mergeList.get(p).price);
                            detailList.get(j).price = mergeList.get(p).price;
                        }
                    }
                }
            }
        }

    }

    /**
     * Folds one solution into the grouped list. Rows are checked in order, skipping rows of type 2
     * and 3, and the first match ends the walk. The same refId adds the solution as a link. The
     * same groupId merges the names and keeps the lower positive price. A child groupId above 1000
     * joins the row of its parent group, groupId / 1000. A parent reaching an existing child row
     * takes that row over. The solution is appended as a new row only when no row matches.
     */
    private void addToShow(ArrayList<OrderSolutionListBean.DataBean> detailList, OrderSolutionListBean.DataBean dataBean) {
        boolean isOver = true;
        // nameId starts as the malfunction id as text, so 57 gives "57", and grows with "、" as
        // rows merge.
        dataBean.nameId = dataBean.malfunctionId + "";
        for (int i = 0; i < detailList.size(); i++) {
            OrderSolutionListBean.DataBean itemBean = detailList.get(i);
            // Every row the loop visits is set to viewType 1 before the tests, including rows
            // skipped for their type.
            itemBean.viewType = 1;
            if (itemBean.type == 2 || itemBean.type == 3) {
                continue;
            }
            else if (itemBean.refId == dataBean.refId) {
                itemBean.getLinks().add(dataBean);
                isOver = false;
                break;
            }
            else if (itemBean.groupId == dataBean.groupId) {
                itemBean.name+= "、" + dataBean.name;
                itemBean.nameId+="、" + dataBean.nameId;
                // The row takes the new item's promotion info only when it has none of its own.
                if (itemBean.smPromotionInfoDTO==null){
                    itemBean.smPromotionInfoDTO = dataBean.smPromotionInfoDTO;
                }
                float item_pri = Float.valueOf(itemBean.price);
                float data_pri = Float.valueOf(dataBean.price);
                if (item_pri>0&&data_pri>0){
                    if (item_pri - data_pri> 0){
                        itemBean.price = dataBean.price;
                        itemBean.getLinks().add(dataBean);
                        if (itemBean.smPromotionInfoDTO==null){
                            itemBean.smPromotionInfoDTO = dataBean.smPromotionInfoDTO;
                        }
                        itemBean.originalPrice=dataBean.originalPrice;
                    }else{
                        itemBean.price = itemBean.price;
                    }
                    Log.e("" + detailList.size(), "");
                }
                else {
                    dataBean.price = "-1.0";
                }


                // Every submitList entry whose name contains the new item's name receives the
                // row's final price, originalPrice and promotion info, so the submitted prices
                // match the grouped row.
                if (submitList != null && submitList.size() > 0){
                    for (int p = 0 ; p < submitList.size() ; p++){
                        if (submitList.get(p).name.contains(dataBean.name)){
                            submitList.get(p).originalPrice=itemBean.originalPrice;
                            submitList.get(p).price=itemBean.price;
                            submitList.get(p).smPromotionInfoDTO=itemBean.smPromotionInfoDTO;
                        }
                    }
                }
                Log.e("" + detailList.size(), "");

                isOver = false;
                break;
            }
            // groupId 3002 has parent 3. Joining a row of group 3 appends the name, but the row's
            // price and promotion flag stay as they were.
            if (dataBean.groupId>1000){
                String name = itemBean.name;
                int parentGroupId = dataBean.groupId / 1000;
                if (itemBean.groupId == parentGroupId){
                    itemBean.name+= "、" + dataBean.name;
                    itemBean.nameId+= "、" + dataBean.nameId;
                    itemBean.price = itemBean.price;
                    itemBean.isPromotionPrice = itemBean.isPromotionPrice;
                    if (submitList != null && submitList.size() > 0){
                        for (int p = 0 ; p < submitList.size() ; p++){
                            if (submitList.get(p).name.contains(dataBean.name)){
                                submitList.get(p).price=itemBean.price;
                                submitList.get(p).smPromotionInfoDTO=itemBean.smPromotionInfoDTO;
                                submitList.get(p).originalPrice=itemBean.originalPrice;
                            }
                        }
                    }
                    isOver = false;
                    break;
                }
            }
            // A row of group 3002 meeting a new item of group 3: "Lens" becomes "Camera、Lens", and
            // price, originalPrice, isPromotionPrice and promotion info come from the new item.
            // The row keeps groupId 3002, so later items of group 3 match it here again and not in
            // the same-group branch.
            if (itemBean.groupId>1000 && (itemBean.groupId / 1000) == dataBean.groupId){
                String nameData = dataBean.name;
                itemBean.name = dataBean.name+ "、" + itemBean.name;
                itemBean.nameId = dataBean.nameId+ "、" + itemBean.nameId;
                itemBean.price = dataBean.price;
                itemBean.originalPrice = dataBean.originalPrice;
                itemBean.isPromotionPrice = dataBean.isPromotionPrice;
                itemBean.smPromotionInfoDTO = dataBean.smPromotionInfoDTO;
                if (submitList != null && submitList.size() > 0){
                    for (int p = 0 ; p < submitList.size() ; p++){
                        if (submitList.get(p).name.contains(dataBean.name)){
                            submitList.get(p).price=itemBean.price;
                            submitList.get(p).smPromotionInfoDTO=itemBean.smPromotionInfoDTO;
                            submitList.get(p).originalPrice=itemBean.originalPrice;
                        }
                    }
                }
                isOver = false;
                break;
            }
        }
        Log.e("" + detailList.size(),"");
        // Reached only when no row matched, so the solution starts a new grouped row.
        if (isOver)
            detailList.add(dataBean);
    }

}
