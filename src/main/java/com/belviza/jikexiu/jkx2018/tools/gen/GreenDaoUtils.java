/*
 * Keeps several local tables in sync through the greenDAO session returned by APP.getDaoSession():
 * scheduled-call entries, search history, map points, contact rows, call logs and upload records.
 * The class holds no state beyond its single instance, and each method looks up its DAO from the
 * session on every call. Several writers remove an earlier row with the same order id or search id
 * before inserting, so a key is replaced rather than duplicated. Most readers catch exceptions,
 * print the stack trace and return null, so callers must handle a null list. Map points go in
 * through inserMapPaintAll, which fans out to the per-group insert helpers, and come back grouped
 * by getMapAllPaints.
 */
package com.belviza.jikexiu.jkx2018.tools.gen;

import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.ui.model.MapPointBean;
import com.belviza.jikexiu.jkx2018.ui.model.upload.UploadEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holder-class singleton: the JVM initializes SingletonHolder once, on first access from
 * getInstance, so only one instance is built even if several threads ask at the same time.
 */
public class GreenDaoUtils {
    private GreenDaoUtils() {
    }
    private static class SingletonHolder {
        private static final GreenDaoUtils REALM_UITL = new GreenDaoUtils();
    }
    public static GreenDaoUtils getInstance() {
        return GreenDaoUtils.SingletonHolder.REALM_UITL;
    }

    /**
     * Clears only the Callntity table and the map-point table; search history, contacts, call logs
     * and uploads are left in place.
     */
    public void delAll(){
        delCallEntity();
        delMapPaintAll();
    }

    //定时任务list
    public void insertCaches(List<Callntity> users) {
        // insertInTx writes the whole list in one transaction, so the batch is stored in a single
        // pass.
        APP.getDaoSession().getCallntityDao().insertInTx(users);
    }

    public void insertCaches(Callntity users) {
        APP.getDaoSession().getCallntityDao().insert(users);
    }
    public void delCallEntity(){
        APP.getDaoSession().getCallntityDao().deleteAll();
    }

    public List<Callntity> getCallList(){
        QueryBuilder<Callntity> builders = APP.getDaoSession().getCallntityDao().queryBuilder();
        return builders.list();
    }

