/*
 * Static helpers that format and parse dates with caller-given SimpleDateFormat patterns, name
 * weekdays in Chinese, shift dates by days or hours, and test whether a stored millisecond time
 * plus a span has passed. Parse failures are printed rather than thrown, so callers receive a
 * fallback value such as the current time or 0. The String "time" arguments of getStrTime and
 * datePlus are epoch seconds, not milliseconds. Each call builds its own SimpleDateFormat in the
 * device's default time zone and locale.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static String getNowDate(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	public static String getNowWeek() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Calendar c = Calendar.getInstance();
		c.setTime(curDate);
		// DAY_OF_WEEK runs from 1 for Sunday through 7 for Saturday, and the switch maps each
		// value to its label.
		int week = c.get(Calendar.DAY_OF_WEEK);
		String mWeek = null;
		switch (week) {

		case 1:
			mWeek = "周日";
			break;
		case 2:
			mWeek = "周一";
			break;
		case 3:
			mWeek = "周二";
			break;
		case 4:
			mWeek = "周三";
			break;
		case 5:
			mWeek = "周四";
			break;
		case 6:
			mWeek = "周五";
			break;
		case 7:
			mWeek = "周六";
			break;
		}

		return mWeek;

	}
	
	public static String getWeek(long timeMillis) {
		Date curDate = new Date(timeMillis);
		Calendar c = Calendar.getInstance();
		c.setTime(curDate);
		// This uses the same Sunday-first mapping as getNowWeek, applied to the given milliseconds
		// instead of the current time.
		int week = c.get(Calendar.DAY_OF_WEEK);
		String mWeek = null;
		switch (week) {

		case 1:
			mWeek = "周日";
			break;
		case 2:
			mWeek = "周一";
			break;
		case 3:
			mWeek = "周二";
			break;
		case 4:
			mWeek = "周三";
			break;
		case 5:
			mWeek = "周四";
			break;
		case 6:
			mWeek = "周五";
			break;
		case 7:
			mWeek = "周六";
			break;
		}

		return mWeek;

	}
	
	/**
	 * 字符串转换成日期
	 * @param dateString
	 * @return date
	 */
	public static Date stringToDate(String dateString,String formatString) {
		// If parsing fails, the preset new Date() is returned, so bad input yields the current
		// time rather than null.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 日期转成字符串
	 * @param date
	 * @return str
	 */
	public static String dateToString(Date date,String formatString) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		String dateString = sdf.format(date);
		return dateString;
	}
	
	/**
	 * 将字符串转成另外一种格式的字符串
	 * @return
	 */
	public static String stringToFormat(String date,String oldFormat,String newFormat){
		// An unparseable input comes back as the current time in newFormat, because stringToDate
		// falls back to now.
		Date mDate = stringToDate(date, oldFormat);
		return dateToString(mDate, newFormat);
	}
	
	public static int compareDateY(String DATE1, String DATE2,String format)
    {
        // The result is 1 when the first date is later, -1 when it is earlier, and 0 when they are
        // equal or either string fails to parse.
        int i=0;
        DateFormat df = new SimpleDateFormat(format);
        try{
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime())  {
                System.out.println("dt1 在dt2前");
                i=1;
            }
            else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                i=-1;
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        
        return i;
    }
	
	public static long compareDate(String endTime, String startTime,String format) {
	  String    inputFormat = format;
	  SimpleDateFormat   sd   = new SimpleDateFormat(inputFormat);
	  long   diff   = 0;
	  // This is the number of milliseconds in a day, 86,400,000.
	  long   nd     = 1000 * 24 * 60 * 60;
	  long   day    = 0;
	  try {
	   diff =   sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
	  } catch (ParseException e) {
	   e.printStackTrace();
	  }
	  // Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1; a
	  // parse failure leaves diff at 0 and returns 0.
	  day   =   diff   /   nd;
	  return day;
	 }
	
	/**
	 * 将字符串转成另外一种格式的字符串
	 * @return
	 */
	public static String StringToFormat(String date,String oldFormat,String newFormat){
		// This behaves the same as stringToFormat, falling back to the current time when the input
		// cannot be parsed.
		Date mDate = StringToDate(date, oldFormat);
		return DateToString(mDate, newFormat);
	}
	
	
	/**
	 * 字符串转换成日期
	 * @param dateString
	 * @return date
	 */
	public static Date StringToDate(String dateString,String formatString) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 日期转成字符串
	 * @param date
	 * @return str
	 */
	public static String DateToString(Date date,String formatString) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		String dateString = sdf.format(date);
		return dateString;
	}
	
	
	
	public static String getStrTime(String time, String formatString) {
		String re_StrTime;
		// An empty string yields an empty result; any other value must parse as a long, or
		// Long.valueOf throws.
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			long loc_time = Long.valueOf(time);
			// Seconds are converted to milliseconds, so "86400" formats one day after the epoch in
			// the local time zone.
			re_StrTime = sdf.format(new Date(loc_time * 1000));
			
			
			
		}
		return re_StrTime;
	}
	
	public static String datePlus(String time, int days, String formatString){
		// time is in epoch seconds, as in getStrTime, and non-numeric text throws
		// NumberFormatException.
		long loc_time = Long.valueOf(time);
		Date date = new Date(loc_time *1000);
		String str =  datePlus(date,days, formatString);
		return str;
		
	}
	public static String datePlus(Date base, int days, String formatString){
		Calendar cal = Calendar.getInstance();
		cal.setTime(base);
		// Adding to DATE rolls over months and years, and a negative count moves the date
		// backward.
		cal.add(Calendar.DATE, days);
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		String re_StrTime = sdf.format(cal.getTime());
		return re_StrTime;
		
	}
	public static long hourPlus(Date base, int hours){
		Calendar cal = Calendar.getInstance();
		cal.setTime(base);
		// The date is shifted by the given hours, and the result is returned as epoch milliseconds
		// rather than a Date.
		cal.add(Calendar.HOUR,hours);
		long time = cal.getTimeInMillis();
		return time;
		
	}
	
	public static boolean isOverMinutes(long base, int minutes){
		Date date = new Date(base);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MINUTE,minutes);
		
		long endTime = cal.getTimeInMillis();
		long now = System.currentTimeMillis();
		
		// The comparison is strict: with minutes 30, the time counts as over only once more than
		// 30 minutes have passed since base.
		return now>endTime;
	}
	
public static boolean isOverTime(long base,int hours){
		
		Date date = new Date(base);
		// The end time is base plus the given hours, computed by hourPlus.
		long endTime = hourPlus(date, hours);
		long now = System.currentTimeMillis();
		
		return now>endTime;
	}

public static boolean isOverDays(long base,int days){
	
	Date date = new Date(base);
	Calendar cal = Calendar.getInstance();
	cal.setTime(date);
	// Adding to DAY_OF_MONTH rolls over month ends the same way adding whole days does.
	cal.add(Calendar.DAY_OF_MONTH, days);
	
	long endTime = cal.getTimeInMillis();
	long now = System.currentTimeMillis();
	
	return now>endTime;
}

public static boolean isCurrentDay(long loginTime){
	long timeMillis = System.currentTimeMillis();
	SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
	// DateFormat.format accepts a Long as epoch milliseconds, and comparing the formatted days
	// means any two times on the same local date match, whatever the hour.
	String sp_time = sf.format(loginTime);
	String current_time = sf.format(timeMillis);

	return StringUtil.isEqual(sp_time, current_time);
}



}
