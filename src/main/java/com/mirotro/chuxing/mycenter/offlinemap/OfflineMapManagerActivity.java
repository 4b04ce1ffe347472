/*
 * Lists every city that offers offline maps in a pinned-section list with a SlideBar and a search
 * box. A background thread parses the cities; on the UI thread they are sorted and copied into
 * constantData as the master copy. data is the list the adapter displays. Typing rebuilds data
 * from constantData by a name or spelling prefix and hides the SlideBar and the location views;
 * clearing the text restores the full list. Scrolling or tapping a row hides the keyboard.
 */
package com.mirotro.chuxing.mycenter.offlinemap;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.start.city.CharacterParser;
import com.mirotro.chuxing.start.city.CityEntity;
import com.mirotro.chuxing.start.city.CityParser;
import com.mirotro.chuxing.start.city.SlideBar;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfflineMapManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SlideBar.OnTouchingLetterChangedListener, TextWatcher,
		AbsListView.OnScrollListener {
	/**
	 * 城市列表
	 */
	private PinnedSectionListView lvCities;

	/**
	 * 右侧字母标
	 */
	private SlideBar sb;

	/**
	 * 搜索输入框
	 */
	private EditText etCity;

	private TextView tvShowCity, tvLocCity;

	/**
	 * The adapter holds this same list object, so it must be changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<CityEntity> data = new ArrayList<CityEntity>();

	/**
	 * The full sorted list, filled in handleData and read by both filtering and showAllData.
	 */
	private List<CityEntity> constantData = new ArrayList<CityEntity>();

	private OfflineCityListAdapter adapter;
	
	private ProgressBar pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		findViews();
		setViews();
		// getData returns at once; the list fills later on the UI thread, after the listeners are
		// set.
		getData();
		setListeners();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources()
				.getString(R.string.offline_map), "", null);
		lvCities = (PinnedSectionListView) findViewById(R.id.pslv);
		sb = (SlideBar) findViewById(R.id.sideBar1);
		etCity = (EditText) findViewById(R.id.editText1);
		tvShowCity = (TextView) findViewById(R.id.tv_show_location_city);
		tvLocCity = (TextView) findViewById(R.id.tv_location_city);
		pb = (ProgressBar) findViewById(R.id.progressBar1);

	}

	private void setViews() {
		// The text size scales with screen width using integer math, e.g. 720 px wide gives 720 *
		// 30 / 1080 = 20.
		sb.setSlideTextSize(ActivityUtil.getScreenWidthMetrics(activityContext) * 30 / 1080);
		sb.invalidate();
		tvLocCity.setText(SharedPrefUtil.getCity());
		lvCities.setShadowVisible(false);
		// The activity is passed as the click listener, but its onClick has no cases.
		adapter = new OfflineCityListAdapter(this, data,this);
		lvCities.setAdapter(adapter);
	}

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				final  List<CityEntity> cs = new CityParser().getCityListForEnableDownLoadOfflineMapCityList(activityContext);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						// The list is filled, then sorted and copied, then the adapter is
						// notified, so the first draw is already in sorted order.
						data.addAll(cs);
						handleData();
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();

	}

	private void handleData() {
		Collections.sort(data);
		// Each call appends, so it must run once per load or constantData gains duplicates.
		constantData.addAll(data);
	}

	private void setListeners() {
		lvCities.setOnItemClickListener(this);
		lvCities.setOnScrollListener(this);
		sb.setOnTouchingLetterChangedListener(this);
		etCity.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row only hides the keyboard; nothing is selected or opened.
		ActivityUtil.hideSoftInput(this);

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		for (int i = 0; i < data.size(); i++) {
			// Jumps to the first row whose name equals the touched string exactly; with no match
			// the list does not move.
			if (data.get(i).getName().equals(s)) {
				lvCities.setSelection(i);
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// data is cleared and refilled from constantData either way. Whitespace-only text counts
		// as empty and shows everything.
		data.clear();
		if (!TextUtils.isEmpty(s.toString().trim())) {
			filterData(s);
		} else {
			showAllData();
		}
		adapter.notifyDataSetChanged();
	}

	private void filterData(CharSequence s) {
		List<CityEntity> cs = new ArrayList<CityEntity>();
		// A new CharacterParser is created for each city. The prefix test is untrimmed, so " a"
		// with a leading space passes the trim check but matches nothing.
		for (int i = 0; i < constantData.size(); i++) {
			CityEntity city = constantData.get(i);
			/**
			 * 根据城市名和城市拼音进行筛选
			 */
			if (city.getName().startsWith(s.toString())
					|| new CharacterParser().getSpelling(city.getName())
							.startsWith(s.toString())) {
				cs.add(city);
			}
		}
		data.addAll(cs);
		// These views stay hidden until showAllData makes them visible again.
		sb.setVisibility(View.GONE);
		tvShowCity.setVisibility(View.GONE);
		tvLocCity.setVisibility(View.GONE);
	}

	private void showAllData() {
		// Restores the whole master copy, which is already in sorted order.
		data.addAll(constantData);
		sb.setVisibility(View.VISIBLE);
		tvShowCity.setVisibility(View.VISIBLE);
		tvLocCity.setVisibility(View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动listview主动隐藏软键盘
		ActivityUtil.hideSoftInput(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
