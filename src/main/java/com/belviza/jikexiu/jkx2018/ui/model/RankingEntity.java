package com.belviza.jikexiu.jkx2018.ui.model;

public class RankingEntity {

    /**
     * name : 默认
     * ranking : 0
     * cnum : 0
     * status : 1
     * address :
     * regionName : 北京
     * id : 1
     * cityId : 1
     * cityName : 北京
     * type : 2
     * pic :
     */

    public String name;
    /**
     * ranking and cnum are text, even though the sample values are numbers.
     */
    public String ranking;
    public String cnum;
    public int status;
    public String address;
    public String regionName;
    /**
     * mobile is a long, so leading zeros or a plus sign cannot survive.
     */
    public long mobile;
    public String username;
    public int id;
    public int cityId;
    public String cityName;
    public int type;
    public String pic;
}
