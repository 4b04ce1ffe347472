/*
 * Part of the backend stand-in (example.rideapi, not the real server): the passenger's order history.
 * UsersOrder/myOrderList (all the user's orders, or for the invoice screen the finished orders of one type not yet
 * invoiced), UsersOrder/orderInfo (an order with its driver, evaluation, complaint, invoice and cancel fields) and
 * Users/questionnaire (the answers of the post-ride questionnaire, kept on the order).
 */
package example.rideapi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class History {

	/** 列表行带上的订单字段（有则带） */
	private static final String[] ROW_KEYS = {"order_status", "order_type", "order_appoint", "car_model", "fee", "remark",
			"start_address", "end_address", "start_longitude", "start_latitude", "end_longitude", "end_latitude", "pay_fee", "kim", "minute"};

	private final RideApiServer server;

	History(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("UsersOrder/myOrderList", this::myOrderList);
		endpoints.put("UsersOrder/orderInfo", this::orderInfo);
		endpoints.put("Users/questionnaire", this::questionnaire);
	}

	/** 发票的类型（1 专车、2 代驾、3 货车）对应的订单类型，其他为 0 */
	static int orderType(int invoiceType) {
		return invoiceType == 1 ? 2 : invoiceType == 2 ? 1 : invoiceType == 3 ? 4 : 0;
	}

	/** 该用户的订单，最新在前；orderType 为 0 时全部，否则只要该类型已完成且未开票的 */
	List<JSONObject> ordersOf(String userId, int orderType) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject order : server.orders.orders.values()) {
			if (order.getString("user_id").equals(userId)
					&& (orderType == 0 || (order.getInt("order_type") == orderType && order.getInt("order_status") == 7))) {
				list.add(0, order);
			}
		}
		Collections.sort(list, (a, b) -> Double.compare(b.optDouble("create_time"), a.optDouble("create_time")));
		return list;
	}

	/** 列表的一行（OrderRealEntity），下单时间为 "yyyy-MM-dd HH:mm:ss" */
	private static JSONObject row(JSONObject order) throws Exception {
		JSONObject row = new JSONObject().put("order_id", String.valueOf(order.getInt("order_id"))).put("create_time",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date((long) (order.getDouble("create_time") * 1000))));
		for (String key : ROW_KEYS) {
			if (order.has(key)) {
				row.put(key, order.get(key));
			}
		}
		return row;
	}

	/** type 1：全部订单；2、3、4（开票页的发票类型加 1）：该类型可开发票的订单 */
	private JSONObject myOrderList(Map<String, String> p) throws Exception {
		int type = (int) RideApiServer.num(p, "type");
		List<JSONObject> page = type < 1 || type > 4 ? new ArrayList<JSONObject>() : RideApiServer.page(ordersOf(p.get("user_id"), type == 1 ? 0 : orderType(type - 1)), p);
		if (page.isEmpty()) {
			return RideApiServer.fail(RideApiServer.num(p, "page") > 1 ? "没有更多行程了" : "暂无行程");
		}
		JSONArray data = new JSONArray();
		for (JSONObject order : page) {
			data.put(row(order));
		}
		return RideApiServer.ok("").put("data", data);
	}

	/** 订单详情：司机（没有派到司机时 driver_name 为空）、评价、投诉、开票与取消原因 */
	private JSONObject orderInfo(Map<String, String> p) throws Exception {
		JSONObject order = server.orders.ownOrder(p);
		if (order == null) {
			return RideApiServer.fail("订单不存在");
		}
		JSONObject data = row(order).put("driver_name", "").put("is_evaluate", order.optInt("is_evaluate", 0))
				.put("is_complain", order.optInt("is_complain", 0)).put("is_invoice", order.optInt("is_invoice", 0))
				.put("evaluate_star", order.optString("evaluate_star", "0")).put("evaluate_content", order.optString("evaluate_content"));
		if (order.has("cancel_reason")) {
			data.put("cancel_reason", order.getString("cancel_reason")).put("cancel_content", order.getString("cancel_content"));
		}
		JSONObject driver = server.orders.driverOf(order);
		if (driver != null) {
			data.put("driver_name", driver.getString("dri_name")).put("driver_mobile", driver.getString("dri_tel")).put("driver_img", "")
					.put("driver_star", driver.getString("star"));
			for (String key : new String[] {"plate", "company_name", "service_num", "order_num"}) {
				data.put(key, driver.getString(key));
			}
		}
		return RideApiServer.ok("").put("data", data);
	}

	/** 行程结束后的问卷：result 为六道题所选的序号（逗号分隔），每单一次 */
	private JSONObject questionnaire(Map<String, String> p) throws Exception {
		JSONObject order = server.orders.ownOrder(p);
		String result = p.get("result") == null ? "" : p.get("result");
		if (order == null || (order.getInt("order_status") != 7 && order.getInt("order_status") != 9)) {
			return RideApiServer.fail("该订单不能填写问卷");
		}
		if (!result.matches("\\d(,\\d){5}")) {
			return RideApiServer.fail("请回答全部问题");
		}
		if (order.has("questionnaire")) {
			return RideApiServer.fail("您已提交过该订单的问卷");
		}
		order.put("questionnaire", result);
		return RideApiServer.ok("提交成功");
	}
}
