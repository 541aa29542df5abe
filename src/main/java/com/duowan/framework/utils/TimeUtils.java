/*
 * Provides date and time helpers built on Calendar.getInstance(), so every field uses the default
 * time zone and locale. It extracts and compares calendar fields, and formats them three ways:
 * printf-style patterns, named-token replacement, and a localized relative display built from
 * string resources. Nested converters change between units using fixed approximations (a 30-day
 * month, a 365-day year). Toward larger units they truncate by integer division, and toward
 * smaller units they go through safeMultiply, which clamps overflow to the long limits instead of
 * wrapping.
 */
package com.duowan.framework.utils;

import android.content.Context;

import com.duowan.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.IllegalFormatException;

import tv.yy.com.ylog.YLog;

public class TimeUtils {

	/**
	 * These approximations disagree: twelve 30-day months make 360 days, so
	 * MonthsConverter.toDays(12) is 360 while YearsConverter.toDays(1) is 365.
	 */
	public static final long MONTHS_PER_YEAR = 12L;

	public static final long DAYS_PER_YEAR = 365L;

	public static final long DAYS_PER_MONTH = 30L;

	public static final long HOURS_PER_DAY = 24L;

	public static final long MINUTES_PER_HOUR = 60L;

	public static final long SECONDS_PER_MINUTE = 60L;

	public static final long MILLIS_PER_SECOND = 1000L;

