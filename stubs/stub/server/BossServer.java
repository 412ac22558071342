// 门店管理服务器（登录、门店管理，并指挥各门店自己的服务器）的替身：真服务器在这里拿不到，
// 供测试和启动命令使用。状态只在内存里，启动时从 stubs/seed.json 读入；消息里的图片在 stubs/img/。
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BossServer {

	private static final long HOUR = 3600000L;
	private static final String[] INCOME = {"wf", "xjmsp", "zsb", "wk", "yxhd", "jhzc", "other"};
	private static final String[] PAY = {"hysj", "xjmsp", "lsksj", "fxjmsp"};
	private static final String[] CONSUME = {"hysj", "xjmsp", "lsksj", "fxjmsp", "dkxf"};
	private static final String[] SALES = {"cash", "noncash"};

	private final HttpServer http;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, JSONObject> bars = new LinkedHashMap<>();
	private final Map<Long, JSONObject> messages = new LinkedHashMap<>();
	private final JSONObject version;
	private final Map<String, Sms> codes = new HashMap<>();
	private final List<String> pushBacks = new ArrayList<>();
	private final Map<String, Long> switches = new HashMap<>();
	private final Random random = new Random();

	private record Sms(String code, long until) {
	}

	/** 非 0 的答复，抛出即结束本次处理 */
	private static class Answer extends RuntimeException {
		final int code;
		final Object data;

		Answer(int code, String msg, Object data) {
			super(msg, null, false, false);
			this.code = code;
			this.data = data;
		}
	}

	private BossServer(int port, String seedPath) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8), Feature.OrderedField);
		for (JSONObject b : each(seed.getJSONArray("bars")))
			bars.put(b.getString("barid"), b);
		for (JSONObject u : each(seed.getJSONArray("users"))) {
			users.put(u.getString("phone"), u);
			// 种子里的绑定按门店当前密码算有效
			for (JSONObject b : binds(u))
				b.put("pwd", pwdOf(b));
		}
		for (JSONObject m : each(seed.getJSONArray("messages")))
			messages.put(m.getLong("id"), m);
		version = seed.getJSONObject("version");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** 启动；种子文件默认 stubs/seed.json（相对工作目录），可用 -Dboss.seed=路径 另给 */
	public static BossServer start(int port) {
		try {
			return new BossServer(port, System.getProperty("boss.seed", "stubs/seed.json"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) {
		BossServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18723);
		System.out.println("[BossServer] http://127.0.0.1:" + s.port());
	}

	/** 发给该手机号的验证码（无法发短信，测试从这里读） */
	public synchronized String checkCode(String phone) {
		Sms s = codes.get(phone);
		return s == null ? null : s.code;
	}

	/** 收到的推送回执，每条 "手机号:msgId:type" */
	public synchronized List<String> pushBacks() {
		return new ArrayList<>(pushBacks);
	}

	/** 门店主人在门店服务器上改了门店密码：按旧密码绑定的用户此后收到 515 */
	public synchronized void changeBarPassword(String barId, String newPwd) {
		bars.get(barId).put("password", md5(newPwd.toLowerCase()));
	}

	// ---------------------------------------------------------------- 传输

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/download/")) {
			download(ex, path.substring(10));
			return;
		}
		if (path.startsWith("/img/")) {
			image(ex, path.substring(5));
			return;
		}
		int code = 0;
		String msg = "", fn = path;
		Object data;
		try {
			int i = Math.max(path.lastIndexOf("/auth/"), path.lastIndexOf("/service/"));
			if (i < 0 || !path.endsWith(".html"))
				throw new Answer(1, "接口不存在", null);
			fn = path.substring(i + 1, path.length() - 5);
			String raw = formParam(ex.getRequestURI().getRawQuery());
			if (raw == null && "POST".equals(ex.getRequestMethod()))
				raw = formParam(new String(ex.getRequestBody().readAllBytes(), UTF_8));
			JSONObject q = raw == null || raw.trim().isEmpty() ? new JSONObject() : JSON.parseObject(raw, Feature.OrderedField);
			synchronized (this) {
				data = call(fn, q, ex.getRequestHeaders(), raw != null);
			}
		} catch (Answer a) {
			code = a.code;
			msg = a.getMessage();
			data = a.data;
		} catch (RuntimeException e) {
			code = 1;
			msg = "参数错误：" + e.getMessage();
			data = null;
		}
		System.out.println("[BossServer] " + fn + " -> " + code);
		JSONObject out = obj("code", code, "msg", msg, "data", data);
		byte[] bytes = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String formParam(String query) {
		if (query != null)
			for (String kv : query.split("&"))
				if (kv.startsWith("body="))
					return URLDecoder.decode(kv.substring(5), UTF_8);
		return null;
	}

	/** 安装包：按种子里的大小生成字节 */
	private void download(HttpExchange ex, String file) throws IOException {
		if (!file.equals(version.getString("file"))) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] b = new byte[version.getIntValue("size")];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (i * 31 + 7);
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** 消息内容里的图片，来自 stubs/img/ */
	private void image(HttpExchange ex, String file) throws IOException {
		Path p = Paths.get("stubs", "img", file);
		if (!Files.isRegularFile(p)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] b = Files.readAllBytes(p);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	// ---------------------------------------------------------------- 分派

	private Object call(String fn, JSONObject q, Headers h, boolean hasQuery) {
		if (fn.startsWith("auth/") && !fn.equals("auth/bindBarList"))
			return auth(fn.substring(5), q, h);
		String uid = h.getFirst("uid");
		JSONObject u = uid == null ? null : users.get(uid);
		if (u == null)
			throw new Answer(3, "登录已失效，请重新登录", null);
		// 同一账号最后登录的设备之外的请求
		if (u.containsKey("device") && !u.getString("device").equals(device(h)))
			throw new Answer(513, "该账号已在其他设备登录", null);
		String name = fn.substring(fn.lastIndexOf('/') + 1);
		switch (name) {
		case "bindBarList":
		case "getLimits":
			return permissionBars(u);
		case "bindBar":
			return bindBar(u, q);
		case "unbindBar":
			return unbindBar(u, q.getString("barid"));
		case "reBind":
			return reBind(u, q);
		case "modifyPwd":
			if (!same(u.getString("password"), q.getString("oldpwd")) && !same(u.getString("password"), q.getString("password")))
				throw new Answer(21, "原密码错误", null);
			u.put("password", q.getString("password").toLowerCase());
			return null;
		case "index":
			return index(u);
		case "onRate": {
			List<JSONObject> bs = real(u, "10004");
			int vip = areaSum(bs, "vip"), tmp = areaSum(bs, "tmp");
			return obj("total", areaSum(bs, "total"), "online", vip + tmp, "vip", vip, "tmp", tmp);
		}
		case "protectedCode":
			return securityCode(u, q.getString("barid"));
		case "protectCodeSwitch":
			return switchSecurity(u, q.getString("barid"));
		case "messageDetail": {
			JSONObject m = messages.get(q.getLongValue("id"));
			if (m == null)
				throw new Answer(1, "消息不存在", null);
			return message(m);
		}
		case "messagePoll":
			return messagePoll(u, q.containsKey("size") ? q.getIntValue("size") : 20);
		case "msgPushBack":
			pushBacks.add(u.getString("phone") + ":" + q.getString("msgId") + ":" + q.getString("type"));
			return null;
		case "cashList":
		case "incomeTrendList":
		case "consumeList":
		case "barSalesList":
		case "onlines":
		case "shiftList":
		case "operatorStateList":
		case "protectCodeList":
			return list(u, name, fn.contains("/v10") && hasQuery);
		default:
			if (perm(name) == null)
				throw new Answer(1, "接口不存在", null);
			return detail(u, name, q);
		}
	}

	// ---------------------------------------------------------------- 账号

	private Object auth(String fn, JSONObject q, Headers h) {
		String phone = q.getString("uid"), pwd = q.getString("password");
		JSONObject u = phone == null ? null : users.get(phone);
		switch (fn) {
		case "checkUser":
			if (q.getIntValue("type") == 0 && u != null)
				throw new Answer(20, "该手机号已注册", null);
			if (q.getIntValue("type") != 0 && u == null)
				throw new Answer(1, "该手机号未注册", null);
			// 通过检查后同样发验证码
		case "smsCode":
			if (phone == null || phone.isEmpty())
				throw new Answer(1, "手机号不能为空", null);
			Sms s = codes.get(phone);
			if (s == null || s.until < System.currentTimeMillis()) {
				s = new Sms(String.format("%06d", random.nextInt(1000000)), System.currentTimeMillis() + 5 * 60000);
				codes.put(phone, s);
			}
			System.out.println("[BossServer] 验证码 " + phone + ": " + s.code);
			return obj("code", 0, "msg", "");
		case "register":
			if (u != null) {
				if (same(u.getString("password"), pwd))
					return login(u);
				throw new Answer(1, "该手机号已注册", null);
			}
			checkSms(phone, q);
			u = obj("phone", phone, "password", pwd.toLowerCase(), "permission", JSON.parseArray("[\"10006\"]"), "bars", new JSONArray());
			users.put(phone, u);
			return login(u);
		case "findPwd":
		case "setPwd":
		case "bind":
			if (u == null)
				throw new Answer(1, "该手机号未注册", null);
			if (!fn.equals("setPwd"))
				checkSms(phone, q);
			else if (!phone.equals(h.getFirst("uid")))
				throw new Answer(1, "用户不符", null);
			if (!fn.equals("bind"))
				u.put("password", pwd.toLowerCase());
			return fn.equals("findPwd") ? obj("code", 0) : login(u);
		case "loginNew":
			if (u == null || !same(u.getString("password"), pwd))
				throw new Answer(1, "手机号或密码错误", null);
			u.put("device", device(h));
			return login(u);
		case "versionCheck":
			String client = h.getFirst("clientVersionCode");
			boolean newer = client != null && client.matches("\\d+") ? version.getIntValue("code") > Integer.parseInt(client)
					: compareNames(version.getString("name"), q.getString("version")) > 0;
			if (!newer)
				return null;
			return obj("version", version.getString("name"), "url", "http://127.0.0.1:" + port() + "/download/" + version.getString("file"),
					"content", version.getString("content"), "size", version.getIntValue("size"), "time", version.getLongValue("time"));
		default:
			throw new Answer(1, "接口不存在", null);
		}
	}

	/** 请求的设备号（uuid 头，可能为空） */
	private static String device(Headers h) {
		String d = h.getFirst("uuid");
		return d == null ? "" : d;
	}

	private void checkSms(String phone, JSONObject q) {
		Sms s = codes.get(phone);
		if (s == null || s.until < System.currentTimeMillis() || !s.code.equals(q.getString("smsCode")))
			throw new Answer(1, "验证码错误或已过期", null);
	}

	private static int compareNames(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = part(x, i) - part(y, i);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int part(String[] p, int i) {
		return i < p.length && p[i].matches("\\d+") ? Integer.parseInt(p[i]) : 0;
	}

	/** 登录答复：用户权限和门店列表 */
	private JSONObject login(JSONObject u) {
		JSONArray list = new JSONArray();
		for (JSONObject b : binds(u)) {
			JSONObject bar = bars.get(b.getString("barid"));
			list.add(obj("barid", bar.getString("barid"), "barname", bar.getString("barname"), "operator", b.getString("operator"),
					"type", type(b), "state", bar.getIntValue("state"), "permission", perms(b)));
		}
		return obj("permission", userPerms(u), "barlist", list);
	}

	// ---------------------------------------------------------------- 绑定

	private List<JSONObject> binds(JSONObject u) {
		return each(u.getJSONArray("bars"));
	}

	private List<JSONObject> binds(JSONObject u, String perm) {
		List<JSONObject> l = binds(u);
		l.removeIf(b -> !perms(b).contains(perm));
		return l;
	}

	private JSONObject employee(JSONObject b) {
		String id = b.getString("barid"), op = b.getString("operator");
		for (JSONObject e : each(bars.get(id).getJSONArray("employees")))
			if (op.equals(id + "_" + e.getString("name")))
				return e;
		return null;
	}

	/** 绑定对应的当前密码：门店的，或员工的 */
	private String pwdOf(JSONObject b) {
		return b.getString("operator").isEmpty() ? bars.get(b.getString("barid")).getString("password") : employee(b).getString("password");
	}

	private JSONArray perms(JSONObject b) {
		return b.getString("operator").isEmpty() ? bars.get(b.getString("barid")).getJSONArray("permission") : employee(b).getJSONArray("permission");
	}

	private int type(JSONObject b) {
		return b.getString("operator").isEmpty() ? bars.get(b.getString("barid")).getIntValue("type") : 3;
	}

	private JSONArray userPerms(JSONObject u) {
		TreeSet<String> set = new TreeSet<>(u.getJSONArray("permission").toJavaList(String.class));
		for (JSONObject b : binds(u))
			set.addAll(perms(b).toJavaList(String.class));
		return new JSONArray(new ArrayList<>(set));
	}

	private JSONArray phones(String barId) {
		JSONArray l = new JSONArray();
		for (JSONObject u : users.values())
			for (JSONObject b : binds(u))
				if (b.getString("barid").equals(barId) && !l.contains(u.getString("phone")))
					l.add(u.getString("phone"));
		return l;
	}

	private JSONObject barObj(JSONObject bar, String operator, int type, JSONArray perms) {
		return obj("barid", bar.getString("barid"), "barname", bar.getString("barname"), "operator", operator, "type", type,
				"state", bar.getIntValue("state"), "permission", perms, "phones", phones(bar.getString("barid")));
	}

	private JSONObject permissionBars(JSONObject u) {
		JSONArray list = new JSONArray();
		for (JSONObject b : binds(u)) {
			JSONObject bar = bars.get(b.getString("barid")), g = barObj(bar, b.getString("operator"), type(b), perms(b));
			JSONArray m = new JSONArray();
			if (isChain(bar))
				for (JSONObject c : members(bar))
					m.add(barObj(c, "", c.getIntValue("type"), perms(b)));
			g.put("manager", m);
			list.add(g);
		}
		return obj("permission", userPerms(u), "bars", list);
	}

	private Object bindBar(JSONObject u, JSONObject q) {
		String id = q.getString("barid").trim(), op = q.containsKey("operator") ? q.getString("operator") : "";
		if (!bars.containsKey(id))
			throw new Answer(1, "门店不存在", null);
		JSONObject b = obj("barid", id, "operator", op);
		if (!op.isEmpty() && employee(b) == null)
			throw new Answer(1, "员工不存在", null);
		if (!same(pwdOf(b), q.getString("password")))
			throw new Answer(1, "密码错误", null);
		b.put("pwd", pwdOf(b));
		u.getJSONArray("bars").removeIf(o -> id.equals(((JSONObject) o).getString("barid")) && op.equals(((JSONObject) o).getString("operator")));
		u.getJSONArray("bars").add(b);
		return permissionBars(u);
	}

	private Object unbindBar(JSONObject u, String id) {
		JSONArray l = u.getJSONArray("bars");
		if (!l.removeIf(o -> matches((JSONObject) o, id)))
			l.removeIf(o -> ((JSONObject) o).getString("barid").equals(id));
		return permissionBars(u);
	}

	/** 门店 id 对应店主绑定，操作员 id 对应员工绑定 */
	private static boolean matches(JSONObject b, String id) {
		String op = b.getString("operator");
		return op.isEmpty() ? b.getString("barid").equals(id) : op.equals(id);
	}

	private Object reBind(JSONObject u, JSONObject q) {
		for (JSONObject b : binds(u))
			if (matches(b, q.getString("barid"))) {
				if (!same(pwdOf(b), q.getString("password")))
					throw new Answer(1, "密码错误", null);
				b.put("pwd", pwdOf(b));
				return obj("bars", new JSONArray());
			}
		throw new Answer(1, "未绑定该门店", null);
	}

	/** 绑定后门店（或员工）密码改过的，要求重新绑定 */
	private void checkStale(List<JSONObject> binds) {
		JSONArray l = new JSONArray();
		for (JSONObject b : binds)
			if (!same(b.getString("pwd"), pwdOf(b))) {
				String op = b.getString("operator");
				l.add(obj("barid", op.isEmpty() ? b.getString("barid") : op, "barname", bars.get(b.getString("barid")).getString("barname"),
						"isoperator", op.isEmpty() ? 0 : 1));
			}
		if (!l.isEmpty())
			throw new Answer(515, "门店密码已修改，请重新绑定", obj("bars", l));
	}

	private static boolean isChain(JSONObject bar) {
		return bar.getIntValue("type") == 0 || bar.getIntValue("type") == 1;
	}

	/** 连锁的分店，普通门店就是它自己 */
	private List<JSONObject> members(JSONObject bar) {
		List<JSONObject> l = new ArrayList<>();
		if (!isChain(bar))
			l.add(bar);
		else
			for (Object id : bar.getJSONArray("members"))
				l.add(bars.get(id));
		return l;
	}

	/** 用户带该权限的全部实际门店（连锁展开，去重） */
	private List<JSONObject> real(JSONObject u, String perm) {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject b : binds(u, perm))
			for (JSONObject bar : members(bars.get(b.getString("barid"))))
				m.put(bar.getString("barid"), bar);
		return new ArrayList<>(m.values());
	}

	/** 详情的对象：barid（门店或操作员 id，含连锁分店）优先，否则 lssnbid 指的连锁；都空时 null */
	private JSONObject resolve(JSONObject u, String id, String ls, String perm) {
		boolean blankId = id == null || id.isEmpty(), seen = false;
		if (blankId && (ls == null || ls.isEmpty()))
			return null;
		for (JSONObject b : binds(u)) {
			JSONObject bar = bars.get(b.getString("barid")), hit = null;
			if (blankId ? ls.equals(b.getString("barid")) : id.equals(b.getString("barid")) || id.equals(b.getString("operator")))
				hit = bar;
			else if (!blankId)
				for (JSONObject m : members(bar))
					if (m != bar && id.equals(m.getString("barid")))
						hit = m;
			if (hit != null && !perms(b).contains(perm))
				seen = true;
			else if (hit != null) {
				checkStale(List.of(b));
				return hit;
			}
		}
		throw new Answer(1, seen ? "没有查看该门店的权限" : "未绑定该门店", null);
	}

	// ---------------------------------------------------------------- 报表

	private static String perm(String name) {
		switch (name) {
		case "cashList": case "incomeDetails": case "incomeTodayDetails":
			return "10002";
		case "shiftList": case "shiftStatistics":
			return "10003";
		case "onlines": case "onRateDetail":
			return "10004";
		case "consumeList": case "payOutDetail": case "payOutTodayDetail":
			return "10005";
		case "protectCodeList":
			return "10007";
		case "incomeTrendList": case "incomeTrendDetail":
			return "10008";
		case "barSalesList": case "barSalesDetails":
			return "10009";
		case "operatorStateList":
			return "10010";
		default:
			return null;
		}
	}

	private static JSONObject day(JSONObject bar, String section, int i) {
		JSONArray days = bar.getJSONArray("days");
		return i < days.size() ? days.getJSONObject(i).getJSONObject(section) : new JSONObject();
	}

	private static BigDecimal total(JSONObject bar, String section, int i, String... keys) {
		BigDecimal t = BigDecimal.ZERO;
		for (String k : keys)
			if (day(bar, section, i).containsKey(k))
				t = t.add(day(bar, section, i).getBigDecimal(k));
		return t;
	}

	private static BigDecimal sum(List<JSONObject> bs, Function<JSONObject, BigDecimal> f) {
		BigDecimal t = BigDecimal.ZERO;
		for (JSONObject b : bs)
			t = t.add(f.apply(b));
		return t;
	}

	private static int days(List<JSONObject> bs) {
		int n = 0;
		for (JSONObject b : bs)
			n = Math.max(n, b.getJSONArray("days").size());
		return n;
	}

	private static int areaSum(List<JSONObject> bs, String key) {
		int t = 0;
		for (JSONObject b : bs)
			for (JSONObject a : each(b.getJSONArray("areas")))
				t += a.getIntValue(key);
		return t;
	}

	/** 第 i 天的时间：今天是现在，之前是当天零点 */
	private static long dayTime(int i) {
		if (i == 0)
			return System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, -i);
		return c.getTimeInMillis();
	}

	private static long shiftTime(JSONObject s) {
		return System.currentTimeMillis() - s.getIntValue("hoursAgo") * HOUR;
	}

	/** 各门店的班次合在一起，新的在前 */
	private static List<JSONObject> shifts(List<JSONObject> bs) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject b : bs)
			l.addAll(each(b.getJSONArray("shifts")));
		l.sort(Comparator.comparingInt(s -> s.getIntValue("hoursAgo")));
		return l;
	}

	/** 最近 24 小时内的交班，没有为 null */
	private static JSONObject lastShift(JSONObject bar) {
		List<JSONObject> l = shifts(List.of(bar));
		return !l.isEmpty() && l.get(0).getIntValue("hoursAgo") < 24 ? l.get(0) : null;
	}

	/** 列表一行的数字，连锁为各分店之和 */
	private static JSONObject fields(String name, List<JSONObject> ms) {
		switch (name) {
		case "cashList":
			return obj("money", sum(ms, b -> total(b, "income", 0, INCOME)));
		case "incomeTrendList":
			return obj("money", sum(ms, b -> {
				BigDecimal t = BigDecimal.ZERO;
				for (int i = 0; i < days(List.of(b)); i++)
					t = t.add(total(b, "income", i, INCOME));
				return t;
			}));
		case "consumeList":
			return obj("money", sum(ms, b -> total(b, "consume", 0, PAY)));
		case "barSalesList":
			return obj("money", sum(ms, b -> total(b, "sales", 0, SALES)));
		case "onlines":
			return obj("online", areaSum(ms, "vip") + areaSum(ms, "tmp"), "machines", areaSum(ms, "total"));
		case "shiftList": {
			BigDecimal money = BigDecimal.ZERO;
			long time = 0;
			for (JSONObject b : ms) {
				JSONObject s = lastShift(b);
				if (s != null) {
					money = money.add(s.getBigDecimal("gave"));
					time = Math.max(time, shiftTime(s));
				}
			}
			JSONObject o = obj("hasShift", time > 0 ? 1 : 0, "money", money);
			if (time > 0)
				o.put("time", String.valueOf(time));
			return o;
		}
		case "operatorStateList": {
			int n = 0;
			for (JSONObject b : ms)
				for (JSONObject e : each(b.getJSONArray("employees")))
					n += e.getBooleanValue("onDuty") ? 1 : 0;
			return obj("others", obj("online", n).toJSONString());
		}
		default:
			return new JSONObject();
		}
	}

	/** v1040 列表：每个有该权限的绑定一组，连锁分店放在 manager；旧接口（无 v10 或无参数）不带 manager */
	private Object list(JSONObject u, String name, boolean withManager) {
		List<JSONObject> binds = binds(u, perm(name));
		checkStale(binds);
		JSONArray groups = new JSONArray();
		BigDecimal money = BigDecimal.ZERO;
		for (JSONObject b : binds) {
			JSONObject bar = bars.get(b.getString("barid"));
			JSONObject g = obj("barid", bar.getString("barid"), "barname", bar.getString("barname"), "operator", b.getString("operator"), "type", type(b));
			g.putAll(fields(name, members(bar)));
			if (name.equals("protectCodeList"))
				g.put("state", bar.getIntValue("state"));
			if (withManager) {
				JSONArray m = new JSONArray();
				if (isChain(bar))
					for (JSONObject c : members(bar)) {
						JSONObject o = obj("barid", c.getString("barid"), "barname", c.getString("barname"), "operator", "", "type", c.getIntValue("type"));
						o.putAll(fields(name, List.of(c)));
						if (name.equals("protectCodeList"))
							o.put("state", c.getIntValue("state"));
						m.add(o);
					}
				g.put("manager", m);
			}
			if (g.containsKey("money"))
				money = money.add(g.getBigDecimal("money"));
			groups.add(g);
		}
		// 旧接口的金额列表 total 是金额合计
		return obj("total", !withManager && name.endsWith("List") && !name.equals("protectCodeList") ? money : groups.size(), "bars", groups);
	}

	private Object index(JSONObject u) {
		checkStale(binds(u));
		JSONObject shift = fields("shiftList", real(u, "10003"));
		JSONObject r = obj("shift", shift.get("money"), "hasShift", shift.get("hasShift"),
				"consume", fields("consumeList", real(u, "10005")).get("money"),
				"onlines", fields("onlines", real(u, "10004")).get("online"),
				"sales", fields("barSalesList", real(u, "10009")).get("money"));
		// 旧到新，最后一个是今天（图表丢掉最后一个）
		List<JSONObject> trend = real(u, "10008");
		JSONArray incomes = new JSONArray();
		for (int i = days(trend) - 1; i >= 0; i--) {
			int d = i;
			incomes.add(obj("money", sum(trend, b -> total(b, "income", d, INCOME)), "time", dayTime(i)));
		}
		r.put("incomes", incomes);
		List<JSONObject> cash = real(u, "10002");
		r.put("tdTotal", obj("barIncome", sum(cash, b -> total(b, "income", 0, "wf", "xjmsp")),
				"noCash", sum(cash, b -> total(b, "income", 0, "zsb", "wk", "yxhd")),
				"pay", sum(cash, b -> total(b, "income", 0, "jhzc", "other"))));
		return r;
	}

	private Object detail(JSONObject u, String name, JSONObject q) {
		JSONObject bar = resolve(u, q.getString("barid"), q.getString("lssnbid"), perm(name));
		List<JSONObject> bs = bar == null ? new ArrayList<>() : members(bar);
		if (name.equals("onRateDetail")) {
			JSONArray areas = new JSONArray();
			for (JSONObject b : bs)
				for (JSONObject a : each(b.getJSONArray("areas")))
					areas.add(obj("name", (bs.size() > 1 ? b.getString("barname") + " " : "") + a.getString("name"),
							"online", a.getIntValue("vip") + a.getIntValue("tmp"), "total", a.getIntValue("total")));
			return obj("time", System.currentTimeMillis(), "vip", areaSum(bs, "vip"), "tmp", areaSum(bs, "tmp"), "areaList", areas);
		}
		int n = name.contains("Today") ? 1 : Integer.MAX_VALUE;
		JSONArray items = new JSONArray();
		if (name.equals("shiftStatistics") || name.startsWith("income") && !name.equals("incomeTrendDetail") && q.getIntValue("type") == 1) {
			for (JSONObject s : shifts(bs)) {
				if (items.size() == n)
					break;
				JSONObject o = obj("time", shiftTime(s));
				if (name.equals("shiftStatistics")) {
					o.putAll(s);
					o.remove("hoursAgo");
					o.remove("income");
				} else
					o.putAll(s.getJSONObject("income"));
				items.add(o);
			}
		} else
			for (int i = 0; i < Math.min(n, days(bs)); i++) {
				int d = i;
				JSONObject o = obj("time", dayTime(i));
				if (name.equals("incomeTrendDetail"))
					o.put("money", sum(bs, b -> total(b, "income", d, INCOME)));
				else {
					String section = name.startsWith("income") ? "income" : name.startsWith("payOut") ? "consume" : "sales";
					for (String k : section.equals("income") ? INCOME : section.equals("consume") ? CONSUME : SALES)
						o.put(k, sum(bs, b -> total(b, section, d, k)));
				}
				items.add(o);
			}
		return obj("list", items, "details", items);
	}

	// ---------------------------------------------------------------- 安全码、消息

	private JSONObject securityBar(JSONObject u, String id) {
		JSONObject bar = resolve(u, id, null, "10007");
		if (bar == null)
			throw new Answer(1, "未绑定门店", null);
		return bar;
	}

	/** 六位安全码，每 5 分钟换一次 */
	private Object securityCode(JSONObject u, String id) {
		JSONObject bar = securityBar(u, id);
		long slot = System.currentTimeMillis() / 300000;
		return obj("security", String.format("%06d", Math.floorMod((bar.getString("barid") + slot).hashCode(), 1000000)),
				"time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(slot * 300000)), "state", bar.getIntValue("state"));
	}

	/** 开关安全码；同一用户 2 秒内的重试不再翻转 */
	private Object switchSecurity(JSONObject u, String id) {
		JSONObject bar = securityBar(u, id);
		String key = u.getString("phone") + ":" + bar.getString("barid");
		long now = System.currentTimeMillis();
		Long last = switches.get(key);
		if (last == null || now - last > 2000) {
			bar.put("state", bar.getIntValue("state") == 0 ? 1 : 0);
			switches.put(key, now);
		}
		return obj("state", bar.getIntValue("state"));
	}

	/** 内容里 /img/ 开头的图片地址指向本替身 */
	private JSONObject message(JSONObject m) {
		String content = m.getString("content").replace("src=\"/img/", "src=\"http://127.0.0.1:" + port() + "/img/");
		return obj("id", m.getLongValue("id"), "title", m.getString("title"), "content", content, "time", m.getLongValue("time"),
				"date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.getLongValue("time"))));
	}

	/** 尚未回执的消息，新的在前 */
	private Object messagePoll(JSONObject u, int size) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : messages.values())
			if (pushBacks.stream().noneMatch(p -> p.startsWith(u.getString("phone") + ":" + m.getLongValue("id") + ":")))
				l.add(m);
		l.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("time")).reversed());
		JSONArray msgs = new JSONArray();
		for (JSONObject m : l.subList(0, Math.min(size, l.size())))
			msgs.add(message(m));
		return obj("remainNum", l.size() - msgs.size(), "msgs", msgs);
	}

	// ---------------------------------------------------------------- 工具

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static List<JSONObject> each(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		if (a != null)
			for (Object o : a)
				l.add((JSONObject) o);
		return l;
	}

	private static boolean same(String a, String b) {
		return a != null && a.equalsIgnoreCase(b);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
