/*
 * Holds one row of the city list and orders rows by their pinyin key using String.compareTo.
 */
package com.mirotro.chuxing.start.city;

/**
 * 城市列表的一行：城市（type 0）或字母分组标题（type 1，name为字母）
 */
public class CityEntity implements Comparable<CityEntity> {
	private String name;
	/** 离线地图大小（MB） */
	private String size;
	private int type;
	/** 排序用的大写拼音，分组标题为字母本身 */
	private String pinyin;

	public CityEntity(String name, String size, int type, String pinyin) {
		this.name = name;
		this.size = size;
		this.type = type;
		this.pinyin = pinyin;
	}

	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	/**
	 * 按拼音排序，字母标题在该字母的城市之前
	 */
	@Override
	public int compareTo(CityEntity another) {
		// Example: a header keyed "B" sorts before a city keyed "BEIJING", because a proper prefix
		// compares smaller.
		return pinyin.compareTo(another.pinyin);
	}
}
