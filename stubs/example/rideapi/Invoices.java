/*
 * Part of the backend stand-in (example.rideapi, not the real server): invoice requests.
 * Users/invoices asks for an invoice for the chosen finished orders (or, without order ids, for all the finished orders of
 * the type not yet invoiced); the orders become invoiced (status 9) and carry the request. Users/invoicesHistory lists
 * the user's requests in one state (1 in progress, 2 done).
 */
package example.rideapi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Invoices {

	private final RideApiServer server;
	private final History history;
	/** 发票申请（InvoiceEntity：invoice_sn，invoice_title，create_time，balance；另有 invoices_type 1 处理中 2 已完成与收件信息），按 user_id，最新在前 */
	private final Map<String, List<JSONObject>> invoices = new HashMap<String, List<JSONObject>>();
	private int nextSn = 1;

	Invoices(RideApiServer server, History history) {
		this.server = server;
		this.history = history;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("Users/invoices", this::invoices);
		endpoints.put("Users/invoicesHistory", this::invoicesHistory);
	}

	private static String param(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key).trim();
	}

	/**
	 * 申请开票：invoices_title、receiver、receiver_tel、address、email（选填）、type（1 专车、2 代驾、3 货车）、
	 * order_id（逗号分隔，须是本人已完成未开票的订单）与 balance（须等于这些订单的金额合计）
	 */
	private JSONObject invoices(Map<String, String> p) throws Exception {
		String userId = p.get("user_id"), ids = param(p, "order_id");
		for (String key : new String[] {"invoices_title", "receiver", "receiver_tel", "address"}) {
			if (param(p, key).isEmpty()) {
				return RideApiServer.fail("请填写完整的开票信息");
			}
		}
		if (!RideApiServer.isMobile(param(p, "receiver_tel"))) {
			return RideApiServer.fail("手机号码格式不正确");
		}
		List<JSONObject> orders = new ArrayList<JSONObject>();
		int orderType = History.orderType((int) RideApiServer.num(p, "type"));
		if (orderType == 0) {
			return RideApiServer.fail("发票类型不正确");
		}
		if (ids.isEmpty()) {
			orders = history.ordersOf(userId, orderType);
		} else {
			for (String id : ids.split(",")) {
				JSONObject order = id.matches("\\d+") ? server.orders.orders.get(Integer.parseInt(id)) : null;
				if (order == null || !order.getString("user_id").equals(userId) || order.getInt("order_status") != 7) {
					return RideApiServer.fail("所选行程不能开发票");
				}
				orders.add(order);
			}
		}
		if (orders.isEmpty()) {
			return RideApiServer.fail("暂无可开发票的行程");
		}
		BigDecimal sum = BigDecimal.ZERO;
		StringBuilder orderIds = new StringBuilder();
		for (JSONObject order : orders) {
			sum = sum.add(new BigDecimal(order.getString("pay_fee")));
			orderIds.append(orderIds.length() == 0 ? "" : ",").append(order.getInt("order_id"));
		}
		if (p.get("balance") != null && sum.compareTo(BigDecimal.valueOf(RideApiServer.num(p, "balance"))) != 0) {
			return RideApiServer.fail("开票金额与所选行程不符");
		}
		JSONObject invoice = new JSONObject().put("invoice_sn", String.format("FP%08d", nextSn++))
				.put("invoice_title", param(p, "invoices_title")).put("create_time", Wallet.now()).put("balance", sum.toPlainString())
				.put("invoices_type", 1).put("type", (int) RideApiServer.num(p, "type")).put("order_id", orderIds.toString());
		for (String key : new String[] {"receiver", "receiver_tel", "address", "email"}) {
			invoice.put(key, param(p, key));
		}
		for (JSONObject order : orders) {
			order.put("order_status", 9).put("is_invoice", 1).put("invoice", invoice);
		}
		List<JSONObject> list = invoices.get(userId);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			invoices.put(userId, list);
		}
		list.add(0, invoice);
		return RideApiServer.ok("已提交，请等待开票");
	}

	/** invoices_type 1 处理中、2 已完成的发票，分页 */
	private JSONObject invoicesHistory(Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (invoices.containsKey(p.get("user_id"))) {
			for (JSONObject invoice : invoices.get(p.get("user_id"))) {
				if (invoice.getInt("invoices_type") == (int) RideApiServer.num(p, "invoices_type")) {
					rows.add(invoice);
				}
			}
		}
		List<JSONObject> page = RideApiServer.page(rows, p);
		if (page.isEmpty()) {
			return RideApiServer.fail(RideApiServer.num(p, "page") > 1 ? "没有更多发票了" : "暂无发票记录");
		}
		JSONArray data = new JSONArray();
		for (JSONObject invoice : page) {
			JSONObject row = new JSONObject();
			for (String key : new String[] {"invoice_sn", "invoice_title", "create_time", "balance"}) {
				row.put(key, invoice.getString(key));
			}
			data.put(row);
		}
		return RideApiServer.ok("").put("data", data);
	}
}
