/*
 * Stand-in for the app's backend https://www.rideapi.example/ceshi/api.php/<Controller>/<action> (not the real server):
 * a small in-memory replacement on the JDK's HttpsServer, on port 443 of the address stubs/hosts gives the host (this machine),
 * with the self-signed certificate of stubs/rideapi.p12 (the test JVM's trust store).
 * Requests are form-encoded POSTs (GET for Index/getRegion); every answer is a JSON object with status 1 on success,
 * otherwise status 0 and msg. Nothing is canned: each answer is computed from the request and what earlier requests stored.
 * Signed calls (Users/*, UsersOrder/*, PayNotify/balance_zhifu) are checked like util.HttpUtil.token builds them, against the token given at login.
 */
package example.rideapi;

import com.easemob.chat.EMChatManager;
import com.mirotro.chuxing.util.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;

import org.json.JSONObject;

public class RideApiServer implements HttpHandler {

	/** 令牌无效时的提示，与客户端 R.string.no_login 相同，客户端据此要求重新登录 */
	public static final String NO_LOGIN = "登录已失效，请重新登录";
	/** 客服电话 */
	private String businessPhone = "400-000-0000";

	private static final String PREFIX = "/ceshi/api.php/";
	private static final char[] KEYSTORE_PASSWORD = "rideapi".toCharArray();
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
	/** 司机（stubs/rideapi_drivers.txt），位置随行程更新 */
	final List<JSONObject> drivers = new ArrayList<JSONObject>();
	/** 区域是否开通服务（stubs/rideapi_regions.txt） */
	final Map<String, Boolean> openRegions = new HashMap<String, Boolean>();
	/** 当前版本与最低可用版本（低于最低版本须强制更新） */
	private String latestVersion = "1.0";
	private String minimumVersion = "1.0";
	/** 附近司机的搜索半径（米） */
	static final float NEARBY_METRES = 5000;
	final Tariff tariff = new Tariff();
	final Wallet wallet = new Wallet();
	final Orders orders = new Orders(this);

	/** 启动（每个 JVM 一次） */
	public static synchronized RideApiServer start() throws IOException {
		if (server == null) {
			RideApiServer s = new RideApiServer();
			HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.rideapi.example"), 443), 50);
			http.setHttpsConfigurator(new HttpsConfigurator(tls()));
			http.createContext("/", s);
			http.start();
			server = s;
		}
		return server;
	}

