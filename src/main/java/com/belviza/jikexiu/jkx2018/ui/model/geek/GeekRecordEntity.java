/*
 * Response model whose DataBean holds a list of status records, each with an int status id, a
 * status description and a redirect URL.
 */
package com.belviza.jikexiu.jkx2018.ui.model.geek;

import java.util.List;

public class GeekRecordEntity {

    /**
     * data : {"list":[]}
     * code : 0
     * msg :
     * stime : 1527634810774
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            /**
             * statusId : 1
             * statusDesc : 1
             * redirectUrl : http://g.cn
             */

            public int statusId;
            public String statusDesc;
            public String redirectUrl;

        }
    }
}
