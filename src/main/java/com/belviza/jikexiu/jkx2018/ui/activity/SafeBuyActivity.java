/*
 * Runs the screen for buying an insurance plan for an existing order. It loads the order's device,
 * customer, region and plan options, lets the user pick a plan, a region and photos, then uploads
 * the photos and submits the policy. The form rows come from SafeDataUtils and are told apart only
 * by their title strings, and every loop here switches on those titles. Choosing a plan fetches
 * its photo rules, and each rule keeps its own file list. Submitting goes loadSureOrder, then
 * picUploadAll, then initPicAdapter as each upload reports, and it reaches loadAllData only after
 * every upload has succeeded.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.SafeAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.address.AddressEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeAllEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeDaEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafePicSoEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.UploadPicEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.CAddressFragment;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.SafeDialogFragment;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jikexiu.android.engineer.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SafeBuyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mStatus;
    private RecyclerView mRecycleview;
    /**
     * One adapter shows both the text rows of mList and the photo rule lists passed in through
     * setRulesList, so every change to either is followed by a refresh of this adapter.
     */
    private SafeAdapter mSAdapter;
    /**
     * Rows are edited in place by the load, dialog and ID card code, then handed back with
     * setNewData; loadSureOrder and loadAllData read their values by title.
     */
    private List<SafeEntity> mList;

    private TextView mTvCancel;//取消编辑状态

    /**
     * Stays null when the starting intent carries no "orderId" extra, in which case
     * loadSafeDataByConditio returns at once and nothing is fetched.
     */
    private String mOrderId;//订单id

    private TextView mTvPriceTotal;//总金额
    private TextView mTvSureOrder;//提交订单
    /**
     * Stays null until a load returns code 200 with data; loadAllData copies the device title,
     * IMEI, brand, attribute and device ids from it.
     */
    private SafeDaEntity.DataBean safeData=null;//第一个接口数据
    /**
     * Filled either from the server's full address string or from the region dialog, and sent as
     * userExinfo.cityName.
     */
    private String cityName="";//城市名称
    /**
     * Set by initLoadPic and reset to null by initLoadPicNull; its id is the only plan id placed
     * in the submitted insurancePolicySolutionIds list.
     */
    private SafeEntity.ServiceEntity serviceSolutionEntity;//保险服务选中对象

    /**
     * Cleared only when a plan's rule request succeeds with no rules; loadSureOrder then skips the
     * photo count check for the "pic" row.
     */
    private boolean isNeedPict = true;//判断是否需要上传图片

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_safe_buy;
    }

    @Override
    public void initView() {
        super.initView();
        initStatus();//Set state bar
        backBtn = findViewById(R.id.close);
        mTvCancel = findViewById(R.id.adapter_anima_cancel);
        mStatus = findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本号大于等于23（6.0），可以使用透明状态栏
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);//自定义View，重新赋值高度
        }
        enableSwipeBack();
        mRecycleview = findViewById(R.id.recycle_safe);//Recycleview
        mTvPriceTotal = findViewById(R.id.safe_price_total);
        mTvSureOrder = findViewById(R.id.safe_sure_order);
    }

    @Override
    public void initData() {
        super.initData();
        mTvCancel.setOnClickListener(this);

        // Created here so it is never null before the first picker result replaces it in
        // onActivityResult.
        selectList = new ArrayList<>();

        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before loadSafeDataByConditio runs, because that request's response
        // writes into mList and refreshes mSAdapter.
        mList = SafeDataUtils.getListSafeData();
        mSAdapter = new SafeAdapter(mList);
        mSAdapter.setActivity(SafeBuyActivity.this);
        mRecycleview.setAdapter(mSAdapter);

        //获取订单id
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("orderId");
        }

        loadSafeDataByConditio();//根据订单id获取保险服务

        //长按，删除，取消三个按钮出现
        mSAdapter.setOnItemLong(new SafeAdapter.OnItemLongt() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mTvCancel.setVisibility(View.VISIBLE);
                picAnimationStartAEnd(true);
            }
        });
        //点击空白地方，长按消失
        mSAdapter.setOnAddClick(new SafeAdapter.OnItemClickYT() {
            @Override
            public void onClick() {
                mTvCancel.setVisibility(View.GONE);
                picAnimationStartAEnd(false);
            }
        });
    }


    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(this);
        mTvSureOrder.setOnClickListener(this);
        mSAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is found by adapter position in mList and handled by its title,
                // so only the service and region rows react to a tap.
                SafeEntity safeEntity = mList.get(position);
                String title = safeEntity.title;

                if (StringUtils.isNotBlank(title)) {
                    switch (title) {
                        case "选择服务"://选择保险服务
                            // serviceList is null until the order load answers and empty when no
                            // plans came back; in both cases the user is asked to reopen the
                            // screen.
                            if (serviceList!=null&&serviceList.size()>0) {
                                DialogUtils.showSafeDialog(mContext,serviceList, new SafeDialogFragment.OnItemClick() {
                                    @Override
                                    public void onItemClick(List<SafeEntity.ServiceEntity> serviceList, SafeEntity.ServiceEntity serviceSolutionEntity) {
                                        // The dialog hands back the list with its check flags
                                        // together with the chosen plan, and initLoadPic keeps
                                        // both.
                                        initLoadPic(serviceList,serviceSolutionEntity);
                                    }
                                });
                            }else {
                                ToastUtil.show("请重新进入界面");
                            }
                            break;
                        case "所在地区"://弹出选择地区界面
                            DialogUtils.showAddressDialog(mContext,addressList, new CAddressFragment.OnItemClick() {
                                @Override
                                public void onItemClick(List<AddressEntity> addressList, String cityName, int id) {
                                    SafeBuyActivity.this.addressList = new ArrayList<>();
                                    SafeBuyActivity.this.addressList=addressList;
                                    // The row text and cityName both take the dialog's name, and
                                    // the returned list replaces addressList; loadAllData later
                                    // reads its first three entries as province, city and district
                                    // ids.
                                    safeEntity.value=cityName;
                                    SafeBuyActivity.this.cityName=cityName;
                                    mSAdapter.setNewData(mList);
                                    mSAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    /**
     * 清空已选保险方案
     */
    private void initLoadPicNull(){

        // Undoes initLoadPic: the chosen plan, the total price, the service row text and the
        // amount row's plan all go back to their empty state.
        serviceSolutionEntity=null;
        //给保额-期限-费用当前值重新赋值，选中状态给为初始状态
        mTvPriceTotal.setText("￥0.00");
        // The rows are reset only when serviceList exists; the price text above and the plan field
        // are cleared in every case.
        if (mList != null && mList.size() > 0 && serviceList != null) {

            for (SafeEntity safeEntity : mList) {
                String title = safeEntity.title;
                switch (title) {
                    case "选择服务"://当前保险方案一些选中的重新赋值
                        safeEntity.value="";
                        break;
                    case "保额-期限-费用":
                        safeEntity.service =null;
                        break;
                }
            }
            mSAdapter.setNewData(mList);
        }

        // Every plan is unchecked, so the plan dialog reopens with nothing selected.
        if (serviceList!=null&& serviceList.size()>0){
            for (SafeEntity.ServiceEntity service : serviceList) {
                service.isCheck=false;
            }
        }
    }
    //点选保险方案
    private void initLoadPic(List<SafeEntity.ServiceEntity> serviceList,SafeEntity.ServiceEntity serviceSolutionEntity){
        this.serviceList=serviceList;
        this.serviceSolutionEntity=serviceSolutionEntity;
        // The rule request runs asynchronously, so its failure paths can call initLoadPicNull
        // after the price and row values below have been filled in, clearing them again.
        loadSafePic(serviceSolutionEntity);
        //给保额-期限-费用当前值重新赋值
        mTvPriceTotal.setText("￥"+StringUtils.getTwoNumber(StringUtils.valueOf(serviceSolutionEntity.price)));
        if (mList != null && mList.size() > 0 && this.serviceList != null) {

            for (SafeEntity safeEntity : mList) {
                String title = safeEntity.title;
                switch (title) {
                    case "选择服务"://当前保险方案一些选中的重新赋值
                        safeEntity.value=serviceSolutionEntity.name;
                        break;
                    case "保额-期限-费用":
                        safeEntity.service =serviceSolutionEntity;
                        break;
                }
            }
            mSAdapter.setNewData(mList);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id, covering the back button, the submit button and the cancel button
        // for the delete-animation state.
        switch (v.getId()) {
            case R.id.close://返回
                finish();
                break;
            case R.id.safe_sure_order://提交订单
                loadSureOrder();//判断拼接参数
                break;
            case R.id.adapter_anima_cancel://取消上图编辑状态
                mTvCancel.setVisibility(View.GONE);
                picAnimationStartAEnd(false);
                break;
        }
    }

    //第一次将订单id传过来以及服务器返回值这个方法来接受
    private void loadSafeDataByConditio() {

        // Without an order id the form keeps its default values and serviceList stays null, so
        // tapping the service row only shows a toast.
        if (StringUtils.isBlank(mOrderId)) {
            return;
        }
        // The progress dialog is dismissed at the end of onNext and in onError.
        hud.show();
        JKX_API.getInstance().getPolicySolutionByCondition(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                SafeDaEntity resultData = (SafeDaEntity) o;

                // A code other than 200 changes nothing on the form; it only dismisses the
                // progress dialog.
                if (resultData.code == 200) {
                    if (mList != null && mList.size() > 0&&resultData.data!=null) {
                        safeData= resultData.data;//保存数据，提交时使用
                        for (SafeEntity safeEntity : mList) {
                            String title = safeEntity.title;
                            switch (title) {
                                case "保障设备"://标题
                                    safeEntity.value = resultData.data.title;
                                    break;
                                case "设备IMEI":
                                    safeEntity.value = resultData.data.IMEI;
                                    break;
                                case "所在地区":
                                    int provinceId = resultData.data.provinceId;
                                    int cityId = resultData.data.cityId;
                                    int distId = resultData.data.distId;
                                    String address = resultData.data.address;
                                    if (StringUtils.isNotBlank(address)){
                                        safeEntity.value =address;
                                        // The address is expected as three space-separated parts.
                                        // For example, "A B C" gives province "A", city "B" and
                                        // district "C"; any other number of parts sets only the
                                        // row text and cityName, and addressList keeps its earlier
                                        // value.
                                        String[] split = address.split(" ");
                                        cityName=address;
                                        if (split.length==3){
                                            addressList = new ArrayList<>();
                                            AddressEntity provinceEntity = new AddressEntity();
                                            provinceEntity.id=provinceId;
                                            // typeId 0, 1 and 2 with insertion order province,
                                            // city, district; loadAllData depends on this order
                                            // when it reads indexes 0, 1 and 2.
                                            provinceEntity.typeId=0;
                                            provinceEntity.name=split[0];
                                            addressList.add(provinceEntity);

                                            AddressEntity cityEntity = new AddressEntity();
                                            cityEntity.id=cityId;
                                            cityEntity.typeId=1;
                                            cityEntity.name=split[1];
                                            addressList.add(cityEntity);

                                            AddressEntity distEntity = new AddressEntity();
                                            distEntity.id=distId;
                                            distEntity.typeId=2;
                                            // Only the district is marked checked, giving the
                                            // region dialog a preselected leaf.
                                            distEntity.isCheck=true;
                                            distEntity.name=split[2];
                                            addressList.add(distEntity);
                                        }
                                    }
                                    break;
                                case "真实姓名":
                                    safeEntity.value = resultData.data.userName;
                                    break;
                                case "客户手机":
                                    safeEntity.value = resultData.data.mobile;
                                    break;
                            }
                        }
                        mSAdapter.setNewData(mList);
                    }
                    // Rebuilt on every successful load, so plans from an earlier response never
                    // remain in the list.
                    serviceList=new ArrayList<>();
                    if (resultData.data.solutions != null && resultData.data.solutions.size() > 0) {

                        for (int i = 0; i < resultData.data.solutions.size(); i++) {
                            SafeDaEntity.DataBean.SolutionsBean serviceEntity = resultData.data.solutions.get(i);
                            SafeEntity.ServiceEntity serviceEntity_new = new SafeEntity.ServiceEntity();
                            // The check flag is set only when exactly one plan exists; with two or
                            // more, none starts checked.
                            if (i==0 &&resultData.data.solutions.size()==1){//第一次选中
                                serviceEntity_new.isCheck = true;
                            }
                            serviceEntity_new.id = serviceEntity.id;
                            serviceEntity_new.name = serviceEntity.name;
                            serviceEntity_new.maxInsuranceAmount = serviceEntity.maxInsuranceAmount;
                            serviceEntity_new.cycle = serviceEntity.cycle;

                            serviceEntity_new.price = serviceEntity.price;
                            serviceList.add(serviceEntity_new);
                        }

                        // A single plan is chosen automatically, which also starts its photo rule
                        // request through initLoadPic.
                        if (serviceList!=null&&serviceList.size()==1) {//选择器只有一个时，取第一项数据并将数据插入
                            initLoadPic(serviceList,serviceList.get(0));
                        }
                    } else {
                        // With no plans, the dialog's only button closes the screen, since nothing
                        // could be bought.
                        showDialogData("没有适合该设备型号的保障服务可购买");
                    }
                }
                if (hud!=null) hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if (hud!=null) hud.dismiss();
                // A network or parsing failure also ends in a dialog that can only close the
                // screen.
                showDialogData("服务器异常，请重新进入");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showDialogData(String message){
        // Any exception thrown while building or showing the dialog is printed and swallowed, so
        // the screen then stays open without the prompt.
        try {
            new IosPopupPhoneDialog(mContext)
                    .setTitle("提示")
                    .setMessage(message)
                    .setDialogCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //根据保险方案id获取图片规则
    private void loadSafePic(SafeEntity.ServiceEntity serviceEntity) {

        // Reset before each request, so a plan chosen after one without rules is again checked for
        // photo counts.
        isNeedPict = true;
        // Closed at the end of onNext and in onError, once per request.
        LoadingDialog.getInstance().show(this);
        JKX_API.getInstance().getRulesBySolutionId(serviceEntity.id, new Observer<SafePicSoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SafePicSoEntity resultData) {

                if (resultData != null) {
                    if (resultData.code == 200) {
                        // The rules become photo sections; if there are none, the plan cannot be
                        // used for submission.
                        if (resultData.data != null && resultData.data.rules!=null &&resultData.data.rules.size()>0) {
                            isNeedPict = true;
                            initPiceData(resultData.data.rules);
                        } else {
                            ToastUtil.show("该方案未关联模板文件");
                            // The photo sections are emptied and initLoadPic's selection is
                            // cleared, so loadSureOrder stops at the blank service row until
                            // another plan is chosen.
                            isNeedPict = false;
                            initPiceData(null);

                            //给方案选择器期限和图片复原
                            initLoadPicNull();

                        }
                    } else {

                        // The server's message is shown, and the same reset as the empty-rules
                        // case follows.
                        initPiceData(null);
                        ToastUtil.show(resultData.msg);

                        //给方案选择器期限和图片复原
                        initLoadPicNull();
                    }
                } else {

                    //给方案选择器期限和图片复原
                    initLoadPicNull();

                    initPiceData(null);
                }
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                new IosPopupDialog(mContext)
                        .setTitle("提示")
                        .setMessage("请重新选择保险服务拉取图片")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();

                // After a failure the photo check stays on and the plan is cleared; the dialog's
                // cancel button only closes the dialog.
                isNeedPict = true;
                initPiceData(null);
                //给方案选择器期限和图片复原
                initLoadPicNull();

                LoadingDialog.getInstance().close();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //组拼数据，上传图片-提交集合数据更新
    private void initPiceData(List<SafePicSoEntity.DataBean.RulesBean> rules) {

        // A new list replaces the old one every time, so changing the plan drops every photo
        // already picked or uploaded for the previous plan.
        fileShowList = new ArrayList<>();
        if (rules != null && rules.size() > 0) {
            // Counts the rules in order, giving each placeholder the index of its rule.
            int poiisition = 0;//寻找position
            for (SafePicSoEntity.DataBean.RulesBean rule : rules) {
                List<SafeFileEntity> fileList1 = new ArrayList<>();
                //赋默认值
                SafeFileEntity fileEntity = new SafeFileEntity();
                // Each rule starts with one entry whose path is empty. Picked images are inserted
                // before it, and the count, upload and submit code skip it because its path is
                // blank.
                fileEntity.path = "";//默认
                fileEntity.poisition = poiisition;//默认
                fileEntity.isImgDelAnim = false;//默认
                poiisition++;
                fileList1.add(fileEntity);
                SafeEntity.RulesBean rulesBean = new SafeEntity.RulesBean();

                rulesBean.id = rule.id;
                rulesBean.title = rule.title;
                rulesBean.thirtyName = rule.thirtyName;
                rulesBean.min = rule.min;
                rulesBean.ruleDesc = rule.ruleDesc;
                rulesBean.templateId = rule.templateId;
                rulesBean.status =rule.status;
                // An empty example list is stored as null, so the adapter only sees either null or
                // a non-empty list.
                if (rule.exampleImages!=null && rule.exampleImages.size()>0) {
                    rulesBean.exampleImages = rule.exampleImages;
                }else {
                    rulesBean.exampleImages = null;
                }
                rulesBean.fileList = fileList1;
                fileShowList.add(rulesBean);
            }
        }
        // Passing null rules still installs an empty list, which removes every photo section from
        // the adapter.
        mSAdapter.setRulesList(fileShowList);
        mSAdapter.notifyDataSetChanged();
    }

    /**
     * 以下为选择图片
     */
    private List<SafeEntity.RulesBean> fileShowList;
    private List<LocalMedia> selectList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and scans return here without effect.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10086) {//身份证识别
                if (data != null) {

                    String contentType = data.getStringExtra("contentType");
                    String filePath = PathUtil.getSaveFile(mContext).getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        // Only the front side fills the form; a back-side result is accepted and
                        // ignored.
                        if ("IDCardFront".equals(contentType)) { //正面

                            String resultFront = data.getStringExtra("key_data_new");
                            if (StringUtils.isNotBlank(resultFront)) {
                                Gson gson = new Gson();
                                // The scanner result arrives as a JSON string in the
                                // "key_data_new" extra and is parsed into the OCR SDK's
                                // IDCardResult.
                                IDCardResult idCardResult = gson.fromJson(resultFront, new TypeToken<IDCardResult>() {
                                }.getType());
                                LogUtils.e(idCardResult.toString());

                                if (mList != null && mList.size() > 0) {
                                    for (SafeEntity safeEntity : mList) {
                                        String title = safeEntity.title;
                                        switch (title) {
                                            case "身份证号":
                                                // The ID number and name rows are overwritten with
                                                // the recognised values, even if the user has
                                                // already typed them.
                                                safeEntity.value = idCardResult.getIdNumber().toString();
                                                break;
                                            case "真实姓名":
                                                safeEntity.value = idCardResult.getName().toString();
                                                break;
                                        }
                                    }
                                }
                                mSAdapter.setNewData(mList);
                            }

                        } else if ("IDCardBack".equals(contentType)) {//反面

                        }
                    }
                }
            } else {

                // Any other request code is treated as a photo picker result for one rule section.
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {

                    List<SafeFileEntity> fileListNew = new ArrayList<>();
                    // The request code carries the section index plus 100. For example, request
                    // code 102 targets the third rule, fileShowList index 2.
                    int position = requestCode - 100;
                    for (int i = 0; i < selectList.size(); i++) {
                        // The compressed copy's path is used, so the picker must have been opened
                        // with compression for these paths to be set.
                        String path = selectList.get(i).getCompressPath();
                        SafeFileEntity fileEntity = new SafeFileEntity();
                        fileEntity.path = path;
                        fileListNew.add(fileEntity);
                    }

                    if (fileListNew!=null &&fileListNew.size()>0){
                        if (fileShowList != null && fileShowList.size() > 0) {
                            // The loop only adds when some index equals position. A position
                            // outside 0 to size minus 1, for example 5 with three rules, adds
                            // nothing, but the adapter is still refreshed.
                            for (int i = 0; i < fileShowList.size(); i++) {
                                if (i == position) {
                                    // Inserted at index 0, ahead of what is already there, so the
                                    // placeholder stays last in the list.
                                    fileShowList.get(position).fileList.addAll(0,fileListNew);
                                }
                            }
                        }
                        mSAdapter.setRulesList(fileShowList);
                        mSAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Sets or clears the delete-animation flag on every image that has a path, across all
     * sections, leaving placeholders untouched.
     */
    public void picAnimationStartAEnd(boolean status) {

        if (fileShowList != null && fileShowList.size() > 0) {
            int b = 0;
            for (int i = 0; i < fileShowList.size(); i++) {
                List<SafeFileEntity> fileList = fileShowList.get(i).fileList;
                if (fileList != null && fileList.size() > 0) {//fileList集合中的图片
                    for (int j = 0; j < fileList.size(); j++) {
                        SafeFileEntity fileEntity = fileList.get(j);
                        if (StringUtils.isNotBlank(fileEntity.path)) {//判断不为空的图片
                            fileEntity.isImgDelAnim = status;
                            b++;
                        }
                    }
                }
            }
            //更新数据
            if (b > 0) {//判断一遍全部遍历完成已后再刷新数据动画
                mSAdapter.setRulesList(fileShowList);
                mSAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Checks the rows in mList order and stops at the first problem with its toast; rows whose
     * title matches no branch, such as the remark, are never checked.
     */
    private void loadSureOrder() {
        //文本输入有效判断
        if (mList != null && mList.size() > 0) {
            for (SafeEntity safeEntity : mList) {
                String title = safeEntity.title;
                String value = safeEntity.value;
                if (StringUtils.isNotBlank(title)) {
                    if ("保障设备".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请填写保障设备");
                            return;
                        }
                    } else if ("设备IMEI".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请填写设备IMEI");
                            return;
                        }
                    } else if ("选择服务".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请选择保障服务");
                            return;
                        }
                    } else if ("身份证号".equals(title)) {
                        // Only the length is checked: any 18 characters pass, and a 15-character
                        // number is rejected.
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请填写身份证号");
                            return;
                        } else if (value.length() != 18) {
                            ToastUtil.show("身份证号需要18位");
                            return;
                        }
                    } else if ("真实姓名".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请填写真实姓名");
                            return;
                        }
                    }  else if ("客户手机".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请填写手机号");
                            return;
                        } else if (value.length() != 11) {
                            ToastUtil.show("手机号需要11位");
                            return;
                        }
                    } else if ("短信确认码".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请填写短信验证码");
                            return;
                        }
                    } else if ("所在地区".equals(title)) {
                        if (StringUtils.isBlank(value)) {
                            ToastUtil.show("请选择地区");
                            return;
                        }
                    }else if ("pic".equals(title)) {

                        // Skipped when the chosen plan came back without rules.
                        if (isNeedPict) {
                            if (!uploadPicNumber()) {
                                ToastUtil.show("图片数量不达标，请检查");
                                return;
                            }
                        }
                    }
                }
            }
            //上传图片
            if (hud!=null) hud.show();
            picUploadAll();
        } else {
            ToastUtil.show("请重新进入界面");
        }
    }

    //判断数量是否符合要求
    private boolean uploadPicNumber() {

        if (fileShowList != null && fileShowList.size() > 0) {
            for (SafeEntity.RulesBean bean : fileShowList) {
                int min = bean.min;//获取限制阔值
                int a = 0;//计数器
                List<SafeFileEntity> fileListNew = bean.fileList;
                for (SafeFileEntity fileEntity : fileListNew) {
                    // Every entry with a path counts towards the minimum, also one whose upload
                    // failed, as picUploadAll sends it again. Only the placeholder does not count.
                    if (StringUtils.isNotBlank(fileEntity.path)) {//过滤没有加载图片
                        a++;
                    }
                }
                if (a<min){//提示图片数量不足
                    return false;
                }
            }
        }
        // Also true when fileShowList is null or empty, so a plan without rules passes.
        return true;
    }

    /**
     * The three counters are shared by all uploads of one submission; initPicAdapter compares them
     * to decide when the batch is finished.
     */
    private int uploadCountAll = 0;//累计总图片
    private int uploadSuccessCount = 0;//累计上传成功图片
    private int uploadFailsCount = 0;//累计上传失败图片

    private void picUploadAll() {

        // Reset first, so results from an earlier submission cannot count toward this one.
        uploadCountAll = 0;//累计总图片
        uploadSuccessCount = 0;//累计上传成功图片
        uploadFailsCount = 0;//累计上传失败图片
        // Disabled for the whole batch, so a second tap cannot start a second set of uploads;
        // initPicAdapter and the submit callbacks enable it again.
        mTvSureOrder.setEnabled(false);
        for (int i = 0; i < fileShowList.size(); i++) {

            List<SafeFileEntity> fileList = fileShowList.get(i).fileList;
            for (int j = 0; j < fileList.size(); j++) {
                SafeFileEntity fileEntity = fileList.get(j);
                String path = fileEntity.path;

                // Only local images not yet uploaded are sent. Entries marked 1 by initPicAdapter,
                // and paths containing "http", are skipped, so after a partial failure only the
                // failed ones go again.
                if (StringUtils.isNotBlank(path) && fileEntity.uploadFileStatu != 1 && !path.contains("http")) {//跳过已上传和网络图片
                    uploadCountAll++;//累计图片
                    picuploadOnly(path,i,j);
                }
            }
        }

        // When nothing needs uploading, no callback will arrive, so the policy is submitted
        // directly.
        if (uploadCountAll==0){//防止上传界面为空，直接进入下一步操作
            loadAllData();
        }
    }

    /**
     * Sends one image and reports its result for section i, entry j, so initPicAdapter can update
     * that exact entry.
     */
    private void picuploadOnly(String path,int i,int j) {

        try {
            final File fileNew = new File(path);
            RequestParams rp = new RequestParams();
            // The EXIF rotation is applied to a bitmap decoded at reduced size within 1080 by
            // 1080, so the uploaded copy is upright and smaller than the original.
            int readPictureDegree = ImageUtil.readPictureDegree(path);
            Bitmap decodeSampledBitmapFromResource = ImageUtil.decodeSampledBitmapFromResource(path, 1080, 1080);
            Bitmap rotaingBitmap = ImageUtil.rotateBitmap(readPictureDegree, decodeSampledBitmapFromResource);
            // The prepared copy goes into the cache directory under "SL_" plus the original file
            // name; that copy is what gets uploaded, not the source file.
            File mTempFile = new File(PathUtil.getCache(), "SL_" + fileNew.getName());
            String mSavePath = mTempFile.getPath();
            ImageUtil.saveBitmapToFile(rotaingBitmap, mSavePath);
            rotaingBitmap.recycle();
            rp.put("file", mTempFile);
            // The async HTTP library's constructor: no workaround for missing responses, port 80
            // for HTTP and port 443 for HTTPS.
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);
            // The app's default headers are copied onto this client, so the upload carries the
            // same headers as the other API calls.
            Hashtable<String, String> defaultHeaders = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : defaultHeaders.keySet()) {
                asyncHttpClient.addHeader(key, defaultHeaders.get(key));
            }
            // Sets a timeout of 120000 ms, which is two minutes, because uploading a large image
            // can take a long time.
            asyncHttpClient.setTimeout(120000);
            // Multipart POST with the image in the "file" field to the app host plus
            // "v2/uploadFile".
            asyncHttpClient.post(AppManager.getInstance().getHost() + "v2/uploadFile", rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is parsed as UpLoadImages; initPicAdapter treats a code of 0 as
                    // success and takes the returned URL.
                    String res = new String(responseBody);
                    UpLoadImages upLoadImages = JsonUtil.stringToObject(res, UpLoadImages.class);
                    initPicAdapter(upLoadImages,path,i,j);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // An HTTP failure reports null, which initPicAdapter counts as a failed
                    // upload.
                    initPicAdapter(null,path,i,j);
                }
            });
        } catch (Exception e) {
            LogUtils.e("上传失败" + e);
            // Any local failure is still reported as a failed upload. Without this, the failure
            // would never be counted, and the success plus failure total could not reach
            // uploadCountAll. It is reported after the loop has counted every upload.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initPicAdapter(null,path,i,j);
                }
            });
        }
    }
    //上传图片更换接口
    public void initPicAdapter(UpLoadImages upLoadImages, String path, int i, int j) {

        // 2 marks a failed upload and 1 a successful one; picUploadAll re-sends every entry that
        // is not marked 1.
        int statu = 2;//默认失败
        if (upLoadImages != null) {

            if (upLoadImages.getCode() != 0) {//图片上传异常
                uploadFailsCount++;
            }

            if (upLoadImages.getCode() == 0) {//服务器返回成功
                uploadSuccessCount++;
                statu = 1;
                // On success the local path is replaced by the server URL, which loadAllData
                // submits as the attachment URL; a failed entry keeps its local path and is sent
                // again on the next submit.
                path = upLoadImages.getUrl();
            }
        }else {
            uploadFailsCount++;
        }

        fileShowList.get(i).fileList.get(j).uploadFileStatu=statu;//状态
        fileShowList.get(i).fileList.get(j).path=path;//图片地址
        mSAdapter.setRulesList(fileShowList);
        mSAdapter.notifyDataSetChanged();

        // Runs once every started upload has reported. For example, with 3 uploads, 2 successes
        // and 1 failure, the third callback sees 3 == 1 + 2, enables the button and shows the
        // failure toast.
        if (uploadCountAll == uploadFailsCount + uploadSuccessCount) {
            LogUtils.e("上传完成");
            if (uploadFailsCount == 0) {
                loadAllData();
            } else {
                if (hud!=null) {
                    hud.dismiss();
                }
                mTvSureOrder.setEnabled(true);
                ToastUtil.show("上传图片失败，请重新上传");
            }
        } else {
            LogUtils.e("上传中");
        }
    }

    /**
     * Builds the policy request from safeData, the form rows, the chosen plan and the uploaded
     * file URLs, serialises it with Gson and submits it.
     */
    private void loadAllData() {
        SafeAllEntity safeAllEntity = new SafeAllEntity();
        //拼接上传集合数据，上传保险信息
        safeAllEntity.sourceOrderId=mOrderId;
        SafeAllEntity.UserExinfo userExinfo = new SafeAllEntity.UserExinfo();
        List<Number>ids=new ArrayList<>();
        // Without safeData, the device fields and the region ids are left unset, although the user
        // fields and files are still sent.
        if (safeData!=null){
            safeAllEntity.title=safeData.title;
            safeAllEntity.imei=safeData.IMEI;
            safeAllEntity.title=safeData.title;
            safeAllEntity.brandId=safeData.brandId;
            safeAllEntity.deviceAttributeId=safeData.deviceAttributeId;
            safeAllEntity.deviceId=safeData.deviceId;

            // Reads indexes 0, 1 and 2 as province, city and district, the order
            // loadSafeDataByConditio builds them in.
            if (addressList!=null&&addressList.size()>0){
                userExinfo.provinceId=addressList.get(0).id;
                userExinfo.cityId=addressList.get(1).id;
                userExinfo.distId=addressList.get(2).id;
                userExinfo.cityName=cityName;
            }
        }

        // The list holds at most one id, the chosen plan's.
        if (null!=serviceSolutionEntity){
            ids.add(serviceSolutionEntity.id);
        }
        safeAllEntity.insurancePolicySolutionIds=ids;
        // The person, phone, SMS code and remark are taken from the rows whose titles match; other
        // rows are not sent.
        for (SafeEntity safeEntity : mList) {
            String title = safeEntity.title;
            switch (title) {
                case "真实姓名":
                    userExinfo.userName = safeEntity.value;
                    break;
                case "身份证号":
                    userExinfo.idCardNum = safeEntity.value;
                    break;
                case "客户手机":
                    userExinfo.mobile = safeEntity.value;
                    break;
                case "短信确认码":
                    safeAllEntity.verCode = safeEntity.value;
                    break;
                case "备注（可不填）":
                    safeAllEntity.remark = safeEntity.value;
                    break;
            }
        }
        safeAllEntity.userExinfo=userExinfo;

        List<SafeAllEntity.Files> files_new=new ArrayList<>();
        for (SafeEntity.RulesBean rulesBean : fileShowList) {
            List<SafeFileEntity> fileList = rulesBean.fileList;
            for (SafeFileEntity fileNew : fileList) {
                // Placeholders are left out; every other entry is sent with its rule's id, and at
                // this point its path is the uploaded URL.
                if (StringUtils.isNotBlank(fileNew.path)){
                    SafeAllEntity.Files fileItem= new SafeAllEntity.Files();
                    SafeAllEntity.Files.Attatchment attatchment_new = new SafeAllEntity.Files.Attatchment();;
                    fileItem.fileTemplateRuleId=rulesBean.id;
                    attatchment_new.url=fileNew.path;
                    fileItem.attatchment=attatchment_new;
                    files_new.add(fileItem);
                }
            }
        }
        safeAllEntity.files=files_new;

        Gson gson = new Gson();
        String allDateStr = gson.toJson(safeAllEntity);
        //提交保单数据
        JKX_API.getInstance().submitPolicy(allDateStr, new Observer<HttpResult<UploadPicEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<UploadPicEntity> httpResult) {
                try {
                    // On code 200 with data, the detail screen opens with the new policyId and
                    // this screen closes; code 200 without data only hides the progress dialog.
                    if (httpResult.getCode()==200){
                        if (httpResult.getData()!=null){
                            String id=httpResult.getData().policyId;
                            Intent intent_new = new Intent(SafeBuyActivity.this.mContext, SafeBuyDetailActivity.class);
                            intent_new.putExtra("policyId",id);
                            startActivity(intent_new);
                            finish();
                        }
                    }else {
                        // Any other code shows the server's message in a dialog, and the user can
                        // submit again.
                        tips(httpResult.getMsg());
                    }
                    if (hud!=null) hud.dismiss();
                    mTvSureOrder.setEnabled(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                mTvSureOrder.setEnabled(true);
                ToastUtil.show("服务器连接失败");
                if (hud!=null) hud.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Shows a message dialog whose button only closes it, leaving the screen and the form as they
     * are.
     */
    public void tips(String text_content) {

        new IosPopupPhoneDialog(mContext)
                .setTitle("提示")
                .setMessage(text_content)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }
    /**
     * Null until the order load succeeds. The plan dialog replaces it through initLoadPic, and
     * initLoadPicNull clears its check flags.
     */
    private List<SafeEntity.ServiceEntity> serviceList;//保险方案数据
    /**
     * Three entries, province, city and district, when built from the server address; otherwise
     * the list returned by the region dialog.
     */
    private List<AddressEntity> addressList;//地区获取
}
