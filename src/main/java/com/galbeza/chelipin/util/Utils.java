/*
 * Static helpers for screen-unit conversion, input checks, list splitting and date formatting and
 * parsing. Each method builds its own SimpleDateFormat, Calendar or Pattern per call, so they
 * share no state and need no call order. Most timestamp converters fix GMT+8, while getTimestamps,
 * getWeek and the Calendar-based date and clock builders use the device's default zone.
 */
package com.galbeza.chelipin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class Utils {

	/**
	 * Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 判断是不是汉字 */
	public static boolean isCN(String s) {
		// A character that takes more than one UTF-8 byte makes the byte count exceed the length,
		// so text with any non-ASCII character returns true and pure ASCII or empty text returns
		// false.
		boolean iscn = false;
		try {
			byte[] bytes = s.getBytes("UTF-8");
			if (bytes.length != s.length()) {
				iscn = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return iscn;
	}

	/**
	 *  通过传入的List分割成每组nodesCount个元素的若干个list
	 *  @param collection
	 *  @param nodesCount 每组元素个数
	 */
	public static <T> List<List<T>> writeListToTwo(
			List<T> collection, int nodesCount) {
		// nodesCount must be positive or the divisions throw ArithmeticException. Seven elements
		// split by 3 give [0,1,2], [3,4,5] and a shorter tail [6]; an empty list gives an empty
		// result.
		List<List<T>> tempDatas = new ArrayList<List<T>>();
		int i, j;
		for (i = 0; i < collection.size()/nodesCount; i++) {
			List<T> tempLis = new ArrayList<T>();
			for(j = 0; j < nodesCount; j++){
				tempLis.add(collection.get(nodesCount*i+j));
			}

			tempDatas.add(tempLis);
		}
		// The tail group starts at the first index not covered by full groups, (size / nodesCount)
		// * nodesCount.
		if(collection.size()%nodesCount !=0){
			List<T> tempLis = new ArrayList<T>();
			for(i = 0 ; i < collection.size()%nodesCount;i++){
				tempLis.add(collection.get((collection.size()/nodesCount)*nodesCount+i));
			}
			tempDatas.add(tempLis);
		}
		return tempDatas;
	}

	public static boolean matcherEmail(String email){
		// Leading and trailing whitespace is accepted, and the domain must end with a dot followed
		// by letters only.
		String reg = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static String getWeek(String pTime) {
		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// On a parse failure c keeps the current time, so today's weekday is returned; parsing
			// uses the device's default zone.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Only one branch can match, so Week ends up holding a single character.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			Week += "六";
		}
		return Week;
	}




	public static String getCurrentDate() {
		StringBuilder sbDate = new StringBuilder();

		// Locale.CHINA sets only the locale; fields are read in the device's default time zone.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		sbDate.append(calendar.get(Calendar.YEAR));
		sbDate.append("-");

		// Calendar.MONTH is zero-based, hence the + 1; month 3 and day 5 are written as "03" and
		// "05".
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			sbDate.append("0");
		}
		sbDate.append(calendar.get(Calendar.MONTH) + 1);

		sbDate.append("-");

		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			sbDate.append("0");
		}
		sbDate.append(calendar.get(Calendar.DAY_OF_MONTH));

		return sbDate.toString();
	}

	/**
	 * @category 根据日期获取字符串
	 */
	public static String getDate(Date date) {
		StringBuilder sbDate = new StringBuilder();

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(date);

		sbDate.append(calendar.get(Calendar.YEAR));
		sbDate.append("-");

		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			sbDate.append("0");
		}
		sbDate.append(calendar.get(Calendar.MONTH) + 1);

		sbDate.append("-");

		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			sbDate.append("0");
		}
		sbDate.append(calendar.get(Calendar.DAY_OF_MONTH));

		return sbDate.toString();
	}

	public static String getTime() {
		StringBuilder sbTime = new StringBuilder();
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Zero-pads hour and minute into HH:mm in the default zone, so 9 and 5 become "09:05".
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			sbTime.append("0");
		}
		sbTime.append(calendar.get(Calendar.HOUR_OF_DAY));
		sbTime.append(":");
		if (calendar.get(Calendar.MINUTE) < 10) {
			sbTime.append("0");
		}
		sbTime.append(calendar.get(Calendar.MINUTE));

		return sbTime.toString();
	}

	/**
	 * 匹配手机号
	 */
	public static boolean matchMobile(String mobile) {
		// Matches exactly eleven digits: a three-digit prefix from the listed groups followed by
		// eight more digits.
		String regex = "^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|3|5|6|7|8|9])\\d{8}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(mobile);
		return m.matches();
	}
	
	public static boolean matchDate(String date){
		// matches() tests the whole string, but only its shape is checked, so 9999-99-99 passes.
		String regex = "^\\d{4}-\\d{1,2}-\\d{1,2}";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(date);
		return m.matches();
	}


	/**
	 * @category 将秒级时间戳转化成yyyy-MM-dd HH:mm:ss格式
	 * @param timestamp
	 *            秒
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timeTransition(String timestamp) {

		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		// Input is seconds; parseLong throws NumberFormatException on non-numeric text.
		long times = Long.parseLong(timestamp) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(tz);
		String date = sdf.format(new Date(times));

		return date;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String timeTransitions(String timestamp) {
		
		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		long times = Long.parseLong(timestamp) * 1000;
		// Same conversion as timeTransition, but the output stops at minutes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(tz);
		String date = sdf.format(new Date(times));
		
		return date;
	}

	/**
	 * @category 将yyyy-MM-dd格式时间转化为秒级时间戳，解析失败返回null
	 */
	public static String getTimestamp(String date) {
		String timestamp = null;
		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(tz);
		try {
			Date dt = df.parse(date);
			// Result is GMT+8 midnight of that day in seconds, as a decimal string.
			timestamp = String.valueOf(dt.getTime()/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}
	/**
	 * 将时间转化为秒级时间戳，解析失败返回0
	 * @param date yyyy-MM-dd HH:mm:ss
	 */
	public static long getTimestamps(String date) {
		long timestamp = 0;
		// No time zone is set, so the string is read in the device's default zone, unlike
		// getTimestamp and getTimeReminder.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt = df.parse(date);
			timestamp = dt.getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * @category 计算距yyyy-MM-dd HH:mm:ss格式时间剩余的毫秒数
	 */
	public static long getTimeReminder(String time) {
		long temp = 0;
		try {
			TimeZone tz = TimeZone.getTimeZone("GMT+8");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(tz);
			Date endTime = df.parse(time);
			// Returns 0 both when the time has passed and when parsing fails.
			if (endTime.getTime() >= System.currentTimeMillis()) {
				// 获得时间差
				temp = endTime.getTime() - System.currentTimeMillis();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public static double switch2Double(String value) {
		double d = Double.parseDouble(value);
		return switch2Double(d);
	}
	
	public static double switch2Double(int value) {
		double d = value;
		return switch2Double(d);
	}

	public static double switch2Double(double value) {
		// valueOf goes through Double.toString, so 2.675 keeps its written digits and rounds half
		// up to 2.68; the String overload throws on non-numeric input.
		BigDecimal b = BigDecimal.valueOf(value);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	
	/**
	 * 获取指定包名应用的版本号，未安装返回0
	 */
	public static int getVersionByPackage(Context context, String pkgName) {
		// 获取packagemanager的实例
		int version = 0;
		// Walks the installed packages and stops at the first name matching case-insensitively;
		// its versionCode is returned, otherwise 0.
		PackageManager packageManager = context.getPackageManager();
		// 获取已安装的应用列表
		List<PackageInfo> packinfos = packageManager.getInstalledPackages(0);
		for (int i = 0, size = packinfos.size(); i < size; i++) {
			PackageInfo info = packinfos.get(i);
			if (info.packageName.equalsIgnoreCase(pkgName)) {
				version = info.versionCode;
				break;
			}

		}
		return version;
	}
}