	/**
	 * 判断两个日期是否为同一天
	 * @param timeMillis 日期1时间戳
	 * @param anotherTimeMillis 日期2时间戳
	 * @return 如果是同一天返回true, 否则返回false
	 */
	public static boolean isSameDay(long timeMillis, long anotherTimeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		Calendar anotherCalendar = Calendar.getInstance();
		anotherCalendar.setTimeInMillis(anotherTimeMillis);
		// Fields are compared in the default time zone, so two instants 1 ms apart on either side
		// of local midnight give false.
		return calendar.get(Calendar.YEAR) == anotherCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == anotherCalendar.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == anotherCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 判断两个日期是否为同一周
	 * @param timeMillis 日期1时间戳
	 * @param anotherTimeMillis 日期2时间戳
	 * @return 如果是同一周返回true, 否则返回false
	 */
	public static boolean isSameWeek(long timeMillis, long anotherTimeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		Calendar anotherCalendar = Calendar.getInstance();
		anotherCalendar.setTimeInMillis(anotherTimeMillis);
		// Week boundaries follow the default locale's first day of week. Both dates are moved back
		// to the start of their week, then compared as days.
		calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
		anotherCalendar.add(Calendar.DAY_OF_MONTH, -((anotherCalendar.get(Calendar.DAY_OF_WEEK) - anotherCalendar.getFirstDayOfWeek() + 7) % 7));
		// Year plus day-of-year is compared after the shift, so a week crossing New Year works.
		// With Sunday as the first day, if Jan 1 is a Wednesday it moves back 3 days and Dec 31, a
		// Tuesday, moves back 2, and both land on Dec 29.
		return calendar.get(Calendar.YEAR) == anotherCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == anotherCalendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 获取时间戳的年份信息
	 * @param timeMillis 时间戳
	 * @return 年份
	 */
	public static int getYear(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取时间戳的月份信息
	 * @param timeMillis 时间戳
	 * @return 月份(1-12)
	 */
	public static int getMonth(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.MONTH) + 1; // 月份加一，方便跟常用月份数字对应
	}

	/**
	 * 获取时间戳的日期信息
	 * @param timeMillis 时间戳
	 * @return 日期
	 */
	public static int getDayOfMonth(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取时间戳的星期信息
	 * @param timeMillis 时间戳
	 * @return 星期(1-7, 和 Calendar 星期常量一一对应)
	 * @see java.util.Calendar#SUNDAY
	 * @see java.util.Calendar#MONDAY
	 * @see java.util.Calendar#TUESDAY
	 * @see java.util.Calendar#WEDNESDAY
	 * @see java.util.Calendar#THURSDAY
	 * @see java.util.Calendar#FRIDAY
	 * @see java.util.Calendar#SATURDAY
	 */
	public static int getDayOfWeek(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 获取时间戳的 12 小时制 小时信息
	 * @param timeMillis 日期时间戳
	 * @return 12小时, 正午12点返回0
	 */
	public static int getHour12(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.HOUR);
	}

	/**
	 * 获取时间戳的 24 小时制 小时信息
	 * @param timeMillis 日期时间戳
	 * @return 24小时
	 */
	public static int getHourOfDay(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 获取时间戳的分钟信息
	 * @param timeMillis 时间戳
	 * @return 分钟
	 */
	public static int getMinute(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 获取时间戳的秒钟信息
	 * @param timeMillis 时间戳
	 * @return 秒
	 */
	public static int getSecond(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar.get(Calendar.SECOND);
	}

	/**
	 * 获取在当前时间开始加上给定的时间onSecondPlus
	 * @param onSecondPlus 以毫秒为单位
	 * @return
	 */
	public static long getCurrentTimePlus(long onSecondPlus) {
		return System.currentTimeMillis() + onSecondPlus;
	}

	/**
	 * 格式化显示时间戳
	 * @param timeMillis 时间戳
	 * @return 格式化的时间字符串. 如: 2012-12-14 16:05:14
	 */
	public static String formatDateTime(long timeMillis) {
		// Values go in as year, month (1-12), day, hour of day, minute, second, in that positional
		// order.
		return formatDateTimeWithPattern(timeMillis, "%04d-%02d-%02d %02d:%02d:%2d");
	}

	/**
	 * 按照任意的模式(如"%04d-%02d-%02d %02d:%02d:%2d")格式化显示时间戳, 模式字符串参考 formatDateTime()
	 * @param timeMillis
	 * @param pattern
	 * @return
	 * @see TimeUtils#formatDateTime(long)
	 */
	public static String formatDateTimeWithPattern(long timeMillis, String pattern) {
		// A null or empty pattern gives null. A pattern that String.format rejects, such as one
		// asking for a seventh argument, throws IllegalFormatException, which is swallowed, so the
		// result is null as well.
		if (pattern == null || pattern.length() == 0) {
			return null;
		}

		String dateTime = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		try {
			// Arguments the pattern does not use are ignored, so "%04d" alone gives just the year.
			dateTime = String.format(pattern, year, month, day, hour, minute, second);
		} catch (IllegalFormatException e) {
		}
		return dateTime;
	}
	
	/*
     * 定制时间
     */
    public static String formatTimePattern(long timeMillis, String pattern) {
    	if (pattern == null || pattern.length() == 0) {
			return null;
		}
        String timeString = null;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		int year = calendar.get(Calendar.YEAR);
		int mon = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
        try {
        	// Tokens are replaced in a fixed order: year, mon, day, hour, min, sec. The inserted
        	// text is only digits, so a later token cannot match earlier output. Values below 10
        	// are zero-padded to two digits, but the year is not. Example: "year-mon-day
        	// hour:min:sec" at 2012-09-14 16:44:05 gives "2012-09-14 16:44:05". A token inside
        	// other text is replaced too, so "month" becomes "09th".
        	timeString = pattern.replaceAll("year", String.valueOf(year));
        	timeString = timeString.replaceAll("mon", (mon < 10 ? "0" + mon : String.valueOf(mon)));
        	timeString = timeString.replaceAll("day", (day < 10 ? "0" + day : String.valueOf(day)));
        	timeString = timeString.replaceAll("hour", (hour < 10 ? "0" + hour : String.valueOf(hour)));
        	timeString = timeString.replaceAll("min", (min < 10 ? "0" + min : String.valueOf(min)));
        	timeString = timeString.replaceAll("sec", (sec < 10 ? "0" + sec : String.valueOf(sec)));
        } catch(Exception e) {
        	YLog.error("TimeUtils", "getFormatTimeString error! " + e.toString());
        }
        return timeString;
    }
	

	/**
	 * 根据给定的时间戳显示指定日期格式
	 * @param context 上下文, 为null时返回null
	 * @param timeMillis 日期时间戳
	 * @param showToday 当日的时间是否显示"今天"
	 * @param showSeconds 时间部分是否显示秒
	 * @return 显示日期/时间, 当前年的为"日期(00月00日)+时间(00:00)", 其他年为"年(0000年)+日期(00月00日)+时间(00:00)", 当天的
	 *         为"今天+时间(00:00)"
	 */
	public static String getDisplayTime(Context context, long timeMillis, boolean showToday, boolean showSeconds) {
		if (context == null) {
			return null;
		}

		// 获取所有字符串定义
		String strToday = context.getString(R.string.str_today);
		String strYesterday = context.getString(R.string.str_yesterday);
		String strDayAgo = context.getString(R.string.str_day_before_yesterday);
		String monthDayFormat = context.getString(R.string.str_short_date_format);
		String dateFormat = context.getString(R.string.str_date_format);

		// 目标日期和当前日期
		Calendar originalCalendar = Calendar.getInstance();
		Calendar targetCalendar = Calendar.getInstance();
		originalCalendar.setTimeInMillis(System.currentTimeMillis());
		targetCalendar.setTimeInMillis(timeMillis);

		// 计算相差的天数, 判断是否为同一年
		int dayOffset = originalCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR);
		boolean sameYear = (targetCalendar.get(Calendar.YEAR) == originalCalendar.get(Calendar.YEAR));

		int hourOfDay = targetCalendar.get(Calendar.HOUR_OF_DAY);
		int min = targetCalendar.get(Calendar.MINUTE);

		StringBuilder displayTime = new StringBuilder();
		// Any same-year target on or after today's day of year takes this branch. Without
		// showToday there is no prefix and only the time is shown.
		if (dayOffset <= 0 && sameYear) {
			if (showToday) {
				// 今天
				displayTime.append(strToday);
				displayTime.append(" ");
			}
		} else if (dayOffset > 0 && dayOffset <= 2 && sameYear) {
			// 昨天或前天
			displayTime.append(dayOffset == 1 ? strYesterday : strDayAgo);
			displayTime.append(" ");
		} else {
			// 非今天, 昨天和前天
			if (sameYear) {
				displayTime.append(String.format(monthDayFormat, targetCalendar.get(Calendar.MONTH) + 1, targetCalendar.get(Calendar.DAY_OF_MONTH)));
				displayTime.append(" ");
			} else {
				// 年份不同
				displayTime.append(String.format(dateFormat, targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH) + 1, targetCalendar.get(Calendar.DAY_OF_MONTH)));
				displayTime.append(" ");
			}
		}

		if (showSeconds) {
			// Both time formats come from resources and must accept these integers in this order;
			// the seconds variant takes a third.
			displayTime.append(String.format(context.getString(R.string.str_time_format), hourOfDay, min, targetCalendar.get(Calendar.SECOND)));
		} else {
			displayTime.append(String.format(context.getString(R.string.str_short_time_format), hourOfDay, min));
		}

		return displayTime.toString();
	}

	// ////////////////////////////////////////////////////////////
	// 1 year = 12 months = 365 days
	// 1 month = 30 days
	// 1 day = 24 hours
	// 1 hour = 3600 seconds
	// 1 minute = 60 seconds
	// 1 second = 1000 milliseconds
	// ////////////////////////////////////////////////////////////

	private static long safeMultiply(long multiplicand, long multiplier) {
		// Assumes a positive multiplier, which every caller passes as a fixed constant. Overflow
		// is clamped instead of wrapping. Example: Long.MAX_VALUE / 1000 is 9223372036854775, so
		// SecondsConverter.toMillis(9223372036854776) returns Long.MAX_VALUE, and inputs below
		// Long.MIN_VALUE / 1000 return Long.MIN_VALUE.
		if (multiplicand <= Long.MAX_VALUE / multiplier) {
			if (multiplicand < Long.MIN_VALUE / multiplier) {
				return Long.MIN_VALUE;
			}
			return multiplicand * multiplier;
		}

		return Long.MAX_VALUE;
	}

	/**
	 * Each step divides the truncated result of the step before, toward zero. Example: 90,000,000
	 * ms gives 90,000 s, then 1,500 min, then 25 h, then 1 day; -1,500 ms gives -1 s.
	 */
	public static class MillisConverter {

		public static long toSeconds(long millis) {
			return millis / MILLIS_PER_SECOND;
		}

		public static long toMinutes(long millis) {
			return toSeconds(millis) / SECONDS_PER_MINUTE;
		}

		public static long toHours(long millis) {
			return toMinutes(millis) / MINUTES_PER_HOUR;
		}

		public static long toDays(long millis) {
			return toHours(millis) / HOURS_PER_DAY;
		}

		public static long toMonths(long millis) {
			return toDays(millis) / DAYS_PER_MONTH;
		}

		public static long toYears(long millis) {
			return toDays(millis) / DAYS_PER_YEAR;
		}
	}

	public static class SecondsConverter {

		public static long toMillis(long seconds) {
			// Clamped, so a very large seconds count saturates at the long limits instead of
			// overflowing.
			return safeMultiply(seconds, MILLIS_PER_SECOND);
		}

		public static long toMinutes(long seconds) {
			return seconds / SECONDS_PER_MINUTE;
		}

		public static long toHours(long seconds) {
			return toMinutes(seconds) / MINUTES_PER_HOUR;
		}

		public static long toDays(long seconds) {
			return toHours(seconds) / HOURS_PER_DAY;
		}

		public static long toMonths(long seconds) {
			return toDays(seconds) / DAYS_PER_MONTH;
		}

		public static long toYears(long seconds) {
			return toDays(seconds) / DAYS_PER_YEAR;
		}
	}

	public static class MinutesConverter {

		public static long toMillis(long minutes) {
			return safeMultiply(minutes, safeMultiply(MILLIS_PER_SECOND, SECONDS_PER_MINUTE));
		}

		public static long toSeconds(long minutes) {
			return safeMultiply(minutes, SECONDS_PER_MINUTE);
		}

		public static long toHours(long minutes) {
			return minutes / MINUTES_PER_HOUR;
		}

		public static long toDays(long minutes) {
			return toHours(minutes) / HOURS_PER_DAY;
		}

		public static long toMonths(long minutes) {
			return toDays(minutes) / DAYS_PER_MONTH;
		}

		public static long toYears(long minutes) {
			return toDays(minutes) / DAYS_PER_YEAR;
		}
	}

	public static class HoursConverter {

		public static long toMillis(long hours) {
			return safeMultiply(hours, safeMultiply(safeMultiply(MILLIS_PER_SECOND, SECONDS_PER_MINUTE), MINUTES_PER_HOUR));
		}

		public static long toSeconds(long hours) {
			return safeMultiply(hours, safeMultiply(SECONDS_PER_MINUTE, MINUTES_PER_HOUR));
		}

		public static long toMinutes(long hours) {
			return safeMultiply(hours, MINUTES_PER_HOUR);
		}

		public static long toDays(long hours) {
			return hours / HOURS_PER_DAY;
		}

		public static long toMonths(long hours) {
			return toDays(hours) / DAYS_PER_MONTH;
		}

		public static long toYears(long hours) {
			return toDays(hours) / DAYS_PER_YEAR;
		}
	}

	public static class DaysConverter {

		public static long toMillis(long days) {
			// The nested factor is 1000 × 60 × 60 × 24 = 86,400,000, so toMillis(1) is 86,400,000.
			return safeMultiply(days, safeMultiply(safeMultiply(safeMultiply(MILLIS_PER_SECOND, SECONDS_PER_MINUTE), MINUTES_PER_HOUR), HOURS_PER_DAY));
		}

		public static long toSeconds(long days) {
			return safeMultiply(days, safeMultiply(safeMultiply(SECONDS_PER_MINUTE, MINUTES_PER_HOUR), HOURS_PER_DAY));
		}

		public static long toMinutes(long days) {
			return safeMultiply(days, safeMultiply(MINUTES_PER_HOUR, HOURS_PER_DAY));
		}

		public static long toHours(long days) {
			return safeMultiply(days, HOURS_PER_DAY);
		}

		public static long toMonths(long days) {
			return days / DAYS_PER_MONTH;
		}

		public static long toYears(long days) {
			return days / DAYS_PER_YEAR;
		}
	}

	public static class MonthsConverter {

		public static long toMillis(long months) {
			return safeMultiply(months, safeMultiply(safeMultiply(safeMultiply(safeMultiply(MILLIS_PER_SECOND, SECONDS_PER_MINUTE), MINUTES_PER_HOUR), HOURS_PER_DAY), DAYS_PER_MONTH));
		}

		public static long toSeconds(long months) {
			return safeMultiply(months, safeMultiply(safeMultiply(safeMultiply(SECONDS_PER_MINUTE, MINUTES_PER_HOUR), HOURS_PER_DAY), DAYS_PER_MONTH));
		}

		public static long toMinutes(long months) {
			return safeMultiply(months, safeMultiply(safeMultiply(MINUTES_PER_HOUR, HOURS_PER_DAY), DAYS_PER_MONTH));
		}

		public static long toHours(long months) {
			return safeMultiply(months, safeMultiply(HOURS_PER_DAY, DAYS_PER_MONTH));
		}

		public static long toDays(long months) {
			return safeMultiply(months, DAYS_PER_MONTH);
		}

		public static long toYears(long months) {
			// Years come from months divided by 12, not from days divided by 365, so toYears(12)
			// is 1 even though toDays(12) is only 360.
			return months / MONTHS_PER_YEAR;
		}
	}

	public static class YearsConverter {

		public static long toMillis(long years) {
			// The per-year factor is 1000 × 60 × 60 × 24 × 365 = 31,536,000,000 ms, which leaves
			// no room for leap days.
			return safeMultiply(years,
					safeMultiply(MILLIS_PER_SECOND,
					safeMultiply(SECONDS_PER_MINUTE,
					safeMultiply(MINUTES_PER_HOUR, safeMultiply(HOURS_PER_DAY, DAYS_PER_YEAR)))));
		}

		public static long toSeconds(long years) {
			return safeMultiply(years,
					safeMultiply(SECONDS_PER_MINUTE, safeMultiply(MINUTES_PER_HOUR, safeMultiply(HOURS_PER_DAY, DAYS_PER_YEAR))));
		}

		public static long toMinutes(long years) {
			return safeMultiply(years, safeMultiply(MINUTES_PER_HOUR, safeMultiply(HOURS_PER_DAY, DAYS_PER_YEAR)));
		}

		public static long toHours(long years) {
			return safeMultiply(years, safeMultiply(HOURS_PER_DAY, DAYS_PER_YEAR));
		}

		public static long toDays(long years) {
			return safeMultiply(years, DAYS_PER_YEAR);
		}

		public static long toMonths(long years) {
			return safeMultiply(years, MONTHS_PER_YEAR);
		}
	}

	/**
	 * 24小时制 手动解析字符串的形式转换成 long
	 * 
	 * @param timeString(2012-09-14 16:44:00)
	 * @return
	 */
	public static Long parseDateTime(String timeString) {
		// Parses in the default time zone. Any failure, including a string that does not fit the
		// pattern, is logged and returns 0, so the boxed result is never null.
		try {
			SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return simpl.parse(timeString).getTime();
		} catch (Exception e) {
			YLog.logException("TimeUtils", e);
		}
		return 0L;
	}
	
	
	/**
	 * 
	 * @return unix时间戳
	 */
	public static int getUnixTimeSeconds() {
		long ms = System.currentTimeMillis();
		// Narrowed to int, so the value holds only while seconds since the epoch stay at or below
		// 2,147,483,647.
		return (int)(ms / MILLIS_PER_SECOND);
	}
	
	/**
     * 获取当前时间 时:分 格式
     * @return 24时的时间
     */
    public static String getCurrentTime(){
  	  long time = System.currentTimeMillis();
  	  // Uses the token formatter, so 9:05 in the morning gives "09:05".
  	  return TimeUtils.formatTimePattern(time, "hour:min");
    }
    
}
