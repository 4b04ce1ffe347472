/*
 * Stores a saved address with its region and string coordinates, and converts it into a
 * LocationEntity by parsing the coordinates and splitting the address text on the configured
 * separator.
 */
package com.mirotro.chuxing.entity;

import com.mirotro.chuxing.util.PropertiesParser;

public class CommonAddressEntity {

	private int region_id;// 地区编号
	private String loc_x;// 经度
	private String loc_y;// 纬度
	private String type;// 类型
	private String address;// 常用地址

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getLoc_x() {
		return loc_x;
	}

	public void setLoc_x(String loc_x) {
		this.loc_x = loc_x;
	}

	public String getLoc_y() {
		return loc_y;
	}

	public void setLoc_y(String loc_y) {
		this.loc_y = loc_y;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuildingStr() {
		String s = (String) PropertiesParser.get("ORDER_ADDRESS_SEPARATOR");
		// String.split treats the separator as a regular expression and drops trailing empty
		// pieces, so when no separator is present both this method and getAddressStr return the
		// whole address.
		String[] as = address.split(s);
		return as[0];
	}

	public String getAddressStr() {
		String s = (String) PropertiesParser.get("ORDER_ADDRESS_SEPARATOR");
		String[] as = address.split(s);
		// Takes the last piece, so three pieces A, B and C give building A and address C, and B is
		// dropped.
		return as[as.length - 1];
	}

	public static LocationEntity toLocationEntity(CommonAddressEntity ce) {
		LocationEntity entity = new LocationEntity();
		// loc_y becomes the latitude and loc_x the longitude; if either is null or non-numeric,
		// parseDouble throws.
		entity.setLatitude(Double.parseDouble(ce.getLoc_y()));
		entity.setLongitude(Double.parseDouble(ce.getLoc_x()));
		entity.setBuilding(ce.getBuildingStr());
		entity.setAddress(ce.getAddressStr());
		entity.setRegion_code(ce.getRegion_id());
		return entity;
	}
}
