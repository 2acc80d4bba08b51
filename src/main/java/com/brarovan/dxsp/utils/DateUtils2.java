/*
 * Converts between epoch times and several text date formats, and compares times. Each method
 * builds its own SimpleDateFormat in the default time zone. The parse methods return the current
 * time when the text does not match. formatTimestamp and formatChineseDateTime take seconds as a
 * decimal string, while the other formatters take milliseconds. isExpired works in seconds, and
 * the two isWithin methods subtract the second string from the first.
 */
package com.brarovan.dxsp.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    /**
     * This is the same pattern that isWithin30Minutes and isWithin10Minutes parse.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 把时间毫秒数格式化为  yyyy年MM月dd日    格式
     *
     * @param timeStamp 毫秒数
     */
    public static String formatChineseDate(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * 把 'yyyy年MM月dd日' 时间转换为long
     *
     * @param dateTime 表示时间的字符串
     * @return
     */
    public static long parseChineseDate(String dateTime) {
        // A ParseException leaves the date at the current time, so bad input returns "now" in
        // milliseconds instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Same fallback to the current time as parseChineseDate, for text such as digits joined by
     * dots followed by hours and minutes.
     */
    public static long parseDotDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date();
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatDotDateTime(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(date);
    }


    /**
     * @param timestamp 时间戳
     * @return yyyy-MM-dd HH:mm:ss 格式的日期
     * @description :时间戳转换成日期
     */
    public static String formatTimestamp(String timestamp) {
        // The value must be decimal seconds that fit in an int, otherwise a NumberFormatException
        // is thrown. The cast to long before multiplying by 1000 keeps the product from
        // overflowing; for example, "60" becomes 60000 ms.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = Long.valueOf(timestamp);
        int intData = Integer.parseInt(timestamp);
        Date date = new Date((long) intData * 1000);
        return format.format(date);
    }

    public static String formatChineseDateTime(String timeStamp) {
        // Same seconds handling as formatTimestamp, but the output uses Chinese date units and two
        // spaces before the time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        long lt = Long.valueOf(timeStamp);
        int intData = Integer.parseInt(timeStamp);
        Date date = new Date((long) intData * 1000);
        return format.format(date);
    }

    /**
     * @param endTime 结束时间
     * @return true 表示已超过结束时间
     */
    public static boolean isExpired(long endTime) {
        // endTime is in seconds, and dividing the current time truncates it to whole seconds, so a
        // time equal to the current second is not yet expired.
        return System.currentTimeMillis() / 1000 > endTime;
    }

    /**
     * Computes dateStr1 minus dateStr2 and tells whether the whole gap is at most 30 minutes. A
     * negative gap also returns true. A parse failure returns false.
     */
    public static boolean isWithin30Minutes(String dateStr1, String dateStr2) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date();
        Date d2 = new Date();

        // d1 holds the second argument and d2 the first, so diff is first minus second in
        // milliseconds.
        try {
            d1 = format.parse(dateStr2);
            d2 = format.parse(dateStr1);

            //毫秒ms
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // hours is the total hours and minutes the remainder; a 90-minute gap logs 0 days, 1
            // hour and 30 minutes.
            long hours = (diff / (60 * 60 * 1000));
            long minutes = ((diff / (60 * 1000)) - hours * 60);
            Log.v("TAG", diffDays + "天" + hours + "小时" + minutes + "分");

            // Division truncates, so a gap of 30 min 59 s counts as 30 and returns true, while 31
            // min returns false.
            if (diff / (60 * 1000) <= 30) {
                Log.v("TAG", "小于30分钟");
                return true;
            } else {
                Log.v("TAG", "大于30分钟");
                return false;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Computes dateStr1 minus dateStr2 and tells whether the whole gap is at most 10 minutes. A
     * negative gap also returns true. A parse failure returns false.
     */
    public static boolean isWithin10Minutes(String dateStr1, String dateStr2) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date();
        Date d2 = new Date();

        try {
            d1 = format.parse(dateStr2);
            d2 = format.parse(dateStr1);

            //毫秒ms
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            long hours = (diff / (60 * 60 * 1000));
            long minutes = ((diff / (60 * 1000)) - hours * 60);
            Log.v("TAG", diffDays + "天" + hours + "小时" + minutes + "分");

            // With truncation, a gap of 10 min 59 s counts as 10 and returns true, and any
            // negative gap is also at most 10.
            if (diff / (60 * 1000) <= 10) {
                Log.v("TAG", "小于10分钟");
                return true;
            } else {
                Log.v("TAG", "大于10分钟");
                return false;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
