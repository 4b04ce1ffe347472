/*
 * Shows the user's saved home and company addresses and lets either one be replaced. On creation
 * it reads the local store for type 1 (home) and type 2 (company). It uses those entries directly
 * only when both exist; otherwise it fetches both from the server and saves what comes back.
 * Choosing a row opens an address picker, and the picked location is saved locally and uploaded.
 * Click listeners and the content container are set only after loading, so the rows stay inert
 * until data has been shown.
 */
package com.mirotro.chuxing.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.SelectAddrAsInputForHomeAndCompanyActivity;
import com.mirotro.chuxing.entity.CommonAddressEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.greendao.Address;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 管理地址
 * 
 */
public class ManageAddrsActivity extends BaseActivity {

	/**
	 * Current home and company locations; null means none is known yet, which makes updateShow
	 * show the settings prompt for that row.
	 */
	private LocationEntity home;
	private LocationEntity company;

	private TextView tvHomeName, tvHomeAddr, tvHomeSettings, tvCompName, tvCompAddr, tvCompSettings;
	private ImageView ivHome, ivComp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_addrs);
		// Views must be bound before getData, because its local branch calls updateShow
		// synchronously and writes into these fields.
		findViews();
		getData();
	}

	private void updatePicShow() {
		if (home != null) {
			ivHome.setImageResource(R.drawable.arrival_home);
		} else {
			ivHome.setImageResource(R.drawable.arrival_home);
		}
		if (company != null) {
			ivComp.setImageResource(R.drawable.arrival_company);
		} else {
			ivComp.setImageResource(R.drawable.arrival_company);
		}
	}

	private void findViews() {
		TitleUtils.setCommonTitle(ManageAddrsActivity.this, getResources().getString(R.string.address_management), "", null);

		tvHomeName = (TextView) findViewById(R.id.tv_addr_name);
		tvHomeAddr = (TextView) findViewById(R.id.tv_addr_addr);
		tvHomeSettings = (TextView) findViewById(R.id.tv_home_settings);
		ivHome = (ImageView) findViewById(R.id.iv_home);

		tvCompName = (TextView) findViewById(R.id.tv_addr_name_company);
		tvCompAddr = (TextView) findViewById(R.id.tv_addr_addr_company);
		tvCompSettings = (TextView) findViewById(R.id.tv_company_settings);
		ivComp = (ImageView) findViewById(R.id.iv_comp);
	}

	private void getData() {
		// Type 1 is home and type 2 is company in the local store. The server is asked if either
		// list is null or empty, so a saved home without a company still triggers a fetch.
		List<Address> homes = GreenDaoUtil.getInstance(activityContext).getAddressByType(1);
		List<Address> cs = GreenDaoUtil.getInstance(activityContext).getAddressByType(2);
		if (homes == null || homes.size() == 0 || cs == null || cs.size() == 0) {
			DialogUtil.showLoadingDialog(ManageAddrsActivity.this, getResources().getString(R.string.get_address));
			HttpUtil.getHomeAndComAddr(new BaseJsonHttpResponseHandler(ManageAddrsActivity.this) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					DialogUtil.cancleLoadingDialog();
					try {
						if (JsonUtil.isSuccess(response)) {
							// The TypeToken keeps the generic element type so Gson builds
							// CommonAddressEntity objects from the "data" array.
							List<CommonAddressEntity> addresses = new Gson().fromJson(response.getJSONArray("data").toString(),
									new TypeToken<List<CommonAddressEntity>>() {
									}.getType());
							// Only types present in the response are assigned, so a missing
							// company leaves company null and its row shows the settings prompt.
							getHomeOrComp(addresses);
							updateShow();
							setListeners();
							findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
						} else {
							// A non-success response still reveals the screen, with both rows in
							// their prompt state on a first load.
							updateShow();
							setListeners();
							findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Both lists are non-empty here, and only the first entry of each is used.
			home = Address.address2LocationEntity(homes.get(0));
			company = Address.address2LocationEntity(cs.get(0));
			updateShow();
			setListeners();
			findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 解析出家和公司，写入数据库并赋值
	 * 
	 * @param addresses
	 */
	private void getHomeOrComp(List<CommonAddressEntity> addresses) {
		// Types are compared as strings. If two entries share a type, the later one wins for both
		// the field and the stored row, so two "1" entries leave home as the second.
		for (CommonAddressEntity co : addresses) {
			if ("1".equals(co.getType())) {
				home = CommonAddressEntity.toLocationEntity(co);
				GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(Address.locationEntity2Address(home, 1));
			}
			if ("2".equals(co.getType())) {
				company = CommonAddressEntity.toLocationEntity(co);
				GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(Address.locationEntity2Address(company, 2));
			}
		}
	}

	private void updateShow() {
		if (home == null) {
			tvHomeSettings.setVisibility(View.VISIBLE);
			tvHomeName.setVisibility(View.GONE);
			tvHomeAddr.setVisibility(View.GONE);
		} else {
			tvHomeSettings.setVisibility(View.GONE);
			tvHomeName.setVisibility(View.VISIBLE);
			tvHomeAddr.setVisibility(View.GONE);
			tvHomeName.setText(home.getBuilding());
			tvHomeAddr.setText(home.getAddress());
		}
		if (company == null) {
			tvCompSettings.setVisibility(View.VISIBLE);
			tvCompName.setVisibility(View.GONE);
			tvCompAddr.setVisibility(View.GONE);
		} else {
			tvCompSettings.setVisibility(View.GONE);
			tvCompName.setVisibility(View.VISIBLE);
			tvCompAddr.setVisibility(View.GONE);
			tvCompName.setText(company.getBuilding());
			tvCompAddr.setText(company.getAddress());
		}
		updatePicShow();
	}

	private void setListeners() {
		// The activity itself is the listener, and onClick dispatches on the view id.
		findViewById(R.id.ll_home).setOnClickListener(this);
		findViewById(R.id.ll_company).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first, so its own handling of shared views still runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_home:
			// Request code 5 marks a home pick and 6 a company pick; onActivityResult maps them
			// back to types 1 and 2.
			ActivityUtil.startActivityForResult(ManageAddrsActivity.this, SelectAddrAsInputForHomeAndCompanyActivity.class, 5);
			break;
		case R.id.ll_company:
			ActivityUtil.startActivityForResult(ManageAddrsActivity.this, SelectAddrAsInputForHomeAndCompanyActivity.class, 6);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves both fields untouched. On success, the picker is expected to
		// return a LocationEntity under "location".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				home = (LocationEntity) data.getSerializableExtra("location");
				updateShowAfterSelect(1);
				break;
			case 6:
				company = (LocationEntity) data.getSerializableExtra("location");
				updateShowAfterSelect(2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Saves locally before uploading, so the new address stays on the device even if the upload
	 * fails. A type other than 1 or 2 leaves entity null.
	 */
	private void updateShowAfterSelect(int type) {
		LocationEntity entity = null;
		if (type == 1) {
			entity = home;
			tvHomeSettings.setVisibility(View.GONE);
			tvHomeName.setVisibility(View.VISIBLE);
			tvHomeAddr.setVisibility(View.GONE);
			tvHomeName.setText(home.getBuilding());
			tvHomeAddr.setText(home.getAddress());
		} else if (type == 2) {
			entity = company;
			tvCompSettings.setVisibility(View.GONE);
			tvCompName.setVisibility(View.VISIBLE);
			tvCompAddr.setVisibility(View.GONE);
			tvCompName.setText(company.getBuilding());
			tvCompAddr.setText(company.getAddress());
		}
		GreenDaoUtil.getInstance(activityContext).saveOrUpdateAddressByType(Address.locationEntity2Address(entity, type));
		updatePicShow();
		uploadAddress(entity, type);
	}

	/**
	 * 上传新设置的住址和地址
	 * 
	 * @param entity
	 * @param type
	 */
	private void uploadAddress(LocationEntity entity, int type) {
		// The dialog is cancelled on any success callback; a rejected upload shows the server's
		// message through toastWrongMsg instead of the success toast.
		DialogUtil.showLoadingDialog(ManageAddrsActivity.this, getResources().getString(R.string.address_upload));
		HttpUtil.uploadAddress(entity, type, new BaseJsonHttpResponseHandler(ManageAddrsActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						PrintUtil.toast(activityContext, getResources().getString(R.string.upload_success));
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
