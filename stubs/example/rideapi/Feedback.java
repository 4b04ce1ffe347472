/*
 * Part of the backend stand-in (example.rideapi, not the real server): feedback and recommended drivers.
 */
package example.rideapi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Feedback {

	/** 意见反馈与推荐的司机手机号，按 user_id（服务器每个 JVM 一个，故为静态） */
	private static final Map<String, List<String>> feedbacks = new HashMap<String, List<String>>();
	private static final Map<String, List<String>> recommended = new HashMap<String, List<String>>();

	private final RideApiServer server;

	Feedback(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("Users/feedback", this::feedback);
		endpoints.put("Users/recommendDriver", this::recommendDriver);
	}

	/** 某用户提交过的意见（副本） */
	public static synchronized List<String> feedbacks(String userId) {
		return new ArrayList<String>(Wallet.of(feedbacks, userId));
	}

	/** 某用户推荐过的司机手机号（副本） */
	public static synchronized List<String> recommended(String userId) {
		return new ArrayList<String>(Wallet.of(recommended, userId));
	}

	private JSONObject feedback(Map<String, String> p) throws Exception {
		String content = p.get("content") == null ? "" : p.get("content").trim();
		if (content.isEmpty()) {
			return RideApiServer.fail("反馈内容不能为空");
		}
		synchronized (Feedback.class) {
			Wallet.of(feedbacks, p.get("user_id")).add(content);
		}
		return RideApiServer.ok("感谢您的反馈");
	}

	/** 推荐司机：须是有效手机号，不是已有的司机，也未被该用户推荐过 */
	private JSONObject recommendDriver(Map<String, String> p) throws Exception {
		String mobile = p.get("driverMobile");
		if (!RideApiServer.isMobile(mobile)) {
			return RideApiServer.fail("手机号码格式不正确");
		}
		for (JSONObject driver : server.drivers) {
			if (mobile.equals(driver.getString("dri_tel"))) {
				return RideApiServer.fail("该司机已加入平台");
			}
		}
		synchronized (Feedback.class) {
			List<String> mobiles = Wallet.of(recommended, p.get("user_id"));
			if (mobiles.contains(mobile)) {
				return RideApiServer.fail("您已推荐过该司机");
			}
			mobiles.add(mobile);
		}
		return RideApiServer.ok("推荐成功");
	}
}
