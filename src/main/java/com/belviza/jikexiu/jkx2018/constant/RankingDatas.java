/*
 * Holds fixed option tables for a ranking screen: period, area scope and metric. Each table is a
 * pair of parallel arrays that match a query key to its display label. The methods turn a selected
 * key into GeekSCEntity items, either one summary item per table or a full option list with the
 * selected entry flagged.
 */
package com.belviza.jikexiu.jkx2018.constant;

import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;

import java.util.ArrayList;
import java.util.List;

public class RankingDatas {
    /**
     * Labels and keys share an index, so reordering one array without the other pairs a key with
     * the wrong label.
     */
    public static String[] mDays_Value = {"今  天", "本  月"};
    public static String[] mDays_Key = {"day", "month"};

    public static String[] mCitys_Value = {"同  城", "大  区", "全  国"};
    public static String[] mCitys_Key = {"cityId", "regionId", "all"};

    public static String[] mNnums_Value = {"维修单量", "销售单量", "扫码推荐", "成功率"};
    public static String[] mNnums_Key = {"wxl", "xsdl", "wxsmtj", "ddcgl"};

    /**
     * Returns up to three items, one per table, for the keys passed in. A key that matches nothing
     * adds no item, so the list can be shorter and later items shift forward. For example,
     * ("month", "x", "wxl") gives two items: month, then the wxl metric. The arguments must be
     * non-null, since equals is called on them.
     */
    public static List<GeekSCEntity> getHorSList(String isHat, String city, String num) {
        List<GeekSCEntity> mSCChatItems = new ArrayList<GeekSCEntity>();
        for (int i = 0; i < mDays_Value.length; i++) {
            if (isHat.equals(mDays_Key[i])) {
                GeekSCEntity mSCChatItem = new GeekSCEntity();
                mSCChatItem.value = mDays_Key[i];
                mSCChatItem.name = mDays_Value[i];
                mSCChatItems.add(mSCChatItem);
                break;
            }
        }
        for (int i = 0; i < mCitys_Value.length; i++) {
            if (city.equals(mCitys_Key[i])) {
                GeekSCEntity mSCChatItem = new GeekSCEntity();
                mSCChatItem.value = mCitys_Key[i];
                mSCChatItem.name = mCitys_Value[i];
                mSCChatItems.add(mSCChatItem);
                break;
            }
        }
        for (int i = 0; i < mNnums_Key.length; i++) {
            if (num.equals(mNnums_Key[i])) {
                GeekSCEntity mSCChatItem = new GeekSCEntity();
                mSCChatItem.value = mNnums_Key[i];
                mSCChatItem.name = mNnums_Value[i];
                mSCChatItems.add(mSCChatItem);
                break;
            }
        }

        return mSCChatItems;

    }

    /**
     * Lists every period option in array order. Only the option whose key equals isHat gets
     * isOnClick set; an unknown key leaves none flagged.
     */
    public static List<GeekSCEntity> getRankListDate(String isHat) {
        List<GeekSCEntity> mSCChatItems = new ArrayList<GeekSCEntity>();
        //是否点击
        for (int i = 0; i < mDays_Value.length; i++) {
            GeekSCEntity mSCChatItem = new GeekSCEntity();
            if (isHat.equals(mDays_Key[i])) {
                mSCChatItem.isOnClick = true;
            }
            mSCChatItem.name = mDays_Value[i];
            mSCChatItem.value = mDays_Key[i];
            mSCChatItems.add(mSCChatItem);
        }

        return mSCChatItems;
    }

    /**
     * Works like getRankListDate, but over the area table.
     */
    public static List<GeekSCEntity> getRankListAddress(String city) {
        List<GeekSCEntity> mSCChatItems = new ArrayList<GeekSCEntity>();
        //是否点击
        for (int i = 0; i < mCitys_Value.length; ++i) {
            GeekSCEntity mSCChatItem = new GeekSCEntity();
            if (city.equals(mCitys_Key[i])) {
                mSCChatItem.isOnClick = true;
            }
            mSCChatItem.name = mCitys_Value[i];
            mSCChatItem.value = mCitys_Key[i];
            mSCChatItems.add(mSCChatItem);
        }

        return mSCChatItems;
    }

    /**
     * Works the same way for the metric table. The loop bound comes from the label array, so that
     * array must be as long as the key array.
     */
    public static List<GeekSCEntity> getRankListNumber(String num) {
        List<GeekSCEntity> mSCChatItems = new ArrayList<GeekSCEntity>();
        for (int i = 0; i < mNnums_Value.length; i++) {
            GeekSCEntity mSCChatItem = new GeekSCEntity();
            if (num.equals(mNnums_Key[i])) {
                mSCChatItem.isOnClick = true;

            }
            mSCChatItem.name = mNnums_Value[i];
            mSCChatItem.value = mNnums_Key[i];
            mSCChatItems.add(mSCChatItem);
        }

        return mSCChatItems;
    }
}
