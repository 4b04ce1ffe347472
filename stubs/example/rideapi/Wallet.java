/*
 * Part of the backend stand-in (example.rideapi, not the real server): each user's wallet, kept in memory:
 * balance with its ledger, coupons (from the codes of stubs/rideapi_coupons.txt) and points with their ledger.
 * The order, payment and wallet endpoints all go through these methods.
 */
package example.rideapi;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

class Wallet {

	/** 兑换码：coupon_sn → {coupon, type, start_time, end_time}，兑换后记下用户 */
	final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	/** 余额明细（BalanceEntity：balance_type "0" 支出 "1" 收入，create_time，balance 金额，pay_type），最新在前 */
	final Map<String, List<JSONObject>> ledgers = new HashMap<String, List<JSONObject>>();
	/** 优惠券（CouponEntity：coupon，type，start_time，end_time，另有 coupon_sn 与 used） */
	final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
	/** 积分明细（IntegerEntity：points_title，points_type "0" 消费 "1" 获得，points，create_time），最新在前 */
	final Map<String, List<JSONObject>> pointRows = new HashMap<String, List<JSONObject>>();

	Wallet() throws IOException {
		for (String[] row : RideApiServer.rows("/rideapi_coupons.txt")) {
			try {
				codes.put(row[0], new JSONObject().put("coupon", row[1]).put("type", Integer.parseInt(row[2]))
						.put("start_time", row[3]).put("end_time", row[4]));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 该用户在 map 中的列表，没有则建一个 */
	static <T> List<T> of(Map<String, List<T>> map, String userId) {
		List<T> list = map.get(userId);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(userId, list);
		}
		return list;
	}

	BigDecimal balance(String userId) {
		return balances.containsKey(userId) ? balances.get(userId) : BigDecimal.ZERO;
	}

	/** 入账（如充值，pay_type "5"） */
	void credit(String userId, BigDecimal amount, String payType) throws Exception {
		balances.put(userId, balance(userId).add(amount));
		of(ledgers, userId).add(0, new JSONObject().put("balance_type", "1").put("create_time", now())
				.put("balance", amount.toPlainString()).put("pay_type", payType));
	}

	/** 余额支付（pay_type 为订单类型 "1".."4"）；余额不足返回 false */
	boolean debit(String userId, BigDecimal amount, String payType) throws Exception {
		if (balance(userId).compareTo(amount) < 0) {
			return false;
		}
		balances.put(userId, balance(userId).subtract(amount));
		of(ledgers, userId).add(0, new JSONObject().put("balance_type", "0").put("create_time", now())
				.put("balance", amount.toPlainString()).put("pay_type", payType));
		return true;
	}

	/** 兑换码变为该用户的优惠券；未知或已兑换的码返回 null */
	JSONObject exchange(String userId, String sn) throws Exception {
		JSONObject code = codes.get(sn);
		if (code == null || code.has("user_id")) {
			return null;
		}
		code.put("user_id", userId);
		JSONObject coupon = new JSONObject(code.toString()).put("coupon_sn", sn).put("used", false);
		coupon.remove("user_id");
		of(coupons, userId).add(coupon);
		return coupon;
	}

	/** 1 可用、2 已过期、3 已使用 */
	static int state(JSONObject coupon) throws Exception {
		if (coupon.getBoolean("used")) {
			return 3;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		return coupon.getString("end_time").compareTo(today) < 0 || coupon.getString("start_time").compareTo(today) > 0 ? 2 : 1;
	}

	/** 优惠券类型对应的订单类型：1 专车(2)、2 代驾(1)、3 货车(4)，0 通用 */
	private static boolean fits(JSONObject coupon, int orderType) throws Exception {
		int type = coupon.getInt("type");
		return type == 0 || (type == 1 && orderType == 2) || (type == 2 && orderType == 1) || (type == 3 && orderType == 4);
	}

	/** 该订单类型可用的面额最大的优惠券，没有则为 null */
	JSONObject bestCoupon(String userId, int orderType) throws Exception {
		JSONObject best = null;
		for (JSONObject coupon : of(coupons, userId)) {
			if (state(coupon) == 1 && fits(coupon, orderType)
					&& (best == null || coupon.getDouble("coupon") > best.getDouble("coupon"))) {
				best = coupon;
			}
		}
		return best;
	}

	int points(String userId) throws Exception {
		int total = 0;
		for (JSONObject row : of(pointRows, userId)) {
			total += ("0".equals(row.getString("points_type")) ? -1 : 1) * row.getInt("points");
		}
		return total;
	}

	/** 积分变动（points_type "1" 获得，"0" 消费） */
	void addPoints(String userId, String title, String type, int points) throws Exception {
		of(pointRows, userId).add(0, new JSONObject().put("points_title", title).put("points_type", type)
				.put("points", String.valueOf(points)).put("create_time", now()));
	}
}
