/*
 * One shape serves two uses: coupon data (amount, validity window, type) with getters only, and
 * invoice request data with getters and setters. getCouponTypeStr turns type into a display label.
 */
package com.mirotro.chuxing.entity;

public class CouponEntity {
	// 优惠券
	private String coupon;// 金额
	private String start_time;
	private String end_time;
	private int type;// 1--专车 2--代驾 3--货车

	// 开发票
	private String invoices_title;// 发票抬头
	private String balance;// 发票金额
	private String address;
	private String receiver;
	private String receiver_tel;
	private String email;
	private String order_id;

	/**
	 * Codes 1, 2 and 3 each get their own label. Any other value, including the default 0 of an
	 * unset type, falls to the general-coupon label.
	 */
	public String getCouponTypeStr() {
		switch (type) {
		case 1:
			return "专车优惠券";
		case 2:
			return "代驾优惠券";
		case 3:
			return "货车优惠券";
		default:
			return "通用优惠券";
		}
	}

	public String getCoupon() {
		return coupon;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInvoices_title() {
		return invoices_title;
	}

	public void setInvoices_title(String invoices_title) {
		this.invoices_title = invoices_title;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiver_tel() {
		return receiver_tel;
	}

	public void setReceiver_tel(String receiver_tel) {
		this.receiver_tel = receiver_tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
