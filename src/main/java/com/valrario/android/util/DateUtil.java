/*
 * Static helpers that format the current time, parse date strings with SimpleDateFormat, shift
 * them by days or minutes with Calendar, and compare or list dates. Each method builds its own
 * formatter, so calls share no state and need no order. Most parsing methods catch every exception
 * and return a fixed fallback instead: an empty string, -1, false or an empty list. The main
 * method chains getNowStr into getAfterTimeByMinutes and prints the result.
 */
package com.valrario.android.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * 时间处理工具类
 *
 */
public class DateUtil {

	/**
	 * 获取当前系统时间字符串
	 * 
	 * @return 格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowStr() {
		// A new SimpleDateFormat is built on every call because SimpleDateFormat instances are not
		// thread-safe. Output uses the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * 判断当前时间是否在大于startDateStr，小于endDateStr的区间内
	 * 
	 * @param startDateStr
	 * @param endDateStr
	 * @return true为在区间内，否则不在
	 */
	public static boolean isNowAvailable(String startDateStr, String endDateStr) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startDate = sdf.parse(startDateStr);
			Date endDate = sdf.parse(endDateStr);
			Date now = new Date();
			// Both bounds are exclusive, so a current time exactly equal to the start or the end
			// gives false. A parse failure on either string also gives false.
			if (now.before(endDate) && now.after(startDate)) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 获取当前时间是星期几
	 * 
	 * @return
	 */
	public static String getWeekInfo() {
		String weekInfo = "";
		Date date = new Date();
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the final else handles 7.
		int d = cal.get(Calendar.DAY_OF_WEEK);
		if (d == 1) {
			weekInfo = "星期天";
		} else if (d == 2) {
			weekInfo = "星期一";
		} else if (d == 3) {
			weekInfo = "星期二";
		} else if (d == 4) {
			weekInfo = "星期三";
		} else if (d == 5) {
			weekInfo = "星期四";
		} else if (d == 6) {
			weekInfo = "星期五";
		} else {
			weekInfo = "星期六";
		}
		return weekInfo;
	}

