/*
 * Builds the offline-map city list from city.txt. Each region becomes an entry with size "0",
 * third argument 0 and its uppercase pinyin. Then each distinct pinyin initial is appended once as
 * an entry with third argument 1. The TreeSet drops repeated initials and yields them in
 * alphabetical order, after all the cities.
 */
package com.mirotro.chuxing.start.city;

import android.content.Context;

import com.mirotro.chuxing.entity.RegionEntity;
import com.mirotro.chuxing.util.RegionParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 可下载离线地图的城市列表（assets中的city.txt），并为每个拼音首字母加一行分组标题
 */
public class CityParser {

	public List<CityEntity> getCityListForEnableDownLoadOfflineMapCityList(Context context) {
		List<CityEntity> cities = new ArrayList<CityEntity>();
		Set<String> letters = new TreeSet<String>();
		CharacterParser parser = new CharacterParser();
		for (RegionEntity r : RegionParser.read(context, "city.txt")) {
			String pinyin = parser.getSpelling(r.getRegion_name()).toUpperCase();
			// city.txt中没有离线地图的大小，记为0
			cities.add(new CityEntity(r.getRegion_name(), "0", 0, pinyin));
			letters.add(pinyin.substring(0, 1));
		}
		for (String letter : letters) {
			cities.add(new CityEntity(letter, "", 1, letter));
		}
		return cities;
	}
}
