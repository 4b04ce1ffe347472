/*
 * Plain holder for one place: coordinates, full and display address, region code and name, and
 * province, city and district. It is Serializable, so it can travel in Intent extras or Bundles.
 */
package com.mirotro.chuxing.entity;

import java.io.Serializable;

public class LocationEntity implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable between builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The primitive fields default to 0.0 and 0 when never set, which cannot be told apart from a
	 * real zero.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度
	private String address;// 详细地址
	private String building;// 建筑名称（显示用）
	private int region_code;// 地区编号
	private String region_name;// 地区名称
	private String province;// 省
	private String city;// 市
	private String district;// 区县

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public int getRegion_code() {
		return region_code;
	}

	public void setRegion_code(int region_code) {
		this.region_code = region_code;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
