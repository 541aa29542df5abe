/*
 * Time helpers built on the current clock and on java.util.Calendar in the default time zone. They
 * cover epoch millis and seconds, numeric date strings, same-day and same-week tests, fixed-ratio
 * unit converters, a relative "today/yesterday" label formatter and an mm:ss duration formatter.
 * The converters assume 30-day months and 365-day years. formatRelativeTime works on two static
 * Calendar instances and on static label and format strings that every call shares.
 */
package com.duowan.mobile.utils;

import android.content.Context;

import com.duowan.mobile.YYApp;

import java.sql.Date;
import java.util.Calendar;

public class TimeUtils {

    /**
     * These fixed ratios are longs, so each converter product is computed in 64-bit arithmetic
     * even when the input is an int.
     */
    public static final long DAYS_IN_YEAR = 365L;

    public static final long DAYS_IN_MONTH = 30L;

    public static final long HOURS_IN_DAY = 24L;

    public static final long MINUTES_IN_HOUR = 60L;

    public static final long SECONDS_IN_MINUTE = 60L;

    public static final long MILLIS_PER_SECOND = 1000L;

    private static String todayLabel = null;

    private static String yesterdayLabel = null;

    private static String dayBeforeYesterdayLabel = null;

    private static String timeFormat = null;

    private static String monthDayFormat = null;

    private static String fullDateFormat = null;

    private static String separator = " ";

    /**
     * Both are overwritten on every formatRelativeTime call: nowCalendar gets the current time and
     * targetCalendar the timestamp being formatted.
     */
    private static Calendar nowCalendar = Calendar.getInstance();

    private static Calendar targetCalendar = Calendar.getInstance();

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Truncates to whole seconds in an int, which holds at most 2147483647 seconds since the
     * epoch.
     */
    public static int currentTimeSeconds() {
        return (int) (currentTimeMillis() / 1000);
    }

    /**
     * Adds i seconds to the current epoch second, widened to long.
     */
    public static long secondsFromNow(long i) {
        return currentTimeSeconds() + i;
    }

    /**
     * The month is shifted up from Calendar's 0-based value. Date parts are unpadded and joined by
     * hyphens, followed by two spaces and a zero-padded hour and minute, so 9:05 renders as
     * "(09:05)".
     */
    public static String formatDateTime(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);

        int y = time.get(Calendar.YEAR);
        int m = time.get(Calendar.MONTH) + 1;
        int d = time.get(Calendar.DAY_OF_MONTH);

        int hh = time.get(Calendar.HOUR_OF_DAY);
        int mm = time.get(Calendar.MINUTE);

