/*
 * Shows the user's used coupons in a list that loads more when pulled up from the end. onCreate
 * finds the views, inflates two footers, gives the adapter an empty list, then getData shows a
 * cached reply before asking the server for page 1. A page-1 reply that carries a data key
 * replaces the cache and clears the list. Each successful reply appends its coupons and advances
 * page, so the next pull fetches the following page. An unsuccessful reply ends paging by adding a
 * footer and disabling pull.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCouponsUsedActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView lvCoupons;
    private ListView listView;
    /**
     * Next page to request; it starts at 1 and grows only after a successful reply, and only the
     * page-1 reply resets the cache and the list.
     */
    private int page = 1;
    private ListMyCouponsAdapter adapter;
    /**
     * Created empty in setViews and handed to the adapter; coupons reach the screen through
     * adapter.add and adapter.clear, not through this field directly.
     */
    private List<CouponEntity> data;
    //如果没有数据的时候显示的脚布局
    private View footerView;
    //没有更多数据时的脚布局
    private View footerViewForNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons_used);
        findview();
        initFooterView();
        setViews();
        // The order matters: setViews must create the adapter before getData calls adapter.add,
        // and the footers must exist before a failed reply adds one.
        getData();
    }

    private void findview() {
        TitleUtils.setCommonTitle(this, "已使用", "", this);
        lvCoupons = (PullToRefreshListView) findViewById(R.id.lv_my_coupons);
        listView = lvCoupons.getRefreshableView();
    }

    private void initFooterView() {
        footerView = View.inflate(this, R.layout.list_footerview_no_data, null);
        footerViewForNoMoreData = View.inflate(this, R.layout.list_footerview_no_more_data, null);
    }

    private void setViews() {
        listView.setSelector(android.R.color.transparent);
        // Only pulling up at the list end triggers a request, so there is no pull-down reload of
        // page 1.
        lvCoupons.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvCoupons.setScrollingWhileRefreshingEnabled(false);
        lvCoupons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCoupons();
            }
        });
        data = new ArrayList<>();
        adapter = new ListMyCouponsAdapter(data, this, 0);
        listView.setAdapter(adapter);
    }

    private void getData() {
        try {
            // Raw JSON of the last page-1 reply, stored in onSuccess; if present, its data array
            // is shown at once so the list is filled while the request runs.
            String json = SharedPrefUtil.getMyUsedCoupons();
            if (!TextUtils.isEmpty(json)) {
                List<CouponEntity> ps = new Gson().fromJson(
                        new JSONObject(json).getJSONArray("data").toString(),
                        new TypeToken<List<CouponEntity>>() {}.getType());
                adapter.add(ps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtil.showLoadingDialog(this, getResources().getString(R.string.data_getting));
        // The request goes out with page still at 1, so its reply replaces whatever came from the
        // cache.
        getCoupons();
    }

    private void getCoupons() {
        HttpUtil.myCouponsList(page, 3, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog and the pull indicator are stopped before parsing, so they end even
                // if parsing throws.
                DialogUtil.cancleLoadingDialog();
                lvCoupons.onRefreshComplete();

                try {
                    //如果第一页要清空数据（出错的应答不带列表，不覆盖缓存与已显示的列表）
                    if (page == 1 && response.has("data")) {
                        SharedPrefUtil.setMyUsedCoupons(response.toString());
                        adapter.clear();
                    }

                    // Example: a first successful reply with two coupons is cached, clears the
                    // list, moves page to 2 and shows two items; the next pull asks for page 2 and
                    // appends to them.
                    if (JsonUtil.isSuccess(response)) {
                        //如果第一页要清空数据
                        if (page == 1) {
                            SharedPrefUtil.setMyUsedCoupons(response.toString());
                            adapter.clear();
                        }


                        page++;
                        List<CouponEntity> ps = new Gson().fromJson(
                                response.getJSONArray("data").toString(),
                                new TypeToken<List<CouponEntity>>() {}.getType());
                        adapter.add(ps);
                    } else {
                        // An unsuccessful reply is taken as the end of the list: the no-data
                        // footer when nothing is shown, the no-more-data footer otherwise, and
                        // pulling is turned off either way so no further request is made.
                        if (adapter.getCount() == 0) {
                            listView.addFooterView(footerView, null, false);
                            lvCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            listView.addFooterView(footerViewForNoMoreData, null, false);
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
        // Only forwards the click to the base class; the activity was passed to the title helper
        // as its listener in findview.
        super.onClick(v);
    }

}
