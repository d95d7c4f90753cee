/*
 * Holds one shared, ordered list of MailDeviceEntity rows that describe a device-return form, and
 * edits that list in place. initData builds the base rows, grouped by a SECTION_IDENTITY string.
 * addGoodsList and addExpressList then insert checklist rows and fill the courier choices, and
 * addExpressList also records each courier map by title for later lookup. getShrinkData and
 * getExShrinkData move rows out into side lists and getDefaultData puts them back, so callers
 * always see one list that shrinks and grows. validateParamAndGet walks the rows a caller passes
 * in and returns either request parameters or null after showing a toast.
 */
package com.belviza.jikexiu.jkx2018.constant;

import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.ui.model.MailDeviceEntity;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailDeviceV2_Data {

    /**
     * Created eagerly when the class loads; every caller shares this one instance and therefore
     * the same mutable lists.
     */
    private static MailDeviceV2_Data instance = new MailDeviceV2_Data();

    /**
     * The live row list that every method edits and returns. It stays null until initData runs, so
     * all other methods must be called after initData.
     */
    private List<MailDeviceEntity> mDataArr;

    /**
     * Holds the rows of sections 10001 and 10002 that getShrinkData took out, in their original
     * order, so getDefaultData can reinsert them as one block.
     */
    private List<MailDeviceEntity> mShrinkDataArr = new ArrayList<>();
    /**
     * Holds the section 10002 rows of item type 3 that getExShrinkData took out; getDefaultData
     * reinserts them.
     */
    private List<MailDeviceEntity> mExpressShrinkDataArr = new ArrayList<>();

    private MailDeviceV2_Data() {
    }

    /**
     * Maps each courier title to its whole source map and is filled by addExpressList;
     * validateParamAndGet reads the "id" entry for the chosen title. Entries are never removed,
     * and when a title repeats the later map replaces the earlier one.
     */
    private final HashMap<String, Object> expressMap = new HashMap<>();

    public static MailDeviceV2_Data getInstance() {
        return instance;
    }

    /**
     * Replaces mDataArr with a fresh list, dropping any rows added earlier, and returns that list.
     * Each row is built from an item type number, the constant 1 and a params map. The map stores
     * SECTION_IDENTITY as a string because every reader parses it back with Integer.valueOf.
     */
    public List<MailDeviceEntity> initData() {
        int sectionIdentity;
        mDataArr = new ArrayList<>();

        //选择回寄方式
        sectionIdentity = 10000;
        HashMap<String, Object> item0_0_Params = new HashMap<>();
        item0_0_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        HashMap<String, Object> item0_0_Content = new HashMap<>();
        item0_0_Content.put("title", "回寄方式");
        // The first option is preselected, so this row starts with a value even if the user never
        // picks one.
        item0_0_Content.put("selectValue", "快递回寄");
        List<String> list = new ArrayList<>();
        list.add("快递回寄");
        list.add("其它（客户自取或工程师送回）");
        item0_0_Content.put("value", list);
        item0_0_Params.put("ITEM_CONTENT", item0_0_Content);
        mDataArr.add(new MailDeviceEntity(4, 1, item0_0_Params));

        //公司是否已经支付快递费
        sectionIdentity = 10001;
        HashMap<String, Object> item1_0_Params = new HashMap<>();
        item1_0_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        item1_0_Params.put("ITEM_CONTENT", "公司是否已支付回寄快递费？");
        mDataArr.add(new MailDeviceEntity(1, 1, item1_0_Params));
        //是的，公司已经支付
        HashMap<String, Object> item1_1_Params = new HashMap<>();
        item1_1_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        item1_1_Params.put("ITEM_CONTENT", "是，公司已支付");
        // Only the first payment option starts with ITEM_SELECT set; the second row has no such
        // key.
        item1_1_Params.put("ITEM_SELECT", true);
        mDataArr.add(new MailDeviceEntity(2, 1, item1_1_Params));
        //否，客户到付
        HashMap<String, Object> item1_2_Params = new HashMap<>();
        item1_2_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        item1_2_Params.put("ITEM_CONTENT", "否，客户到付");
        mDataArr.add(new MailDeviceEntity(2, 1, item1_2_Params));

        //快递信息
        sectionIdentity = 10002;
        HashMap<String, Object> item2_0_Params = new HashMap<>();
        item2_0_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        // This type-1 row has no ITEM_CONTENT. validateParamAndGet skips type-1 rows, so no value
        // is ever read from it.
        mDataArr.add(new MailDeviceEntity(1, 1, item2_0_Params));
        //快递费
        HashMap<String, Object> item2_1_Params = new HashMap<>();
        item2_1_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        HashMap<String, Object> item2_1_Content = new HashMap<>();
        item2_1_Content.put("title", "快递费金额");
        // Value slots start as null and are filled in by the form; validateParamAndGet treats a
        // null or empty value as missing.
        item2_1_Content.put("value", null);
        item2_1_Params.put("ITEM_CONTENT", item2_1_Content);
        mDataArr.add(new MailDeviceEntity(3, 1, item2_1_Params));

        //快递公司
        HashMap<String, Object> item2_2_Params = new HashMap<>();
        item2_2_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        HashMap<String, Object> item2_2_Content = new HashMap<>();
        item2_2_Content.put("title", "快递公司");
        // Stays null until addExpressList stores the list of courier titles here.
        item2_2_Content.put("value", null);
        item2_2_Params.put("ITEM_CONTENT", item2_2_Content);
        mDataArr.add(new MailDeviceEntity(4, 1, item2_2_Params));
        //快递单号
        HashMap<String, Object> item2_3_Params = new HashMap<>();
        item2_3_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        HashMap<String, Object> item2_3_Content = new HashMap<>();
        item2_3_Content.put("title", "快递单号");
        item2_3_Content.put("value", null);
        item2_3_Params.put("ITEM_CONTENT", item2_3_Content);
        mDataArr.add(new MailDeviceEntity(5, 1, item2_3_Params));

        // Section 10005 comes last, and addGoodsList uses its first row as the point where it
        // inserts section 10004.
        sectionIdentity = 10005;

        HashMap<String, Object> itemN_0_Params = new HashMap<>();
        itemN_0_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        mDataArr.add(new MailDeviceEntity(1, 1, itemN_0_Params));

        //维修单附注
        HashMap<String, Object> itemN_1_Params = new HashMap<>();
        itemN_1_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        // For this type-7 row, validateParamAndGet copies the ITEM_CONTENT string, when present,
        // into consignmentSheetRemark.
        mDataArr.add(new MailDeviceEntity(7, 1, itemN_1_Params));

        return mDataArr;
    }

    /**
     * Inserts a type-1 heading row for section 10004, followed by one type-6 row per given string,
     * just before the first section 10005 row, and returns the same list. Example: after initData
     * the first 10005 row is at index 8, so the heading goes to 8, two strings go to 9 and 10, and
     * the 10005 rows move to 11 and 12. Calling it twice adds a second block; an empty list adds
     * only the heading.
     */
    public List<MailDeviceEntity> addGoodsList(ArrayList<String> strings) {
        //分区4
        int sectionIdentity;
        int ItemNumber;
        // When no row matches, the loop ends with ItemNumber equal to the list size.
        for (ItemNumber = 0; ItemNumber < mDataArr.size(); ItemNumber++) {
            if (Integer.valueOf((String) mDataArr.get(ItemNumber).getParams().get("SECTION_IDENTITY")) == 10005) {
                break;
            }
        }
        // 未找到附注分区时插入到开头
        if (ItemNumber >= mDataArr.size()) {
            ItemNumber = 0;
        }
        sectionIdentity = 10004;

        HashMap<String, Object> itemN_0_Params = new HashMap<>();
        itemN_0_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
        itemN_0_Params.put("ITEM_CONTENT", "回寄时确保以下物品在内（维修设备除外）");
        mDataArr.add(ItemNumber, new MailDeviceEntity(1, 1, itemN_0_Params));
        // Steps past the heading, so string i lands at ItemNumber + i and the strings keep their
        // given order after it.
        ItemNumber++;

        for (int i = 0; i < strings.size(); i++) {
            HashMap<String, Object> item3_i_Params = new HashMap<>();
            item3_i_Params.put("SECTION_IDENTITY", String.valueOf(sectionIdentity));
            item3_i_Params.put("ITEM_CONTENT", strings.get(i));
            mDataArr.add(ItemNumber + i, new MailDeviceEntity(6, 1, item3_i_Params));
        }

        return mDataArr;
    }

    /**
     * Fills the courier picker. Collects each map's "title" into a list and stores that list as
     * the value of every section 10002 row of item type 4, also resetting that row's title. A null
     * argument returns the list unchanged; an empty one sets an empty choice list.
     */
    public List<MailDeviceEntity> addExpressList(ArrayList<Map> expressEntities) {
        if (expressEntities == null) {
            return mDataArr;
        }

        ArrayList<String> expressList = new ArrayList<>();
        for (Map expressEntity : expressEntities) {
            expressList.add((String) expressEntity.get("title"));
            // Keyed by the same title the user later picks, so validateParamAndGet can turn the
            // picked title back into its map.
            expressMap.put((String) expressEntity.get("title"), expressEntity);
        }

        for (MailDeviceEntity mailDeviceEntity : mDataArr) {
            if (Integer.valueOf((String) mailDeviceEntity.getParams().get("SECTION_IDENTITY")) == 10002) {
                if (mailDeviceEntity.getItemType() == 4) {
                    HashMap content = (HashMap) mailDeviceEntity.getParams().get("ITEM_CONTENT");
                    content.put("title", "快递公司");
                    content.put("value", expressList);
                }
            }
        }

        return mDataArr;
    }

    /**
     * Hides sections 10001 and 10002 by moving their rows from mDataArr into mShrinkDataArr, then
     * returns the shortened list. Call getDefaultData before calling this again: a second call
     * clears the side list, and by then those rows are no longer in mDataArr.
     */
    public List<MailDeviceEntity> getShrinkData() {
        int sectionIdentity;
        if (mShrinkDataArr.size() > 0) {
            mShrinkDataArr.clear();
        }
        // Walks from the end, so each remove leaves the indices still to be visited unchanged.
        // Inserting at 0 keeps the original order: rows 1, 2 and 3 are removed as 3, 2, 1 and end
        // up stored as 1, 2, 3.
        for (int ItemNumber = mDataArr.size() - 1; ItemNumber > -1; ItemNumber--) {
            sectionIdentity = Integer.valueOf((String) mDataArr.get(ItemNumber).getParams().get("SECTION_IDENTITY"));
            if (sectionIdentity == 10001 || sectionIdentity == 10002) {
                mShrinkDataArr.add(0, mDataArr.get(ItemNumber));//取出的值，存储在temporary集合的0的位置
                mDataArr.remove(ItemNumber);//从总数据中删除

            }
        }

        return mDataArr;
    }

    /**
     * Hides the section 10002 rows of item type 3 by moving them into mExpressShrinkDataArr, then
     * returns the shortened list. The same call-order rule as getShrinkData applies.
     */
    public List<MailDeviceEntity> getExShrinkData() {
        int sectionIdentity;

        if (mExpressShrinkDataArr.size() > 0) {
            mExpressShrinkDataArr.clear();
        }

        // Uses the same backward walk as getShrinkData, but takes only the type-3 rows of section
        // 10002.
        for (int ItemNumber = mDataArr.size() - 1; ItemNumber > -1; ItemNumber--) {
            sectionIdentity = Integer.valueOf((String) mDataArr.get(ItemNumber).getParams().get("SECTION_IDENTITY"));
            if (sectionIdentity == 10002 && mDataArr.get(ItemNumber).getItemType() == 3) {
                mExpressShrinkDataArr.add(0, mDataArr.get(ItemNumber));//取出的值，存储在temporary集合的0的位置
                mDataArr.remove(ItemNumber);//从总数据中删除

            }
        }

        return mDataArr;
    }

    /**
     * Undoes both shrink calls; each side list is restored only if it is non-empty and is then
     * cleared. Rows of sections 10001 and 10002 go back just before the first section 10004 row;
     * if there is none they go to index 0, ahead of section 10000. The type-3 express rows go back
     * just before the section 10002 type-4 row, which is where initData first placed them. The
     * first group is restored first because the second scan needs those 10002 rows back in place
     * to find its anchor.
     */
    public List<MailDeviceEntity> getDefaultData() {
        int ItemNumber;
        if (mShrinkDataArr.size() > 0) {
            //将临时储存集合还原
            for (ItemNumber = 0; ItemNumber < mDataArr.size(); ItemNumber++) {
                if (Integer.valueOf((String) mDataArr.get(ItemNumber).getParams().get("SECTION_IDENTITY")) == 10004) {
                    break;
                }
            }
            if (ItemNumber >= mDataArr.size()) {
                ItemNumber = 0;
            }
            for (int i = 0; i < mShrinkDataArr.size(); i++) {
                mDataArr.add(ItemNumber + i, mShrinkDataArr.get(i));
            }
            mShrinkDataArr.clear();
        }

        if (mExpressShrinkDataArr.size() > 0) {
            for (ItemNumber = 0; ItemNumber < mDataArr.size(); ItemNumber++) {
                if (Integer.valueOf((String) mDataArr.get(ItemNumber).getParams().get("SECTION_IDENTITY")) == 10002
                        && mDataArr.get(ItemNumber).getItemType() == 4) {
                    break;
                }
            }
            if (ItemNumber >= mDataArr.size()) {
                ItemNumber = 0;
            }
            for (int i = 0; i < mExpressShrinkDataArr.size(); i++) {
                mDataArr.add(ItemNumber + i, mExpressShrinkDataArr.get(i));
            }
            mExpressShrinkDataArr.clear();
        }


        return mDataArr;
    }

    /**
     * 验证参数
     */
    public HashMap<String, String> validateParamAndGet(List<MailDeviceEntity> mMailDeviceEntities) {
        // Builds the request map from the given rows and stops at the first invalid field, showing
        // a toast and returning null. Only non-type-1 rows of sections 10002, 10004 and 10005 are
        // read. Type 3 gives "price", type 4 gives "expressId" and type 5 gives "expressSn".
        // Selected 10004 rows become "consignmentSheet", and the 10005 text becomes
        // "consignmentSheetRemark". If rows were shrunk out of the passed list, their keys are
        // simply absent.
        HashMap<String, String> params = new HashMap<>();
        int sectionIdentity;
        HashMap mParams;
        MailDeviceEntity mMailDeviceEntity;
        String contentString = null;
        for (int i = 0; i < mMailDeviceEntities.size(); i++) {
            mParams = mMailDeviceEntities.get(i).getParams();
            mMailDeviceEntity = mMailDeviceEntities.get(i);
            sectionIdentity = Integer.valueOf((String) mParams.get("SECTION_IDENTITY"));
            if (sectionIdentity == 10002 && mMailDeviceEntities.get(i).getItemType() != 1) {
                HashMap contentMap = (HashMap) mParams.get("ITEM_CONTENT");
                // Any non-null value is turned into text with toString, so a list value also
                // becomes a string here.
                String value = contentMap.get("value") != null ? contentMap.get("value").toString() : null;
                String selectValue = contentMap.containsKey("selectValue") && contentMap.get("selectValue") != null ? contentMap.get("selectValue").toString() : null;
                if (mMailDeviceEntity.getItemType() == 3) {
                    if (value == null || value.equals("")) {
                        ToastUtil.showShort("请填写完整快递信息");
                        return null;
                    } else if (!priceOrNot(value)) {
                        ToastUtil.showShort("请填写正确的快递费");
                        return null;
                    } else if (Double.valueOf(value) <= 0 || Double.valueOf(value) >= 50) {
                        ToastUtil.showShort("请填写正确的快递费");
                        return null;
                    } else {
                        params.put("price", value);
                    }
                }

                if (mMailDeviceEntity.getItemType() == 4) {
                    if (selectValue == null || value.equals("")) {
                        ToastUtils.showShort("请填写完整快递信息");
                        return null;
                    } else {
                        // Looks up the picked title in expressMap, so addExpressList must already
                        // have run with a map for that title.
                        params.put("expressId", (String) ((Map) expressMap.get(selectValue)).get("id"));
                    }
                }

                if (mMailDeviceEntity.getItemType() == 5) {
                    if (value == null || value.equals("")) {
                        ToastUtils.showShort("请填写完整快递信息");
                        return null;
                    } else {
                        params.put("expressSn", value);
                    }
                }
            }

            if (sectionIdentity == 10004 && mMailDeviceEntities.get(i).getItemType() != 1) {
                // A row without ITEM_SELECT counts as not selected.
                Boolean isSelected = mParams.get("ITEM_SELECT") == null ? false :
                        (Boolean) mParams.get("ITEM_SELECT");
                String currentContent = (String) mParams.get("ITEM_CONTENT");
                if (isSelected) {
                    if (contentString == null || contentString.equals("")) {
                        contentString = currentContent;
                    } else {
                        // Joins selected items with a comma in list order; for example, selected
                        // items A and C give "A,C".
                        contentString = contentString + ',' + currentContent;
                    }
                }
            }

            if (sectionIdentity == 10005 && mMailDeviceEntities.get(i).getItemType() != 1) {
                String consignmentSheet = mParams.get("ITEM_CONTENT") != null ? (String) mParams.get("ITEM_CONTENT") : null;
                if (consignmentSheet != null) {
                    params.put("consignmentSheetRemark", consignmentSheet);
                }
            }


        }

        // Left out of the map when no checklist row contributed text.
        if (contentString != null) {
            params.put("consignmentSheet", contentString);
        }

        return params;
    }

    /**
     * 判断是否为金额格式：可带正负号，最多两位小数
     *
     * @param strDecimal 输入的值
     */
    //前一部分数字可以带正负 或者空  ，后面是判断带0的时候后面一定有.
    private boolean priceOrNot(String strDecimal) {
        boolean isPrice = false;
        // An empty string is rejected without running the regex.
        if (strDecimal.length() > 0) {
            // Accepts an optional sign, then one of three forms: 0; 0 followed by a point and up
            // to two decimals; or one to five digits starting with 1-9, with an optional point and
            // up to two decimals. matches() requires the whole string to fit. For example, "12.5",
            // "0.05" and "12." match, while "012" and "123456" do not.
            String re1 = "(\\+|\\-)?(([0]|(0[.]\\d{0,2}))|([1-9]\\d{0,4}(([.]\\d{0,2})?)))";
            Pattern p = Pattern.compile(re1);
            Matcher m = p.matcher(strDecimal);
            isPrice = m.matches();
        }

        return isPrice;
    }

}
