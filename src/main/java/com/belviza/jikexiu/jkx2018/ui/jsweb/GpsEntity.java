package com.belviza.jikexiu.jkx2018.ui.jsweb;

public class GpsEntity {
    public double lat;              //纬度
    public double lon;              //经度
    public String province;         //省份
    public String city;             //城市
    public String district;         //区域、县
    public String town;             //乡镇
    public String street;           //大街
}
