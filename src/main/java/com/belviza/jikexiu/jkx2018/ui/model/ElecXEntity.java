/*
 * Holds a work card and its template as two instances of one type, nested into groups, named item
 * sets and items, each with an ext value pair and a field definition. Unlike ElecSericeItem, the
 * top level has no signature, creator or order fields, operatorId is an int, picUrl is untyped,
 * and itemDTOList and itemDTOListMap are raw Maps.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;
import java.util.Map;

public class ElecXEntity {


    public TemplateBean workcard;

    public TemplateBean template;



    public static class TemplateBean {

        public List<GroupDTOListBean> groupDTOList;

        public int id;

        /**
         * Raw Maps with no type arguments, so keys and values come out as Object and need casts.
         */
        public Map itemDTOList;

        public Map itemDTOListMap;

        public String name;

        public long operationTime;

        public int operatorId;

        public String operatorName;

        public String orderFields;

        public Object picUrl;

        public String statement;



        public static class GroupDTOListBean {

            public String groupName;

            public int id;

            /**
             * Untyped, beside the typed itemsDTOList below.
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
                     * Maps string keys to Boolean values; a missing key gives null, which throws
                     * if unboxed.
                     */
                    public List<Map<String,Boolean>> chooseValueList;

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
                     * The options list above uses maps, not this class, so its keys, not these
                     * fields, carry the choices.
                     */
                    public static class ChooseValueListBean {

                        public boolean 上门;

                        public boolean 到店;

                        public boolean 邮寄;

                    }

                    public static class ExtDTOBean {

                        public String extName;

                        public String extValue;

                        /**
                         * Group and item references and sort values are untyped here.
                         */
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
                         * int here, but String in ElecXXEntity's field definition.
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

                        public List<String> vauleList;

                    }
                }
            }
        }
    }
}
