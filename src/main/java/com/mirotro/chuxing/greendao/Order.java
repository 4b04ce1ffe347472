/*
 * Holds one ride order as a flat set of nullable fields and converts it to and from
 * OrderRealEntity, one at a time or a list at a time. orderEntity2Order is the main path: it takes
 * the order id, creation time, appointment, addresses, type and status from the entity, adds the
 * caller's user id, and derives both timestamp_str and timestamp from the entity's create_time.
 * order2OrderRealEntity does the reverse for the same subset of fields and writes the formatted
 * time string back as create_time. The two list methods run these converters on each element and
 * keep the input order.
 */
package com.mirotro.chuxing.greendao;

import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.util.StringUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Order {

    /**
     * orderEntity2Order fills this by parsing the entity's string id, and order2OrderRealEntity
     * writes it back as a string, where a null id becomes the text "null".
     */
    private Long order_id;

    /**
     * Never read from the entity: orderEntity2Order and realOrders2OrdersList take it from their
     * caller.
     */
    private Integer user_id;
    /**
     * No converter in this class sets or reads this flag, so it stays null unless set directly.
     */
    private Boolean is_going_order;//是否是进行中订单


    /*order entity*/
    //订单类型：预约订单、实时订单……
    private Integer order_type;
    //订单状态
    private Integer order_status;
    //车费
    private Integer fee;
    //预约车型
    private Integer car_model;
    //下单时间，秒
    private Integer timestamp;
    //下单时间，具体时间
    private String timestamp_str;
    //手机号
    private String mobile;
    //订单说明
    private String instructions;


    /*order start entity*/
    //起点
    private String start_address;
    //起点楼号
    private String start_building;
    //起点经度
    private Double start_longitude;
    //起点纬度
    private Double start_latitude;
    //起始：省市县
    private String start_region;
    //起始：地区代码
    private Integer start_regison_id;
    //预约时间
    private Integer order_appoint;

    /*order end entity*/
    //终点
    private String end_address;
    //终点楼号
    private String end_building;
    //终点经度
    private Double end_longitude;
    //终点纬度
    private Double end_latitude;

    /*estimate*/
    private Integer estimate_minute;
    /**
     * The estimate fields are never set by orderEntity2Order, and neither are fee, car_model,
     * mobile, instructions, the building, coordinate and region fields. All of them stay null on
     * orders that method builds.
     */
    private Float estimate_distance;
    private Double estimate_price;
    private Integer estimate_coupons;

    /**
     * Leaves every field null. orderEntity2Order starts from this and fills only a subset.
     */
    public Order() {
    }

    public Order(Long order_id) {
        this.order_id = order_id;
    }

    /**
     * Takes one argument per field, in declaration order, and stores each as given, with no checks
     * or defaults.
     */
    public Order(Long order_id, Integer user_id, Boolean is_going_order, Integer order_type,
            Integer order_status, Integer fee, Integer car_model, Integer timestamp, String timestamp_str,
            String mobile, String instructions, String start_address, String start_building,
            Double start_longitude, Double start_latitude, String start_region, Integer start_regison_id,
            Integer order_appoint, String end_address, String end_building, Double end_longitude,
            Double end_latitude, Integer estimate_minute, Float estimate_distance, Double estimate_price,
            Integer estimate_coupons) {
        this.order_id = order_id;
        this.user_id = user_id;
        this.is_going_order = is_going_order;
        this.order_type = order_type;
        this.order_status = order_status;
        this.fee = fee;
        this.car_model = car_model;
        this.timestamp = timestamp;
        this.timestamp_str = timestamp_str;
        this.mobile = mobile;
        this.instructions = instructions;
        this.start_address = start_address;
        this.start_building = start_building;
        this.start_longitude = start_longitude;
        this.start_latitude = start_latitude;
        this.start_region = start_region;
        this.start_regison_id = start_regison_id;
        this.order_appoint = order_appoint;
        this.end_address = end_address;
        this.end_building = end_building;
        this.end_longitude = end_longitude;
        this.end_latitude = end_latitude;
        this.estimate_minute = estimate_minute;
        this.estimate_distance = estimate_distance;
        this.estimate_price = estimate_price;
        this.estimate_coupons = estimate_coupons;
    }

    public Long getOrder_id() {
        return this.order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public Integer getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Boolean getIs_going_order() {
        return this.is_going_order;
    }

    public void setIs_going_order(Boolean is_going_order) {
        this.is_going_order = is_going_order;
    }

    public Integer getOrder_type() {
        return this.order_type;
    }

    public void setOrder_type(Integer order_type) {
        this.order_type = order_type;
    }

    public Integer getOrder_status() {
        return this.order_status;
    }

    public void setOrder_status(Integer order_status) {
        this.order_status = order_status;
    }

    public Integer getFee() {
        return this.fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public Integer getCar_model() {
        return this.car_model;
    }

    public void setCar_model(Integer car_model) {
        this.car_model = car_model;
    }

    /**
     * Seconds since the epoch. orderEntity2Order derives this by parsing timestamp_str, and it
     * stays null when that parse fails.
     */
    public Integer getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Holds either a "yyyy-MM-dd HH:mm:ss" string built from a numeric create_time or the entity's
     * create_time copied unchanged.
     */
    public String getTimestamp_str() {
        return this.timestamp_str;
    }

    public void setTimestamp_str(String timestamp_str) {
        this.timestamp_str = timestamp_str;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getStart_address() {
        return this.start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getStart_building() {
        return this.start_building;
    }

    public void setStart_building(String start_building) {
        this.start_building = start_building;
    }

    public Double getStart_longitude() {
        return this.start_longitude;
    }

    public void setStart_longitude(Double start_longitude) {
        this.start_longitude = start_longitude;
    }

    public Double getStart_latitude() {
        return this.start_latitude;
    }

    public void setStart_latitude(Double start_latitude) {
        this.start_latitude = start_latitude;
    }

    public String getStart_region() {
        return this.start_region;
    }

    public void setStart_region(String start_region) {
        this.start_region = start_region;
    }

    public Integer getStart_regison_id() {
        return this.start_regison_id;
    }

    public void setStart_regison_id(Integer start_regison_id) {
        this.start_regison_id = start_regison_id;
    }

    public Integer getOrder_appoint() {
        return this.order_appoint;
    }

    public void setOrder_appoint(Integer order_appoint) {
        this.order_appoint = order_appoint;
    }

    public String getEnd_address() {
        return this.end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_building() {
        return this.end_building;
    }

    public void setEnd_building(String end_building) {
        this.end_building = end_building;
    }

    public Double getEnd_longitude() {
        return this.end_longitude;
    }

    public void setEnd_longitude(Double end_longitude) {
        this.end_longitude = end_longitude;
    }

    public Double getEnd_latitude() {
        return this.end_latitude;
    }

    public void setEnd_latitude(Double end_latitude) {
        this.end_latitude = end_latitude;
    }

    public Integer getEstimate_minute() {
        return this.estimate_minute;
    }

    public void setEstimate_minute(Integer estimate_minute) {
        this.estimate_minute = estimate_minute;
    }

    public Float getEstimate_distance() {
        return this.estimate_distance;
    }

    public void setEstimate_distance(Float estimate_distance) {
        this.estimate_distance = estimate_distance;
    }

    public Double getEstimate_price() {
        return this.estimate_price;
    }

    public void setEstimate_price(Double estimate_price) {
        this.estimate_price = estimate_price;
    }

    public Integer getEstimate_coupons() {
        return this.estimate_coupons;
    }

    public void setEstimate_coupons(Integer estimate_coupons) {
        this.estimate_coupons = estimate_coupons;
    }

    /**
     * Fills order_id and timestamp_str first, then derives timestamp from timestamp_str, so the
     * later step depends on the earlier one. The user id comes from the argument, not from the
     * entity.
     */
    public static Order orderEntity2Order(OrderRealEntity entity, int user_id){
        Order order = new Order();
        order.setUser_id(user_id);
        // This call is outside any try block, so a null or non-numeric id throws
        // NumberFormatException to the caller and no Order is returned.
        order.setOrder_id(Long.parseLong(entity.getOrder_id()));
        //根据create_time是时间戳还是时间判断存哪个
        try {
            // First case: create_time is whole seconds. Any exception here, including one from a
            // null create_time, falls to the catch block.
            long time = Long.parseLong(entity.getCreate_time());

            // Seconds times 1000 gives milliseconds, so "1500000000" becomes 1500000000000 ms.
            // SimpleDateFormat renders that in the JVM's default time zone.
            Date date=new Date(time*1000);
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            order.setTimestamp_str(dateFormat.format(date));

        }catch (Exception e){
            // Second case, chosen by StringUtil.isSpecialTimeStamp: the last two characters are
            // dropped and the rest is read as a decimal count of billions of seconds.
            if (StringUtil.isSpecialTimeStamp(entity.getCreate_time())){
                String str = entity.getCreate_time().substring(0,entity.getCreate_time().length()-2);
                // For example, if the remaining text is "1.5", then 1.5 × 10^9 gives 1500000000
                // seconds. The cast to long drops any fractional second before the value is
                // formatted as in the first case.
                long time = (long) (Double.parseDouble(str) * Math.pow(10,9));
                Date date=new Date(time*1000);
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                order.setTimestamp_str(dateFormat.format(date));

            }else {
                // Otherwise create_time is stored unchanged, and the next block tries to parse it
                // with the same pattern.
                order.setTimestamp_str(entity.getCreate_time());
            }

        }

        // Reads timestamp_str back with the same pattern and default time zone. For the two
        // numeric cases this normally gives back the seconds that were formatted above.
        try {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date= sdr.parse(order.getTimestamp_str());
            // Milliseconds are divided by 1000 and cast to int, which holds the value only up to
            // Integer.MAX_VALUE, 2147483647 seconds.
            order.setTimestamp((int) (date.getTime()/1000));
        } catch (Exception e) {
            // A string that does not match the pattern, or a null timestamp_str, lands here. The
            // error is only printed, timestamp is left null, and the Order is still returned.
            e.printStackTrace();
        }


        // These five fields are copied unchanged and are the only others taken from the entity.
        order.setOrder_appoint(entity.getOrder_appoint());
        order.setStart_address(entity.getStart_address());
        order.setEnd_address(entity.getEnd_address());
        order.setOrder_type(entity.getOrder_type());

        order.setOrder_status(entity.getOrder_status());
        return order;
    }

    /**
     * Converts the same subset of fields back. user_id, timestamp and the remaining fields are not
     * written to the result.
     */
    public static OrderRealEntity order2OrderRealEntity(Order order){
        OrderRealEntity entity = new OrderRealEntity();
        // String concatenation turns a null id into "null".
        entity.setOrder_id(order.getOrder_id()+"");
        // create_time receives the formatted string, not the seconds. Feeding this entity back
        // into orderEntity2Order therefore reaches the catch block whenever timestamp_str holds a
        // formatted date.
        entity.setCreate_time(order.getTimestamp_str());
        entity.setOrder_appoint(order.getOrder_appoint());
        entity.setStart_address(order.getStart_address());
        entity.setEnd_address(order.getEnd_address());
        entity.setOrder_type(order.getOrder_type());

        entity.setOrder_status(order.getOrder_status());

        return entity;
    }

    /**
     * Converts each entity with the same user_id and keeps list order. An empty list gives an
     * empty list, and one unparsable order_id throws and discards the whole result.
     */
    public static List<Order> realOrders2OrdersList(List<OrderRealEntity> es, int user_id){
        List<Order> data = new ArrayList<>();
        for (int i=0; i<es.size(); i++){
            data.add(orderEntity2Order(es.get(i),user_id));
        }
        return data;
    }

    /**
     * Converts each Order through order2OrderRealEntity in list order. An empty list gives an
     * empty list.
     */
    public static List<OrderRealEntity> orders2RealOrderList(List<Order> os){
        List<OrderRealEntity> data = new ArrayList<>();
        for (int i=0; i<os.size(); i++){
            data.add(order2OrderRealEntity(os.get(i)));
        }
        return data;
    }
}
