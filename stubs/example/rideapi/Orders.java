/*
 * Part of the backend stand-in (example.rideapi, not the real server): the orders, the UsersOrder endpoints,
 * and the driver's side of an order (Driver/act), which only tests and runs call, never the app.
 * Status machine as the app expects it: 1 waiting, 2 taken (22 an appointment taken), 3 driver arrived,
 * 4 charging, 5 charging ended, 6 to pay, 7 done, 8 cancelled, 9 invoiced, 21 re-dispatched.
 */
package example.rideapi;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class Orders {

	/** 未结束（司机被占用、用户有未完成订单）的状态 */
	private static final List<Integer> GOING = Arrays.asList(1, 2, 3, 4, 5, 6, 21, 22);
	/** 乘客可取消的状态 */
	private static final List<Integer> CANCELABLE = Arrays.asList(1, 2, 21, 22);

	private final RideApiServer server;
	final Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
	private int nextOrderId = 5001;

	Orders(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("UsersOrder/createOrder", this::createOrder);
		endpoints.put("UsersOrder/cancelOrder", this::cancelOrder);
		endpoints.put("UsersOrder/getOrderStatus", this::getOrderStatus);
		endpoints.put("UsersOrder/hasNoPayOrder", this::hasNoPayOrder);
		endpoints.put("Driver/act", this::driverAct);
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
	private JSONObject ownOrder(Map<String, String> p) throws Exception {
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
			return RideApiServer.fail("订单当前状态不能取消");
		}
		order.put("order_status", 8).put("cancel_reason", "1_" + (int) RideApiServer.num(p, "cancel_reason"))
				.put("cancel_content", p.get("cancel_content") == null ? "" : p.get("cancel_content"));
		return RideApiServer.ok("订单已取消");
	}

	/** 订单状态与司机位置 */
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

	/** 司机一方：order_id、action（accept 接单） */
	private JSONObject driverAct(Map<String, String> p) throws Exception {
		JSONObject order = orders.get((int) RideApiServer.num(p, "order_id"));
		if (order == null || driverOf(order) == null) {
			return RideApiServer.fail("订单不存在或未派给司机");
		}
		String action = p.get("action");
		if ("accept".equals(action) && status(order) == 1) {
			order.put("order_status", order.getInt("order_appoint") == 1 ? 22 : 2);
			return RideApiServer.ok("已接单");
		}
		return RideApiServer.fail("订单当前状态不能" + action);
	}
}
