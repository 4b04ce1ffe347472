/*
 * Carries a driver's profile and two sets of coordinates as plain strings, with only getters,
 * setters and a toString. It implements Serializable with serialVersionUID fixed at 1, so adding,
 * renaming or retyping fields changes the serialized form while the ID stays the same. is_evaluate
 * and is_complain start as "0" until a setter replaces them, whereas every other field starts
 * null.
 */
package com.mirotro.chuxing.entity;

import java.io.Serializable;

public class DriverEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String plate; // 车牌号
	// 电话号码
	private String dri_tel;
	// 姓名
	private String dri_name;
	// 评分
	private String star;
	// 订单数
	private String order_num;
	// 是否评价
	private String is_evaluate = "0";
	// 是否投诉
	private String is_complain = "0";

	private String dri_img;
	private String company_name; // 公司名
	/**
	 * Two coordinate pairs are kept as text, driver_locx/driver_locy and loc_x/loc_y, and nothing
	 * in this class parses them or converts between them.
	 */
	private String driver_locx;
	private String driver_locy;
	private String service_num;
	private String loc_x;
	private String loc_y;

	private String user_pic_url; // 发起叫车用户头像

	public String getUser_pic_url() {
		return user_pic_url;
	}

	public void setUser_pic_url(String user_pic_url) {
		this.user_pic_url = user_pic_url;
	}

	public String getService_num() {
		return service_num;
	}

	public void setService_num(String service_num) {
		this.service_num = service_num;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getDri_img() {
		return dri_img;
	}

	public void setDri_img(String dri_img) {
		this.dri_img = dri_img;
	}

	public String getIs_evaluate() {
		return is_evaluate;
	}

	public void setIs_evaluate(String is_evaluate) {
		this.is_evaluate = is_evaluate;
	}

	public String getIs_complain() {
		return is_complain;
	}

	public void setIs_complain(String is_complain) {
		this.is_complain = is_complain;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getDri_tel() {
		return dri_tel;
	}

	public void setDri_tel(String dri_tel) {
		this.dri_tel = dri_tel;
	}

	public String getDri_name() {
		return dri_name;
	}

	public void setDri_name(String dri_name) {
		this.dri_name = dri_name;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getDriver_locx() {
		return driver_locx;
	}

	public void setDriver_locx(String driver_locx) {
		this.driver_locx = driver_locx;
	}

	public String getDriver_locy() {
		return driver_locy;
	}

	public void setDriver_locy(String driver_locy) {
		this.driver_locy = driver_locy;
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

	/**
	 * Prints only the four coordinate fields, so the name, phone, rating and company fields never
	 * appear in this text.
	 */
	@Override
	public String toString() {
		return "DriverEntity [loc_x=" + loc_x + ", loc_y=" + loc_y
				+ ", driver_locx=" + driver_locx + ", driver_locy="
				+ driver_locy + "]";
	}
}
