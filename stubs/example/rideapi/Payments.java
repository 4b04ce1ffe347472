/*
 * Part of the backend stand-in (example.rideapi, not the real server): the ride's bill and its payment.
 * UsersOrder/payInfo and OrderSettlement for the app; PayNotify/balance_zhifu (the app's balance payment); Users/alipaySign,
 * the merchant's signature of the app's Alipay order string (the merchant key, stubs/rideapi_alipay_key.txt, is the server's only);
 * PayNotify/alipay_zhifu and alipay_chongzhi, the notify_url paths that Alipay's servers call when an order or a
 * recharge is paid, and WeChat Pay's notify of a paid order (through WalletApi's PayNotify/wxpay_notify); played by
 * tests and runs, never by the app.
 */
package example.rideapi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

class Payments {

	private final RideApiServer server;
	private final Orders orders;
	/** 已处理的支付宝通知（out_trade_no），重复的通知不再入账 */
	private final Set<String> notified = new HashSet<String>();

	Payments(RideApiServer server, Orders orders) {
		this.server = server;
		this.orders = orders;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("UsersOrder/payInfo", this::payInfo);
		endpoints.put("UsersOrder/OrderSettlement", this::orderSettlement);
		endpoints.put("PayNotify/balance_zhifu", this::balancePay);
		endpoints.put("PayNotify/alipay_zhifu", this::alipayOrderNotify);
		endpoints.put("PayNotify/alipay_chongzhi", this::alipayRechargeNotify);
		endpoints.put("Users/alipaySign", this::alipaySign);
	}