	/** 自签名证书（stubs/rideapi.p12，涵盖 stubs/hosts 的各主机名；测试 JVM 以它为信任库） */
	private static SSLContext tls() throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(RideApiServer.class.getResourceAsStream("/rideapi.p12"), KEYSTORE_PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEYSTORE_PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private RideApiServer() throws IOException {
		loadDrivers();
		for (String[] row : rows("/rideapi_regions.txt")) {
			openRegions.put(row[0], "1".equals(row[2]));
		}
		endpoints.put("Index/getCode", this::getCode);
		endpoints.put("Index/userLogin", this::userLogin);
		endpoints.put("Index/usersLogout", this::usersLogout);
		endpoints.put("Index/checkVersion", this::checkVersion);
		endpoints.put("Index/driverList", this::driverList);
		endpoints.put("Index/getBusinessPhone", this::getBusinessPhone);
		orders.register(endpoints);
		new Ordering(this).register(endpoints);
		new Addresses(this).register(endpoints);
		new Profile(this).register(endpoints);
		new Feedback(this).register(endpoints);
		new WalletApi(this).register(endpoints);
		History history = new History(this);
		history.register(endpoints);
		new Invoices(this, history).register(endpoints);
	}

	private void loadDrivers() throws IOException {
		drivers.clear();
		String[] head = "driver_id,dri_name,dri_tel,plate,driver_type,latitude,longitude,company_id,company_name,star,service_num,order_num".split(",");
		for (String[] row : rows("/rideapi_drivers.txt")) {
			JSONObject driver = new JSONObject();
			for (int i = 0; i < head.length; i++) {
				put(driver, head[i], row[i]);
			}
			drivers.add(driver);
		}
	}

	/** 清空订单、司机回到数据文件中的位置（供测试各自从头开始） */
	public synchronized void reset() throws IOException {
		orders.orders.clear();
		loadDrivers();
	}

	/** 数据文件的行（逗号分隔，# 开头为注释） */
	static List<String[]> rows(String resource) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(RideApiServer.class.getResourceAsStream(resource), "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split(","));
			}
		}
		in.close();
		return rows;
	}

	private static void put(JSONObject o, String key, String value) {
		try {
			o.put(key, value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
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
		return path.startsWith(PREFIX + "Users/") || path.startsWith(PREFIX + "UsersOrder/") || path.equals(PREFIX + "PayNotify/balance_zhifu");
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

	static double num(Map<String, String> p, String key) {
		return p.get(key) == null || p.get(key).isEmpty() ? 0 : Double.parseDouble(p.get(key));
	}

	/** 两点间的直线距离（米） */
	static float metres(double lat1, double lon1, double lat2, double lon2) {
		return AMapUtils.calculateLineDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
	}

	/** 设置当前版本与最低可用版本（供测试与运行时设置） */
	public synchronized void setVersions(String latest, String minimum) {
		latestVersion = latest;
		minimumVersion = minimum;
	}

	/** 设置客服电话（供测试与运行时设置） */
	public synchronized void setBusinessPhone(String phone) {
		businessPhone = phone;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** 列表每页的行数 */
	static final int PAGE_SIZE = 10;

	/** 第 page 页（从 1 起）的行；页号不对或超出时为空 */
	static <T> List<T> page(List<T> rows, Map<String, String> p) {
		int from = ((int) num(p, "page") - 1) * PAGE_SIZE;
		return from < 0 || from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
	}

	static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 当前发给某手机号的验证码（短信的内容） */
	public synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	/** 当前秒数 */
	static long seconds() {
		return System.currentTimeMillis() / 1000;
	}

	/** 某订单（副本），没有则为 null */
	public synchronized JSONObject order(int orderId) throws Exception {
		JSONObject order = orders.orders.get(orderId);
		return order == null ? null : new JSONObject(order.toString());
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
		return ok("验证码已发送");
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
		// 环信账号（手机号+"yonghu"）的密码改为本次的 token，只有登录的本人知道（后台经环信的重置密码接口）
		EMChatManager.getInstance().resetPasswordOnServer(mobile + "yonghu", user.getString("token"));
		return ok("登录成功").put("data", new JSONObject(user.toString()));
	}

	private JSONObject checkVersion(Map<String, String> p) throws Exception {
		String version = p.get("version");
		String update = compareVersions(version, minimumVersion) < 0 ? "3" : compareVersions(version, latestVersion) < 0 ? "1" : "0";
		boolean open = Boolean.TRUE.equals(openRegions.get(p.get("region_id")));
		return ok("").put("is_update", update).put("is_open", open ? "1" : "0");
	}

	/** 该车型、离该点一定半径内的空闲司机 */
	private JSONObject driverList(Map<String, String> p) throws Exception {
		double lat = num(p, "latitude"), lon = num(p, "longitude");
		JSONArray data = new JSONArray();
		for (JSONObject driver : drivers) {
			if (driver.getString("driver_type").equals(p.get("driver_type")) && orders.isFree(driver)
					&& metres(lat, lon, driver.getDouble("latitude"), driver.getDouble("longitude")) <= NEARBY_METRES) {
				data.put(new JSONObject().put("dri_name", driver.getString("dri_name")).put("plate", driver.getString("plate"))
						.put("loc_x", driver.getString("longitude")).put("loc_y", driver.getString("latitude")));
			}
		}
		if (data.length() == 0) {
			return fail("附近暂无司机");
		}
		return ok("").put("driver_num", String.valueOf(data.length())).put("data", data);
	}

	private JSONObject getBusinessPhone(Map<String, String> p) throws Exception {
		return ok("").put("phone", businessPhone);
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
