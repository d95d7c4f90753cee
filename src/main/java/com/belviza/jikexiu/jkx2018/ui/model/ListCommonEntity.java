/*
 * Flat record for a selectable list entry: an identifier, display name, menu link and owning menu,
 * plus remark and service-time fields.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

public class ListCommonEntity {
    public int id;
    public String id2;//有的是字符串有的是int所以不能解析
    public String menuUrl;//菜单链接
    public int menuId;//所属菜单
    public String name;
    public String remarkTips;
    public int needRemark;//点击需要备注
    public int serviceTimeReasonId;//选择的理由id
    public String updateServiceTim;//添加的服务时间
}
