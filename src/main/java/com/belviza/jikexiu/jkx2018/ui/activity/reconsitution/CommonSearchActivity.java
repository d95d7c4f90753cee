/*
 * Searches a locally cached list of device models as the user types, and opens a price screen for
 * the chosen model. When type is 0, it first fetches the brand and device catalogue through
 * JKX_API. On code "0", cacheSearch flattens that catalogue on a background thread into
 * SearchEntity rows stored through GreenDaoUtils. Each text change then queries those rows and
 * either fills CommonSearchAdapter or shows a no-result message. Tapping a row whose stored
 * attribute JSON has more than one entry opens a dialog to pick one, then starts
 * ChangePriceActivity. Touching outside the focused EditText hides the soft keyboard.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.reconsitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.SearchEntity;
import com.belviza.jikexiu.jkx2018.ui.adapter.CommonSearchAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.PhoneOfferingBean;
import com.belviza.jikexiu.jkx2018.ui.model.price.DeivceBean;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.PhoneFragment;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格查询界面
 */
public class CommonSearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView mTvCancel, mNoSearchTv;
    private ImageView mIvCleanPhone;
    private EditText mEditSearch;
    private TextView mStatus;
    //要搜索的集合列表
    private List<SearchEntity> newList;
    private RecyclerView mRecycleSearch;
    private CommonSearchAdapter mSearchAdapter;
    private LinearLayout mLlNoData;
    /**
     * Read from the "type" extra and defaults to 0. Any other value makes loadData return at once,
     * so searches then run only against rows already cached by earlier loads.
     */
    private int type = 0;

    @Override
    public void initView() {
        super.initView();

        // On API 23 and up, content is drawn behind a transparent status bar. initStatusw runs
        // later, and its setSystemUiVisibility call adds LIGHT_STATUS_BAR to these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //初始化View
        initVieww();
        //初始化数据
        initDataw();
        //初始化监听
        initListenerw();
        //初始化状态栏
        initStatusw();
        enableSwipeBack();

        //键盘弹出
        KeyboardUtils.showSoftInput(mEditSearch);
    }

    private void initStatusw() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            // OR-ing into the current flags keeps the fullscreen and stable layout flags that
            // initView set; setting LIGHT_STATUS_BAR alone would drop them.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(com.jikexiu.android.engineer.R.color.gray));
        }
        StatusBarUtil.setLightMode(this);
    }

    private void initVieww() {
        backBtn = (ImageView) findViewById(com.jikexiu.android.engineer.R.id.camera_back_toolBar);
        mStatus = findViewById(com.jikexiu.android.engineer.R.id.tvStatusBar);
        // The placeholder is shown only on API 23 and up, matching the check in initView that lays
        // content behind the status bar. Below that it keeps the visibility from the layout.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mTvCancel = findViewById(com.jikexiu.android.engineer.R.id.common_search_cancel);
        mIvCleanPhone = findViewById(com.jikexiu.android.engineer.R.id.common_search_del);
        mEditSearch = findViewById(com.jikexiu.android.engineer.R.id.common_search_editText);
        mRecycleSearch = findViewById(com.jikexiu.android.engineer.R.id.common_search_recycle);
        mLlNoData = findViewById(com.jikexiu.android.engineer.R.id.common_search_no_data);
        mNoSearchTv = findViewById(com.jikexiu.android.engineer.R.id.common_search_no_s);
    }

    private void initDataw() {
        type = getIntent().getIntExtra("type", 0);
        // Starts empty; each queryData call replaces it with a fresh database result.
        newList = new ArrayList<>();

        mSearchAdapter = new CommonSearchAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleSearch.setLayoutManager(linearLayoutManager);
        mRecycleSearch.setAdapter(mSearchAdapter);

        loadData();
    }

    private void initListenerw() {
        mTvCancel.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mIvCleanPhone.setOnClickListener(this);
        //搜索框绑定
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear icon and empty text hides it. Emptying the text
                // also empties the adapter instead of querying, but leaves the no-data panel and
                // list visibility as the last query set them.
                if (!TextUtils.isEmpty(s) && mIvCleanPhone.getVisibility() == View.GONE) {
                    mIvCleanPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mIvCleanPhone.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(s)) {
                    // Every edit runs a new database query with the whole current text, not just
                    // the changed characters.
                    queryData(mEditSearch.getText().toString());
                } else {
                    mSearchAdapter.setNewData(null);
                }
            }
        });
        //Adapter单击事件监听
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getList holds attribute JSON written by cacheSearch, which is stored only for
                // devices with more than one attribute; a blank value means no choice is needed.
                SearchEntity bean = mSearchAdapter.getItem(position);
                if (StringUtils.isNotBlank(bean.getList())) {
                    List<DeivceBean> list = new Gson().fromJson(bean.getList(), new TypeToken<List<DeivceBean>>() {
                    }.getType());
                    // With two or more attributes, the id of the one picked in the dialog is
                    // passed on as "colorId". With one or none, or when the JSON parses to null,
                    // "colorId" is an empty string.
                    if (list != null && list.size() > 1) {
                        //有容量列表,需要手动选择容量
                        DialogUtils.showPhoneDialog(CommonSearchActivity.this, list, new PhoneFragment.OnItemClick() {
                            @Override
                            public void onItemClick(DeivceBean deivceBean, int pos) {
                                CommonSearchActivity.this.openPriceActivity(bean.getName(), String.valueOf(bean.getId()), String.valueOf(deivceBean.id));
                            }
                        });
                    } else {
                        CommonSearchActivity.this.openPriceActivity(bean.getName(), String.valueOf(bean.getId()), "");
                    }
                } else {
                    CommonSearchActivity.this.openPriceActivity(bean.getName(), String.valueOf(bean.getId()), "");
                }
            }
        });
    }

    /**
     * The attributes argument is sent under the "colorId" key; an empty string means no attribute
     * was chosen.
     */
    private void openPriceActivity(String deviceName, String deviceId, String attributes) {
        Intent intent = new Intent(this, ChangePriceActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("colorId", attributes);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jikexiu.android.engineer.R.id.common_search_del:
                // Setting empty text fires afterTextChanged, which hides the clear icon and
                // empties the result list.
                mEditSearch.setText("");
                break;
            case com.jikexiu.android.engineer.R.id.camera_back_toolBar:
            // The back arrow and the cancel text both just close the screen.
            case com.jikexiu.android.engineer.R.id.common_search_cancel:
                finish();
                break;
        }
    }

    /**
     * 查询本地缓存的型号
     *
     * @param s
     */
    private void queryData(final String s) {
        // A null or empty result shows the no-data panel with the typed text. For example, typing
        // "xyz" with no matching row hides the list and shows the message built by setNewLeftTv's
        // sibling setNoSearchTv.
        newList = GreenDaoUtils.getInstance().serachS(s);
        if (newList != null && newList.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mRecycleSearch.setVisibility(View.VISIBLE);
            mSearchAdapter.setNewData(newList);
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mRecycleSearch.setVisibility(View.GONE);
            setNoSearchTv(s);
        }
    }

    /**
     * 设置当没有搜索到的取值范围的时候
     *
     * @param s
     */
    private void setNoSearchTv(String s) {
        // htmlEncode escapes the typed text before Html.fromHtml parses the string, so input such
        // as "a<b" shows literally inside the orange span instead of being read as markup.
        String oriText = "无“<font color='#FE5E23'>" + TextUtils.htmlEncode(s) + "</font>”" + "相关型号，请换一个词试一试";
        mNoSearchTv.setText(Html.fromHtml(oriText));
    }

    /**
     * 加载相关信息
     */
    private void loadData() {
        // Only the default type triggers the network load.
        if (type != 0) {
            return;
        }
        //若是本地为0,需要进行网络加载
        JKX_API.getInstance().selBrand(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                try {
                    // The cast assumes selBrand emits a PhoneOfferingBean. A failed cast, or a
                    // null code making equals throw, is caught below and leaves the screen open
                    // with no message.
                    PhoneOfferingBean data = (PhoneOfferingBean) o;
                    // Code "0" caches the catalogue. Code "-1" logs the user out through
                    // AppManager and closes the screen. Any other code shows the server message
                    // and closes.
                    if (data.getCode().equals("0")) {//查询成功
                        cacheSearch(data);
                    } else if (data.getCode().equals("-1")) {//过期
                        AppManager.getInstance().mainLoginOut();
                        finish();
                    } else {
                        ToastUtils.showShort(data.getMsg());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failure only shows a toast; the screen stays open and searches whatever
                // rows earlier loads cached.
                e.printStackTrace();
                ToastUtils.showShort("型号数据加载失败，请检查网络后重试");

            }

            @Override
            public void onComplete() {

            }
        });

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first if the touch lands outside the focused
        // EditText, then the event is dispatched normally. All other actions go to the window
        // first and fall back to onTouchEvent when nothing consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null or non-EditText focus never hides the keyboard. Otherwise the touch point is
        // compared with the field's rectangle in window coordinates, using strict comparisons so a
        // touch exactly on an edge counts as outside. Example: a field at (40,100) sized 600x80
        // keeps the keyboard only for x between 40 and 640 and y between 100 and 180, exclusive.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    protected int getLayoutResource() {
        return com.jikexiu.android.engineer.R.layout.activity_common_search;
    }


    /**
     * Walks data, then each brand list, then each device list, on a new thread so the database
     * inserts run off the main thread. Empty or null lists at any level are skipped. An exception
     * anywhere stops the walk, but rows already inserted stay in the database.
     */
    private void cacheSearch(PhoneOfferingBean phoneOfferingBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (phoneOfferingBean != null && phoneOfferingBean.getData() != null && phoneOfferingBean.getData().size() > 0) {
                        //标题段
                        for (int i = 0; i < phoneOfferingBean.getData().size(); i++) {
                            if (phoneOfferingBean.getData().get(i).getBrandList() != null && phoneOfferingBean.getData().get(i).getBrandList().size() > 0) {
                                //列表段
                                for (int j = 0; j < phoneOfferingBean.getData().get(i).getBrandList().size(); j++) {
                                    if (phoneOfferingBean.getData().get(i).getBrandList().get(j).getDeviceList() != null && phoneOfferingBean.getData().get(i).getBrandList().get(j).getDeviceList().size() > 0) {
                                        for (int k = 0; k < phoneOfferingBean.getData().get(i).getBrandList().get(j).getDeviceList().size(); k++) {
                                            PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean deviceListBean = phoneOfferingBean.getData().get(i).getBrandList().get(j).getDeviceList().get(k);
                                            SearchEntity deviceEntity = new SearchEntity();
                                            deviceEntity.setId(deviceListBean.getId());
                                            // Each device becomes one entity of type 0, named by
                                            // its model and searchable by its index path.
                                            deviceEntity.setType(0);
                                            deviceEntity.setName(deviceListBean.getModel());
                                            deviceEntity.setSearchName(deviceListBean.getIndexPath());

                                            List<DeivceBean> attrEntity = new ArrayList<>();
                                            // Attribute JSON is stored only for more than one
                                            // attribute. A device with exactly one attribute gets
                                            // no list, so tapping it opens the price screen with
                                            // an empty colorId.
                                            if (deviceListBean.getAttrs() != null && deviceListBean.getAttrs().size() > 1) {
                                                for (PhoneOfferingBean.DataBean.BrandListBean.DeviceListBean.Attrs attrs : deviceListBean.getAttrs()) {
                                                    DeivceBean deivceBean = new DeivceBean();
                                                    deivceBean.id = attrs.getId();
                                                    deivceBean.attributeValue = attrs.getAttributeValue();
                                                    attrEntity.add(deivceBean);
                                                }
                                                deviceEntity.setList(new Gson().toJson(attrEntity));
                                            }
                                            // One insert runs per device, in catalogue order.
                                            GreenDaoUtils.getInstance().insertSearch(deviceEntity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
