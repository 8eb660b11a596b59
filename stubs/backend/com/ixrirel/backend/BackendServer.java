package com.ixrirel.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.NetMethods;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A local stand-in for the lending platform's salesman API (the server NetMethods.URL names, which
 * can't be had), for the tests and the start command. It listens on 127.0.0.1 at a free port, points
 * NetMethods.URL at itself and computes every reply from a JSON data file (default
 * stubs/backend/data.json, re-read on each request): salesmen, the members they brought in (register
 * and last login times either "yyyy-MM-dd HH:mm:ss" or {"daysAgo": n, "time": "HH:mm:ss"}) and the
 * current version with its update file (a path relative to the data file's folder or the working
 * folder).
 * POST /do?method=NAME&type=json with the JSON body TransceiverEngine builds; replies
 * {"retCode":"000000","retMsg":"成功","data":{...}}, errors {"retCode":"999999","retMsg":reason,
 * "data":{"reason":reason}}; GET /update/NAME serves the update file with its Content-Length.
 */
public class BackendServer {
	private static final String[] AMOUNT_KINDS = { "totalAsset", "available", "frozen", "dueIn" };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter PARAM_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final int PAGE_SIZE = 10;

	private final HttpServer server;
	private final File dataFile;
	private final File errorLog;

	/** A request the rules refuse; its message is the reason sent back. */
	private static class Refusal extends RuntimeException {
		Refusal(String reason) {
			super(reason);
		}
	}

