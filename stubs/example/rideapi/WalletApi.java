/*
 * Part of the backend stand-in (example.rideapi, not the real server): the wallet endpoints over Wallet,
 * and WeChat Pay's server notify of a paid recharge or order (PayNotify/wxpay_notify), which only tests and runs call, never the app.
 */
package example.rideapi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class WalletApi {

	private final RideApiServer server;
	/** 待支付的微信充值：prepay_id → {user_id, money} */
	private final Map<String, JSONObject> pendingRecharges = new HashMap<String, JSONObject>();

	WalletApi(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("Users/myWallet", this::myWallet);
		endpoints.put("Users/myBalance", this::myBalance);
		endpoints.put("Users/recharge", this::recharge);
		endpoints.put("Users/myCoupon", this::myCoupon);
		endpoints.put("Users/exchangeCoupon", this::exchangeCoupon);
		endpoints.put("Users/myPoints", this::myPoints);
		endpoints.put("PayNotify/wxpay_notify", this::wxpayNotify);
	}

	/** status 1 与 data 数组；空页为 status 0 与 msg（也带空的 data：客户端缓存第一页的应答，下次先读其中的 data） */
	private static JSONObject list(List<JSONObject> rows, String none) throws Exception {
		return (rows.isEmpty() ? RideApiServer.fail(none) : RideApiServer.ok("")).put("data", new JSONArray(rows));
	}

	/** 该用户在 map 中的行，没有则为空 */
	private static List<JSONObject> rowsOf(Map<String, List<JSONObject>> map, String userId) {
		return map.containsKey(userId) ? map.get(userId) : new ArrayList<JSONObject>();
	}

	private List<JSONObject> couponsOf(String userId, int state) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject coupon : rowsOf(server.wallet.coupons, userId)) {
			if (Wallet.state(coupon) == state) {
				rows.add(new JSONObject().put("coupon", coupon.getString("coupon")).put("type", coupon.getInt("type"))
						.put("start_time", coupon.getString("start_time")).put("end_time", coupon.getString("end_time")));
			}
		}
		return rows;
	}

	private String balanceOf(String userId) {
		return server.wallet.balance(userId).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 余额、可用优惠券张数、积分 */
	private JSONObject myWallet(Map<String, String> p) throws Exception {
		String userId = p.get("user_id");
		return RideApiServer.ok("").put("data", new JSONObject().put("balance", balanceOf(userId))
				.put("coupon_num", String.valueOf(couponsOf(userId, 1).size()))
				.put("points", String.valueOf(server.wallet.points(userId))));
	}

	/** 余额明细（最新在前），顶层总是带 balance */
	private JSONObject myBalance(Map<String, String> p) throws Exception {
		String userId = p.get("user_id");
		return list(RideApiServer.page(rowsOf(server.wallet.ledgers, userId), p), "没有更多的余额明细")
				.put("balance", balanceOf(userId));
	}

	/** 微信充值下单：记下待支付的充值，返回调起支付的参数 */
	private JSONObject recharge(Map<String, String> p) throws Exception {
		double money = RideApiServer.num(p, "money");
		if (money <= 0) {
			return RideApiServer.fail("充值金额不正确");
		}
		String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
		pendingRecharges.put(prepayId, new JSONObject().put("user_id", p.get("user_id")).put("money", p.get("money")));
		return RideApiServer.ok("").put("data", new JSONObject().put("prepay_id", prepayId)
				.put("nonceStr", UUID.randomUUID().toString().replace("-", ""))
				.put("timeStamp", String.valueOf(RideApiServer.seconds())));
	}

	/** 微信服务器的支付结果通知：该笔待支付的充值入账（一次），不是充值的交给订单支付 */
	private JSONObject wxpayNotify(Map<String, String> p) throws Exception {
		JSONObject recharge = pendingRecharges.remove(p.get("prepay_id"));
		if (recharge == null) {
			return server.orders.payments.wxpayOrderNotify(p);
		}
		server.wallet.credit(recharge.getString("user_id"), new BigDecimal(recharge.getString("money")), "5");
		return RideApiServer.ok("充值已入账");
	}

	/** type：1 可用、2 已过期、3 已使用 */
	private JSONObject myCoupon(Map<String, String> p) throws Exception {
		return list(RideApiServer.page(couponsOf(p.get("user_id"), (int) RideApiServer.num(p, "type")), p), "没有更多的优惠券");
	}

	private JSONObject exchangeCoupon(Map<String, String> p) throws Exception {
		String sn = p.get("coupon_sn");
		if (!server.wallet.codes.containsKey(sn)) {
			return RideApiServer.fail("兑换码不存在");
		}
		if (server.wallet.exchange(p.get("user_id"), sn) == null) {
			return RideApiServer.fail("该兑换码已被使用");
		}
		return RideApiServer.ok("兑换成功");
	}

	private JSONObject myPoints(Map<String, String> p) throws Exception {
		return list(RideApiServer.page(rowsOf(server.wallet.pointRows, p.get("user_id")), p), "没有更多的积分明细");
	}
}
