/*
 * Shows an electronic service-order form for one order and stage, checks the entered values and
 * submits them. initView reads orderId and stage from the intent, sets the title and binds an
 * ElecAdapter to an empty list. initData then calls detail(), whose callbacks always hand off to
 * template(), which fills mList from the stage's template. The submit button runs uploadData(),
 * which turns the rows into one JSON body for templateSubmit(); on success the screen routes
 * onward and finishes. An EventBus subscriber writes a verified IMEI into flagged rows while the
 * activity is registered, from initView until onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.ElecAdapter;
import com.belviza.jikexiu.jkx2018.ui.data.ElecUtils;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetail;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetailX;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecSubEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecUpEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecXEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/elecstart")
public class ElecStartActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backBtn;
    private TextView mTvTitle, mStatus;
    private TextView mTvSubmit;
    private RecyclerView mRecycleView;
    /**
     * Form rows. The list starts empty, is replaced by the merged list in template(), is edited
     * through the adapter and by evenXt(), and is walked by uploadData() at submit time.
     */
    private List<ElecEntity> mList;
    private ElecAdapter mAdapter;
    /**
     * Order id from the launching intent, sent unchanged with the detail, template and submit
     * requests.
     */
    private String mOrderId;
    //    1 待维修需要填 2 维修后需要填 3 电子服务单确认（不处理）
    //电子服务单阶段
    private String stage;
    //电子服务单模板数据
    private ElecXEntity.TemplateBean templateBean;
    //订单详情数据
    private ElecDetailX elecDetail = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elec_start;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mTvTitle = findViewById(R.id.title);
        mStatus = findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown and sized only on API 23 (Android 6.0) and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        enableSwipeBack();

        // stage sets the title here, goes to the adapter and the template request, and decides
        // where templateSubmit() navigates. Any value other than "1", "2" or "3" leaves the title
        // empty.
        mOrderId = getIntent().getStringExtra("orderId");
        stage = getIntent().getStringExtra("stage");
        if (stage.equals("1")) {
            mTvTitle.setText("填写电子服务单(维修前)");
        } else if (stage.equals("2")) {
            mTvTitle.setText("填写电子服务单(维修后)");
        } else if (stage.equals("3")) {
            mTvTitle.setText("确认电子服务单");
        } else {
            mTvTitle.setText("");
        }

        mTvSubmit = findViewById(R.id.elecSESubmit);
        mTvSubmit.setOnClickListener(this);

        mRecycleView = findViewById(R.id.mElecRecycleView);
        mList = new ArrayList<>();

        // The adapter starts with the empty list; template() later swaps in the filled one with
        // setNewData.
        mAdapter = new ElecAdapter(mList, stage);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);

        // Registration lets evenXt() receive IMEI results; the unregister in onDestroy makes the
        // bus stop delivering to this activity once it is destroyed.
        EventBus.getDefault().register(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        //先调详情接口，再加载模板
        detail();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.elecSESubmit:
                uploadData();
                break;
        }
    }

    private void uploadData() {
        // Submit does nothing until template() has stored a template, because the request needs
        // its id as wtId.
        if (templateBean != null) {
            ElecSubEntity mSubEntity = new ElecSubEntity();
            mSubEntity.orderId = this.mOrderId;
            mSubEntity.stage = this.stage;
            mSubEntity.wtId = templateBean.id;
            List<ElecUpEntity> mUpentityList = new ArrayList<>();
            if (mList != null && mList.size() > 0) {
                for (ElecEntity mEntity : mList) {
                    // Rows not flagged needSub are left out of the request entirely.
                    if (mEntity.needSub) {
                        ElecUpEntity upEntity = new ElecUpEntity();
                        upEntity.extName = mEntity.title;
                        upEntity.stage = this.stage;
                        upEntity.teId = mEntity.teId;
                        upEntity.wtgId = mEntity.wtgId;
                        upEntity.wtiId = mEntity.wtiId;
                        // Text, number and data-source rows send editTxt as is. A required row
                        // (required == 1) with blank text stops the whole submit at the first such
                        // row with a toast, and nothing is sent.
                        if (mEntity.typeId == 1 || mEntity.typeId == 2 || mEntity.typeId == 5) {
                            //1输入框 2数字输入框 5单一选择数据源
                            upEntity.extValue = mEntity.editTxt;
                            if (StringUtils.isBlank(mEntity.editTxt) && mEntity.required == 1) {
                                // Data-source rows are picked rather than typed, so they get the
                                // "select" prompt instead of the "enter" one.
                                if (mEntity.typeId == 5) {
                                    ToastUtils.showShort("请选择" + mEntity.title);
                                } else {
                                    ToastUtils.showShort("请输入" + mEntity.title);
                                }
                                return;
                            }
                        }
                        if (mEntity.typeId == 3) {
                            //单一选择
                            boolean single = false;
                            if (mEntity.mRCList != null && mEntity.mRCList.size() > 0) {
                                // The loop does not stop at the first checked option, so if
                                // several are checked, the last one's name is sent.
                                for (ElecEntity.RCEntity rcEntity : mEntity.mRCList) {
                                    if (rcEntity.isCheck) {
                                        upEntity.extValue = rcEntity.name;
                                        single = true;
                                    }
                                }
                            }
                            if (!single && mEntity.required == 1) {
                                ToastUtils.showShort("请选择" + mEntity.title);
                                return;
                            }
                        }

                        if (mEntity.typeId == 4) {
                            //多选
                            boolean multi = false;
                            if (mEntity.mRCList != null && mEntity.mRCList.size() > 0) {
                                // Checked names are joined with a comma after each, then the
                                // trailing comma is cut: checked "A" and "C" give "A,C," and then
                                // "A,C".
                                String item = "";
                                for (ElecEntity.RCEntity rcEntity : mEntity.mRCList) {
                                    if (rcEntity.isCheck) {
                                        item = item + rcEntity.name + ",";
                                        multi = true;
                                    }
                                }
                                if (StringUtils.isNotBlank(item)) {
                                    upEntity.extValue = item.substring(0, item.length() - 1);
                                }

                            }
                            if (!multi && mEntity.required == 1) {
                                ToastUtils.showShort("请选择" + mEntity.title);
                                return;
                            }
                        }

                        // Optional rows with no value are still added, with extValue left unset.
                        mUpentityList.add(upEntity);
                    }
                }
            }
            mSubEntity.extDTOList = mUpentityList;
            // The JSON string is the whole request body; the log call serializes the entity a
            // second time only for logging.
            templateSubmit(new Gson().toJson(mSubEntity));
            LogUtils.e(new Gson().toJson(mSubEntity));

        }
    }

    private void detail() {
        // The progress dialog shown here is dismissed by template()'s callbacks, since detail()
        // always chains into template().
        this.hud.show();
        JKX_API.getInstance().detail(this.mOrderId, new Observer<HttpResult<ElecDetail>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ElecDetail> mResult) {
                try {
                    // A null result or null data throws here and is caught, leaving elecDetail
                    // null; template() still runs afterward.
                    elecDetail = mResult.getData().orderDetailVo;
                    LogUtils.e(mResult);
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
                template();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                // A failed detail request does not block the form; the template is still loaded.
                template();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void template() {
        JKX_API.getInstance().template(this.mOrderId, this.stage, new Observer<HttpResult<ElecXEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ElecXEntity> mResult) {
                try {
                    LogUtils.e(mResult);
                    // If any level is missing, templateBean and mList keep their previous values,
                    // so submit stays inert if no template was ever stored.
                    if (mResult != null && mResult.getData() != null && mResult.getData().template != null) {
                        String orderFields = mResult.getData().template.orderFields;
                        templateBean = mResult.getData().template;
                        // The helper merges the template's items into the current rows. Its result
                        // replaces mList and is handed to the adapter, so the screen and
                        // uploadData() read the same list.
                        mList = ElecUtils.checkUpDataList(mList, mResult.getData().template.itemDTOList);
                        mAdapter.setNewData(mList);
                        mAdapter.notifyDataSetChanged();
                        LogUtils.e(mResult.getData().template.itemDTOList);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a normal update and after a caught exception alike, so the dialog
                // from detail() does not stay on screen.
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

    private void templateSubmit(String json) {
        this.hud.show();
        JKX_API.getInstance().templateSubmit(json, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> mResult) {
                try {
                    // Only code 200 counts as success; a null result or any other code shows the
                    // blocking dialog below.
                    if (mResult != null && mResult.getCode() == 200) {
                        ToastUtil.show("提交成功");
                        // After stage "1", the route "/app/elec" (ElecStartEndActivity) opens with
                        // stage "2". After stage "2", the work card detail opens. For any other
                        // stage the screen just finishes.
                        if (stage.equals("1")) {
                            //提交完维修前服务单 进入维修后服务单
                            ARouter.getInstance()
                                    .build("/app/elec")
                                    .withString("orderId", mOrderId)
                                    .withString("stage", "2")
                                    .navigation();
                        } else if (stage.equals("2")) {
                            //创建完维修后服务单 进入工单详情界面
                            ARouter.getInstance()
                                    .build("/app/workCardDetail")
                                    .withString("orderId", mOrderId)
                                    .navigation();
                        }
                        finish();


                    } else {
                        // The dialog cannot be cancelled, so its button is the only way out, and
                        // it closes this screen.
                        new IosPopupPhoneDialog(ElecStartActivity.this).setDialogCancelable(false).setTitle("提示")
                                .setMessage("未填写维修前电子服务单，请改为待维修状态重新操作").setPositiveButton("确定", v -> {
                                    finish();
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                LogUtils.e(e);
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //imei校验成功使用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evenXt(HashMap<String, String> map) {
        // Delivered on the main thread, so the adapter can be touched directly. Only maps whose
        // "postion" entry is "input_imei" are handled. The "result" value goes into every row
        // still flagged isImei, and clearing the flag keeps a later event from overwriting it.
        if (map.get("postion").contentEquals("input_imei")) {
            if (mList != null && mList.size() > 0) {
                for (ElecEntity mEntity : mList) {
                    if (mEntity.isImei) {
                        mEntity.isImei = false;
                        mEntity.editTxt = map.get("result");
                    }
                }
                // The refresh happens only when there are rows; an event arriving before the
                // template loads changes nothing.
                mAdapter.setNewData(mList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
