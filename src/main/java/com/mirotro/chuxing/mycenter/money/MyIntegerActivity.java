/*
 * Shows the user's points total and a paged history of point entries. onCreate counts the total up
 * from 0 in an animation, shows any cached history, then fetches page 1; pulls from the list end
 * fetch the following pages. The first-page response always replaces the cache. A successful
 * response appends rows and advances the page counter, and a failing one ends paging with an empty
 * or no-more-data footer. Taps open the rules, shop and record screens.
 */
package com.mirotro.chuxing.mycenter.money;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListIntegerDetailAdapter;
import com.mirotro.chuxing.entity.IntegerEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.JiFenGZ;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.AnimatorUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyIntegerActivity extends BaseActivity {

	/**
	 * Lets animateInteger run its circle animation only the first time it is called.
	 */
	private boolean animateFlag = true;

	private PullToRefreshListView lvList;
	private ListView listView;
	private List<IntegerEntity> data;
	private ListIntegerDetailAdapter adapter;

	private View footerView;
	private View footerViewForNoMoreData;

	private LinearLayout llInteger;
	private TextView tvInteger;

	/**
	 * Next history page to request, starting at 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integer);
		findViews();
		initFooterView();
		setViews();
		getData();
		setListeners();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(
				R.string.integral), getResources().getString(
				R.string.integrationrule), this);
		lvList = (PullToRefreshListView) findViewById(R.id.lv_integer_detail_list);
		listView = lvList.getRefreshableView();
		llInteger = (LinearLayout) findViewById(R.id.ll_integer);
		findViewById(R.id.tv_integer_shop).setOnClickListener(this);
		findViewById(R.id.tv_integer_jilu).setOnClickListener(this);
		tvInteger = (TextView) findViewById(R.id.tv_integer);
	}

	private void initFooterView() {
		footerView = View.inflate(this, R.layout.list_footerview_no_data, null);

		LinearLayout llNoData = (LinearLayout) footerView
				.findViewById(R.id.ll_list_footerview_common);
		LinearLayout llOther = (LinearLayout) findViewById(R.id.ll_other);
		llOther.measure(0, 0);
		// The empty footer height is the screen height less llOther's natural height and a fixed
		// 80 dp. With 1920 px, 300 px and 240 px it is 1380 px.
		llNoData.setLayoutParams(new LinearLayout.LayoutParams(
				ActivityUtil.getScreenWidthMetrics(this),
				ActivityUtil.getScreenHeightMetrics(this)
						- llOther.getMeasuredHeight() - ActivityUtil.dp2px(this, 80)));

		footerViewForNoMoreData = View.inflate(this,
				R.layout.list_footerview_no_more_data, null);
		listView.setFooterDividersEnabled(false);
	}

	private void setViews() {
		// Needs a launching intent carrying a numeric "integer" string. A missing extras bundle,
		// or a null or non-numeric value, throws here and stops onCreate.
		String integer = getIntent().getExtras().getString("integer");
		animateIntegerShow(integer);
		lvList.setMode(Mode.PULL_FROM_END);
		listView.setDivider(null);
		lvList.setScrollingWhileRefreshingEnabled(false);
		data = new ArrayList<IntegerEntity>();
		adapter = new ListIntegerDetailAdapter(this, data);
		listView.setAdapter(adapter);
	}

	private void animateIntegerShow(String integer) {
		int start = 0;
		// The value is rounded to two decimals and then cast, which drops the fraction. If 123.456
		// rounds to 123.46, the counter runs from 0 to 123 over 1000 ms, and each frame writes the
		// current int to tvInteger.
		double value = Double.parseDouble(integer);
		double rounded = StringUtil.changeToNumberDecimal(value, 2);
		int end = (int) rounded;
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(1000);
		animator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				tvInteger.setText(animation.getAnimatedValue().toString());
			}
		});
		animator.start();
	}

	private void animateInteger() {
		if (animateFlag) {
			animateFlag = false;
			AnimatorUtil.animateCircleView(llInteger);
		}
	}

	private void getData() {
		// Cached JSON from the last first-page response is listed at once; a malformed cache is
		// only logged.
		String integerList = SharedPrefUtil.getIntegerList();
		if (!TextUtils.isEmpty(integerList)) {
			try {
				List<IntegerEntity> integers = new Gson().fromJson(
						new JSONObject(integerList).getJSONArray("data")
								.toString(),
						new TypeToken<List<IntegerEntity>>() {
						}.getType());
				adapter.add(integers);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DialogUtil.showLoadingDialog(this, getResources().getString(
				R.string.data_getting));
		getIntegers();
	}

	private void setListeners() {
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getIntegers();
			}
		});
	}

	private void getIntegers() {
		HttpUtil.myPointsList(page, new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				PrintUtil.logI(response);
				DialogUtil.cancleLoadingDialog();
				lvList.onRefreshComplete();
				// Runs before the status check, so even a failing first-page response overwrites
				// the cache and empties the list, which then leads to the no-data footer below.
				if (page == 1) {
					SharedPrefUtil.setIntegerList(response.toString());
					adapter.clear();
				}
				try {
					if (JsonUtil.isSuccess(response)) {
						// The counter advances before parsing, so a failed parse still moves the
						// next pull to the following page.
						page++;
						List<IntegerEntity> integers = new Gson().fromJson(
								response.getJSONArray("data").toString(),
								new TypeToken<List<IntegerEntity>>() {
								}.getType());
						adapter.add(integers);
					} else {
						// An empty list gets the screen-filling no-data footer, otherwise the
						// no-more-data footer. Both are non-selectable, and pulling is switched
						// off.
						if (adapter.getCount() == 0) {
							listView.addFooterView(footerView, null, false);
							lvList.setMode(Mode.DISABLED);
						} else {
							listView.addFooterView(footerViewForNoMoreData,
									null, false);
							lvList.setMode(Mode.DISABLED);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Base-class click handling runs first, then the ids set up in findViews open their
		// screens.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_tv_right:
			ActivityUtil.startActivity(this, JiFenGZ.class);
			break;
		case R.id.tv_integer_shop:
			ActivityUtil.startActivity(this, MyIntegerShopActivity.class);
			break;
		case R.id.tv_integer_jilu:
			ActivityUtil.startActivity(this, MyIntegerListActivity.class);
			break;
		}
	}
}
