/*
 * Holds the driver, cancellation, evaluation and payment details for one order as nullable fields
 * keyed by order_id. The only logic is orderDetail2OrderRealEntity. It copies every field into a
 * new OrderRealEntity, turning order_id and the three Integer flags into strings and passing the
 * String fields through unchanged.
 */
package com.mirotro.chuxing.greendao;

import com.mirotro.chuxing.entity.OrderRealEntity;

public class OrderDetail {
    /**
     * Becomes the entity's string order_id, and a null id is written as the text "null".
     */
    private Long order_id;
    private String driver_star;//车星等级
    private String driver_mobile;//车主电话
    private String driver_name;//司机名字
    private String order_num;//运营编号
    private String driver_img;//司机头像
    private String plate;//车牌号
    private String cancel_content;//取消备注
    private String cancel_reason;//取消原因
    private Integer is_invoice;//可否开发票 1:可以,2:不可以
    private Integer is_complain;//可否投诉1:可以,2:不可以
    /**
     * Stored as given. Nothing in this class checks that the value is one of the listed codes.
     */
    private Integer is_evaluate;//可否评价(2:不可以，1:当日可以评价，3:已评价，4:当日可评，过24小时，若取消，则为不可评 ,5，扣费后可评)
    private String  evaluate_content;//评价内容
    private String evaluate_star;//评价星级（1-5）
    /**
     * Kept as text, and no arithmetic is done on it here.
     */
    private String pay_fee;//支付费用
    private String company_name;

    /**
     * Leaves every field null.
     */
    public OrderDetail() {
    }

    public OrderDetail(Long order_id) {
        this.order_id = order_id;
    }

    /**
     * Stores each argument in the field of the same name, in declaration order, without checks.
     */
    public OrderDetail(Long order_id, String driver_star, String driver_mobile,
            String driver_name, String order_num, String driver_img, String plate,
            String cancel_content, String cancel_reason, Integer is_invoice,
            Integer is_complain, Integer is_evaluate, String evaluate_content,
            String evaluate_star, String pay_fee, String company_name) {
        this.order_id = order_id;
        this.driver_star = driver_star;
        this.driver_mobile = driver_mobile;
        this.driver_name = driver_name;
        this.order_num = order_num;
        this.driver_img = driver_img;
        this.plate = plate;
        this.cancel_content = cancel_content;
        this.cancel_reason = cancel_reason;
        this.is_invoice = is_invoice;
        this.is_complain = is_complain;
        this.is_evaluate = is_evaluate;
        this.evaluate_content = evaluate_content;
        this.evaluate_star = evaluate_star;
        this.pay_fee = pay_fee;
        this.company_name = company_name;
    }

    public Long getOrder_id() {
        return this.order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getDriver_star() {
        return this.driver_star;
    }

    public void setDriver_star(String driver_star) {
        this.driver_star = driver_star;
    }

    public String getDriver_mobile() {
        return this.driver_mobile;
    }

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public String getDriver_name() {
        return this.driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getOrder_num() {
        return this.order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getDriver_img() {
        return this.driver_img;
    }

    public void setDriver_img(String driver_img) {
        this.driver_img = driver_img;
    }

    public String getPlate() {
        return this.plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCancel_content() {
        return this.cancel_content;
    }

    public void setCancel_content(String cancel_content) {
        this.cancel_content = cancel_content;
    }

    public String getCancel_reason() {
        return this.cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public Integer getIs_invoice() {
        return this.is_invoice;
    }

    public void setIs_invoice(Integer is_invoice) {
        this.is_invoice = is_invoice;
    }

    public Integer getIs_complain() {
        return this.is_complain;
    }

    public void setIs_complain(Integer is_complain) {
        this.is_complain = is_complain;
    }

    public Integer getIs_evaluate() {
        return this.is_evaluate;
    }

    public void setIs_evaluate(Integer is_evaluate) {
        this.is_evaluate = is_evaluate;
    }

    public String getEvaluate_content() {
        return this.evaluate_content;
    }

    public void setEvaluate_content(String evaluate_content) {
        this.evaluate_content = evaluate_content;
    }

    public String getEvaluate_star() {
        return this.evaluate_star;
    }

    public void setEvaluate_star(String evaluate_star) {
        this.evaluate_star = evaluate_star;
    }

    public String getPay_fee() {
        return this.pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getCompany_name() {
        return this.company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }



    /**
     * Builds a fresh OrderRealEntity from all sixteen fields of od. od must not be null, or the
     * first getter call throws NullPointerException.
     */
    public static OrderRealEntity orderDetail2OrderRealEntity(OrderDetail od){
        OrderRealEntity entity = new OrderRealEntity();
        // Concatenation turns the Long into its decimal text, or into "null" when it is unset.
        entity.setOrder_id(od.getOrder_id()+"");


        entity.setDriver_star(od.getDriver_star());//车星等级
        entity.setDriver_mobile(od.getDriver_mobile());//车主电话
        entity.setDriver_name(od.getDriver_name());//司机名字
        entity.setOrder_num(od.getOrder_num());//运营编号
        entity.setDriver_img(od.getDriver_img());//车主头像
        entity.setPlate(od.getPlate());//车牌号

        // cancel_reason and cancel_content go to the entity's setCancle_reason and
        // setCancle_content setters respectively.
        entity.setCancle_reason(od.getCancel_reason());//取消原因
        entity.setCancle_content(od.getCancel_content());//取消备注
        // An Integer plus an empty string yields "1" or "2" for set values and the text "null"
        // when the flag is unset, so the entity never gets a null reference here.
        entity.setIs_invoice(od.getIs_invoice()+"");//可否开发票 1:可以,2:不可以

        entity.setIs_complain(od.getIs_complain()+"" );//是否投诉 1:可以投诉,2:不可以投诉
        // Passed through as its digits whatever code it holds, so 4 becomes "4".
        entity.setIs_evaluate(od.getIs_evaluate()+"");//是否评价 1:可以评价,2:不可以评价
        // Already a String, so the reference is copied and null stays null.
        entity.setEvaluate_star(od.getEvaluate_star());//评价星级 1-5
        entity.setEvaluate_content(od.getEvaluate_content());//评价内容

        // Copied as text with no parsing, so any format of the amount reaches the entity
        // unchanged.
        entity.setPay_fee(od.getPay_fee());//需要支付的金额
        entity.setCompany_name(od.getCompany_name());

        return entity;
    }
}
