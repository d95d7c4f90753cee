package com.belviza.jikexiu.jkx2018.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Stamps are epoch milliseconds.
 */
public class TimeUtil {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getTimeInString(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday) as "周日" ... "周六"; "" for other values.
     */
    public static String getDayOfWeek(int dayOfWeek) {
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEK[dayOfWeek - 1] : "";
    }

    /**
     * "今天", "明天" or "后天" for the next three days, otherwise "".
     */
    public static String getWhen(Calendar calendar) {
        String when = getWhen1(calendar);
        return when == null ? "" : when;
    }

    /**
     * Like getWhen, but null for days without a name.
     */
    public static String getWhen1(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String[] names = {"今天", "明天", "后天"};
        for (String name : names) {
            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                return name;
            }
            today.add(Calendar.DAY_OF_YEAR, 1);
        }
        return null;
    }

    /**
     * Parses text in the given pattern; an unparsable text gives the current time.
     */
    public static Calendar convertStringToCalendar(String pattern, String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    private static String format(long stamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String stampToDate(long stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * A numeric stamp given as text; any other text is returned as it is.
     */
    public static String stampToDate(String stamp) {
        if (stamp == null) {
            return "";
        }
        try {
            return stampToDate(Long.parseLong(stamp.trim()));
        } catch (NumberFormatException e) {
            return stamp;
        }
    }

    /**
     * "yyyy.MM.dd".
     */
    public static String stampToDate2(long stamp) {
        return format(stamp, "yyyy.MM.dd");
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String stampToDate3(long stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String stampToDateMil(long stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * Seconds as "days:HH:mm", e.g. 90061 gives "1:01:01"; 0 or less gives "".
     */
    public static String getTimes(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.US, "%d:%02d:%02d", days, hours, minutes);
    }

    /**
     * The current month, 1 to 12.
     */
    public static String getNowMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * First day of the current month, "yyyy-MM-dd".
     */
    public static String getStartDayOfMonthStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getTimeInString(calendar, "yyyy-MM-dd");
    }

    /**
     * Last day of the current month, "yyyy-MM-dd".
     */
    public static String getEndDayOfMonthStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getTimeInString(calendar, "yyyy-MM-dd");
    }
}
