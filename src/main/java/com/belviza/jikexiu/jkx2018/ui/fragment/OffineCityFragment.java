/*
 * Builds the offline-map city picker. Using the MKOfflineMap passed to getInstance, initData
 * assembles one flat list of section titles (type 1), cities (type 2) and regions carrying child
 * cities (type 3), then marks the cities already downloaded. loadData runs initData and then
 * initListener, so it must follow initView, which finds the RecyclerView and search views. Tapping
 * a city that is not downloaded asks for confirmation and starts OffineMapService with its id;
 * tapping a downloaded one posts an IntentEvent on EventBus. The search box only toggles its clear
 * button, and taps on cancel and clear arrive through onViewClicked.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.tools.Event.IntentEvent;
import com.belviza.jikexiu.jkx2018.tools.Location.OffineMapService;
import com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision.OffineCityAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.offine.OffineCityEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 离线城市选择界面
 */
public class OffineCityFragment extends BaseFragment  {

    private EditText mEditSearch;
    private TextView mTvCancel;
    private ImageView mIvCleanPhone;
    private RecyclerView recyclerView;

    /**
     * A new adapter is created on every initData call, wrapping that call's new list.
     */
    private OffineCityAdapter offineAdapter = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_offine_city;
    }

    /**
     * Set only by getInstance, and initData calls into it directly, so the fragment has to be
     * created through getInstance.
     */
    private MKOfflineMap mOffline = null;
    /**
     * Snapshot of the downloaded maps, taken on each initData; it is used only to set the
     * isDownload flags.
     */
    private ArrayList<MKOLUpdateElement> localMapList  = null;  // 获取已下过的离线地图信息
    private String cityName;
    private List<OffineCityEntity> list;
    private String cityCode;

    @Override
    public void initView() {
        super.initView();
        mEditSearch = mView.findViewById(R.id.common_search_editText);
        mTvCancel = mView.findViewById(R.id.common_search_cancel);
        mIvCleanPhone = mView.findViewById(R.id.common_search_del);
        recyclerView = mView.findViewById(R.id.offine_city_rececle);
    }

    public static OffineCityFragment getInstance(MKOfflineMap mOffline) {
        OffineCityFragment fragment = new OffineCityFragment();
        fragment.mOffline = mOffline;
        return fragment;
    }

    public void loadData() {
        // The order matters because initListener attaches its click listener to the adapter that
        // initData creates. Each call rebuilds the list and adapter, and it also adds one more
        // TextWatcher to the search box.
        initData();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // A fresh list on each call keeps repeated loads from duplicating rows.
        list = new ArrayList<>();
        localMapList = mOffline.getAllUpdateInfo();
        // The current city's name and code come from values stored earlier through SpUtils.
        cityName = SpUtils.getBdCityName(mContext);
        cityCode = SpUtils.getBdCityCode(mContext);
        offineAdapter = new OffineCityAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(offineAdapter);

        // The "current city" title is always added, even when no matching city row follows it.
        OffineCityEntity mCurrentTitle = new OffineCityEntity();
        mCurrentTitle.name = "当前城市";
        mCurrentTitle.itemTypeId = 1;
        list.add(mCurrentTitle);

        // A current-city row is added only when the name search returns exactly one record whose
        // id equals the stored code parsed as an int. For example, a name that matches two records
        // adds no row.
        ArrayList<MKOLSearchRecord> records1 = mOffline.searchCity(cityName);
        if (records1 != null && records1.size() == 1) {
            for (MKOLSearchRecord record : records1) {
                if (record.cityID == Integer.parseInt(cityCode)) {
                    OffineCityEntity mCit = new OffineCityEntity();
                    mCit.name = record.cityName;
                    mCit.itemTypeId = 2;
                    mCit.id = record.cityID;
                    mCit.size = record.dataSize;
                    list.add(mCit);
                    break;
                }
            }
        }

        //获取热门城市
        ArrayList<MKOLSearchRecord> hotCityList = mOffline.getHotCityList();
        if (hotCityList != null && hotCityList.size() > 0) {
            for (int i = 0; i < hotCityList.size(); i++) {
                // The header is added once, just before the first hot city, so a null or empty hot
                // list adds no header.
                if (i == 0) {
                    OffineCityEntity mHotTitle = new OffineCityEntity();
                    mHotTitle.name = "热门城市";
                    mHotTitle.itemTypeId = 1;
                    list.add(mHotTitle);
                }
                MKOLSearchRecord hotCity = hotCityList.get(i);
                OffineCityEntity mOc = new OffineCityEntity();
                mOc.name = hotCity.cityName;
                mOc.itemTypeId = 2;
                mOc.id = hotCity.cityID;
                mOc.size = hotCity.dataSize;
                list.add(mOc);
            }
        }

        //获取省分城市列表
        ArrayList<MKOLSearchRecord> citys = mOffline.getOfflineCityList();
        // The region header is added whenever the list is non-null, even if the list turns out to
        // be empty.
        if (citys != null) {
            OffineCityEntity mRegionTitle = new OffineCityEntity();
            mRegionTitle.name = "按地区查找";
            mRegionTitle.itemTypeId = 1;
            list.add(mRegionTitle);
            for (MKOLSearchRecord record : citys) {
                OffineCityEntity mOc = new OffineCityEntity();
                // A region with children becomes one type 3 row that holds its children in
                // mOc.list, with parentId and isYSon set. The children are not added to the flat
                // list, so positions count only top-level rows. A region without children becomes
                // an ordinary type 2 row.
                if (record.childCities != null && record.childCities.size() > 0) {
                    mOc.name = record.cityName;
                    mOc.id = record.cityID;
                    mOc.itemTypeId = 3;
                    mOc.size = record.dataSize;
                    List<OffineCityEntity> mSonList = new ArrayList<>();
                    for (MKOLSearchRecord childCity : record.childCities) {
                        OffineCityEntity childEntity = new OffineCityEntity();
                        childEntity.name = childCity.cityName;
                        childEntity.id = childCity.cityID;
                        childEntity.itemTypeId = 2;
                        childEntity.parentId = record.cityID;
                        childEntity.size = childCity.dataSize;
                        childEntity.isYSon = true;
                        mSonList.add(childEntity);
                    }
                    mOc.list = mSonList;
                    list.add(mOc);
                } else {
                    mOc.name = record.cityName;
                    mOc.id = record.cityID;
                    mOc.itemTypeId = 2;
                    mOc.size = record.dataSize;
                    list.add(mOc);
                }
            }
        }

        //匹配已经下载列表
        if (localMapList != null && localMapList.size() > 0) {
            // Rows in the flat list and child cities inside a region's list are matched. A city
            // shown under both hot and region headings gets marked in both places.
            for (MKOLUpdateElement element : localMapList) {
                // Each downloaded id is compared with every top-level row and with one level of
                // children; nested lists deeper than that are not searched.
                int mId = element.cityID;
                for (OffineCityEntity mOc : list) {
                    if (mId == mOc.id) {
                        mOc.isDownload = true;
                    }
                    if (mOc.list != null) {
                        for (OffineCityEntity mSon : mOc.list) {
                            if (mId == mSon.id) {
                                mSon.isDownload = true;
                            }
                        }
                    }
                }
            }
        }

        // Hands the finished list to the adapter created earlier in this same call.
        offineAdapter.setNewData(list);

    }

    @Override
    public void initListener() {
        super.initListener();
        //列表的点击事件监听
        offineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the row up in the list field by adapter position. Only type 2 rows react,
                // so title rows and type 3 region rows are ignored by this listener.
                OffineCityEntity item = list.get(position);
                if (item.itemTypeId == 2) {
                    if (item.isDownload) {
                        // A city that is already downloaded posts IntentEvent(0) instead of
                        // offering another download.
                        EventBus.getDefault().post(new IntentEvent(0));
                    } else {
                        //弹出提示框确认是否下载
                        new IosPopupDialog(mContext)
                                .setTitle("提示")
                                .setMessage("是否下载"+item.name+"的离线地图？")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //启动 service 下载
                                        Intent intent = new Intent(mContext, OffineMapService.class);
                                        // OffineMapService receives the Baidu city id under the
                                        // key "cityId".
                                        intent.putExtra("cityId", item.id);
                                        // From Android O onward the service is started with
                                        // startForegroundService; both paths use the application
                                        // context rather than mContext.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            APP.getAppContext().startForegroundService(intent);
                                        } else {
                                            APP.getAppContext().startService(intent);
                                        }
                                    }
                                }).show();
                    }
                }

            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button appears once text is typed and hides when the field is empty.
                // Typing more while the button is already visible changes nothing.
                if (!TextUtils.isEmpty(editable) && mIvCleanPhone.getVisibility() == View.GONE) {
                    mIvCleanPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(editable)) {
                    mIvCleanPhone.setVisibility(View.GONE);
                }
            }
        });
    }

    //点击取消，或者清空关键词
    @OnClick({R.id.common_search_del, R.id.common_search_cancel})
    public void onViewClicked(View view) {
        // Cancel only hides the cancel text. Clear empties the field, and the text watcher then
        // hides the clear button.
        switch (view.getId()) {
            case R.id.common_search_cancel:
                mTvCancel.setVisibility(View.GONE);
                break;
            case R.id.common_search_del:
                mEditSearch.setText("");
                break;
            default:
        }
    }
}
