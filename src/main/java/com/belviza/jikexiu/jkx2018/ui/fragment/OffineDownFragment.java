/*
 * Lists the offline map cities stored by the map SDK, with download progress, and keeps that list
 * current while the fragment is alive. initData reads every stored city from the SDK and splits
 * the cities into an in-progress section and a finished section, each led by a header row. It puts
 * the result into a list that it shares with the adapter, then starts a 500 ms timer. On each
 * tick, refreshDownloadProgress copies the latest ratio and status into the matching rows. The map
 * object must be assigned before initData runs, and loadData and onDestroy cancel the timer so
 * that polling does not outlive the view.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.tools.Event.OffineMapEvent;
import com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision.OffineManagerAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.offine.OffineCityEntity;
import com.belviza.jikexiu.jkx2018.utils.rx.RxTimerUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OffineDownFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private OffineManagerAdapter adapter;
    /**
     * The SDK handle for offline maps. It supplies the stored-city list, the city search used for
     * sizes, and per-city update info, and it is also handed to the adapter.
     */
    private MKOfflineMap mOffline = null;
    /**
     * Holds the most recent result of getAllUpdateInfo. It is reread by initData and again on
     * every polling tick.
     */
    private ArrayList<MKOLUpdateElement> localMapList = null;
    /**
     * The row list shared with the adapter, made of header rows (itemTypeId 1) and city rows
     * (itemTypeId 2). initData rebuilds it, and the polling and event paths change its entries in
     * place.
     */
    private List<OffineCityEntity> list;

    /**
     * Creates a new fragment rather than configuring this one. The offline map object is kept only
     * in a field, and initData and refreshDownloadProgress dereference it, so it must be set before the view data
     * loads.
     */
    public OffineDownFragment getInstance(MKOfflineMap mOffline) {
        OffineDownFragment fragment = new OffineDownFragment();
        fragment.mOffline = mOffline;
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling timer so refreshDownloadProgress no longer runs against a destroyed view.
        RxTimerUtil.cancel();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_offine_manager;
    }

    /**
     * Cancels the running timer before initData starts a new one, so repeated reloads never leave
     * two pollers updating the same adapter.
     */
    public void loadData() {
        //重新获取数据并刷新
        RxTimerUtil.cancel();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.offine_manger_rececle);
        llNoData = mView.findViewById(R.id.no_bdmap_data);
    }

    /**
     * Merges live SDK state into the rows that already exist and never adds or removes rows, so a
     * city stored after initData stays hidden until the next reload.
     */
    private void refreshDownloadProgress() {
        adapter.getData();
        // While the list is empty, for example when initData found no stored maps, each tick does
        // nothing.
        if (list.size() > 0) {
            localMapList = mOffline.getAllUpdateInfo();
            if (localMapList != null && localMapList.size() > 0) {
                //说明有离线地图
                llNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                //离线地图列表
                for (MKOLUpdateElement update : localMapList) {
                    for (int i = 0; i < list.size(); i++) {
                        OffineCityEntity entity = list.get(i);
                        if (update.cityID == entity.id) {
                            entity.progress = update.ratio;
                            // Maps the SDK status code to a display label, and any code not in the
                            // chain falls through to the last label.
                            entity.statusName = (update.status == 1) ? "正在下载" :
                                    (update.status == 6) ? "网络异常" :
                                            (update.status == 2) ? "等待下载" :
                                                    (update.status == 8) ? "Wifi网络异常" :
                                                            (update.status == 4) ? "完成" :
                                                                    (update.status == 3) ? "暂停下载" :
                                                                            (update.status == -1) ? "未定义" :
                                                                                    (update.status == 5) ? "校验失败" :
                                                                                            (update.status == 7) ? "读写异常" : "异常";
                        }
                    }
                }
                // Hands the same mutated list back to the adapter so the changed progress values
                // are redrawn.
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        list = new ArrayList<OffineCityEntity>();
        adapter = new OffineManagerAdapter(list, mOffline);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList != null && localMapList.size() > 0) {
            //说明有离线地图
            llNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //离线地图列表

            OffineCityEntity entity_wxz = new OffineCityEntity();
            entity_wxz.itemTypeId = 1;
            entity_wxz.name = "正在下载";

            OffineCityEntity entity_done = new OffineCityEntity();
            entity_done.itemTypeId = 1;
            entity_done.name = "下载完成";

            List<OffineCityEntity> list_wxz = new ArrayList<>();
            List<OffineCityEntity> list_done = new ArrayList<>();
            // These counters only decide whether the header has been added yet. For example, two
            // unfinished cities and one finished city give list_wxz = [header, A, B] and list_done
            // = [header, C], which is 5 rows in all.
            int size_wxz = 0;
            int size_done = 0;
            for (MKOLUpdateElement update : localMapList) {
                OffineCityEntity entity = new OffineCityEntity();
                // This local list hides the field of the same name, which is why the field is
                // reached through this.list below.
                List<MKOLSearchRecord> list = mOffline.searchCity(update.cityName);
                long size = 0;
                // The searched size is used only when the name matches exactly one record. With
                // zero or several matches, or a dataSize of 0, the size reported by the update
                // entry is used instead.
                if (list != null && list.size() == 1) {
                    size = list.get(0).dataSize;
                }
                // Only a ratio of exactly 100 counts as finished, and every other ratio goes to
                // the in-progress section.
                if (update.ratio != 100) {
                    //没完成
                    if (size_wxz == 0) list_wxz.add(entity_wxz);
                    size_wxz++;
                    entity.itemTypeId = 2;
                    entity.name = update.cityName;
                    entity.id = update.cityID;
                    entity.progress = update.ratio;
                    entity.size = size == 0 ? update.size : size;
                    entity.isDownload = true;
                    entity.statusName = (update.status == 1) ? "正在下载" :
                            (update.status == 6) ? "网络异常" :
                                    (update.status == 2) ? "等待下载" :
                                            (update.status == 8) ? "Wifi网络异常" :
                                                    (update.status == 4) ? "完成" :
                                                            (update.status == 3) ? "暂停下载" :
                                                                    (update.status == -1) ? "未定义" :
                                                                            (update.status == 5) ? "校验失败" :
                                                                                    (update.status == 7) ? "读写异常" : "异常";
                    list_wxz.add(entity);
                } else {
                    //完成
                    if (size_done == 0) list_done.add(entity_done);
                    size_done++;
                    entity.itemTypeId = 2;
                    entity.name = update.cityName;
                    entity.id = update.cityID;
                    entity.progress = update.ratio;
                    entity.size = size == 0 ? update.size : size;
                    entity.isDownload = false;
                    entity.statusName = "已下载";
                    // Only finished cities get the update flag. isUpdate is set when the SDK
                    // reports an update and is never cleared here.
                    if (update.update) {
                        entity.isUpdate = true;
                    }
                    list_done.add(entity);
                }
            }

            // A section holds its header plus at least one city whenever it is non-empty, so the
            // test keeps out sections that have no cities.
            if (list_wxz.size() > 1) {
                this.list.addAll(list_wxz);
            }

            if (list_done.size() > 1) {
                this.list.addAll(list_done);
            }

            adapter.setNewData(list);

        } else {
            //说明无离线地图
            llNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        //定时刷新数据
        RxTimerUtil.interval(500, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                refreshDownloadProgress();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOfflineMapStateEvent(OffineMapEvent event) {
        int type = event.type;
        int state = event.status;
    }

    /**
     * Only TYPE_DOWNLOAD_UPDATE is handled, and state is used as the city id. This path only ever
     * lowers a row's progress; increases come from the polling in refreshDownloadProgress. Exceptions are printed
     * and swallowed.
     */
    public void onGetOfflineMapStateEvent(int type, int state) {
        LogUtils.e("state" + state);
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
                try {
                    // A city id with no update info ends the handling at once and leaves the rows
                    // unchanged.
                    MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                    if (update == null) {
                        return;
                    }
                    if (adapter.getData().size() > 0) {
                        for (OffineCityEntity bean : adapter.getData()) {
                            // Only rows whose id equals the event's city id are touched, and their
                            // progress changes only when the new ratio is lower than the one
                            // shown.
                            if (state == bean.id && bean.progress > update.ratio) {
                                bean.progress = update.ratio;
                            }
                        }
                        adapter.setNewData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
