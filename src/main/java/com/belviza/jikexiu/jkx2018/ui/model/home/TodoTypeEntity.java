/*
 * Holds a list of type options, each with an id, a label and an isCheck flag that starts false.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

import java.util.List;

public class TodoTypeEntity {


    /**
     * type : [{"type":"故障单","id":"1"}]
     */

    public List<TypeBean> type;

    public static class TypeBean {
        /**
         * type : 故障单
         * id : 1
         */

        public boolean isCheck = false;
        public String type;
        public String id;
    }
}
