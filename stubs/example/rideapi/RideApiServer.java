/*
 * Stand-in for the app's backend http://www.rideapi.example/ceshi/api.php/<Controller>/<action> (not the real server):
 * a small in-memory replacement on the JDK's HttpServer, on port 80 of this machine (stubs/hosts points the host here).
 * Requests are form-encoded POSTs (GET for Index/getRegion); every answer is a JSON object with status 1 on success,
 * otherwise status 0 and msg. Nothing is canned: each answer is computed from the request and what earlier requests stored.
 * Signed calls (Users/*, UsersOrder/*) are checked like util.HttpUtil.token builds them, against the token given at login.
 */
package example.rideapi;

import com.mirotro.chuxing.util.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class RideApiServer implements HttpHandler {

	/** 令牌无效时的提示，与客户端 R.string.no_login 相同，客户端据此要求重新登录 */
	public static final String NO_LOGIN = "登录已失效，请重新登录";

	private static final String PREFIX = "/ceshi/api.php/";
	private static RideApiServer server;

	/** 一个接口：由请求参数和已存的数据算出应答 */
	interface Endpoint {
		JSONObject answer(Map<String, String> p) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Random random = new Random();
	private int nextUserId = 1001;
	private int pending;
	private long lastActivity;

	/** 用户，按手机号与 user_id */
	final Map<String, JSONObject> usersByMobile = new HashMap<String, JSONObject>();
	final Map<String, JSONObject> usersById = new HashMap<String, JSONObject>();
	/** 已发出的短信验证码，按手机号 */
	final Map<String, String> codes = new HashMap<String, String>();

	/** 启动（每个 JVM 一次） */
	public static synchronized RideApiServer start() throws IOException {
		if (server == null) {
			RideApiServer s = new RideApiServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			http.createContext("/", s);
			http.start();
			server = s;
		}
		return server;
	}

	private RideApiServer() {
		endpoints.put("Index/getCode", this::getCode);
		endpoints.put("Index/userLogin", this::userLogin);
		endpoints.put("Index/usersLogout", this::usersLogout);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		synchronized (this) {
			pending++;
			lastActivity = System.currentTimeMillis();
		}
		try {
			String path = exchange.getRequestURI().getPath();
			Endpoint endpoint = path.startsWith(PREFIX) ? endpoints.get(path.substring(PREFIX.length())) : null;
			Map<String, String> p = form(exchange.getRequestBody());
			JSONObject answer = null;
			synchronized (this) {
				if (signed(path) && !tokenOk(p)) {
					answer = fail(NO_LOGIN);
				} else if (endpoint != null) {
					answer = endpoint.answer(p);
				}
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = answer.toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
			synchronized (this) {
				pending--;
				lastActivity = System.currentTimeMillis();
			}
		}
	}

	/** 没有请求在处理、且自 since 以来没有新请求 */
	public synchronized boolean quietSince(long since) {
		return pending == 0 && lastActivity < since;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static boolean signed(String path) {
		return path.startsWith(PREFIX + "Users/") || path.startsWith(PREFIX + "UsersOrder/");
	}

	/** 与 HttpUtil.token 相同的串：user_id、time_stamp（原样）与登录时发的 token */
	private boolean tokenOk(Map<String, String> p) throws Exception {
		JSONObject user = usersById.get(p.get("user_id"));
		if (user == null || !user.has("token") || p.get("token") == null) {
			return false;
		}
		String expected = Md5Util.getTokenByToken("user_id:" + p.get("user_id") + "time_stamp:" + p.get("time_stamp")
				+ "token:" + user.getString("token"));
		return expected.equals(p.get("token"));
	}

	static JSONObject ok(String msg) throws Exception {
		return new JSONObject().put("status", 1).put("msg", msg);
	}

	static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("status", 0).put("msg", msg);
	}

	private static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 当前发给某手机号的验证码（短信的内容） */
	public synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	/** 某手机号的用户，没有则为 null */
	public synchronized JSONObject user(String mobile) {
		return usersByMobile.get(mobile);
	}

	// ---- Index ----

	private JSONObject getCode(Map<String, String> p) throws Exception {
		String mobile = p.get("mobile");
		if (!isMobile(mobile)) {
			return fail("手机号码格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		return ok("验证码已发送").put("code", code);
	}

	private JSONObject userLogin(Map<String, String> p) throws Exception {
		String mobile = p.get("mobile");
		String code = codes.get(mobile);
		if (code == null || !code.equals(p.get("sign"))) {
			return fail("验证码错误");
		}
		codes.remove(mobile);
		JSONObject user = usersByMobile.get(mobile);
		if (user == null) {
			String id = String.valueOf(nextUserId++);
			user = new JSONObject().put("user_id", id).put("mobile", mobile).put("nick_name", "")
					.put("image", "").put("gender", 0).put("age", "").put("sign", "").put("user_level", "0")
					.put("job", "").put("company", "").put("vocation", "").put("name", "").put("cityzen_id", "")
					.put("is_cetification", "0").put("has_purse_msg", "0").put("has_msg", "0").put("points", "0");
			usersByMobile.put(mobile, user);
			usersById.put(id, user);
		}
		user.put("token", UUID.randomUUID().toString().replace("-", ""));
		return ok("登录成功").put("data", new JSONObject(user.toString()));
	}

	private JSONObject usersLogout(Map<String, String> p) throws Exception {
		JSONObject user = usersById.get(p.get("user_id"));
		if (user == null) {
			return fail("用户不存在");
		}
		user.remove("token");
		return ok("退出成功");
	}
}
