/*
 * Serializable holder for an order's fare breakdown: the fee fields are kept as strings, alongside
 * a double balance, an int is_obj flag and a string start price. The PAY_TYPE_* constants give the
 * numeric codes that the string pay_type field is expected to hold. getPayTypeStr turns that code
 * into a display label from string resources, and the remaining members are plain accessors.
 */
package com.mirotro.chuxing.entity;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;

import java.io.Serializable;

public class PayDetail implements Serializable {
    /**
     * Only codes 1 to 5 have a case in getPayTypeStr, so PAY_TYPE_NONE (0) and any other value
     * produce an empty label.
     */
    public static final int PAY_TYPE_NONE = 0;
    public static final int PAY_TYPE_ZHIFUBAO = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    public static final int PAY_TYPE_DAIZHIFU = 3;
    public static final int PAY_TYPE_YOUHUIQUAN = 4;
    public static final int PAY_TYPE_YUE = 5;

    /**
     * These amounts stay strings throughout the class and are never parsed here. wait_money is
     * reached through getWait_fee/setWait_fee, so its accessor names differ from the field name.
     */
    private String total_fee, coupon_price, fee, pontage, expy, parking_fee, other_fee, pay_type,wait_money,goto_pay;
    private double balance;
    private int is_obj;
    private String start_price;

    public int getIs_obj() {
        return is_obj;
    }

    public void setIs_obj(int is_obj) {
        this.is_obj = is_obj;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getGoto_pay() {
        return goto_pay;
    }

    public void setGoto_pay(String goto_pay) {
        this.goto_pay = goto_pay;
    }

    /**
     * Parses pay_type as a decimal int, so a null or non-numeric value makes Integer.parseInt
     * throw NumberFormatException before any lookup. For example, "2" matches PAY_TYPE_WEIXIN and
     * returns the R.string.pay_wechat text.
     */
    public String getPayTypeStr(){
        int type = Integer.parseInt(pay_type);
        // The empty string is the result for any code without a case, for example "0" or "6".
        String typeStr = "";
        switch (type){
            case PAY_TYPE_ZHIFUBAO:
                // Each label is read from string resources through the application instance, so
                // the text follows the app's resource configuration rather than being hard-coded.
                typeStr =BaseApplication.getInstance().getResources().getString(R.string.pay_ali);
                break;
            case PAY_TYPE_WEIXIN:
                typeStr =BaseApplication.getInstance().getResources().getString(R.string.pay_wechat);
                break;
            case PAY_TYPE_DAIZHIFU:
                typeStr =BaseApplication.getInstance().getResources().getString(R.string.pay_driver);
                break;
            case PAY_TYPE_YOUHUIQUAN:
                typeStr =BaseApplication.getInstance().getResources().getString(R.string.pay_coupon);
                break;
            case PAY_TYPE_YUE:
                typeStr =BaseApplication.getInstance().getResources().getString(R.string.pay_balance);
                break;
        }
        return typeStr;
    }

    /**
     * Reads the wait_money field, which is the same field setWait_fee writes.
     */
    public String getWait_fee() {
        return wait_money;
    }

    public void setWait_fee(String wait_fee) {
        this.wait_money = wait_fee;
    }

    /**
     * 获取起步价
     */
    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPontage() {
        return pontage;
    }

    public void setPontage(String pontage) {
        this.pontage = pontage;
    }

    public String getExpy() {
        return expy;
    }

    public void setExpy(String expy) {
        this.expy = expy;
    }

    public String getParking_fee() {
        return parking_fee;
    }

    public void setParking_fee(String parking_fee) {
        this.parking_fee = parking_fee;
    }

    public String getOther_fee() {
        return other_fee;
    }

    public void setOther_fee(String other_fee) {
        this.other_fee = other_fee;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Prints every field by its field name, so wait_money appears under that name and not as
     * wait_fee.
     */
    @Override
    public String toString() {
        return "PayDetail{" +
                "total_fee='" + total_fee + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", fee='" + fee + '\'' +
                ", pontage='" + pontage + '\'' +
                ", expy='" + expy + '\'' +
                ", parking_fee='" + parking_fee + '\'' +
                ", other_fee='" + other_fee + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", wait_money='" + wait_money + '\'' +
                ", goto_pay='" + goto_pay + '\'' +
                ", balance=" + balance +
                ", is_obj=" + is_obj +
                ", start_price='" + start_price + '\'' +
                '}';
    }
}
