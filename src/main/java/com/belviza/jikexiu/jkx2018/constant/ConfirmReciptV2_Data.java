/*
 * Keeps one shared, mutable list of rows for a receipt-confirmation form. Each row is a
 * ConfirmReceiptEntity whose params map carries a SECTION_IDENTITY string that groups it: 10000
 * receipt method, 10001 freight payment choices, 10002 freight amount, company and number, 10003
 * IMEI, 10004 goods checklist and 10005 remark. initData must run first, since every other method
 * reads mDataArr; addGoodsList and addExpressList then extend it with server data. getShrinkData
 * and getDefaultData move the 10001 and 10002 rows out of the list and back in.
 * validateParamAndGet walks the rows the caller passes and turns them into request parameters, or
 * returns null after a toast.
 */
package com.belviza.jikexiu.jkx2018.constant;

import com.belviza.jikexiu.jkx2018.ui.model.ConfirmReceiptEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The eager static instance and private constructor make every caller share the same mDataArr,
 * mShrinkDataArr and expressMap, so a list returned by one method is the same object that the next
 * call mutates.
 */
public class ConfirmReciptV2_Data {
    /**
     * Null until initData runs, and replaced with a new list on each initData call; every other
     * method returns or edits this same instance.
     */
    private ArrayList<ConfirmReceiptEntity> mDataArr;

    /**
     * Holds the 10001 and 10002 rows removed by getShrinkData, in their original order, until
     * getDefaultData puts them back; it is emptied only at the start of the next getShrinkData.
     */
    private ArrayList<ConfirmReceiptEntity> mShrinkDataArr = new ArrayList<>();

    /**
     * Maps each express company title to the whole map it came from, so validateParamAndGet can
     * turn the selected title into an id. It is filled by addExpressList and never cleared, so
     * entries survive initData, and a later map with the same title overwrites the earlier one.
     */
    private final HashMap<String, Object> expressMap = new HashMap<>();

    private static ConfirmReciptV2_Data instance = new ConfirmReciptV2_Data();

    private ConfirmReciptV2_Data() {

    }

    public static ConfirmReciptV2_Data getInstance() {
        return instance;
    }

