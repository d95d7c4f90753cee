package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * 价格优化单列表数据
 */
public class PriceOpListBean {

    /**
     * code : 200
     * data : [{"title":"拨打联系电话时间"}]
     * stime : 1516092803981
     * msg : 成功
     */

    public String code;
    public String stime;
    public String msg;
    public List<DataBean> data;

    /**
     * Each entry carries only a title. Other keys are ignored.
     */
    public static class DataBean {
        /**
         * title : 拨打联系电话时间
         */

        public String title;
    }
}
