/*
 * Time helpers built on the system clock in epoch milliseconds. They format times with
 * caller-given patterns and build relative labels such as 分钟前. They also compare times with
 * today's midnight and convert between second-count strings and formatted dates.
 */
package com.soldaria.catering.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 简介:关于时间工具类 
 */
@SuppressLint("SimpleDateFormat")
public class TimeToolUtils {
	
	public static long getNowTime(){
		return System.currentTimeMillis();
	} 
	
	public static String getNowTime(String fromateType){
		return fromateTimeShow(getNowTime(), fromateType);
	}
	
	/**
	 * 根据给定型，返回（请注意类型）
	 * @param time
	 *            类型为"long"
	 * @param fType
	 *            类型为"String"
	 **/
	public static String fromateTimeShow(long time, String fType) {
		Date date = new Date(time);
		// A new SimpleDateFormat is built per call, so each call can use its own pattern and no
		// formatter instance is shared.
		SimpleDateFormat format = new SimpleDateFormat(fType);
		return format.format(date);
	}

	/**
	 * 按照一定规则处理时间
	 * 
	 * @param time
	 * @return 新的时间格式
	 */
	public static String fromateTimeShowByRule(long time) {

		// time is in epoch milliseconds, like the current time and the divisors below.
		long timeDistance = getNowTime() - time;
		// days, hours and minutes split the elapsed milliseconds into whole units. For a time 90
		// minutes ago, days is 0, hours 1 and minutes 30, so the result is 1小时前.
		long days = timeDistance / (1000 * 60 * 60 *24);
		long hours = (timeDistance - days * (1000 * 60 * 60 *24)) / (1000 * 60 * 60);
		long minutes = (timeDistance - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000*60);

		if (days == 0) {
			if (hours == 0) {
				if (minutes == 0) {
					return "刚刚";
				} else {
					return minutes + "分钟前";
				}
			}else {
				return hours + "小时前";
			}
		} else if (days == 1) {
			return "1天前";
		} else if (days == 2) {
			return "2天前";
		} else if (days == 3) {
			return "3天前";
		} else {
			return fromateTimeShow(time,"yyyy-MM-dd");
		}
		
	}
	
	/**
	 * 是否是今天之前的日期
	 * @param time 毫秒
	 * @return
	 */
	public static boolean ifBeforeToday(long time){
		boolean result = true;
		try{
			// Compares with 00:00:00 of today: a time equal to that value returns false, and
			// anything earlier returns true.
			long now = getTodayTime(0, 0, 0);
			if(now - time > 0){
				result = true;
			}else{
				result = false;
			}
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * 获取当天某个时间的整 毫秒值
	 * @param hourOfDay
	 * @param minute
	 * @param second
	 * @return
	 */
	public static long getTodayTime(int hourOfDay, int minute, int second){
			long result = 0;
			try{
				Calendar nowC = Calendar.getInstance();
				// Keeps today's year, month and date from the current calendar and replaces only
				// the hour, minute and second.
				nowC.set(nowC.get(Calendar.YEAR), nowC.get(Calendar.MONTH), nowC.get(Calendar.DATE),hourOfDay,minute,second);
				result = nowC.getTime().getTime();
			}catch(Exception e){
				
			}
			return result;
	}
	
	public static String times(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时");

		Long.valueOf(time);

		// time holds seconds; multiplying by 1000L does the conversion to milliseconds in long
		// arithmetic. A non-numeric string throws NumberFormatException.
		int seconds = Integer.parseInt(time);
		String times = sdr.format(new Date(seconds * 1000L));

		return times;
	}
	
	public static String getCurrentTime_Today() {
		SimpleDateFormat sdf = new SimpleDateFormat();// 格式化时间
		sdf.applyPattern("yyyy-MM-dd-HH-mm-ss");
		Date date = new Date();// 获取当前时间
		return sdf.format(date); // 输出已经格式化的现在时间（24小时制）
	}
	
	public static String dataOne(String time) {
		  SimpleDateFormat sdr = new SimpleDateFormat(
				    "yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
				  String times = null;
				  try {
				    Date date = sdr.parse(time);
				    long l = date.getTime();
				    String stf = String.valueOf(l);
				    // Keeps the first ten digits of the millisecond value, which is the seconds
				    // count while that value has thirteen digits; for example, 1500000000123 gives
				    // 1500000000. A parse failure returns null. The pattern matches the output of
				    // getCurrentTime_Today.
				    times = stf.substring(0, 10);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
		return times;
		}
}