    /**
     * Rebuilds mDataArr from scratch in display order and returns it, discarding earlier rows and
     * edits. Type 2 adds one extra bearer choice, so initData(2) yields 16 rows and any other type
     * yields 15. For example, with type 1, rows 1 to 5 are 10001, rows 6 to 10 are 10002, rows 11
     * and 12 are 10003, and rows 13 and 14 are 10005.
     */
    public List<ConfirmReceiptEntity> initData(int type) {
        mDataArr = new ArrayList<>();
        // 收货方式-spinner
        HashMap<String, Object> sectionItemTemp = new HashMap<>();
        // SECTION_IDENTITY is stored as a String on every row because the readers below cast it to
        // String before Integer.valueOf; storing any other type would throw ClassCastException
        // there.
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10000));
        HashMap<String, Object> mExpressStyle = new HashMap<>();
        mExpressStyle.put("title", "收货方式");
        mExpressStyle.put("selectValue", "快递收货");
        List<String> valueMethodCode = new ArrayList<>();
        valueMethodCode.add("快递收货");
        valueMethodCode.add("其它（工程师取件或客户送达）");
        mExpressStyle.put("value", valueMethodCode);
        sectionItemTemp.put("ITEM_CONTENT", mExpressStyle);
        mDataArr.add(new ConfirmReceiptEntity(
                4, 1,
                sectionItemTemp));

        // 菜单项目-section
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10001));
        sectionItemTemp.put("ITEM_CONTENT", "是否已付快递费");
        // EXPRESS_TYPE is 0 for rows under the first 10001 header and 1 for rows under the second.
        // Nothing in this class reads it; validateParamAndGet matches choices by their
        // ITEM_CONTENT text instead.
        sectionItemTemp.put("EXPRESS_TYPE", "0");
        mDataArr.add(new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));

        // 菜单项目-content
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10001));
        // Both paid choices start without ITEM_SELECT. Until the UI sets it, unboxing the missing
        // value in validateParamAndGet throws, the exception is caught, and the flag stays false.
        sectionItemTemp.put("ITEM_CONTENT", "客户已付");
        sectionItemTemp.put("EXPRESS_TYPE", "0");
        mDataArr.add(new ConfirmReceiptEntity(
                2, 1, sectionItemTemp));

        // 菜单项目-content
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10001));
        sectionItemTemp.put("ITEM_CONTENT", "公司到付");
        sectionItemTemp.put("EXPRESS_TYPE", "0");
        mDataArr.add(new ConfirmReceiptEntity(
                2, 1, sectionItemTemp));

        // 菜单项目-section
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10001));
        sectionItemTemp.put("ITEM_CONTENT", "快递费承担方");
        sectionItemTemp.put("EXPRESS_TYPE", "1");
        mDataArr.add(new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));

        // 菜单项目-content
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10001));
        sectionItemTemp.put("ITEM_CONTENT", "客户承担");
        sectionItemTemp.put("EXPRESS_TYPE", "1");
        // This is the only choice created with ITEM_SELECT true, so bearer validates to "1" unless
        // the UI clears it.
        sectionItemTemp.put("ITEM_SELECT", true);
        mDataArr.add(new ConfirmReceiptEntity(
                2, 1, sectionItemTemp));

        // Only type 2 offers 公司承担; without it, bearer falls back to "2" whenever 客户承担 is
        // unselected.
        if (type == 2) {
            // 菜单项目-content
            sectionItemTemp = new HashMap<>();
            sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10001));
            sectionItemTemp.put("ITEM_CONTENT", "公司承担");
            sectionItemTemp.put("ITEM_SELECT", false);
            sectionItemTemp.put("EXPRESS_TYPE", "1");
            mDataArr.add(new ConfirmReceiptEntity(
                    2, 1, sectionItemTemp));
        }

        // 菜单项目-gap
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10002));
        mDataArr.add(new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));

        // 快递费金额-编辑框
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10002));
        mExpressStyle = new HashMap<>();
        mExpressStyle.put("title", "快递费金额");
        // "value" starts null, so validation reports the field as empty until the UI writes text
        // into it.
        mExpressStyle.put("value", null);
        sectionItemTemp.put("ITEM_CONTENT", mExpressStyle);
        mDataArr.add(new ConfirmReceiptEntity(
                3, 1, sectionItemTemp));

        // 菜单项目-gap
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10002));
        mDataArr.add(new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));
        // 快递公司-spinner
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10002));
        mExpressStyle = new HashMap<>();
        mExpressStyle.put("title", "快递公司");
        // The company spinner gets its option list from addExpressList, which finds it as the only
        // 10002 row with item type 4.
        mExpressStyle.put("value", null);
        sectionItemTemp.put("ITEM_CONTENT", mExpressStyle);
        mDataArr.add(new ConfirmReceiptEntity(
                4, 1, sectionItemTemp));
        // 快递单号-编辑框
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10002));
        mExpressStyle = new HashMap<>();
        mExpressStyle.put("title", "快递单号");
        mExpressStyle.put("value", null);
        sectionItemTemp.put("ITEM_CONTENT", mExpressStyle);
        mDataArr.add(new ConfirmReceiptEntity(
                5, 1, sectionItemTemp));
        // 菜单项目-gap
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10003));
        mDataArr.add(new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));
        // 菜单项目-编辑框
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10003));
        mExpressStyle = new HashMap<>();
        mExpressStyle.put("title", "设备IMEI");
        mExpressStyle.put("value", null);
        sectionItemTemp.put("ITEM_CONTENT", mExpressStyle);
        mDataArr.add(new ConfirmReceiptEntity(
                5, 1, sectionItemTemp));
        // 菜单项目-gap
        sectionItemTemp = new HashMap<>();
        // addGoodsList uses the first 10005 row as its insertion point, so the goods checklist
        // lands between the IMEI and remark rows.
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10005));
        mDataArr.add(new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));
        // 菜单项目-描述框
        sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10005));
        // The remark row has no ITEM_CONTENT yet; validateParamAndGet sends a remark only once
        // something is stored there.
        mDataArr.add(new ConfirmReceiptEntity(
                7, 1, sectionItemTemp));
        return mDataArr;
    }

    /**
     * Inserts a 10004 header and one checklist row per string just before the first 10005 row,
     * keeps input order, and returns mDataArr. With initData(1) and two goods, the header goes to
     * index 13, the goods to 14 and 15, and the 10005 rows shift to 16 and 17. Each call inserts
     * another header and another set of rows, and an empty list adds only the header. initData
     * must have run first.
     */
    public List<ConfirmReceiptEntity> addGoodsList(
            ArrayList<String> alreadyConfirmedData) {
        int attachIndex = 0;
        for (int i = 0; i < mDataArr.size(); i++) {
            if (Integer.valueOf((String) mDataArr.get(i).getParams()
                    .get("SECTION_IDENTITY")) == 10005) {
                // If no 10005 row exists, attachIndex stays 0 and the block is inserted at the
                // top.
                attachIndex = i;
                break;
            }
        }

        // section
        HashMap<String, Object> sectionItemTemp = new HashMap<>();
        sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10004));
        sectionItemTemp.put("ITEM_CONTENT",
                "收货清单（除维修设备外的其它物品，没有则不选）");
        mDataArr.add(attachIndex, new ConfirmReceiptEntity(
                1, 1, sectionItemTemp));

        // 填充多选框数据
        for (int i = 0; i < alreadyConfirmedData.size(); i++) {
            // 菜单项目-content
            sectionItemTemp = new HashMap<>();
            sectionItemTemp.put("SECTION_IDENTITY", String.valueOf(10004));
            sectionItemTemp.put("ITEM_CONTENT", alreadyConfirmedData.get(i));
            mDataArr.add(attachIndex + 1 + i, new ConfirmReceiptEntity(
                    6, 1,
                    sectionItemTemp));
        }

        return mDataArr;
    }

    /**
     * Loads express companies. Their titles become the spinner options in list order, and each map
     * is stored in expressMap by title for the id lookup. A null list leaves everything unchanged.
     * If two maps share a title, both appear as options but only the later one is kept in
     * expressMap. Only rows currently in mDataArr are updated, so a spinner moved out by
     * getShrinkData keeps its old options.
     */
    public List<ConfirmReceiptEntity> addExpressList(
            ArrayList<Map> alreadyConfirmedData) {
        if (alreadyConfirmedData == null) {

            return mDataArr;
        }

        ArrayList<String> expressTitleArr = new ArrayList<>();
        Iterator<Map> iter = alreadyConfirmedData.iterator();
        while (iter.hasNext()) {
            Map<String, Object> express = iter.next();
            // Each map must carry a String "title"; any other type throws ClassCastException here.
            expressTitleArr.add((String) express.get("title"));
            expressMap.put((String) express.get("title"), express);
        }

        for (ConfirmReceiptEntity item : mDataArr) {
            if (Integer.valueOf((String) item.getParams().get(
                    "SECTION_IDENTITY")) == 10002
                    && item.getItemType() == 4) {
                HashMap<String, Object> confirmContent = (HashMap<String, Object>) item
                        .getParams().get("ITEM_CONTENT");
                confirmContent.put("title", "快递公司");
                // Replaces the whole option list; selectValue is left as it was.
                confirmContent.put("value", expressTitleArr);
            }
        }
        return mDataArr;
    }

    /**
     * Moves every 10001 and 10002 row from mDataArr into mShrinkDataArr and returns the shortened
     * mDataArr. With initData(1), the 15 rows drop to 5: the receipt method, the two 10003 rows
     * and the two 10005 rows. Calling it twice without getDefaultData in between clears the saved
     * rows on the second call, which then finds nothing to move.
     */
    public List<ConfirmReceiptEntity> getShrinkData() {
        if (mShrinkDataArr.size() > 0) {
            mShrinkDataArr.clear();
        }

        // Walking backwards keeps the indices of unvisited rows valid after each remove, and
        // inserting at position 0 restores their original order in mShrinkDataArr.
        for (int i = mDataArr.size() - 1; i > -1; i--) {
            int sectionIdentifyValue = Integer.valueOf((String) mDataArr.get(i)
                    .getParams().get("SECTION_IDENTITY"));
            if (sectionIdentifyValue == 10001 || sectionIdentifyValue == 10002) {
                mShrinkDataArr.add(0, mDataArr.get(i));
                mDataArr.remove(i);
            }
        }
        return mDataArr;
    }

    /**
     * Puts the saved rows back just before the first 10003 row and returns mDataArr. In the
     * example above, that row is at index 1, so the ten saved rows fill indices 1 to 10 and the
     * original order returns. The rows are the same objects, so choices and text entered before
     * shrinking are kept.
     */
    public List<ConfirmReceiptEntity> getDefaultData() {
        if (mShrinkDataArr.size() > 0) {
            int vehicleIndex = 0;
            for (int i = 0; i < mDataArr.size(); i++) {
                if (Integer.valueOf((String) mDataArr.get(i).getParams().get("SECTION_IDENTITY")) == 10003) {
                    // Without a 10003 row, vehicleIndex stays 0 and the rows go to the top.
                    vehicleIndex = i;
                    break;
                }
            }

            // mShrinkDataArr is not emptied here, so a second call without a getShrinkData in
            // between inserts the same rows again.
            for (int i = 0; i < mShrinkDataArr.size(); i++) {
                mDataArr.add(vehicleIndex + i, mShrinkDataArr.get(i));
            }

            return mDataArr;
        } else {
            return mDataArr;
        }
    }

    /**
     * Reads the current UI state from datas in order and builds the request parameters: advance
     * and bearer from 10001, price, expressId and expressSn from 10002, deviceSn from 10003,
     * consignmentSheet from 10004 and consignmentSheetRemark from 10005. The first failed check
     * shows a toast and returns null, so the caller gets either the built map or nothing. Rows
     * missing from datas, for example after getShrinkData, are not checked and their keys are
     * absent. isSelfVehicle true skips only the freight amount check.
     */
    public HashMap<String, String> validateParamAndGet(
            List<ConfirmReceiptEntity> datas, boolean isSelfVehicle) {
        HashMap<String, String> validatedParams = new HashMap<>();
        // 确认收货清单
        String alreadyConfirmedData = null;
        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, Object> item = datas.get(i).getParams();
            ConfirmReceiptEntity ProductSection = datas.get(i);

            int sectionIdentityValue = Integer.valueOf((String) item
                    .get("SECTION_IDENTITY"));

            // 快递费
            if (sectionIdentityValue == 10001) {
                boolean customerPaid = false;
                boolean customerBear = false;
                boolean companyBear = false;
                boolean companyDelivery = false;
                for (int j = 0; j < datas.size(); j++) {
                    ConfirmReceiptEntity itemTemp = datas.get(j);
                    // Choice rows are found by their text, not their position. A row whose
                    // ITEM_SELECT was never set throws NullPointerException on unboxing; the catch
                    // absorbs it and that flag stays false.
                    if (Integer.valueOf(itemTemp.getParams().get(
                            "SECTION_IDENTITY").toString()) == 10001
                            && itemTemp.getItemType() != 1) {
                        Object value = itemTemp.getParams().get("ITEM_CONTENT");
                        String strValue = value.toString();

                        try {
                            if (StringUtils.isNotBlank(strValue)
                                    && "客户已付".equals(strValue)) {
                                customerPaid = (Boolean) itemTemp
                                        .getParams().get("ITEM_SELECT");
                            }
                            if (StringUtils.isNotBlank(strValue)
                                    && "公司到付".equals(strValue)) {
                                companyDelivery = (Boolean) itemTemp
                                        .getParams().get("ITEM_SELECT");
                            }
                            if (StringUtils.isNotBlank(strValue)
                                    && "客户承担".equals(strValue)) {
                                customerBear = (Boolean) itemTemp
                                        .getParams().get("ITEM_SELECT");
                            }
                            if (StringUtils.isNotBlank(strValue)
                                    && "公司承担".equals(strValue)) {
                                companyBear = (Boolean) itemTemp
                                        .getParams().get("ITEM_SELECT");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!customerPaid && !companyDelivery) {
                    // 既没选客户已付也没选公司到付,则不能点收货
                    ToastUtil.showShort("请选择是否已付快递费");
                    return null;
                } else {
                    // If both paid choices are selected, customerPaid wins and advance is "1".
                    if (customerPaid) {
                        // 客户已付
                        validatedParams.put("advance", "1");
                    } else {
                        // 公司到付
                        validatedParams.put("advance", "2");
                    }
                    // Any state other than 客户承担 being selected gives "2", including when no bearer
                    // choice is selected.
                    if (customerBear) {
                        // 客户承担
                        validatedParams.put("bearer", "1");
                    } else {
                        // 公司承担
                        validatedParams.put("bearer", "2");
                    }
                }
            }

            // 快递费和快递公司
            if (sectionIdentityValue == 10002) {
                if (ProductSection.getItemType() != 1) {
                    // ITEM_CONTENT of every non-header 10002 row is a map. For the spinner,
                    // "value" holds its option list, so editTextValue is read but used only for
                    // types 3 and 5.
                    HashMap<String, Object> params = (HashMap<String, Object>) item
                            .get("ITEM_CONTENT");
                    // 获取editText的值
                    String editTextValue = null;
                    if (params.get("value") != null) {
                        editTextValue = params.get("value").toString();
                    }

                    // 获取Spinner的值
                    String spinnerValue = null;
                    if (params.containsKey("selectValue")
                            && params.get("selectValue") != null) {
                        spinnerValue = params.get("selectValue").toString();
                    }

                    // For example, "12.5" passes; "0" and "-5" match the pattern but fail the
                    // range check; "30.01" fails the range check; "012" fails the pattern.
                    if (ProductSection.getItemType() == 3
                            && !isSelfVehicle) {
                        // 快递费金额输入框
                        if (editTextValue == null || editTextValue.equals("")) {
                            ToastUtil.showShort("请填写完整快递信息");
                            return null;
                        }

                        if (!priceOrNot(editTextValue)) {
                            ToastUtil.showShort("请填写正确的快递费");
                            return null;
                        }
                        if (Double.valueOf(editTextValue) <= 0
                                || Double.valueOf(editTextValue) > 30) {
                            ToastUtil.showShort("请填写正确的快递费");
                            return null;
                        }
                        validatedParams.put("price", editTextValue);
                    }

                    if (ProductSection.getItemType() == 4) {
                        if (spinnerValue == null || spinnerValue.equals("")) {
                            ToastUtil.showShort("请填写完整快递信息");
                            return null;
                        } else {
                            // 得到对应的ID
                            validatedParams.put("expressId",
                                    (String) ((Map) expressMap.get(spinnerValue)).get("id"));
                        }
                    }

                    if (ProductSection.getItemType() == 5) {
                        // 快递单号输入框
                        if (editTextValue == null || editTextValue.equals("")) {
                            ToastUtil.showShort("请填写完整快递信息");
                            return null;
                        }
                        validatedParams.put("expressSn", editTextValue);
                    }
                }
            }

            if (sectionIdentityValue == 10003) {
                // 设备IMEI
                if (ProductSection.getItemType() != 1) {
                    HashMap<String, Object> params = (HashMap<String, Object>) item
                            .get("ITEM_CONTENT");
                    // 获取editText的值
                    String editTextValue = null;
                    if (params.get("value") != null) {
                        editTextValue = params.get("value").toString();
                    }

                    if (editTextValue == null || editTextValue.equals("")) {
                        ToastUtil.showShort("请填写完整IMEI信息");
                        return null;
                    }
                    // Only plain spaces are removed, so "8612 3456" becomes "86123456".
                    validatedParams.put("deviceSn", editTextValue.replace(" ", ""));
                }
            }
            // 收货清单
            if (sectionIdentityValue == 10004) {
                if (ProductSection.getItemType() != 1) {
                    boolean isBoxSelect = false;
                    if (item.get("ITEM_SELECT") != null) {
                        isBoxSelect = (boolean) item.get("ITEM_SELECT");
                    }
                    String itemTitle = (String) item.get("ITEM_CONTENT");
                    // 获取选框的结果
                    if (isBoxSelect) {
                        // Selected checklist titles are joined with commas in list order, so
                        // selecting A and B gives "A,B". If nothing is selected, consignmentSheet
                        // is left out of the result.
                        if (alreadyConfirmedData == null
                                || alreadyConfirmedData.equals("")) {
                            alreadyConfirmedData = itemTitle;
                        } else {
                            alreadyConfirmedData = alreadyConfirmedData + ","
                                    + itemTitle;
                        }
                    }
                }
            }

            if (sectionIdentityValue == 10005) {
                if (ProductSection.getItemType() != 1) {
                    String itemContent = null;
                    // The remark is sent whenever the non-header 10005 row holds a value, even an
                    // empty string; only null leaves the key out.
                    if (item.get("ITEM_CONTENT") != null) {
                        itemContent = (String) item.get("ITEM_CONTENT");
                    }

                    if (itemContent != null) {
                        validatedParams.put("consignmentSheetRemark", itemContent);
                    }
                }
            }
        }

        if (alreadyConfirmedData != null) {
            validatedParams.put("consignmentSheet", alreadyConfirmedData);
        }
        return validatedParams;
    }

    /**
     * 验证输入的是否为金额
     */
    private boolean priceOrNot(String str) {
        // Accepts an optional sign followed by either 0, 0. with up to two decimals, or a number
        // from 1 to 99999 with an optional point and up to two decimals. For example, "12.5" and
        // "1." pass, while "0.123", "012" and "123456" fail. Empty input returns false without
        // compiling the pattern. Callers still need a range check, since "-5" passes.
        if (str.length() > 0) {
            String regex = "(\\+|\\-)?(([0]|(0[.]\\d{0,2}))|([1-9]\\d{0,4}(([.]\\d{0,2})?)))";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            if (matcher.matches()) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }
}
