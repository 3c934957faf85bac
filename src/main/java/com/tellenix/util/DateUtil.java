/*
 * Turns dates and times into display text: day-age checks on yyyy-MM-dd strings, mm:ss durations,
 * Chinese numerals below ten thousand, month and week numbers, and the start of today. Calendar
 * and SimpleDateFormat use the device's default time zone and locale, so results follow the device
 * settings.
 */
package com.tellenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期、时长的格式化
 */
public class DateUtil {

    /**
     * The index equals the digit value, so CN_DIGITS[d] is the numeral for d.
     */
    private static final char[] CN_DIGITS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    /**
     * The index is the decimal position counted from the right (ones, tens, hundreds, thousands),
     * which is why formatCount only handles values below 10000.
     */
    private static final String[] CN_UNITS = {"", "十", "百", "千"};

    /**
     * @param date yyyy-MM-dd 格式的日期
     * @return 该日期距今超过 days 天时为 true；日期无法解析时也为 true
     */
    public static boolean isOlderThanDays(String date, int days) {
        try {
            // The parsed Date is midnight at the start of that day, so elapsed time is counted
            // from then.
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return System.currentTimeMillis() - day.getTime() > TimeUnit.DAYS.toMillis(days);
        } catch (ParseException e) {
            LogUtil.logError(DateUtil.class, e);
            return true;
        }
    }

    /**
     * 毫秒时长格式化为 mm:ss，满一小时为 H:mm:ss；负数按 0 算
     */
    public static String formatDuration(long millis) {
        // Negative input is clamped before dividing. For example, 3723000 ms gives 3723 s, then 1
        // h, 2 min, 3 s and "1:02:03", while 65000 ms gives "01:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 次数、名次写成中文数字，如 3 → 三，12 → 十二，105 → 一百零五；一万及以上保持阿拉伯数字
     */
    public static String formatCount(int count) {
        if (count < 0 || count >= 10000) {
            return String.valueOf(count);
        }
        if (count == 0) {
            return String.valueOf(CN_DIGITS[0]);
        }
        StringBuilder sb = new StringBuilder();
        String digits = String.valueOf(count);
        int length = digits.length();
        // Set when a zero follows a written digit. A single 零 is written before the next nonzero
        // digit, so runs of zeros collapse and trailing zeros write nothing: 1010 gives 一千零一十 and
        // 1000 gives 一千.
        boolean pendingZero = false;
        for (int i = 0; i < length; i++) {
            int digit = digits.charAt(i) - '0';
            int unit = length - 1 - i;
            if (digit == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(CN_DIGITS[0]);
                pendingZero = false;
            }
            // 10~19 读作“十几”，不读“一十几”
            if (!(digit == 1 && unit == 1 && length == 2)) {
                sb.append(CN_DIGITS[digit]);
            }
            sb.append(CN_UNITS[unit]);
        }
        return sb.toString();
    }

    /**
     * @param startTime 毫秒时间戳的字符串
     * @return 月份，1~12
     */
    public static String formatMonth(String startTime) {
        Calendar calendar = Calendar.getInstance();
        // A null or non-numeric string throws NumberFormatException, and nothing here catches it.
        calendar.setTimeInMillis(Long.parseLong(startTime));
        // Calendar.MONTH is zero-based, hence the +1.
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 该时刻是一年中的第几周，用中文数字表示，如 二十三
     */
    public static String getChineseWeekOfYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // WEEK_OF_YEAR depends on the default locale's first day of week, so the same instant can
        // give different week numbers on different devices.
        return formatCount(calendar.get(Calendar.WEEK_OF_YEAR));
    }

    /**
     * 今天 00:00:00.000 的毫秒时间戳
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
