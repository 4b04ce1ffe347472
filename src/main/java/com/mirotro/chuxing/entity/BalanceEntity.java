/*
 * Holds one balance-history record as strings and turns two of them into display text:
 * getBalanceStr signs the amount by balance_type, and getPayStr maps the numeric pay_type code to
 * a localized label through the application's resources. Neither method caches anything; each call
 * parses the stored strings again.
 */
package com.mirotro.chuxing.entity;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.StringUtil;

public class BalanceEntity {
	// "0" 表示支出
	private String balance_type;

	private String create_time;
	// 金额
	private String balance;

	private String pay_type; // 1--代驾 2--专车 3--出租车 4--货车 5-充值

	/**
	 * Double.parseDouble throws on a null or non-numeric balance. The helper's double result is
	 * appended with Java's default formatting, so a value of 3.0 prints as "-3.0" when
	 * balance_type is "0" and as "+3.0" for any other type, including null.
	 */
	public String getBalanceStr() {
		double money = Double.parseDouble(balance);
		money = StringUtil.changeToNumberDecimal(money, 2);
		return "0".equals(balance_type) ? ("-" + money) : ("+" + money);
	}

	public static final int BALANCE_TYPE_DAIJIA_PAY = 1;
	public static final int BALANCE_TYPE_ZHUANCHE_PAY = 2;
	public static final int BALANCE_TYPE_CHUZUCHE_PAY = 3;
	public static final int BALANCE_TYPE_HUOCHE_PAY = 4;
	public static final int BALANCE_TYPE_CHONGZHI = 5;

	/**
	 * 1--代驾 2--专车 3--出租车 4--货车 5-充值
	 */
	public String getPayStr() {
		String pay = "";
		// Integer.parseInt throws on a null or non-integer pay_type, and any code outside the five
		// constants leaves pay as the empty string.
		switch (Integer.parseInt(pay_type)) {
		case BALANCE_TYPE_DAIJIA_PAY:
			pay = BaseApplication.getInstance().getResources()
					.getString(R.string.pay_driving);
			break;
		case BALANCE_TYPE_ZHUANCHE_PAY:
			pay = BaseApplication.getInstance().getResources()
					.getString(R.string.pay_car);
			break;
		case BALANCE_TYPE_CHUZUCHE_PAY:
			pay = BaseApplication.getInstance().getResources()
					.getString(R.string.pay_taxi);
			break;
		case BALANCE_TYPE_HUOCHE_PAY:
			pay = BaseApplication.getInstance().getResources()
					.getString(R.string.pay_truk);
			break;
		case BALANCE_TYPE_CHONGZHI:
			pay = BaseApplication.getInstance().getResources()
					.getString(R.string.recharge);
			break;

		default:
			break;
		}
		return pay;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getBalance_type() {
		return balance_type;
	}

	public void setBalance_type(String balance_type) {
		this.balance_type = balance_type;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
