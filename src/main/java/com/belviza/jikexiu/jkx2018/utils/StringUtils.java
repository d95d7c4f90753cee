/*
 * Static helpers for an Android app that format text, numbers and dates for display, build picker
 * items and date tabs for a map screen, test strings against patterns, and draw a tiled watermark
 * bitmap. Most methods are independent and build their formatters and patterns on each call. Two
 * pieces of static state are shared. The lazily created `map` is written by both
 * `getTaskStateEnglish` and `getTaskTypeCode`, so its entries build up across calls. `mInch`
 * caches the screen diagonal for both `getScreenInch` and `getScreenInch2`. `getBehindTime` calls
 * `getOldDate` once per day offset, and the unit-suffix and padding helpers route null input
 * through `getObject` or `valueOf` so that null becomes "".
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.ui.model.MapItemBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderMapTileBean;
import com.jikexiu.android.engineer.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
    /**
     * One map shared by `getTaskStateEnglish` and `getTaskTypeCode`. Each method only adds entries
     * and never clears it, so after both have run, a lookup in either can return a value put there
     * by the other.
     */
    static Map<String, String> map;
    /**
     * Cached screen diagonal in inches, rounded to one decimal. `getScreenInch` and
     * `getScreenInch2` both read and write it. Zero means not yet measured, so a failed
     * measurement leaves it at zero and the next call measures again.
     */
    private static double mInch = 0;
    private static double mInchs = 0;
    Map<String, String> codeMap = new HashMap<>();
    /**
     * 获取当前时间
     */
    public static String getNowTime() {
        // A new `SimpleDateFormat` is made on each call because that class keeps mutable state and
        // is not safe to share between threads. The result uses the 24-hour clock, for example
        // "14:05:09" for the time part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return  formatter.format(curDate);
    }

    /**
     * 获取当前时间 小时
     */
    public static String getNowTimeHour() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return  formatter.format(curDate);
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 units one at a time. A character outside the Basic Multilingual Plane
        // arrives as two surrogate halves, which `isEmojiCharacter` flags. A null source throws
        // `NullPointerException` at `length()`.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }
    /**
     * 将字符串转为两位小数
     */
    public static String getTwoNumber(String shujuStr) {
        try {
            // Parses as float, so only about seven significant digits survive before formatting.
            // `DecimalFormat` rounds half-even, so "3.14159" gives "3.14" and "2" gives "2.00".
            // Any parse failure returns the input unchanged, including null.
            float shuju = Float.parseFloat(shujuStr);
            DecimalFormat fnum = new DecimalFormat("0.00");
            return fnum.format(shuju);
        } catch (Exception e) {
            e.printStackTrace();
            return shujuStr;
        }

    }

    /**
     * 秒数转化为时分秒
     */
    public static String[] getTimes(Long ms) {
        // The argument is a count of seconds, whatever its name suggests. A zero or negative value
        // leaves `str` empty. A null value throws when it is unboxed for the comparison.
        String str = "";
        if (ms > 0) {
            // Worked example for 3725: hour = 1, minute = 62 - 60 = 2, second = 3725 - 3600 - 120
            // = 5, so the result is "01:02:05". Hours are not capped, so 100 hours or more print
            // three or more digits.
            Long hour = ms / 3600;
            Long minute = ms / 60 - hour * 60;
            Long second = ms - hour * 3600-minute*60;
            if (hour < 10) {
                str = str + "0" + hour;
            } else {
                str = str + hour ;
            }
            if (minute < 10) {
                str = str + ":0" + minute ;
            } else {
                str = str + ":" + minute ;
            }
            if (second < 10) {
                str = str + ":0" + second ;
            } else {
                str = str + ":" + second;
            }
        }
        LogUtils.e(str);
        // Splitting gives {hours, minutes, seconds}. For non-positive input, `"".split(":")`
        // returns a one-element array holding "", not an empty array, so callers must check the
        // length before reading index 1 or 2.
        return str.split(":");
    }

    /**
     * 秒数转化为分秒
     */
    public static String[] getTimesTwo(Long ms) {

        String str = "";
        if (ms > 0) {
            // Minutes are not wrapped at 60, so 3725 seconds gives "62:05". 125 gives minute 2 and
            // second 5, which becomes {"02", "05"}. Non-positive input returns {""}, as in
            // `getTimes`.
            Long minute = ms / 60;
            Long second = ms - minute*60;
            if (minute >= 10) {
                str = str + minute+":";
            } else {
                str = str + "0"+minute+":";
            }

            if (second >= 10) {
                str = str +  second ;
            } else {
                str = str + "0"+second;
            }
        }
        return str.split(":");
    }


    /**
     * 判断是否是电话号码
     */
    public static boolean isMobileNumber(String phonenum) {
        if (TextUtils.isEmpty(phonenum)) {
            return false;
        } else {
            // Accepts exactly eleven ASCII digits and checks no prefix. Null and "" are rejected
            // before the regex runs.
            return phonenum.matches("^\\d{11}$");
        }

    }

    /**
     * 判断是否是电话
     */
    public static boolean isValidatePhone(String str) {
        Pattern pattern;
        // Matches either an 11-digit mobile number starting 13 to 18, or a landline. A landline is
        // an optional area code (0 plus two or three digits, optionally followed by '-'), then
        // seven or eight digits starting 2 to 9, then an optional extension of one to four digits.
        String PHONE_NUMBER_REG = "^(((13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])[0-9]{8})|((0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})([0-9]{1,4})?))$";
        pattern = Pattern.compile(PHONE_NUMBER_REG);
        // The static `Pattern.matches` compiles the expression again and tests the whole of `str`,
        // so `pattern` does not affect the result.
        return pattern.matches(PHONE_NUMBER_REG, str);
    }

    public static String getZZ(String content, String regex) {
        // DOTALL lets '.' cross line breaks. Only the first match is used, and its first capturing
        // group is returned, so `regex` must contain at least one group or `group(1)` throws
        // `IndexOutOfBoundsException`. The method returns "" when nothing matches.
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    public static String valueOf(Object obj) {
        if (obj == null) {
            return "";
        }
        return String.valueOf(obj);
    }

    public static int getStateBar2(Context context) {
        int statusHeight = 0;
        try {
            // Reads the platform's internal status bar height resource id by reflection and
            // converts it to pixels. Any failure, such as the class or field being absent, is
            // caught and the method returns 0.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();

            int i = Integer.parseInt(localClass.getField("status_bar_height")
                    .get(localObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static float divto(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Converting through `Double.toString` gives `BigDecimal` the short decimal text rather
        // than the exact binary expansion. `divto(1, 3, 2)` gives 0.33, and `divto(2, 3, 2)`
        // rounds half-up to 0.67. A zero divisor throws `ArithmeticException`.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float divto(long v1, long v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float divto(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Parallel arrays: `codes[i]` is the code for the label `newTexts[i]`. Both must stay the same
     * length, because `getTaskTypeCode` indexes `newTexts` by the length of `codes`.
     */
    static String[] codes = new String[]{"1100", "1200", "1300", "1400", "1500", "1600"};
    static String[] newTexts = new String[]{"投诉任务", "巡查任务", "专项行动", "监测任务", "现场监察", "其他任务"};

    /**
     * The three arrays are indexed together by `getMapItemList`, so position i in `mapTexts`,
     * `mapImageNormal` and `mapImageSelect` must describe the same item. The normal and selected
     * arrays must be at least as long as `mapTexts`.
     */
    static String[] mapTexts = new String[]{"我的订单", "抢单地图", "同城定位"};
    static int[] mapImageNormal = {R.drawable.icon_map_myorder_gray, R.drawable.icon_map_qorder_gray,
            R.drawable.icon_map_tcdw_gray};
    static int[] mapImageSelect = {R.drawable.icon_map_myorder_select, R.drawable.icon_map_qorder_select,
            R.drawable.icon_map_tcdw_select};

    public static List<MapItemBean> getMapItemList(Activity mActivity, int pos) {
        List<MapItemBean> items = new ArrayList<>();
        int type = 1;
        // Item type 0 is used for screens with a diagonal above 4.7 inches, and type 1 for 4.7 and
        // below. Type 1 also applies when measurement fails and the diagonal comes back as 0.
        if (getScreenInch2(mActivity) > 4.7) {
            type = 0;
        }
        for (int i = 0; i < mapTexts.length; i++) {
            MapItemBean item = new MapItemBean();
            // Only the item at index `pos` is checked. A `pos` outside 0 to 2 leaves every item
            // unchecked.
            if (i == pos) {
                item.isCheck = true;
            } else {
                item.isCheck = false;
            }
            item.itemType = type;
            item.name = mapTexts[i];
            item.imageNormal = mapImageNormal[i];
            item.imageSelect = mapImageSelect[i];
            items.add(item);
        }
        return items;
    }

    public static double getScreenInch2(Activity mActivity) {
        // Returns the value shared with `getScreenInch`, so whichever of the two measures first
        // fills the cache for both.
        if (mInch != 0.0d)
            return mInch;
        try {
            Display dm = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dp = new DisplayMetrics();
            dm.getMetrics(dp);
            int heightPixels = 0;
            int widthPixels = 0;
            // API 17 and later report the full physical size through `getRealSize`. API 14 to 16
            // reach the raw size through the hidden `getRawWidth` and `getRawHeight` by
            // reflection. Older versions fall back to the metrics size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point outPoint = new Point();
                dm.getRealSize(outPoint);
                heightPixels = outPoint.y;
                widthPixels = outPoint.x;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                widthPixels = (Integer) mGetRawW.invoke(dm);
                heightPixels = (Integer) mGetRawH.invoke(dm);
            } else {
                widthPixels = dp.widthPixels;
                heightPixels = dp.heightPixels;
            }
            // Diagonal from pixels divided by dots per inch on each axis. For 1080x1920 at 400
            // dpi: 2.7 and 4.8 inches, sqrt(7.29 + 23.04) ≈ 5.507, rounded to 5.5.
            mInch = formatDouble2(Math.sqrt((widthPixels / dp.xdpi)
                            * (widthPixels / dp.xdpi) + (heightPixels / dp.ydpi)
                            * (heightPixels / dp.ydpi)),
                    1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mInch;
    }

    private static double formatDouble2(double d, int size) {
        // `new BigDecimal(double)` takes the exact binary value, so half-up rounding applies to
        // that value, not to the printed decimal.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(size, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static float getPingMuSize(Context context) {
        float screenInches = (float) 5.0;
        try {

            // Uses the resource display metrics rather than the real display size, and caches
            // nothing. If anything throws, the default of 5.0 inches is returned.
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            float realFontScale = context.getResources().getDisplayMetrics().density;
            float xdpi = context.getResources().getDisplayMetrics().xdpi;
            float ydpi = context.getResources().getDisplayMetrics().ydpi;
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            float screenWidthInches = width / xdpi;
            float screenHeightInches = height / ydpi;

            // 算出对角线长(单位为英寸)
            screenInches = (float) Math.sqrt(screenWidthInches * screenWidthInches
                    + screenHeightInches
                    * screenHeightInches);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenInches;
    }

    /**
     * 获取从今天起第 number 天的日期标题
     *
     * @param number int 代表今天之后的第多少天
     * @return OrderMapTileBean 日期标题对象
     */
    public static OrderMapTileBean getOldDate(int number) {
        String changeName = "";
        String topName = "";
        String str = "";
        try {
            SimpleDateFormat formatenter = new SimpleDateFormat("yyyy-MM-dd");
            Date currdate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currdate);
            // `Calendar` is lenient by default, so a day past the month end rolls forward. Day 30
            // of a 31-day month plus 3 becomes day 2 of the next month, and a negative `number`
            // moves back.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + number);
            // Formatting to yyyy-MM-dd and parsing again drops the time of day, leaving midnight
            // of the target date.
            Date strtodate = formatenter.parse(formatenter.format(calendar.getTime()));
            calendar = Calendar.getInstance();
            calendar.setTime(strtodate);
            // `DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday, which the chain below maps
            // to weekday labels.
            String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String months = String.valueOf((calendar.get(Calendar.MONTH) + 1));
            String days = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            if (month < 10) {
                months = "0" + months;
            }
            if (day < 10) {
                days = "0" + days;
            }
            // 获得当前日期是一个星期的第几天
            if ("1".equals(week)) {
                week = "周日";
            } else if ("2".equals(week)) {
                week = "周一";
            } else if ("3".equals(week)) {
                week = "周二";
            } else if ("4".equals(week)) {
                week = "周三";
            } else if ("5".equals(week)) {
                week = "周四";
            } else if ("6".equals(week)) {
                week = "周五";
            } else if ("7".equals(week)) {
                week = "周六";
            }

            // Offsets 0, 1 and 2 replace both the weekday label and the top label with
            // relative-day words. Later offsets keep the weekday and use the padded month-day as
            // the top label, so month 3 day 7 gives "03-07".
            if (number == 0) {
                week = "今天";
                topName = "今天";
            } else if (number == 1) {
                week = "明天";
                topName = "明天";
            } else if (number == 2) {
                week = "后天";
                topName = "后天";
            } else {
                topName = months + "-" + days;
            }
            topName = topName + "上门";
            // For an offset of 5 that lands on a Wednesday, with month 3 and day 7, the labels are
            // "03-07上门" and "03-07   周三". The `year` field holds the full yyyy-MM-dd string.
            changeName = months + "-" + days + "   " + week;
            str = formatenter.format(strtodate);

            LogUtils.e(week);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing throws, the labels were not yet assigned, so the bean comes back with all
        // three fields empty.
        OrderMapTileBean bean = new OrderMapTileBean();
        bean.topName = topName;
        bean.changeName = changeName;
        bean.year = str;
        return bean;
    }

    public static List<OrderMapTileBean> getBehindTime() {
        List<OrderMapTileBean> detailsBeans = new ArrayList<>();
        // Builds fifteen date tabs for offsets 0 to 14, today first.
        for (int i = 0; i < 15; i++) {
            OrderMapTileBean date = getOldDate(i);
            detailsBeans.add(date);
        }
        return detailsBeans;
    }

    /**
     * 获取从今天起第 number 天的日期
     *
     * @param number int 代表今天之后的第多少天
     * @return String yyyy-MM-dd 格式的日期
     */
    public static String getOldDateSS(int number) {
        // Offset 0 skips the calendar work. Other offsets use the same lenient day arithmetic as
        // `getOldDate`.
        if (number == 0) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        }
        SimpleDateFormat formatenter = new SimpleDateFormat("yyyy-MM-dd");
        Date currdate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currdate);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + number);
        Date strtodate = null;
        try {
            strtodate = formatenter.parse(formatenter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatenter.format(strtodate);
    }

    public static String getTimeStampFileName(int type) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Uses the 24-hour HH field, for example "20240101143005.png" for type 0. Types 0 to 3
        // pick png, xls, jpg or txt, and any other type returns "".
        String reportFileName = formatter.format(new Date()).toString();
        if (type == 0) {
            reportFileName += ".png";
        } else if (type == 1) {
            reportFileName += ".xls";
        } else if (type == 2) {
            reportFileName += ".jpg";
        } else if (type == 3) {
            reportFileName += ".txt";
        } else {
            reportFileName = "";
        }
        return reportFileName;
    }

    /**
     * 作用:生成铺满水印文字的图片
     *
     * @param context 上下文对象
     * @param text    要添加的水印文字
     * @param width   图片宽
     * @param height  图片高
     * @param isSmall 是否小水印
     * @return 返回图片对象
     */
    public static Bitmap getMarkTextBitmap(Context context, String text, int width, int height, boolean isSmall) {
        float textSize;
        float minX = 0;
        if (isSmall) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                    context.getResources().getDisplayMetrics());
            minX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    context.getResources().getDisplayMetrics());
        } else {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 54,
                    context.getResources().getDisplayMetrics());
            minX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    context.getResources().getDisplayMetrics());
        }
        //底片的宽高需设成图片的对角线的长度(保证旋转的时候能铺满全屏)
        int baseLin = 0;
        // The bitmap side is the larger image side times √2. For a 1000x800 image,
        // sqrt(1000·1000·2) ≈ 1414, so text rotated 45° still covers the whole image.
        if (width > height) {
            baseLin = (int) Math.sqrt(width * width * 2);
        } else {
            baseLin = (int) Math.sqrt(height * height * 2);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        // `text_h` is the horizontal extent of the text and `text_v` its height. These spacings,
        // plus the gap `minX`, set the grid steps.
        int text_h = rect.width();
        int text_v = rect.height();
        Bitmap bitmap = null;
        try {
            // ARGB_4444 uses half the memory of ARGB_8888. The bitmap is square and larger than
            // width×height, so callers draw or crop only the part they need.
            bitmap = Bitmap.createBitmap(baseLin, baseLin, Bitmap.Config.ARGB_4444);
            //定义底片上的画布
            Canvas canvas = new Canvas(bitmap);
            //画背景为透明
            canvas.drawColor(Color.TRANSPARENT);
            //画笔的颜色为 黑色
            paint.setColor(Color.BLACK);
            // Alpha 25 out of 255 makes the black text about 10% opaque.
            paint.setAlpha(25);
            paint.setDither(true); //获取跟清晰的图像采样
            paint.setFilterBitmap(true);//过滤一些

            if (width > height) {
                // The translation happens before the -45° rotation, so it shifts the rotated grid
                // to cover the image area, offset by the gap `minX`.
                canvas.translate(width - baseLin - minX, baseLin - width + minX); //进行平移，柔和一下，让打印的字在中间，根据图像的宽度调整这个大小
            } else {
                canvas.translate(height - baseLin - minX, baseLin - height + minX); //进行平移，柔和一下，让打印的字在中间，根据图像的宽度调整这个大小
            }

            canvas.rotate(-45);//旋转

            // Columns advance by text width plus gap and rows by text height plus gap. Both loops
            // run up to the full bitmap side, so the rotated tiles reach every corner.
            for (int x = 0; x <= baseLin; x = (int) (x + text_h + minX)) {
                for (int j = 0, y = 0; y <= baseLin; j++, y = (int) (y + minX + text_v)) {
                    //隔行打印
                    if (j % 2 == 0) {
                        canvas.drawText(text, x, y, paint);
                    } else {
                        // Odd rows shift right by half a text width, which staggers the tiles.
                        canvas.drawText(text, text_h / 2 + x, y, paint);
                    }
                }
            }
            canvas.save();
        } catch (OutOfMemoryError e) {
            // On `OutOfMemoryError` any partly made bitmap is recycled and null is returned.
            // Callers must handle a null result.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return bitmap;
    }


    public static String getAreaString(String areaValue) {
        // Null input gives "". Otherwise "m²" is appended unless the value already contains it, so
        // "12" gives "12m²" and "12m²" stays as it is.
        String s = getObject(areaValue);
        if (areaValue != null && !areaValue.contains("m²"))
            s = areaValue + "m²";
        return s;
    }

    public static String getPriceString(String areaValue) {
        String s = getObject(areaValue);
        // The literal "面议" is returned unchanged. Any other non-null value gets the per-day price
        // suffix, even if it already has one.
        if (areaValue != null && !areaValue.equals("面议")) {
            s = areaValue + "元/天";
        }
        return s;
    }

    public static String getLengthString(String areaValue) {
        String s = getObject(areaValue);
        // The test is only for the letter 'm', so a value such as "5m²" is left without a new
        // suffix.
        if (areaValue != null && !areaValue.contains("m")) {
            s = areaValue + "m";
        }
        return s;
    }

    public static String getPersonString(String areaValue) {
        String s = getObject(areaValue);
        // Adds the person suffix once. Null gives "".
        if (areaValue != null && !areaValue.contains("人")) {
            s = areaValue + "人";
        }
        return s;
    }

    public static String getObject(Object areaValue) {
        // Null-safe conversion used as the default in the suffix helpers, so a null value there
        // becomes "".
        return areaValue == null ? "" : String.valueOf(areaValue);
    }

    public static String getString(String areaValue) {
        if (areaValue != null) {
            // "12.0" gives "12" and "3.00" gives "3". Values not ending in ".0" or ".00" are
            // returned as-is.
            if (areaValue.endsWith(".0")) {
                return valueOf(areaValue.substring(0, areaValue.length() - 2));
            }
            if (areaValue.endsWith(".00")) {
                return valueOf(areaValue.substring(0, areaValue.length() - 3));
            }
            return valueOf(areaValue);
        }
        return "";
    }

    public static String getCountString(String s, String count, double size, String unit) {
        // With a zero size or a null unit, only s and count are joined. Otherwise the size passes
        // through `getString`, which drops a trailing ".0": ("x", "30", 2.0, "kg") gives
        // "x30/2kg".
        if (size == 0 || unit == null)
            return StringUtils.valueOf(s) + StringUtils.valueOf(count);
        else
            return StringUtils.valueOf(s) + StringUtils.valueOf(count) + "/"
                    + StringUtils.getString(size + "") + StringUtils.valueOf(unit);
    }

    /**
     * 是否不为空
     *
     * @return boolean
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 如果字符串为null或者trim后为""，返回true
     *
     * @param cs 字符串
     * @return boolean
     */
    public static boolean isBlank(String cs) {
        // `trim` removes all characters up to and including the space character, so a string of
        // tabs and newlines also counts as blank.
        if (cs == null) {
            return true;
        }
        if ("".equals(cs.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 转换String类型为Long类型
     */
    public static long ChangeStringToLong(String string) {
        Boolean isre = false;
        try {
            // The first parse only tests validity. Null and non-numeric text both throw
            // `NumberFormatException` and give -1, which cannot be told apart from a real input of
            // "-1".
            Long.parseLong(string);
            isre = true;
        } catch (NumberFormatException e) {
            isre = false;
        }
        if (isre) {
            return Long.parseLong(string);
        } else {
            return -1;
        }
    }

    /**
     * 86,400,000 milliseconds, which fits in an int, so the int multiplication does not overflow.
     */
    static long dayMillis = 1000 * 60 * 60 * 24;

    public static String getTaskState(String stringTime) {
        // `curtime` is now minus one day, and the near-due window runs from now minus one day to
        // now plus three days. Anything before now minus two days is overdue, and the range
        // between those two cutoffs returns "".
        long curtime = System.currentTimeMillis() - dayMillis;
        long nearDueLimit = curtime + 4 * dayMillis;
        String state = "";
        // These are string comparisons, character by character. They agree with numeric order only
        // when `stringTime` has the same number of digits as the millisecond values. A null
        // `stringTime` throws.
        if (stringTime.compareTo(String.valueOf(curtime - dayMillis)) < 0) {
            state = "超期";
        } else if (stringTime.compareTo(String.valueOf(curtime)) >= 0
                && stringTime.compareTo(String.valueOf(nearDueLimit)) <= 0) {
            state = "临期";
        }
        return state;
    }

    /***** 天数转时间 ****/
    // 天数转毫秒-周数
    static int day = 3;
    /**
     * One week in milliseconds, 604,800,000, which is still within int range.
     */
    static long timeWeak = 7 * 24 * 60 * 60 * 1000;

    /**
     * `day` is declared first, so `timeE` is fixed at class load as three days (259,200,000 ms).
     * Changing `day` later does not change it.
     */
    static long timeE = 1000 * 60 * 60 * 24 * day;

    public static String TaskState(String stringTime) {
        if (stringTime != null) {
            // A time at or before now counts as overdue, and one within the next `timeE` as near
            // due. Later times and null return null, and non-numeric text throws
            // `NumberFormatException`. Each comparison reads the clock again.
            if (Long.parseLong(stringTime) <= System.currentTimeMillis()) {
                return "超期";
            } else if (Long.parseLong(stringTime) < (System
                    .currentTimeMillis() + timeE)
                    && Long.parseLong(stringTime) > System.currentTimeMillis()) {
                return "临期";
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取任务状态名
     */
    public static String getTaskStateEnglish(String statusName) {
        // Re-puts the two status entries on every call. The map is shared, so it may also hold the
        // task type entries.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put("已转交", "transfer");
        map.put("已完成", "finished");
        return map.get(statusName);
    }

    public String arrayToString(String[] strarray) {
        StringBuffer sb = new StringBuffer();
        // Joins with commas and no trailing comma. A null element appears as "null", and an empty
        // array gives "".
        for (int i = 0; i < strarray.length; i++) {
            if (i == strarray.length - 1) {
                sb.append("" + strarray[i]);
            } else {
                sb.append("" + strarray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * String转List<String>
     */
    public List<String> StringToStringList(String str) {
        List<String> list = new ArrayList<String>();
        // 获取多个值
        String[] strarray = str.split(",");
        for (int i = 0; i < strarray.length; i++) {
            list.add(strarray[i]);
        }
        return list;
    }

    /***
     * json数组字符串是否为空
     *
     * @return boolean
     */
    public static boolean arrIsNull(String value) {
        boolean isNull = true;
        try {
            // Returns true when the text is not a valid JSON array, or when every element is blank
            // by `stringIsNull`. The first non-blank element sets the result to false and ends the
            // loop.
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                if (!stringIsNull(array.getString(i))) {
                    isNull = false;
                    array.getString(i);
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isNull;
    }

    /***
     * 字符串是否为空
     *
     * @return boolean
     */
    public static boolean stringIsNull(String str) {
        // Besides null, empty and whitespace-only strings, the literal text "null" also counts as
        // empty.
        if (str == null || str.equals("") || str.equals("null")
                || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取UUID值
     */
    public static String getUUID() {
        // Removing the hyphens leaves 32 hexadecimal characters.
        String s = UUID.randomUUID().toString();
        s = s.replaceAll("-", "");
        return s;
    }

    /**
     * dp转 px
     *
     * @return int
     */
    public static int dipChangePx(float dipValue, Context mcontext) {
        final float scale = mcontext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    // 数组查询指定字符串
    public static boolean arrHasValue(String tagName, String[] values) {
        boolean result = false;
        if (values == null)
            return false;

        // The loop checks every element even after a match. A null `tagName` throws once there is
        // at least one element to compare.
        for (int i = 0; i < values.length; i++) {
            if (tagName.equals(values[i])) {
                result = true;
            }
        }
        return result;
    }

    public static int getStringCount(String str) {
        String[] parts = null;
        int count = 0;
        if (str != null) {
            // Trailing empty parts are dropped, so "a,b," counts 2, "" counts 1, ",," counts 0,
            // and null counts 0.
            parts = str.split(",");
        }
        if (parts != null) {
            count = parts.length;
        }
        return count;
    }

    // 获取任务的类型代码
    public static String getTaskTypeCode(String name) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // Rebuilds the label-to-code entries on each call. An unknown name returns null.
        for (int i = 0; i < codes.length; i++) {
            map.put(newTexts[i], codes[i]);
        }
        return map.get(name);
    }

    public static String dateToString(Date data) {
        // 格式化转行成string类型的数据
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted in the default time zone. A null date throws.
        return formatter.format(data);
    }

    public static String hasEquipment(String eqment) {
        // Only the exact string "1" maps to "有". Null and every other value map to "无".
        if ("1".equals(eqment)) {
            return "有";
        } else {
            return "无";
        }
    }

    /**
     * 该方法用于比较两个日期的大小(字符串风格)
     *
     * @param date  日期1
     * @param date1 日期2
     * @return boolean 日期1跟日期2比 <=返回true 反之false
     */
    public static boolean compareDate(Date date, Date date1) {
        boolean result = false;

        // Round-tripping both dates through yyyy-MM-dd drops the time of day, so two instants on
        // the same calendar day compare equal and return true.
        String s = dateToString(date);
        String s2 = dateToString(date1);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = format.parse(s);
            date1 = format.parse(s2);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = null;
        }

        if (date.getTime() <= date1.getTime()) {
            result = true;
        }

        return result;
    }

    /**
     * 该方法用于比较两个日期的大小
     *
     * @param s  日期1
     * @param s2 日期2
     * @return boolean 日期1跟日期2比 <=返回true 反之false
     */
    public static boolean compareDate(String s, String s2) {

        boolean result = false;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        Date date1 = null;
        try {
            // If either string fails to parse, the method returns false. Otherwise it returns true
            // when the first day is the same as or earlier than the second.
            date = format.parse(s);
            date1 = format.parse(s2);
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }

        if (date.getTime() <= date1.getTime()) {
            result = true;
        }

        return result;
    }

    /**
     * 判断字符串是否是JSON
     */
    public static boolean StringIsJson(String sContent) {
        try {
            // Only JSON objects pass. Arrays, plain values and null all raise an exception and
            // give false.
            JSONObject obj = new JSONObject(sContent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPercentageString(String str) {
        String stemp = "    - -  ";
        // Short values are padded on the left so the percentages line up: "5" gives "    5%" and
        // "50" gives "  50%". Three or more characters get no padding, and null or "" gives the
        // dash placeholder.
        if (str == null || "".equals(str)) {
            stemp = "    - -  ";
        } else if (str.length() == 1) {
            stemp = "    " + str + "%";
        } else if (str.length() == 2) {
            stemp = "  " + str + "%";
        } else if (str.length() == 3) {
            stemp = str + "%";
        } else {
            stemp = str + "%";
        }

        return stemp;
    }

    public static String getAssembleString(String str, String str2) {

        String stemp = "";

        // The first value is padded on the left and the second on the right, then they are joined
        // by "/" and followed by three tabs. ("12", "3") gives eight spaces + "12/3" + ten spaces
        // + three tabs.
        String str1 = getFiveString(str, 0);
        String str3 = getFiveString(str2, 1);


        stemp = str1 + "/" + str3 + "\t\t\t";

        return stemp;
    }


    public static String getFiveString(String str, int what) {
        if (str == null) {
            str = "";
        }


        String stemp = "";
        if (what == 0) {
            // Mode 0 pads on the left and mode 1 on the right, adding two spaces for each
            // character below six. A length of 4 adds four spaces, and a length of 6 adds none.
            if (str.length() == 6) {
                stemp = str;
            } else if (str.length() == 5) {
                stemp = "  " + str;
            } else if (str.length() == 4) {
                stemp = "    " + str;
            } else if (str.length() == 3) {
                stemp = "      " + str;
            } else if (str.length() == 2) {
                stemp = "        " + str;
            } else if (str.length() == 1) {
                stemp = "          " + str;
            } else if (str == null || "".equals(str)) {
                stemp = "         - -";
            }
        } else if (what == 1) {
            // Strings longer than six characters match no branch and return "", as does any mode
            // other than 0 or 1. An empty string gets the dash placeholder.
            if (str.length() == 6) {
                stemp = str;
            } else if (str.length() == 5) {
                stemp = str + "  ";
            } else if (str.length() == 4) {
                stemp = str + "    ";
            } else if (str.length() == 3) {
                stemp = str + "      ";
            } else if (str.length() == 2) {
                stemp = str + "        ";
            } else if (str.length() == 1) {
                stemp = str + "          ";
            } else if (str == null || "".equals(str)) {
                stemp = "- -         ";
            }
        }
        return stemp;
    }

    /**
     * 根据数字(0，1)判断有无(停用，在用)
     */
    public static String getStringByNum(String str) {
        String st = "";
        // Only "0" and "1" are translated. Any other value passes through `valueOf`, so null
        // becomes "".
        if ("0".equals(str) || "1".equals(str)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("0", "停用");
            map.put("1", "在用");
            st = map.get(str);
        } else {
            st = valueOf(str);
        }
        return st;
    }

    public static String getRanking(int i) {

        String str = "";

        // Positive ranks print as digits. Zero and negative ranks print "--".
        if (i > 0) {
            str = valueOf(i);
        } else {
            str = "--";
        }
        return str;
    }


    public static int[] getWordCount(String s) {
        int englishCount = 0;
        int chineseCount = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts UTF-16 units, not characters. Values 0 to 255 go to slot 0 and everything
            // else to slot 1, so a character outside the Basic Multilingual Plane adds 2 to slot
            // 1.
            int codePoint = Character.codePointAt(s, i);
            if (0 <= codePoint && codePoint <= 255) {
                englishCount++;  // 英文字母
            } else {
                chineseCount++;  // 中文
            }
        }
        int[] counts = new int[2];
        counts[0] = englishCount;
        counts[1] = chineseCount;
        return counts;
    }

    public static String getSubstring(String oldstr, int len) {

        return getSubstring(oldstr, len, false);
    }

    public static String getSubstring(String oldstr, int len, boolean isCenter) {

        // Null or empty input returns `len` ideographic spaces (U+3000).
        if (oldstr == null || oldstr.equals("")) {
            String result = "";
            for (int i = 0; i < len; i++) {
                result += ("\u3000");
            }
            return result;
        }
        int[] counts = getWordCount(oldstr);

        int count = counts[0];
        int count2 = counts[1];
        int cha = 0;
        // Weights each character: 2 for code units 0 to 255 and 4 for others. For "ab中", the
        // weight is 2·2 + 4 = 8.
        int maxCount = (count * 2 + count2 * 4);

        // Only padding happens here, never truncation. When the weight exceeds `len`, `cha` stays
        // 0 and the text is returned unchanged. With "ab中" and a `len` of 12, `cha` is 4.
        if (maxCount <= len) {
            cha = len - maxCount;
        }

        if (isCenter) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cha; i++) {
                sb.append("\u3000");
            }
            // Inserting at `cha / 2` puts half the padding before the text. With `cha` of 4, the
            // result is two U+3000, then the text, then two U+3000.
            sb.insert(cha / 2, oldstr);
            oldstr = sb.toString();
        } else {
            for (int i = 0; i < cha; i++) {
                oldstr = oldstr + "\u3000";
            }
        }
        return oldstr;
    }

    public static String replace(String uncPath) {
        if (uncPath == null) {
            return "";
        }
        // In the regex, "\\\\" is one literal backslash, so a path such as `\\host\dir` becomes
        // `//host/dir`.
        return uncPath.replaceAll("\\\\", "/");
    }

    /**
     * 时间转换
     */
    public static String numToChinese(String number) {

        String str = valueOf(number);

        if (number != null && number.contains(",")) {
            // A start and end hour pair is shown as a range: "8,18" gives "8时至18时". Input without
            // a comma is returned unchanged, and null gives "".
            str = str.replace(",", "时至");
            str = str + "时";
        }
        return str;
    }

    public static String chineseToNum(String str) {
        if (str != null && str.length() > 0) {
            str = str.replace("时至", ",");
            // The reverse of `numToChinese`. After the separator is swapped back, the last
            // character is dropped, so "8时至18时" gives "8,18". Any non-empty input loses its final
            // character, even without the suffix.
            str = str.substring(0, str.length() - 1);
        }
        return valueOf(str);
    }

    public static String numToChinese1(String number) {

        String str = valueOf(number);

        if (number != null && number.contains(",")) {
            // "8,22" gives "8小时/天~22天/月". The helper below turns it back by removing the same
            // separator and suffix.
            str = str.replace(",", "小时/天~");
            str = str + "天/月";
        }
        return str;
    }

    public static String chineseToNum1(String str) {
        if (str != null && str.length() > 0) {
            // Both markers are removed wherever they occur, which restores the "8,22" form. Null
            // gives "".
            str = str.replace("小时/天~", ",");
            str = str.replace("天/月", "");
        }
        return valueOf(str);
    }


    // 判断是否是数字
    public static boolean isNumeric(String str) {
        // `*` also allows zero digits, so "" is numeric here. Only ASCII 0 to 9 match, and null
        // throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为26位数字
     */
    public static boolean isCorrectFormat(String bank) {

        if (bank == null) {
            return false;
        } else {
            // Requires exactly 26 ASCII digits, which also rules out the empty string.
            if (isNumeric(bank) && bank.length() == 26) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取以当前时间命名的文件名 1.图片 2.声音 3.视频 4.无后缀
     */
    public static String getNowTimeStr(int is) {

        // hh is the 12-hour field with no AM/PM marker, so names made twelve hours apart share the
        // same digits. Types 1 to 3 add jpg, mp3 or mp4, type 4 adds no extension, and other
        // values return "".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        String reportFileName = "";

        if (is == 1) {
            reportFileName = formatter.format(new Date()).toString() + ".jpg";
        } else if (is == 2) {
            reportFileName = formatter.format(new Date()).toString() + ".mp3";
        } else if (is == 3) {
            reportFileName = formatter.format(new Date()).toString() + ".mp4";
        } else if (is == 4) {
            reportFileName = formatter.format(new Date()).toString();
        }

        return reportFileName;
    }

    /**
     * 获取md5
     */
    public static final String getMD5(String str) {
        char[] md5String = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // `getBytes()` uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] sTemp = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to int with sign extension. The shift then `& 0xf` keeps the
                // high nibble, and `& 0xf` alone keeps the low nibble, each used as an index into
                // the hex digit table.
                sTemp[k++] = md5String[byte0 >>> 4 & 0xf];
                sTemp[k++] = md5String[byte0 & 0xf];
            }
            // The digits come out upper-case from the table and are lowered here, giving 32
            // lower-case hex characters. On failure the method returns null.
            return new String(sTemp).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取手机屏幕尺寸
     */
    public static double getScreenInch(Activity mActivity) {
        // Shares the `mInch` cache with `getScreenInch2` and measures the same way, so either
        // method returns the other's cached result once one has succeeded.
        if (StringUtils.mInch != 0.0d)
            return StringUtils.mInch;
        try {
            Display dm = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dp = new DisplayMetrics();
            dm.getMetrics(dp);
            int heightPixels = 0;
            int widthPixels = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point outPoint = new Point();
                dm.getRealSize(outPoint);
                heightPixels = outPoint.y;
                widthPixels = outPoint.x;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                widthPixels = (Integer) mGetRawW.invoke(dm);
                heightPixels = (Integer) mGetRawH.invoke(dm);
            } else {
                widthPixels = dp.widthPixels;
                heightPixels = dp.heightPixels;
            }
            // Same diagonal formula as `getScreenInch2`, rounded to one decimal through
            // `formatDouble`.
            mInch = formatDouble(Math.sqrt((widthPixels / dp.xdpi)
                            * (widthPixels / dp.xdpi) + (heightPixels / dp.ydpi)
                            * (heightPixels / dp.ydpi)),
                    1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mInch;
    }

    private static double formatDouble(double d, int size) {
        // Uses the exact binary value of `d` before half-up rounding to `size` decimals. 5.507 at
        // `size` 1 gives 5.5.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(size, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }


    /**
     * 将字符串转为两位小数
     */
    public static String strToDouble2(String shujuStr) {
        try {
            // The double counterpart of `getTwoNumber`, which keeps about 15 to 17 significant
            // digits. Rounding is half-even, and unparseable input, including null, is returned
            // unchanged.
            double shuju = Double.parseDouble(shujuStr);
            DecimalFormat fnum = new DecimalFormat("0.00");
            return fnum.format(shuju);
        } catch (Exception e) {
            e.printStackTrace();
            return shujuStr;
        }

    }



    private static boolean isEmojiCharacter(char codePoint) {
        // True when the unit is outside the allowed ranges: tab, line feed, carriage return, 0x20
        // to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves, 0xFFFE, 0xFFFF and the other control
        // characters are flagged. A `char` never exceeds 0xFFFF, so the last range can never
        // match.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }


}
