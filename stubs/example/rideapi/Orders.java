/*
 * Part of the backend stand-in (example.rideapi, not the real server): the orders, the UsersOrder endpoints,
 * and the driver's side of an order (Driver/act: accept, move, arrive, start, stop, bill, reassign), which only
 * tests and runs call, never the app. The ride's km and minutes are measured from the driver's moves while charging.
 * Status machine as the app expects it: 1 waiting, 2 taken (22 an appointment taken), 3 driver arrived,
 * 4 charging, 5 charging ended, 6 to pay, 7 done, 8 cancelled, 9 invoiced, 21 re-dispatched.
 */
package example.rideapi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class Orders {

	/** 未结束（司机被占用、用户有未完成订单）的状态 */
	private static final List<Integer> GOING = Arrays.asList(1, 2, 3, 4, 5, 6, 21, 22);
	/** 乘客可取消的状态（开始计费前） */
	private static final List<Integer> CANCELABLE = Arrays.asList(1, 2, 3, 21, 22);
	/** 司机可到达上车点的状态 */
	private static final List<Integer> TAKEN = Arrays.asList(2, 21, 22);

	private final RideApiServer server;
	final Payments payments;
	final Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
	private int nextOrderId = 5001;

	Orders(RideApiServer server) {
		this.server = server;
		payments = new Payments(server, this);
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("UsersOrder/createOrder", this::createOrder);
		endpoints.put("UsersOrder/cancelOrder", this::cancelOrder);
		endpoints.put("UsersOrder/getOrderStatus", this::getOrderStatus);
		endpoints.put("UsersOrder/hasNoPayOrder", this::hasNoPayOrder);
		endpoints.put("UsersOrder/driverInfo", this::driverInfo);
		endpoints.put("Driver/act", this::driverAct);
		payments.register(endpoints);
		new Complaints(this).register(endpoints);
	}

	private static int status(JSONObject order) throws Exception {
		return order.getInt("order_status");
	}

	/** 司机没有进行中的订单 */
	boolean isFree(JSONObject driver) throws Exception {
		for (JSONObject order : orders.values()) {
			if (GOING.contains(status(order)) && driver.getString("driver_id").equals(order.optString("driver_id"))) {
				return false;
			}
		}
		return true;
	}

	JSONObject driverOf(JSONObject order) throws Exception {
		for (JSONObject driver : server.drivers) {
			if (driver.getString("driver_id").equals(order.optString("driver_id"))) {
				return driver;
			}
		}
		return null;
	}

	/** 派单：离上车点最近的该车型空闲司机，没有则为 null */
	private JSONObject nearestFreeDriver(JSONObject order) throws Exception {
		JSONObject nearest = null;
		float best = RideApiServer.NEARBY_METRES;
		for (JSONObject driver : server.drivers) {
			if (driver.getInt("driver_type") == order.getInt("order_type") && isFree(driver)) {
				float d = RideApiServer.metres(order.getDouble("start_latitude"), order.getDouble("start_longitude"),
						driver.getDouble("latitude"), driver.getDouble("longitude"));
				if (d <= best) {
					best = d;
					nearest = driver;
				}
			}
		}
		return nearest;
	}

	/** 该用户的订单，不是则为 null */
	JSONObject ownOrder(Map<String, String> p) throws Exception {
		JSONObject order = orders.get((int) RideApiServer.num(p, "order_id"));
		return order != null && order.getString("user_id").equals(p.get("user_id")) ? order : null;
	}

	private JSONObject createOrder(Map<String, String> p) throws Exception {
		// 一个用户同时只能有一个未完成的订单（客户端按“未完成的订单”识别）
		for (JSONObject other : orders.values()) {
			if (other.getString("user_id").equals(p.get("user_id")) && GOING.contains(status(other))) {
				return RideApiServer.fail("您有未完成的订单，请先完成");
			}
		}
		JSONObject order = new JSONObject();
		for (String key : new String[] {"user_id", "user_mobile", "start_address", "end_address", "remark"}) {
			order.put(key, p.get(key) == null ? "" : p.get(key));
		}
		for (String key : new String[] {"region_id", "order_type", "fee", "car_model", "order_appoint"}) {
			order.put(key, (int) RideApiServer.num(p, key));
		}
		for (String key : new String[] {"create_time", "start_longitude", "start_latitude", "end_longitude", "end_latitude"}) {
			order.put(key, RideApiServer.num(p, key));
		}
		order.put("operator_id", (long) RideApiServer.num(p, "operator_id"));
		int id = nextOrderId++;
		order.put("order_id", id).put("order_status", 1);
		JSONObject driver = nearestFreeDriver(order);
		if (driver != null) {
			order.put("driver_id", driver.getString("driver_id"));
		}
		orders.put(id, order);
		return RideApiServer.ok("下单成功").put("order_id", String.valueOf(id));
	}

	private JSONObject cancelOrder(Map<String, String> p) throws Exception {
		JSONObject order = ownOrder(p);
		if (order == null) {
			return RideApiServer.fail("订单不存在");
		}
		if (!CANCELABLE.contains(status(order))) {
			return RideApiServer.fail(status(order) >= 4 ? "行程已开始计费，不能取消" : "订单当前状态不能取消");
		}
		order.put("order_status", 8).put("cancel_reason", "1_" + (int) RideApiServer.num(p, "cancel_reason"))
				.put("cancel_content", p.get("cancel_content") == null ? "" : p.get("cancel_content"));
		return RideApiServer.ok("订单已取消");
	}

	/** 订单状态与司机位置；type 3 另有行程的公里、分钟与目前的费用，type 4 另有应付金额 */
	private JSONObject getOrderStatus(Map<String, String> p) throws Exception {
		JSONObject order = ownOrder(p);
		if (order == null) {
			return RideApiServer.fail("订单不存在");
		}
		JSONObject data = new JSONObject().put("order_status", String.valueOf(status(order)));
		JSONObject driver = driverOf(order);
		if (driver != null) {
			data.put("driver_locx", driver.getString("longitude")).put("driver_locy", driver.getString("latitude"))
					.put("hiding", driver.optString("hiding", "0"));
		}
		int type = (int) RideApiServer.num(p, "type");
		if (type == 3) {
			data.put("kim", String.valueOf(km(order))).put("minute", String.valueOf(minutes(order)))
					.put("pay_fee", fare(order).toPlainString());
		} else if (type == 4) {
			data.put("total_fee", order.has("bill") ? payments.toPay(order).toPlainString() : fare(order).toPlainString());
		}
		return RideApiServer.ok("").put("data", data);
	}

	/** 行程的公里数（计费中司机移动的距离），一位小数 */
	static double km(JSONObject order) {
		return new BigDecimal(order.optDouble("metres", 0) / 1000).setScale(1, RoundingMode.HALF_UP).doubleValue();
	}

	/** 行程的分钟数（开始计费到结束计费，未结束则到现在） */
	static int minutes(JSONObject order) {
		if (!order.has("charge_start")) {
			return 0;
		}
		return (int) ((order.optLong("charge_end", RideApiServer.seconds()) - order.optLong("charge_start")) / 60);
	}

	/** 按公里与分钟计的车费（与预估同一价目） */
	BigDecimal fare(JSONObject order) throws Exception {
		return server.tariff.fare(order.getInt("order_type"), order.getInt("car_model"), km(order), minutes(order));
	}

	/** 该订单的司机 */
	private JSONObject driverInfo(Map<String, String> p) throws Exception {
		JSONObject order = ownOrder(p);
		JSONObject driver = order == null ? null : driverOf(order);
		if (driver == null) {
			return RideApiServer.fail("暂无司机信息");
		}
		JSONObject data = new JSONObject().put("dri_img", "")
				.put("is_evaluate", order.optString("is_evaluate", "0")).put("is_complain", order.optString("is_complain", "0"));
		for (String key : new String[] {"dri_name", "dri_tel", "plate", "company_name", "service_num", "star", "order_num"}) {
			data.put(key, driver.getString(key));
		}
		return RideApiServer.ok("").put("data", data);
	}

	/** status 1：该用户有未完成的订单 */
	private JSONObject hasNoPayOrder(Map<String, String> p) throws Exception {
		for (JSONObject order : orders.values()) {
			if (order.getString("user_id").equals(p.get("user_id")) && GOING.contains(status(order))) {
				return RideApiServer.ok("您有未完成的订单");
			}
		}
		return RideApiServer.fail("没有未完成的订单");
	}

	/**
	 * 司机一方：order_id、action。accept 接单；move 移动到 latitude、longitude，车头朝向 heading（计费中累计里程）；
	 * arrive 到达上车点；start 开始计费；stop 结束计费；bill 出账单（可带 pontage、expy、parking_fee、other_fee）；
	 * reassign 改派给最近的另一名空闲司机
	 */
	private JSONObject driverAct(Map<String, String> p) throws Exception {
		JSONObject order = orders.get((int) RideApiServer.num(p, "order_id"));
		JSONObject driver = order == null ? null : driverOf(order);
		if (driver == null) {
			return RideApiServer.fail("订单不存在或未派给司机");
		}
		String action = p.get("action");
		int status = status(order);
		if ("accept".equals(action) && status == 1) {
			order.put("order_status", order.getInt("order_appoint") == 1 ? 22 : 2);
			return RideApiServer.ok("已接单");
		}
		if ("move".equals(action) && GOING.contains(status)) {
			double lat = RideApiServer.num(p, "latitude"), lon = RideApiServer.num(p, "longitude");
			if (status == 4) {
				order.put("metres", order.optDouble("metres", 0)
						+ RideApiServer.metres(driver.getDouble("latitude"), driver.getDouble("longitude"), lat, lon));
			}
			driver.put("latitude", String.valueOf(lat)).put("longitude", String.valueOf(lon))
					.put("hiding", String.valueOf(RideApiServer.num(p, "heading")));
			return RideApiServer.ok("已更新位置");
		}
		if ("arrive".equals(action) && TAKEN.contains(status)) {
			order.put("order_status", 3);
			return RideApiServer.ok("已到达上车点");
		}
		if ("start".equals(action) && status == 3) {
			order.put("order_status", 4).put("charge_start", RideApiServer.seconds()).put("metres", 0);
			return RideApiServer.ok("开始计费");
		}
		if ("stop".equals(action) && status == 4) {
			order.put("order_status", 5).put("charge_end", RideApiServer.seconds());
			return RideApiServer.ok("结束计费");
		}
		if ("bill".equals(action) && status == 5) {
			payments.bill(order, p);
			order.put("order_status", 6).put("kim", String.valueOf(km(order))).put("minute", String.valueOf(minutes(order)));
			return RideApiServer.ok("已出账单");
		}
		if ("reassign".equals(action) && TAKEN.contains(status)) {
			JSONObject other = nearestFreeDriver(order);
			if (other == null) {
				return RideApiServer.fail("附近没有其他空闲司机");
			}
			order.put("driver_id", other.getString("driver_id")).put("order_status", 21);
			return RideApiServer.ok("已改派");
		}
		return RideApiServer.fail("订单当前状态不能" + action);
	}
}
