/*
 * Part of the backend stand-in (example.rideapi, not the real server): each user's home and company addresses.
 */
package example.rideapi;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class Addresses {

	private final RideApiServer server;
	/** 常用地址（CommonAddressEntity：region_id，loc_x，loc_y，type "1" 家 "2" 公司，address），按 user_id、type */
	private final Map<String, Map<String, JSONObject>> addresses = new HashMap<String, Map<String, JSONObject>>();

	Addresses(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("Users/address", this::address);
		endpoints.put("Users/getAddress", this::getAddress);
	}

	/** 设置家（type 1）或公司（type 2）的地址，已有则替换 */
	private JSONObject address(Map<String, String> p) throws Exception {
		String type = p.get("type");
		if (!"1".equals(type) && !"2".equals(type) || p.get("address") == null || p.get("address").isEmpty()) {
			return RideApiServer.fail("地址不正确");
		}
		Map<String, JSONObject> own = addresses.get(p.get("user_id"));
		if (own == null) {
			own = new TreeMap<String, JSONObject>();
			addresses.put(p.get("user_id"), own);
		}
		own.put(type, new JSONObject().put("region_id", (int) RideApiServer.num(p, "region_id"))
				.put("loc_x", String.valueOf(RideApiServer.num(p, "loc_x")))
				.put("loc_y", String.valueOf(RideApiServer.num(p, "loc_y"))).put("type", type).put("address", p.get("address")));
		return RideApiServer.ok("设置成功");
	}

	/** 该用户的家和公司地址；都没有设置时 status 0 */
	private JSONObject getAddress(Map<String, String> p) throws Exception {
		Map<String, JSONObject> own = addresses.get(p.get("user_id"));
		if (own == null) {
			return RideApiServer.fail("暂未设置常用地址");
		}
		return RideApiServer.ok("").put("data", new JSONArray(own.values()));
	}
}
