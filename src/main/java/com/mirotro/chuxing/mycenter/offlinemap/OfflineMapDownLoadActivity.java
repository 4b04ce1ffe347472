/*
 * Offers the offline map for the city saved in SharedPrefUtil through the AMap OfflineMapManager.
 * On create it marks the button as done if a downloaded city's name overlaps the saved one. If the
 * map can still be downloaded, it warns when the network is not Wi-Fi. A background thread then
 * looks up the matching entry to get its size and download name. Tapping download starts the
 * download by that name, and manager callbacks update the label and progress bar. Both back paths
 * pause the manager before finishing.
 */
package com.mirotro.chuxing.mycenter.offlinemap;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.start.city.CityEntity;
import com.mirotro.chuxing.start.city.CityParser;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.NetUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.view.NumberProgressBar;

import java.util.List;

public class OfflineMapDownLoadActivity extends BaseActivity implements
		OfflineMapManager.OfflineMapDownloadListener {

	private OfflineMapManager omm;

	private TextView tvDl, tvSize;

	private List<CityEntity> data;

	private NumberProgressBar pb;

	/**
	 * Set by getData's UI callback to the last matching city name; it is null until then.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map_download);
		findViews();
		setListeners();
		// getDownLoadedListData must run before checkNet, because checkNet reads the clickable
		// state that the first call may have cleared.
		getDownLoadedListData();
		checkNet();
		getData();
	}

	private void findViews() {
		TitleUtils.setCommonTitleForBothListeners(this, getResources()
				.getString(R.string.offline_map), "", this);
		TextView tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setText(SharedPrefUtil.getCity());
		// The activity is registered as the listener, so onDownload receives this manager's
		// progress.
		omm = new OfflineMapManager(this, this);

		tvDl = (TextView) findViewById(R.id.tv_download);
		tvSize = (TextView) findViewById(R.id.tv_size);
		pb = (NumberProgressBar) findViewById(R.id.numberProgressBar1);
		// completeCode values are passed straight to the bar, and completion sets it to this
		// maximum.
		pb.setMax(100);
	}

	private void setListeners() {
		tvDl.setOnClickListener(this);
	}

	/**
	 * 获取已下载列表
	 */
	private void getDownLoadedListData() {
		List<OfflineMapCity> downloadedData = omm
				.getDownloadOfflineMapCityList();
		for (int i = 0; i < downloadedData.size(); i++) {
			OfflineMapCity city = downloadedData.get(i);
			// The names match when either contains the other, e.g. a saved "Xian City" matches a
			// downloaded "Xian". The first match ends the loop.
			if (city.getCity().contains(SharedPrefUtil.getCity())
					|| SharedPrefUtil.getCity().contains(city.getCity())) {
				tvDl.setBackgroundResource(R.drawable.shape_un_code_no_corners);
				tvDl.setClickable(false);
				tvDl.setText(R.string.has_complete);
				break;
			}
		}
	}

	private void checkNet() {
		// 没有下载过的
		if (tvDl.isClickable()) {
			// 网络类型不为1时显示提示
			if (NetUtil.getNetWorkType(this) != ConstUtil.NETWORK_TYPE_WIFI) {
				findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);
			}
		}
	}

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				// Parsing runs off the main thread, and views are touched only inside
				// runOnUiThread.
				final List<CityEntity> cs = new CityParser()
						.getCityListForEnableDownLoadOfflineMapCityList(activityContext);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						for (int i = 0; i < cs.size(); i++) {
							CityEntity city = cs.get(i);
							// There is no break, so when several entries match, the last one
							// supplies both the size and the name.
							if (city.getName().contains(
									SharedPrefUtil.getCity())
									|| SharedPrefUtil.getCity().contains(
											city.getName())) {
								tvSize.setText(city.getSize() + "MB");
								name = city.getName();
							}
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_iv_left:
			// Pauses the manager before leaving, the same as onBackPressed.
			omm.pause();
			finish();
			overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
			break;
		case R.id.tv_download:
			try {
				omm.downloadByCityName(name);
			} catch (AMapException e) {
				e.printStackTrace();
				return; // 未能开始下载，按钮保持可点
			}
			tvDl.setBackgroundResource(R.drawable.shape_un_code_no_corners);
			tvDl.setClickable(false);
			// The button is locked and the bar shown only after downloadByCityName returned
			// without throwing.
			pb.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	public void onBackPressed() {
		omm.pause();
		finish();
		overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {
		// Statuses 0 and 6 show the download label and 1 shows the install label; each forwards
		// completeCode to the bar. Any other status leaves the views unchanged in this switch.
		switch (status) {

		case 6:
		case 0:
			tvDl.setText(R.string.download);
			pb.setProgress(completeCode);
			break;

		case 1:
			tvDl.setText(R.string.install);
			pb.setProgress(completeCode);
			break;
		}
		// Statuses 4 and -1 fill the bar, hide it and show the complete label. The button stays
		// unclickable.
		if (status == 4 || status == -1){
			pb.setProgress(100);
			tvDl.setText(R.string.has_complete);
			pb.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCheckUpdate(boolean hasUpdate, String name) {

	}

	@Override
	public void onRemove(boolean success, String name, String describe) {

	}

}
