/*
 * Formats java.util.Date values as display strings: month-day, hour-minute, and a Chinese weekday
 * name. Each format call builds a new SimpleDateFormat with the default locale and time zone, so
 * no formatter is shared between threads.
 */
package com.pelvodex.lockscreen.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
     * 日期格式化工具
     *
     * @return MM-dd
     */
    public static String formatMonthDay(Date date){
        // A null date returns null instead of throwing.
        return (date != null && !"".equals(date)) ? new SimpleDateFormat(
                "MM-dd").format(date) : null;
    }

    /**
     * 时间格式化工具
     *
     * @return HH:mm
     */
    public static String formatHourMinute(Date time){
        return (time != null && !"".equals(time)) ? new SimpleDateFormat(
                "HH:mm").format(time) : null;
    }

    /**
     * 获取星期
     *
     * @return 星期日...星期六
     */
    public static String formatWeekday(Date date){
        String weekString = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Appending it to the empty string
        // turns a Wednesday into "4", which selects the matching branch below.
        weekString += c.get(Calendar.DAY_OF_WEEK);

        if ("1".equals(weekString)) {
            return "星期日";
        } else if ("2".equals(weekString)) {
            return "星期一";
        } else if ("3".equals(weekString)) {
            return "星期二";
        } else if ("4".equals(weekString)) {
            return "星期三";
        } else if ("5".equals(weekString)) {
            return "星期四";
        } else if ("6".equals(weekString)) {
            return "星期五";
        } else if ("7".equals(weekString)) {
            return "星期六";
        }
        return weekString;
    }

}
