/*
 * Represents one stored invoice row, keyed by order_id, and converts between it and
 * OrderRealEntity. Conversion into an Invoice parses create_time into a millisecond timestamp and
 * the order id string into a Long. Any failure yields null, which the list converter skips.
 * Conversion back copies only five display fields. InvoiceDao persists the ten fields in
 * declaration order.
 */
package com.mirotro.chuxing.greendao;

import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.util.PrintUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Invoice {//发票类
    /**
     * Primary key, taken from the order's id, so an invoice and its order share one number. Saving
     * the same order again through insertOrReplaceInTx replaces its invoice row.
     */
    private Long order_id;
    private String start_address;
    private String end_address;
    private String pay_fee;
    private String create_time;
    /**
     * Milliseconds derived from create_time; GreenDaoUtil sorts invoices by this value.
     */
    private Long timestamp;
    private Integer order_appoint;
    private Integer order_status;
    private Integer order_type;
    private Integer invoice_type;

    public Invoice() {
    }

    public Invoice(Long order_id) {
        this.order_id = order_id;
    }

    public Invoice(Long order_id, String start_address, String end_address,
            String pay_fee, String create_time, Long timestamp,
            Integer order_appoint, Integer order_status, Integer order_type,
            Integer invoice_type) {
        this.order_id = order_id;
        this.start_address = start_address;
        this.end_address = end_address;
        this.pay_fee = pay_fee;
        this.create_time = create_time;
        this.timestamp = timestamp;
        this.order_appoint = order_appoint;
        this.order_status = order_status;
        this.order_type = order_type;
        this.invoice_type = invoice_type;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getOrder_appoint() {
        return order_appoint;
    }

    public void setOrder_appoint(Integer order_appoint) {
        this.order_appoint = order_appoint;
    }

    public Integer getOrder_status() {
        return order_status;
    }

    public void setOrder_status(Integer order_status) {
        this.order_status = order_status;
    }

    public Integer getOrder_type() {
        return order_type;
    }

    public void setOrder_type(Integer order_type) {
        this.order_type = order_type;
    }

    public Integer getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(Integer invoice_type) {
        this.invoice_type = invoice_type;
    }

    /**
     * order_appoint, order_status and invoice_type are not set and stay null.
     */
    public static Invoice order2InvoiceOrder(OrderRealEntity order) {
        Invoice invoice;
        try {
            invoice = new Invoice();
            invoice.setCreate_time(order.getCreate_time());
            // The pattern reads year, month and day separated by hyphens, then 24-hour hours,
            // minutes and seconds, in the device's default time zone. Text it cannot parse throws
            // ParseException, and the whole conversion returns null.
            invoice.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order
                    .getCreate_time()).getTime());
            invoice.setPay_fee(order.getPay_fee());
            invoice.setStart_address(order.getStart_address());
            invoice.setEnd_address(order.getEnd_address());
            // Long.parseLong turns "123" into 123. A non-numeric or null id throws
            // NumberFormatException, which is caught below.
            invoice.setOrder_id(Long.parseLong(order.getOrder_id()));
            invoice.setOrder_type(order.getOrder_type());

        } catch (Exception e) {
            // The catch also covers a null order or a null create_time, so every exception from
            // the steps above ends as a null result instead of propagating.
            e.printStackTrace();
            invoice = null;
        }

        return invoice;
    }

    /**
     * Output keeps input order minus the null results, so it can be shorter than the input; an
     * empty input gives an empty list. The result is logged before it is returned.
     */
    public static List<Invoice> orders2InvoiceList(List<OrderRealEntity> orders) {

        List<Invoice> invoices = new ArrayList<>();
        for (OrderRealEntity order : orders) {
            Invoice invoice = order2InvoiceOrder(order);
            if (invoice != null) {// 时间无法解析的订单不存入
                invoices.add(invoice);
            }
        }
        PrintUtil.logI(invoices);
        return invoices;
    }

    /**
     * Only create_time, pay_fee, the two addresses and order_id are copied. order_id becomes
     * decimal text, and a null id becomes the text "null" through string concatenation.
     */
    public static OrderRealEntity invoiceOrder2Order(Invoice invoice) {
        OrderRealEntity realEntity = new OrderRealEntity();
        realEntity.setCreate_time(invoice.getCreate_time());
        realEntity.setPay_fee(invoice.getPay_fee());
        realEntity.setStart_address(invoice.getStart_address());
        realEntity.setEnd_address(invoice.getEnd_address());
        realEntity.setOrder_id(invoice.getOrder_id() + "");
        return realEntity;
    }

    /**
     * One OrderRealEntity per Invoice, in order; no entries are skipped.
     */
    public static List<OrderRealEntity> invoices2OrderList(List<Invoice> invoices) {
        List<OrderRealEntity> orders = new ArrayList<>();
        for (Invoice invoice : invoices) {
            orders.add(invoiceOrder2Order(invoice));
        }
        return orders;
    }

    @Override
    public String toString() {
        return "Invoice{" +
                "order_id=" + order_id +
                ", start_address='" + start_address + '\'' +
                ", end_address='" + end_address + '\'' +
                ", pay_fee='" + pay_fee + '\'' +
                ", create_time='" + create_time + '\'' +
                ", timestamp=" + timestamp +
                ", order_appoint=" + order_appoint +
                ", order_status=" + order_status +
                ", order_type=" + order_type +
                ", invoice_type=" + invoice_type +
                '}';
    }
}
