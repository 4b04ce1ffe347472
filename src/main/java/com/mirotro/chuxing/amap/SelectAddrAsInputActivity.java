/*
 * Lets the user pick a start or destination address by typing. Each edit clears the list and then
 * either starts a POI search for the text or, when the box is empty, shows the stored history
 * (type 0). Home and company shortcuts come from the local store (types 1 and 2). If either is
 * missing and a user id is set, they are fetched from the server and saved locally. Tapping a list
 * entry, returning from the map screen, or tapping a set home/company finishes with that location.
 * An unset home or company opens the editing screen under request codes 5 and 6, and its result is
 * uploaded before finishing.
 */
package com.mirotro.chuxing.amap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.poisearch.PoiResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListPoiAddressAdapter;
import com.mirotro.chuxing.entity.CommonAddressEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.greendao.Address;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.ViewUtil;
import com.mirotro.chuxing.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SelectAddrAsInputActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AMapPoiSearchUtil.OnPoiSearchSuccessListener {
    /**
     * Kept so that an emptied box can restore history without reading the store again; it may be
     * null, and every use checks for that.
     */
    private List<LocationEntity> historyData;
    private CustomEditText etAddr;
    private TextView tvNoData;
    private ListView lvAddrs;
    private ListPoiAddressAdapter adapter;
    private ProgressBar pb;
    private AMapPoiSearchUtil poisSearch;
    private ImageView ivHome, ivComp;
    private TextView input_jia, input_gongsi;
    /**
     * Null means not set: updateShow then shows placeholder text, and a click on the row opens the
     * editor instead of finishing.
     */
    private LocationEntity home, company;

    /**
     * Each edit first calls beforeTextChanged, which shows the progress bar; onTextChanged then
     * either leaves it up for the search or hides it when the text is empty.
     */
    private BaseTextWatcher baseTextWatcher = new BaseTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cleared before anything else so entries for the previous text never stay mixed with
            // results that OnPoiSearchSuccess adds later.
            adapter.clear();
            if (!TextUtils.isEmpty(s)) {
                poisSearch.startSearch(s.toString());
            } else {
                // An empty box starts no search, so no callback would arrive to hide the bar that
                // beforeTextChanged just showed.
                cancleProgressBar();
                if (historyData != null) {
                    adapter.add(historyData);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            showProgressBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_addr_as_input);
        // The order matters: findViews creates poisSearch, setViews creates the adapter that
        // getHistoryData fills, and listeners are attached last, once both exist.
        findViews();
        setViews();
        getHistoryData();
        getHomeAndCompanyData();
        setListeners();
    }

    /**
     * 初始化ui控件
     */
    private void findViews() {
        poisSearch = new AMapPoiSearchUtil(this);
        etAddr = (CustomEditText) findViewById(R.id.et_addr);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lvAddrs = (ListView) findViewById(R.id.lv_addrs);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        findViewById(R.id.ib_close).setOnClickListener(this);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivComp = (ImageView) findViewById(R.id.iv_company);
        input_jia = (TextView) findViewById(R.id.input_jia);
        input_gongsi = (TextView) findViewById(R.id.input_gongsi);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The hint changes only when the caller passes the extra "endLocation" with the value
            // "end_address"; otherwise the layout's hint stays.
            if ("end_address".equals(getIntent().getExtras().getString("endLocation"))) {
                etAddr.setHint(R.string.where_goto);
            }
        }

    }

    /**
     * 设置ui控件相关
     */
    private void setViews() {
        etAddr.setIsShowSoftInputAfterClear(true);
        adapter = new ListPoiAddressAdapter(this, new ArrayList<>(), tvNoData);
        lvAddrs.setAdapter(adapter);
    }

    /**
     * 获取保存的历史记录
     */
    private void getHistoryData() {
        // Type 0 holds history, the same type that saveLocationEntityAndFinishWithLocationEntity
        // writes after each pick.
        List<Address> tempData = GreenDaoUtil.getInstance(activityContext).getAddressByType(0);
        historyData = Address.addressList2LocationEntityList(tempData);
        if (historyData != null) {
            adapter.add(historyData);
        }

    }

    /**
     * 获取保存的家和公司数据
     */
    private void getHomeAndCompanyData() {
        // Only runs when the user id is non-empty; otherwise updateShow is never called, so the
        // home and company rows get no click listeners.
        if (!TextUtils.isEmpty(SharedPrefUtil.getUserInfo().getUser_id())) {
            List<Address> homes = GreenDaoUtil.getInstance(activityContext).getAddressByType(1);
            List<Address> companies = GreenDaoUtil.getInstance(activityContext).getAddressByType(2);
            // The server is asked when either list is missing or empty, even if the other one is
            // stored; both values then come from the response.
            if (homes == null || homes.size() == 0 || companies == null || companies.size() == 0) {
                DialogUtil.showLoadingDialog1(this, activityContext.getResources().getString(R.string.getting_address));
                HttpUtil.getHomeAndComAddr(new BaseJsonHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DialogUtil.cancleLoadingDialog1();
                        // The dialog is already dismissed, so a parsing exception only prints its
                        // trace, and updateShow is skipped in that case.
                        try {
                            if (JsonUtil.isSuccess(response)) {
                                List<CommonAddressEntity> addresses = new Gson().fromJson(response.getJSONArray("data").toString(),
                                        new TypeToken<List<CommonAddressEntity>>() {
                                        }.getType());
                                getHomeOrComp(addresses);
                                updateShow();
                            } else {
                                // On a rejected reply the rows still become clickable, showing the
                                // placeholder for each entry that is still null.
                                updateShow();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Only the first stored entry of each type is used.
                home = Address.address2LocationEntity(homes.get(0));
                company = Address.address2LocationEntity(companies.get(0));
                updateShow();
            }
        }
    }

    //提取返回的地址数据
    private void getHomeOrComp(List<CommonAddressEntity> addresses) {
        /**
         * @type 1：家；2：公司
         */
        for (CommonAddressEntity co : addresses) {

            // Type "1" is home and "2" is company; other types are ignored. If several entries
            // share a type, the last one stays in the field, and each one is passed to
            // saveOrUpdateAddressByType.
            if ("1".equals(co.getType())) {
                home = CommonAddressEntity.toLocationEntity(co);
                GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(
                        Address.locationEntity2Address(home, 1));
            }

            if ("2".equals(co.getType())) {
                company = CommonAddressEntity.toLocationEntity(co);
                GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(
                        Address.locationEntity2Address(company, 2));
            }
        }
    }

    //获取并设置家和公司的数据
    private void updateShow() {
        // The click listeners are attached here rather than in setListeners, so the rows react
        // only after home and company have been resolved.
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_company).setOnClickListener(this);

        if (home == null) {
            input_jia.setText("未设置");
        } else {
            input_jia.setText(home.getBuilding());
        }
        if (company == null) {
            input_gongsi.setText("未设置");
        } else {
            input_gongsi.setText(company.getBuilding());
        }
    }

    /**
     * 设置所相关控件的监听
     */
    private void setListeners() {
        etAddr.addTextChangedListener(baseTextWatcher);
        lvAddrs.setOnItemClickListener(this);
        poisSearch.setOnPoiSearchSuccessListener(this);
        ViewUtil.hideSoftInputWhenScrollForListView(this, lvAddrs);
        findViewById(R.id.ll_map).setOnClickListener(this);//点击地图选点
    }

    @Override
    public void OnPoiSearchSuccess(PoiResult poiResult, int rCode) {
        // A result is applied only if it is null or its query equals the current text. For
        // example, a late answer for "bei" that arrives after "beij" was typed is dropped, and the
        // bar stays up for the newer search.
        if (poiResult == null || poiResult.getQuery().getQueryString().equals(etAddr.getText().toString())) {
            cancleProgressBar();
            // rCode 0 counts as success. A null result, any other code, or zero POIs shows the
            // no-data view instead.
            if (rCode == 0 && poiResult != null && poiResult.getPois() != null
                    && poiResult.getPois().size() != 0) {//搜索poi的结果
                tvNoData.setVisibility(View.GONE);
                adapter.add(ListPoiAddressAdapter.getLocationEntityListAsPoiItemList(
                        poiResult.getPois()));
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item may be a history entry or a search result; the adapter yields LocationEntity
        // for both.
        saveLocationEntityAndFinishWithLocationEntity(
                (LocationEntity) adapter.getItem(position));
    }

    /**
     * 保存地址并返回
     *
     * @param locationEntity 用以传递的地址对象
     */
    private void saveLocationEntityAndFinishWithLocationEntity(LocationEntity locationEntity) {
        ActivityUtil.hideSoftInput(this);
        // Finishing comes first, but the save still runs in this call, storing the pick as history
        // (type 0) for the next visit.
        ActivityUtil.finishWithAnimatorWithLocationEntity(activityContext, locationEntity);
        GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(
                Address.locationEntity2Address(locationEntity, 0));
    }

    /**
     * 展示进度条
     */
    private void showProgressBar() {
        pb.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        // The clear control is disabled while a search is in flight; invalidate redraws the box so
        // the change shows.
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
        } else if (v.getId() == R.id.ll_map) {//点击地图选点
            // The map screen's pick returns under this request code and is handled like a list
            // pick in onActivityResult.
            ActivityUtil.startActivityForResult(activityContext, SelectAddrAsMapActivity.class,
                    ConstUtil.REQUEST_CODE_OF_FROM_INPUT_TO_MAP);
        } else if (v.getId() == R.id.ll_home) {//点击设置家选点
            if (home == null) {
                // Codes 5 and 6 must match the cases in onActivityResult, which store the result
                // as home or company.
                ActivityUtil.startActivityForResult(this, SelectAddrAsInputForHomeAndCompanyActivity.class, 5);
            } else {
                ActivityUtil.finishWithAnimatorWithLocationEntity(activityContext, home);
            }

        } else if (v.getId() == R.id.ll_company) {//点击设置公司选点
            if (company == null) {
                ActivityUtil.startActivityForResult(this, SelectAddrAsInputForHomeAndCompanyActivity.class, 6);
            } else {
                ActivityUtil.finishWithAnimatorWithLocationEntity(activityContext, company);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so home and company stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // The editing screen returns its pick in the "location" extra.
                    home = (LocationEntity) data.getSerializableExtra("location");
                    updateShowAfterSelect(1);
                    break;
                case 6:
                    company = (LocationEntity) data.getSerializableExtra("location");
                    updateShowAfterSelect(2);
                    break;
                case ConstUtil.REQUEST_CODE_OF_FROM_INPUT_TO_MAP:
                    saveLocationEntityAndFinishWithLocationEntity(
                            (LocationEntity) data.getSerializableExtra("location"));
                    break;
            }
        }
    }

    //从编辑中点击返回后更新显示，并上传修改的地址
    private void updateShowAfterSelect(int type) {
        // The display is updated before the upload, so the new name shows even if the server later
        // rejects it.
        updateShow();
        LocationEntity entity = null;
        if (type == 1) {
            entity = home;
        } else if (type == 2) {
            entity = company;
        }
        // Type 1 means home and 2 means company, matching the codes used in getHomeOrComp.
        uploadAddress(entity, type);
    }

    //上传编辑的地址
    private void uploadAddress(final LocationEntity entity, final int type) {
        DialogUtil.showLoadingDialog(this, activityContext.getResources().getString(R.string.upload_address));
        HttpUtil.uploadAddress(entity, type, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        // Finishes with the edited address only when the server accepts it;
                        // otherwise the server's message is shown, the screen stays open, and the
                        // field already holds the new value.
                        ActivityUtil.finishWithAnimatorWithLocationEntity(activityContext, entity);
                    } else {
                        JsonUtil.toastWrongMsg(activityContext, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
