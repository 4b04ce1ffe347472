/*
 * Shows the user's balance and a paged list of balance records. On start it first renders the
 * cached page-1 response from SharedPrefUtil, then shows a loading dialog and requests the page
 * held in page through HttpUtil.myBalanceList. Pulling up from the list end requests the next
 * page. A page-1 response replaces both the cache and the adapter contents. A non-empty successful
 * page advances page and appends rows. A failed or empty response adds a footer and disables
 * pulling, so no more requests follow. A MoneyChangeEvent from the event bus adds its amount to
 * the shown balance and puts a locally built record at the top.
 */
package com.mirotro.chuxing.mycenter.money;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListBalanceDetailAdapter;
import com.mirotro.chuxing.entity.BalanceEntity;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.MoneyChangeEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.AnimatorUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的余额
 * 
 */
public class MyBalanceActivity extends BaseActivity {

	private ImageButton titleleft;
	private PullToRefreshListView lvList;
	private List<BalanceEntity> data;
	private ListBalanceDetailAdapter adapter;
	private ListView listView;
	private View footerView;
	private View footerViewForNoMoreData;

	private TextView tvBalance;
	private boolean animateFlag = true;
	private LinearLayout llBalance;
	private TextView title_jifen;
	/**
	 * The next page to request; it starts at 1 and rises only after a successful, non-empty
	 * response.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives
		// MoneyChangeEvent only while this activity exists.
		EventBusUtil.registerEventBus(this);
		findViews();
		// Order matters: initFooterView and setViews use listView from findViews, and getData
		// fills the adapter that setViews creates.
		initFooterView();
		setViews();
		getData();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		EventBusUtil.unregisterEventBus(this);
		super.onDestroy();
	}

	private void findViews() {
		titleleft = (ImageButton) findViewById(R.id.title_iv_left);
		titleleft.setOnClickListener(this);
		TextView title_tv_title = (TextView) findViewById(R.id.title_tv_title);
		title_tv_title.setText(getResources().getString(R.string.my_balance));
		title_jifen = (TextView) findViewById(R.id.title_tv_right_jifen);
		title_jifen.setOnClickListener(this);
		lvList = (PullToRefreshListView) findViewById(R.id.lv_banlance_detail_list);
		listView = lvList.getRefreshableView();
		// 将获取到的余额显示
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		llBalance = (LinearLayout) findViewById(R.id.ll_balance);

		findViewById(R.id.tv_balance_recharge).setOnClickListener(this);
	}

	/**
	 * 初始化没有数据和没有更多数据时的footerview
	 */
	private void initFooterView() {
		footerView = View.inflate(this, R.layout.list_footerview_no_data, null);
		LinearLayout llNoData = (LinearLayout) footerView
				.findViewById(R.id.ll_list_footerview_common);
		LinearLayout llOther = (LinearLayout) findViewById(R.id.ll_other);
		// Measuring with unspecified specs gives ll_other a height before layout. The no-data
		// footer then fills the rest of the screen: for example a 1920 px screen, with ll_other at
		// 600 px and 80dp at 240 px, leaves 1080 px.
		llOther.measure(0, 0);
		llNoData.setLayoutParams(new LinearLayout.LayoutParams(ActivityUtil
				.getScreenWidthMetrics(this), ActivityUtil
				.getScreenHeightMetrics(this)
				- llOther.getMeasuredHeight()
				- ActivityUtil.dp2px(this, 80)));
		footerViewForNoMoreData = View.inflate(this,
				R.layout.list_footerview_no_more_data, null);
		listView.setFooterDividersEnabled(false);
	}

	/**
	 * 设置布局
	 */
	private void setViews() {
		listView.setDivider(null);
		// 设置模式
		lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 刷新时禁止滚动
		lvList.setScrollingWhileRefreshingEnabled(false);
		data = new ArrayList<BalanceEntity>();
		adapter = new ListBalanceDetailAdapter(this, data);
		listView.setAdapter(adapter);
	}

	/**
	 * 显示圆的view
	 */
	private void animateBalance() {
		// The flag is cleared before animating, so repeated calls run the circle animation at most
		// once per activity instance.
		if (animateFlag) {
			animateFlag = false;
			AnimatorUtil.animateCircleView(llBalance);
		}
	}

