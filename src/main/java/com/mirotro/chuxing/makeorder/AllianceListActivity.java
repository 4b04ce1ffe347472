/*
 * Shows a pull-to-refresh list of alliance companies for one order type and city, and returns the
 * user's choice through an AllianceEvent before closing. Pulling down reloads from page 1 and
 * replaces the rows; pulling up fetches the next page and appends it. The page field holds the
 * next page to request and advances only when the server reports success. Picking a row posts its
 * company id and name; the title's right button posts id -1 with an empty name.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.AllianceEntity;
import com.mirotro.chuxing.eventbus.AllianceEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * FileName: AllianceListActivity<br/>
 * Description: 联盟公司选择列表<br/>
 */
public class AllianceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private Adapter mAdapter;
    private int driver_type;//order类型
    /**
     * Next page to fetch. The first load asks for 1 and leaves 2, a pull-up then asks for 2 and
     * leaves 3, and a pull-down resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alliance_list);
        TitleUtils.setCommonTitle(activityContext, activityContext.getResources().getString(R.string.select_company)
                , activityContext.getResources().getString(R.string.cancle_select), this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_orders);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new Adapter();
        mListView.setAdapter(mAdapter);
        // The caller must put an int under alliance_order_type, because the extra is read as an
        // Object and unboxed.
        driver_type=(int)getIntent().getExtras().get("alliance_order_type");
        mListView.setOnItemClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_orders);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataUpdate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataMore();
            }
        });
        // Only the first load shows the dialog. The update handler closes it on success, and the
        // base handler closes it on failure.
        DialogUtil.showLoadingDialog(activityContext, activityContext.getResources().getString(R.string.get_data));

        getDataUpdate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header row in position, so the adapter index is
        // position - 1. For a data row, id comes from getItemId, which is the parsed company id.
        EventBusUtil.postEvent(new AllianceEvent(id, mAdapter.getItem(position - 1).getCompany_name()));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_tv_right) {
            EventBusUtil.postEvent(new AllianceEvent(-1, ""));
            super.onBackPressed();
        }

    }

    private void getDataUpdate() {
        // Reset before the request so the reload asks for page 1; on success, page becomes 2.
        page = 1;
        HttpUtil.getAlliance(driver_type, SharedPrefUtil.getCityId(), page, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                mPullToRefreshListView.onRefreshComplete();
                try {
                    if(JsonUtil.isSuccess(response)){
                        page++;
                        List<AllianceEntity> data= new Gson().fromJson(response.getJSONArray("data").toString(),
                                new TypeToken<List<AllianceEntity>>(){}.getType());
                        // Clearing and then adding replaces the list, so a successful refresh
                        // drops earlier pages.
                        mAdapter.clear();
                        mAdapter.add(data);
                    }else {
                        // A non-success reply leaves the current rows in place and only shows a
                        // toast.
                        PrintUtil.toast(activityContext,activityContext.getResources().getString(R.string.no_data));
                    }
                } catch (Exception e) {
                    PrintUtil.toast(activityContext,activityContext.getResources().getString(R.string.no_data));
                    e.printStackTrace();
                }
            }
        });
    }
    private void getDataMore(){
        // Uses the current page without resetting it, so each successful pull-up appends the next
        // page, and a failed one leaves page unchanged for a retry.
        HttpUtil.getAlliance(driver_type, SharedPrefUtil.getCityId(), page, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // No dialog is shown for pull gestures, so only the refresh indicator is stopped
                // here.
                mPullToRefreshListView.onRefreshComplete();
                try {
                    if(JsonUtil.isSuccess(response)){
                        page++;
                        List<AllianceEntity> data= new Gson().fromJson(response.getJSONArray("data").toString(),
                                new TypeToken<List<AllianceEntity>>(){}.getType());
                        mAdapter.add(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    class Adapter extends BaseAdapter {
        private List<AllianceEntity> data;

        public Adapter() {
            data = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public AllianceEntity getItem(int position) {
            return data.get(position);
        }

        /**
         * company_id is stored as a string and parsed to a long, so a non-numeric id throws
         * NumberFormatException.
         */
        @Override
        public long getItemId(int position) {
            return Long.parseLong(data.get(position).getCompany_id());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new TextView row holding the company name.
            TextView view = (TextView) View.inflate(activityContext, R.layout.list_item_alliace, null);
            view.setText(data.get(position).getCompany_name());
            return view;
        }

        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public void add(List<AllianceEntity> data) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
}
