/*
 * Dialog for choosing a departure time. The day wheel offers "now" and then today, tomorrow and
 * the day after. The constructor fixes the earliest bookable moment; the day wheel's listener
 * rebuilds the hours, and the hour wheel's listener rebuilds the minutes. getDay turns the day
 * wheel position into a day code, and confirm sends the choice as a TimeBean.
 */
package com.mirotro.chuxing.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出发时间选择：现在、今天、明天、后天，预约的时间不早于现在加minuteDelay分钟，分钟间隔minuteInterval
 */
public class MyTimePickerDialog extends Dialog implements View.OnClickListener {
	private WheelView wvDay, wvHour, wvMinute;
	private Context context;
	private OnTimeConfirmListener onTimeConfirmListener;
	private int minuteInterval;
	/** 最早可预约的时间 */
	private Calendar earliest;
	/** 最早可预约的那天：1今天 2明天 */
	private int firstDay;
	private ArrayList<String> arry_days = new ArrayList<String>();
	private ArrayList<String> arry_hours = new ArrayList<String>();
	private ArrayList<String> arry_minutes = new ArrayList<String>();
	private List<Integer> hours = new ArrayList<Integer>();
	private List<Integer> minutes = new ArrayList<Integer>();
	private ListWheelAdapter hourAdapter, minuteAdapter;

	public void setOnTimeConfirmListener(OnTimeConfirmListener onTimeConfirmListener) {
		this.onTimeConfirmListener = onTimeConfirmListener;
	}

	public MyTimePickerDialog(Context context, int minuteInterval, int minuteDelay) {
		super(context, R.style.myDialog);
		this.context = context;
		this.minuteInterval = minuteInterval;
		earliest = Calendar.getInstance();
		earliest.add(Calendar.MINUTE, minuteDelay);
		// 向上取整到分钟间隔
		earliest.add(Calendar.MINUTE, (minuteInterval - earliest.get(Calendar.MINUTE) % minuteInterval) % minuteInterval);
		// If the delay and rounding cross midnight, today is left off and tomorrow is the first
		// bookable day. Only DAY_OF_YEAR is compared.
		firstDay = earliest.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 1 : 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_picker);
		wvDay = (WheelView) findViewById(R.id.wv_day);
		wvHour = (WheelView) findViewById(R.id.wv_hour);
		wvMinute = (WheelView) findViewById(R.id.wv_minute);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);

		// The array positions match the day codes 0 to 3 used by getDay and TimeBean.
		int[] dayNames = { R.string.now, R.string.today, R.string.tomorrow, R.string.houtian };
		arry_days.add(context.getString(dayNames[0]));
		// When firstDay is 2 the wheel shows now, tomorrow and the day after, so wheel positions
		// no longer equal day codes.
		for (int day = firstDay; day <= 3; day++) {
			arry_days.add(context.getString(dayNames[day]));
		}
		hourAdapter = new ListWheelAdapter(context, arry_hours);
		minuteAdapter = new ListWheelAdapter(context, arry_minutes);
		wvDay.setViewAdapter(new ListWheelAdapter(context, arry_days));
		wvHour.setViewAdapter(hourAdapter);
		wvMinute.setViewAdapter(minuteAdapter);

		wvDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setHours();
			}
		});
		wvHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setMinutes();
			}
		});
		// 默认显示最早可预约的时间
		wvDay.setCurrentItem(1);
	}

	/** 选中的日子：0现在 1今天 2明天 3后天 */
	private int getDay() {
		int item = wvDay.getCurrentItem();
		// With firstDay 2, position 1 maps to 2 (tomorrow) and position 2 maps to 3.
		return item == 0 ? 0 : item + firstDay - 1;
	}

	/** 选了现在时不显示小时和分钟 */
	private void setHours() {
		hours.clear();
		arry_hours.clear();
		if (getDay() != 0) {
			// Only the first bookable day is limited, starting at the earliest hour; the other
			// days start at 0.
			int start = getDay() == firstDay ? earliest.get(Calendar.HOUR_OF_DAY) : 0;
			for (int hour = start; hour < 24; hour++) {
				hours.add(hour);
				arry_hours.add(context.getString(R.string.time_picker_hour, hour));
			}
		}
		hourAdapter.notifyDataInvalidatedEvent();
		// If the hour wheel is already at 0, or the list is empty, this fires no listener, so
		// setMinutes is called directly after it.
		wvHour.setCurrentItem(0);
		setMinutes();
	}

	private void setMinutes() {
		minutes.clear();
		arry_minutes.clear();
		if (getDay() != 0) {
			// The earliest minute is a multiple of the interval because of the rounding in the
			// constructor, so the grid stays aligned. hours.get is reached only when the day is
			// the first day, where the list is not empty.
			int start = getDay() == firstDay
					&& hours.get(wvHour.getCurrentItem()) == earliest.get(Calendar.HOUR_OF_DAY)
					? earliest.get(Calendar.MINUTE) : 0;
			// With interval 10 and start 50, only 50 is offered.
			for (int minute = start; minute < 60; minute += minuteInterval) {
				minutes.add(minute);
				arry_minutes.add(context.getString(R.string.time_picker_minute, minute));
			}
		}
		minuteAdapter.notifyDataInvalidatedEvent();
		wvMinute.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onTimeConfirmListener != null) {
			int day = getDay();
			// "Now" is reported as day 0 with hour and minute 0; other days report the values
			// stored behind the wheel positions.
			onTimeConfirmListener.OnTimeConfirm(day == 0 ? new TimeBean(0, 0, 0)
					: new TimeBean(day, hours.get(wvHour.getCurrentItem()),
							minutes.get(wvMinute.getCurrentItem())));
		}
		cancel();
	}
}