    public void delCall(Callntity users){
        APP.getDaoSession().getCallntityDao().delete(users);
    }
    //APP 搜索
    public void insertSearch(SearchEntity searchEntity) {
        SearchEntityDao searchEntityDao = APP.getDaoSession().getSearchEntityDao();
        // A null entity is ignored. If the id is nonzero, the existing type-0 row with that id is
        // removed first, so inserting the same search again replaces it. A failure in that delete
        // is only printed, and the insert still runs.
        if (searchEntity != null) {
            try {
                if (searchEntity.getId() != 0 &&
                    StringUtils.isNotBlank(StringUtils.valueOf(searchEntity.getId()))) {
                    delSearchId(searchEntity.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchEntityDao.insert(searchEntity);
        }
    }
    public void delSearch(SearchEntity searchEntity) {
        APP.getDaoSession().getSearchEntityDao().delete(searchEntity);
    }
    //删除搜索接口缓存id搜索
    public void delSearchId(long searchId) {
        SearchEntityDao searchEntityDao = APP.getDaoSession().getSearchEntityDao();
        // Only type-0 rows (general search history) are matched. unique() returns null when
        // nothing matches and throws when more than one row matches.
        SearchEntity searchEntity = searchEntityDao.queryBuilder().where(SearchEntityDao.Properties.Type.eq(0))
            .where(SearchEntityDao.Properties.Id.eq(searchId)).unique();
        searchEntityDao.delete(searchEntity);
    }
    //全部删除
    public void delSearchAll() {
        APP.getDaoSession().getSearchEntityDao().deleteAll();
    }
    //APP 查找
    public List<SearchEntity> serachS(String word) {
        // Does a substring match on SearchName among type-0 rows, e.g. word "fan" matches "ceiling
        // fan". Returns an empty list when nothing matches and null when the query throws.
        List<SearchEntity> searchEntities = new ArrayList<>();
        try {
            searchEntities = APP.getDaoSession().getSearchEntityDao().queryBuilder()
                .where(SearchEntityDao.Properties.Type.eq(0))
                .where(SearchEntityDao.Properties.SearchName.like("%" + word + "%"))
                .list();
        } catch (Exception e) {
            e.printStackTrace();
            searchEntities = null;
        }
        return searchEntities;
    }
    public void delSearchName(String word) {
        SearchEntityDao searchEntityDao = APP.getDaoSession().getSearchEntityDao();
        // Matches on Name across every type, unlike the other search lookups, which filter by
        // Type.
        SearchEntity searchEntity = searchEntityDao.queryBuilder().where(SearchEntityDao.Properties.Name.eq(word)).unique();
        if (searchEntity != null) {
            searchEntityDao.delete(searchEntity);
        }
    }

    //APP 订单搜索
    public void insertOrderSearch(String word) {
        // Type-1 rows are the order-search history. A blank word is ignored. If the same name is
        // already stored, only its timestamp is refreshed, so the word moves to the top of
        // getOrderList without adding a second row.
        if (StringUtils.isBlank(word)) {
            return;
        }
        SearchEntity searchEntity = new SearchEntity();
        searchEntity.setType(1);
        searchEntity.setName(word);
        searchEntity.setTimes(System.currentTimeMillis());
        SearchEntityDao searchEntityDao = APP.getDaoSession().getSearchEntityDao();
        try {
            SearchEntity searchEntity1 = searchEntityDao.queryBuilder().where(SearchEntityDao.Properties.Type.eq(1))
                .where(SearchEntityDao.Properties.Name.eq(word)).unique();
            if (searchEntity1 != null && StringUtils.isNotBlank(searchEntity1.getName())) {
                searchEntity1.setTimes(System.currentTimeMillis());
                searchEntityDao.update(searchEntity1);
            } else {
                searchEntityDao.insert(searchEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public List<SearchEntity> getOrderList() {
        List<SearchEntity> list = new ArrayList<>();
        try {
            // Rows are sorted newest first by Times, so only the ten most recent survive. Rows
            // from index 10 on are deleted from the table and dropped from the list. With 12 rows:
            // at i=10 a row is removed and i steps back to 9, the loop increments to 10 again and
            // removes the next one, leaving 10 rows.
            list = APP.getDaoSession().getSearchEntityDao().queryBuilder().where(SearchEntityDao.Properties.Type.eq(1))
                .orderDesc(SearchEntityDao.Properties.Times)
                .list();
            if (list != null && list.size() > 10) {
                for (int i = 0; i < list.size(); i++) {
                    SearchEntity count = list.get(i);
                    if (i > 9) {
                        delSearch(count);
                        list.remove(i);
                        // Removing shifts the following elements left, so i is decremented to look
                        // at the same index again.
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void delMapPaintAll(){
        APP.getDaoSession().getMapPaintsEntityDao().deleteAll();
    }

    //清空并保存地图坐标
    public void inserMapPaintAll(MapPointBean.DataBean mapPaintBean){
        try {
            if(mapPaintBean != null){
                delMapPaintAll();
                List<List<MapPointBean.DataBean.CityPointsBean>> cityPointsBeans = mapPaintBean.getCityPoints();
                List<List<MapPointBean.DataBean.EngineerPointsBean>> engineerPointsBeans = mapPaintBean.getEngineerPoints();
                inserMapPaintListCity(cityPointsBeans);
                inserMapPaintListEngineer(engineerPointsBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //地图地址save city
    private void insertMapPaintsCity(List<MapPointBean.DataBean.CityPointsBean> mapPaintBean,
                                     final String uid,
                                     final int index,
                                     final int typs){
        if(mapPaintBean != null && mapPaintBean.size() > 0){
            // fromIterable emits on the subscribing thread, and the trampoline scheduler runs work
            // on the current thread, so every insert finishes before this method returns.
            Observable.fromIterable(mapPaintBean)
                .observeOn(Schedulers.trampoline())//指定的请求所发生的线程
                .subscribe(new io.reactivex.Observer<MapPointBean.DataBean.CityPointsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MapPointBean.DataBean.CityPointsBean cityPointsBean) {
                        if(cityPointsBean != null){
                            MapPaintsEntity pointsEntity = new MapPaintsEntity();
                            pointsEntity.setUserId(uid);
                            pointsEntity.setType(typs);
                            pointsEntity.setNumber(index);
                            // A point whose latitude or longitude is exactly 0 is skipped. Every
                            // stored row gets the caller's user id, group index and type.
                            if(cityPointsBean.getLat() != 0 && cityPointsBean.getLng() != 0){
                                pointsEntity.setLat(cityPointsBean.getLat());
                                pointsEntity.setLng(cityPointsBean.getLng());
                                insertMapainr(pointsEntity);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
        }
    }

    //地图地址save engineer
    private void insertMapPaintsEngineer(List<MapPointBean.DataBean.EngineerPointsBean> mapPaintBean,
                                         final String uid,
                                         final int index,
                                         final int typs){
        if(mapPaintBean != null && mapPaintBean.size() > 0){
            Observable.fromIterable(mapPaintBean)
                .observeOn(Schedulers.trampoline())//指定的请求所发生的线程
                .subscribe(new io.reactivex.Observer<MapPointBean.DataBean.EngineerPointsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MapPointBean.DataBean.EngineerPointsBean engineerPointsBean) {
                        if(engineerPointsBean != null){
                            // Each point is wrapped in its own try block, so one failing point
                            // does not stop the rest of the group.
                            try {
                                MapPaintsEntity pointsEntity = new MapPaintsEntity();
                                pointsEntity.setUserId(uid);
                                pointsEntity.setType(typs);
                                pointsEntity.setNumber(index);
                                if(engineerPointsBean.getLat() != 0 && engineerPointsBean.getLng() != 0){
                                    pointsEntity.setLat(engineerPointsBean.getLat());
                                    pointsEntity.setLng(engineerPointsBean.getLng());
                                    insertMapainr(pointsEntity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
        }
    }

    //地图地址save input City
    public void inserMapPaintListCity(List<List<MapPointBean.DataBean.CityPointsBean>> mapPaintBeanlist){
        // The user id is read once from the "UserName" preference, defaulting to "", and is
        // stamped on every point. Readers such as getMapAllPaints do not filter by it.
        final String uid = SharedPreferencesHelper.get("UserName", "").toString();
        if(mapPaintBeanlist != null && mapPaintBeanlist.size() > 0){
            // The outer index becomes the stored Number, and type 0 marks city points. Null or
            // empty groups are skipped but still use up their index, e.g. [[a],[],[b]] stores
            // numbers 0 and 2.
            for(int i = 0;i < mapPaintBeanlist.size() ;i++){
                List<MapPointBean.DataBean.CityPointsBean> pointsList = mapPaintBeanlist.get(i);
                if(pointsList != null && pointsList.size() > 0){
                    insertMapPaintsCity(pointsList,uid,i,0);
                }
            }
        }
    }

    //地图地址save input engineer
    public void inserMapPaintListEngineer(List<List<MapPointBean.DataBean.EngineerPointsBean>> mapPaintBeanlist){
        final String uid = SharedPreferencesHelper.get("UserName", "").toString();
        if(mapPaintBeanlist != null && mapPaintBeanlist.size() > 0){
            for(int i = 0;i < mapPaintBeanlist.size() ;i++){
                List<MapPointBean.DataBean.EngineerPointsBean> pointsList = mapPaintBeanlist.get(i);
                if(pointsList != null && pointsList.size() > 0){
                    insertMapPaintsEngineer(pointsList,uid,i,1);
                }
            }
        }
    }

    //获取地图城市坐标列表
    public List<List<MapPaintsEntity>> getMapAllPaints(int type){
        // Rebuilds the nested group structure for one type by bucketing rows on Number. Rows
        // [n0,n0,n1] give [[r0,r1],[r2]]. Within a group, rows keep query order. Groups follow the
        // HashSet's iteration order, not the order the rows were read. An empty list is returned
        // when there are no rows or the query fails.
        List<List<MapPaintsEntity>> listAll = new ArrayList<>();
        List<MapPaintsEntity> listRes = getMapPaintList(type);
        if(listRes != null && listRes.size() > 0){
            Set<Integer> set = new HashSet<Integer>();
            for(int i = 0;i<listRes.size();i++){
                MapPaintsEntity mapPaintsEntity = listRes.get(i);
                int number = mapPaintsEntity.getNumber();
                set.add(number);
            }
            Iterator<Integer> iterator=set.iterator();
            // For each distinct number, the whole row list is scanned again, so the cost is groups
            // × rows.
            while(iterator.hasNext()) {
                int num = iterator.next();
                List<MapPaintsEntity> listItem = new ArrayList<>();
                for(int j = 0;j<listRes.size();j++){
                    MapPaintsEntity getItem = listRes.get(j);
                    if(num == getItem.getNumber()){
                        listItem.add(getItem);
                    }
                }
                listAll.add(listItem);
            }
        }
        return listAll;
    }

    //地图save
    public void insertMapainr(MapPaintsEntity pointsEntity){
        MapPaintsEntityDao mapPaintsEntityDao = APP.getDaoSession().getMapPaintsEntityDao();
        // greenDAO fills in daoId from the new row id after the insert. Insert failures are
        // printed and swallowed.
        if (pointsEntity != null) {
            try {
                mapPaintsEntityDao.insert(pointsEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取地图list
    public List<MapPaintsEntity> getMapPaintList(int type) {
        List<MapPaintsEntity> tList = new ArrayList<>();
        try {
            // Filters only on Type (0 city, 1 engineer, as written by the insert helpers). Returns
            // null if the query throws.
            tList = APP.getDaoSession().getMapPaintsEntityDao().queryBuilder().where(MapPaintsEntityDao.Properties.Type.eq(type)).list();
        } catch (Exception e) {
            e.printStackTrace();
            tList = null;
        }
        return tList;
    }

    //查询的通讯录表
    public void insertContact(MobleEntity mobleEntity){
        MobleEntityDao mobleEntityDao = APP.getDaoSession().getMobleEntityDao();
        // Removes the first existing row with the same orderId, then inserts the new entity. If
        // the lookup or delete throws, the error is printed and the insert still runs. An
        // exception from the insert itself is not caught here.
        if (mobleEntity != null) {
            try {
                MobleEntity oldModle = getContact(mobleEntity);
                mobleEntityDao.delete(oldModle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mobleEntityDao.insert(mobleEntity);
        }
    }

    //查询的通讯录表
    public MobleEntity getContact(MobleEntity mobleEntity){
        // Returns the first row whose orderId equals the given entity's. Returns null when none
        // matches or the query throws.
        try {
            List<MobleEntity> list = APP.getDaoSession().getMobleEntityDao()
                .queryBuilder()
                .where(MobleEntityDao.Properties.OrderId.eq(mobleEntity.getOrderId())).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Existence check by order id: true only if at least one row matches. Query errors yield
     * false.
     */
    public boolean getContact(String orderid){
        try {
            List<MobleEntity> list = APP.getDaoSession().getMobleEntityDao()
                .queryBuilder()
                .where(MobleEntityDao.Properties.OrderId.eq(orderid)).list();
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup as getContact(MobleEntity), but it takes the order id directly.
     */
    public MobleEntity getContactE(String orderid){
        try {
            List<MobleEntity> list = APP.getDaoSession().getMobleEntityDao()
                .queryBuilder()
                .where(MobleEntityDao.Properties.OrderId.eq(orderid)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询的通讯录表 订单号
    public void delContact(String orderId){
        // Deletes every row with this order id, one delete call per row rather than in one
        // transaction.
        try {
            MobleEntityDao mobleEntityDao = APP.getDaoSession().getMobleEntityDao();
            List<MobleEntity> list = mobleEntityDao
                .queryBuilder()
                .where(MobleEntityDao.Properties.OrderId.eq(orderId))
                .list();
            if (list != null && list.size() > 0) {
                for (MobleEntity mobleEntity : list) {
                    mobleEntityDao.delete(mobleEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<MobleEntity> getContactList(){
        List<MobleEntity> allList = null;
        try {
            // Returns all contact rows. Stays null if the query throws.
            allList = APP.getDaoSession().getMobleEntityDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }


    //插入call 通话记录表
    public void insertCall(CallLogEntity callLogEntity){
        // Clears all call-log rows for the same order id before inserting, so each order keeps one
        // call-log row. Insert failures are printed and swallowed.
        delCall(callLogEntity.getOrderId());
        CallLogEntityDao callLogEntityDao = APP.getDaoSession().getCallLogEntityDao();
        if (callLogEntity != null) {
            try {
                callLogEntityDao.insert(callLogEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //查询的通话表 订单号
    public void delCall(String orderId){
        try {
            CallLogEntityDao callLogEntityDao = APP.getDaoSession().getCallLogEntityDao();
            List<CallLogEntity> list = callLogEntityDao
                .queryBuilder()
                .where(CallLogEntityDao.Properties.OrderId.eq(orderId))
                .list();
            if (list != null && list.size() > 0) {
                for (CallLogEntity mobleEntity : list) {
                    callLogEntityDao.delete(mobleEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询的通话表
    public CallLogEntity getCall(CallLogEntity mobleEntity){
        try {
            // First call-log row for the entity's order id, or null when none matches or the query
            // fails.
            List<CallLogEntity> list = APP.getDaoSession().getCallLogEntityDao()
                .queryBuilder()
                .where(CallLogEntityDao.Properties.OrderId.eq(mobleEntity.getOrderId())).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<CallLogEntity> getListCall(){
        List<CallLogEntity> allList = null;
        try {
            allList = APP.getDaoSession().getCallLogEntityDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }

    //插入上传文件
    public void insertUpload(UploadEntity mobleEntity){
        // Same replace-by-order-id pattern as insertCall, applied to the upload table.
        delUpload(mobleEntity.getOrderId());
        UploadEntityDao uploadEntityDao = APP.getDaoSession().getUploadEntityDao();
        if (mobleEntity != null) {
            try {
                uploadEntityDao.insert(mobleEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //批量插入上传文件
    public void insertUploadList(List<UploadEntity> mobleEntitys){
        // Each given entity is deleted by its own key, not by order id, and then the whole list is
        // inserted in one transaction. The two steps have separate try blocks, so a failed delete
        // stops the remaining deletes but the batch insert is still tried.
        UploadEntityDao uploadEntityDao = APP.getDaoSession().getUploadEntityDao();
        if (mobleEntitys != null) {
            try {
                for(UploadEntity uploadEntity : mobleEntitys){
                    uploadEntityDao.delete(uploadEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                uploadEntityDao.insertInTx(mobleEntitys);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //查询的上传文件 订单号
    public void delUpload(String orderId){
        // Removes every upload row for the order id. Errors are printed and otherwise ignored.
        try {
            UploadEntityDao uploadEntityDao = APP.getDaoSession().getUploadEntityDao();
            List<UploadEntity> list = uploadEntityDao
                .queryBuilder()
                .where(UploadEntityDao.Properties.OrderId.eq(orderId))
                .list();
            if (list != null && list.size() > 0) {
                for (UploadEntity mobleEntity : list) {
                    uploadEntityDao.delete(mobleEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<UploadEntity> getUploadCall(String orderid){
        // All upload rows for the order id. Returns null if the query throws.
        List<UploadEntity> uploadEntity = null;
        try {
            uploadEntity = APP.getDaoSession().getUploadEntityDao()
                .queryBuilder()
                .where(UploadEntityDao.Properties.OrderId.eq(orderid)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadEntity;
    }
}
