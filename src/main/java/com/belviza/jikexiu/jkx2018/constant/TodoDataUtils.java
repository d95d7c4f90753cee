/*
 * Supplies fixed option lists and display helpers for to-do screens. Sort and priority filters
 * come back as TdEntity rows with the first row preselected. Handler and status filters come back
 * as TypeBean rows with string ids. A four-button detail action bar gets its icons and enabled
 * flags from the to-do status and the admin id stored by SpUtils. Each label array is read by
 * index alongside its id or icon array, so paired arrays must stay the same length.
 */
package com.belviza.jikexiu.jkx2018.constant;

import android.content.Context;

import com.belviza.jikexiu.jkx2018.ui.model.TabEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class TodoDataUtils {

    static String[] sortStr = {"默认", "按照状态", "按照创建时间", "按照超时时间"};
    /**
     * The default entry's id is null, so choosing it yields no sort value; the other entries map
     * to 0, 1 and 2.
     */
    static Integer[] sortInteger = {null, 0, 1, 2};

    static String[] leveltr = {"全部", "非常高", "高", "一般", "低"};
    static Integer[] levelInteger = {null, 1, 2, 3, 4};

    static String[] statuStr = {"待处理", "处理中", "已完成", "已撤销"};
    /**
     * These codes are the same status values that getTodoDetailBtmList compares against 0 to 3.
     */
    static int[] statuInteger = {0, 1, 2, 3};

    static String[] handletr = {"需要我处理的", "我发起的", "我处理过的"};
    static int[] handleInteger = {1, 2, 3};

    static String[] todoDetailStr = {"完成", "撤销", "转交", "备注"};
    static int[] todoDetailInt = {R.mipmap.icon_td_d_finish, R.mipmap.icon_td_d_reset, R.mipmap.icon_td_d_zj, R.mipmap.icon_td_d_bz};
    static int[] todoDetailIntG = {R.mipmap.icon_td_d_finish_gary, R.mipmap.icon_td_d_reset_gary, R.mipmap.icon_td_d_zj_gary, R.mipmap.icon_td_d_bz_gary};


    /**
     * Only index 0 starts checked, so the default entry is selected when the list is first shown.
     */
    public static List<TdEntity> getTodoSortList() {
        List<TdEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < sortStr.length; i++) {
            TdEntity tabEntity = new TdEntity();
            if (i == 0) {
                tabEntity.isCheck = true;
            } else {
                tabEntity.isCheck = false;
            }
            tabEntity.id = sortInteger[i];
            tabEntity.name = sortStr[i];
            tabEntityList.add(tabEntity);
        }
        return tabEntityList;
    }

    public static List<TdEntity> getTodoLevelList() {
        List<TdEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < leveltr.length; i++) {
            TdEntity tabEntity = new TdEntity();
            if (i == 0) {
                tabEntity.isCheck = true;
            } else {
                tabEntity.isCheck = false;
            }
            tabEntity.id = levelInteger[i];
            tabEntity.name = leveltr[i];
            tabEntityList.add(tabEntity);
        }
        return tabEntityList;
    }

    /**
     * Ids are turned into strings, so the handler filter carries "1", "2" and "3" rather than
     * ints.
     */
    public static List<TodoTypeEntity.TypeBean> getTodoHandlerList() {
        List<TodoTypeEntity.TypeBean> tabEntityList = new ArrayList<>();
        for (int i = 0; i < handletr.length; i++) {
            TodoTypeEntity.TypeBean tabEntity = new TodoTypeEntity.TypeBean();
            tabEntity.id = String.valueOf(handleInteger[i]);
            tabEntity.type = handletr[i];
            tabEntityList.add(tabEntity);
        }
        return tabEntityList;
    }

    public static List<TodoTypeEntity.TypeBean> getTodoStatuList() {
        List<TodoTypeEntity.TypeBean> tabEntityList = new ArrayList<>();
        for (int i = 0; i < statuStr.length; i++) {
            TodoTypeEntity.TypeBean tabEntity = new TodoTypeEntity.TypeBean();
            tabEntity.id = String.valueOf(statuInteger[i]);
            tabEntity.type = statuStr[i];
            tabEntityList.add(tabEntity);
        }
        return tabEntityList;
    }

    // Builds the bottom action bar; actions are enabled depending on the status and whether
    // the logged-in admin is the creator and/or handler. The remark action is always enabled.
    public static List<TabEntity> getTodoDetailBtmList(Context context, int statu, Integer createId, Integer handId) {
        // The admin id stays 0 when the preference is blank or parsing throws; the blank check
        // further down relies on adminIdStr instead.
        int admindId = 0;
        String adminIdStr = "";
        try {
            adminIdStr = SpUtils.getString(context, "SP_LOGIN_ADMIN_ID", "");
            if (StringUtils.isNotBlank(adminIdStr)) {
                admindId = Integer.parseInt(adminIdStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<TabEntity> tabEntityList = new ArrayList<>();
        // The four buttons come from statuStr's length, which must match the three action arrays
        // or indexing fails.
        for (int i = 0; i < statuStr.length; i++) {
            TabEntity tabEntity = new TabEntity();
            // Status 100 leaves every button grey and unchecked before the remark step below.
            if (statu == 100) {
                tabEntity.id = todoDetailIntG[i];
                tabEntity.isCheck = false;
            } else {
                // Each button starts grey and disabled, and only the role branches below turn it
                // on.
                tabEntity.id = todoDetailIntG[i];
                tabEntity.isCheck = false;
                if (StringUtils.isNotBlank(adminIdStr)) {
                    // The null checks come first because comparing the int to an Integer unboxes
                    // it and would throw on null. When the admin is both creator and handler,
                    // statuses 0 and 1 enable all four buttons, and statuses 2 and 3 enable only
                    // remark.
                    if (createId != null && handId != null && admindId == createId && admindId == handId) {
                        if (statu == 0 || statu == 1) {
                            tabEntity.id = todoDetailInt[i];
                            tabEntity.isCheck = true;
                        } else if (statu == 2 || statu == 3) {
                            if (i == 3) {
                                tabEntity.id = todoDetailInt[i];
                                tabEntity.isCheck = true;
                            }
                        }
                    } else if (handId != null && admindId == handId) {
                        if (statu == 0 || statu == 1) {
                            if (i != 1) {
                                tabEntity.id = todoDetailInt[i];
                                tabEntity.isCheck = true;
                            }
                        }
                    } else if (createId != null && admindId == createId) {
                        if (statu == 0 || statu == 1) {
                            if (i == 1 || i == 3) {
                                tabEntity.id = todoDetailInt[i];
                                tabEntity.isCheck = true;
                            }
                        }
                    }
                }
            }
            if (i == 3) {
                tabEntity.id = todoDetailInt[i];
                tabEntity.isCheck = true;
            }
            tabEntity.title = todoDetailStr[i];
            tabEntityList.add(tabEntity);
        }
        return tabEntityList;
    }

    private static String[] itemType = {"订单信息修改", "协调第三方处理", "工程师指派相关", "款项相关", "补差价", "通知提示", "催促待办", "其他"};

    /**
     * The type is 1-based: type 1 maps to itemType[0] and type 8 to the last label. Zero or a
     * negative type returns "", and a type above 8 throws an index exception that is caught, so ""
     * is returned.
     */
    public static String getItemType(int type) {
        String typeStr = "";
        try {
            if (type > 0)
                typeStr = itemType[type - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeStr;
    }

    // Only the logged-in admin sees their own name; everyone else is shown as customer service.
    public static String getShowName(Context context, String name, Integer userId) {
        // This label stays in place unless the stored admin id matches userId.
        String showName = "客服";
        try {
            int admindId = 0;
            String adminIdStr = "";
            try {
                adminIdStr = SpUtils.getString(context, "SP_LOGIN_ADMIN_ID", "");
                if (StringUtils.isNotBlank(adminIdStr)) {
                    admindId = Integer.parseInt(adminIdStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Comparing with userId unboxes it, so a null userId throws; the outer catch then
            // returns the default label.
            if (StringUtils.isNotBlank(adminIdStr) && admindId == userId) {
                showName = name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showName;
    }

}
