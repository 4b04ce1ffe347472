/*
 * Holds one invoice record's number, title, creation time and amount, all as strings.
 */
package com.mirotro.chuxing.entity;

public class InvoiceEntity {
	/** 发票号码 **/
	private String invoice_sn;
	/** 发票抬头 **/
	private String invoice_title;
	/** 创建时间 **/
	private String create_time;
	// 金额
	private String balance;
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * The accessors use "Invoices_" in their names while the fields are invoice_sn and
	 * invoice_title, so code that matches by property name sees different names on fields and on
	 * accessors.
	 */
	public String getInvoices_sn() {
		return invoice_sn;
	}

	public void setInvoices_sn(String invoices_sn) {
		this.invoice_sn = invoices_sn;
	}

	public String getInvoices_title() {
		return invoice_title;
	}

	public void setInvoices_title(String invoices_title) {
		this.invoice_title = invoices_title;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
