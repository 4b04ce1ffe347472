/*
 * Lists the user's orders that can be invoiced, lets the user tick some or all of them, and shows
 * the running count and total before enabling the next step. Rows first come from the local
 * GreenDao cache for the current business line; the server's first page then replaces them and
 * refreshes the cache, and pulling from the end loads later pages. Selection state lives in the
 * adapter's position map, and every tick or select-all change goes through
 * updateShowAfterCheckChanged. The host must be InvoiceMakeActivity for getType, and it reads
 * getOrderIdStr and getBalance when moving on.
 */
package com.mirotro.chuxing.mycenter.money;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListMakeInvoiceAdapter;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.Invoice;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class InvoiceMakeOneFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView lvInvoice;
    private ListView listView;
    private CheckBox cbAll;
    private Button btNext;
    private TextView tvCurNumber, tvCurMoney;

    private View footerView, footerViewForNoMoreData;
    
    /**
     * Next server page to request. It starts at 1 and advances after each successful response, so
     * 1 also marks the load that replaces the cached rows.
     */
    private int page = 1;

    private ListMakeInvoiceAdapter adapter;
    private ArrayList<OrderRealEntity> data;
    /**
     * Business line copied from the host activity in getData, before the first request.
     */
    private int type;

    
    public void setOnButtonClickListener(OnNextButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_make_one, null);
        
        findViews(view);
        initFooterView(view);
        setViews();
        getData();
        setListeners();
        
        return view;
    }
    
    private void findViews(View view) {
        cbAll = (CheckBox) view.findViewById(R.id.cb_selectall);
        lvInvoice = (PullToRefreshListView) view.findViewById(R.id.lv_order_to_invoice);
        listView = lvInvoice.getRefreshableView();
        btNext = (Button) view.findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
        // Stays disabled until updateShowAfterCheckChanged sees at least one selected order.
        btNext.setClickable(false);
        tvCurMoney = (TextView) view.findViewById(R.id.tv_current_money);
        tvCurNumber = (TextView) view.findViewById(R.id.tv_current_numbers);
    }
    
    private void initFooterView(View view) {
        footerView = View.inflate(getActivity(), R.layout.list_footerview_no_data, null);
        LinearLayout llNoData = (LinearLayout) footerView.findViewById(R.id.ll_list_footerview_common);
        LinearLayout llOther = (LinearLayout) view.findViewById(R.id.ll_other);
        // Measuring with unspecified specs gives the summary bar's natural height before layout.
        // The empty footer is sized to the screen height minus that bar and 78dp, e.g. 1920 - 300
        // - 234 (78dp at density 3) = 1386px, so it fills the visible list area.
        llOther.measure(0, 0);
        int height = llOther.getMeasuredHeight();
        
        llNoData.setLayoutParams(new LinearLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics(getActivity()), 
               ActivityUtil.getScreenHeightMetrics(getActivity()) - height - ActivityUtil.dp2px(getActivity(), 78.0F)));
        
        footerViewForNoMoreData = View.inflate(getActivity(),
                R.layout.list_footerview_no_more_data, null);
        
        listView.setFooterDividersEnabled(false);
    }

    private void setViews() {
        // Only pull-up paging is enabled; there is no pull-down reload.
        lvInvoice.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvInvoice.setScrollingWhileRefreshingEnabled(false);
        
        data = new ArrayList<OrderRealEntity>();
        adapter = new ListMakeInvoiceAdapter(data, getActivity());
        listView.setAdapter(adapter);
    }
    
    /**
     * Maps the business line to the order type used by the local cache: 1 gives 2, 3 gives 4, and
     * 2 or any other value falls back to 1.
     */
    private int getOrderType(int type) {
        int orderType = 1;
        switch (type) {
        case 1: 
            orderType = 2;
            break;
        case 3:
            orderType = 4;
            break;
        }
        return orderType;
    }
    

    private void getData() {
        type = ((InvoiceMakeActivity)getActivity()).getType();// 1 专车，2 代驾，3 货车
        // 首先从数据库中获取 数据 然后月根据最新 发确定最新的 数据
        List<Invoice> storedInvoices = GreenDaoUtil.getInstance(getActivity()).getInvoicesByOrderType(getOrderType(type));
        // Cached rows show at once while the loading dialog covers the network request.
        if(storedInvoices != null && storedInvoices.size() > 0)
            adapter.add(Invoice.invoices2OrderList(storedInvoices));
       
        DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.data_getting));
        getOrders();
    }
    
    
    private void getOrders() {
        // The server gets type + 1, so driving (2) requests 3 while the cache stores it under 1;
        // car and truck give 2 and 4, the same in both places.
        HttpUtil.myOrderlist(page, type + 1 /* 订单类型需要加1 */, new BaseJsonHttpResponseHandler(
                getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                lvInvoice.onRefreshComplete();

                try {
                    // On the first page the cached rows are dropped before the fresh ones arrive.
                    if (page == 1)
                        adapter.clear();

                    if (JsonUtil.isSuccess(response)) {
                        List<OrderRealEntity> ps = new Gson().fromJson(response.getJSONArray("data")
                                .toString(), new TypeToken<List<OrderRealEntity>>() {
                        }.getType());
                        
                        // Only the first page refreshes the cache, so rows from later pages are
                        // not stored.
                        if(page == 1) {
                            GreenDaoUtil.getInstance(getActivity()).saveOrUpdateInvoices(Invoice.orders2InvoiceList(ps));
                            adapter.clear();
                        }
                            
                        page++;
                        // New rows arrive unselected, so the select-all box is reset.
                        cbAll.setChecked(false);
                        adapter.add(ps);
                    } else {
                        // A non-success reply ends paging. An empty list gets the full-height
                        // no-data footer, otherwise the no-more-data footer is added, and pulling
                        // is turned off in both cases.
                        if(adapter.getCount() == 0) {
                            listView.addFooterView(footerView, null, false);
                            lvInvoice.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            listView.addFooterView(footerViewForNoMoreData, null, false);
                            lvInvoice.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        cbAll.setOnClickListener(this);
        lvInvoice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrders();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListMakeInvoiceAdapter.ViewHolder holder = (ListMakeInvoiceAdapter.ViewHolder) view.getTag();
        
        holder.cbInvoice.toggle();
        // The map is keyed by position - 1, treating the first list row as a header in front of
        // the adapter's items.
        adapter.getMap().put(position - 1, holder.cbInvoice.isChecked());
        
        // Unticking any row clears select-all; ticking every row again re-ticks it inside
        // updateShowAfterCheckChanged.
        if(!holder.cbInvoice.isChecked())
            cbAll.setChecked(false);
        updateShowAfterCheckChanged();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.cb_selectall:
            // The box has already flipped when the click arrives, so checked means select
            // everything.
            if(cbAll.isChecked()) {
                adapter.selectAll();
            } else {
                adapter.clearAll();
            }
            
            updateShowAfterCheckChanged();
            break;
            
        case R.id.bt_next:
            if(buttonClickListener != null)
                buttonClickListener.onNextButtonClick();
            break;
        }
    }
    
    private int number;
    private double money;
    
    private void updateShowAfterCheckChanged() {
        number = adapter.getSelectNumber();
        
        if(number == 0) {
            btNext.setClickable(false);
            btNext.setBackgroundResource(R.drawable.shape_un_code);
        } else {
            btNext.setClickable(true);
            btNext.setBackgroundResource(R.drawable.selector_code_bt);
        }
        tvCurNumber.setText(number + "");
        
        money = adapter.getSelectMoney();
        tvCurMoney.setText(money + "");
        
        // Selecting every row by hand also ticks the select-all box.
        if(number ==adapter.getCount()) {
            cbAll.setChecked(true);
        }
    }

    public String getOrderIdStr() {
        return adapter.getOrderIdStr();
    }
    
    /**
     * Returns the total stored at the last selection change, not a fresh sum.
     */
    public double getBalance() {
        return money;
    }
    
    private OnNextButtonClickListener buttonClickListener;

    public interface OnNextButtonClickListener {
        void onNextButtonClick();
    }
}
