/*
 * Represents one ride order with its route, fare, driver and rating details, and turns its numeric
 * codes and combined address strings into display text. Status and type codes are matched against
 * the int constants declared at the top and resolved to localized strings through
 * BaseApplication's resources, so those methods need the application instance to exist. The start
 * and end addresses each hold parts joined by ORDER_ADDRESS_SEPARATOR, and four getters split them
 * back, returning an empty string instead of throwing. The class is Serializable with a fixed ID,
 * and every field is a String or a primitive.
 */
package com.mirotro.chuxing.entity;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.PropertiesParser;

import java.io.Serializable;

public class OrderRealEntity implements Serializable {
	/**
	 * Because the ID is fixed at 1, adding or retyping fields changes the serialized layout
	 * without changing the ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These are the order type codes that getOrderTypeStr matches; any other value gives an empty
	 * label.
	 */
	public static final int ORDER_TYPE_DAIJIA = 1; // 1代驾
	public static final int ORDER_TYPE_ZHUANCHE = 2; // 2专车
	public static final int ORDER_TYPE_CHUZUCHE = 3; // 3出租车
	public static final int ORDER_TYPE_HUOCHE = 4; // 4货车

	/**
	 * These are the status codes that getOrderStatusStr matches; the values jump from 9 to 21 and
	 * 22, and any code not listed gives an empty status string.
	 */
	public static final int ORDER_STATUS_TO_BE_GET = 1; // 1未接单
	public static final int ORDER_STATUS_BE_GETTED = 2; // 2已接单

	public static final int ORDER_STATUS_ARRIVED = 3; // 3司机到达上车地点
	public static final int ORDER_STATUS_START_CHARGING = 4; // 4开始计费状态
	public static final int ORDER_STATUS_END_CHARGING = 5; // 5结束计费状态
	public static final int ORDER_STATUS_TO_BE_PAYED = 6; // 6待支付

	public static final int ORDER_STATUS_PAYED = 7; // 7已经完成
	public static final int ORDER_STATUS_CANCELED = 8; // 8取消状态
	public static final int ORDER_STATUS_INVOICED = 9; // 9已开票

	public static final int ORDER_STATUS_BE_REASSIGN = 21; // 21被分配自动派单
	public static final int ORDER_STATUS_FROM_APPOINT = 22; // 22预约单被接单

	/**
	 * Read once when the class is initialized and cast to String, so every address getter splits
	 * on the same value for the life of the process; String.split interprets it as a regular
	 * expression.
	 */
	public static final String ORDER_ADDRESS_SEPARATOR = (String) PropertiesParser
			.get("ORDER_ADDRESS_SEPARATOR");

	// 上车地点
	private String start_address; // 上车地点
	private double start_longitude; // 上车点经度
	private double start_latitude; // 上车点纬度
	// 目的地地点
	private String end_address; // 下车地点
	private double end_longitude; // 下车点经度
	private double end_latitude; // 下车点纬度
	/**
	 * As an int, an unset order_type reads 0, which matches no type constant, so getOrderTypeStr
	 * then returns an empty string.
	 */
	private int order_type; // 订单类型 1为代驾 2为专车
	/**
	 * fee is an int while pay_fee is kept as text, and nothing in this class converts one to the
	 * other.
	 */
	private int fee; // 订单的费用
	/**
	 * message and remark start as empty strings, unlike the other String fields, which start null.
	 */
	private String message = ""; // 消息
	private int car_model; // 订单车型
	private String driver_locx; // 司机位置经度
	private String driver_locy; // 司机位置纬度

	/**
	 * kim and minute are text here, while EstimateEntity keeps fields of the same names as a float
	 * and an int.
	 */
	private String kim; // 公里数
	private String minute; // 总行车时间

	private String pay_fee; // 总订单费用
	private int order_status; // 订单状态
	private String order_id; // 订单编号
	private String order_sn;
	private String create_time;
	/**
	 * createTimeStr is separate from create_time and changes only through its setter; nothing here
	 * derives it.
	 */
	private String createTimeStr;

	private int order_appoint; // 是否约车 0实时 1预约
	private String end_time; // 预计到达时间

	// 司机信息
	private String driver_name; // 司机名字
	private String plate; // 车牌号
	private String driver_star; // 星级
	private String order_num; // 跑单量
	private String driver_num; // 接驾工号
	private String driver_mobile; // 电话
	/**
	 * The driver details are stored directly on the order instead of in a DriverEntity, and their
	 * getters return them exactly as stored.
	 */
	private String company_name; // 公司名

	// 评价相关
	private String evaluate_star; // 评价星级
	private String evaluate_content; // 评价内容
	private String driver_img;
	/**
	 * is_evaluate, is_complain and is_invoice have no default here, so they read null until set,
	 * unlike DriverEntity, whose evaluate and complain flags start as "0".
	 */
	private String is_evaluate;
	private String is_complain;
	private String is_invoice; // 是否发票

