/*
 * Lists the user's usable coupons with paging, plus a footer button that asks the host to show
 * inactive coupons. It first shows the cached page-1 response, then requests the page held in
 * page; pulling from the list end requests the next one. A successful response appends rows and
 * adds the button footer once. A failed response shows a no-data footer and the button if the list
 * is empty, or relabels the button otherwise, and disables pulling. A button click disables the
 * button and calls the registered listener; the host re-enables it through
 * setShowInActiveCouponsListEnabled.
 */
package com.mirotro.chuxing.mycenter.money;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListMyCouponsAdapter;
import com.mirotro.chuxing.entity.CouponEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 说明：可用优惠券
 * 
 */
public class MyCouponsActiveFragment extends Fragment implements View.OnClickListener {

	private List<CouponEntity> data;
	private ListMyCouponsAdapter adapter;
	private PullToRefreshListView lvCoupons;
	private ListView listView;
	private View footerView;
	private LinearLayout llButton;
	private OnInActiveButtonClickListener inActiveButtonClickListener;
	private TextView textView;

	/**
	 * listView添加footerView状态判断 true:还未添加 false：已添加
	 */
	private boolean dataFlag = true;
	/**
	 * 页数
	 */
	private int page = 1;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_coupons_active, null);
		findViews(view);
		initFooterView();
		setViews();
		getData();
		setListeners();
		return view;
	}

	private void findViews(View view) {
		lvCoupons = (PullToRefreshListView) view.findViewById(R.id.lv_my_coupons);
		listView = lvCoupons.getRefreshableView();
	}

	private void initFooterView() {
		footerView = View.inflate(getActivity(),
				R.layout.list_footerview_no_data, null);
		listView.setFooterDividersEnabled(true);
		llButton = (LinearLayout) View.inflate(getActivity(),
				R.layout.list_footerview_coupons, null);
		textView = (TextView) llButton.findViewById(R.id.bt_footerview);
		// onClick acts only for id ll_footer_view, so clicks on llButton do anything only if its
		// root carries that id.
		llButton.setOnClickListener(this);
		// The button is measured first so the no-data footer can fill the screen minus 79dp and
		// the button: a 1920 px screen, at 237 px for 79dp and a 150 px button, gives 1533 px.
		llButton.measure(0, 0);
		LinearLayout llNoData = (LinearLayout) footerView
				.findViewById(R.id.ll_list_footerview_common);
		llNoData.setLayoutParams(new LinearLayout.LayoutParams(ActivityUtil
				.getScreenWidthMetrics(getActivity()), ActivityUtil
				.getScreenHeightMetrics(getActivity())
				- ActivityUtil.dp2px(getActivity(), 79)
				- llButton.getMeasuredHeight()));
	}

	/*
	 * 设置布局
	 */
	private void setViews() {
		// 设置透明的选中背景
		listView.setSelector(android.R.color.transparent);
		// 只允许上拉加载
		lvCoupons.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 刷新时禁止滚动
		lvCoupons.setScrollingWhileRefreshingEnabled(false);
		// 初始数据
		data = new ArrayList<CouponEntity>();
		// 设置适配器
		adapter = new ListMyCouponsAdapter(data, getActivity(), 1);
		listView.setAdapter(adapter);
	}

	private void getData() {
		try {
			// A parse failure in the cached JSON is swallowed, and the network request still runs.
			String json = SharedPrefUtil.getMyActiveCoupons();
			if (!TextUtils.isEmpty(json)) {
				List<CouponEntity> ps = new Gson().fromJson(new JSONObject(
						json).getJSONArray("data").toString(),
						new TypeToken<List<CouponEntity>>() {
						}.getType());
				adapter.add(ps);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogUtil.showLoadingDialog(getActivity(), getResources().getString(
				R.string.data_getting));
		getCoupons();
	}

	private void setListeners() {
		lvCoupons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCoupons();
			}
		});
	}

	/**
	 * 从服务器上获取数据
	 */
	private void getCoupons() {
		HttpUtil.myCouponsList(page, 1,
				new BaseJsonHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						lvCoupons.onRefreshComplete();
						// On page 1 any response carrying data overwrites the cache and clears the
						// cached rows, even one that JsonUtil does not count as successful.
						if (page == 1 && response.has("data")) {
							SharedPrefUtil.setMyActiveCoupons(response
									.toString());
							adapter.clear();
						}

						try {
							if (JsonUtil.isSuccess(response)) {
								if (page == 1) {
									SharedPrefUtil.setMyActiveCoupons(response
											.toString());
									adapter.clear();
								}
								// page advances before parsing, so the next pull asks for the
								// following page even if this parse fails.
								page += 1;
								// 初始化数据实体
								List<CouponEntity> ps = new Gson().fromJson(
										response.getJSONArray("data")
												.toString(),
										new TypeToken<List<CouponEntity>>() {
										}.getType());
								// 为适配器添加数据
								adapter.add(ps);

								if (dataFlag) {
									dataFlag = false;
									listView.addFooterView(llButton);
								}
							} else {
								// When nothing was ever loaded, the no-data footer goes above the
								// button, so the button stays reachable. Otherwise the existing
								// button is relabelled. In both cases pulling stops.
								if (adapter.getCount() == 0) {
									listView.addFooterView(footerView, null,
											false);
									listView.addFooterView(llButton);
									lvCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
								} else {
									textView.setText(R.string.no_more_coupons);
									lvCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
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
		PrintUtil.logI(v);
		switch (v.getId()) {
		case R.id.ll_footer_view:
			if (inActiveButtonClickListener != null) {
				// Disabling the button blocks a second click from stacking another inactive
				// fragment until the host calls setShowInActiveCouponsListEnabled.
				llButton.setClickable(false);
				inActiveButtonClickListener.onInActiveButtonClick();
			}
			break;
		}
	}

	/**
	 * Called by the host when the inactive-coupons view closes, so the button works again.
	 */
	public void setShowInActiveCouponsListEnabled() {
		llButton.setClickable(true);
	}

	/**
	 * 供Activity调用显示InActiveCoupons
	 */
	public interface OnInActiveButtonClickListener {
		void onInActiveButtonClick();
	}

	/**
	 * 供Activity调用显示InActiveCoupons
	 */
	public void setOnInActiveButtonClickListener(
			OnInActiveButtonClickListener inActiveButtonClickListener) {
		// Must be set before the button is clicked; with no listener, a click neither disables the
		// button nor does anything else.
		this.inActiveButtonClickListener = inActiveButtonClickListener;
	}

}
