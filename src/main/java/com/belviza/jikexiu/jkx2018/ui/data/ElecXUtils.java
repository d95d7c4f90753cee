/*
 * Builds the flat lists of ElecEntity rows for an electronic service order, and decides where to
 * go after checking whether an order needs that form. update turns a JSON array of field names
 * into detail rows read from an ElecDetailX, in the order the names appear. getList passes a
 * workcard to flattenGroups, which expands groups, items and sub-items into numbered header rows
 * and typed input rows. Both methods append to the given list when it is non-empty and otherwise
 * start a new one, so callers must use the returned list. openElec asks the server about an order,
 * routes by the returned stage, then closes the calling activity and any JsWebActivity and
 * SActivity.
 */
package com.belviza.jikexiu.jkx2018.ui.data;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecDetailX;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecSericeItem;
import com.belviza.jikexiu.jkx2018.ui.model.QmCodeUrl;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "mobile",
 * "orderId",
 * "userName",
 * "deviceSn",
 * "device",
 * "malfunction",
 * "address",
 * "repairMethod",
 * "thirtyOrderId",
 * "price",
 * "originMalfunction"
 */
public class ElecXUtils {
    /**
     * Each recognised field name appends at most one row, apart from the address row's companion.
     * Names not handled by the switch append nothing. Exceptions are caught outside the loop, so
     * one failure skips every later name but keeps the rows already added.
     */
    public static List<ElecEntity> update(List<ElecEntity> listData, String mTmpData, ElecDetailX mElecModel) {
        // A null or empty list is replaced by a new one. Only a non-empty list is appended to in
        // place, so an empty list passed by the caller stays empty.
        if (listData == null || listData.size() == 0)
            listData = new ArrayList<>();
        if (StringUtils.isNotBlank(mTmpData)) {
            try {
                // Gson reads mTmpData as a JSON string array such as ["orderId","mobile"], and
                // that order becomes the row order. Invalid JSON throws into the catch below,
                // leaving listData as it was.
                List<String> fieldNames = new Gson().fromJson(mTmpData, new TypeToken<List<String>>() {
                }.getType());
                if (fieldNames != null && fieldNames.size() > 0) {
                    for (String s : fieldNames) {
                        ElecEntity item = new ElecEntity();
                        // The default row type; the address, malfunction and price cases add or
                        // switch to other types.
                        item.itemType = 2;
                        switch (s) {
                            case "thirtyOrderId":
                                item.key = "第三方单号";
                                if (mElecModel != null) {
                                    item.value = mElecModel.thirtyOrderId;
                                }
                                // The third-party order number row is kept only when the value is
                                // non-blank; otherwise the built item is dropped.
                                if (mElecModel != null && StringUtils.isNotBlank(mElecModel.thirtyOrderId))
                                    listData.add(item);
                                break;
                            case "userName":
                                item.key = "客户姓名";
                                if (mElecModel != null && mElecModel.userExinfo != null) {
                                    item.value = mElecModel.userExinfo.userName;
                                }
                                // The customer name row is added even when the model or userExinfo
                                // is null, with value left unassigned.
                                listData.add(item);
                                break;
                            case "mobile":
                                item.key = "客户电话";
                                if (mElecModel != null && mElecModel.userExinfo != null) {
                                    // The phone is stored masked, e.g. "13812345678" becomes
                                    // "138****5678"; see hidedPhoneStr.
                                    item.value = hidedPhoneStr(mElecModel.userExinfo.mobile);
                                }
                                listData.add(item);
                                break;
                            case "address":
                                item.key = "客户地址";
                                if (mElecModel != null && mElecModel.userExinfo != null) {
                                    // The city and the street address are joined with two spaces.
                                    item.value = mElecModel.userExinfo.cityName + "  " + mElecModel.userExinfo.address;
                                }
                                listData.add(item);
                                // Every address row is followed by an empty itemType 3 row with no
                                // key or value.
                                ElecEntity ie = new ElecEntity();
                                ie.itemType = 3;
                                listData.add(ie);
                                break;
                            case "orderId":
                                item.key = "订单编号";
                                if (mElecModel != null) {
                                    item.value = mElecModel.id;
                                }
                                listData.add(item);
                                break;
                            case "device":
                                item.key = "维修设备";
                                // Produces "brandName title" when device is present, just the
                                // title when it is absent, and "" when there is no model.
                                String device = "";
                                if (mElecModel != null) {
                                    if (mElecModel.device != null)
                                        device = mElecModel.device.brandName + " ";
                                    device += mElecModel.title;
                                }
                                item.value = device;
                                listData.add(item);
                                break;
                            case "deviceSn":
                                item.key = "IMEI";
                                if (mElecModel != null) {
                                    item.value = mElecModel.deviceSn;
                                }
                                // Like the third-party number, the IMEI row appears only when
                                // deviceSn is non-blank.
                                if (mElecModel != null && StringUtils.isNotBlank(mElecModel.deviceSn))
                                    listData.add(item);
                                break;
                            case "repairMethod":
                                item.key = "服务方式";
                                String repairMethod = "";
                                if (mElecModel != null) {
                                    // Codes 0, 1 and 2 map to mail-in, on-site and in-store
                                    // repair. Any other code, or a null model, leaves the value as
                                    // "".
                                    if (mElecModel.repairMethod == 0)
                                        repairMethod = "邮寄维修";
                                    if (mElecModel.repairMethod == 1)
                                        repairMethod = "上门维修";
                                    if (mElecModel.repairMethod == 2)
                                        repairMethod = "到店维修";
                                }
                                item.value = repairMethod;
                                listData.add(item);
                                break;
                            case "malfunction":
                            case "originMalfunction":
                                // For "originMalfunction", originItems names are joined with
                                // commas and the trailing comma is cut, e.g. "A,B," becomes "A,B".
                                // The result fills originMalfunction only.
                                if (mElecModel != null && mElecModel.originItems != null && mElecModel.originItems.size() > 0 && s.equals("originMalfunction")) {
                                    String origin = "";
                                    for (ElecDetailX.OriginItemsBean itemsBean : mElecModel.originItems) {
                                        origin += itemsBean.name + ",";
                                    }
                                    if (StringUtils.isNotBlank(origin))
                                        origin = origin.substring(0, origin.length() - 1);
                                    item.originMalfunction = origin;
                                    item.key = "原始故障";
                                }
                                // The same joining for "malfunction" reads items and fills the
                                // malfunction field. Both cases use the same label.
                                if (mElecModel != null && mElecModel.items != null && mElecModel.items.size() > 0 && s.equals("malfunction")) {
                                    String origin = "";
                                    for (ElecDetailX.ItemsBean itemsBean : mElecModel.items) {
                                        origin += itemsBean.name + ",";
                                    }
                                    if (StringUtils.isNotBlank(origin))
                                        origin = origin.substring(0, origin.length() - 1);
                                    item.malfunction = origin;
                                    item.key = "原始故障";
                                }
                                if (mElecModel != null)
                                    item.itemsBeans = mElecModel.items;
                                item.itemType = 66;
                                // 故障项只保留一条，已存在时合并内容
                                boolean hasCash = false;
                                // The whole list is scanned, including rows the caller passed in.
                                // Only blank fields of an existing 66 row are filled, so the first
                                // non-blank text wins. For example,
                                // ["malfunction","originMalfunction"] yields one row holding both
                                // texts.
                                if (listData.size() > 0) {
                                    for (ElecEntity i : listData) {
                                        if (i.itemType == 66) {
                                            hasCash = true;
                                            if (StringUtils.isBlank(i.malfunction)) {
                                                i.malfunction = item.malfunction;
                                            }
                                            if (StringUtils.isBlank(i.originMalfunction)) {
                                                i.originMalfunction = item.originMalfunction;
                                            }
                                        }
                                    }
                                }
                                if (!hasCash)
                                    listData.add(item);
                                break;
                            case "price":
                                // The price row is itemType 4; mSjPrice is paymentPrice turned
                                // into text by concatenation.
                                item.key = "价格详情";
                                item.itemType = 4;
                                if (mElecModel != null) {
                                    item.itemsBeans = mElecModel.items;
                                    item.mSjPrice = "" + mElecModel.paymentPrice;
                                }
                                listData.add(item);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Reached on bad JSON or any failure inside the loop; the names after the failing
                // one are not processed.
                e.printStackTrace();
            }
        }
        return listData;
    }

    /**
     * Keeps characters 0–2 and everything from index 7, and replaces indices 3–6 with four
     * asterisks. A null phone, or one shorter than 7 characters, throws inside the try and is
     * returned unchanged.
     */
    private static String hidedPhoneStr(String phoneStr) {
        try {
            return phoneStr.substring(0, 3) + "****" + phoneStr.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneStr;
    }

    /**
     * Expands only when the workcard has at least one group; otherwise the list, possibly new and
     * empty, is returned as is.
     */
    public static List<ElecEntity> getList(List<ElecEntity> listData, ElecSericeItem.WorkcardBean workcard) {
        if (listData == null || listData.size() == 0)
            listData = new ArrayList<>();
        if (workcard != null && (workcard.groupDTOList != null && workcard.groupDTOList.size() > 0)) {
            flattenGroups(listData, workcard.groupDTOList);
        }
        return listData;
    }

    /**
     * Group numbers i start at 1 and item numbers restart at 1 in each group. Sub-item rows follow
     * their item row, and item rows follow their group header, so the list reads in display order.
     */
    private static List<ElecEntity> flattenGroups(List<ElecEntity> listData, List<ElecSericeItem.WorkcardBean.GroupDTOListBean> groupDTOList) {
        int i = 1;
        for (ElecSericeItem.WorkcardBean.GroupDTOListBean dto : groupDTOList) {
            if (dto != null) {
                ElecEntity entity = new ElecEntity();
                // A group header is itemType 7, titled with its number and name, e.g. "2
                // groupName".
                entity.itemType = 7;
                entity.title = i + " " + dto.groupName;
                listData.add(entity);
                List<ElecSericeItem.WorkcardBean.GroupDTOListBean.ItemsDTOListBean> itemList = dto.itemsDTOList;
                if (itemList != null && itemList.size() > 0) {
                    int j = 0;
                    int itemNo = 1;
                    for (ElecSericeItem.WorkcardBean.GroupDTOListBean.ItemsDTOListBean b : itemList) {
                        ElecEntity item = new ElecEntity();
                        item.itemType = 8;
                        // An item row is itemType 8, titled group.item, e.g. the second item of
                        // group 1 is "1.2 extName".
                        item.title = i + "." + itemNo + " " + b.extName;
                        if (b != null && b.itemDTOList != null && b.itemDTOList.size() > 0) {
                            // required and tips for the item row come from its first sub-item.
                            item.required = b.itemDTOList.get(0).required;
                            if (b.itemDTOList.get(0).thirtyExtDTO != null)
                                item.tips = b.itemDTOList.get(0).thirtyExtDTO.remark;
                            item.isTitleLine = false;
                            // Only the first item of a group gets isTitleLine true; later items
                            // get false. An item without sub-items leaves the flag at its default.
                            if (itemList.size() == 1) {
                                item.isTitleLine = true;
                            }
                            if (j == 0)
                                item.isTitleLine = true;
                        }
                        itemNo++;
                        j++;
                        listData.add(item);
                        List<ElecSericeItem.WorkcardBean.GroupDTOListBean.ItemsDTOListBean.ItemDTOListBean> itemDTOList = b.itemDTOList;
                        if (itemDTOList != null && itemDTOList.size() > 0) {
                            for (ElecSericeItem.WorkcardBean.GroupDTOListBean.ItemsDTOListBean.ItemDTOListBean item_item : itemDTOList) {
                                ElecEntity ii = new ElecEntity();
                                // Every sub-item row is marked needSub; sub-items with no
                                // thirtyExtDTO produce no row.
                                ii.needSub = true;
                                if (item_item != null && item_item.thirtyExtDTO != null) {
                                    int typeid = item_item.thirtyExtDTO.typeId;
                                    if (item_item.extDTO != null) {
                                        ii.stage = item_item.extDTO.stage;
                                    }
                                    ii.typeId = item_item.thirtyExtDTO.typeId;
                                    ii.required = item_item.required;
                                    ii.teId = item_item.teId;
                                    ii.wtgId = item_item.wtgId;
                                    ii.wtiId = item_item.id;
                                    ii.title = item_item.thirtyExtDTO.name;
                                    // typeId picks the row type: 1 maps to 12, 2 to 11, 3 to 5, 4
                                    // to 9, and 5 to 10. Any other typeId adds no row.
                                    if (typeid == 1) {
                                        ii.itemType = 12;
                                        ii.contentLimit = "" + item_item.thirtyExtDTO.contentLimit;
                                        ii.tips = item_item.thirtyExtDTO.hint;
                                        ii.title = item_item.thirtyExtDTO.name;
                                        // Stage 1 is labelled as before repair. Any other stage,
                                        // including an unset one when extDTO is absent, is
                                        // labelled as after repair.
                                        String k = "维修后";
                                        if (ii.stage == 1)
                                            k = "维修前";
                                        ii.key = k;
                                        if (item_item.extDTO != null) {
                                            // editTxt and value both start from the saved
                                            // extValue.
                                            ii.editTxt = item_item.extDTO.extValue;
                                            ii.value = item_item.extDTO.extValue;
                                        }
                                        listData.add(ii);
                                    } else if (typeid == 2) {
                                        ii.itemType = 11;
                                        ii.contentLimit = "" + item_item.thirtyExtDTO.contentLimit;
                                        ii.tips = item_item.thirtyExtDTO.hint;
                                        ii.title = item_item.thirtyExtDTO.name;
                                        String k = "维修后";
                                        if (ii.stage == 1)
                                            k = "维修前";
                                        ii.key = k;
                                        if (item_item.extDTO != null) {
                                            ii.editTxt = item_item.extDTO.extValue;
                                            ii.value = item_item.extDTO.extValue;
                                        }
                                        listData.add(ii);
                                    } else if (typeid == 3 || typeid == 4) {
                                        if (typeid == 3) {
                                            ii.itemType = 5;
                                        } else {
                                            ii.itemType = 9;
                                        }
                                        ii.needSub = true;
                                        // 有已选值时按已选值生成选项，否则用可选值列表
                                        if (item_item.chooseValueList != null && item_item.chooseValueList.size() > 0) {
                                            List<ElecEntity.RCEntity> RCEntities = new ArrayList<>();
                                            // Each map's key becomes the option name and its
                                            // Boolean becomes the checked state. With several
                                            // entries, the last one iterated overwrites the
                                            // others. An empty map adds an option with unset
                                            // fields.
                                            for (Map<String, Boolean> map : item_item.chooseValueList) {
                                                ElecEntity.RCEntity RCEntity = new ElecEntity.RCEntity();
                                                for (Object o : map.keySet()) {
                                                    String key = o.toString();
                                                    boolean value = map.get(key);
                                                    // Prints each option and its state to standard
                                                    // output.
                                                    System.out.println(key + "=" + value);
                                                    RCEntity.name = key;
                                                    RCEntity.isCheck = value;
                                                }
                                                RCEntities.add(RCEntity);
                                            }
                                            ii.mRCList = RCEntities;
                                        } else {
                                            // Options come from vauleList, all unchecked. With no
                                            // values, mRCList stays unset, but the row is still
                                            // added below.
                                            List<String> vauleList = item_item.thirtyExtDTO.vauleList;
                                            List<ElecEntity.RCEntity> RCEntities = new ArrayList<>();
                                            if (vauleList != null && vauleList.size() > 0) {
                                                for (String name : vauleList) {
                                                    ElecEntity.RCEntity RCEntity = new ElecEntity.RCEntity();
                                                    RCEntity.name = name;
                                                    RCEntity.isCheck = false;
                                                    RCEntities.add(RCEntity);
                                                }
                                                ii.mRCList = RCEntities;
                                            }
                                        }
                                        listData.add(ii);
                                    } else if (typeid == 5) {
                                        // A typeId 5 row carries only its title and the saved
                                        // value, with no limit, hint or stage label.
                                        ii.itemType = 10;
                                        ii.title = item_item.thirtyExtDTO.name;
                                        if (item_item.extDTO != null) {
                                            ii.value = item_item.extDTO.extValue;
                                            ii.editTxt = item_item.extDTO.extValue;
                                        }
                                        listData.add(ii);
                                    }
                                }
                            }
                        }
                    }
                }
                // i advances only for non-null groups, so skipped null entries leave no gap in the
                // numbering.
                i++;
            }
        }
        return listData;
    }

    /**
     * 检查订单是否需要填写电子服务单并跳转
     */
    public static void openElec(Activity mContext, String orderId) {
        // checkElect reports need, choose and stage for the order; all screen changes happen in
        // onNext or onError.
        JKX_API.getInstance().checkElect(orderId, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> model) {
                // A missing response or data, or need being false, skips navigation and just
                // closes screens below.
                if (model != null && model.getData() != null) {
                    QmCodeUrl entity = model.getData();
                    if (entity.need) {
                        // When choose is true, filling in the form is optional and offered in a
                        // dialog. Otherwise the matching screen opens at once.
                        if (entity.choose) {
                            try {
                                // The dialog is attached to OrderFragmentActivity.mainActivity,
                                // not mContext, because mContext is finished right after show at
                                // the end of onNext.
                                IosPopupPhoneDialog dialog = new IosPopupPhoneDialog(OrderFragmentActivity.mainActivity);
                                dialog.setTitle("此订单可选择性填写电子服务单");
                                // The dialog cannot be cancelled, so the user must press one of
                                // its two buttons; the decline handler runs no code.
                                dialog.setDialogCancelable(false);
                                dialog.setMessage("（若有异常情况需记录则建议填写）");
                                dialog.setNegativeButton("不填", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                dialog.setPositiveButton("填写", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Stage 1 routes to /app/elecstart and stage 2 to
                                        // /app/elec, each with orderId and the stage as a string.
                                        // Any other stage opens /app/workCardDetail with only
                                        // orderId, the same rule as the mandatory branch.
                                        if (entity.stage == 1) {
                                            ARouter.getInstance().build("/app/elecstart").withString("orderId", orderId).withString("stage", "1").navigation();
                                        } else if (entity.stage == 2) {
                                            ARouter.getInstance().build("/app/elec").withString("orderId", orderId).withString("stage", "2").navigation();
                                        } else {
                                            ARouter.getInstance().build("/app/workCardDetail").withString("orderId", orderId).navigation();
                                        }
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {//强制
                            if (entity.stage == 1) {
                                ARouter.getInstance().build("/app/elecstart").withString("orderId", orderId).withString("stage", "1").navigation();
                            } else if (entity.stage == 2) {
                                ARouter.getInstance().build("/app/elec").withString("orderId", orderId).withString("stage", "2").navigation();
                            } else {
                                ARouter.getInstance().build("/app/workCardDetail").withString("orderId", orderId).navigation();
                            }
                        }
                    } else {
                        mContext.finish();
                    }
                } else {
                    mContext.finish();
                }
                // After any response, the calling activity is finished along with any
                // JsWebActivity and SActivity.
                mContext.finish();
                ActivityUtils.finishActivity(JsWebActivity.class);
                ActivityUtils.finishActivity(SActivity.class);
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request, the same screens are closed without navigating anywhere.
                mContext.finish();
                ActivityUtils.finishActivity(JsWebActivity.class);
                ActivityUtils.finishActivity(SActivity.class);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
