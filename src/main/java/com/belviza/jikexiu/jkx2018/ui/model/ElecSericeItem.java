/*
 * Holds a filled work card and its blank template as two instances of one type, so the same
 * reading code serves both. Each card holds groups, each group holds named item sets, and each
 * item carries ids, stage and repair markers, a required value, an ext value pair and a field
 * definition. The card also records engineer and user signature URLs with long times.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;
import java.util.Map;

public class ElecSericeItem {


    public WorkcardBean workcard;

    public WorkcardBean template;



    public static class WorkcardBean {

        public long createTime;

        public Object creatorId;

        public Object creatorName;

        /**
         * Untyped, as are creatorId, creatorName, itemDTOListMap and the operator fields; check
         * the type before casting.
         */
        public Object data;

        public long engineerSignatureTime;

        public String engineerSignatureUrl;

        public List<GroupDTOListBean> groupDTOList;

        public int id;

        public Object itemDTOListMap;

        public String name;

        public long operationTime;

        public Object operatorId;

        public Object operatorName;

        public String orderFields;

        public String orderId;

        public String picUrl;

        public String statement;

        public long userSignatureTime;

        public String userSignatureUrl;

        public int wtId;



        public static class GroupDTOListBean {

            public String groupName;

            public int id;

            /**
             * Two similarly named lists sit side by side: itemDTOList is untyped, while
             * itemsDTOList has a known element type.
             */
            public Object itemDTOList;

            public List<ItemsDTOListBean> itemsDTOList;

            public int sort;

            public int wtId;



            public static class ItemsDTOListBean {

                public String extName;

                public List<ItemDTOListBean> itemDTOList;



                public static class ItemDTOListBean {

                    /**
                     * Each map ties string keys to Boolean values; get on a missing key returns
                     * null, not false, so unboxing it directly throws.
                     */
                    public List<Map<String, Boolean>> chooseValueList;

                    public int endRepair;

                    public ExtDTOBean extDTO;

                    public int id;

                    public int required;

                    public int sort;

                    public int stage;

                    public int startRepair;

                    public int teId;

                    public ThirtyExtDTOBean thirtyExtDTO;

                    public int wtgId;

                    /**
                     * chooseValueList is typed as a list of maps, not as this class, so its map
                     * keys, not these fields, carry the options.
                     */
                    public static class ChooseValueListBean {

                        public boolean 上门;

                        public boolean 到店;

                        public boolean 邮寄;

                    }

                    public static class ExtDTOBean {

                        public String extName;

                        public String extValue;

                        public Object groupDTO;

                        public Object groupName;

                        public Object groupSort;

                        public Object itemDTO;

                        public Object itemSort;

                        public int stage;

                        public int teId;

                        public int wtgId;

                        public int wtiId;

                    }

                    public static class ThirtyExtDTOBean {

                        /**
                         * int here, but a String in ElecXXEntity's field definition and in
                         * ElecEntity, so moving the value between them needs parsing or
                         * formatting.
                         */
                        public int contentLimit;

                        public String contentValues;

                        public String hint;

                        public int id;

                        public String name;

                        public long operationTime;

                        public int operatorId;

                        public String operatorName;

                        public String remark;

                        public int sort;

                        public int status;

                        public int type;

                        public int typeId;

                        public String typeName;

                        /**
                         * Field definition's list of string values.
                         */
                        public List<String> vauleList;


                    }
                }
            }
        }
    }
}
