/*
 * Read-only region record whose parent_id matches another record's region_id, linking each region
 * to the one above it.
 */
package com.mirotro.chuxing.entity;

public class RegionEntity {// 省、市、区县
	private String region_id;
	private String region_name;
	private String parent_id;// 上级地区的region_id

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getParent_id() {
		return parent_id;
	}
}