	private void getData() {
		try {
			// The cache holds the last page-1 response. Any parse failure here is swallowed, and
			// the network request below still runs.
			String json = SharedPrefUtil.getMoneyList();
			if (!TextUtils.isEmpty(json)) {
				List<BalanceEntity> ps = new Gson().fromJson(new JSONObject(
						json).getJSONArray("data").toString(),
						new TypeToken<List<BalanceEntity>>() {
						}.getType());
				adapter.add(ps);
				tvBalance.setText(""
						+ StringUtil.changeToNumberDecimal(
								Double.parseDouble(new JSONObject(json)
										.getString("balance")), 2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is dismissed in onSuccess of the request that getBalance starts.
		DialogUtil.showLoadingDialog(this, getResources().getString(
				R.string.data_getting));
		getBalance();
	}

	private void setListeners() {
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getBalance();
			}
		});
	}

	private void animateBalanceShow(String balance) {
		// The value is rounded to one decimal and counted up from 0 over 1000 ms, with each frame
		// also shown to one decimal. The cached path in getData shows two decimals until this
		// animation overwrites it.
		double value = StringUtil.changeToNumberDecimal(
				Double.parseDouble(balance), 1);
		ValueAnimator animator = ValueAnimator.ofFloat(0, (float) value);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				tvBalance.setText(""
						+ StringUtil.changeToNumberDecimal(
								((Float) animation.getAnimatedValue())
										.floatValue(), 1));
			}
		});
		animator.start();
	}

	/**
	 * 从服务请求数据
	 */
	private void getBalance() {
		HttpUtil.myBalanceList(page, new BaseJsonHttpResponseHandler(
				MyBalanceActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				lvList.onRefreshComplete();
				try {
					// For page 1 the fresh response replaces the cache, and the cached rows from
					// getData are cleared, so they are not shown twice.
					if (page == 1) {
						SharedPrefUtil.setMoneyList(response.toString());
						adapter.clear();
					}
					// This runs for every response, before the success check; if balance is
					// missing, the exception skips all list handling below.
					animateBalanceShow(response.getString("balance"));
					if (!JsonUtil.isSuccess(response)
							|| response.getJSONArray("data").length() == 0) {
						// With no rows at all, the full-height no-data footer is shown; otherwise
						// a no-more-data footer is shown. Both cases disable pulling, so
						// getBalance is not called again from the list.
						if (adapter.getCount() == 0) {
							adapter.clear();
							listView.addFooterView(footerView, null, false);
							lvList.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							listView.addFooterView(footerViewForNoMoreData,
									null, false);
							lvList.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					} else {
						// page advances before parsing, so a parse failure in this branch still
						// moves on to the following page.
						page += 1;
						// 初始化数据实体
						List<BalanceEntity> ps = new Gson().fromJson(response
								.getJSONArray("data").toString(),
								new TypeToken<List<BalanceEntity>>() {
								}.getType());
						adapter.add(ps);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
			break;
		case R.id.title_tv_right_jifen:
			ActivityUtil.startActivity(this, MyBalanceJFActivity.class);
			break;
		case R.id.tv_balance_recharge:
			ActivityUtil.startActivity(this, RechargeMoneyActivity.class);
			break;
		case R.id.title_tv_right:
			ActivityUtil.startActivity(this, MyBalanceFAQActivity.class);
			break;
		}
	}

	/**
	 * 消息接收处理方法
	 * 
	 * @param changeEvent
	 */
	public void onEventMainThread(MoneyChangeEvent changeEvent) {
		try {
			// The new balance is computed from the text currently shown: "10.5" plus an event
			// amount of 20 gives 30.5, shown with two decimals. If the text does not parse, the
			// exception skips the update, but the record below is still added.
			String balance = tvBalance.getText().toString().trim();
			// A record is about to be added, so the no-data footer is removed.
			listView.removeFooterView(footerView);
			tvBalance.setText(""
					+ StringUtil.changeToNumberDecimal(Double.parseDouble(balance) + changeEvent.getMoney(), 2));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The record is built locally with fixed pay_type and balance_type codes and the current
		// time in the same pattern used for create_time.
		BalanceEntity balanceEntity = new BalanceEntity();
		balanceEntity.setPay_type("5");
		balanceEntity.setBalance_type("1");
		balanceEntity.setBalance("" + changeEvent.getMoney());
		balanceEntity.setCreate_time(StringUtil.formatDateToString(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
		// Inserting at index 0 puts the newest change first; the list is changed directly, then
		// the adapter is notified.
		data.add(0, balanceEntity);
		adapter.notifyDataSetChanged();
	}

}
