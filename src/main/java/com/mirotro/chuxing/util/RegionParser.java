/*
 * Resolves province, city and district names to region ids by walking three asset lists. The
 * province is found under parent "0", its id becomes the parent for the city search, and the city
 * id becomes the parent for the district search. A miss at any level yields "0", so the lower
 * levels then search under parent "0". The single-lookup methods reread the files on every call,
 * while getRegionCodes reads each file once for a whole list.
 */
package com.mirotro.chuxing.util;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirotro.chuxing.entity.RegionEntity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据省、市、区的名称获取服务器的地区代码（region_id）
 * 数据来自assets中的province.txt、city.txt、district.txt
 */
public class RegionParser {

	/**
	 * 获取区的地区代码，找不到时返回"0"
	 */
	public static String getRegionCode(Context context, String province,
			String city, String district) {
		return getRegionCode(read(context, "province.txt"),
				read(context, "city.txt"), read(context, "district.txt"),
				province, city, district);
	}

	/**
	 * 获取市的地区代码，找不到时返回"0"
	 */
	public static String getCityCode(Context context, String province, String city) {
		// The inner call runs first: the province id it finds becomes the parent for the city
		// search.
		return findRegionId(read(context, "city.txt"),
				findRegionId(read(context, "province.txt"), "0", province), city);
	}

	/**
	 * 获取每个POI所在区的地区代码，找不到时为0
	 */
	public static List<Integer> getRegionCodes(Context context,
			List<PoiItem> pois) {
		List<RegionEntity> ps = read(context, "province.txt");
		List<RegionEntity> cs = read(context, "city.txt");
		List<RegionEntity> ds = read(context, "district.txt");
		List<Integer> codes = new ArrayList<Integer>();
		for (PoiItem poi : pois) {
			// parseInt expects the region ids in the files to be numeric; an unmatched POI gets 0.
			codes.add(Integer.parseInt(getRegionCode(ps, cs, ds,
					poi.getProvinceName(), poi.getCityName(), poi.getAdName())));
		}
		return codes;
	}

	private static String getRegionCode(List<RegionEntity> ps,
			List<RegionEntity> cs, List<RegionEntity> ds, String province,
			String city, String district) {
		String provinceId = findRegionId(ps, "0", province);
		String cityId = findRegionId(cs, provinceId, city);
		return findRegionId(ds, cityId, district);
	}

	/**
	 * 在上级地区下按名称查找地区代码，找不到时返回"0"
	 */
	private static String findRegionId(List<RegionEntity> rs, String parentId,
			String name) {
		for (RegionEntity r : rs) {
			// Both the parent and the name must match exactly, so a name that appears under two
			// parents resolves to the one under the given parent; a null name never matches.
			if (r.getParent_id().equals(parentId)
					&& r.getRegion_name().equals(name)) {
				return r.getRegion_id();
			}
		}
		return "0";
	}

	/** assets 中的区域文件（province.txt、city.txt、district.txt） */
	public static List<RegionEntity> read(Context context, String fileName) {
		try (InputStreamReader reader = new InputStreamReader(context
				.getAssets().open(fileName), "UTF-8")) {
			return new Gson().fromJson(reader,
					new TypeToken<List<RegionEntity>>() {
					}.getType());
		} catch (IOException e) {
			e.printStackTrace();
			// If the file is missing or unreadable, the list is empty, so every lookup in it
			// returns "0".
			return new ArrayList<RegionEntity>();
		}
	}
}
