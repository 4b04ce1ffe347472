/*
 * Dialog with year, month and day wheels. onCreate fills the year and month lists, selects the
 * date from setDate, then builds the day list with setDays. Later year or month changes rebuild
 * the days through a shared listener. Confirm reports the chosen date as strings; either button
 * closes the dialog.
 */
package com.mirotro.chuxing.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择：年、月、日三个滚轮，初始为setDate的日期
 */
public class MyDatePickerDialog extends Dialog implements View.OnClickListener {
	/**
	 * Year wheel index i stands for year FIRST_YEAR + i, and the conversion is used in both
	 * directions.
	 */
	private static final int FIRST_YEAR = 1950;
	private WheelView wvYear, wvMonth, wvDay;
	private Context context;
	private OnBirthListener onBirthListener;
	private ArrayList<String> arry_years = new ArrayList<String>();
	private ArrayList<String> arry_months = new ArrayList<String>();
	private ArrayList<String> arry_days = new ArrayList<String>();
	private ListWheelAdapter dayAdapter;
	/**
	 * Read only in onCreate, so setDate must be called before the dialog is first shown.
	 */
	private int year, month, day;

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	public interface OnBirthListener {
		public void onClick(String year, String month, String day);
	}

	public MyDatePickerDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
	}

	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_picker);
		wvYear = (WheelView) findViewById(R.id.wv_year);
		wvMonth = (WheelView) findViewById(R.id.wv_month);
		wvDay = (WheelView) findViewById(R.id.wv_day);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);

		// One entry per year from 1950 through the current year inclusive.
		for (int i = FIRST_YEAR; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
			arry_years.add(context.getString(R.string.date_picker_year, i));
		}
		for (int i = 1; i <= 12; i++) {
			arry_months.add(context.getString(R.string.date_picker_month, i));
		}
		dayAdapter = new ListWheelAdapter(context, arry_days);
		wvYear.setViewAdapter(new ListWheelAdapter(context, arry_years));
		wvMonth.setViewAdapter(new ListWheelAdapter(context, arry_months));
		wvDay.setViewAdapter(dayAdapter);
		// WheelView ignores an index outside the list, so a year before 1950 or an unset year of 0
		// leaves the first year selected.
		wvYear.setCurrentItem(year - FIRST_YEAR);
		wvMonth.setCurrentItem(month - 1);
		// The day list is still empty here, so the days must be built before the day can be
		// selected.
		setDays();
		wvDay.setCurrentItem(day - 1);

		// The listeners are added only after the initial selections. This keeps those
		// setCurrentItem calls from firing setDays early.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDays();
			}
		};
		wvYear.addChangingListener(wheelListener);
		wvMonth.addChangingListener(wheelListener);
	}

	/** 按选中的年月更新天数 */
	private void setDays() {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, just like the month wheel index. Day 1 is set so that
		// getActualMaximum gives the month's length: February 2000 gives 29.
		c.set(FIRST_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		arry_days.clear();
		for (int i = 1; i <= c.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			arry_days.add(context.getString(R.string.date_picker_day, i));
		}
		dayAdapter.notifyDataInvalidatedEvent();
		// Keeps the day valid when the month shrinks. Day 31 (index 30) in a switch to April
		// becomes index 29, day 30.
		wvDay.setCurrentItem(Math.min(wvDay.getCurrentItem(), arry_days.size() - 1));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null) {
			// Wheel indexes are turned back into calendar numbers: month and day are index + 1.
			onBirthListener.onClick(String.valueOf(FIRST_YEAR + wvYear.getCurrentItem()),
					String.valueOf(wvMonth.getCurrentItem() + 1),
					String.valueOf(wvDay.getCurrentItem() + 1));
		}
		cancel();
	}
}
