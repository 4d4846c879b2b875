// Backend replacement for tests and the start command: the in-memory store (tables of JSON rows,
// loaded from stubs/seed.json) and the response shapes the app's parsers read.
package fzone.server;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

final class Store {
	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final JsonObject config;
	/** Uploaded image bytes by image path, served instead of the generated picture. */
	final Map<String, byte[]> blobs = new java.util.concurrent.ConcurrentHashMap<>();
	/** SMS codes by phone, and the phone each session asked a code for. */
	final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>();
	long seq = 1000;

	Store(JsonObject seed) {
		config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet())
			if (e.getValue().isJsonArray()) {
				List<JsonObject> l = t(e.getKey());
				for (JsonElement r : e.getValue().getAsJsonArray()) l.add(r.getAsJsonObject());
			}
	}

	static Store load(File f) throws IOException {
		try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(r).getAsJsonObject());
		}
	}

	/** Test hooks: "paid" marks an order paid, "code" gives the last SMS code of a phone, "income" credits "userId:money" today. */
	synchronized String control(String what, String arg) {
		if (what.equals("income")) { // a booking's share, which the backend's own bookkeeping credits
			String[] a = arg.split(":");
			add("incomes", "incomeId", obj("userId", val(a[0]), "incomeMoney", Double.parseDouble(a[1]), "incomeDate", now(), "incomeDesc", "作品预约分成"));
			return "true";
		}
		if (what.equals("code")) { // the code of the newest validation SMS to that phone (the server's or the app's own)
			String c = null;
			for (JsonObject m : where("sms", "phone", arg)) {
				java.util.regex.Matcher x = java.util.regex.Pattern.compile("验证码\\D*(\\d+)").matcher(s(m, "content"));
				if (x.find()) c = x.group(1);
			}
			return c;
		}
		boolean hit = false;
		for (String t : new String[] {"groupOrders", "mallOrders", "productOrders", "lorOrders", "reserveOrders"})
			for (JsonObject o : t(t))
				if (arg.equals(s(o, "orderNo")) || arg.equals(s(o, "id"))) {
					hit = true;
					o.addProperty("payStatus", 1);
					o.addProperty("paid", true);
					if (t.equals("productOrders")) o.addProperty("orderStatus", 1);
					if (t.equals("mallOrders")) { o.addProperty("orderStatus", 1); o.addProperty("status", "1"); }
					if (t.equals("groupOrders") && get("groupUsers", "groupId", s(o, "groupId"), "userId", s(o, "userId")) == null)
						add("groupUsers", null, obj("groupId", o.get("groupId"), "userId", o.get("userId"), "joinDate", now()));
				}
		return String.valueOf(hit);
	}

	// ---- tables ----

	List<JsonObject> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

	/** Rows whose fields equal the given key/value pairs (compared as text). */
	List<JsonObject> where(String table, Object... kv) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : t(table)) if (is(o, kv)) r.add(o);
		return r;
	}

	static boolean is(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) if (!s(o, (String) kv[i]).equals(String.valueOf(kv[i + 1]))) return false;
		return true;
	}

	JsonObject get(String table, Object... kv) {
		for (JsonObject o : t(table)) if (is(o, kv)) return o;
		return null;
	}

	/** Adds a row, giving it a fresh numeric id under idKey when it has none. */
	JsonObject add(String table, String idKey, JsonObject o) {
		if (idKey != null && (s(o, idKey).isEmpty() || s(o, idKey).equals("0"))) o.addProperty(idKey, ++seq);
		t(table).add(o);
		return o;
	}

	int del(String table, Object... kv) {
		int n = t(table).size();
		t(table).removeIf(o -> is(o, kv));
		return n - t(table).size();
	}

	long next() { return ++seq; }

	// ---- values ----

	static String s(JsonObject o, String k) {
		if (o == null) return "";
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject o, String k) {
		try { return Double.parseDouble(s(o, k)); } catch (Exception e) { return 0; }
	}

	/** A value as posted: short digit strings become numbers, the rest stays text. */
	static JsonElement val(String v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v.matches("0|-?[1-9]\\d{0,9}")) return new JsonPrimitive(Long.parseLong(v));
		return new JsonPrimitive(v);
	}

	static JsonElement je(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(je(x)); return a; }
		if (v instanceof Map) { JsonObject o = new JsonObject(); for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), je(e.getValue())); return o; }
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], je(kv[i + 1]));
		return o;
	}

	/** Copies params onto a row; "a.b" names lose their prefix, indexed names ("x[0].y") are skipped. */
	static JsonObject put(JsonObject o, Map<String, String> p, String... skip) {
		List<String> sk = Arrays.asList(skip);
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey();
			if (k.contains("[") || k.startsWith("file:")) continue;
			if (k.contains(".")) k = k.substring(k.lastIndexOf('.') + 1);
			// an empty value never overwrites a number (the app's number fields can't parse "")
			if (sk.contains(k) || e.getValue().isEmpty() && o.has(k) && !(o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isString())) continue;
			o.add(k, val(e.getValue())); // an empty text stays as sent
		}
		return o;
	}

	/** Copies the fields of a JSON object onto a row. */
	static JsonObject merge(JsonObject o, JsonElement from, String... skip) {
		if (from != null && from.isJsonObject())
			for (Map.Entry<String, JsonElement> e : from.getAsJsonObject().entrySet())
				if (!Arrays.asList(skip).contains(e.getKey())) o.add(e.getKey(), e.getValue());
		return o;
	}

	/** A copy without the server-side secrets (salon passwords). */
	static Object hide(Object x) {
		if (x == null) return "";
		JsonElement e = je(x).deepCopy();
		for (JsonElement o : e.isJsonArray() ? e.getAsJsonArray() : Collections.singletonList(e)) { o.getAsJsonObject().remove("pwd"); o.getAsJsonObject().remove("compPwd"); }
		return e;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
	static String today() { return now().substring(0, 10); }

	static <T> List<T> filter(List<T> l, Predicate<T> p) {
		List<T> r = new ArrayList<>();
		for (T x : l) if (p.test(x)) r.add(x);
		return r;
	}

	/** Text search over a row's name-like fields. */
	static boolean like(JsonObject o, String kw, String... keys) {
		if (kw == null || kw.isEmpty()) return true;
		for (String k : keys) if (s(o, k).toLowerCase().contains(kw.toLowerCase())) return true;
		return false;
	}

	/** One page (pageIndex/page from 1, pageSize default 10). */
	static <T> List<T> page(List<T> l, Server.Req q) {
		long i = Math.max(1, q.l(q.p.containsKey("page") ? "page" : "pageIndex")), n = q.l("pageSize") > 0 ? q.l("pageSize") : 10;
		int from = (int) Math.min(l.size(), (i - 1) * n);
		return new ArrayList<>(l.subList(from, (int) Math.min(l.size(), from + n)));
	}

	static List<JsonObject> sortBy(List<JsonObject> l, String k, boolean desc) {
		l.sort((a, b) -> {
			int c = Double.compare(d(a, k), d(b, k));
			if (c == 0) c = s(a, k).compareTo(s(b, k));
			return desc ? -c : c;
		});
		return l;
	}

	// ---- response shapes ----

	static String T(boolean b) { return String.valueOf(b); }
	static JsonArray L(Collection<?> l) { return (JsonArray) je(l); }
	static Object E(JsonObject o) { return o == null ? "" : o; }
	static JsonObject mt(Object obj) { return obj("success", true, "msg", "", "obj", obj); }
	static JsonObject fail(String msg) { return obj("success", false, "msg", msg, "code", 500); }
	static JsonObject ok() { return obj("success", true, "msg", ""); }
	static JsonObject rw(Collection<?> rows) { return obj("success", true, "msg", "", "rows", rows); }
	static JsonObject ob(Object o) { return obj("success", true, "msg", "", "obj", o); }
	static JsonObject tg(String k, Object v) { return obj("success", true, "msg", "", k, v); }
	static JsonObject c200(Object result) { return obj("code", 200, "success", true, "msg", "", "result", result); }
	/** The entity's fields plus every wrapper key, for callers that read it either bare or wrapped. */
	static JsonObject hybrid(JsonObject e) { return merge(merge(new JsonObject(), e), obj("code", 200, "success", true, "msg", "", "obj", e, "result", e)); }
}
