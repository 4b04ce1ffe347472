/*
 * Holds the fare breakdown of one order as text: trip fee, start price, waiting, parking, tolls,
 * other charges, coupon, total and amount due, plus the pay type and a discount description.
 * moneyDetail2PayDetail copies eleven of these fields into a new PayDetail, and order_id is the
 * one field it leaves out.
 */
package com.mirotro.chuxing.greendao;

import com.mirotro.chuxing.entity.PayDetail;

public class OrderMoneyDetail {
    /**
     * Identifies the order, but moneyDetail2PayDetail does not carry it into PayDetail.
     */
    private Long order_id;
    private String fee;//行程费用
    private String expy;//优惠描述
    private String pay_type;//支付方式：现金、互联网支付
    private String parking_fee;//停车费
    /**
     * Stored as text. Nothing here sums the other amounts into this value, so it holds whatever
     * was set.
     */
    private String total_fee;//合计
    private String coupon_price;//抵用金额
    private String goto_pay; //需要支付
    private String pontage;//过路费
    private String start_price;//起步价
    private String other_fee;//其它费用
    private String wait_fee;//等待费用

    /**
     * Leaves every field null.
     */
    public OrderMoneyDetail() {
    }

    public OrderMoneyDetail(Long order_id) {
        this.order_id = order_id;
    }

    /**
     * Stores each argument in the field of the same name, without checks.
     */
    public OrderMoneyDetail(Long order_id, String fee, String expy, String pay_type,
            String parking_fee, String total_fee, String coupon_price,
            String goto_pay, String pontage, String start_price, String other_fee,
            String wait_fee) {
        this.order_id = order_id;
        this.fee = fee;
        this.expy = expy;
        this.pay_type = pay_type;
        this.parking_fee = parking_fee;
        this.total_fee = total_fee;
        this.coupon_price = coupon_price;
        this.goto_pay = goto_pay;
        this.pontage = pontage;
        this.start_price = start_price;
        this.other_fee = other_fee;
        this.wait_fee = wait_fee;
    }

    public Long getOrder_id() {
        return this.order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getFee() {
        return this.fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getExpy() {
        return this.expy;
    }

    public void setExpy(String expy) {
        this.expy = expy;
    }

    public String getPay_type() {
        return this.pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getParking_fee() {
        return this.parking_fee;
    }

    public void setParking_fee(String parking_fee) {
        this.parking_fee = parking_fee;
    }

    public String getTotal_fee() {
        return this.total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getCoupon_price() {
        return this.coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getGoto_pay() {
        return this.goto_pay;
    }

    public void setGoto_pay(String goto_pay) {
        this.goto_pay = goto_pay;
    }

    public String getPontage() {
        return this.pontage;
    }

    public void setPontage(String pontage) {
        this.pontage = pontage;
    }

    public String getStart_price() {
        return this.start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getOther_fee() {
        return this.other_fee;
    }

    public void setOther_fee(String other_fee) {
        this.other_fee = other_fee;
    }

    public String getWait_fee() {
        return this.wait_fee;
    }

    public void setWait_fee(String wait_fee) {
        this.wait_fee = wait_fee;
    }



    /**
     * Copies the amounts one to one by reference, with no parsing or arithmetic, so null or
     * malformed amounts reach the PayDetail unchanged. A null omd throws NullPointerException at
     * the first getter.
     */
    public static PayDetail moneyDetail2PayDetail(OrderMoneyDetail omd){
        PayDetail pd = new PayDetail();
        pd.setFee(omd.getFee());
        pd.setExpy(omd.getExpy());
        pd.setPay_type(omd.getPay_type());

        pd.setParking_fee(omd.getParking_fee());
        pd.setTotal_fee(omd.getTotal_fee());
        pd.setCoupon_price(omd.getCoupon_price());

        // goto_pay is copied as given, not computed from total_fee and coupon_price.
        pd.setGoto_pay(omd.getGoto_pay());
        pd.setPontage(omd.getPontage());
        pd.setStart_price(omd.getStart_price());

        // other_fee and wait_fee are the last two of the eleven copied fields, and the new
        // PayDetail is returned with no further changes.
        pd.setOther_fee(omd.getOther_fee());
        pd.setWait_fee(omd.getWait_fee());
        return pd;
    }
}
