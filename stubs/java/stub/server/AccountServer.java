// Stand-in for the SDK's account and payment server (ProxyConfig.getHost() + the getUri* paths).
// A small HTTP server on 127.0.0.1 that keeps accounts, guests, bindings and orders in memory and
// answers the {code, msg, data} JSON that AKHttpUtil reads, with the error codes AKHttpApi names.
// Every answer is made from what was sent and what is stored; nothing leaves the machine.
// On INFO_PORT it also stands in for the game's info server (AndroidClass.PostInfo): it records each post.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
	public static final int DEFAULT_PORT = 18626;
	/** The port of the game's info server (SDKClass.m_strPostURL); stubs/hosts names this machine. */
	public static final int INFO_PORT = 8326;
	public static final String SECRET_KEY = "t6th-local-secret";

	/** One request as received: path, decoded parameters (query string and body), raw body. */
	public static class Request {
		public final String method, path, body;
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params, String body) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.body = body;
		}

		public String get(String name) {
			return params.get(name);
		}

		@Override
		public String toString() {
			return method + " " + path + " " + params + (body.isEmpty() ? "" : " body=" + body);
		}
	}

	private static class Account {
		String uid, nick, name, pwd, email = "", token = "", fbPrivate = "", fbUid, googleId;

		String username() {
			return name != null ? name : nick;
		}
	}

	private static class Order {
		String orderid, uid, productId, money, serverId, partner, googleOrderId;
		int status;
	}

	private static final Map<Integer, AccountServer> running = new HashMap<>();

	/** The parameters each path's sign covers, between gameid and time (AKHttpUtil.create*Params). */
	private static final Map<String, String[]> SIGNED = new HashMap<>();
	static {
		SIGNED.put("/sdk/active", new String[] {});
		SIGNED.put("/sdk/report", new String[] {"uid"});
		for (String p : new String[] {"/user/register", "/user/login", "/user/forgetpwd"})
			SIGNED.put(p, new String[] {"username"});
		SIGNED.put("/user/changepwd", new String[] {"username", "new_pwd"});
		for (String p : new String[] {"/user/accountbind", "/user/accountbindv2", "/user/fbloginbyserver",
				"/pay/order", "/pay/webpay", "/gm/webgm"})
			SIGNED.put(p, new String[] {"uid"});
		SIGNED.put("/user/thirdlogin", new String[] {"partner_token"});
		SIGNED.put("/user/visitor", new String[] {"device"});
		SIGNED.put("/pay/orderstatus", new String[] {"orderid"});
		SIGNED.put("/pay/googlepay", new String[] {"uid", "partner_token"});
		SIGNED.put("/pay/googlewallet", new String[] {"uid", "partner_token"});
	}

	private final HttpServer server;
	private final int port;
	private final List<Request> requests = new ArrayList<>();
	private final Map<String, Account> byUid = new HashMap<>();
	private final Map<String, String> uidByKey = new HashMap<>(); // "name:", "device:", "fb:", "google:" -> uid
	private final Map<String, Order> orders = new HashMap<>();
	private final Map<String, String[]> walletProducts = new HashMap<>(); // product id -> app package, product, name
	private String fbHome = "";
	private int nextUid = 100001, nextOrder = 1;

	private AccountServer(int port) throws IOException {
		this.port = port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::exchange);
		server.start();
	}

	public static synchronized AccountServer start(int port) {
		AccountServer s = running.get(port);
		if (s == null) {
			try {
				s = new AccountServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
			}
			running.put(port, s);
		}
		return s;
	}

	public void stop() {
		synchronized (AccountServer.class) {
			running.remove(port);
		}
		server.stop(0);
	}

	public int port() {
		return port;
	}

	public synchronized List<Request> requests() {
		return new ArrayList<>(requests);
	}

	/** The last request received on this path, or null. */
	public synchronized Request last(String path) {
		for (int i = requests.size() - 1; i >= 0; i--)
			if (requests.get(i).path.equals(path)) return requests.get(i);
		return null;
	}

	/** Forgets the recorded requests. */
	public synchronized void clear() {
		requests.clear();
	}

	/** Forgets the recorded requests and every stored account, binding, order and game setting. */
	public synchronized void reset() {
		requests.clear();
		byUid.clear();
		uidByKey.clear();
		orders.clear();
		walletProducts.clear();
		fbHome = "";
	}

	/** Game setting: productId is sold through a wallet app; its orders answer partner 33 with the app. */
	public synchronized void sellThroughWallet(String productId, String appPackage, String appProductId, String appName) {
		walletProducts.put(productId, new String[] {appPackage, appProductId, appName});
	}

	/** Game setting: the game's Facebook home page; users then get the Facebook entry (fbBut 1). */
	public synchronized void setFbHome(String url) {
		fbHome = url;
	}

	public static void main(String[] args) throws InterruptedException {
		start(DEFAULT_PORT);
		start(INFO_PORT);
		System.out.println("AccountServer listening on http://127.0.0.1:" + DEFAULT_PORT + " and :" + INFO_PORT);
		Thread.currentThread().join();
	}

	// ---- transport ----

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new LinkedHashMap<>();
		decodeForm(ex.getRequestURI().getRawQuery(), params);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.contains("json") || body.trim().startsWith("{")) {
			try {
				JSONObject js = new JSONObject(body);
				for (Iterator<String> it = js.keys(); it.hasNext();) {
					String k = it.next();
					params.put(k, js.getString(k));
				}
			} catch (JSONException e) {
				// not JSON after all: kept only as the raw body
			}
		} else {
			decodeForm(body, params);
		}
		String answer;
		boolean html = path.equals("/pay/webpay") || path.equals("/gm/webgm");
		synchronized (this) {
			requests.add(new Request(ex.getRequestMethod(), path, params, body));
			try {
				JSONObject res = answer(path, params);
				if (html && res == null) {
					answer = page(path, params);
				} else {
					html = false;
					answer = res.toString();
				}
			} catch (JSONException e) {
				html = false;
				answer = "{\"code\":5,\"msg\":\"system error\"}";
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void decodeForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** sign = MD5(gameid + "yah$" + each signed value + "yah$" + time + "@" + secret); an absent value reads "null". */
	private static int checkSign(String path, Map<String, String> p) {
		String[] fields = SIGNED.get(path);
		if ("/user/thirdlogin".equals(path) && "6".equals(p.get("login_type"))) fields = new String[] {"IdToken"};
		String sign = p.get("sign"), time = p.get("time");
		if (sign == null || time == null) return 2;
		StringBuilder text = new StringBuilder(String.valueOf(p.get("gameid")));
		for (String f : fields) text.append("yah$").append(p.get(f));
		text.append("yah$").append(time).append('@').append(SECRET_KEY);
		return md5(text.toString()).equalsIgnoreCase(sign) ? 1 : 4;
	}

	// ---- answers ----

	private static JSONObject reply(int code, String msg, Object data) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		// An error carries no "data", as AKHttpApi's own error objects: a failed login then keeps
		// AKHttpUtil's default contact e-mail, and init does not fail on a null "data".
		o.put("data", data == null && code == 1 ? new JSONObject() : data);
		return o;
	}

	private static String val(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	/** The user object AKHttpUtil reads after a login, register, guest or third-party login. */
	private JSONObject user(Account a, boolean isNew) throws JSONException {
		a.token = UUID.randomUUID().toString().replace("-", "");
		JSONObject config = new JSONObject();
		config.put("roleLevel", 0);
		config.put("fbBut", fbHome.isEmpty() ? 0 : 1);
		config.put("fbHome", fbHome);
		config.put("pulloff", 0);
		JSONObject d = new JSONObject();
		d.put("uid", a.uid);
		d.put("username", a.username());
		d.put("token", a.token);
		d.put("status", a.name != null ? "1" : "0");
		d.put("fb_private", a.fbPrivate);
		d.put("newuser", isNew ? "1" : "0");
		d.put("review", 0);
		d.put("config", config);
		return reply(1, "success", d);
	}

	private Account create(String nick, String key) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.nick = nick + a.uid;
		byUid.put(a.uid, a);
		if (key != null) uidByKey.put(key, a.uid);
		return a;
	}

	private Account find(String key) {
		String uid = uidByKey.get(key);
		return uid == null ? null : byUid.get(uid);
	}

	/** Gives an account a name and password (guest or third-party binding); 1 or an error code. */
	private int bindName(Account a, String name, String pwd, String email) {
		if (name.isEmpty()) return 501;
		if (pwd.isEmpty()) return 502;
		if (a.name != null) return 515;
		if (uidByKey.containsKey("name:" + name)) return 511;
		a.name = name;
		a.pwd = pwd;
		a.email = email;
		uidByKey.put("name:" + name, a.uid);
		return 1;
	}

	/** The JSON answer for a path, or null for a web page path whose sign is right. */
	private JSONObject answer(String path, Map<String, String> p) throws JSONException {
		if (!SIGNED.containsKey(path)) return reply(1, "recorded", null);
		int sign = checkSign(path, p);
		if (sign == 2) return reply(2, "missing parameter", null);
		if (sign == 4) return reply(4, "sign error", null);
		String name = val(p, "username");
		Account a;
		switch (path) {
			case "/sdk/active": {
				JSONObject d = new JSONObject();
				d.put("gameid", val(p, "gameid"));
				d.put("install", val(p, "install"));
				return reply(1, "success", d);
			}
			case "/sdk/report":
				return byUid.containsKey(val(p, "uid")) ? reply(1, "success", null) : reply(509, "no such account", null);
			case "/user/register": {
				if (name.isEmpty()) return reply(501, "account format error", null);
				if (val(p, "password").isEmpty()) return reply(502, "password format error", null);
				if (!val(p, "email").isEmpty() && !val(p, "email").contains("@")) return reply(506, "e-mail format error", null);
				if (uidByKey.containsKey("name:" + name)) return reply(511, "account exists", null);
				a = create("user", null);
				bindName(a, name, val(p, "password"), val(p, "email"));
				return user(a, true);
			}
			case "/user/login":
				a = find("name:" + name);
				if (a == null) return reply(509, "no such account", null);
				if (!a.pwd.equals(val(p, "password"))) return reply(503, "wrong password", null);
				return user(a, false);
			case "/user/visitor": {
				String device = !val(p, "device").isEmpty() ? val(p, "device")
						: !val(p, "mac").isEmpty() ? "mac_" + val(p, "mac") : "";
				if (device.isEmpty()) return reply(2, "missing device", null);
				a = find("device:" + device);
				boolean isNew = a == null;
				if (isNew) a = create("guest", "device:" + device);
				return user(a, isNew);
			}
			case "/user/thirdlogin": {
				boolean google = "6".equals(p.get("login_type"));
				String id = google ? val(p, "IdToken") : val(p, "partner_uid");
				if (!google && !"2".equals(p.get("login_type"))) return reply(2, "unknown login_type", null);
				if (id.isEmpty() || (!google && val(p, "partner_token").isEmpty())) return reply(508, "third-party token error", null);
				String key = (google ? "google:" : "fb:") + id;
				a = find(key);
				boolean isNew = a == null;
				if (isNew) {
					a = create(google ? "gg" : "fb", key);
					if (google) a.googleId = id; else a.fbUid = id;
				}
				if (!val(p, "fb_private").isEmpty()) a.fbPrivate = val(p, "fb_private");
				return user(a, isNew);
			}
			case "/user/fbloginbyserver":
				a = find("fb:" + val(p, "partner_uid"));
				if (a == null || !a.uid.equals(val(p, "uid"))) return reply(508, "facebook login not known", null);
				return user(a, false);
			case "/user/accountbind":
			case "/user/accountbindv2": {
				a = byUid.get(val(p, "uid"));
				if (a == null) return reply(509, "no such account", null);
				String type = val(p, "binding_type");
				int code;
				if (type.equals("2")) {
					String id = val(p, "partner_uid");
					if (id.isEmpty() || val(p, "partner_token").isEmpty()) return reply(508, "facebook token error", null);
					code = a.fbUid != null ? 515 : uidByKey.containsKey("fb:" + id) ? 511 : 1;
					if (code == 1) {
						a.fbUid = id;
						uidByKey.put("fb:" + id, a.uid);
						if (!val(p, "fb_private").isEmpty()) a.fbPrivate = val(p, "fb_private");
					}
				} else if (type.equals("4")) {
					String id = val(p, "IdToken");
					if (id.isEmpty()) return reply(2, "missing IdToken", null);
					code = a.googleId != null ? 515 : uidByKey.containsKey("google:" + id) ? 511 : 1;
					if (code == 1) {
						a.googleId = id;
						uidByKey.put("google:" + id, a.uid);
					}
				} else {
					code = bindName(a, val(p, "banding_username"), val(p, "banding_password"), val(p, "banding_email"));
				}
				if (code != 1) return reply(code, "bind failed", null);
				JSONObject d = new JSONObject();
				d.put("uid", a.uid);
				d.put("username", a.username());
				d.put("banding_username", a.username());
				d.put("token", a.token);
				d.put("fb_private", a.fbPrivate);
				JSONObject res = reply(1, "success", d);
				res.put("userInfo", d); // BindV2 reads the top-level "userInfo"
				return res;
			}
			case "/user/changepwd":
				a = find("name:" + name);
				if (a == null) return reply(509, "no such account", null);
				if (!a.pwd.equals(val(p, "old_pwd"))) return reply(505, "old password wrong", null);
				if (val(p, "new_pwd").isEmpty()) return reply(502, "password format error", null);
				a.pwd = val(p, "new_pwd");
				return reply(1, "success", null);
			case "/user/forgetpwd": {
				a = find("name:" + name);
				if (a == null) return reply(509, "no such account", null);
				if (a.email.isEmpty() || !a.email.equalsIgnoreCase(val(p, "email"))) return reply(507, "e-mail differs", null);
				JSONObject d = new JSONObject();
				d.put("username", a.name);
				d.put("email", a.email);
				return reply(1, "success", d);
			}
			case "/pay/order": {
				if (!byUid.containsKey(val(p, "uid"))) return reply(509, "no such account", null);
				if (val(p, "product_id").isEmpty()) return reply(417, "product id missing", null);
				Order o = new Order();
				o.orderid = String.format("T6%08d", nextOrder++);
				o.uid = val(p, "uid");
				o.productId = val(p, "product_id");
				o.money = val(p, "money");
				o.serverId = val(p, "server_id");
				o.partner = val(p, "partner").isEmpty() ? "1" : val(p, "partner");
				String[] wallet = walletProducts.get(o.productId);
				JSONObject d = new JSONObject();
				if (wallet != null) {
					o.partner = "33";
					d.put("app_package_name", wallet[0]);
					d.put("app_product_id", wallet[1]);
					d.put("app_name", wallet[2]);
				}
				orders.put(o.orderid, o);
				d.put("orderid", o.orderid);
				d.put("product_id", o.productId);
				d.put("money", o.money);
				d.put("game_orderid", val(p, "game_orderid"));
				d.put("partner", o.partner); // DKMSDK reads it with optInt("partner", 1)
				return reply(1, "success", d);
			}
			case "/pay/googlepay":
			case "/pay/googlewallet": {
				String googleId = val(p, "orderid");
				if (googleId.isEmpty() || val(p, "partner_token").isEmpty()) return reply(2, "missing purchase data", null);
				Order o = orders.get(val(p, "out_orderid"));
				if (o == null) return reply(418, "order id does not exist", null);
				if (!o.uid.equals(val(p, "uid"))) return reply(415, "order error", null);
				if (!o.productId.equals(val(p, "product_id"))) return reply(419, "order and product differ", null);
				for (Order other : orders.values())
					if (googleId.equals(other.googleOrderId)) return reply(424, "google order already credited", null);
				if (o.status == 1) return reply(424, "order already paid", null);
				o.status = 1;
				o.googleOrderId = googleId;
				return reply(1, "success", status(o));
			}
			case "/pay/orderstatus": {
				JSONArray list = new JSONArray();
				for (String id : val(p, "orderid").split(","))
					if (orders.containsKey(id.trim())) list.put(status(orders.get(id.trim())));
				return reply(1, "success", list);
			}
			default: // /pay/webpay, /gm/webgm: a page
				return null;
		}
	}

	/** One order as /pay/orderstatus lists it (wapOrderId reads these fields). */
	private static JSONObject status(Order o) throws JSONException {
		JSONObject d = new JSONObject();
		d.put("orderid", o.orderid);
		d.put("status", o.status);
		d.put("product_id", o.productId);
		d.put("money", o.money);
		d.put("currency", "USD");
		d.put("area", o.serverId);
		d.put("channel", o.partner);
		d.put("partner", o.partner);
		return d;
	}

	private static String page(String path, Map<String, String> p) {
		String title = path.equals("/gm/webgm") ? "Customer service" : "Web pay";
		StringBuilder sb = new StringBuilder("<html><head><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3><ul>");
		for (String k : new String[] {"uid", "server_id", "server_name", "role_id", "role_name", "product_id"})
			if (p.containsKey(k)) sb.append("<li>").append(k).append(": ").append(esc(p.get(k))).append("</li>");
		return sb.append("</ul></body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
