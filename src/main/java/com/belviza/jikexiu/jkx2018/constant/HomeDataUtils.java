/*
 * Builds the home screen's section list and fills it from server responses. getHomeData creates
 * the ordered sections from the stored home config, or from CommonData.HomeTitles when none is
 * stored. The update methods then take a parsed response and attach its content to every section
 * whose name matches, so the section name is the key that joins a response to its section. The
 * update methods catch and print any exception, so a malformed response leaves the list partly or
 * wholly unchanged rather than crashing. getHomeToolList builds the fixed tool grid, and
 * preventRepeatedClick throttles taps on a view.
 */
package com.belviza.jikexiu.jkx2018.constant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.ui.model.ConfigHomeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeOrderResultEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeRankEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeServiceEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomeDataUtils {

    /**
     * Parallel arrays read by the same index; mStrImg must be at least as long as mStrTool or
     * getHomeToolList throws.
     */
    private static String[] mStrTool = new String[]{"代客下单", "报价表", "学习园地", "扫一扫", "客户评价", "美团验券", "商城", "更多工具"};
    private static int[] mStrImg = new int[]{R.mipmap.ic_h_dkxd, R.mipmap.ic_h_dkxd, R.mipmap.ic_h_stay, R.mipmap.ic_h_scan, R.mipmap.ic_h_pj, R.mipmap.ic_h_price, R.mipmap.ic_h_shop, R.mipmap.ic_h_more};

    /**
     * Produces one ToolData per title in array order; toNum is written only onto an entry titled
     * "待办事项", and every other entry keeps the ToolData default for num.
     */
    public static  List<HomeEntity.ToolData> getHomeToolList(Context mContext,int toNum){
        List<HomeEntity.ToolData> list=new ArrayList<>();
        for (int a = 0; a <mStrTool.length ; a++) {
            HomeEntity.ToolData data=new HomeEntity.ToolData();
            data.title=mStrTool[a];
            data.img=mStrImg[a];
            list.add(data);
            // Setting num after the add still shows in the list, because the list holds a
            // reference to the same object.
            if("待办事项".equals(data.title)){
                data.num=toNum;
            }
        }
        return list;
    }
    /**
     * 是否刷新
     * @param name
     */
    public static boolean isRefush(Context mContext,String name){
        // Defaults to true, so a section with no stored config, or no entry of that name, counts
        // as open.
        boolean isOpen=true;
        List<ConfigHomeEntity> listConfig= SpUtils.getConfigHome(mContext);
        if(listConfig!=null&&listConfig.size()>0){
            for(int a=0;a<listConfig.size();a++){
                ConfigHomeEntity configHomeEntity = listConfig.get(a);
                if(StringUtils.isNotBlank(configHomeEntity.name)){
                    // The loop does not break, so when several config entries share a name the
                    // last one decides.
                    if(configHomeEntity.name.equals(name)){
                        isOpen=configHomeEntity.isOpen;
                    }
                }
            }
        }
        return isOpen;
    }
    /**
        * 获取首页数据项
     * @param mContext
     * @return
     */
    public static List<HomeEntity> getHomeData(Context mContext){
        List<HomeEntity> listData=new ArrayList<>();
        List<ConfigHomeEntity> listConfig=SpUtils.getConfigHome(mContext);
        // Config order is kept as section order; entries with isOpen false or a blank name are
        // dropped.
        if(listConfig!=null&&listConfig.size()>0){
            for(int a=0;a<listConfig.size();a++){
                ConfigHomeEntity configHomeEntity = listConfig.get(a);
                if(configHomeEntity.isOpen){
                    HomeEntity entity=new HomeEntity();
                    if(StringUtils.isNotBlank(configHomeEntity.name)){
                        // Entries named "公告" are not added to the list.
                        if(!configHomeEntity.name.equals("公告")){
                            entity.name=configHomeEntity.name;
                            // Maps names to view types: "订单" 1, "工具" 3, "服务指标" 4, "排行榜" 5; any
                            // other name is still added but keeps HomeEntity's default itemType.
                            switch (entity.name){
                                case "工具":
                                    entity.itemType=3;
                                    break;
                                case "公告":
                                    entity.itemType=2;
                                    break;
                                case "排行榜":
                                    entity.itemType=5;
                                    break;
                                case "服务指标":
                                    entity.itemType=4;
                                    break;
                                case "订单":
                                    entity.itemType=1;
                                    break;
                                default:
                                    break;
                            }
                            listData.add(entity);
                        }
                    }
                }
            }
        }else{
            // Used only when no config is stored or it is empty. As in the config branch, "排行榜"
            // is mapped here, to itemType 5.
            for(int a=0;a<CommonData.HomeTitles.length;a++){
                HomeEntity entity=new HomeEntity();
                if(StringUtils.isNotBlank(CommonData.HomeTitles[a])){
                    if(!CommonData.HomeTitles[a].equals("公告")) {
                        entity.name = CommonData.HomeTitles[a];
                        switch (entity.name) {
                            case "工具":
                                entity.itemType = 3;
                                break;
                            case "公告":
                                entity.itemType = 2;
                                break;
                            case "排行榜":
                                entity.itemType = 5;
                                break;
                            case "服务指标":
                                entity.itemType = 4;
                                break;
                            case "订单":
                                entity.itemType = 1;
                                break;
                            default:
                                break;
                        }
                        listData.add(entity);
                    }
                }
            }
        }
        return listData;
    }

    /**
     * 更新订单
     */
    public static List<HomeEntity> updateOrderData(HomeOrderResultEntity resultEntity, List<HomeEntity> listData){
        try{
            // Only a response with code "0" and a non-empty dataNum list updates the orders;
            // anything else, including a null response, goes to the clearing branch.
            if (resultEntity != null && "0".equals(resultEntity.code) && resultEntity.data != null && resultEntity.data.dataNum != null && resultEntity.data.dataNum.size() > 0) {
                for (int a = 0; a < listData.size(); a++) {
                    HomeEntity homeEntity = listData.get(a);
                    // Each section named "订单" gets its own freshly built list.
                    if ("订单".equals(homeEntity.name)) {
                        List<HomeEntity.Data> list = new ArrayList<>();
                        for (HomeOrderResultEntity.DataBean.DataNumBean dataNumBean : resultEntity.data.dataNum) {
                            // Null items are skipped, so the section can hold fewer entries than
                            // dataNum.
                            if (dataNumBean != null) {
                                HomeEntity.Data data1 = new HomeEntity.Data();
                                data1.title = dataNumBean.title;
                                data1.num = dataNumBean.num;
                                // When an item has no params, data1.params keeps its
                                // HomeEntity.Data default instead of an empty list.
                                if(dataNumBean.params!=null&&dataNumBean.params.size()>0)  {
                                    List<HomeEntity.Data.ParamsBean> paramsBeanList = new ArrayList<>();
                                    for (HomeOrderResultEntity.DataBean.DataNumBean.ParamsBean paramsBean : dataNumBean.params){
                                        if(paramsBean!=null){
                                            HomeEntity.Data.ParamsBean paramsBean_ = new HomeEntity.Data.ParamsBean();
                                            paramsBean_.name = paramsBean.name;
                                            paramsBean_.values = paramsBean.values;
                                            paramsBeanList.add(paramsBean_);
                                        }
                                    }
                                    data1.params=paramsBeanList;
                                }
                                list.add(data1);
                                // Assigned on every pass, but always the same list reference, so
                                // the end result equals assigning it once after the loop.
                                homeEntity.order = list;
                            }
                        }
                    }
                }
            }else{
                // Failure path: the server message is shown only when non-blank, then every order
                // section is reset to an empty list so earlier counts are not left on screen.
                if (resultEntity != null) {
                    if(StringUtils.isNotBlank(resultEntity.msg)){
                        ToastUtil.show(resultEntity.msg);
                    }
                }
                for (int a = 0; a < listData.size(); a++) {
                    HomeEntity homeEntity = listData.get(a);
                    if ("订单".equals(homeEntity.name)) {
                        homeEntity.order=new ArrayList<>();
                    }
                }
            }
        }catch (Exception ex){
            // An exception partway through leaves listData partly updated, and it is still
            // returned to the caller.
            ex.printStackTrace();
        }
        return listData;
    }

    /**
     * 更新通知
     */
    public static void updateNotionData(Object data,List<HomeEntity> listData){
        try{
            // A non-HttpResult argument throws ClassCastException, which the catch swallows,
            // leaving all sections unchanged.
            HttpResult httpResult = (HttpResult) data;
            // Only code 0 updates; any other code leaves the existing notices in place.
            if (httpResult.getCode() == 0) {
                ArrayList<Map<String, String>> listMap = (ArrayList<Map<String, String>>) httpResult.getData();
                List<HomeEntity.NotionData> notionDataList = new ArrayList<>();
                // Takes at most the first three notices, in server order.
                for (int a = 0; a < listMap.size() && a < 3; a++) {
                    Map<String, String> map = listMap.get(a);
                    String title = map.get("title");
                    String time = map.get("time");
                    // Characters 5 to 9 of the time: for a "yyyy-MM-dd HH:mm" time this is
                    // "MM-dd". A missing or shorter time throws, which abandons the whole update.
                    String format = time.substring(5, 10);
                    // The display text is the date part, two spaces, then the title.
                    String notion = format + "  " + title;
                    String id = map.get("id");
                    HomeEntity.NotionData entity = new HomeEntity.NotionData();
                    entity.id = id;
                    entity.notion = notion;
                    notionDataList.add(entity);
                }
                for (int a = 0; a < listData.size(); a++) {
                    HomeEntity homeEntity = listData.get(a);
                    // Every section named "公告" receives the same list instance.
                    if ("公告".equals(homeEntity.name)) {
                        homeEntity.notionList = notionDataList;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 更新服务指标
     */
    public static void updateServiceData(Object data,List<HomeEntity> listData){
        try{
            HomeServiceEntity resultEntity = (HomeServiceEntity) data;
            // Any code other than "0", or a null or wrongly typed response, leaves the service
            // section unchanged.
            if(resultEntity!=null&&"0".equals(resultEntity.code)){
                // mapRateList is never filled here, so performanceRateList is always set to an
                // empty list.
                List<HomeEntity.ServiceData> mapRateList=new ArrayList<>();
                List<HomeEntity.ServiceData> mapAPPList=new ArrayList<>();
                // With data null both lists stay empty, but they are still assigned to the section
                // below.
                if(resultEntity.data!=null){
                    //及时联系率
                    HomeEntity.ServiceData serviceData=new HomeEntity.ServiceData();
                    serviceData.rateTitle="及时联系率";
                    serviceData.rateTitleValue="";
                    serviceData.title="%";
                    serviceData.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.contactTimeoutRate)){
                        // The server sends a timeout rate, shown as its complement: "12.5" gives
                        // 100.0 - 12.5 = 87.5, which setTx shows as "87" and ".5%". A non-numeric
                        // value throws and abandons the whole update.
                        double valueOf = 100.0 - Double.parseDouble(resultEntity.data.contactTimeoutRate);
                        serviceData.titleValue=""+valueOf;
                        setTx(serviceData,""+valueOf,"%");
                    }
                    mapAPPList.add(serviceData);
                    //上门准时率
                    HomeEntity.ServiceData serviceData1=new HomeEntity.ServiceData();
                    serviceData1.rateTitle="上门准时率";
                    serviceData1.rateTitleValue="";
                    serviceData1.title="%";
                    serviceData1.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.monthOntimeRate)){
                        serviceData1.titleValue=resultEntity.data.monthOntimeRate;
                        setTx(serviceData1,resultEntity.data.monthOntimeRate,"%");
                    }
                    mapAPPList.add(serviceData1);
                    //上门扫码率
                    HomeEntity.ServiceData serviceData2=new HomeEntity.ServiceData();
                    serviceData2.rateTitle="上门扫码率";
                    serviceData2.rateTitleValue="";
                    serviceData2.title="%";
                    serviceData2.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.signinRate)){
                        serviceData2.titleValue=resultEntity.data.signinRate;
                        setTx(serviceData2,resultEntity.data.signinRate,"%");
                    }
                    mapAPPList.add(serviceData2);
                    //有效成功率
                    HomeEntity.ServiceData serviceData3=new HomeEntity.ServiceData();
                    serviceData3.rateTitle="有效成功率";
                    serviceData3.rateTitleValue="";
                    serviceData3.title="%";
                    serviceData3.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.monthValidRate)){
                        serviceData3.titleValue=resultEntity.data.monthValidRate;
                        setTx(serviceData3,resultEntity.data.monthValidRate,"%");
                    }
                    mapAPPList.add(serviceData3);
                    //72H完单率
                    HomeEntity.ServiceData serviceData4=new HomeEntity.ServiceData();
                    serviceData4.rateTitle="72H完单率";
                    serviceData4.rateTitleValue="";
                    serviceData4.title="%";
                    serviceData4.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.month72HRate)){
                        serviceData4.titleValue=resultEntity.data.month72HRate;
                        setTx(serviceData4,resultEntity.data.month72HRate,"%");
                    }
                    mapAPPList.add(serviceData4);
                    //客单价
                    HomeEntity.ServiceData serviceData5=new HomeEntity.ServiceData();
                    serviceData5.rateTitle="客单价";
                    serviceData5.rateTitleValue="";
                    serviceData5.title="元";
                    serviceData5.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.unitPrice)){
                        serviceData5.titleValue=resultEntity.data.unitPrice;
                        setTx(serviceData5,resultEntity.data.unitPrice,"元");
                    }
                    mapAPPList.add(serviceData5);
                    //好评率
                    HomeEntity.ServiceData serviceData6=new HomeEntity.ServiceData();
                    // Missing rates fall back to "0", so a label reads, for example, "好评率0%".
                    String str1,str2,str3;
                    if(StringUtils.isNotBlank(resultEntity.data.appraiseGoodRate)){
                        str1=resultEntity.data.appraiseGoodRate;
                    }else{
                        str1="0";
                    }
                    if(StringUtils.isNotBlank(resultEntity.data.appraiseBadRate)){
                        str2=resultEntity.data.appraiseBadRate;
                    }else{
                        str2="0";
                    }
                    if(StringUtils.isNotBlank(resultEntity.data.complaintRate)){
                        str3=resultEntity.data.complaintRate;
                    }else{
                        str3="0";
                    }
                    // For the three appraisal entries the rate goes into the label, while
                    // titleValue carries the raw count with unit "次" and is not passed through
                    // setTx.
                    serviceData6.rateTitle="好评率"+str1+"%";
                    serviceData6.rateTitleValue="";
                    serviceData6.title="次";
                    serviceData6.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.appraiseGoodNums)){
                        serviceData6.titleValue=resultEntity.data.appraiseGoodNums+"";
                    }
                    mapAPPList.add(serviceData6);
                    //差评率
                    HomeEntity.ServiceData serviceData7=new HomeEntity.ServiceData();
                    serviceData7.rateTitle="差评率"+str2+"%";
                    serviceData7.rateTitleValue="";
                    serviceData7.title="次";
                    serviceData7.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.appraiseBadNums)){
                        serviceData7.titleValue=resultEntity.data.appraiseBadNums+"";
                    }
                    mapAPPList.add(serviceData7);
                    //客诉率
                    HomeEntity.ServiceData serviceData8=new HomeEntity.ServiceData();
                    serviceData8.rateTitle="客诉率"+str3+"%";
                    serviceData8.rateTitleValue="";
                    serviceData8.title="次";
                    serviceData8.titleValue="0";
                    if(StringUtils.isNotBlank(resultEntity.data.complaintNums)){
                        serviceData8.titleValue=resultEntity.data.complaintNums+"";
                    }
                    mapAPPList.add(serviceData8);
                }
                // Every section named "服务指标" gets the nine metrics in this fixed order.
                for(int a=0;a<listData.size();a++){
                    HomeEntity homeEntity = listData.get(a);
                    if ("服务指标".equals(homeEntity.name)) {
                        homeEntity.appraiseRateList =mapAPPList;
                        homeEntity.performanceRateList=mapRateList;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Splits a numeric string into integer digits (titleValue) and a fractional suffix plus unit
     * (title), so the two parts can be styled separately.
     */
    private static void setTx(HomeEntity.ServiceData serviceData,String tx,String tx1){
        // A non-numeric tx throws NumberFormatException here, which the calling method's catch
        // handles.
        double valueOf=Double.parseDouble(tx);
        // Exactly 0 or 100 skips the split and shows a whole number: "100.00" parses to 100 and
        // gives "100" with the bare unit.
        if(valueOf!=0&&valueOf!=100) {
            if (tx.length() > 0) {
                // The dot must be escaped because split takes a regular expression. Trailing empty
                // parts are dropped, so "95." gives one part and goes to the no-fraction branch,
                // which keeps "95." as is.
                String[] split = tx.split("\\.");
                if (split.length > 1) {
                    serviceData.titleValue = split[0];
                    String str1 = split[1];
                    if (!TextUtils.isEmpty(str1)) {
                        if (str1.length() > 0) {
                            // The fraction is cut, not rounded, to at most two digits: "95.678"
                            // gives "95" and ".67%", while "95.5" gives "95" and ".5%".
                            if (str1.length() <= 2) {
                                serviceData.title = "." + str1 + tx1;
                            } else {
                                String str = str1.substring(0, 2);
                                serviceData.title = "." + str + tx1;
                            }

                        } else {
                            serviceData.title = tx1;
                        }
                    } else {
                        serviceData.title = tx1;
                    }
                } else {
                    // No fractional part: the whole string is the value and the title is just the
                    // unit, so "95" gives "95" and "%".
                    serviceData.titleValue = tx;
                    serviceData.title = tx1;
                }
            }
        }else{
            String str="";
            // The int cast drops the fraction, which is already zero for the only two values that
            // reach here.
            int value=(int)valueOf;
            str+=value;
            serviceData.titleValue=str;
            serviceData.title=tx1;
        }
    }
    /**
     * 更新排行榜
     */
    public static void updateRankData(Object data,List<HomeEntity> listData){
        try{
            HomeRankEntity resultEntity = (HomeRankEntity) data;
            // A response that is null, has a code other than "0", or has no groups leaves the
            // ranking section unchanged.
            if (resultEntity != null && "0".equals(resultEntity.code) && resultEntity.data != null && resultEntity.data.size()>0) {
                List<HomeEntity.RankBean> listRank = new ArrayList<>();
                // Groups are flattened into one list in order; null or empty groups add nothing.
                List<List<HomeRankEntity.DataBean>> lists= resultEntity.data;
                for(int a=0;a<lists.size();a++){
                    List<HomeRankEntity.DataBean> ls=lists.get(a);
                    if(ls!=null&&ls.size()>0){
                        for(int b=0;b<ls.size();b++){
                           HomeRankEntity.DataBean rankItem= ls.get(b);
                            HomeEntity.RankBean rankBean=new HomeEntity.RankBean();
                            // The first item of each group gets itemType 1 and the rest get 2,
                            // which lets the adapter tell a group's leading row from its following
                            // rows.
                            if(b==0){
                                rankBean.itemType=1;
                            }else{
                                rankBean.itemType=2;
                            }
                            // A null item throws here, and the catch then abandons the update
                            // before any section is assigned.
                            rankBean.date=rankItem.date;
                            rankBean.topic=rankItem.topic;
                            rankBean.region=rankItem.region;
                            rankBean.title=rankItem.title;
                            rankBean.num=rankItem.num;
                            listRank.add(rankBean);
                        }
                    }
                }
                for (int a = 0; a < listData.size(); a++) {
                    HomeEntity homeEntity = listData.get(a);
                    // Every section named "排行榜" receives the same flattened list.
                    if ("排行榜".equals(homeEntity.name)) {
                        homeEntity.rankList=listRank;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Wraps a click listener so taps on target are throttled: the first tap passes at once and
     * further taps within the next second are dropped.
     */
    public static void preventRepeatedClick(final View target, final View.OnClickListener listener){
        // RxView.clicks installs its own click listener on target, so listener is called from this
        // subscription rather than being set on the view directly.
        RxView.clicks(target)
                .throttleFirst(1, TimeUnit.SECONDS)     //一秒钟不接受事件
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object o) {
                        // Passes the original view, so the wrapped listener sees the same argument
                        // a direct click would give.
                        listener.onClick(target);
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
