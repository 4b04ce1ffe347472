/*
 * Part of the backend stand-in (example.rideapi, not the real server): the fare estimate and the partner companies.
 */
package example.rideapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Ordering {

	private final RideApiServer server;
	/** 联盟公司（AllianceEntity：company_id，company_name，另有 driver_type、city_id），取自司机数据，不重复 */
	private final List<JSONObject> companies = new ArrayList<JSONObject>();

	Ordering(RideApiServer server) throws IOException {
		this.server = server;
		List<String> seen = new ArrayList<String>();
		for (String[] row : RideApiServer.rows("/rideapi_drivers.txt")) {
			String key = row[4] + "," + row[12] + "," + row[7];
			if (!seen.contains(key)) {
				seen.add(key);
				try {
					companies.add(new JSONObject().put("company_id", row[7]).put("company_name", row[8])
							.put("driver_type", row[4]).put("city_id", row[12]));
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		}
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("Index/getEstimatePrice", this::getEstimatePrice);
		endpoints.put("Index/alliance", this::alliance);
	}

	/** 按订单类型与车型的价目算路程和时间的车费；优惠券抵扣为该用户可用于此类订单的面额最大的优惠券 */
	private JSONObject getEstimatePrice(Map<String, String> p) throws Exception {
		int orderType = (int) RideApiServer.num(p, "order_type");
		if (orderType < 1 || orderType > 4) {
			return RideApiServer.fail("订单类型不正确");
		}
		String price = server.tariff.fare(orderType, (int) RideApiServer.num(p, "car_model"), RideApiServer.num(p, "kim"),
				RideApiServer.num(p, "minute")).toPlainString();
		JSONObject coupon = server.wallet.bestCoupon(p.get("user_id"), orderType);
		return RideApiServer.ok("").put("estimate_price", price).put("coupon_price", coupon == null ? "0" : coupon.getString("coupon"));
	}

	/** 该车型在该城市的联盟公司，分页 */
	private JSONObject alliance(Map<String, String> p) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject company : companies) {
			if (company.getString("driver_type").equals(p.get("driver_type")) && company.getString("city_id").equals(p.get("city_id"))) {
				data.put(new JSONObject().put("company_id", company.getString("company_id")).put("company_name", company.getString("company_name")));
			}
		}
		int page = Math.max(1, (int) RideApiServer.num(p, "page"));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * RideApiServer.PAGE_SIZE; i < Math.min(data.length(), page * RideApiServer.PAGE_SIZE); i++) {
			rows.put(data.get(i));
		}
		if (rows.length() == 0) {
			return RideApiServer.fail(page == 1 ? "该城市暂无联盟公司" : "没有更多了");
		}
		return RideApiServer.ok("").put("data", rows);
	}
}
