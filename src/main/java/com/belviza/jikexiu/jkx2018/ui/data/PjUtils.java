/*
 * Checks accessories whose code starts with PG and ends in -04, -05, -06, -07 or -11, using their
 * color text. isDialogShow reports whether such accessories carry more than one distinct color,
 * collected through isCodePg2 into the static listSet. markSepj flags matching black or white
 * accessories whose color lacks a given key. Each isDialogShow call replaces listSet, so it holds
 * only the latest run's colors.
 */
package com.belviza.jikexiu.jkx2018.ui.data;

import com.belviza.jikexiu.jkx2018.ui.model.SEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PjUtils {
    /**
     * Shared across calls. It holds the colors recorded by the latest isDialogShow, up to the
     * point where that loop stopped.
     */
    public static Set<String> listSet = new HashSet<>();

    /**
     * Returns true as soon as a second distinct color is recorded. For example, black, black,
     * white gives true at the third item, while all black gives false. A null or empty list gives
     * false.
     */
    public static boolean isDialogShow(List<SEntity.AccessoriesBean> mAds) {
        listSet = new HashSet<>();
        boolean isShow = false;
        try {
            if (mAds != null && mAds.size() > 0) {
                for (SEntity.AccessoriesBean item : mAds) {
                    if (isCodePg2(item)) {
                        if (listSet != null && listSet.size() > 1) {
                            isShow = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * The regex needs the whole code to start with PG and end in a listed suffix: "PG-A1-05"
     * matches, "PG-05-A" does not. A null code throws and yields false. Blank colors and colors
     * containing "无" are not recorded and yield false.
     */
    private static boolean isCodePg2(SEntity.AccessoriesBean acce) {
        boolean isShow = false;
        try {
            String code = acce.code;
            Pattern pattern = Pattern.compile("^PG.*(-04|-05|-06|-07|-11)$");
            Matcher matcher = pattern.matcher(code);
            boolean flag = matcher.matches();
            if (flag) {
                String color = acce.color;
                if (StringUtils.isNotBlank(color)) {
                    if (color.contains("无"))
                        return false;
                    else {
                        listSet.add(color);
                        isShow = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Splits on '-' and requires the first segment to be exactly "PG" and the last a listed
     * number. It returns true only for colors containing black or white.
     */
    private static boolean isCodePg(SEntity.AccessoriesBean acce) {
        boolean isShow = false;
        try {
            String code = acce.code;
            if (StringUtils.isNotBlank(code)) {
                String[] strArray = code.split("-");
                if (strArray != null && strArray.length > 0) {
                    String pre = strArray[0];
                    String after = strArray[strArray.length - 1];
                    if (StringUtils.isNotBlank(pre) && StringUtils.isNotBlank(after)) {
                        if (pre.equals("PG")) {
                            if (after.equals("04") ||
                                    after.equals("05") ||
                                    after.equals("06") ||
                                    after.equals("07") ||
                                    after.equals("11")) {
                                String color = acce.color;
                                if (StringUtils.isNotBlank(color)) {
                                    if (color.contains("黑色") || color.contains("白色"))
                                        return true;
                                    else
                                        return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Marks isSepj true on matching black or white accessories whose color does not contain key,
     * and never resets a flag. It returns the same list. For example, with key "黑色" a white
     * accessory is marked and a black one is not.
     */
    public static List<SEntity.AccessoriesBean> markSepj(List<SEntity.AccessoriesBean> mAds, String key) {
        if (mAds != null && mAds.size() > 0) {
            for (SEntity.AccessoriesBean bean : mAds) {
                try {
                    String code = bean.code;
                    Pattern pattern = Pattern.compile("^PG.*(-04|-05|-06|-07|-11)$");
                    Matcher matcher = pattern.matcher(code);
                    boolean flag = matcher.matches();
                    if (flag) {
                        String color = bean.color;
                        if (StringUtils.isNotBlank(color)) {
                            if (color.contains("黑色") || color.contains("白色")) {
                                if (!color.contains(key)) {
                                    bean.isSepj = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mAds;
    }
}
