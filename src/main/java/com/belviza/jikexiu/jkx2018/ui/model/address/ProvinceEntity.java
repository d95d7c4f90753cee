/*
 * Response model for region lookups, with code, msg, version and meta at the top level and a
 * DataBean holding three lists of regions. All three lists share the ProvinceListBean element
 * type, so every entry carries the same five fields: code, id, letter, name and regionCode.
 * ProvinceListBean has no parent reference, so the list an entry came from is its only level
 * marker within one response. In the sample payload provinceList has one entry, cityList many and
 * distList four.
 */
package com.belviza.jikexiu.jkx2018.ui.model.address;

import java.util.List;

public class ProvinceEntity {

    /**
     * code : 0
     * data : {"cityList":[{"code":"01","id":2,"letter":"B","name":"北京市","regionCode":"010"},{"code":"02","id":3,"letter":"T","name":"天津市","regionCode":"022"},{"code":"03","id":4,"letter":"H","name":"河北省","regionCode":"311"},{"code":"04","id":5,"letter":"S","name":"山西省","regionCode":"351"},{"code":"05","id":6,"letter":"N","name":"内蒙古自治区","regionCode":"471"},{"code":"06","id":7,"letter":"L","name":"辽宁省","regionCode":"024"},{"code":"07","id":8,"letter":"J","name":"吉林省","regionCode":"431"},{"code":"08","id":9,"letter":"H","name":"黑龙江省","regionCode":"451"},{"code":"09","id":10,"letter":"S","name":"上海市","regionCode":"021"},{"code":"10","id":11,"letter":"J","name":"江苏省","regionCode":"025"},{"code":"11","id":12,"letter":"Z","name":"浙江省","regionCode":"571"},{"code":"12","id":13,"letter":"A","name":"安徽省","regionCode":"551"},{"code":"13","id":14,"letter":"F","name":"福建省","regionCode":"591"},{"code":"14","id":15,"letter":"J","name":"江西省","regionCode":"791"},{"code":"15","id":16,"letter":"S","name":"山东省","regionCode":"531"},{"code":"16","id":17,"letter":"H","name":"河南省","regionCode":"371"},{"code":"17","id":18,"letter":"H","name":"湖北省","regionCode":"027"},{"code":"18","id":19,"letter":"H","name":"湖南省","regionCode":"731"},{"code":"19","id":20,"letter":"G","name":"广东省","regionCode":"020"},{"code":"20","id":21,"letter":"G","name":"广西壮族自治区","regionCode":"771"},{"code":"21","id":22,"letter":"H","name":"海南省","regionCode":"898"},{"code":"22","id":23,"letter":"C","name":"重庆市","regionCode":"023"},{"code":"23","id":24,"letter":"S","name":"四川省","regionCode":"028"},{"code":"24","id":25,"letter":"G","name":"贵州省","regionCode":"851"},{"code":"25","id":26,"letter":"Y","name":"云南省","regionCode":"871"},{"code":"26","id":27,"letter":"X","name":"西藏自治区","regionCode":"891"},{"code":"27","id":28,"letter":"S","name":"陕西省","regionCode":"029"},{"code":"28","id":29,"letter":"G","name":"甘肃省","regionCode":"931"},{"code":"29","id":30,"letter":"Q","name":"青海省","regionCode":"971"},{"code":"30","id":31,"letter":"N","name":"宁夏回族自治区","regionCode":"951"},{"code":"31","id":32,"letter":"X","name":"新疆维吾尔自治区","regionCode":"991"},{"code":"32","id":33,"letter":"X","name":"香港特别行政区","regionCode":"852"},{"code":"33","id":34,"letter":"A","name":"澳门特别行政区","regionCode":"853"},{"code":"34","id":35,"letter":"T","name":"台湾省","regionCode":""},{"code":"44","id":45,"letter":"Q","name":"其他","regionCode":""}],"distList":[{"code":"990200","id":280,"letter":"C","name":"城关区","regionCode":""},{"code":"990201","id":281,"letter":"T","name":"堆龙德庆县","regionCode":""},{"code":"990202","id":282,"letter":"C","name":"当雄县","regionCode":""},{"code":"990203","id":283,"letter":"N","name":"尼木县","regionCode":""}],"provinceList":[{"code":"1","id":1,"letter":"C","name":"中国","regionCode":"86"}]}
     * meta : {}
     * msg :
     * version : vn1
     */

    public int code;
    public DataBean data;
    /**
     * MetaBean declares no fields, so it has nothing to receive any content; the sample shows meta
     * as an empty object.
     */
    public MetaBean meta;
    public String msg;
    public String version;

    public static class DataBean {
        /**
         * Typed as ProvinceListBean despite its name; all three lists use the same element type.
         */
        public List<ProvinceListBean> cityList;
        public List<ProvinceListBean> distList;
        public List<ProvinceListBean> provinceList;

        /**
         * code is a String, so a leading zero, as in the sample value 01, is kept.
         */
        public static class ProvinceListBean {
            /**
             * code : 01
             * id : 2
             * letter : B
             * name : 北京市
             * regionCode : 010
             */

            public String code;
            public int id;
            public String letter;
            public String name;
            /**
             * Held as a string; the sample contains both three-digit values with a leading zero
             * and empty values.
             */
            public String regionCode;
        }
    }

    public static class MetaBean {
    }
}
