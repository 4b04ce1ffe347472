/*
 * Part of the backend stand-in (example.rideapi, not the real server): what the passenger says about a ride:
 * the evaluation of the driver (counted into the driver's stars), the complaint and the fee objection, kept on the order.
 */
package example.rideapi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class Complaints {

	/** 可评价的状态：行程中与行程结束后 */
	private static final List<Integer> RIDDEN = Arrays.asList(4, 5, 6, 7, 9);

	private final Orders orders;

	Complaints(Orders orders) {
		this.orders = orders;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("UsersOrder/evaluate", this::evaluate);
		endpoints.put("Users/complainDriver", this::complainDriver);
		endpoints.put("Users/chargeObjection", this::chargeObjection);
	}

	/** 评价：star 1-5、content；司机的星级按评价次数平均（已有的星级算作 order_num 次评价） */
	private JSONObject evaluate(Map<String, String> p) throws Exception {
		JSONObject order = orders.ownOrder(p);
		int star = (int) RideApiServer.num(p, "star");
		if (order == null || !RIDDEN.contains(order.getInt("order_status"))) {
			return RideApiServer.fail("该订单不能评价");
		}
		if ("1".equals(order.optString("is_evaluate"))) {
			return RideApiServer.fail("您已评价过该订单");
		}
		if (star < 1 || star > 5) {
			return RideApiServer.fail("请选择评价星级");
		}
		order.put("is_evaluate", "1").put("evaluate_star", String.valueOf(star))
				.put("evaluate_content", p.get("content") == null ? "" : p.get("content"));
		JSONObject driver = orders.driverOf(order);
		int rated = driver.optInt("rated", driver.getInt("order_num"));
		BigDecimal stars = BigDecimal.valueOf(driver.getDouble("star") * rated + star).divide(BigDecimal.valueOf(rated + 1), 1,
				RoundingMode.HALF_UP);
		driver.put("star", stars.toPlainString()).put("rated", rated + 1);
		return RideApiServer.ok("评价成功");
	}

	/** 投诉司机：content 为原因序号（从 1 起），reason 为补充说明 */
	private JSONObject complainDriver(Map<String, String> p) throws Exception {
		JSONObject order = orders.ownOrder(p);
		if (order == null || orders.driverOf(order) == null) {
			return RideApiServer.fail("该订单不能投诉");
		}
		if ("1".equals(order.optString("is_complain"))) {
			return RideApiServer.fail("您已投诉过该订单");
		}
		order.put("is_complain", "1").put("complain_reason", (int) RideApiServer.num(p, "content"))
				.put("complain_content", p.get("reason") == null ? "" : p.get("reason"));
		return RideApiServer.ok("投诉成功");
	}

	/** 费用异议：已出账单的订单，每单一次；content 为异议内容 */
	private JSONObject chargeObjection(Map<String, String> p) throws Exception {
		JSONObject order = orders.ownOrder(p);
		if (order == null || !order.has("bill")) {
			return RideApiServer.fail("该订单尚无费用");
		}
		if (order.optInt("is_obj", 0) == 1) {
			return RideApiServer.fail("您已提交过费用异议");
		}
		order.put("is_obj", 1).put("objection_time", Wallet.now())
				.put("objection_content", p.get("content") == null ? "" : p.get("content"));
		return RideApiServer.ok("提交成功");
	}
}
