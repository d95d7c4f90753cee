/*
 * Response model whose DataBean holds a list of order counters. Each DataNumBean pairs a title, a
 * type and a count with name/value parameters. In the sample every counter has a num of 123 and
 * two parameters, one named intType and one named status.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

import java.util.List;

public class HomeOrderResultEntity {

    /**
     * data : {"dataNum":[{"num":123,"params":[{"name":"intType","values":1},{"name":"status","values":"4"}],"title":"待处理","type":1},{"num":123,"params":[{"name":"intType","values":2},{"name":"status","values":"4"}],"title":"物流件","type":1},{"num":123,"params":[{"name":"intType","values":3},{"name":"status","values":"4"}],"title":"优先单","type":1},{"num":123,"params":[{"name":"intType","values":4},{"name":"status","values":"4"}],"title":"关单","type":1}]}
     * code : 0
     * msg :
     * stime : 1530333205039
     */

    public String code;
    public DataBean data;
    public String msg;
    public String stime;

    public static class DataBean {
        public List<DataNumBean> dataNum;

        public static class DataNumBean {
            /**
             * num : 123
             * params : [{"name":"intType","values":1},{"name":"status","values":"4"}]
             * title : 待处理
             * type : 1
             */

            public int num;
            public String title;
            /**
             * A String, although the sample value is the number 1, matching HomeEntity.Data.type.
             */
            public String type;
            public List<ParamsBean> params;

            public static class ParamsBean {
                /**
                 * name : intType
                 * values : 1
                 */

                public String name;
                /**
                 * Declared as a String, though the sample mixes a bare number and a quoted value.
                 */
                public String values;
            }
        }
    }
}