	/** 用商户私钥对客户端拼好的支付宝订单串 order_info 做 SHA1withRSA 签名（Base64） */
	private JSONObject alipaySign(Map<String, String> p) throws Exception {
		Signature rsa = Signature.getInstance("SHA1WithRSA");
		rsa.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(RideApiServer.rows("/rideapi_alipay_key.txt").get(0)[0]))));
		rsa.update(p.get("order_info").getBytes("UTF-8"));
		return RideApiServer.ok("").put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
	}

	private static BigDecimal money(Map<String, String> p, String key) {
		return BigDecimal.valueOf(RideApiServer.num(p, key)).setScale(1, RoundingMode.HALF_UP);
	}

	/** 出账单：起步价、里程费、时长费（等候费）按价目，另加司机填的路桥、高速、停车、其他费用与小费 */
	void bill(JSONObject order, Map<String, String> p) throws Exception {
		int type = order.getInt("order_type"), model = order.getInt("car_model");
		BigDecimal start = server.tariff.startFee(type, model);
		BigDecimal mileage = server.tariff.fare(type, model, Orders.km(order), 0).subtract(start);
		BigDecimal fare = orders.fare(order);
		BigDecimal other = money(p, "other_fee").add(BigDecimal.valueOf(order.getInt("fee")));
		JSONObject bill = new JSONObject().put("start_price", start.toPlainString()).put("fee", mileage.toPlainString())
				.put("wait_money", fare.subtract(start).subtract(mileage).toPlainString())
				.put("pontage", money(p, "pontage").toPlainString()).put("expy", money(p, "expy").toPlainString())
				.put("parking_fee", money(p, "parking_fee").toPlainString()).put("other_fee", other.toPlainString());
		BigDecimal sum = fare.add(other);
		for (String key : new String[] {"pontage", "expy", "parking_fee"}) {
			sum = sum.add(new BigDecimal(bill.getString(key)));
		}
		order.put("bill", bill).put("pay_fee", sum.toPlainString());
	}

	/** 优惠金额：已支付的按支付时所用，否则为该用户此类订单可用的最大优惠券（不超过账单） */
	private BigDecimal couponPrice(JSONObject order) throws Exception {
		if (order.has("coupon_price")) {
			return new BigDecimal(order.getString("coupon_price"));
		}
		JSONObject coupon = server.wallet.bestCoupon(order.getString("user_id"), order.getInt("order_type"));
		BigDecimal sum = new BigDecimal(order.getString("pay_fee"));
		return coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon.getString("coupon")).min(sum);
	}

	/** 应付金额：账单减优惠 */
	BigDecimal toPay(JSONObject order) throws Exception {
		return new BigDecimal(order.getString("pay_fee")).subtract(couponPrice(order));
	}

	/** 已出账单的该用户订单，否则为 null */
	private JSONObject billedOrder(Map<String, String> p) throws Exception {
		JSONObject order = orders.ownOrder(p);
		return order != null && order.has("bill") ? order : null;
	}

	/** 费用明细（PayDetail） */
	private JSONObject payInfo(Map<String, String> p) throws Exception {
		JSONObject order = billedOrder(p);
		if (order == null) {
			return RideApiServer.fail("订单尚未结算");
		}
		JSONObject data = new JSONObject(order.getJSONObject("bill").toString());
		String total = toPay(order).toPlainString();
		data.put("total_fee", total).put("goto_pay", total).put("coupon_price", couponPrice(order).toPlainString())
				.put("pay_type", order.optString("pay_type", "0")).put("is_obj", order.optInt("is_obj", 0))
				.put("balance", server.wallet.balance(order.getString("user_id")).doubleValue());
		return RideApiServer.ok("").put("data", data);
	}

	/** 支付宝（pay_type 1）给订单号 order_sn，微信（2）给预支付单 */
	private JSONObject orderSettlement(Map<String, String> p) throws Exception {
		JSONObject order = billedOrder(p);
		if (order == null || order.getInt("order_status") != 6) {
			return RideApiServer.fail("订单不是待支付状态");
		}
		int payType = (int) RideApiServer.num(p, "pay_type");
		if (payType == 1) {
			order.put("order_sn", "RO" + order.getInt("order_id"));
			return RideApiServer.ok("").put("order_sn", order.getString("order_sn"));
		}
		if (payType == 2) {
			String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
			order.put("prepay_id", prepay);
			return RideApiServer.ok("").put("data", new JSONObject().put("prepay_id", prepay)
					.put("nonceStr", UUID.randomUUID().toString().replace("-", "")).put("timeStamp", String.valueOf(RideApiServer.seconds())));
		}
		return RideApiServer.fail("不支持的支付方式");
	}

	/** 付清：用掉优惠券，订单完成，按实付每元 1 积分 */
	private void settle(JSONObject order, String payType) throws Exception {
		String userId = order.getString("user_id");
		BigDecimal paid = toPay(order);
		order.put("coupon_price", couponPrice(order).toPlainString()).put("pay_type", payType).put("order_status", 7);
		JSONObject coupon = server.wallet.bestCoupon(userId, order.getInt("order_type"));
		if (coupon != null) {
			coupon.put("used", true);
		}
		server.wallet.addPoints(userId, "乘车奖励", "1", paid.intValue());
	}

	/** 余额支付：该用户（令牌已验）的订单 order_id、total_fee（须与应付相符） */
	private JSONObject balancePay(Map<String, String> p) throws Exception {
		JSONObject order = orders.ownOrder(p);
		if (order == null || order.getInt("order_status") != 6) {
			return RideApiServer.fail("订单不是待支付状态");
		}
		BigDecimal total = toPay(order);
		if (total.compareTo(money(p, "total_fee")) != 0) {
			return RideApiServer.fail("支付金额与账单不符");
		}
		if (!server.wallet.debit(order.getString("user_id"), total, String.valueOf(order.getInt("order_type")))) {
			return RideApiServer.fail("余额不足，请选择其他支付方式");
		}
		settle(order, "5");
		return RideApiServer.ok("支付成功");
	}

	/** 支付宝的订单支付通知：out_trade_no 为 "<秒>-<order_sn>"，total_fee 须与应付相符 */
	private JSONObject alipayOrderNotify(Map<String, String> p) throws Exception {
		String tradeNo = p.get("out_trade_no") == null ? "" : p.get("out_trade_no");
		String sn = tradeNo.substring(tradeNo.indexOf('-') + 1);
		for (JSONObject order : orders.orders.values()) {
			if (sn.equals(order.optString("order_sn")) && order.getInt("order_status") == 6
					&& toPay(order).compareTo(money(p, "total_fee")) == 0) {
				settle(order, "1");
				return RideApiServer.ok("success");
			}
		}
		return RideApiServer.fail("fail");
	}

	/** 微信服务器的订单支付通知：预支付单为 prepay_id 的待支付订单付清 */
	JSONObject wxpayOrderNotify(Map<String, String> p) throws Exception {
		for (JSONObject order : orders.orders.values()) {
			if (order.optString("prepay_id").equals(p.get("prepay_id")) && order.getInt("order_status") == 6) {
				settle(order, "2");
				return RideApiServer.ok("success");
			}
		}
		return RideApiServer.fail("没有该笔待支付的订单");
	}

	/** 支付宝的充值通知：out_trade_no 为 "<秒>-<user_id>-2"，total_fee 入该用户余额 */
	private JSONObject alipayRechargeNotify(Map<String, String> p) throws Exception {
		String[] tradeNo = (p.get("out_trade_no") == null ? "" : p.get("out_trade_no")).split("-");
		if (tradeNo.length != 3 || !"2".equals(tradeNo[2]) || !server.usersById.containsKey(tradeNo[1]) || !notified.add(p.get("out_trade_no"))) {
			return RideApiServer.fail("fail");
		}
		server.wallet.credit(tradeNo[1], money(p, "total_fee"), "5");
		return RideApiServer.ok("success");
	}
}
