/*
 * Shows the signed-in user's trips in a pull-to-refresh list: cached orders from the GreenDao
 * store appear first, then a network refresh replaces both the list and the cache. Pulling down
 * reloads from page 1 and pulling up appends the page held in page. A failed response switches the
 * list to pull-from-start only and adds a footer. Tapping a row opens a screen chosen by the
 * order's status and appoint value. findViews, setViews and initFooterView must run before
 * getData, because the refresh uses the list, adapter and footers they create.
 */
package com.mirotro.chuxing.mycenter.myorder;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListMyOrderAdapter;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.Order;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.makeorder.OrderStartActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.PullToRefreshUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/* 
 * 描述：我的行程
 */
public class MyOrderListActivity extends BaseActivity
{
	private PullToRefreshListView lvOrders;
	/**
	 * footerView stands for an empty list and footerViewForNoMoreData marks the end after a failed
	 * load-more; both are removed at the start of each refresh.
	 */
	private View footerView,footerViewForNoMoreData;
	private ListView listView;


	private ListMyOrderAdapter adapter;

	/**
	 * Next page to request: reset to 1 by a refresh and raised by one after each successful page,
	 * so after a refresh and two load-mores it is 4.
	 */
	private int page = 1;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_list);
		findViews();
		setViews();
		initFooterView();
		getData();
		setListeners();
	}

	private void findViews()
	{
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.my_trip), "", null);
		lvOrders = (PullToRefreshListView) findViewById(R.id.lv_my_orders);
		// Footers and item clicks go on the inner ListView, not on the pull-to-refresh wrapper.
		listView = lvOrders.getRefreshableView();
	}

	private void setViews()
	{
		lvOrders.setMode(Mode.BOTH);
		PullToRefreshUtil.setPullFromStartLabel(this, lvOrders);
		// The adapter starts empty; getData and the two loaders fill it.
		ArrayList<OrderRealEntity> data = new ArrayList<OrderRealEntity>();
		adapter = new ListMyOrderAdapter(data, this);
		listView.setAdapter(adapter);
	}

	private void initFooterView()
	{
		footerView = View.inflate(this, R.layout.list_footerview_no_data, null);
		footerViewForNoMoreData = View.inflate(activityContext, R.layout.list_footerview_no_more_data, null);
		listView.setFooterDividersEnabled(true);
		LinearLayout llNoData = (LinearLayout) footerView.findViewById(R.id.ll_list_footerview_common);
		// Sizes the no-data footer to screen width by screen height minus 80dp, e.g. a 1920px-tall
		// screen at 3x density gives 1920 - 240 = 1680px.
		llNoData.setLayoutParams(new LinearLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics(this), ActivityUtil.getScreenHeightMetrics(this)
				- ActivityUtil.dp2px(this, 80)));
	}

	private void getData()
	{
		//为了更好的体验，加载本地缓存
		List<Order> tempData = GreenDaoUtil.getInstance(activityContext).getAllOrders(Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id()));
		// Cached orders for the current user id are shown only when some exist; the network result
		// below replaces them.
		if (tempData != null && tempData.size() != 0)
		{
			adapter.add(Order.orders2RealOrderList(tempData));
		}
		// The loading dialog is dismissed in the response callback of getOrdersForUpdate.
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.getting_order));
		getOrdersForUpdate();
	}

	private void getOrdersForUpdate()
	{
		// Removing both footers first keeps repeated refreshes from stacking them.
		listView.removeFooterView(footerView);
		listView.removeFooterView(footerViewForNoMoreData);
		page = 1;
		HttpUtil.myOrderlist(page, 1, new BaseJsonHttpResponseHandler(this)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				DialogUtil.cancleLoadingDialog();
				lvOrders.onRefreshComplete();
				try
				{
					if (JsonUtil.isSuccess(response))
					{
						lvOrders.setMode(Mode.BOTH);
						// page goes from 1 to 2, so the next pull-up asks for the second page.
						page++;
						Gson gson = new Gson();
						List<OrderRealEntity> ps = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<OrderRealEntity>>()
						{
						}.getType());
						//先删后添加
						GreenDaoUtil.getInstance(activityContext).deleteAllOrders();
						// The cache is emptied and refilled with this first page only, tagged with
						// the current user id, so it mirrors what the list now shows.
						GreenDaoUtil.getInstance(activityContext).saveOrders(Order.realOrders2OrdersList(ps,Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id())));
						adapter.clear();
						adapter.add(ps);
					}
					else
					{
						GreenDaoUtil.getInstance(activityContext).deleteAllOrders();
						adapter.clear();
						// A failed first page clears the cache and the list, shows the no-data
						// footer and disables pull-up, so no later page is requested.
						listView.addFooterView(footerView, null, false);
						lvOrders.setMode(Mode.PULL_FROM_START);
						JsonUtil.toastWrongMsg(activityContext, response);

					}
				}
				catch (Exception e)
				{
					// A missing data array or a parse error is only printed; the pull was already
					// marked complete above.
					e.printStackTrace();
				}
			}
		});
	}

	private void getOrdersForMore()
	{
		// Unlike a refresh, page is not reset and the list is not cleared, so results append.
		HttpUtil.myOrderlist(page, 1,new BaseJsonHttpResponseHandler(this)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				DialogUtil.cancleLoadingDialog();
				lvOrders.onRefreshComplete();
				try
				{
					if (JsonUtil.isSuccess(response))
					{
						lvOrders.setMode(Mode.BOTH);
						page++;
						Gson gson = new Gson();
						List<OrderRealEntity>  ps = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<OrderRealEntity>>()
						{}.getType());
						adapter.add(ps);
					}
					else
					{
						// Any unsuccessful response counts as the end of the list: pull-up is
						// turned off and the no-more-data footer stays until the next pull-down
						// removes it.
						lvOrders.setMode(Mode.PULL_FROM_START);
						listView.addFooterView(footerViewForNoMoreData, null, false);

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void setListeners()
	{
		lvOrders.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down always restarts from page 1; pull-up continues from the current page.
				getOrdersForUpdate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getOrdersForMore();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				//点击后根据订单状态跳转
				position -= 1;
				// position is first lowered by one, so tapped row 1 reads adapter item 0.
				OrderRealEntity order = (OrderRealEntity) adapter.getItem(position);
				Bundle bundle = new Bundle();
				// order_id must be numeric text, because it is parsed to an int here.
				bundle.putInt("order_id",  Integer.parseInt(order.getOrder_id()));
				bundle.putInt("driver_type",order.getOrder_type());
				// Statuses 7 and 9 open OrderDetailActivity, 8 opens OrderDetailForCancelActivity,
				// and 2 to 6, 21 and 22 go on to the appoint check; any other status does nothing.
				if (order.getOrder_status() == 7||order.getOrder_status()== 9)
				{


					ActivityUtil.startActivityWithData(activityContext, OrderDetailActivity.class, bundle);
				}
				else if (order.getOrder_status() == 8)
				{
					ActivityUtil.startActivityWithData(activityContext, OrderDetailForCancelActivity.class, bundle);
				}
				else if (order.getOrder_status() == 2 || order.getOrder_status() == 3 || order.getOrder_status() == 4 || order.getOrder_status() == 5 || order.getOrder_status() == 6||order.getOrder_status() ==21 || order.getOrder_status() ==22)
				{
					// For those statuses, appoint 0 or 2 passes the whole entity to
					// OrderStartActivity, while 1 shows the waiting dialog; other appoint values
					// do nothing.
					if (order.getOrder_appoint() == 0||order.getOrder_appoint() == 2)
					{
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("INTENT_KEY_ORDER", order);
						ActivityUtil.startActivityWithData(activityContext, OrderStartActivity.class, bundle1);
					}
					else if (order.getOrder_appoint() == 1)
					{
						DialogUtil.appointDialog(activityContext, getResources().getString(R.string.prompt), getResources().getString(R.string.wait_driver), getResources().getString(
								R.string.cancle), getResources().getString(R.string.contact_kehu), new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								DialogUtil.cancleAppointDialog();
								// Both dialog buttons close the dialog; only the right one dials
								// the number stored under BENBEN_400.
								if (v.getId() == R.id.dialog_btn_right)
									ActivityUtil.makeCallPhone(activityContext, (String) PropertiesParser.get("BENBEN_400"));
							}
						});
					}
				}
			}
		});

	}

	
}
