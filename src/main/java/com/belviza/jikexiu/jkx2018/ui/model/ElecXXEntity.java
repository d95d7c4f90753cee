/*
 * Flat form of a single template item with the same ids, sort and repair markers as the nested
 * item beans, but stage is a String and chooseValueList is a raw Map. Its field definition keeps
 * contentLimit, operatorId and type as Strings where the nested beans use ints.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;
import java.util.Map;

public class ElecXXEntity {


    /**
     * Raw Map, so entries read back as Object and need casts.
     */
    public Map chooseValueList;

    public int endRepair;

    public int id;

    public int required;

    public int sort;

    public String stage;

    public int startRepair;

    public int teId;

    public ThirtyExtDTOBean thirtyExtDTO;

    public int wtgId;



    public static class ThirtyExtDTOBean {

        /**
         * String here but int in the nested beans; parse before numeric use, and expect a failure
         * on empty or non-numeric text.
         */
        public String contentLimit;

        public String contentValues;

        public String hint;

        public int id;

        public String name;

        public long operationTime;

        public String operatorId;

        public String operatorName;

        public String remark;

        public int sort;

        public int status;

        public String type;

        public int typeId;

        public String typeName;

        public List<String> vauleList;

    }
}