	private String cancel_reason; // 取消原因
	private String cancel_content; // 取消描述

	private String phone_400; // cs电话
	private String service_num; // 客服电话
	private String remark = "";

	public String getOrderStatusStr() {
		String status = "";
		// Statuses 7 and 9 both resolve to the order_complete text, so the label alone cannot tell
		// a paid order from an invoiced one. The switch has no default, so status stays empty for
		// unknown codes.
		switch (this.order_status) {
		case ORDER_STATUS_TO_BE_GET:
			// Each branch looks up the resource at call time, so the text follows the current
			// resource configuration.
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_wait);
			break;
		case ORDER_STATUS_BE_GETTED:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_get);
			break;
		case ORDER_STATUS_ARRIVED:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_arrive);
			break;
		case ORDER_STATUS_START_CHARGING:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_start_charging);
			break;
		case ORDER_STATUS_END_CHARGING:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_end_charging);
			break;
		case ORDER_STATUS_TO_BE_PAYED:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_wait_pay);
			break;
		case ORDER_STATUS_PAYED:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_complete);
			break;
		case ORDER_STATUS_CANCELED:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_cancle);
			break;
		case ORDER_STATUS_INVOICED:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_complete);
			break;
		case ORDER_STATUS_BE_REASSIGN:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_change_success);
			break;
		case ORDER_STATUS_FROM_APPOINT:
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.order_start_trip);
			break;
		}
		return status;
	}

	public String getOrderTypeStr() {
		String type = "";
		switch (this.order_type) {
		case ORDER_TYPE_DAIJIA:
			type = BaseApplication.getInstance().getResources()
					.getString(R.string.driving);
			break;
		case ORDER_TYPE_ZHUANCHE:
			type = BaseApplication.getInstance().getResources()
					.getString(R.string.car);
			break;
		case ORDER_TYPE_CHUZUCHE:
			type = BaseApplication.getInstance().getResources()
					.getString(R.string.taxi);
			break;
		case ORDER_TYPE_HUOCHE:
			type = BaseApplication.getInstance().getResources()
					.getString(R.string.truck);
			break;
		}
		return type;
	}

	/**
	 * 起点地址中分隔符前的部分
	 */
	public String getStartBuildingStr() {
		String result = "";
		try {
			// A null start_address raises a NullPointerException inside the try; the exception is
			// printed and the method returns the empty result.
			String[] s = start_address.split(ORDER_ADDRESS_SEPARATOR);
			result = s[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getStartAddressStr() {
		String result = "";
		try {
			// Takes the second piece, not the last: "A", separator, "B" gives "B". Without a
			// separator, split returns one piece, s[1] throws ArrayIndexOutOfBoundsException, and
			// the catch returns empty. With three pieces, the third is dropped.
			String[] s = start_address.split(ORDER_ADDRESS_SEPARATOR);
			result = s[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 终点地址中分隔符前的部分
	 */
	public String getEndBuildingStr() {
		String result = "";
		try {
			// Splits end_address the same way as the start address; any failure is printed and
			// gives an empty string.
			String[] s = end_address.split(ORDER_ADDRESS_SEPARATOR);
			result = s[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getEndAddressStr() {
		String result = "";
		try {
			String[] s = end_address.split(ORDER_ADDRESS_SEPARATOR);
			// Returns the second piece of end_address, so "A", separator, "B" gives "B"; an
			// address without the separator, or a null one, gives an empty string.
			result = s[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getAppointstr() {
		String status = "";
		// Only an order_appoint of exactly 1 is shown as an appointment; 0, the default, and any
		// other value fall through to the real-time label.
		if (this.order_appoint == 1) {
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.appointment);
		} else {
			status = BaseApplication.getInstance().getResources()
					.getString(R.string.real_time);
		}
		return status;
	}

	public LocationEntity getStartLocationEntity() {
		// Only the start coordinates are copied, and the end coordinates, address text and region
		// are not set on the returned entity. Each call builds a new entity.
		LocationEntity entity = new LocationEntity();
		entity.setLongitude(start_longitude);
		entity.setLatitude(start_latitude);
		return entity;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getService_num() {
		return service_num;
	}

	public void setService_num(String service_num) {
		this.service_num = service_num;
	}

	/**
	 * This field is declared among the accessors rather than with the other fields. As a long it
	 * reads 0 until set, and toString leaves it out.
	 */
	private long operator_id;

	public long getOperator_id() {
		return operator_id;
	}

	public void setOperator_id(long operator_id) {
		this.operator_id = operator_id;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getPhone_400() {
		return phone_400;
	}

	public void setPhone_400(String phone_400) {
		this.phone_400 = phone_400;
	}

	public String getIs_invoice() {
		return is_invoice;
	}

	public void setIs_invoice(String is_invoice) {
		this.is_invoice = is_invoice;
	}

	public int getOrder_appoint() {
		return order_appoint;
	}

	public void setOrder_appoint(int order_appoint) {
		this.order_appoint = order_appoint;
	}

	public String getDriver_num() {
		return driver_num;
	}

	public void setDriver_num(String driver_num) {
		this.driver_num = driver_num;
	}

	/**
	 * The accessor names spell "Cancle" while the fields are cancel_reason and cancel_content, so
	 * code that matches by property name sees different names on fields and on accessors.
	 */
	public String getCancle_reason() {
		return cancel_reason;
	}

	public void setCancle_reason(String cancle_reason) {
		this.cancel_reason = cancle_reason;
	}

	public String getCancle_content() {
		return cancel_content;
	}

	public void setCancle_content(String cancle_content) {
		this.cancel_content = cancle_content;
	}

	public String getDriver_img() {
		return driver_img;
	}

	public void setDriver_img(String driver_img) {
		this.driver_img = driver_img;
	}

	public String getIs_evaluate() {
		return is_evaluate;
	}

	public void setIs_evaluate(String is_evaluate) {
		this.is_evaluate = is_evaluate;
	}

	public String getIs_complain() {
		return is_complain;
	}

	public void setIs_complain(String is_complain) {
		this.is_complain = is_complain;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getDriver_star() {
		return driver_star;
	}

	public void setDriver_star(String driver_star) {
		this.driver_star = driver_star;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getDriver_mobile() {
		return driver_mobile;
	}

	public void setDriver_mobile(String driver_mobile) {
		this.driver_mobile = driver_mobile;
	}

	public String getEvaluate_star() {
		return evaluate_star;
	}

	public void setEvaluate_star(String evaluate_star) {
		this.evaluate_star = evaluate_star;
	}

	public String getEvaluate_content() {
		return evaluate_content;
	}

	public void setEvaluate_content(String evaluate_content) {
		this.evaluate_content = evaluate_content;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public double getStart_longitude() {
		return start_longitude;
	}

	public void setStart_longitude(double start_longitude) {
		this.start_longitude = start_longitude;
	}

	public double getStart_latitude() {
		return start_latitude;
	}

	public void setStart_latitude(double start_latitude) {
		this.start_latitude = start_latitude;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public double getEnd_longitude() {
		return end_longitude;
	}

	public void setEnd_longitude(double end_longitude) {
		this.end_longitude = end_longitude;
	}

	public double getEnd_latitude() {
		return end_latitude;
	}

	public void setEnd_latitude(double end_latitude) {
		this.end_latitude = end_latitude;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCar_model() {
		return car_model;
	}

	public void setCar_model(int car_model) {
		this.car_model = car_model;
	}

	public String getDriver_locx() {
		return driver_locx;
	}

	public void setDriver_locx(String driver_locx) {
		this.driver_locx = driver_locx;
	}

	public String getDriver_locy() {
		return driver_locy;
	}

	public void setDriver_locy(String driver_locy) {
		this.driver_locy = driver_locy;
	}

	public String getKim() {
		return kim;
	}

	public void setKim(String kim) {
		this.kim = kim;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getPay_fee() {
		return pay_fee;
	}

	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	@Override
	public String toString() {
		return "OrderRealEntity [start_address=" + start_address
				+ ", start_longitude=" + start_longitude + ", start_latitude="
				+ start_latitude + ", end_address=" + end_address
				+ ", end_longitude=" + end_longitude + ", end_latitude="
				+ end_latitude + ", order_type=" + order_type + ", fee=" + fee
				+ ", message=" + message + ", car_model=" + car_model
				+ ", driver_locx=" + driver_locx + ", driver_locy="
				+ driver_locy + ", kim=" + kim + ", minute=" + minute
				+ ", pay_fee=" + pay_fee + ", order_status=" + order_status
				+ ", order_id=" + order_id + ", order_sn=" + order_sn
				+ ", create_time=" + create_time + ", order_appoint="
				+ order_appoint + ", end_time=" + end_time + ", driver_name="
				+ driver_name + ", plate=" + plate + ", driver_star="
				+ driver_star + ", order_num=" + order_num + ", driver_num="
				+ driver_num + ", driver_mobile=" + driver_mobile
				+ ", evaluate_star=" + evaluate_star + ", evaluate_content="
				+ evaluate_content + ", driver_img=" + driver_img
				+ ", is_evaluate=" + is_evaluate + ", is_complain="
				+ is_complain + ", is_invoice=" + is_invoice
				+ ", cancel_reason=" + cancel_reason + ", cancel_content="
				+ cancel_content + ", phone_400=" + phone_400 + "]";
	}
}
