/*
 * Holds a fare estimate with plain accessors: price and coupons as doubles, kim as a float, and
 * minute, order_type and car_model as ints. Because every field is a primitive, a value that was
 * never set reads as zero rather than null, and create_time is held as a double rather than as
 * text.
 */
package com.mirotro.chuxing.entity;

public class EstimateEntity {
	private double price;
	private double coupons;
	private double create_time;
	private int order_type;
	private int car_model;
	private float kim;
	private int minute;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getCoupons() {
		return coupons;
	}

	public void setCoupons(double coupons) {
		this.coupons = coupons;
	}

	public double getCreate_time() {
		return create_time;
	}

	public void setCreate_time(double create_time) {
		this.create_time = create_time;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public int getCar_model() {
		return car_model;
	}

	public void setCar_model(int car_model) {
		this.car_model = car_model;
	}

	public float getKim() {
		return kim;
	}

	public void setKim(float kim) {
		this.kim = kim;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

}
