/*
 * Holds a wallet summary as unparsed strings: balance in yuan, coupon count and points. The
 * balance accessors are spelled getbalance and setbalance in lower case.
 */
package com.mirotro.chuxing.entity;

public class MyWalletEntity {
	/**
	 * 余额 （单位元）
	 * */
	private String balance;
	/**
	 * 优惠卷数量
	 * */
	private String coupon_num;
	/**
	 * 积分
	 */
	private String points;

	public String getbalance() {
		return balance;
	}

	public void setbalance(String balance) {
		this.balance = balance;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

}