	/**
	 * 获取当前日期timeLong毫秒钟后的日期
	 * 
	 * @param timeLong
	 *            毫秒
	 * @return
	 */
	public static String getDateAfter(long timeLong) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long nowLong = System.currentTimeMillis();// 系统当前时间，长整型
			// A negative timeLong gives an earlier time. For example, 3600000 gives the time one
			// hour from now.
			long nowAddLong = nowLong + timeLong;// 系统当前时间加那一个整型，得到后来的时间，长整型
			Date nowAddDate = new Date(nowAddLong);// 长整型转date,得date后来的时间
			String nowAddStr = sdf.format(nowAddDate);
			return nowAddStr;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取当前日期，格式为yyyy-MM-dd
	 * 
	 * @return
	 */
	public static String getNowDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}

	/**
	 * 获取两个日期+时间的时间差，以秒为单位返回
	 * 
	 * @param dateStr1
	 *            例:2016-01-01 10:11:00
	 * @param dateStr2
	 *            例:2016-01-01 10:11:01
	 * @param pattern
	 *            例:yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static long getTimeDiffSecond(String dateStr1, String dateStr2, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Date date1 = sdf.parse(dateStr1);
			Date date2 = sdf.parse(dateStr2);
			// Integer division truncates toward zero, so a gap of 1500 ms gives 1. The result is
			// negative when dateStr2 is earlier. A real gap of -1 second returns the same value as
			// a parse failure.
			return (date2.getTime() - date1.getTime()) / 1000;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 获取两个日期之间的所有日期，返回结果为String型
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static List<String> getBetweenDates(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dBegin;
		Date dEnd;
		try {
			dBegin = sdf.parse(date1);
			dEnd = sdf.parse(date2);
		} catch (Exception e) {
			return new ArrayList<String>();
		}
		List<Date> lDate = new ArrayList<Date>();
		List<String> list = new ArrayList<String>();
		Calendar calBegin = Calendar.getInstance();
		calBegin.setTime(dBegin);
		// Both ends are included. For example, 2016-01-30 to 2016-02-01 gives three dates. Equal
		// dates give one entry, and date2 before date1 gives an empty list.
		while (dBegin.getTime() <= dEnd.getTime()) {
			lDate.add(calBegin.getTime());
			// Calendar.add normalizes the date, so stepping DAY_OF_YEAR rolls over month and year
			// boundaries.
			calBegin.add(Calendar.DAY_OF_YEAR, 1);
			dBegin = calBegin.getTime();
		}
		for (Date date : lDate) {
			list.add(sdf.format(date));
		}
		return list;
	}

	/**
	 * 获取当前日期往前数day天，并以yyyy-MM-dd格式的字符串列表返回
	 * 
	 * @param day
	 * @return
	 */
	public static List<String> getFowardDates(int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		List<Date> lDate = new ArrayList<Date>();
		List<String> list = new ArrayList<String>();
		Calendar calBegin = Calendar.getInstance();
		calBegin.setTime(date);
		// The list starts at today and goes backward, so day=3 gives today, yesterday and the day
		// before. A day of zero or less gives an empty list. The getTime result below is not used.
		for (int i = 0; i < day; i++) {
			lDate.add(calBegin.getTime());
			calBegin.add(Calendar.DAY_OF_YEAR, -1);
			calBegin.getTime();
		}
		for (Date da : lDate) {
			list.add(sdf.format(da));
		}
		return list;
	}

	/**
	 * 获取当前日期往后数day天，并以yyyy-MM-dd格式的字符串列表返回
	 * 
	 * @param day
	 * @return
	 */
	public static List<String> getAfterDates(int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		List<Date> lDate = new ArrayList<Date>();
		List<String> list = new ArrayList<String>();
		Calendar calBegin = Calendar.getInstance();
		calBegin.setTime(date);
		// The first entry is today, followed by later days.
		for (int i = 0; i < day; i++) {
			lDate.add(calBegin.getTime());
			// This is the same loop as getFowardDates but steps forward. A day of zero or less
			// leaves the list empty.
			calBegin.add(Calendar.DAY_OF_YEAR, 1);
			calBegin.getTime();
		}
		for (Date da : lDate) {
			list.add(sdf.format(da));
		}
		return list;
	}

	/**
	 * 获取某个时间day天后的日期完整时间，以String返回，返回 yyyy-MM-dd HH:mm:ss格式
	 * 
	 * @param dateStr
	 *            格式:2016-05-05 10:00:00
	 * @param day
	 * @return
	 */
	public static String getAfterNowStr(String dateStr, int day) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateStr);
			List<Date> lDate = new ArrayList<Date>();
			List<String> list = new ArrayList<String>();
			Calendar calBegin = Calendar.getInstance();
			calBegin.setTime(date);
			// The time of day is kept, and day may be negative. For example, "2016-05-05 10:00:00"
			// with 30 gives "2016-06-04 10:00:00".
			calBegin.add(Calendar.DAY_OF_YEAR, day);
			Date date1 = calBegin.getTime();
			return sdf.format(date1);
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * 获取某个时间day天后的日期，以String返回，返回 yyyy-MM-dd格式
	 * 
	 * @param dateStr
	 *            格式:2016-05-05
	 * @param day
	 * @return
	 */
	public static String getAfterNowDate(String dateStr, int day) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(dateStr);
			List<Date> lDate = new ArrayList<Date>();
			List<String> list = new ArrayList<String>();
			Calendar calBegin = Calendar.getInstance();
			calBegin.setTime(date);
			// For example, "2016-02-28" with 1 gives "2016-02-29", because 2016 is a leap year.
			// With 2 it gives "2016-03-01".
			calBegin.add(Calendar.DAY_OF_YEAR, day);
			Date date1 = calBegin.getTime();
			return sdf.format(date1);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取某个时间minutes分钟后的时间，以String返回，返回 yyyy-MM-dd HH:mm:ss格式
	 * 
	 * @param dateStr
	 *            格式:2016-05-05 10:00:00
	 * @param minutes
	 * @return
	 */
	public static String getAfterTimeByMinutes(String dateStr, int minutes) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateStr);
			List<Date> lDate = new ArrayList<Date>();
			List<String> list = new ArrayList<String>();
			Calendar calBegin = Calendar.getInstance();
			calBegin.setTime(date);
			// Minutes carry into hours and days. For example, "2016-05-05 23:30:00" with 60 gives
			// "2016-05-06 00:30:00".
			calBegin.add(Calendar.MINUTE, minutes);
			Date date1 = calBegin.getTime();
			return sdf.format(date1);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 判断两个字符串类型日期的大小，dateStr是否晚于（含等于）otherDateStr
	 * 
	 * @param dateStr
	 *            例:2016-05-05
	 * @param otherDateStr
	 *            例:2015-05-05
	 * @param pattern
	 *            例:yyyy-MM-dd
	 * @return
	 */
	public static boolean isDayAfterSomeDay(String dateStr, String otherDateStr, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Date date = sdf.parse(dateStr);
			Date otherDate = sdf.parse(otherDateStr);
			// Equal instants count as later, so identical strings return true. A parse failure
			// prints a stack trace and falls through to false.
			if (date.after(otherDate) || date.equals(otherDate)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) {
		// The value passes through a string with second precision, so milliseconds are dropped
		// before the sixty minutes are added.
		String rtn = DateUtil.getAfterTimeByMinutes(DateUtil.getNowStr(), 60);
		System.out.println(rtn);
	}
}