	private BackendServer(File dataFile) throws IOException {
		this.dataFile = dataFile.getAbsoluteFile();
		errorLog = File.createTempFile("backend-errorlog", ".txt");
		errorLog.deleteOnExit();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on the given data file (null: stubs/backend/data.json) and points NetMethods.URL here. */
	public static BackendServer start(String dataPath) {
		try {
			BackendServer backend = new BackendServer(new File(dataPath == null ? "stubs/backend/data.json" : dataPath));
			NetMethods.URL = "http://127.0.0.1:" + backend.port() + "/";
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The file errorLog appends its "fileName: text" lines to. */
	public File errorLogFile() {
		return errorLog;
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			JsonObject data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/update/")) {
				File file = updateFile(data);
				if (!file.isFile() || !file.getName().equals(path.substring(8))) {
					status = 404;
					out = "no such file".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
				} else {
					out = Files.readAllBytes(file.toPath());
					type = "application/vnd.android.package-archive";
				}
			} else {
				String method = null;
				String query = ex.getRequestURI().getRawQuery();
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("method=")) {
						method = decode(pair.substring(7));
					}
				}
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				out = envelope("000000", "成功", reply(method, request, data));
			}
		} catch (Refusal e) {
			out = envelope("999999", e.getMessage(), reason(e.getMessage()));
		} catch (Exception e) {
			out = envelope("999999", "服务器错误", reason("服务器错误：" + e));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream body = ex.getResponseBody()) {
			body.write(out);
		}
	}

	private static JsonObject reason(String reason) {
		JsonObject data = new JsonObject();
		data.addProperty("reason", reason);
		return data;
	}

	/** retCode, retMsg, then data last, as StringUtil.ChangeHttpResult expects. */
	private static byte[] envelope(String code, String msg, JsonObject data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("retCode", code);
		reply.addProperty("retMsg", msg);
		reply.add("data", data);
		return new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
	}

	private JsonObject reply(String method, JsonObject q, JsonObject d) throws Exception {
		JsonObject r = new JsonObject();
		if ("checkVersion".equals(method)) {
			JsonObject version = d.getAsJsonObject("version");
			int client;
			try {
				client = Integer.parseInt(str(q, "clientVersion").trim());
			} catch (RuntimeException e) {
				throw new Refusal("版本号无效");
			}
			r.addProperty("updateUrl", client >= version.get("code").getAsInt() ? ""
					: "http://127.0.0.1:" + port() + "/update/" + updateFile(d).getName());
			r.addProperty("updateDesc", version.get("desc").getAsString());
		} else if ("login".equals(method)) {
			JsonObject s = find(d, "salesmen", "username", decode(str(q, "username")), "用户名不存在");
			if (!md5(str(s, "password")).equalsIgnoreCase(String.valueOf(str(q, "userPassword")))) {
				throw new Refusal("密码错误");
			}
			r.addProperty("userId", str(s, "username"));
		} else if ("memberIndex".equals(method)) {
			JsonObject s = find(d, "salesmen", "username", str(q, "userId"), "用户不存在");
			BigDecimal own = stock(d, str(s, "username"));
			BigDecimal above = null;
			int rank = 1;
			for (JsonObject o : list(d, "salesmen")) {
				BigDecimal other = stock(d, str(o, "username"));
				if (str(o, "level").equals(str(s, "level")) && other.compareTo(own) > 0) {
					rank++;
					above = above == null || other.compareTo(above) < 0 ? other : above;
				}
			}
			r.addProperty("username", str(s, "name"));
			r.addProperty("userRank", String.valueOf(rank));
			r.addProperty("userDifference", money(above == null ? BigDecimal.ZERO : above.subtract(own)));
			figures(r, "userToday", d, s, t -> t.toLocalDate().equals(LocalDate.now()));
			r.addProperty("memberId", str(s, "memberId"));
		} else if ("totalData".equals(method)) {
			figures(r, "userTotal", d, find(d, "salesmen", "username", str(q, "userId"), "用户不存在"), t -> true);
		} else if ("monthData".equals(method)) {
			LocalDate today = LocalDate.now();
			figures(r, "userMonth", d, find(d, "salesmen", "username", str(q, "userId"), "用户不存在"),
					t -> t.getYear() == today.getYear() && t.getMonth() == today.getMonth());
		} else if ("memberList".equals(method)) {
			r.add("memberList", memberList(q, d));
		} else if ("memberDetail".equals(method)) {
			JsonObject m = find(d, "members", "memberId", str(q, "memberId"), "会员不存在");
			r.addProperty("memberName", str(m, "memberName"));
			r.addProperty("memberMobileNo", str(m, "mobile") == null ? "" : str(m, "mobile"));
			r.addProperty("memberRealName", str(m, "memberRealName"));
			r.addProperty("memberTotalAsset", money(num(m, "totalAsset")));
			r.addProperty("memberBalanceAmount", money(num(m, "available")));
			r.addProperty("memberFrozenAmount", money(num(m, "frozen")));
			r.addProperty("memberInvestAmount", money(num(m, "dueIn")));
			r.addProperty("memberWithdrawAmount", money(num(m, "withdrawn")));
			r.addProperty("memberProfitAmount", money(num(m, "income")));
			r.addProperty("memberRegistTime", time(m, "registered").format(TIME));
			r.addProperty("memberLastLoginTime", m.has("lastLogin") ? time(m, "lastLogin").format(TIME) : "");
		} else if ("errorLog".equals(method)) {
			String line = str(q, "fileName") + ": " + str(q, "errorinfo") + "\n";
			Files.writeString(errorLog.toPath(), line, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
		} else {
			throw new Refusal("未知的方法：" + method);
		}
		return r;
	}

	private JsonArray memberList(JsonObject q, JsonObject d) {
		JsonObject s = find(d, "salesmen", "username", str(q, "userId"), "用户不存在");
		String name = decode(str(q, "memberName"));
		String realName = decode(str(q, "memberRealName"));
		String amountType = str(q, "amountType");
		String equalType = str(q, "amountEqualType");
		String amount = str(q, "amount");
		LocalDateTime begin = paramTime(str(q, "beginDate"));
		LocalDateTime end = paramTime(str(q, "endDate"));
		int order = integer(str(q, "orderType"), 8, "排序方式无效");
		int page = integer(str(q, "pageNo"), 1, "页码无效");
		if (order < 0 || order > 8) {
			throw new Refusal("排序方式无效");
		}
		if (page < 1) {
			throw new Refusal("页码无效");
		}
		boolean byAmount = !empty(amountType) && !empty(equalType) && !empty(amount);
		BigDecimal limit = null;
		int kind = integer(amountType, 0, "金额类型无效");
		int wanted = integer(equalType, 0, "比较方式无效");
		if (byAmount) {
			try {
				limit = new BigDecimal(amount.trim());
			} catch (NumberFormatException e) {
				throw new Refusal("金额无效");
			}
			if (kind < 0 || kind >= AMOUNT_KINDS.length || wanted < 0 || wanted > 2) {
				throw new Refusal("金额筛选无效");
			}
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : members(d, s)) {
			LocalDateTime registered = time(m, "registered");
			if ("0".equals(str(q, "isToday")) && !registered.toLocalDate().equals(LocalDate.now())
					|| !empty(name) && !str(m, "memberName").contains(name)
					|| !empty(realName) && !str(m, "memberRealName").contains(realName)
					|| begin != null && registered.isBefore(begin) || end != null && registered.isAfter(end)) {
				continue;
			}
			if (byAmount) {
				int cmp = num(m, AMOUNT_KINDS[kind]).compareTo(limit);
				if (!(wanted == 0 && cmp > 0 || wanted == 1 && cmp == 0 || wanted == 2 && cmp < 0)) {
					continue;
				}
			}
			found.add(m);
		}
		// newest registered first, unless the order says otherwise; ties keep the newer first
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject m) -> time(m, "registered")).reversed();
		Comparator<JsonObject> sort = newest;
		if (order < 6) {
			String key = AMOUNT_KINDS[order / 2 + 1];
			Comparator<JsonObject> byKey = Comparator.comparing((JsonObject m) -> num(m, key));
			sort = (order % 2 == 0 ? byKey.reversed() : byKey).thenComparing(newest);
		} else if (order == 7) {
			sort = newest.reversed();
		}
		found.sort(sort);
		JsonArray list = new JsonArray();
		for (JsonObject m : found.subList(Math.min((page - 1) * PAGE_SIZE, found.size()),
				Math.min(page * PAGE_SIZE, found.size()))) {
			JsonObject item = new JsonObject();
			item.addProperty("memberId", str(m, "memberId"));
			item.addProperty("memberName", str(m, "memberName"));
			item.addProperty("memberRealName", str(m, "memberRealName"));
			item.addProperty("memberTotalAsset", money(num(m, "totalAsset")));
			item.addProperty("memberBalanceAmount", money(num(m, "available")));
			item.addProperty("memberFrozenAmount", money(num(m, "frozen")));
			item.addProperty("memberInvestAmount", money(num(m, "dueIn")));
			item.addProperty("memberRegistTime", time(m, "registered").format(TIME));
			list.add(item);
		}
		return list;
	}

	/** Count and deposit, commission, withdrawn sums of the salesman's members registered when told. */
	private void figures(JsonObject r, String prefix, JsonObject d, JsonObject salesman, Predicate<LocalDateTime> when) {
		int count = 0;
		BigDecimal deposit = BigDecimal.ZERO, commission = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
		for (JsonObject m : members(d, salesman)) {
			if (when.test(time(m, "registered"))) {
				count++;
				deposit = deposit.add(num(m, "deposit"));
				commission = commission.add(num(m, "commission"));
				withdrawn = withdrawn.add(num(m, "withdrawn"));
			}
		}
		r.addProperty(prefix + "PromotionNo", String.valueOf(count));
		r.addProperty(prefix + "PromotionDepositAmount", money(deposit));
		r.addProperty(prefix + "PromotionCommissionAmount", money(commission));
		r.addProperty(prefix + "PromotionWithdrawAmount", money(withdrawn));
	}

	/** Stock funds: the sum of the salesman's members' total assets. */
	private static BigDecimal stock(JsonObject d, String username) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject m : list(d, "members")) {
			if (username.equals(str(m, "salesman"))) {
				sum = sum.add(num(m, "totalAsset"));
			}
		}
		return sum;
	}

	private static List<JsonObject> members(JsonObject d, JsonObject salesman) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : list(d, "members")) {
			if (str(salesman, "username").equals(str(m, "salesman"))) {
				found.add(m);
			}
		}
		return found;
	}

	private static List<JsonObject> list(JsonObject d, String key) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (d.has(key)) {
			for (JsonElement e : d.getAsJsonArray(key)) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	private static JsonObject find(JsonObject d, String listKey, String key, String value, String reason) {
		for (JsonObject o : list(d, listKey)) {
			if (value != null && value.equals(str(o, key))) {
				return o;
			}
		}
		throw new Refusal(reason);
	}

	private File updateFile(JsonObject d) {
		String name = d.getAsJsonObject("version").get("file").getAsString();
		File file = new File(dataFile.getParentFile(), name);
		return file.isFile() ? file : new File(name);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static BigDecimal num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? BigDecimal.ZERO : e.getAsBigDecimal();
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** "yyyy-MM-dd HH:mm:ss", or {"daysAgo": n, "time": "HH:mm:ss"} counted back from today. */
	private static LocalDateTime time(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e.isJsonPrimitive()) {
			return LocalDateTime.parse(e.getAsString(), TIME);
		}
		JsonObject rel = e.getAsJsonObject();
		return LocalDate.now().minusDays(rel.get("daysAgo").getAsLong()).atTime(LocalTime.parse(str(rel, "time")));
	}

	private static LocalDateTime paramTime(String value) {
		if (empty(value)) {
			return null;
		}
		try {
			return LocalDateTime.parse(value.trim(), PARAM_TIME);
		} catch (RuntimeException e) {
			throw new Refusal("日期无效：" + value);
		}
	}

	private static int integer(String value, int absent, String reason) {
		try {
			return empty(value) ? absent : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new Refusal(reason);
		}
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static String decode(String value) {
		return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
