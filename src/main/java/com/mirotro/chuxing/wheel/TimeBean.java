/*
 * Immutable departure choice holding a day code and a time; for day 0 ("now"), hour and minute are
 * 0.
 */
package com.mirotro.chuxing.wheel;

/**
 * 选择的出发时间：day 0现在 1今天 2明天 3后天
 */
public class TimeBean {
	private int day;
	private int hour;
	private int minute;

	public TimeBean(int day, int hour, int minute) {
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
