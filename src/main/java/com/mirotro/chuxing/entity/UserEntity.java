/*
 * Profile and session data for the signed-in user, with an accessor for each field plus two
 * derived views: a membership-level label and a wallet-message flag. Most flags and numbers are
 * kept as strings, so checks compare against text such as "1".
 */
package com.mirotro.chuxing.entity;

import android.text.TextUtils;

public class UserEntity {
	private String user_id;
	private String token;
	private String image;// 头像，相对路径
	private String nick_name;
	/**
	 * Being an int, an unset gender reads 0, which matches neither code.
	 */
	private int gender;// 1--男 2--女
	private String age;
	private String sign;// 个性签名
	private String user_level;// 会员等级
	private String job;// 行业
	private String company;
	private String vocation;// 职位
	private String name;// 真实姓名
	private String cityzen_id;// 身份证号
	private String is_cetification;// 实名认证 "1"--已认证
	private String has_purse_msg;// 钱包有新消息 "1"--有
	private String has_msg;
	private String points;// 积分

	public String getUserLevelStr() {
		// Null, empty or "0" gives the ordinary-member label; anything else is prefixed, so "2"
		// gives "VIP2".
		return TextUtils.isEmpty(user_level) || "0".equals(user_level) ? "普通会员" : "VIP" + user_level;
	}

	public boolean isHasPurseMsg() {
		// Only the exact string "1" counts, so null, "0" or "01" all give false. Calling equals on
		// the literal means a null field cannot throw.
		return "1".equals(has_purse_msg);
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getVocation() {
		return vocation;
	}

	public void setVocation(String vocation) {
		this.vocation = vocation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityzen_id() {
		return cityzen_id;
	}

	public void setCityzen_id(String cityzen_id) {
		this.cityzen_id = cityzen_id;
	}

	public String getIs_cetification() {
		return is_cetification;
	}

	public void setIs_cetification(String is_cetification) {
		this.is_cetification = is_cetification;
	}

	public String getHas_purse_msg() {
		return has_purse_msg;
	}

	public void setHas_purse_msg(String has_purse_msg) {
		this.has_purse_msg = has_purse_msg;
	}

	public String getHas_msg() {
		return has_msg;
	}

	public void setHas_msg(String has_msg) {
		this.has_msg = has_msg;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
