/*
 * Shows a dialog with three linked wheels for picking a province, a city in it and a district in
 * that city, and reports the chosen names and ids on confirm. onCreate must run its steps in
 * order: initData reads three JSON asset files into RegionEntity lists and seeds each wheel with
 * the first entry and its children, setAdapters wraps the shared string lists, and setListeners
 * keeps them in step. When the province or city wheel moves, the lists below it are refilled in
 * place by matching parent_id against the chosen region_id, their adapters are told to reload and
 * their wheels jump back to item zero. The selected names and ids live in fields read on confirm.
 */
package com.mirotro.chuxing.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.RegionEntity;
import com.mirotro.chuxing.util.ActivityUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyPCDDialog extends Dialog implements View.OnClickListener {
	private WheelView wvPro, wvCity, wvDist;
	private Context context;
	private OnRegisonConfirmListener regionConfirmListener;
	private int maxTextSize = 16;
	private int minTextSize = 16;
	private CalendarTextAdapter proAdapter, cityAdapter, distAdapter;
	/**
	 * These string lists are handed to the adapters by reference, so they are only cleared and
	 * refilled, never replaced; entry i names ps.get(i), cities.get(i) or dists.get(i).
	 */
	private ArrayList<String> arry_pros = new ArrayList<String>();
	private ArrayList<String> arry_cities = new ArrayList<String>();
	private ArrayList<String> arry_dists = new ArrayList<String>();
	private List<RegionEntity> ps;
	private List<RegionEntity> citiesAll;
	/**
	 * Entities under the current selection, in the same order as the wheel rows.
	 */
	private List<RegionEntity> cities = new ArrayList<RegionEntity>();

	private List<RegionEntity> distsAll;
	private List<RegionEntity> dists = new ArrayList<RegionEntity>();

	/**
	 * Current selection, updated by the wheel listeners and passed out unchanged by onClick.
	 */
	private String province, city, district;
	private String p_id, c_id, d_id;

	public void setOnRegisonConfirmListener(
			OnRegisonConfirmListener regionConfirmListener) {
		this.regionConfirmListener = regionConfirmListener;
	}

	public interface OnRegisonConfirmListener {
		public void onConfirm(String province, String provinceId, String city,
				String cityId, String district, String districtId);
	}

	/**
	 * The context is later cast to Activity to read the screen width, so it must be an Activity.
	 */
	public MyPCDDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_pcd);
		findViews();
		setViews();
		initData();
		setAdapters();
		setListeners();
	}

	private void findViews() {
		wvPro = (WheelView) findViewById(R.id.wv_province);
		wvCity = (WheelView) findViewById(R.id.wv_city);
		wvDist = (WheelView) findViewById(R.id.wv_district);
		// 设置弹出框宽度
		LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
		// Stretches the dialog to the full screen width reported by ActivityUtil.
		llDialog.setLayoutParams(new LinearLayout.LayoutParams(
				ActivityUtil.getScreenWidthMetrics((Activity) context),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	private void setViews() {
		wvPro.setCyclic(false);
		wvCity.setCyclic(false);
		wvDist.setCyclic(false);
	}

	private void initData() {
		// 初始化省列表数据
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = context.getResources().getAssets().open("province.txt");
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			baos.flush();
			String jsonString = new String(baos.toByteArray());
			Gson gson = new Gson();
			ps = gson.fromJson(jsonString,
					new TypeToken<List<RegionEntity>>() {
					}.getType());
			// The first province is selected by default, matching the wheel's start at item 0.
			province = ps.get(0).getRegion_name();
			p_id = ps.get(0).getRegion_id();
			arry_pros.addAll(getStringListForRegionList(ps));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Errors while closing are swallowed, including a null stream when opening the asset
			// failed.
			try {
				is.close();
				baos.close();
			} catch (Exception e) {
			}
		}
		// 初始化城市列表数据
		try {
			is = context.getResources().getAssets().open("city.txt");
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			baos.flush();
			String jsonString = new String(baos.toByteArray());
			Gson gson = new Gson();
			citiesAll = gson.fromJson(jsonString,
					new TypeToken<List<RegionEntity>>() {
					}.getType());
			// Only cities whose parent_id equals the first province's region_id are kept, in file
			// order.
			String pid = ps.get(0).getRegion_id();
			List<RegionEntity> tempData = new ArrayList<RegionEntity>();
			for (int i = 0; i < citiesAll.size(); i++) {
				RegionEntity city = citiesAll.get(i);
				if (pid.equals(city.getParent_id())) {
					tempData.add(city);
				}
			}
			cities.addAll(tempData);
			city = cities.get(0).getRegion_name();
			c_id = cities.get(0).getRegion_id();
			arry_cities.addAll(getStringListForRegionList(tempData));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				baos.close();
			} catch (Exception e) {
			}
		}
		// 初始化区域数据
		try {
			is = context.getResources().getAssets().open("district.txt");
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			baos.flush();
			String jsonString = new String(baos.toByteArray());
			Gson gson = new Gson();
			distsAll = gson.fromJson(jsonString,
					new TypeToken<List<RegionEntity>>() {
					}.getType());

			// Districts are filtered the same way, under the first city of that province.
			String pid = cities.get(0).getRegion_id();
			List<RegionEntity> tempData = new ArrayList<RegionEntity>();
			for (int i = 0; i < distsAll.size(); i++) {
				RegionEntity dist = distsAll.get(i);
				if (pid.equals(dist.getParent_id())) {
					tempData.add(dist);
				}
			}

			dists.addAll(tempData);
			district = dists.get(0).getRegion_name();
			d_id = dists.get(0).getRegion_id();
			arry_dists.addAll(getStringListForRegionList(tempData));

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				baos.close();
			} catch (Exception e) {
			}
		}
	}

	private void setAdapters() {
		// All three adapters start at item 0 and read the lists filled by initData.
		proAdapter = new CalendarTextAdapter(context, arry_pros, 0,
				maxTextSize, minTextSize);
		cityAdapter = new CalendarTextAdapter(context, arry_cities, 0,
				maxTextSize, minTextSize);
		distAdapter = new CalendarTextAdapter(context, arry_dists, 0,
				maxTextSize, minTextSize);

		wvPro.setViewAdapter(proAdapter);
		wvCity.setViewAdapter(cityAdapter);
		wvDist.setViewAdapter(distAdapter);
	}

	private void setListeners() {

		OnWheelChangedListener wheelListener_province = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes ps because arry_pros was built from ps in the same order.
				String pid = ps.get(newValue).getRegion_id();

				province = ps.get(newValue).getRegion_name();
				p_id = ps.get(newValue).getRegion_id();
				List<RegionEntity> tempData = new ArrayList<RegionEntity>();
				for (int i = 0; i < citiesAll.size(); i++) {
					RegionEntity city = citiesAll.get(i);
					if (pid.equals(city.getParent_id())) {
						tempData.add(city);
					}
				}
				cities.clear();
				cities.addAll(tempData);
				// Selecting the first child keeps city and c_id in step with the wheel reset to
				// item 0 below.
				city = cities.get(0).getRegion_name();
				c_id = cities.get(0).getRegion_id();

				// Refilling rather than reassigning lets the adapter, which holds this same list,
				// show the new cities after notifyDataInvalidatedEvent.
				arry_cities.clear();
				arry_cities.addAll(getStringListForRegionList(tempData));
				cityAdapter.notifyDataInvalidatedEvent();
				wvCity.setCurrentItem(0);

				// The district list is rebuilt from the new first city; if that city has no
				// districts, tempData1 stays empty.
				String pid1 = tempData.get(0).getRegion_id();
				List<RegionEntity> tempData1 = new ArrayList<RegionEntity>();
				for (int i = 0; i < distsAll.size(); i++) {
					RegionEntity dist = distsAll.get(i);
					if (pid1.equals(dist.getParent_id())) {
						tempData1.add(dist);
					}
				}

				dists.clear();
				dists.addAll(tempData1);

				arry_dists.clear();
				arry_dists.addAll(getStringListForRegionList(tempData1));
				// An empty district list gets one blank name and one empty entity, so the wheel
				// still shows a row and dists.get(0) below has an entry to read.
				if (arry_dists.size() == 0) {
					arry_dists.add("");
					dists.add(new RegionEntity());
				}
				distAdapter.notifyDataInvalidatedEvent();

				district = dists.get(0).getRegion_name();
				d_id = dists.get(0).getRegion_id();
				wvDist.setCurrentItem(0);
			}
		};

		OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes cities, which the province listener keeps aligned with
				// arry_cities.
				String pid = cities.get(newValue).getRegion_id();

				List<RegionEntity> tempData = new ArrayList<RegionEntity>();
				for (int i = 0; i < distsAll.size(); i++) {
					RegionEntity dist = distsAll.get(i);
					if (pid.equals(dist.getParent_id())) {
						tempData.add(dist);
					}
				}

				dists.clear();
				dists.addAll(tempData);

				arry_dists.clear();
				arry_dists.addAll(getStringListForRegionList(tempData));
				if (arry_dists.size() == 0) {
					arry_dists.add("");
					dists.add(new RegionEntity());
				}
				distAdapter.notifyDataInvalidatedEvent();

				// The district fields are read only after dists is refilled, so they hold the
				// first district of the new city.
				city = cities.get(newValue).getRegion_name();
				c_id = cities.get(newValue).getRegion_id();

				district = dists.get(0).getRegion_name();
				d_id = dists.get(0).getRegion_id();
				wvDist.setCurrentItem(0);
			}
		};

		OnWheelChangedListener wheelListener_district = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the district fields change here, since no wheel depends on the district.
				district = dists.get(newValue).getRegion_name();
				d_id = dists.get(newValue).getRegion_id();
			}
		};
		wvPro.addChangingListener(wheelListener_province);
		wvCity.addChangingListener(wheelListener_city);
		wvDist.addChangingListener(wheelListener_district);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not cancel, that is the sure button, reports the current selection
		// before closing; the listener is optional.
		if (v.getId() == R.id.btn_myinfo_cancel) {
			cancel();
		} else {
			if (regionConfirmListener != null) {
				regionConfirmListener.onConfirm(province, p_id, city, c_id,
						district, d_id);
			}
			cancel();
		}
	}

	/**
	 * Wheel adapter that inflates item_date_picker rows and takes its item count and text from the
	 * list it was given.
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		protected CalendarTextAdapter(Context context,
				ArrayList<String> list, int currentItem, int maxsize,
				int minsize) {
			super(context, R.layout.item_date_picker, 0, currentItem,
					maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with "" turns a null entry into the text "null" rather than failing.
			return list.get(index) + "";
		}
	}

	/** 将RegionEntity对象转换成String对象的List集合 **/
	private List<String> getStringListForRegionList(List<RegionEntity> rs) {
		// The result keeps the order and size of rs, which is what lets a wheel index select the
		// matching entity.
		List<String> strs = new ArrayList<String>();
		for (RegionEntity region : rs) {
			strs.add(region.getRegion_name());
		}
		return strs;
	}

}
