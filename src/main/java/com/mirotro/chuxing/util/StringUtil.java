/*
 * Formats strings for display and checks formats: it masks phone and ID numbers, rounds numbers,
 * formats dates, driver names and minute durations, and tests phone numbers and timestamps.
 */
package com.mirotro.chuxing.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	/**
	 * 手机号中间四位显示为*，如138****1234
	 */
	public static String changeMobileShow(String mobile) {
		if (mobile.length() < 11) {
			return mobile;
		}
		// Example: "13812345678" keeps indexes 0-2 and 7 onward, giving "138****5678".
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/**
	 * 四舍五入保留scale位小数
	 */
	public static double changeToNumberDecimal(double value, int scale) {
		// Going through String.valueOf rounds the printed decimal: 2.675 at scale 2 gives 2.68,
		// where the raw binary double would give 2.67.
		return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String formatDateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 是否是手机号：1开头的11位数字
	 */
	public static boolean isPhoneNumber(String s) {
		// matches() checks the whole string, so any extra character fails.
		return s.matches("1[3-9]\\d{9}");
	}

	/**
	 * 身份证号只显示前四位和后四位
	 */
	public static String changeIdNumber(String id) {
		if (id.length() <= 8) {
			return id;
		}
		StringBuilder sb = new StringBuilder(id.substring(0, 4));
		// An 18-character ID keeps its first four characters, then ten stars, then its last four.
		for (int i = 4; i < id.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(id.substring(id.length() - 4)).toString();
	}

	/**
	 * 司机只显示姓，如"王师傅"
	 */
	public static String handleDriverNameShow(String name) {
		return name.substring(0, 1) + "师傅";
	}

	/**
	 * 分钟数转为"x小时x分钟"
	 */
	public static String getHourAndMinuteStrForMinutes(String minutes) {
		// The fraction is dropped: "125.7" becomes 125, which gives "2小时5分钟".
		int total = (int) Double.parseDouble(minutes);
		if (total < 60) {
			return total + "分钟";
		}
		return total / 60 + "小时" + total % 60 + "分钟";
	}

	/**
	 * 服务器返回的时间戳是否是科学计数法，如"1.47E9"
	 */
	public static boolean isSpecialTimeStamp(String timeStamp) {
		// Only exponent 9 matches: "1.47E9" is true, while "1470000000" is false.
		return timeStamp != null && timeStamp.matches("\\d+(\\.\\d+)?E9");
	}
}
