/*
 * Lists the user's used coupons with pull-up paging, in the same flow as the inactive list: cached
 * JSON is shown first, page 1 is fetched, and each pull from the list end fetches the next page. A
 * failing response ends paging and adds one non-selectable footer. That footer is a screen-filling
 * empty view when the list is empty and a no-more-data view otherwise. Only the close icon is
 * reported to the host.
 */
package com.mirotro.chuxing.mycenter.money;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListMyCouponsAdapter;
import com.mirotro.chuxing.entity.CouponEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCouponsUsedFragment extends Fragment implements
		OnClickListener {

	private View footerView;
	/**
	 * Footer shown when paging ends after at least one row has been loaded.
	 */
	private View footerViewForNoMoreData;

	private OnCloseButtonClickListener closeButtonClickListener;
	private PullToRefreshListView lvCoupons;
	private ListView listView;
	private List<CouponEntity> data;
	private ListMyCouponsAdapter adapter;

	/**
	 * Next page to request; it moves on only after a successful response.
	 */
	private int page = 1;

	public static interface OnCloseButtonClickListener {
		public void onCloseButtonClick();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_coupons_used,
				null);
		findViews(view);
		initFooterView(view);
		setViews();
		// getData reads the adapter built in setViews, and the refresh listener is attached only
		// after the first request has started.
		getData();
		setListeners();
		return view;
	}

	private void findViews(View view) {
		view.findViewById(R.id.ib_close).setOnClickListener(this);

		lvCoupons = (PullToRefreshListView) view
				.findViewById(R.id.lv_my_coupons);
		listView = lvCoupons.getRefreshableView();
	}

	private void initFooterView(View view) {
		footerView = View.inflate(getActivity(),
				R.layout.list_footerview_no_data, null);

		LinearLayout llOther = (LinearLayout) view
				.findViewById(R.id.ll_other);
		llOther.measure(0, 0);

		LinearLayout llNoData = (LinearLayout) footerView
				.findViewById(R.id.ll_list_footerview_common);
		// With no button row, the empty footer height is the screen height less a fixed 79 dp and
		// llOther's natural height. For 1920 px, 237 px and 200 px that gives 1483 px.
		llNoData.setLayoutParams(new LinearLayout.LayoutParams(
				ActivityUtil.getScreenWidthMetrics(getActivity()),
				ActivityUtil.getScreenHeightMetrics(getActivity())
						- ActivityUtil.dp2px(getActivity(), 79)
						- llOther.getMeasuredHeight()));

		footerViewForNoMoreData = View.inflate(getActivity(),
				R.layout.list_footerview_no_more_data, null);
		listView.setFooterDividersEnabled(true);
	}

	private void setViews() {
		listView.setSelector(android.R.color.transparent);
		lvCoupons.setMode(Mode.PULL_FROM_END);
		lvCoupons.setScrollingWhileRefreshingEnabled(false);
		data = new ArrayList<CouponEntity>();
		adapter = new ListMyCouponsAdapter(data, getActivity(), 0);
		listView.setAdapter(adapter);
	}

	private void getData() {
		try {
			String coupons = SharedPrefUtil.getMyUsedCoupons();
			if (!TextUtils.isEmpty(coupons)) {
				List<CouponEntity> datas = new Gson().fromJson(
						new JSONObject(coupons).getJSONArray("data")
								.toString(),
						new TypeToken<List<CouponEntity>>() {
						}.getType());
				adapter.add(datas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shown after any cached rows are added, and closed when the response arrives.
		DialogUtil.showLoadingDialog(getActivity(), getResources().getString(
				R.string.data_getting));
		getCoupons();
	}

	private void setListeners() {
		lvCoupons.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCoupons();
			}
		});
	}

	private void getCoupons() {
		// Passes 3 as the second argument, where the inactive list passes 2.
		HttpUtil.myCouponsList(page, 3, new BaseJsonHttpResponseHandler(
				getActivity()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				lvCoupons.onRefreshComplete();
				try {
					// The cache is overwritten and the rows cleared on page 1 only when the
					// response has a data key; without one, the cached rows stay visible.
					if (page == 1 && response.has("data")) {
						SharedPrefUtil.setMyUsedCoupons(response
								.toString());
						adapter.clear();
					}
					if (JsonUtil.isSuccess(response)) {
						if (page == 1) {
							SharedPrefUtil.setMyUsedCoupons(response
									.toString());
							adapter.clear();
						}
						// The counter advances before parsing, so the next pull asks for the
						// following page even if this one failed to parse.
						page++;
						List<CouponEntity> datas = new Gson().fromJson(
								response.getJSONArray("data").toString(),
								new TypeToken<List<CouponEntity>>() {
								}.getType());
						adapter.add(datas);
					} else {
						// Both footers are added as non-selectable rows, and switching the mode to
						// DISABLED stops further pulls.
						if (adapter.getCount() == 0) {
							listView.addFooterView(footerView, null, false);
							lvCoupons.setMode(Mode.DISABLED);
						} else {
							listView.addFooterView(footerViewForNoMoreData,
									null, false);
							lvCoupons.setMode(Mode.DISABLED);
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
		switch (v.getId()) {
		// The host is told about a tap on the close icon only if it has set a listener.
		case R.id.ib_close:
			if (closeButtonClickListener != null) {
				closeButtonClickListener.onCloseButtonClick();
			}
			break;
		}
	}

	public void setOnCloseButtonClickListener(
			OnCloseButtonClickListener closeButtonClickListener) {
		this.closeButtonClickListener = closeButtonClickListener;
	}
	
}
