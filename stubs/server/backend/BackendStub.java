// Stand-in for the app's backend (http://<any host>/index.php?m=app&c=..&a=.., the update check, the
// apk download, and the car-club and forum pages as plain HTML), reached through the JVM's HTTP
// proxy, and https through its HTTPS proxy: a CONNECT tunnel that ends TLS with a certificate made
// by keytool for *.example and *.carshop.example. Passwords, SMS codes and their sendSms calls are
// taken only over TLS. State lives in memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
	private static final int PAGE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, byte[]> files = new HashMap<>();
	private static final Random random = new Random();
	/** Calls that carry a password or an SMS code, or issue a code: refused unless they come over TLS. */
	private static final Set<String> SECURE = Set.of("member/sendSms", "member/register", "member/find_password",
			"member/login", "member/updateMobile", "store/login", "store/sendSms", "store/eidtMobilePhone",
			"store/eidtPassWord");
	/** Local ports of the tunnels' connections to the HTTP server: what arrives on them came over TLS. */
	private static final Set<Integer> tunnels = ConcurrentHashMap.newKeySet();
	private static HttpServer server;
	private static ServerSocket httpsProxy;
	private static SSLContext tls;
	private static JsonObject db;
	private static String msg;

	/** Starts the server once (127.0.0.1, a free port) and returns its port. */
	public static synchronized int start() {
		if (server == null) {
			reset();
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			server.createContext("/", BackendStub::handle);
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** Starts the HTTPS proxy once (127.0.0.1, a free port) and returns its port. */
	public static synchronized int startTls() {
		if (httpsProxy == null) {
			start();
			try {
				File dir = Files.createTempDirectory("backend-stub").toFile();
				File store = new File(dir, "tls.p12");
				String pass = "stand-in";
				Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", pass,
						"-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=backend",
						"-ext", "SAN=dns:*.example,dns:*.carshop.example").inheritIO().start();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(store.toPath())) {
					ks.load(in, pass.toCharArray());
				}
				KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keys.init(ks, pass.toCharArray());
				TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trust.init(ks);
				tls = SSLContext.getInstance("TLS");
				tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
				httpsProxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			} catch (IOException | GeneralSecurityException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
			daemon(() -> {
				while (true) {
					Socket client = httpsProxy.accept();
					daemon(() -> tunnel(client));
				}
			});
		}
		return httpsProxy.getLocalPort();
	}

	/** A client context that trusts the stand-in's certificate (and serves it, for the proxy). */
	public static synchronized SSLContext tls() {
		startTls();
		return tls;
	}

	/** Answers the CONNECT, ends TLS, and pipes the plain requests to the HTTP server and back. */
	private static void tunnel(Socket client) throws IOException {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0;) {
				ends = b == '\r' || b == '\n' ? ends + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
			secure.setUseClientMode(false);
			Socket plain = new Socket("127.0.0.1", server.getAddress().getPort());
			int port = plain.getLocalPort();
			tunnels.add(port);
			daemon(() -> {
				try (plain) {
					secure.getInputStream().transferTo(plain.getOutputStream());
				}
			});
			try {
				plain.getInputStream().transferTo(secure.getOutputStream());
			} finally {
				tunnels.remove(port);
			}
		}
	}

	private interface Job {
		void run() throws IOException;
	}

	private static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (IOException ignored) {
				// the peer closed the connection
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Reloads every table from the seed and forgets codes and uploads. */
	public static synchronized void reset() {
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/backend/seed.json"), UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		codes.clear();
		files.clear();
		for (JsonObject m : all("members")) {
			for (JsonElement plate : m.getAsJsonArray("plates")) {
				notify(s(m, "id"), first("cars", "hphm", plate.getAsString()));
			}
		}
	}

	/** The last SMS code issued for that phone (member or store sendSms), or null. */
	public static synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** What the update check answers. */
	public static synchronized void setVersion(String versionNum, String versionUrl) {
		db.add("version", obj("version_num", versionNum, "version_url", versionUrl));
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<>();
		form(p, query == null ? "" : query.replace("+", "%2B"));
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] file = null;
		if (type.startsWith("multipart/form-data")) {
			file = multipart(p, body, type.substring(type.indexOf("boundary=") + 9));
		} else {
			form(p, new String(body, UTF_8));
		}
		int status = 200;
		byte[] out = new byte[0];
		type = "application/json; charset=utf-8";
		synchronized (BackendStub.class) {
			if (ex.getRequestMethod().equals("DELETE")) {
				status = 405;
			} else if (path != null && path.equals(URI.create(s(db.getAsJsonObject("version"), "version_url")).getPath())) {
				type = "application/vnd.android.package-archive";
				out = "stand-in apk".getBytes(UTF_8);
			} else if ("login/index".equals(p.get("c") + "/" + p.get("a")) || "/bbs/forum.php".equals(path)) {
				String html = p.containsKey("c") ? clubPage() : forumPage(p);
				type = "text/html; charset=utf-8";
				if (html == null) {
					status = 404;
				} else {
					out = html.getBytes(UTF_8);
				}
			} else if (path != null && files.containsKey(path.substring(1))) {
				type = "image/jpeg";
				out = files.get(path.substring(1));
			} else if (SECURE.contains(p.get("c") + "/" + p.get("a")) && !tunnels.contains(ex.getRemoteAddress().getPort())) {
				status = 403;
			} else if (p.containsKey("c") || "appact=update".equals(p.get("m"))) {
				JsonObject res = new JsonObject();
				try {
					msg = "操作成功";
					JsonElement data = route(p.get("c") + "/" + p.get("a"), p, file);
					res.addProperty("success", 1);
					res.addProperty("msg", msg);
					if (data != null) {
						res.add("data", data);
					}
				} catch (Fail f) {
					res.addProperty("success", 0);
					res.addProperty("msg", f.getMessage());
				} catch (RuntimeException e) {
					res.addProperty("success", 0);
					res.addProperty("msg", "参数错误：" + e);
				}
				out = GSON.toJson(res).getBytes(UTF_8);
			} else {
				status = 404;
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JsonElement route(String ca, Map<String, String> p, byte[] file) {
		if ("appact=update".equals(p.get("m"))) {
			return db.get("version");
		}
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		switch (ca) {
		// ---- members
		case "member/sendSms":
			codes.put(need(p, "username"), String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
			msg = "验证码已发送";
			return null;
		case "member/register": {
			String name = need(p, "username");
			if (first("members", "username", name) != null) {
				throw new Fail("该手机号已注册");
			}
			String pwd = need(p, "password");
			checkCode(name, need(p, "captcha"));
			JsonObject m = obj("id", nextId("members", "id"), "username", name, "password", pwd, "mobile_phone", name,
					"true_name", "", "ico", "", "qq", "", "birthday", "", "sex", "0", "province", "", "city", "", "area", "");
			m.add("plates", new JsonArray());
			add("members", m);
			msg = "注册成功";
			return null;
		}
		case "member/find_password": {
			JsonObject m = found("members", "username", need(p, "username"), "用户不存在");
			String pwd = need(p, "password");
			checkCode(s(m, "username"), need(p, "captcha"));
			m.addProperty("password", pwd);
			msg = "密码已重置";
			return null;
		}
		case "member/login":
			return user(logIn(found("members", "username", need(p, "username"), "用户不存在"), p));
		case "member/agreement":
			return db.get("agreement");
		case "member/show":
			return user(member(p, "user_id"));
		case "member/update": {
			JsonObject m = member(p, "user_id");
			m.addProperty("true_name", opt(p, "true_name"));
			m.addProperty("sex", opt(p, "sex").isEmpty() ? "0" : opt(p, "sex"));
			m.addProperty("qq", opt(p, "qq"));
			for (String k : new String[] {"birthday", "province", "city", "area"}) {
				if (!opt(p, k).isEmpty()) {
					m.addProperty(k, opt(p, k));
				}
			}
			msg = "保存成功";
			return null;
		}
		case "member/updateMobile": {
			JsonObject m = member(p, "user_id");
			String phone = need(p, "mobile_phone");
			checkCode(phone, need(p, "captcha"));
			m.addProperty("mobile_phone", phone);
			msg = "手机号已更换";
			return null;
		}
		case "member/uploadAvatar": {
			JsonObject m = member(p, "id");
			m.addProperty("ico", upload("upload/avatar/", file));
			msg = "上传成功";
			return m.get("ico");
		}
		case "member/order": {
			JsonArray a = new JsonArray();
			for (JsonObject o : page(newest(where("orders", "uid", s(member(p, "user_id"), "id")), "create_time"), p, "page")) {
				a.add(order(o));
			}
			return a;
		}
		case "member/car_service": {
			JsonArray a = new JsonArray();
			List<JsonObject> washes = where("washes", "uid", s(member(p, "user_id"), "id"));
			Collections.reverse(washes);
			for (JsonObject w : washes) {
				JsonObject r = pick(w, "username", "tel", "address");
				r.addProperty("res_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(s(w, "res_time")) * 1000)));
				a.add(r);
			}
			return a;
		}
		case "Member/system":
			return wrap("violate_list", pickAll(where("notices", "uid", s(member(p, "user_id"), "id")),
					"id", "date", "act", "area", "fen", "money", "handled"));
		case "Member/editSystem": {
			String uid = s(member(p, "user_id"), "id");
			for (JsonObject n : where("notices", "uid", uid)) {
				if (s(n, "id").equals(need(p, "id"))) {
					n.addProperty("handled", "1");
					msg = "已处理";
					return null;
				}
			}
			throw new Fail("消息不存在");
		}
		// ---- home, news, search, forum
		case "index/index":
			return wrap("focus", db.get("banners"));
		case "news/lists": {
			int id = Integer.parseInt(opt(p, "id").isEmpty() ? "0" : opt(p, "id"));
			List<JsonObject> arts = id == 0 ? all("articles") : where("articles", "cate_id", String.valueOf(id));
			JsonObject d = wrap("adv_list", db.get("news_banners"));
			d.add("cate_list", pickAll(all("news_cates"), "id", "name"));
			d.add("art_list", articles(page(newest(arts, "create_time"), p, "curpage")));
			d.addProperty("curpage", pageNo(p, "curpage"));
			d.addProperty("id", id);
			return d;
		}
		case "news/info": {
			JsonObject art = found("articles", "id", need(p, "id"), "文章不存在");
			JsonObject a = pick(art, "id", "title", "create_time", "content");
			a.addProperty("number", String.valueOf(where("comments", "article_id", s(art, "id")).size()));
			return wrap("article", a);
		}
		case "news/comments":
			return wrap("comment_list", pickAll(page(newest(where("comments", "article_id", need(p, "id")), "time"), p, "curpage"),
					"ico", "user_name", "content", "time"));
		case "news/send": {
			JsonObject m = member(p, "user_id");
			JsonObject art = found("articles", "id", need(p, "id"), "文章不存在");
			String text = opt(p, "content");
			if (text.isEmpty()) {
				throw new Fail("评论内容不能为空");
			}
			String name = s(m, "true_name").isEmpty() ? s(m, "username") : s(m, "true_name");
			add("comments", obj("article_id", s(art, "id"), "user_name", name, "ico", s(m, "ico"), "content", text, "time", now));
			msg = "评论成功";
			return null;
		}
		case "search/index":
			return wrap("art_list", articles(newest(all("articles"), "create_time")));
		case "collection/forum":
			return wrap("forum_list", pickAll(where("forums", "uid", s(member(p, "user_id"), "id")), "tid", "title"));
		case "collection/thread":
			return wrap("thread_list", pickAll(page(newest(where("threads", "uid", s(member(p, "user_id"), "id")), "favid"), p, "curpage"),
					"tid", "title", "description", "date", "replies", "views", "favid"));
		case "collection/delthread":
			db.getAsJsonArray("threads").remove(found("threads", "favid", need(p, "id"), "收藏不存在"));
			msg = "删除成功";
			return null;
		case "bbs/postlist":
			return wrap("list", pickAll(page(newest(where("posts", "uid", s(member(p, "uid"), "id")), "dateline"), p, "curpage"),
					"tid", "name", "subject", "dateline", "replies", "views"));
		case "bbs/replies":
			return wrap("list", pickAll(page(newest(where("replies", "uid", s(member(p, "uid"), "id")), "dateline"), p, "curpage"),
					"tid", "author", "dateline", "message", "subject"));
		// ---- cars, goods, orders
		case "car/carbrandlists":
			return wrap("list", pickAll(all("brands"), "id", "name", "logo"));
		case "car/lists":
			return wrap("list", pickAll(where("models", "pid", need(p, "pid")), "id", "name", "logo"));
		case "car/info":
			return wrap("info", pick(found("models", "id", need(p, "id"), "车型不存在"), "content"));
		case "goods/lists": {
			String kw = opt(p, "keyword").toLowerCase(Locale.ROOT);
			List<JsonObject> goods = all("goods");
			goods.removeIf(g -> !s(g, "name").toLowerCase(Locale.ROOT).contains(kw) || !matches(g, p, "brand_id")
					|| !matches(g, p, "cat_id") || !matches(g, p, "band_id"));
			if (goods.isEmpty()) {
				throw new Fail("没有找到相关商品");
			}
			JsonObject d = new JsonObject();
			d.addProperty("total", String.valueOf((goods.size() + PAGE - 1) / PAGE)); // the page count
			JsonArray list = new JsonArray();
			for (JsonObject g : page(goods, p, "page")) {
				list.add(goodsInfo(g, "id", "name", "list_img", "shop_price"));
			}
			d.add("list", list);
			d.add("brand_arr", pickAll(all("goods_brands"), "id", "name"));
			d.add("cat_arr", pickAll(all("goods_cats"), "id", "name"));
			d.add("band_arr", pickAll(all("brands"), "id", "name"));
			return d;
		}
		case "goods/detail":
			return wrap("info", pick(found("goods", "id", need(p, "id"), "商品不存在"), "id", "name", "list_img", "shop_price", "goods_num"));
		case "order/index": {
			JsonObject g = goodsInfo(found("goods", "id", need(p, "goods_id"), "商品不存在"), "id", "name", "list_img", "shop_price");
			g.addProperty("goods_num", String.valueOf(Math.max(1, Integer.parseInt(need(p, "goods_num")))));
			return wrap("goods", g);
		}
		case "order/addorder": {
			JsonObject m = member(p, "uid");
			found("goods", "id", need(p, "goods_id"), "商品不存在");
			String way = opt(p, "way").isEmpty() ? "1" : opt(p, "way");
			if ("0".equals(way)) {
				found("shops", "id", need(p, "store"), "请选择门店");
			}
			JsonObject o = obj("id", nextId("orders", "id"), "uid", s(m, "id"), "goods_id", p.get("goods_id"),
					"goods_num", String.valueOf(Math.max(1, Integer.parseInt(opt(p, "goods_num").isEmpty() ? "1" : opt(p, "goods_num")))),
					"way", way, "accept_name", need(p, "consignee"), "mobile", need(p, "phone"), "province", opt(p, "province"),
					"city", opt(p, "city"), "area", opt(p, "area"), "address", opt(p, "address"),
					"store", "0".equals(way) ? p.get("store") : "", "create_time", now);
			o.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s(o, "id"));
			add("orders", o);
			msg = "下单成功";
			return null;
		}
		case "order/getarea":
			return wrap("area", childAreas(need(p, "areaid")));
		case "order/getareaid":
			for (JsonObject a : areas()) {
				if (s(a, "area_name").equals(need(p, "name"))) {
					return wrap("area", pick(a, "area_id", "area_name"));
				}
			}
			throw new Fail("未找到该地区");
		case "order/choicestore":
		case "carservice/nearbystore":
			return wrap("store", shops("mem", need(p, "district")));
		case "carservice/nearbystore4s":
			return wrap("store", shops("4s", need(p, "district")));
		case "carservice/stroeinfo":
		case "carservice/stroe4sinfo": {
			JsonObject shop = found("shops", "id", need(p, "id"), "门店不存在");
			if (!s(shop, "kind").equals(ca.endsWith("4sinfo") ? "4s" : "mem")) {
				throw new Fail("门店不存在");
			}
			return wrap("store", pick(shop, SHOP));
		}
		// ---- car services, violations
		case "carservice/index":
			return wrap("adv", db.get("service_banners"));
		case "carservice/cleaning": {
			JsonObject w = obj("uid", opt(p, "uid").isEmpty() ? "0" : opt(p, "uid"));
			for (String k : new String[] {"username", "tel", "models", "province", "city", "district", "address", "res_time"}) {
				w.addProperty(k, need(p, k));
			}
			Long.parseLong(s(w, "res_time")); // unix seconds, or "参数错误"
			add("washes", w);
			msg = "预约成功";
			return null;
		}
		case "violate/index":
			return wrap("province", db.get("violate_cities"));
		case "violate/search": {
			need(p, "city");
			JsonObject car = found("cars", "hphm", need(p, "hphm"), "未查询到该车辆信息");
			if (!s(car, "engineno").endsWith(need(p, "engineno")) || !s(car, "classno").endsWith(need(p, "classno"))) {
				throw new Fail("发动机号或车架号不正确");
			}
			if (!opt(p, "user_id").isEmpty()) {
				notify(s(member(p, "user_id"), "id"), car);
			}
			if (car.getAsJsonArray("lists").size() == 0) {
				throw new Fail("该车辆暂无违章记录");
			}
			msg = "查询成功";
			return wrap("lists", pickAll(objs(car.getAsJsonArray("lists")), "date", "area", "act", "code", "fen", "money", "handled"));
		}
		// ---- member store
		case "store/join":
			return wrap("region", childAreas("1"));
		case "store/getArea":
			return wrap("area", childAreas(need(p, "id")));
		case "store/apply": {
			JsonObject a = new JsonObject();
			for (String k : new String[] {"name", "province", "city", "district", "address", "manager", "mobile_phone"}) {
				a.addProperty(k, need(p, k));
			}
			add("applications", a);
			msg = "申请已提交";
			return null;
		}
		case "store/login":
			return pick(logIn(found("managers", "name", need(p, "name"), "门店账号不存在"), p), "manager_id");
		case "store/index": {
			JsonObject m = manager(p, "manager_id");
			JsonObject d = pick(m, "manager_id");
			JsonObject info = pick(m, "integral", "thumb");
			info.addProperty("name", s(m, "store_name"));
			d.add("manager", info);
			return d;
		}
		case "store/uploadAvatar": {
			JsonObject m = manager(p, "id");
			m.addProperty("thumb", upload("upload/store/", file));
			msg = "上传成功";
			return m.get("thumb");
		}
		case "store/store": {
			JsonObject m = manager(p, "manager_id");
			JsonObject st = pick(m, "manager", "integral", "mobile_phone", "content");
			st.addProperty("name", s(m, "store_name"));
			return wrap("store", st);
		}
		case "store/sendSms":
			codes.put(need(p, "mobile_phone"), String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
			msg = "验证码已发送";
			return null;
		case "store/eidtMobilePhone": {
			JsonObject m = manager(p, "manager_id");
			if (!s(m, "mobile_phone").equals(need(p, "old_phone"))) {
				throw new Fail("原手机号不正确");
			}
			String phone = need(p, "new_phone");
			checkCode(s(m, "mobile_phone"), need(p, "code"));
			m.addProperty("mobile_phone", phone);
			msg = "修改成功";
			return null;
		}
		case "store/eidtPassWord": {
			JsonObject m = manager(p, "manager_id");
			if (!s(m, "password").equals(need(p, "old_pwd"))) {
				throw new Fail("原密码错误");
			}
			m.addProperty("password", need(p, "new_pwd"));
			msg = "修改成功";
			return null;
		}
		case "store/rules":
			return wrap("content", db.get("rules"));
		case "store/integrals": {
			JsonObject m = manager(p, "manager_id");
			JsonObject d = pick(m, "integral");
			d.addProperty("curpage", pageNo(p, "curpage"));
			d.add("integral_list", pickAll(page(newest(where("points", "manager_id", s(m, "manager_id")), "time"), p, "curpage"),
					"name", "integral", "time"));
			return d;
		}
		case "store/manList":
			return pickAll(where("salesmen", "manager_id", s(manager(p, "manager_id"), "manager_id")), "id", "name");
		case "store/addMan":
			add("salesmen", obj("id", nextId("salesmen", "id"), "manager_id", s(manager(p, "manager_id"), "manager_id"), "name", need(p, "name")));
			msg = "添加成功";
			return null;
		case "store/delMan": {
			String mid = s(manager(p, "manager_id"), "manager_id");
			JsonObject man = found("salesmen", "id", need(p, "id"), "销售员不存在");
			if (!s(man, "manager_id").equals(mid)) {
				throw new Fail("销售员不存在");
			}
			db.getAsJsonArray("salesmen").remove(man);
			msg = "删除成功";
			return null;
		}
		case "store/addLog": {
			JsonObject d = wrap("sales_list", pickAll(where("salesmen", "manager_id", s(manager(p, "manager_id"), "manager_id")), "id", "name"));
			for (String k : new String[] {"brand_list", "product_list", "merchant_list"}) {
				JsonArray names = new JsonArray();
				for (JsonElement e : db.getAsJsonArray(k)) {
					names.add(obj("name", e.getAsString()));
				}
				d.add(k, names);
			}
			return d;
		}
		case "store/insertLog": {
			String mid = s(manager(p, "manager_id"), "manager_id");
			JsonObject man = found("salesmen", "id", need(p, "sales_man_id"), "销售员不存在");
			if (!s(man, "manager_id").equals(mid)) {
				throw new Fail("销售员不存在");
			}
			JsonObject log = obj("manager_id", mid, "sales_man_id", s(man, "id"), "sales_name", s(man, "name"), "add_time", now);
			for (String k : new String[] {"name", "mobile_phone", "brand", "product", "merchant", "car_sn"}) {
				log.addProperty(k, need(p, k));
			}
			add("sales_logs", log);
			msg = "添加成功";
			return null;
		}
		case "store/logList": {
			String mid = s(manager(p, "manager_id"), "manager_id");
			String man = opt(p, "sales_man_id");
			String from = opt(p, "start_time");
			String to = opt(p, "end_time");
			List<JsonObject> logs = where("sales_logs", "manager_id", mid);
			// end_time is the start of the last day picked, so that whole day counts
			logs.removeIf(l -> !man.isEmpty() && !s(l, "sales_man_id").equals(man)
					|| !from.isEmpty() && Long.parseLong(s(l, "add_time")) < Long.parseLong(from)
					|| !to.isEmpty() && Long.parseLong(s(l, "add_time")) >= Long.parseLong(to) + 86400);
			JsonObject d = wrap("sales_list", pickAll(where("salesmen", "manager_id", mid), "id", "name"));
			d.addProperty("curpage", pageNo(p, "curpage"));
			JsonArray list = new JsonArray();
			for (JsonObject l : page(newest(logs, "add_time"), p, "curpage")) {
				list.add(pick(l, "sales_name", "name", "mobile_phone", "car_sn", "product", "add_time"));
			}
			d.add("log_list", list);
			return d;
		}
		default:
			throw new Fail("接口不存在");
		}
	}

	/** The car-club page: the forums, each linking to its page. */
	private static String clubPage() {
		List<String> fids = new ArrayList<>();
		StringBuilder list = new StringBuilder();
		for (JsonObject forum : all("forums")) {
			if (!fids.contains(s(forum, "tid"))) {
				fids.add(s(forum, "tid"));
				list.append(link("bbs/forum.php?mod=forumdisplay&fid=" + s(forum, "tid"), s(forum, "title")));
			}
		}
		return html("用车俱乐部", "<ul>" + list + "</ul>");
	}

	/**
	 * Where posts stand: {table, subject, text}. A post is a favourite thread, one of the member's
	 * posts, or one of the member's replies; "name" is its forum's title (a reply names none, so no
	 * forum page lists it).
	 */
	private static final String[][] POSTS = {{"threads", "title", "description"}, {"posts", "subject", "message"},
			{"replies", "subject", "message"}};

	/**
	 * A forum's page (mod=forumdisplay&fid=: its name and its posts, each linking to its page) or a
	 * post's page (mod=viewthread&tid=: its subject and what the seed holds of its text); null for an
	 * unknown forum or post.
	 */
	private static String forumPage(Map<String, String> p) {
		if ("forumdisplay".equals(p.get("mod"))) {
			JsonObject forum = first("forums", "tid", opt(p, "fid"));
			if (forum == null) {
				return null;
			}
			StringBuilder list = new StringBuilder();
			for (String[] post : POSTS) {
				for (JsonObject t : where(post[0], "name", s(forum, "title"))) {
					list.append(link("forum.php?mod=viewthread&tid=" + s(t, "tid"), s(t, post[1])));
				}
			}
			return html(s(forum, "title"), "<ul>" + list + "</ul>");
		}
		if ("viewthread".equals(p.get("mod"))) {
			for (String[] post : POSTS) {
				JsonObject t = first(post[0], "tid", opt(p, "tid"));
				if (t != null) {
					String text = s(t, post[2]);
					return html(s(t, post[1]), text.isEmpty() ? "" : "<p>" + escape(text) + "</p>");
				}
			}
		}
		return null;
	}

	private static String link(String href, String text) {
		return "<li><a href=\"" + escape(href) + "\">" + escape(text) + "</a></li>";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
				+ escape(title) + "</h1>" + body + "</body></html>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static final String[] SHOP = {"id", "name", "address", "thumb", "lat", "lng", "tel", "content"};

	private static JsonArray shops(String kind, String district) {
		List<JsonObject> list = where("shops", "district", district);
		list.removeIf(o -> !s(o, "kind").equals(kind));
		if (list.isEmpty()) {
			throw new Fail("该地区暂无门店");
		}
		return pickAll(list, SHOP);
	}

	private static JsonObject user(JsonObject m) {
		String uid = s(m, "id");
		JsonObject u = pick(m, "id", "username", "true_name", "ico", "mobile_phone", "qq", "birthday", "province", "city", "area");
		u.addProperty("sex", "1".equals(s(m, "sex")) ? "男" : "2".equals(s(m, "sex")) ? "女" : "保密");
		u.addProperty("order_total", String.valueOf(where("orders", "uid", uid).size()));
		u.addProperty("tiezhi_total", String.valueOf(where("posts", "uid", uid).size()));
		List<JsonObject> unread = where("notices", "uid", uid);
		unread.removeIf(n -> "1".equals(s(n, "handled")));
		u.addProperty("remind_num", String.valueOf(unread.size()));
		u.addProperty("addressinfo", place(s(m, "province"), s(m, "city"), s(m, "area")));
		return u;
	}

	private static JsonObject order(JsonObject o) {
		JsonObject g = first("goods", "id", s(o, "goods_id"));
		JsonObject r = pick(o, "order_sn", "create_time", "accept_name", "mobile");
		r.addProperty("payable_amount", String.format(Locale.ROOT, "%.2f",
				Integer.parseInt(s(o, "goods_num")) * Double.parseDouble(s(g, "shop_price"))));
		r.addProperty("goods_name", s(g, "name"));
		r.addProperty("clientAddress", place(s(o, "province"), s(o, "city"), s(o, "area")) + s(o, "address"));
		JsonObject shop = first("shops", "id", s(o, "store"));
		r.addProperty("storename", shop == null ? "" : s(shop, "name"));
		JsonObject og = goodsInfo(g, "id", "name", "list_img", "shop_price");
		og.addProperty("goods_num", s(o, "goods_num"));
		r.add("order_goods", og);
		return r;
	}

	/** The goods fields asked for, with only the first of its images. */
	private static JsonObject goodsInfo(JsonObject g, String... keys) {
		JsonObject r = pick(g, keys);
		r.addProperty("list_img", s(g, "list_img").split(",")[0]);
		return r;
	}

	private static JsonArray articles(List<JsonObject> arts) {
		JsonArray a = new JsonArray();
		for (JsonObject art : arts) {
			JsonObject r = pick(art, "id", "title", "pic");
			r.addProperty("number", String.valueOf(where("comments", "article_id", s(art, "id")).size()));
			a.add(r);
		}
		return a;
	}

	/** Copies the violations of that car into the user's notices, once each. */
	private static void notify(String uid, JsonObject car) {
		for (JsonObject v : objs(car.getAsJsonArray("lists"))) {
			boolean known = false;
			for (JsonObject n : where("notices", "uid", uid)) {
				known |= s(n, "hphm").equals(s(car, "hphm")) && s(n, "date").equals(s(v, "date")) && s(n, "code").equals(s(v, "code"));
			}
			if (!known) {
				JsonObject n = pick(v, "date", "act", "area", "code", "fen", "money", "handled");
				n.addProperty("id", nextId("notices", "id"));
				n.addProperty("uid", uid);
				n.addProperty("hphm", s(car, "hphm"));
				add("notices", n);
			}
		}
	}

	private static void checkCode(String phone, String code) {
		if (!code.equals(codes.get(phone))) {
			throw new Fail("验证码错误");
		}
	}

	private static String upload(String dir, byte[] file) {
		if (file == null || file.length == 0) {
			throw new Fail("请选择图片");
		}
		String path = dir + System.currentTimeMillis() + "_" + files.size() + ".jpg";
		files.put(path, file);
		return path;
	}

	private static JsonObject member(Map<String, String> p, String key) {
		return found("members", "id", need(p, key), "用户不存在，请先登录");
	}

	private static JsonObject manager(Map<String, String> p, String key) {
		return found("managers", "manager_id", need(p, key), "门店账号不存在，请先登录");
	}

	private static boolean matches(JsonObject o, Map<String, String> p, String key) {
		return opt(p, key).isEmpty() || s(o, key).equals(opt(p, key));
	}

	// ---- regions: a tree of {area_id, area_name, children}; "1" stands for the root

	private static List<JsonObject> areas() {
		List<JsonObject> out = new ArrayList<>();
		flatten(db.getAsJsonArray("regions"), out);
		return out;
	}

	private static void flatten(JsonArray nodes, List<JsonObject> out) {
		for (JsonObject o : objs(nodes)) {
			out.add(o);
			if (o.has("children")) {
				flatten(o.getAsJsonArray("children"), out);
			}
		}
	}

	private static JsonArray childAreas(String id) {
		JsonArray kids = "1".equals(id) ? db.getAsJsonArray("regions") : null;
		for (JsonObject a : areas()) {
			if (s(a, "area_id").equals(id) && a.has("children")) {
				kids = a.getAsJsonArray("children");
			}
		}
		if (kids == null) {
			throw new Fail("没有下级地区");
		}
		return pickAll(objs(kids), "area_id", "area_name");
	}

	/** The names of those area ids run together, a name equal to the one before left out. */
	private static String place(String... ids) {
		StringBuilder b = new StringBuilder();
		String last = "";
		for (String id : ids) {
			for (JsonObject a : areas()) {
				if (s(a, "area_id").equals(id) && !s(a, "area_name").equals(last)) {
					last = s(a, "area_name");
					b.append(last);
				}
			}
		}
		return b.toString();
	}

	// ---- tables: JSON arrays of objects in db

	private static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static List<JsonObject> all(String table) {
		return objs(db.getAsJsonArray(table));
	}

	private static List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> l = all(table);
		l.removeIf(o -> !s(o, key).equals(value));
		return l;
	}

	private static JsonObject first(String table, String key, String value) {
		List<JsonObject> l = where(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** A member's or a manager's login: the password sent must be theirs. */
	private static JsonObject logIn(JsonObject account, Map<String, String> p) {
		if (!s(account, "password").equals(need(p, "password"))) {
			throw new Fail("密码错误");
		}
		msg = "登录成功";
		return account;
	}

	private static JsonObject found(String table, String key, String value, String failure) {
		JsonObject o = first(table, key, value);
		if (o == null) {
			throw new Fail(failure);
		}
		return o;
	}

	private static void add(String table, JsonObject o) {
		db.getAsJsonArray(table).add(o);
	}

	private static String nextId(String table, String key) {
		long max = 0;
		for (JsonObject o : all(table)) {
			max = Math.max(max, Long.parseLong(s(o, key)));
		}
		return String.valueOf(max + 1);
	}

	/** Newest first by that field (numbers compared as numbers); of equals, the later added first. */
	private static List<JsonObject> newest(List<JsonObject> l, String key) {
		Collections.reverse(l);
		l.sort((a, b) -> {
			try {
				return Long.compare(Long.parseLong(s(b, key)), Long.parseLong(s(a, key)));
			} catch (NumberFormatException e) {
				return s(b, key).compareTo(s(a, key));
			}
		});
		return l;
	}

	private static int pageNo(Map<String, String> p, String key) {
		return Math.max(1, Integer.parseInt(opt(p, key).isEmpty() ? "1" : opt(p, key)));
	}

	private static List<JsonObject> page(List<JsonObject> l, Map<String, String> p, String key) {
		int from = Math.min(l.size(), (pageNo(p, key) - 1) * PAGE);
		return l.subList(from, Math.min(l.size(), from + PAGE));
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, s(o, k));
		}
		return r;
	}

	private static JsonArray pickAll(List<JsonObject> l, String... keys) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(pick(o, keys));
		}
		return a;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	// ---- params

	private static String opt(Map<String, String> p, String key) {
		return p.getOrDefault(key, "").trim();
	}

	private static String need(Map<String, String> p, String key) {
		if (opt(p, key).isEmpty()) {
			throw new Fail("缺少参数：" + key);
		}
		return opt(p, key);
	}

	private static void form(Map<String, String> p, String text) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
	}

	/** Puts the text fields into p and returns the bytes of the file part. */
	private static byte[] multipart(Map<String, String> p, byte[] body, String boundary) {
		byte[] file = null;
		for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
			if (name.find()) {
				byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
				if (part.substring(0, split).contains("filename=")) {
					file = value;
				} else {
					p.put(name.group(1), new String(value, UTF_8));
				}
			}
		}
		return file;
	}

	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}
}
