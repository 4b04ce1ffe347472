/*
 * Lists the user's coupons under the title 已过期, one page at a time. The cached JSON of the last
 * first page is shown at once, then page 1 is fetched behind a loading dialog. Pulling up at the
 * list's end fetches the next page. A successful reply is parsed with Gson into CouponEntity rows
 * appended to the adapter, and a page-1 reply replaces both the cache and the rows shown. The
 * first non-success reply stops paging, and the right title button opens the used-coupons screen.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListMyCouponsAdapter;
import com.mirotro.chuxing.entity.CouponEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.money.MyCouponsInActiveFragment;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCouponsInActiviveActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Pull-to-refresh wrapper. listView is its inner ListView, which holds the adapter and the
	 * no-data footer.
	 */
	private PullToRefreshListView lvCoupons;
	private ListView listView;
	private View footerView;
	private ListMyCouponsAdapter adapter;
	/**
	 * The next page to request. It starts at 1 and goes up by one only inside a success reply.
	 */
	private int page = 1;
	private boolean dataFlag = true;
	private List<CouponEntity> data;
	private MyCouponsInActiveFragment inActiveFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupons_in_activive);
		findview();
		initFooterView();
		setViews();
		getData();
	}

	private void findview() {
		TitleUtils.setCommonTitle(this, "已过期", "已使用", this);
		lvCoupons = (PullToRefreshListView) findViewById(R.id.lv_my_coupons);
		listView = lvCoupons.getRefreshableView();
	}

	private void initFooterView() {
		footerView = View.inflate(this, R.layout.list_footerview_no_data, null);
		LinearLayout llOther = (LinearLayout) findViewById(R.id.ll_other);
		llOther.measure(0, 0);
	}

	private void setViews() {
		listView.setSelector(android.R.color.transparent);
		// Only a pull from the end triggers a load, so the gesture always means next page rather
		// than reload.
		lvCoupons.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvCoupons.setScrollingWhileRefreshingEnabled(false);
		lvCoupons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCoupons();
			}
		});
		data = new ArrayList<CouponEntity>();
		adapter = new ListMyCouponsAdapter(data, this,0);
		listView.setAdapter(adapter);
	}

	/**
	 * Shows the cached data array before the network answers. A missing or broken cache is printed
	 * and skipped, and the fetch below still runs.
	 */
	private void getData() {
		try {
			String json = SharedPrefUtil.getMyInActiveCoupons();
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				List<CouponEntity> ps = new Gson().fromJson(
						jsonObject.getJSONArray("data").toString(),
						new TypeToken<List<CouponEntity>>() {
						}.getType());
				adapter.add(ps);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.data_getting));
		getCoupons();
	}

	private void getCoupons() {
		// Each request sends the current page and the fixed argument 2. The reply drives both
		// caching and paging.
		HttpUtil.myCouponsList(page, 2, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				lvCoupons.onRefreshComplete();
				// 出错的应答（不带列表）不覆盖缓存与已显示的列表
				if (page == 1 && response.has("data")) {
					SharedPrefUtil.setMyInActiveCoupons(response.toString());
					adapter.clear();
				}
				try {
					if (JsonUtil.isSuccess(response)) {
						if (page == 1) {
							SharedPrefUtil.setMyInActiveCoupons(response
									.toString());
							adapter.clear();
						}
						// page is advanced before the data array is parsed, so a success reply
						// whose array is missing or malformed still moves paging to the next page.
						page++;
						List<CouponEntity> ps = new Gson().fromJson(
								response.getJSONArray("data").toString(),
								new TypeToken<List<CouponEntity>>() {
								}.getType());
						adapter.add(ps);
						if (dataFlag)
							dataFlag = false;
					} else
						if (adapter.getCount() == 0) {
							listView.addFooterView(footerView, null, false);
							lvCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
						} else{
							lvCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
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
		// The right title button (已使用) opens the used-coupons list.
		case R.id.title_tv_right:
			ActivityUtil.startActivity(this, MyCouponsUsedActivity.class);
			break;

		default:
			break;
		}
	}

}
