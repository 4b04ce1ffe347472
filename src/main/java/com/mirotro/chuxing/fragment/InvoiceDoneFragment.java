/*
 * Shows the invoice history returned by HttpUtil.invoicesHistory with list type 2, in a
 * pull-to-refresh list that loads further pages only when the user pulls up from the bottom.
 * onCreateView binds the list, builds the two footers, attaches the adapter, sends the first
 * request and then registers the refresh listener. A page with items advances the page counter and
 * is appended to the adapter. An empty or unsuccessful response attaches a footer and disables
 * pulling, which ends paging for this list. The host activity must be an InvoiceListActivity,
 * because it is cast to read a layout height and to dismiss the loading dialog.
 */
package com.mirotro.chuxing.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListInvoiceAdapter;
import com.mirotro.chuxing.entity.InvoiceEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.money.InvoiceListActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvoiceDoneFragment extends Fragment {
    private PullToRefreshListView lv;
    private ListView listView;
    private View footerView, footerViewForNoMoreData;
    private List<InvoiceEntity> data;
    private ListInvoiceAdapter adapter;
    /**
     * Holds the next page to request. It starts at 1 and moves forward only after a page with at
     * least one item arrives.
     */
    private int page=1;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_done, null);
        findViews(view);
        initFooterView();
        setViews();
        // setViews must run before this, because the response handler calls adapter and lv. The
        // refresh listener is registered only afterwards.
        getData();
        setListeners();
        return view;
    }

    private void findViews(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv_invoice_done);
        listView = lv.getRefreshableView();

        // With PULL_FROM_END, only a pull at the bottom fires onRefresh, which works as "load next
        // page". There is no pull-down reload.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setScrollingWhileRefreshingEnabled(false);
    }

    private void initFooterView() {
        footerView = View.inflate(getActivity(), R.layout.list_footerview_no_data, null);
        LinearLayout llNoData = (LinearLayout) footerView.findViewById(R.id.ll_list_footerview_common);
        // Sizes the no-data footer to fill the remaining screen: height = screen height − the
        // activity's getHeightForOther() − dp2px(80). For example, 1920 − 300 − 240 gives 1380 px,
        // and the width is the screen width.
        llNoData.setLayoutParams(new LinearLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics(getActivity()
        ), ActivityUtil.getScreenHeightMetrics(getActivity()) - ((InvoiceListActivity) getActivity())
                .getHeightForOther() - ActivityUtil.dp2px(getActivity(), 80.0F)));

        footerViewForNoMoreData = View.inflate(getActivity(), R.layout.list_footerview_no_more_data, null);

        listView.setFooterDividersEnabled(true);
    }

    private void setViews() {
        data = new ArrayList<>();
        adapter = new ListInvoiceAdapter(data, getActivity());
        lv.setAdapter(adapter);
    }

    private void getData() {
        getInvoices();
    }

    private void getInvoices() {
        // Requests page number page for list type 2; the sibling under-done fragment passes 1.
        HttpUtil.invoicesHistory(2,page, new BaseJsonHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                PrintUtil.logI(response);
                ((InvoiceListActivity) InvoiceDoneFragment.this.getActivity()).toCancleLoadingDialog();
                lv.onRefreshComplete();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        // page advances only on this non-empty branch. Gson then decodes the
                        // "data" array into a List<InvoiceEntity> through a TypeToken, and
                        // adapter.add appends the items.
                        if (response.getJSONArray("data").length() > 0) {
                            page++;
                            List<InvoiceEntity> ps = new Gson().fromJson(response.getJSONArray("data").toString(), new TypeToken<List<InvoiceEntity>>() {
                            }.getType());
                            adapter.add(ps);
                        } else {
                            // On an empty page, the full-screen no-data footer is shown if nothing
                            // was ever loaded, and the "no more data" footer otherwise. Disabling
                            // pulling stops any later onRefresh call, so no further footer is
                            // added.
                            if (adapter.getCount() == 0) {
                                listView.addFooterView(footerView, null, false);
                                lv.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                listView.addFooterView(footerViewForNoMoreData, null, false);
                                lv.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    } else {
                        // A response that JsonUtil.isSuccess rejects is handled exactly like an
                        // empty page.
                        if (adapter.getCount() == 0) {
                            listView.addFooterView(footerView, null, false);
                            lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            listView.addFooterView(footerViewForNoMoreData, null, false);
                            lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, for example a missing "data" key or a Gson failure, is
                    // printed and swallowed. The mode stays enabled in that case, so the user can
                    // pull to retry the same page.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListeners() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull simply requests the current page value; the response handler decides
                // whether it advances.
                getInvoices();
            }
        });
    }
}
