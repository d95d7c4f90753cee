/*
 * Shows a three-level phone catalogue: a horizontal category strip, a brand list, and a device
 * list grouped by series, all filled from one selBrand request. loadData stores the response in
 * allList and selects category 0. initTopRecycle then marks that category, hands its brands to the
 * left adapter and selects brand 0. initLeftRecycle rebuilds the right list with series header
 * rows. Tapping a device opens ChangePriceActivity directly, or first shows an attribute picker
 * when the device has more than one attribute. Adapters and mLayoutManage must exist, from
 * initDataw, before initListenerw attaches listeners and before loadData's response is applied.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.ChangePhoneHorAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.ChangePhoneModelAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.ChangePhoneVerAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.belviza.jikexiu.jkx2018.ui.model.price.DeivceBean;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.PhoneFragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 换机界面
 */


public class ChangPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private EditText mEtSearch;//搜索
    private RecyclerView mHorRecycle;//顶部分类栏
    private TextView mStatus;//沉浸式
    private RecyclerView mVerRecycle;//品牌栏
    private RecyclerView mModelRecycle;//右侧机型栏
    /**
     * Replaced by the response's data list in onNext; until then it is the empty list made in
     * initDataw, so initTopRecycle on it changes nothing.
     */
    private   List<PhoneOfferingBean.DataBean> allList;   //  总数据
    private   List<PhoneOfferingBean.DataBean.BrandListBean> leftList;    //  左侧部分数据
    private   List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> rightList;    //  右侧部分数据

    private ChangePhoneHorAdapter mTopPadater;                                //   顶部分类
    private ChangePhoneVerAdapter mLeftPadater;                                    //   品牌分类
    private ChangePhoneModelAdapter mRightAdapter;                                     //   右侧机型


    private KProgressHUD mProgressHUD;//加载框

    /**
     * Subscription handle kept from onSubscribe so onDestroy can dispose the pending selBrand
     * request.
     */
    private Disposable mDisposable;

    /**
     * Kept as a field because the top click listener reads the first and last visible positions
     * from it to decide which way to scroll.
     */
    private LinearLayoutManager mLayoutManage;

    @Override
    public void initView() {
        super.initView();
        // On API 23+ the content is laid out under a transparent status bar; mStatus is made
        // visible in initVieww to take that strip.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View decorView =getWindow().getDecorView();
            int options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE ;
            decorView.setSystemUiVisibility(options);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Order matters: views are looked up before adapters bind to them, adapters exist before
        // listeners attach, and loadData runs last because its response writes into mTopPadater.
        initVieww();
        initStatusw();
        initDataw();
        initListenerw();
        loadData();

    }

    private void initVieww() {
        backBtn=findViewById(R.id.camera_back_toolBar);
        mStatus=findViewById(R.id.tvStatusBar);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mEtSearch=findViewById(R.id.change_phone_editText);
        mHorRecycle=findViewById(R.id.phone_hor_recycle);
        mVerRecycle=findViewById(R.id.phone_ver_recycle);
        mModelRecycle=findViewById(R.id.phone_model_recycle);


    }

    private void initStatusw() {
        //android 6.0以上沉浸式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            // Runs after initView, so on API 23+ the transparent colour is replaced by white.
            // OR-ing LIGHT_STATUS_BAR into the current flags keeps the layout flags set earlier
            // and turns the bar icons dark.
            getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//android5.0到android5.1.1
            // Below API 23 the icons cannot be darkened, so the bar gets the gray colour instead.
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
        initStatusHeight(mStatus);
        enableSwipeBack();
    }

    /**
     * Request code used when onClick opens the search screen; onActivityResult only passes the
     * result to super.
     */
    private final int FOR_RESULT_SEARCH = 0X000C;
    private void initDataw() {

        allList = new ArrayList<>();
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        //顶部recycleView适配器
        mHorRecycle.setHasFixedSize(true);
        mHorRecycle.setItemAnimator(new DefaultItemAnimator());
        mLayoutManage=new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorRecycle.setLayoutManager(mLayoutManage);
        mTopPadater=new ChangePhoneHorAdapter();
        mHorRecycle.setAdapter(mTopPadater);
        //品牌recycleView适配器
        mLeftPadater = new ChangePhoneVerAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mVerRecycle.setLayoutManager(manager);
        mVerRecycle.setAdapter(mLeftPadater);
        //右侧recycleView适配器
        mRightAdapter = new ChangePhoneModelAdapter(null);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mModelRecycle.setLayoutManager(manager2);
        mModelRecycle.setAdapter(mRightAdapter);

    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
         // The search EditText acts as a button: tapping it opens CommonSearchActivity with type 0
         // instead of taking input here.
         if(res==R.id.camera_back_toolBar){
             finish();
         }else if(res==R.id.change_phone_editText){
             Intent intent = new Intent(this,
                     CommonSearchActivity.class);
             intent.putExtra("type", 0);
             startActivityForResult(intent,FOR_RESULT_SEARCH);
         }
    }

    private void initListenerw() {
        backBtn.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);

        //顶部分类监听
        mTopPadater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取最后一个可见view的位置
                int lastItemPosition = mLayoutManage.findLastVisibleItemPosition();
                //获取第一个可见view的位置
                int firstItemPosition = mLayoutManage.findFirstVisibleItemPosition();
                //手动滚动recycleView
                if (position != firstItemPosition && position != firstItemPosition + 1) {
                    if (position == lastItemPosition || position == lastItemPosition - 1) {
                        //向后滚动一段距离，距离由dimens文件控制
                        mHorRecycle.smoothScrollBy((int) getResources().getDimension(R.dimen.recycle_width), 0);
                    }
                } else {
                    //向前滚动一段距离，距离由dimens文件控制
                    mHorRecycle.smoothScrollBy(0 - (int) getResources().getDimension(R.dimen.recycle_width), 0);
                }
                // Selection is refreshed whether or not the strip scrolled.
                initTopRecycle(position);
            }
        });

        //品牌分类监听
        mLeftPadater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                initLeftRecycle(position);
            }
        });


        //右侧机型监听
        mRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // The position indexes the adapter's own data, which includes series header rows,
               // so it matches the row that was shown and tapped.
               PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviceListBean=mRightAdapter.getData().get(position);
                //系列标题项不可点击
                if(deviceListBean.itemType==2){
                    return;
                }
                // With no attributes or a single one, the price screen opens with empty colour id
                // and name, so its title uses the bare model name.
                if(deviceListBean.getAttrs()==null||deviceListBean.getAttrs().size()<=1){
                    openPriceActivity(deviceListBean.getModel(),String.valueOf(deviceListBean.getId()),"","");

                }else{
                    // Attributes are copied into DeivceBean items for the dialog; the chosen
                    // item's id becomes colorId and its attributeValue the colour name.
                    List<DeivceBean> list=new ArrayList<>();
                    for(PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean.Attrs item:deviceListBean.getAttrs()){
                        DeivceBean deivceBean=new DeivceBean();
                        deivceBean.attributeValue=item.getAttributeValue();
                        deivceBean.id=item.getId();
                        list.add(deivceBean);
                    }
                    DialogUtils.showPhoneDialog(ChangPhoneActivity.this, list, new PhoneFragment.OnItemClick() {
                        @Override
                        public void onItemClick(DeivceBean bean,int index) {
                            openPriceActivity(deviceListBean.getModel(),String.valueOf(deviceListBean.getId()),String.valueOf(bean.id),bean.attributeValue);
                            DialogUtils.removeDialog(getApplicationContext());
                        }
                    });
                }

            }
        });

    }

    //传值打开手机报价界面
    private void openPriceActivity(String deviceName, String deviceId, String colorId, String colorName) {
        Intent intent = new Intent(this, ChangePriceActivity.class);
        // Example: model "X" with colour "Black" gives the title "X（Black）" in full-width
        // brackets; a blank colorId keeps just "X".
        intent.putExtra("deviceName",StringUtils.isNotBlank(colorId)? deviceName+"（"+colorName+"）" : deviceName);
        intent.putExtra("colorId",colorId);
        intent.putExtra("deviceId",deviceId);
        startActivity(intent);
    }

    //动画演示
    private void anime() {
        Animation animation= new TranslateAnimation(0,100,0,100);
        animation.setDuration(1500);
        animation.setFillEnabled(true);//使其可以控制动画结束时的状态


        animation.setFillAfter(true);
        animation.startNow();
    }

    /**
     * The cancellable spinner is dismissed in onNext, onError and onComplete, so it is closed on
     * both success and failure.
     */
    private void loadData(){
        //创建加载框
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

        JKX_API.getInstance().selBrand(
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Object response) {
                        try {
                            mProgressHUD.dismiss();

                            PhoneOfferingBean bean = (PhoneOfferingBean) response;
                            // Code "0": the data becomes allList, feeds the strip and selects
                            // category 0, which cascades to brand 0 and its devices. Code "-1"
                            // logs out and closes the screen. Any other code shows msg and closes.
                            // A cast failure or null code is caught and printed, leaving the lists
                            // empty.
                            if (bean.getCode().equals("0")) {
                                allList=bean.getData();
                                mTopPadater.setNewData(allList);
                                initTopRecycle(0);
                            } else if(bean.getCode().equals("-1")){
                                AppManager.getInstance().mainLoginOut();
                                finish();
                            }else {
                                ToastUtils.showShort(bean.getMsg());
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            mProgressHUD.dismiss();
                            // A network failure only shows a toast; unlike an error code, the
                            // screen stays open.
                            ToastUtils.showShort("网络请求失败");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                        try {
                            mProgressHUD.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );



    }

    /**
     * Marks only the item at pos as checked, then shows that category's brands. For example, pos 1
     * of 3 leaves items 0 and 2 unchecked.
     */
    private void initTopRecycle(int pos) {

        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                if (i == pos) {
                    allList.get(i).setCheck(true);
                } else {
                    allList.get(i).setCheck(false);
                }
            }
        }
        mTopPadater.notifyDataSetChanged();
        // Guards the get(pos) below when the list is null or shorter than pos, such as after an
        // error code left allList empty.
        if (allList == null || pos >= allList.size()) {
            return;
        }
        mLeftPadater.setNewData(allList.get(pos).getBrandList());
        // Selecting brand 0 cascades to the device list. With no brands, the right list is cleared
        // so the previous category's devices don't remain.
        if (mLeftPadater.getData().size() > 0) {
            initLeftRecycle(0);
        } else {
            mRightAdapter.setNewData(null);
        }
    }
    /**
     * 品牌选中逻辑，按系列分组生成右侧机型数据
     */
    private void initLeftRecycle(int pos) {
        List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> deviceLists=new ArrayList<>();
        // These reads sit outside the try, so a pos beyond the brand list throws here rather than
        // being caught below.
        List<PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean> deviceList  =  mLeftPadater.getData().get(pos).getDeviceList();
        List<PhoneOfferingBean.DataBean.BrandListBean.SeriesListBean> seriesList  =  mLeftPadater.getData().get(pos).getSeriesList();

        try{
            // Grouping runs only when the brand has both series and devices. The first pass counts
            // devices whose seriesId matches any series and sets isOtherModle on them. Nothing
            // here clears that flag, so it stays set on those beans.
            if(null!= seriesList && seriesList.size()>0&&null!=deviceList&&deviceList.size()>0 ) {

                int kind = 0;
                for (PhoneOfferingBean.DataBean.BrandListBean.SeriesListBean bean : seriesList) {//指定系列循环
                    int seriesId = bean.id;//系列id
                    for (int i = 0; i < deviceList.size(); i++) {//设备循环
                        PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviceListBean = deviceList.get(i);
                        if (deviceListBean.getSeriesId() == seriesId) {//查询系列中是否包含在具体的机型
                            kind++;
                            deviceListBean.isOtherModle=true;
                        }
                    }
                }
                // Series are emitted in seriesList order. Each gets a header (itemType 2) only
                // before its first matching device, so series with no devices show no header.
                // Example: series A(id 1), B(id 2) and devices d1(series 2), d2(series 1),
                // d3(series 9) give A, d2, B, d1, 其他系列, d3.
                for (int i = 0; i < seriesList.size(); i++) {//指定系列循环
                    PhoneOfferingBean.DataBean.BrandListBean.SeriesListBean bean = seriesList.get(i);
                    int id = bean.id;//系列id
                    String name = bean.seriesName;//系列名称
                    int currentcount=0;
                    for (int j = 0; j < deviceList.size(); j++) {//设备循环
                        PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviceListBean = deviceList.get(j);
                        if (deviceListBean.getSeriesId() == id) {
                            if(currentcount==0){
                                PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean seriesHeader=new PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean();
                                seriesHeader.itemType=2;
                                seriesHeader.setSeriesName(name);
                                deviceLists.add(seriesHeader);
                            }
                            currentcount++;
                            deviceListBean.itemType=1;
                            deviceLists.add(deviceListBean);


                        }
                    }
                }
                // If at least one device matched a series, unflagged devices go under a single
                // "其他系列" header. If none matched, the whole device list is appended flat, without
                // headers and without setting itemType.
                if (kind != 0) //不属于任何系列的机型归入其他系列
                {
                    int otherCount = 0;
                    for (int j = 0; j < deviceList.size(); j++) {//设备循环

                        PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviceListBean1 = deviceList.get(j);
                        if (!deviceListBean1.isOtherModle) {
                            if(otherCount==0){
                                PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean otherSeriesHeader=new PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean();
                                otherSeriesHeader.itemType=2;
                                otherSeriesHeader.setSeriesName("其他系列");
                                deviceLists.add(otherSeriesHeader);
                            }
                            otherCount++;
                            deviceListBean1.itemType=1;
                            deviceLists.add(deviceListBean1);
                        }
                    }

                }else{
                    deviceLists.addAll(deviceList);
                }

            }
            // With no series, the devices are listed flat. If deviceList is null, deviceLists
            // stays empty and the right list is cleared.
            if((null==seriesList||seriesList.size()==0)&&null!=deviceList){
                deviceLists.addAll(deviceList);
            }
            // An exception during grouping skips this call, so the right adapter keeps its
            // previous data.
            mRightAdapter.setNewData(deviceLists);
        }catch (Exception e){
            e.printStackTrace();
        }

        //设置每个item选中状态
        if (mLeftPadater != null && mLeftPadater.getData() != null && mLeftPadater.getData().size() > 0) {
            for (int i = 0; i < mLeftPadater.getData().size(); i++) {
                PhoneOfferingBean.DataBean.BrandListBean brand = mLeftPadater.getItem(i);
                if (i == pos) {
                    brand.setCheck(true);
                } else {
                    brand.setCheck(false);
                }
            }
        }

        mLeftPadater.notifyDataSetChanged();
    }

    /**
     * Positions here include header rows, so pos must index the adapter data as displayed.
     */
    private void initRightRecycle(int pos) {
        //设置每个item选中状态
        if (mRightAdapter != null && mRightAdapter.getData() != null && mRightAdapter.getData().size() > 0) {

            for (int i = 0; i < mRightAdapter.getData().size(); i++) {
                PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean device = mRightAdapter.getItem(i);
                if (i == pos) {

                    device.setCheck(true);

                } else {
                    device.setCheck(false);
                }
            }
        }
        mRightAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops the selBrand callbacks from reaching a destroyed
        // screen.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chang_phone;
    }


}
