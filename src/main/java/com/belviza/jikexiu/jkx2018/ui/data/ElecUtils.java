/*
 * Builds the row list for an order detail and form screen as ElecEntity objects, where itemType
 * tells the adapter how to draw each row. update turns a JSON array of field names into info rows
 * filled from an ElecDetailX. checkUpDataList turns a map of section name to form items into
 * numbered section, item and input rows. Both methods append to the list they are given when it is
 * non-empty, otherwise to a new list, and return that list, so a caller that passes a filled list
 * gets the same object back, grown.
 */
package com.belviza.jikexiu.jkx2018.ui.data;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetailX;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecXXEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public  class ElecUtils {
    /**
     * Each name in str adds zero, one or two rows, in the order the names appear; unknown names
     * add nothing. A null or empty list is replaced, and a blank str returns the list unchanged.
     */
    public static List<ElecEntity> update(List<ElecEntity> list, String str, ElecDetailX elecDetailX) {
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
        }
        if (StringUtils.isNotBlank(str)) {
            // The try wraps both the parse and the loop, so a bad JSON string or a failure partway
            // through is only printed; any rows already appended stay in the list.
            try {
                List list2 = new Gson().fromJson(str, new TypeToken<List<String>>() {
                }.getType());
                if (list2 != null && list2.size() > 0) {
                    for (String str2 : (List<String>) list2) {
                        ElecEntity elecEntity = new ElecEntity();
                        // Plain key/value row; the address, malfunction and price cases below
                        // change or add to this.
                        elecEntity.itemType = 2;
                        String str3;
                        switch (str2) {
                            case "userName":
                                elecEntity.key = "客户姓名";
                                // Without detail data the row is still added, with only its label
                                // and a null value.
                                if (!(elecDetailX == null || elecDetailX.userExinfo == null)) {
                                    elecEntity.value = elecDetailX.userExinfo.userName;
                                }
                                list.add(elecEntity);
                                break;
                            case "mobile":
                                elecEntity.key = "客户电话";
                                if (!(elecDetailX == null || elecDetailX.userExinfo == null)) {
                                    elecEntity.value = hidedPhoneStr(elecDetailX.userExinfo.mobile);
                                }
                                list.add(elecEntity);
                                break;
                            case "address":
                                elecEntity.key = "客户地址";
                                if (!(elecDetailX == null || elecDetailX.userExinfo == null)) {
                                    elecEntity.value = elecDetailX.userExinfo.address;
                                }
                                list.add(elecEntity);
                                // The address row is always followed by an extra itemType 3 row
                                // with no key or value.
                                ElecEntity elecEntity2 = new ElecEntity();
                                elecEntity2.itemType = 3;
                                list.add(elecEntity2);
                                break;
                            case "orderId":
                                elecEntity.key = "订单编号";
                                if (elecDetailX != null) {
                                    elecEntity.value = elecDetailX.id;
                                }
                                list.add(elecEntity);
                                break;
                            case "device":
                                elecEntity.key = "维修设备";
                                if (elecDetailX != null) {
                                    elecEntity.value = elecDetailX.title;
                                }
                                list.add(elecEntity);
                                break;
                            case "deviceSn":
                                elecEntity.key = "IMEI";
                                if (elecDetailX != null) {
                                    elecEntity.value = "";
                                }
                                list.add(elecEntity);
                                break;
                            case "repairMethod":
                                elecEntity.key = "服务方式";
                                String method = "";
                                // repairMethod 0, 1 and 2 each map to a one-character label; any
                                // other value, or no detail object, leaves the value empty.
                                if (elecDetailX != null) {
                                    if (elecDetailX.repairMethod == 0) {
                                        method = "邮";
                                    }
                                    if (elecDetailX.repairMethod == 1) {
                                        method = "上";
                                    }
                                    if (elecDetailX.repairMethod == 2) {
                                        method = "到";
                                    }
                                }
                                elecEntity.value = method;
                                list.add(elecEntity);
                                break;
                            case "originMalfunction":
                            // Both names build the same itemType 6 row, which carries two joined
                            // strings instead of a key/value pair. For items named a and b,
                            // malfunction becomes "a,b," with a trailing comma; an absent or empty
                            // list leaves that field unset.
                            case "malfunction":
                                if (!(elecDetailX == null || elecDetailX.originItems == null || elecDetailX.originItems.size() <= 0)) {
                                    str3 = "";
                                    for (ElecDetailX.OriginItemsBean originItemsBean : elecDetailX.originItems) {
                                        str3 = str3 + originItemsBean.name + ",";
                                    }
                                    elecEntity.originMalfunction = str3;
                                }
                                if (!(elecDetailX == null || elecDetailX.items == null || elecDetailX.items.size() <= 0)) {
                                    str3 = "";
                                    for (ElecDetailX.ItemsBean itemsBean : elecDetailX.items) {
                                        str3 = str3 + itemsBean.name + ",";
                                    }
                                    elecEntity.malfunction = str3;
                                }
                                elecEntity.itemType = 6;
                                list.add(elecEntity);
                                break;
                            case "price":
                                // The price row has only a label and itemType 4; no value is
                                // filled in here.
                                elecEntity.key = "价格详情";
                                elecEntity.itemType = 4;
                                list.add(elecEntity);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Keeps the first three characters and everything from index 7, so "13812345678" becomes
     * "138****5678". A string shorter than 7 characters makes substring throw, and null throws
     * too; either way the exception is printed and the input is returned unchanged.
     */
    private static String hidedPhoneStr(String mobile) {
        try {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
            return mobile;
        }
    }


    /**
     * For each map entry, adds one itemType 7 section row, then for every item in that section an
     * itemType 8 title row followed, when typeId is 1 to 5, by an input row marked needSub. Items
     * with any other typeId get only their title row.
     */
    public static List<ElecEntity> checkUpDataList(List<ElecEntity> oldList, Map map) {

        List<ElecEntity> entityList;
        if (oldList == null || oldList.size() == 0) {
            entityList = new ArrayList<>();
        } else {
            entityList = oldList;
        }

        if (map != null) {
            // Section counter; it counts every map entry, including ones whose list is empty, so
            // after an empty first entry the next section is titled "2 ...".
            int index1 = 0;
            for (Object entry : map.entrySet()) {
                String str = (String) ((Map.Entry) entry).getKey();

                //将json数据变成实体
                Gson gson = new Gson();
                // Round-trips the untyped map value through JSON so Gson can rebuild it as a typed
                // ElecXXEntity list.
                String mJson = gson.toJson(((Map.Entry) entry).getValue());
                List<ElecXXEntity> elecList = gson.fromJson(mJson,
                        new TypeToken<List<ElecXXEntity>>() {
                        }.getType());

                index1++;
                if (elecList != null && elecList.size() > 0) {
                    ElecEntity elecEntity = new ElecEntity();
                    elecEntity.itemType = 7;
                    elecEntity.title = index1 + " " + str;
                    entityList.add(elecEntity);

                    // tempIndex numbers items within the section, giving titles such as "2.3 name"
                    // for the third item of the second section.
                    int tempIndex = 0;
                    int index2 = 0;
                    for (int i = 0; i < elecList.size(); i++) {
                        tempIndex++;
                        ElecXXEntity electemp = elecList.get(i);
                        ElecEntity entity = new ElecEntity();
                        entity.itemType = 8;
                        entity.title = index1 + "." + tempIndex + " " + electemp.thirtyExtDTO.name;
                        entity.tips = electemp.thirtyExtDTO.remark;
                        entity.required = electemp.required;

                        // Only the first item row of a section ends up with isTitleLine set,
                        // because index2 is 0 just for that first pass.
                        if (elecList.size() == 1) {
                            entity.isTitleLine = true;
                        }

                        if (index2 == 0) {
                            entity.isTitleLine = true;
                        }
                        entityList.add(entity);
                        index2++;

                        // Second row for the same item, carrying the ids needed to submit its
                        // answer.
                        ElecEntity saveEntity = new ElecEntity();

                        saveEntity.typeId = electemp.thirtyExtDTO.typeId;
                        saveEntity.required = electemp.required;
                        saveEntity.teId = electemp.teId;
                        saveEntity.wtgId = electemp.wtgId;
                        saveEntity.wtiId = electemp.id;
                        // typeId 1 and 2 build the same input row with its length limit and hint;
                        // only itemType differs (12 versus 11).
                        if (electemp.thirtyExtDTO.typeId == 1) {
                            //输入框
                            saveEntity.itemType = 12;
                            saveEntity.contentLimit = electemp.thirtyExtDTO.contentLimit;

                            saveEntity.tips = electemp.thirtyExtDTO.hint;
                            saveEntity.title = electemp.thirtyExtDTO.name;
                            saveEntity.needSub = true;
                            entityList.add(saveEntity);
                        } else if (electemp.thirtyExtDTO.typeId == 2) {
                            //大文本框
                            saveEntity.itemType = 11;
                            saveEntity.contentLimit = electemp.thirtyExtDTO.contentLimit;

                            saveEntity.tips = electemp.thirtyExtDTO.hint;
                            saveEntity.title = electemp.thirtyExtDTO.name;
                            saveEntity.needSub = true;
                            entityList.add(saveEntity);
                        } else if (electemp.thirtyExtDTO.typeId == 3 || electemp.thirtyExtDTO.typeId == 4) {
                            //单选和多选框
                            List<ElecEntity.RCEntity> checkList = new ArrayList<>();
                            // Saved choices take priority: when chooseValueList exists, each entry
                            // becomes an option with its stored checked state, and each value is
                            // cast to boolean. Otherwise the options come from vauleList, all
                            // unchecked, and with neither the option list is empty.
                            if (electemp.chooseValueList != null) {
                                for (Object entry1 : electemp.chooseValueList.entrySet()) {
                                    String key = (String) ((Map.Entry) entry1).getKey();
                                    boolean flag = (boolean) ((Map.Entry) entry1).getValue();
                                    ElecEntity.RCEntity rcEntity = new ElecEntity.RCEntity();
                                    rcEntity.name = key;
                                    rcEntity.isCheck = flag;
                                    checkList.add(rcEntity);
                                }

                            } else {
                                List<String> listtemp = electemp.thirtyExtDTO.vauleList;
                                if (listtemp != null && listtemp.size() > 0) {
                                    for (String key : listtemp) {
                                        ElecEntity.RCEntity rcEntity = new ElecEntity.RCEntity();
                                        rcEntity.name = key;
                                        rcEntity.isCheck = false;
                                        checkList.add(rcEntity);
                                    }
                                }
                            }

                            // typeId 3 gives itemType 5 and typeId 4 gives itemType 9, with both
                            // sharing the option list built above.
                            if (electemp.thirtyExtDTO.typeId == 3) {
                                //单选
                                saveEntity.itemType = 5;
                            } else {
                                //多选
                                saveEntity.itemType = 9;
                            }
                            saveEntity.title = electemp.thirtyExtDTO.name;
                            saveEntity.needSub = true;
                            saveEntity.mRCList = checkList;
                            entityList.add(saveEntity);
                        } else if (electemp.thirtyExtDTO.typeId == 5) {
                            //附件 typeId==5
                            saveEntity.itemType = 10;
                            saveEntity.title = electemp.thirtyExtDTO.name;
                            saveEntity.needSub = true;
                            entityList.add(saveEntity);
                        }
                    }
                }
                // Logs each entry's key with its parsed list, including entries whose list is
                // empty or null.
                LogUtils.e(str + "=" + elecList);
            }
        }

        return entityList;
    }
}
