/*
 * Converts between second-based timestamps, "yyyy-MM-dd HH:mm:ss" strings and remaining-time
 * values, pinning GMT+8 everywhere so formatting and parsing agree. The timestamp overloads format
 * seconds into a string with getTimestampDate and then pass it to the string parsers, so both
 * paths share one parse routine. Countdowns come back either as raw milliseconds or split into a
 * TimeDiff whose getters zero-pad each field.
 */
package com.galbeza.chelipin.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * @category 时间工具
 */
@SuppressLint({ "SimpleDateFormat" })
public class TimeUtils {

	/**
	 * 计算距结束时间剩余的天，时，分，秒
	 * @param endTime yyyy-MM-dd HH:mm:ss
	 * @return 已过结束时间或解析失败时返回null
	 */
	public TimeDiff getTimeReminder(String endTime) {
		TimeDiff diff = null;
		try {
			// Parsed in GMT+8, the zone getTimestampDate formats in.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			Date end = format.parse(endTime);
			if (end.getTime() >= System.currentTimeMillis()) {
				// 获得时间差
				long time = end.getTime() - System.currentTimeMillis();
				// Each unit subtracts the larger units already taken. For 90061000 ms: day = 1,
				// hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1, s = 90061 - 86400 - 3600 - 60 =
				// 1.
				long day = time / (1000 * 60 * 60 * 24);
				long hour = time / (1000 * 60 * 60) - 24 * day;
				long min = time / (1000 * 60) - 24 * day * 60 - 60 * hour;
				long s = time / 1000 - 24 * day * 60 * 60 - 60 * hour * 60 - 60 * min;
				diff = new TimeDiff();
				diff.setDay(day);
				diff.setHour(hour);
				diff.setMinute(min);
				diff.setSecond(s);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
	
	// endTimeMill is read as seconds, because getTimestampDate multiplies it by 1000; non-numeric
	// text throws NumberFormatException there.
	public TimeDiff getTimeReminderForMill(String endTimeMill) {
		String endTime = getTimestampDate(endTimeMill);
		return getTimeReminder(endTime);
	}
	
	/**
	 * @category 将秒级时间戳转化为yyyy-MM-dd HH:mm:ss格式
	 * @param time 秒
	 */
	public String getTimestampDate(String time) {
		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		// Seconds become milliseconds; parseLong throws rather than returning null.
		long times = Long.parseLong(time) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(tz);
		String date = sdf.format(new Date(times));
		return date;
	}
	
	public String getTimestampDate(long time) {
		String times = String.valueOf(time);
		return getTimestampDate(times);
	}

	/**
	 * 计算剩余时间的毫秒
	 * @param endTime 秒级时间戳
	 */
	public long getTimestamp(long endTime) {
		// Round-trips through the formatted string, so sub-second precision is dropped; the result
		// is 0 once the end time has passed.
		String time = getTimestampDate(endTime);
		return getTimestamp(time);
	}
	
	/**
	 * 计算剩余时间的毫秒
	 * @param endTime yyyy-MM-dd HH:mm:ss
	 */
	public long getTimestamp(String endTime) {
		// Stays 0 both for a past end time and for an unparsable string, so callers cannot tell
		// the two apart.
		long temp = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			Date end = format.parse(endTime);
			if (end.getTime() >= System.currentTimeMillis()) {
				// 获得时间差
				temp = end.getTime() - System.currentTimeMillis();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return temp;
	}
	// Non-static inner class, so creating one needs a TimeUtils instance; getTimeReminder fills it
	// through the setters.
	public class TimeDiff {

		private long day;
		private long hour;
		private long minute;
		private long second;

		/**
		 * Pads values below 10 to two digits: 5 gives "05", 123 stays "123".
		 */
		public String getDay() {
			return day < 10 ? "0" + day : String.valueOf(day);
		}

		public void setDay(long day) {
			this.day = day;
		}

		public String getHour() {
			return hour < 10 ? "0" + hour : String.valueOf(hour);
		}

		public void setHour(long hour) {
			this.hour = hour;
		}

		public String getMinute() {
			return minute < 10 ? "0" + minute : String.valueOf(minute);
		}

		public void setMinute(long minute) {
			this.minute = minute;
		}

		public String getSecond() {
			return second < 10 ? "0" + second : String.valueOf(second);
		}

		public void setSecond(long second) {
			this.second = second;
		}

	}
	
	 // Returns GMT+8 midnight of the given day in milliseconds; on a parse failure date keeps its
	 // new Date() value, so the current time is returned.
	 public static long getStringToDate(String dateString) {
         Date date = new Date();  
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
         TimeZone tz = TimeZone.getTimeZone("GMT+8");
         simpleDateFormat.setTimeZone(tz);
         try{
             date = simpleDateFormat.parse(dateString);
         } catch(ParseException px) {
             px.printStackTrace();
         }
         return date.getTime();
	 }
}
