/*
 * Lets the user pick the address to use as home or company, reusing the typing flow of the input
 * screen. Each edit starts a POI search, and an empty box restores history (type 0). A tapped
 * entry is returned to the caller, which reads it from the "location" extra and uploads it. The
 * pick is saved here only as history, not as type 1 or 2. The activity itself acts as the text
 * watcher and the search listener.
 */
package com.mirotro.chuxing.amap;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.poisearch.PoiResult;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListPoiAddressAdapter;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.greendao.Address;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ViewUtil;
import com.mirotro.chuxing.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置家和公司的地址编辑
 */
public class SelectAddrAsInputForHomeAndCompanyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, TextWatcher, AMapPoiSearchUtil.OnPoiSearchSuccessListener {
    /**
     * History loaded once in getData and reused whenever the box becomes empty; null is checked
     * before each use.
     */
    private List<LocationEntity> historyData;
    private CustomEditText etAddr;
    private TextView tvNoData;
    private ListView lvAddrs;
    private ListPoiAddressAdapter adapter;
    private ProgressBar pb;
    private AMapPoiSearchUtil poisSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_addr_as_input_for_home_and_company);
        findViews();
        setViews();
        getData();
        setListeners();
    }

    private void findViews() {
        poisSearch = new AMapPoiSearchUtil(this);
        etAddr = (CustomEditText) findViewById(R.id.et_addr);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lvAddrs = (ListView) findViewById(R.id.lv_addrs);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        findViewById(R.id.ib_close).setOnClickListener(this);
    }

    private void setViews() {
        etAddr.setIsShowSoftInputAfterClear(true);
        adapter = new ListPoiAddressAdapter(this, new ArrayList<>(), tvNoData);
        lvAddrs.setAdapter(adapter);
    }

    private void getData() {
        // Type 0 is the history shared with the input screen, so picks made on either screen
        // appear here.
        List<Address> tempData = GreenDaoUtil.getInstance(activityContext).getAddressByType(0);
        historyData = Address.addressList2LocationEntityList(tempData);
        if (historyData != null) {
            adapter.add(historyData);
        }
    }

    private void setListeners() {
        poisSearch.setOnPoiSearchSuccessListener(this);
        // Because the activity is the watcher, beforeTextChanged shows the bar before each edit
        // and onTextChanged decides whether a search follows.
        etAddr.addTextChangedListener(this);
        lvAddrs.setOnItemClickListener(this);
        ViewUtil.hideSoftInputWhenScrollForListView(this, lvAddrs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtil.hideSoftInput(this);
        LocationEntity locationEntity = (LocationEntity) adapter.getItem(position);
        // The location goes back to the caller as this screen's result; the history save below
        // still runs after finishing is requested.
        ActivityUtil.finishWithAnimatorWithLocationEntity(activityContext, locationEntity);
        GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(
                Address.locationEntity2Address(locationEntity, 0));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Old results are cleared before the new search so they never mix with the next callback's
        // entries.
        adapter.clear();
        if (!TextUtils.isEmpty(s)) {
            poisSearch.startSearch(s.toString());
        } else {
            // No search starts for empty text, so the bar shown in beforeTextChanged has to be
            // hidden here.
            cancleProgressBar();
            if (historyData != null) {
                adapter.add(historyData);
                // Refreshes the list explicitly after restoring history.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        showProgressBar();
    }

    @Override
    public void OnPoiSearchSuccess(PoiResult poiResult, int rCode) {
        // Drops results whose query no longer equals the box's text, so a slow answer for earlier
        // text cannot replace newer results.
        if (poiResult == null || poiResult.getQuery().getQueryString().equals(etAddr.getText().toString())) {
            cancleProgressBar();
            // Success needs rCode 0 and a non-empty POI list; anything else shows the no-data
            // view.
            if (rCode == 0 && poiResult != null && poiResult.getPois() != null
                    && poiResult.getPois().size() != 0) {
                tvNoData.setVisibility(View.GONE);
                adapter.add(ListPoiAddressAdapter.getLocationEntityListAsPoiItemList(
                        poiResult.getPois()));
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展示进度条
     */
    private void showProgressBar() {
        pb.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        // Disables the clear control while a search runs; invalidate redraws the box.
        etAddr.setClearInputClickable(false);
        etAddr.invalidate();
    }

    /**
     * 取消进度条显示
     */
    private void cancleProgressBar() {
        pb.setVisibility(View.GONE);
        etAddr.setClearInputClickable(true);
        etAddr.invalidate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            ActivityUtil.finishWithAnimator(this);
        }
    }
}