        return String.format("%d-%d-%d  (%02d:%02d)", y, m, d, hh, mm);
    }

    /**
     * fmt receives the values in the order year, month (1-based), day, hour, minute. A pattern
     * that wants only the time must therefore use explicit indexes, such as "%4$02d:%5$02d".
     */
    public static String formatDateTimeWithPattern(String fmt, long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        int y = time.get(Calendar.YEAR);
        int m = time.get(Calendar.MONTH) + 1;
        int d = time.get(Calendar.DAY_OF_MONTH);
        int hh = time.get(Calendar.HOUR_OF_DAY);
        int mm = time.get(Calendar.MINUTE);
        return String.format(fmt, y, m, d, hh, mm);
    }

    /**
     * Both YEAR and WEEK_OF_YEAR come from default-locale Calendars, so the first day of the week
     * follows the locale.
     */
    public static boolean isSameWeek(long timeMillis1, long timeMillis2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeMillis1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeMillis2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Uses the deprecated getYear, getMonth and getDate of java.sql.Date, which read fields in the
     * default time zone.
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        Date d1 = new Date(timeMillis1);
        Date d2 = new Date(timeMillis2);
        return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth()
                && d1.getDate() == d2.getDate();
    }

    /**
     * Returns Calendar's numbering, in which SUNDAY is 1 and SATURDAY is 7.
     */
    public static int getDayOfWeek(long timeMillis){
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static class MillisConverter {
        public static long toMillis(long millis) {
            return millis;
        }

        /**
         * Integer division truncates, so 1999 ms gives 1 second.
         */
        public static int toSeconds(long millis) {
            return (int) (millis / MILLIS_PER_SECOND);
        }

        /**
         * 125000 ms gives 2 minutes, and the remaining 5 seconds are dropped.
         */
        public static int toMinutes(long millis) {
            return (int) (millis / MILLIS_PER_SECOND / SECONDS_IN_MINUTE);
        }
    }

    public static class SecondsConverter {
        public static long secondsToMillis(long seconds) {
            return seconds * MILLIS_PER_SECOND;
        }

        public static int toSeconds(int seconds) {
            return seconds;
        }
    }

    public static class MinutesConverter {
        public static long minutesToMillis(int minutes) {
            return minutes * SECONDS_IN_MINUTE * MILLIS_PER_SECOND;
        }

        public static long minutesToSeconds(int minutes) {
            return minutes * SECONDS_IN_MINUTE;
        }
    }

    public static class HoursConverter {
        public static long hoursToMillis(int hours) {
            return hours * MINUTES_IN_HOUR * SECONDS_IN_MINUTE * MILLIS_PER_SECOND;
        }

        public static long hoursToSeconds(int hours) {
            return hours * MINUTES_IN_HOUR * SECONDS_IN_MINUTE;
        }

    }

    public static class DaysConverter {
        public static long daysToMillis(int days) {
            return days * HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE
                    * MILLIS_PER_SECOND;
        }

        public static long daysToSeconds(int days) {
            return days * HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE;
        }

        public static long daysToMinutes(int days) {
            return days * HOURS_IN_DAY * MINUTES_IN_HOUR;
        }

    }

    public static class MonthsConverter {
        /**
         * The long constants widen months before any multiplication, so 1 month gives 2592000000
         * ms, which is beyond the int range.
         */
        public static long monthsToMillis(int months) {
            return months * DAYS_IN_MONTH * HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE
                    * MILLIS_PER_SECOND;
        }

        public static long monthsToSeconds(int months) {
            return months * DAYS_IN_MONTH * HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE;
        }

        public static long monthsToMinutes(int months) {
            return months * DAYS_IN_MONTH * HOURS_IN_DAY * MINUTES_IN_HOUR;
        }
    }

    public static class YearsConverter {
        public static long yearsToMillis(int years) {
            return years * DAYS_IN_YEAR * HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE
                    * MILLIS_PER_SECOND;
        }

        public static long yearsToSeconds(int years) {
            return years * DAYS_IN_YEAR * HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE;
        }

        public static long yearsToMinutes(int years) {
            return years * DAYS_IN_YEAR * HOURS_IN_DAY * MINUTES_IN_HOUR;
        }
    }

    private static void initContext() {
        Context context = YYApp.appContext;
    }

    /**
     * relativeDay is the difference between the two day-of-year values and is used only when both
     * dates fall in the same calendar year. Across a year boundary, the full-date format applies
     * even for a one-day gap. For example, with now on day 100 and the target on day 99 of the
     * same year, relativeDay is 1 and the yesterday label is chosen.
     */
    public static String formatRelativeTime(long timestampMillis, boolean useTodayLabel) {
        initContext();

        nowCalendar.setTimeInMillis(currentTimeMillis());
        targetCalendar.setTimeInMillis(timestampMillis);

        int relativeDay = nowCalendar.get(Calendar.DAY_OF_YEAR)
                - targetCalendar.get(Calendar.DAY_OF_YEAR);

        boolean sameYear = (targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR));

        StringBuilder sb = new StringBuilder();
        // 是否是今天?
        if ((relativeDay <= 0) && sameYear) {
            // A same-year date on or after today's day of year lands here; without useTodayLabel,
            // only the separator and the time are emitted.
            if (useTodayLabel) {
                sb.append(todayLabel);
            }
        } else if ((relativeDay > 0) && (relativeDay <= 2) && sameYear) {
            // 是否是昨天或前天
            sb.append((relativeDay == 1) ? yesterdayLabel : dayBeforeYesterdayLabel);
        } else {
            if (sameYear) {
                // 是否是今年内?
                sb.append(String.format(monthDayFormat, targetCalendar.get(Calendar.MONTH) + 1,
                        targetCalendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                // 非今年内
                sb.append(String.format(fullDateFormat, targetCalendar.get(Calendar.YEAR),
                        targetCalendar.get(Calendar.MONTH) + 1,
                        targetCalendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
        // Every branch ends with the separator and the target's hour and minute, formatted by
        // timeFormat.
        sb.append(separator);
        sb.append(String.format(timeFormat, targetCalendar.get(Calendar.HOUR_OF_DAY),
                targetCalendar.get(Calendar.MINUTE)));

        return sb.toString();
    }

    public static int[] parseTimeParts(String text) {
        return new int[3];
    }

    /**
     * Non-positive input returns null. Minutes are not capped at 60, and each field is padded to
     * two digits, so 65 gives "01:05" and 3725 gives "62:05".
     */
    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int minutes = seconds / 60;
        seconds %= 60;
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append(0);
        }
        sb.append(seconds);
        return sb.toString();
    }
}
