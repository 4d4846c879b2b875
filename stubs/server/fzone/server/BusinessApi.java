// Backend replacement for tests and the start command: routes of groups, customers, prices, the point
// store, the F-Zone mall, salon join, and the https APIs (mall, appointments, advisory...).
package fzone.server;

import static fzone.server.Api.*;
import static fzone.server.Store.*;

import com.google.gson.*;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Answers the app's business HTTP routes (groups and their members, join requests, admins and
 * bans; customers and their expenses and performance; stylist prices; the point store; the F-Zone
 * mall; salon join; the https mall, advisory and reservation APIs) with no outside service behind
 * them. Nothing happens until routes is called with a Server, which registers each pattern with a
 * handler. Each handler reads the request's path wildcards, parameters or JSON body, then looks up
 * or changes JsonObject rows by table name and field values. View helpers such as group, goods,
 * expense and shopCart build their replies from deep copies enriched with owner, count and lookup
 * fields, while update routes change the stored rows in place. Results go back in the reply shapes
 * of the statically imported Api helpers, so the same data shows differently per route family.
 */
final class BusinessApi {

	/** View_Group with owner fields and member count. */
	static JsonObject group(JsonObject g) {
		if (g == null) return null;
		JsonObject v = g.deepCopy();
		JsonObject u = user(s(g, "userId"));
		v.add("realName", u == null ? null : u.get("realName"));
		v.add("newAvatarThumbnail", u == null ? null : u.get("newAvatarThumbnail"));
		v.addProperty("userCount", S.where("groupUsers", "groupId", s(g, "groupId")).size());
		JsonObject sc = S.get("schools", "schoolId", s(g, "schoolId"));
		if (sc != null) for (String k : new String[] {"schoolName", "schoolAddress", "schoolAuth"}) v.add(k, sc.get(k));
		return v;
	}

	static List<JsonObject> groups(List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject g : l) if (g != null && !s(g, "deleteFlag").equals("1")) r.add(group(g));
		return r;
	}

	/** View_GroupUser rows of a group. */
	static List<JsonObject> members(String gid, String kw) {
		List<JsonObject> r = new ArrayList<>();
		String owner = s(S.get("groups", "groupId", gid), "userId");
		for (JsonObject m : S.where("groupUsers", "groupId", gid)) {
			JsonObject v = withUser(m.deepCopy(), s(m, "userId"));
			// 1 the owner, 2 an admin, 0 a member
			v.addProperty("userType", s(m, "userId").equals(owner) ? 1 : s(m, "admin").equals("1") ? 2 : 0);
			if (like(v, kw, "realName", "salonName")) r.add(v);
		}
		return r;
	}

	static boolean admin(String gid, String uid) {
		return s(S.get("groups", "groupId", gid), "userId").equals(uid) || S.get("groupUsers", "groupId", gid, "userId", uid, "admin", 1) != null;
	}

	static void join(Object gid, Object uid) {
		if (S.get("groupUsers", "groupId", gid, "userId", uid) == null)
			S.add("groupUsers", null, obj("groupId", val(String.valueOf(gid)), "userId", val(String.valueOf(uid)), "joinDate", now()));
	}

	static JsonObject fzr(boolean ok, String msg) { return obj("success", ok, "msg", msg); }

	static JsonObject body(Server.Req q) { return q.json != null && q.json.isJsonObject() ? q.json.getAsJsonObject() : new JsonObject(); }

	static List<JsonObject> idsOf(JsonElement a, String table, String key) {
		List<JsonObject> r = new ArrayList<>();
		if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) { JsonObject o = S.get(table, key, e.getAsString()); if (o != null) r.add(o); }
		return r;
	}

	/**
	 * The sign is only the nonce in upper case and the prepay id is made up locally, unlike WeChat
	 * Pay, whose prepay id comes from its order API and whose sign is computed over the other
	 * fields, so a real WeChat payment cannot start from these parameters.
	 */
	static JsonObject wechat(String orderNo) {
		String n = Long.toHexString(S.next() * 2654435761L);
		return obj("appid", s(S.config, "wechatAppId"), "partnerid", s(S.config, "wechatPartnerId"), "prepayid", "prepay" + n,
			"noncestr", n, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "pkg", "Sign=WXPay", "sign", n.toUpperCase(), "orderNo", orderNo);
	}

	/** Mall goods row with brand/category names; quantity from the cart when given. */
	static JsonObject goods(JsonObject g) {
		JsonObject v = g.deepCopy();
		JsonArray comments = new JsonArray();
		for (JsonObject c : S.where("goodsComments", "goodsId", s(g, "goodsId"))) comments.add(c);
		v.addProperty("commentCount", comments.size());
		v.add("commentList", comments);
		return v;
	}

	/** Creates a mall order from {order:{...}, detailList:[{goodsId,quantity}], fromCart}. */
	static JsonObject mallOrder(JsonObject b) {
		JsonObject o = merge(new JsonObject(), b.get("order"));
		String uid = s(o, "userId");
		JsonArray det = new JsonArray();
		double total = 0;
		for (JsonElement e : b.has("detailList") ? b.getAsJsonArray("detailList") : new JsonArray()) {
			JsonObject g = S.get("mallGoods", "goodsId", s(e.getAsJsonObject(), "goodsId"));
			if (g == null) continue;
			JsonObject line = goods(g);
			line.add("quantity", e.getAsJsonObject().get("quantity"));
			total += d(g, "salePrice") * d(line, "quantity");
			det.add(line);
			if (s(b, "fromCart").equals("1") || s(b, "fromCart").equals("true")) S.del("shoppingCart", "userId", uid, "goodsId", s(g, "goodsId"));
		}
		JsonObject dv = S.get("devlivery", "devliveryId", s(o, "devliveryId"));
		if (dv != null) for (String k : new String[] {"devliveryName", "devliveryAddress", "devliveryMobile"}) o.add(k, dv.get(k));
		o.addProperty("orderNo", "M" + System.currentTimeMillis() % 100000000 + S.next());
		o.addProperty("orderDate", now());
		// points covering the whole total pay the order; the points used leave the balance
		double pay = Math.max(0, total - d(o, "totalUsePoint") / 10);
		int paid = total > 0 && pay == 0 ? 1 : 0;
		o.addProperty("orderStatus", paid);
		o.addProperty("status", String.valueOf(paid));
		o.addProperty("payStatus", paid);
		o.addProperty("totalMoney", total);
		o.addProperty("payMoney", pay);
		JsonObject u = user(uid);
		if (u != null) u.addProperty("point", (long) (d(u, "point") - d(o, "totalUsePoint")));
		o.add("detailList", det);
		return S.add("mallOrders", null, o);
	}

	/** L'Oreal mall cart of the calling user (the https APIs name the user in the user_id header). */
	static List<JsonObject> cart(Server.Req q) { return S.where("lorCart", "userId", q.uid()); }

	static JsonObject lorGoods(String id) {
		for (JsonObject g : S.t("lorGoods")) if (s(g, "id").equals(id)) return g;
		return null;
	}

	static String day(String ts) {
		try { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(ts))); } catch (Exception e) { return ts; }
	}

	static void routes(Server r) {
		// ---- groups ----
		r.on("GET /group/get/*", q -> mt(group(S.get("groups", "groupId", q.w(0)))));
		r.on("GET /group/list", q -> mt(page(filter(groups(S.t("groups")), g -> match(g, q, "groupType") && like(g, q.s("keyword"), "groupName", "groupDesc", "groupCity", "category", "schoolId")), q)));
		r.on("GET /group/list/hot", q -> mt(sortBy(groups(S.t("groups")), "userCount", true).subList(0, Math.min(10, groups(S.t("groups")).size()))));
		r.on("GET /group/find", q -> mt(page(filter(groups(S.t("groups")), g -> like(g, q.s("keyword"), "groupName", "groupDesc", "groupId")), q)));
		r.on("GET /group/list/myGroup", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : S.where("groupUsers", "userId", q.uid())) l.add(S.get("groups", "groupId", s(m, "groupId")));
			return mt(groups(l));
		});
		r.on("POST /group/list/searchByIds", q -> {
			JsonObject m = new JsonObject();
			for (JsonObject g : groups(idsOf(body(q).get("groupIds"), "groups", "groupId"))) m.add(s(g, "groupId"), g);
			return obj("success", true, "msg", "", "rows", m);
		});
		r.on("POST /group/add", q -> {
			JsonObject g = merge(new JsonObject(), q.json, "groupId");
			g.addProperty("createDate", now());
			// a course is of its owner's school; an owner without one founds it under the form's name
			if (s(g, "groupType").equals("1")) {
				JsonObject sc = S.get("schools", "userId", s(g, "userId"));
				if (sc == null) sc = S.add("schools", "schoolId", obj("schoolName", s(g, "schoolName"), "userId", g.get("userId"), "schoolAuth", 0, "deleteFlag", 0));
				g.add("schoolId", sc.get("schoolId"));
			}
			S.add("groups", "groupId", g);
			g.addProperty("imGroupId", s(g, "groupId"));
			join(s(g, "groupId"), s(g, "userId"));
			return mt(group(g));
		});
		r.on("POST /group/update/*", q -> {
			JsonObject g = S.get("groups", "groupId", q.w(0));
			if (g == null) return fail("群不存在");
			merge(g, q.json, "groupId", "userId");
			return mt(group(g));
		});
		r.on("DELETE /group/delete", q -> {
			JsonObject g = S.get("groups", "groupId", q.s("groupId"));
			if (g == null || !s(g, "userId").equals(q.uid())) return fail("只有群主可以解散群");
			S.del("groups", "groupId", q.s("groupId"));
			S.del("groupUsers", "groupId", q.s("groupId"));
			return mt(null);
		});
		r.on("POST /group/chkPassword", q -> {
			if (!s(S.get("groups", "groupId", q.s("groupId")), "groupPassword").equals(q.s("groupPassword"))) return fail("密码错误");
			join(q.s("groupId"), q.uid()); // the right password lets the user in, and settles the user's join request
			for (JsonObject a : S.where("groupApplies", "groupId", q.s("groupId"), "userId", q.uid(), "applyStatus", 0)) a.addProperty("applyStatus", 1);
			return mt(null);
		});
		r.on("POST /group/update/showBanner", q -> {
			JsonObject g = S.get("groups", "groupId", q.s("groupId"));
			if (g != null) g.add("showBanner", val(q.s("showBanner")));
			return fzr(g != null, g != null ? "" : "群不存在");
		});
		// the join requests of the groups a user runs (owner or admin), one entry per group with requests
		r.on("GET /group/get/applyList/*", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : groups(S.t("groups"))) {
				List<JsonObject> a = applies(s(g, "groupId"));
				if (a.isEmpty() || !admin(s(g, "groupId"), q.w(0))) continue;
				g.add("applyList", L(a));
				g.addProperty("applyCount", a.size());
				l.add(g);
			}
			return rw(l);
		});
		r.on("GET /groupUser/list", q -> mt(members(q.s("groupId"), "")));
		r.on("GET /groupUser/get/list/*", q -> mt(page(members(q.w(0), q.s("keyword")), q)));
		r.on("GET /groupUser/chkExists", q -> T(S.get("groupUsers", "groupId", q.s("groupId"), "userId", q.uid()) != null));
		r.on("POST /groupUser/add", q -> {
			JsonObject b = body(q);
			for (JsonElement e : b.getAsJsonArray("userList")) join(s(b, "groupId"), s(e.getAsJsonObject(), "userId"));
			return ok();
		});
		r.on("DELETE /groupUser/delete|DELETE /groupUser/remove", q -> {
			if (!q.s("operatorUserId").isEmpty() && !admin(q.s("groupId"), q.s("operatorUserId"))) return fail("无权限");
			return S.del("groupUsers", "groupId", q.s("groupId"), "userId", q.uid()) > 0 ? ok() : fail("不是群成员");
		});
		r.on("GET /groupUser/get/adminUser/*", q -> rw(filter(members(q.w(0), ""), m -> s(m, "admin").equals("1"))));
		r.on("POST /groupUser/adminUser/set", q -> {
			JsonObject m = S.get("groupUsers", "groupId", q.s("groupId"), "userId", q.s("adminId"));
			if (m == null || !admin(q.s("groupId"), q.uid())) return fzr(false, "无权限");
			m.addProperty("admin", 1);
			return fzr(true, "");
		});
		r.on("DELETE /groupUser/adminUser/delete", q -> {
			JsonObject m = S.get("groupUsers", "groupId", q.s("groupId"), "userId", q.s("adminId"));
			if (m == null || !admin(q.s("groupId"), q.uid())) return fail("无权限");
			m.addProperty("admin", 0);
			return ok();
		});
		r.on("GET /groupUser/adminUser/chk", q -> T(admin(q.s("groupId"), q.uid())));
		r.on("GET /groupJoinApply/list", q -> mt(applies(q.s("groupId"))));
		r.on("GET /groupJoinApply/chkExists", q -> T(S.get("groupApplies", "groupId", q.s("groupId"), "userId", q.uid(), "applyStatus", 0) != null));
		r.on("POST /groupJoinApply/add", q -> {
			if (S.get("groupApplies", "groupId", q.s("groupId"), "userId", q.uid(), "applyStatus", 0) == null)
				S.add("groupApplies", "applyId", obj("groupId", val(q.s("groupId")), "userId", val(q.uid()), "applyStatus", 0, "applyDate", now()));
			return mt(null);
		});
		r.on("POST /groupJoinApply/updStatus", q -> {
			JsonObject a = S.get("groupApplies", "applyId", q.s("applyId"));
			if (a == null) return fail("申请不存在");
			a.add("applyStatus", val(q.s("applyStatus")));
			if (q.s("applyStatus").equals("1")) join(s(a, "groupId"), s(a, "userId"));
			return ok();
		});
		r.on("POST /groupGag/add", q -> {
			if (!admin(q.s("groupId"), q.s("operatorUserId"))) return fzr(false, "无权限");
			S.add("groupGags", null, obj("groupId", val(q.s("groupId")), "userId", val(q.uid())));
			return fzr(true, "");
		});
		r.on("DELETE /groupGag/delete", q -> admin(q.s("groupId"), q.s("operatorUserId")) && S.del("groupGags", "groupId", q.s("groupId"), "userId", q.uid()) > 0 ? ok() : fail("无权限"));
		r.on("GET /groupGag/chk", q -> T(S.get("groupGags", "groupId", q.s("groupId"), "userId", q.uid()) != null));
		r.on("POST /groupOrder/add|POST /groupOrder/wechat/pay", q -> {
			JsonObject g = S.get("groups", "groupId", q.s("groupId"));
			if (g == null) return fail("群不存在");
			JsonObject o = S.add("groupOrders", null, obj("orderNo", "G" + S.next(), "groupId", g.get("groupId"), "userId", val(q.uid()),
				"payType", q.s("payType"), "applicationFee", s(g, "applicationFee"), "payStatus", 0, "orderDate", now()));
			return ob(q.path.contains("wechat") ? wechat(s(o, "orderNo")) : o);
		});
		r.on("GET /groupOrder/get/*/detail", q -> {
			List<JsonObject> paid = new ArrayList<>();
			for (JsonObject o : S.where("groupOrders", "groupId", q.w(0), "payStatus", 1)) paid.add(withUser(o.deepCopy(), s(o, "userId")));
			double fee = d(S.get("groups", "groupId", q.w(0)), "applicationFee");
			return ob(obj("payUserCount", String.valueOf(paid.size()), "groupOrderList", page(paid, q), "paidApplicationFee", fee * paid.size(),
				"totalApplicationFee", d(S.get("groups", "groupId", q.w(0)), "totalApplicationFee")));
		});
		r.on("GET /groupOrder/paid/chk", q -> T(S.get("groupOrders", "groupId", q.s("groupId"), "userId", q.uid(), "payStatus", 1) != null));
		r.on("GET /payConfig/get/alipay|GET /payConfig/get/shop/alipay", q -> hybrid(S.config.getAsJsonObject("alipay")));
		r.on("GET /groupCourseApply/get/*", q -> mt(S.get("courseApplies", "groupId", q.w(0)))); // the group's application
		r.on("POST /groupCourseApply/add|POST /groupCourseApply/reapply", q -> {
			JsonObject c = S.get("courseApplies", "groupId", q.s("groupId"));
			if (c == null) c = S.add("courseApplies", "applyId", new JsonObject());
			merge(c, q.json, "applyId");
			c.addProperty("applyStatus", 0);
			c.addProperty("courseImageUrl", "http://cdn.example/" + s(c, "courseImage"));
			return ok();
		});
		r.on("GET /school/list", q -> mt(page(schools(S.t("schools")), q)));
		r.on("GET /school/getByUser", q -> { List<JsonObject> l = schools(S.where("schools", "userId", q.uid())); return mt(l.isEmpty() ? null : l.get(0)); }); // the user's school
		r.on("POST /schoolAuthApply/add", q -> {
			JsonObject sc = S.get("schools", "schoolId", q.s("schoolId"));
			if (sc == null) return fail("学校不存在");
			S.add("schoolAuthApplies", "applyId", merge(obj("applyDate", now()), q.json));
			sc.addProperty("schoolAuth", 1); // under review
			return mt(null);
		});

		// ---- customers ----
		r.on("GET /customer", q -> {
			// birthday: born on today's month and day (the app writes "1980-3-7" unpadded)
			String m = Integer.parseInt(today().substring(5, 7)) + "-" + Integer.parseInt(today().substring(8, 10)), t = q.s("searchType");
			return L(filter(S.where("customers", "userId", q.uid()), c -> like(c, q.s("searchKeyword"), "customerName", "mobile")
				&& (!t.equals("birthday") || s(c, "birthday").replaceAll("^\\d+-0?(\\d+)-0?(\\d+).*", "$1-$2").equals(m))
				&& (!t.equals("book") || S.get("reserves", "userMobile", s(c, "mobile"), "designerId", q.uid()) != null)));
		});
		r.on("GET /customer/*", q -> E(S.get("customers", "customerId", q.w(0))));
		r.on("GET /customer/getByMobile", q -> E(S.get("customers", "userId", q.uid(), "mobile", q.s("mobile"))));
		r.on("POST /customer|POST /customer/*", q -> {
			JsonObject c = q.w.isEmpty() ? S.add("customers", "customerId", obj("createDate", now(), "visitCount", 0)) : S.get("customers", "customerId", q.w(0));
			if (c == null) return T(false);
			put(c, q.p, "customerId");
			if (q.p.containsKey("file:customerImage")) {
				String path = "/customer/" + s(c, "customerId") + ".jpg";
				S.blobs.put(path, q.s("file:customerImage").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
				c.addProperty("newCustImage", "http://img.example" + path);
				c.addProperty("newCustImageThumbnail", "http://img.example" + path);
			}
			return T(true);
		});
		r.on("DELETE /customer", q -> T(S.del("customers", "customerId", q.s("customerId")) > 0));
		r.on("POST /customer/import", q -> {
			JsonObject b = body(q);
			int n = 0;
			for (JsonElement e : b.getAsJsonArray("customerList"))
				if (S.get("customers", "userId", s(b, "userId"), "mobile", s(e.getAsJsonObject(), "mobile")) == null) {
					S.add("customers", "customerId", merge(obj("userId", b.get("userId"), "createDate", now(), "gender", "女", "isMember", 0, "visitCount", 0), e)); n++;
				}
			return obj("success", true, "msg", "成功导入" + n + "位顾客");
		});
		r.on("POST /contactCustomer", q -> {
			JsonObject c = S.get("customers", "customerId", q.s("customerId"));
			if (c != null) c.addProperty("lastContactDate", now());
			return T(c != null);
		});
		r.on("GET /customerExpense", q -> L(filter(expenses(S.where("expenses", "userId", q.uid())), e -> s(e, "expenseDate").startsWith(q.s("expenseDate")))));
		r.on("GET /customerExpense/*", q -> E(expense(S.get("expenses", "expenseId", q.w(0)))));
		r.on("POST /customerExpense|PUT /customerExpense", q -> {
			JsonObject c = S.get("customers", "customerId", q.s("customerId"));
			if (c == null) return "error: no customer";
			JsonObject e = q.method.equals("PUT") ? S.get("expenses", "expenseId", q.s("id")) : S.add("expenses", "expenseId", obj("userId", val(q.s("updatedUserId"))));
			if (e == null) return "error: no expense";
			put(e, q.p, "id", "expenseId");
			e.add("expenseMoney", val(q.s("invoiceTotal")));
			e.add("commision", val(q.s("commission")));
			c.addProperty("visitDate", s(e, "expenseDate"));
			c.addProperty("visitCount", S.where("expenses", "customerId", s(c, "customerId")).size());
			return "ok";
		});
		r.on("DELETE /customerExpense", q -> T(S.del("expenses", "expenseId", q.s("expenseId")) > 0));
		r.on("POST /customerExpense/visit/*", q -> {
			JsonObject e = S.get("expenses", "expenseId", q.w(0));
			if (e != null) { e.addProperty("visitResult", q.s("visitResult")); e.addProperty("visitStatus", 1); e.addProperty("visitCurrentDate", now()); }
			return T(e != null);
		});
		r.on("GET /customerExpense/serviceList", q -> L(expenses(S.where("expenses", "customerId", q.s("customerId")))));
		r.on("GET /customerExpense/countByCustomer", q -> String.valueOf(S.where("expenses", "customerId", q.s("customerId")).size()));
		// a day (no day given: today), or its month when analysisType is month
		r.on("GET /customerExpense/personalPerformance", q -> {
			String day = q.s("analysisDate").isEmpty() ? today() : q.s("analysisDate"), p = q.s("analysisType").equals("month") ? day.substring(0, 7) : day;
			return perf(filter(S.where("expenses", "userId", q.uid()), e -> s(e, "expenseDate").startsWith(p)), p);
		});
		// the trend: each of the last eight days, today last
		r.on("GET /customerExpense/performanceList", q -> {
			List<JsonObject> l = new ArrayList<>();
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, -7);
			for (int i = 0; i < 8; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
				String d = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
				l.add(perf(filter(S.where("expenses", "userId", q.uid()), e -> s(e, "expenseDate").startsWith(d)), d));
			}
			return L(l);
		});
		r.on("GET /customerAnalysis", q -> {
			List<JsonObject> cs = S.where("customers", "userId", q.uid());
			int[] age = new int[4];
			for (JsonObject c : cs) { // the age range given (1-4, the dictionary's order), else the birthday's
				int y = s(c, "birthday").length() >= 4 ? Integer.parseInt(today().substring(0, 4)) - Integer.parseInt(s(c, "birthday").substring(0, 4)) : 30;
				age[s(c, "ageRange").matches("[1-4]") ? Integer.parseInt(s(c, "ageRange")) - 1 : y < 20 ? 0 : y < 30 ? 1 : y < 40 ? 2 : 3]++;
			}
			return obj("userId", val(q.uid()), "totalCount", cs.size(), "maleCount", filter(cs, c -> s(c, "gender").equals("男")).size(),
				"femaleCount", filter(cs, c -> s(c, "gender").equals("女")).size(), "group20", age[0], "group2030", age[1], "group3040", age[2], "group40", age[3],
				"maleStyleList", styles(cs, "男"), "femaleStyleList", styles(cs, "女"));
		});
		r.on("GET /customerFeatureAnalysis", q -> {
			List<JsonObject> cs = S.where("customers", "userId", q.uid()), o = new ArrayList<>(), l = new ArrayList<>();
			for (JsonObject d : S.t("customerOrigins")) o.add(merge(obj("originCount", S.where("customers", "userId", q.uid(), "customerOrigin", s(d, "originId")).size()), d));
			for (JsonObject d : S.t("customerLabels")) l.add(merge(obj("labelCount", S.where("customers", "userId", q.uid(), "customerLabel", s(d, "labelId")).size()), d));
			return obj("userId", val(q.uid()), "originList", o, "labelList", l);
		});
		r.on("GET /customerAgeRange", q -> L(S.t("customerAgeRanges")));
		r.on("GET /customerOrigin", q -> L(S.t("customerOrigins")));
		r.on("GET /customerLabel", q -> L(S.t("customerLabels")));
		r.on("GET /customerStyle", q -> L(filter(S.t("customerStyles"), c -> match(c, q, "styleGender"))));
		r.on("GET /projectTypeDict", q -> L(S.t("projectTypes")));
		r.on("POST /advisoryCustomer/save", q -> {
			JsonObject b = body(q);
			for (JsonElement e : b.has("customerList") ? b.getAsJsonArray("customerList") : new JsonArray()) {
				S.del("advisoryCustomers", "userId", s(b, "userId"), "customerId", s(e.getAsJsonObject(), "customerId"));
				S.add("advisoryCustomers", null, merge(obj("userId", b.get("userId")), e));
			}
			return mt(null);
		});
		r.on("GET /advisoryCustomer/get/list", q -> rw(page(filter(S.where("advisoryCustomers", "userId", q.uid()), c -> like(c, q.s("keyword"), "customerName")), q)));

		// ---- stylist price list ----
		r.on("GET /priceProject/get/list", q -> rw(S.t("priceProjects")));
		r.on("GET /userPrice/get/list/*", q -> {
			List<String> types = Arrays.asList(q.s("projectTypeId").split(","));
			return rw(filter(S.where("userPrices", "userId", q.w(0)), p -> q.s("projectTypeId").isEmpty() || types.contains(s(p, "projectTypeId"))));
		});
		r.on("POST /userPrice/add/new", q -> { S.add("userPrices", "priceId", merge(obj("createDate", now()), q.json, "priceId")); return ok(); });
		r.on("POST /userPrice/update/new/*", q -> {
			JsonObject p = S.get("userPrices", "priceId", q.w(0));
			if (p == null) return fail("价格不存在");
			merge(p, q.json, "priceId");
			return ok();
		});
		r.on("DELETE /userPrice/delete", q -> T(S.del("userPrices", "priceId", q.s("priceId")) > 0));
		r.on("GET /product", q -> L(S.t("products")));

		// ---- point store ----
		r.on("GET /ad", q -> L(S.t("ads")));
		r.on("GET /shopProduct", q -> L(page(S.t("shopProducts"), q)));
		r.on("GET /shopProduct/*", q -> E(S.get("shopProducts", "productId", q.w(0))));
		r.on("GET /order/purchaseList", q -> {
			Map<String, JsonArray> m = new TreeMap<>(Comparator.reverseOrder());
			for (JsonObject o : S.t("productOrders"))
				for (JsonElement e : o.getAsJsonArray("orderDetailList"))
					if (s(e.getAsJsonObject(), "productId").equals(q.s("productId")))
						m.computeIfAbsent(s(o, "orderDate").substring(0, 10), k -> new JsonArray()).add(withUser(obj("userId", o.get("userId"),
							"quantity", e.getAsJsonObject().get("quantity"), "orderDate", o.get("orderDate")), s(o, "userId")));
			List<JsonObject> l = new ArrayList<>();
			for (Map.Entry<String, JsonArray> e : m.entrySet()) l.add(obj("purchaseDate", e.getKey(), "purchaseList", e.getValue()));
			return L(l);
		});
		r.on("GET /shopCart", q -> L(shopCart(q.uid())));
		r.on("POST /shopCart", q -> {
			if (S.get("shopProducts", "productId", q.s("productId")) == null) return T(false);
			JsonObject c = S.get("shopCart", "userId", q.uid(), "productId", q.s("productId"));
			if (c == null) S.add("shopCart", "cartId", obj("userId", val(q.uid()), "productId", val(q.s("productId")), "quantity", q.l("quantity")));
			else c.addProperty("quantity", (long) d(c, "quantity") + q.l("quantity"));
			return T(true);
		});
		r.on("POST /shopCart/updQuantity", q -> {
			JsonObject c = S.get("shopCart", "cartId", q.s("cartId"));
			if (c != null) c.addProperty("quantity", q.l("quantity"));
			return T(c != null);
		});
		r.on("DELETE /shopCart", q -> T(S.del("shopCart", "cartId", q.s("cartId")) > 0));
		r.on("DELETE /shopCart/clear", q -> T(S.del("shopCart", "userId", q.uid()) >= 0));
		r.on("POST /order/new", q -> {
			String uid = q.s("order.userId");
			JsonArray det = new JsonArray();
			double money = 0, point = 0;
			for (int i = 0; q.p.containsKey("orderDetailList[" + i + "].productId"); i++) {
				JsonObject p = S.get("shopProducts", "productId", q.s("orderDetailList[" + i + "].productId"));
				long n = q.l("orderDetailList[" + i + "].quantity");
				if (p == null) continue;
				det.add(obj("productId", p.get("productId"), "productName", p.get("productName"), "quantity", n, "newPrdImageThumbnail", p.get("newPrdImage")));
				money += d(p, "saleMoney") * n;
				point += d(p, "salePoint") * n;
			}
			JsonObject u = user(uid);
			if (det.size() == 0 || u == null) return fail("订单为空");
			if (d(u, "point") < point) return fail("积分不足");
			addPoint(uid, (int) -point, "SO", "积分商城兑换", 0);
			for (JsonElement e : det) { JsonObject p = S.get("shopProducts", "productId", s(e.getAsJsonObject(), "productId")); p.addProperty("productStock", String.valueOf((long) d(p, "productStock") - (long) d(e.getAsJsonObject(), "quantity"))); }
			// the ordered products leave the cart
			if (q.s("fromCart").equals("1")) for (JsonElement e : det) S.del("shopCart", "userId", uid, "productId", s(e.getAsJsonObject(), "productId"));
			JsonObject o = S.add("productOrders", null, obj("orderNo", "P" + S.next(), "userId", val(uid), "orderDate", now(),
				"orderStatus", money > 0 ? 0 : 1, "totalMoney", money, "totalPoint", point, "orderDetailList", det,
				"devliveryName", q.s("order.devliveryName"), "devliveryMobile", q.s("order.devliveryMobile"), "devliveryAddress", q.s("order.devliveryAddress")));
			return mt(s(o, "orderNo"));
		});
		r.on("GET /order/*", q -> E(S.get("productOrders", "orderNo", q.w(0))));
		r.on("GET /order", q -> L(page(sortBy(filter(S.where("productOrders", "userId", q.uid()), o -> match(o, q, "orderStatus")), "orderDate", true), q)));
		r.on("GET /order/count", q -> String.valueOf(filter(S.where("productOrders", "userId", q.uid()), o -> match(o, q, "orderStatus")).size()));
		r.on("GET /alipayapi.jsp", q -> "<html><body>Alipay: order " + q.s("out_trade_no") + " total " + q.s("total_fee") + " (not paid)</body></html>");
		r.on("GET /devlivery/list|GET /devlivery/get/list/*", q -> {
			List<JsonObject> l = S.where("devlivery", "userId", q.w.isEmpty() ? q.uid() : q.w(0));
			return q.w.isEmpty() ? L(l) : rw(l);
		});
		r.on("GET /devlivery/getDefault|GET /devlivery/get/default/*", q -> {
			String uid = q.w.isEmpty() ? q.uid() : q.w(0);
			JsonObject dv = S.get("devlivery", "userId", uid, "devliveryDefault", 1);
			if (dv == null && !S.where("devlivery", "userId", uid).isEmpty()) dv = S.where("devlivery", "userId", uid).get(0);
			return q.w.isEmpty() ? E(dv) : dv == null ? fail("没有收货地址") : ob(dv);
		});
		r.on("GET /devlivery/*", q -> E(S.get("devlivery", "devliveryId", q.w(0))));
		r.on("POST /devlivery|POST /devlivery/*|POST /devlivery/add|POST /devlivery/update/*", q -> {
			String id = q.w.isEmpty() ? q.s("devliveryId") : q.w(0);
			JsonObject dv = id.isEmpty() || id.equals("0") ? S.add("devlivery", "devliveryId", new JsonObject()) : S.get("devlivery", "devliveryId", id);
			if (dv == null) return q.json != null ? fail("地址不存在") : T(false);
			put(dv, q.p, "devliveryId");
			if (s(dv, "devliveryDefault").equals("1") || S.where("devlivery", "userId", s(dv, "userId")).size() == 1) setDefault(s(dv, "userId"), s(dv, "devliveryId"));
			return q.json != null ? ok() : T(true);
		});
		r.on("POST /devlivery/setDefault|POST /devlivery/update/default", q -> { setDefault(q.uid(), q.s("devliveryId")); return q.json != null ? ok() : T(true); });
		r.on("DELETE /devlivery|DELETE /devlivery/delete", q -> {
			boolean okk = S.del("devlivery", "devliveryId", q.s("devliveryId")) > 0;
			return q.path.endsWith("delete") ? (okk ? ok() : fail("地址不存在")) : T(okk);
		});

		// ---- F-Zone mall ----
		r.on("GET /goodsCategory/get/list", q -> rw(S.t("goodsCategories")));
		r.on("GET /goodsBrand/get/list|GET /goodsBrand/get/list/all", q -> rw(S.t("goodsBrands")));
		r.on("GET /goods/get/recommend", q -> tg("result", filter(S.t("mallGoods"), g -> s(g, "hotFlag").equals("1"))));
		r.on("POST /goods/get/list/supplier", q -> {
			JsonObject b = body(q);
			List<String> prov = new ArrayList<>();
			if (b.has("providerIds")) for (JsonElement e : b.getAsJsonArray("providerIds")) prov.add(e.getAsString());
			String kw = Server.Req.dec(s(b, "keyword"));
			List<JsonObject> l = filter(S.t("mallGoods"), g -> (prov.isEmpty() || prov.contains(s(g, "providerId"))) && like(g, kw, "goodsName", "brandName")
				&& (s(b, "brandId").isEmpty() || s(b, "brandId").equals(s(g, "brandId"))) && (s(b, "categoryId").isEmpty() || s(b, "categoryId").equals(s(g, "categoryId"))));
			// orderBy 1 newest, 2 price, 3 sales; order 1 low first, else high first
			if (s(b, "orderBy").matches("[123]")) sortBy(l, new String[] {"createDate", "salePrice", "saleCount"}[Integer.parseInt(s(b, "orderBy")) - 1], !s(b, "order").equals("1"));
			return tg("result", page(l, q.with("pageIndex", s(b, "pageIndex"))));
		});
		r.on("POST /goods/get/list/topSales", q -> {
			JsonObject m = new JsonObject();
			for (JsonElement e : body(q).getAsJsonArray("providerIds"))
				m.add(e.getAsString(), L(sortBy(S.where("mallGoods", "providerId", e.getAsString()), "saleCount", true)));
			return tg("result", m);
		});
		r.on("GET /goods/get/*", q -> { JsonObject g = S.get("mallGoods", "goodsId", q.w(0)); return g == null ? fail("商品不存在") : ob(goods(g)); });
		r.on("GET /provider/get/near", q -> tg("rows", S.t("providers")));
		r.on("GET /goodsComment/get/list/g/*", q -> rw(page(S.where("goodsComments", "goodsId", q.w(0)), q)));
		r.on("POST /goodsComment/add", q -> { S.add("goodsComments", null, withUser(merge(obj("commentDate", now()), q.json), q.uid())); return ok(); });
		r.on("POST /goodsComment/add/commentList", q -> {
			JsonObject b = body(q);
			for (JsonElement e : b.getAsJsonArray("commentList")) S.add("goodsComments", null, withUser(merge(obj("commentDate", now(), "userId", b.get("userId")), e), s(b, "userId")));
			JsonObject o = S.get("mallOrders", "orderNo", s(b, "orderNo"));
			if (o != null) o.addProperty("commentFlag", 1);
			return ok();
		});
		r.on("POST /shoppingCart/add", q -> {
			JsonObject c = S.get("shoppingCart", "userId", q.uid(), "goodsId", q.s("goodsId"));
			if (S.get("mallGoods", "goodsId", q.s("goodsId")) == null) return fail("商品不存在");
			if (c == null) S.add("shoppingCart", null, obj("userId", val(q.uid()), "goodsId", val(q.s("goodsId")), "quantity", 1));
			else c.addProperty("quantity", (long) d(c, "quantity") + 1);
			return ok();
		});
		r.on("GET /shoppingCart/get/list/*", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : S.where("shoppingCart", "userId", q.w(0))) {
				JsonObject g = S.get("mallGoods", "goodsId", s(c, "goodsId"));
				if (g != null) { JsonObject v = goods(g); v.add("quantity", c.get("quantity")); l.add(v); }
			}
			return rw(l);
		});
		r.on("POST /shoppingCart/update/quantity", q -> {
			JsonObject c = S.get("shoppingCart", "userId", q.uid(), "goodsId", q.s("goodsId"));
			if (c == null) return fail("购物车中没有该商品");
			c.add("quantity", val(q.s("quantity")));
			return ok();
		});
		r.on("POST /shoppingCart/delete", q -> {
			for (JsonElement e : body(q).getAsJsonArray("selectedGoods")) S.del("shoppingCart", "userId", q.uid(), "goodsId", e.getAsString());
			return ok();
		});
		r.on("DELETE /shoppingCart/delete/clear", q -> { S.del("shoppingCart", "userId", q.uid()); return ok(); });
		r.on("POST /order/add/new", q -> ob(mallOrder(body(q))));
		r.on("GET /order/get/list/*/s/*", q -> rw(page(sortBy(filter(S.where("mallOrders", "userId", q.w(0)),
			o -> q.w(1).equals("99") || s(o, "orderStatus").equals(q.w(1)) || q.w(1).equals("4") && s(o, "orderStatus").matches("1|2")), "orderDate", true), q))); // 99 all, 4 to receive
		r.on("GET /order/get/*", q -> { JsonObject o = S.get("mallOrders", "orderNo", q.w(0)); return o == null ? fail("订单不存在") : ob(o); });
		r.on("POST /order/update/status/cancel/*|POST /order/update/status/finish/*", q -> {
			JsonObject o = S.get("mallOrders", "orderNo", q.w(0));
			if (o == null) return fail("订单不存在");
			boolean cancel = q.path.contains("cancel");
			JsonObject u = user(s(o, "userId"));
			// an unpaid order cancelled gives back the points it took
			if (cancel && s(o, "orderStatus").equals("0") && u != null) u.addProperty("point", (long) (d(u, "point") + d(o, "totalUsePoint")));
			o.addProperty("orderStatus", cancel ? -1 : 3);
			o.addProperty("status", cancel ? "-1" : "3");
			return ok();
		});
		r.on("POST /order/wechat/pay/new", q -> hybrid(wechat(s(mallOrder(body(q)), "orderNo"))));
		r.on("GET /order/wechat/pay/get", q -> S.get("mallOrders", "orderNo", q.s("orderNo")) == null ? fail("订单不存在") : hybrid(wechat(q.s("orderNo"))));

		// ---- Baidu Nuomi join ----
		r.on("GET /userJoin/get/*", q -> ob(S.get("userJoins", "userId", q.w(0))));
		r.on("POST /userJoin/add", q -> {
			S.del("userJoins", "userId", q.uid());
			S.add("userJoins", null, merge(obj("status", 0), q.json));
			return ok();
		});
		r.on("POST /nuomi/publish/sync/*", q -> {
			JsonObject u = user(q.w(0));
			if (u != null) u.addProperty("publishNuomiStatus", 1);
			return u == null ? fail("用户不存在") : mt(null);
		});

		// ---- https APIs ----
		r.on("GET /message/image/uploadtoken", q -> c200("upload-token-" + S.next()));
		r.on("POST /message/wechat/template/send", q -> { S.add("wechatTemplates", null, merge(obj("date", now()), q.json)); return ok(); });
		r.on("GET /s3connect/empInfo/chain/*/comp/*/queryStaffPerformanceLimitDateNew", q -> c200(filter(S.t("staffPerf"),
			b -> s(b, "compId").equals(q.w(1)) && s(b, "person_id").equals(q.s("empIdFrom")) && s(b, "srvdate").compareTo(q.s("dateFrom")) >= 0 && s(b, "srvdate").compareTo(q.s("dateTo")) <= 0)));
		r.on("GET /advisory/fzone/list/get", q -> c200(page(S.t("advisories"), q)));
		r.on("GET /advisory/fzone/get/*", q -> {
			JsonObject a = S.get("advisories", "id", q.w(0));
			if (a == null) return obj("code", 404, "success", false, "msg", "not found");
			JsonObject v = a.deepCopy();
			v.addProperty("liked", S.get("advisoryLikes", "id", q.w(0), "userId", q.uid()) != null);
			return c200(v);
		});
		r.on("POST /advisory/fzone/like|POST /advisory/fzone/like/cancel", q -> {
			JsonObject a = S.get("advisories", "id", q.s("id"));
			if (a == null) return fail("not found");
			S.del("advisoryLikes", "id", q.s("id"), "userId", q.uid());
			if (!q.path.endsWith("cancel")) S.add("advisoryLikes", null, obj("id", val(q.s("id")), "userId", val(q.uid())));
			a.addProperty("likeCount", S.where("advisoryLikes", "id", q.s("id")).size());
			return c200(null);
		});
		r.on("POST /advisory/fzone/add/comment|POST /advisory/fzone/reply/comment", q -> {
			JsonObject a = null, parent = null;
			for (JsonObject x : S.t("advisories")) {
				if (s(x, "id").equals(q.s("advisoryId"))) a = x;
				if (x.has("comments")) for (JsonElement c : x.getAsJsonArray("comments")) if (s(c.getAsJsonObject(), "id").equals(q.s("CommentId"))) parent = c.getAsJsonObject();
			}
			JsonObject u = user(q.uid());
			JsonObject who = obj("id", val(q.uid()), "name", s(u, "realName"), "avatar", s(u, "newAvatarThumbnail"));
			if (q.path.endsWith("reply/comment")) {
				// a reply goes under the comment it answers
				if (parent == null) return fail("not found");
				if (!parent.has("replies")) parent.add("replies", new JsonArray());
				parent.getAsJsonArray("replies").add(obj("content", q.s("content"), "user", who, "toUser", body(q).get("toUser")));
				return c200(null);
			}
			if (a == null) return fail("not found");
			if (!a.has("comments")) a.add("comments", new JsonArray());
			a.getAsJsonArray("comments").add(obj("id", S.next(), "content", q.s("content"), "createDate", now(), "user", who));
			a.addProperty("commentCount", a.getAsJsonArray("comments").size());
			return c200(null);
		});
		r.on("POST /user/designer/chat/multi/get", q -> {
			JsonObject m = new JsonObject();
			for (JsonObject u : idsOf(body(q).get("ids"), "users", "userId"))
				m.add(s(u, "userId"), obj("id", u.get("userId"), "name", u.get("realName"), "avatar", u.get("newAvatarThumbnail"), "level", u.get("userLevelId")));
			// customers chatting from the customer app
			for (JsonObject c : idsOf(body(q).get("ids"), "appUsers", "id")) m.add(s(c, "id"), c.deepCopy());
			return c200(m);
		});
		r.on("GET /shop/near/get/c/*/cat/*/s/*/d/*", q -> c200(page(filter(S.t("stores"), st -> like(st, q.s("keyword"), "name", "address")), q)));
		r.on("GET /user/designer/shop/*/get", q -> {
			JsonObject st = S.get("stores", "id", q.w(0));
			List<JsonObject> l = new ArrayList<>();
			if (st != null) for (JsonObject e : S.where("salonEmps", "compId", s(st, "compId"))) l.add(obj("empId", e.get("haa01c"), "name", e.get("haa02c"), "mobile", e.get("haa20c")));
			return c200(l);
		});

		// L'Oreal mall on api.mall.example
		r.on("POST /order/goods/series/list", q -> {
			List<String> types = new ArrayList<>();
			if (q.json != null && q.json.isJsonArray()) for (JsonElement e : q.json.getAsJsonArray()) types.add(e.getAsString());
			List<JsonObject> l = filter(S.t("lorGoods"), g -> like(g, q.s("keyword"), "goodsName") && match(g, q, "categoryId", "seriesId")
				&& (q.s("brandId").isEmpty() || q.s("brandId").equals(s(g.getAsJsonObject("brand"), "id"))) && (types.isEmpty() || types.contains(s(g, "typeId"))));
			// sort: 0 time, 1 price, 2 sales; asc: 1 up, 0 down
			return c200(page(sortBy(l, new String[] {"createDate", "goodsPrice", "turnoverNum"}[(int) Math.min(2, q.l("sort"))], !q.s("asc").equals("1")), q));
		});
		r.on("GET /order/goods", q -> c200(page(filter(S.t("lorGoods"), g -> like(g, q.s("keyword"), "goodsName") && match(g, q, "hotFlag")
			&& (q.s("brandId").isEmpty() || q.s("brandId").equals(s(g.getAsJsonObject("brand"), "id")))), q)));
		r.on("GET /order/goods/category/*/get", q -> {
			// a category's children: the series of a brand's category entry (one level further down)
			for (JsonObject b : S.t("lorBrands")) for (JsonElement c : b.getAsJsonArray("categoryList"))
				for (JsonElement e : c.getAsJsonObject().getAsJsonArray("children"))
					if (s(e.getAsJsonObject(), "id").equals(q.w(0))) return c200(e.getAsJsonObject().get("children"));
			return c200(new JsonArray());
		});
		r.on("GET /order/goods/brand", q -> c200(S.t("lorBrands")));
		r.on("GET /order/shopcart", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : cart(q)) { JsonObject g = lorGoods(s(c, "goodsId")); if (g != null) l.add(merge(merge(new JsonObject(), g), c, "userId")); }
			return c200(l.isEmpty() ? null : obj("goodsList", l));
		});
		r.on("POST /order/shopcart/*/add|POST /order/shopcart/edit/*", q -> {
			if (lorGoods(q.w(0)) == null) return obj("code", 404, "success", false, "msg", "goods not found");
			JsonObject c = S.get("lorCart", "userId", q.uid(), "goodsId", q.w(0));
			if (c == null) c = S.add("lorCart", null, obj("userId", val(q.uid()), "goodsId", q.w(0), "id", q.w(0), "quantity", 0, "variantId", q.s("variantId")));
			c.addProperty("quantity", q.path.contains("edit") ? q.l("quantity") : (long) d(c, "quantity") + Math.max(1, q.l("quantity")));
			if (!q.s("variantId").isEmpty()) c.addProperty("variantId", q.s("variantId"));
			return c200(c);
		});
		r.on("POST /order/shopcart/clear", q -> {
			for (JsonElement e : q.json.getAsJsonArray()) { JsonObject g = e.getAsJsonObject(); S.del("lorCart", "userId", q.uid(), "goodsId", s(g, g.has("goodsId") ? "goodsId" : "id")); }
			return c200(null);
		});
		r.on("POST /order/goods/*/shipment|POST /order/shopcart/pay", q -> {
			JsonObject b = body(q);
			double amount = 0;
			JsonArray goods = new JsonArray();
			for (String k : new String[] {"shopCartGoodsList", "fzoneGoodsList"})
				if (b.has(k)) for (JsonElement e : b.getAsJsonArray(k)) {
					JsonObject l = e.getAsJsonObject(), g = lorGoods(l.has("goodsId") ? s(l, "goodsId") : s(l, "id"));
					if (g == null) continue;
					amount += d(g, "goodsPrice") * Math.max(1, d(l, "quantity"));
					goods.add(merge(merge(new JsonObject(), g), obj("quantity", Math.max(1, (long) d(l, "quantity")), "brandId", s(g.getAsJsonObject("brand"), "id"))));
				}
			double ship = amount >= 200 || amount == 0 ? 0 : 10;
			// member points of each brand: one per yuan spent on its goods
			long[] score = new long[2];
			for (JsonElement g : goods) score[s(g.getAsJsonObject(), "brandId").equals("matrix") ? 1 : 0] += (long) (d(g.getAsJsonObject(), "goodsPrice") * d(g.getAsJsonObject(), "quantity"));
			if (q.path.contains("shipment")) return c200(obj("amount", amount + ship, "shipment", ship, "cut", 0, "orealScore", score[0], "matrixScore", score[1]));
			if (goods.size() == 0) return obj("code", 400, "success", false, "msg", "empty order");
			for (JsonElement g : goods) S.del("lorCart", "userId", q.uid(), "goodsId", s(g.getAsJsonObject(), "id"));
			return c200(S.add("lorOrders", null, obj("id", "L" + S.next(), "userId", val(q.uid()), "createDate", System.currentTimeMillis(), "amount", amount + ship,
				"shipment", ship, "cut", 0, "orealScore", score[0], "matrixScore", score[1], "payStatus", 0, "shipStatus", 0, "receiveStatus", 0, "address", b.get("address"), "goodsList", goods,
				"pays", S.config.get("lorPays"))));
		});
		r.on("GET /order/address/my", q -> c200(S.where("addresses", "userId", q.uid())));
		r.on("GET /order/address/region", q -> c200(S.t("regions")));
		r.on("POST /order/address/add|POST /order/address/*/edit", q -> {
			JsonObject a = q.w.isEmpty() ? S.add("addresses", "addressId", obj("userId", q.uid())) : S.get("addresses", "addressId", q.w(0));
			if (a == null) return obj("code", 404, "success", false, "msg", "no address");
			merge(a, q.json, "addressId", "userId");
			if (S.where("addresses", "userId", q.uid()).size() == 1) a.addProperty("defaultFlag", 1);
			// one default per user: a new default takes the flag from the others
			if (s(a, "defaultFlag").equals("1")) for (JsonObject o : S.where("addresses", "userId", q.uid())) if (o != a) o.addProperty("defaultFlag", 0);
			return c200(a);
		});
		r.on("POST /order/address/*/default", q -> {
			for (JsonObject a : S.where("addresses", "userId", q.uid())) a.addProperty("defaultFlag", s(a, "addressId").equals(q.w(0)) ? 1 : 0);
			return c200(null);
		});
		r.on("POST /order/address/*/del", q -> c200(S.del("addresses", "addressId", q.w(0), "userId", q.uid())));
		r.on("GET /order/*/get", q -> {
			if (q.host.startsWith("api.reserve")) { JsonObject o = S.get("reserveOrders", "id", q.w(0)); return o == null ? fail("no order") : c200(o); }
			JsonObject o = S.get("lorOrders", "id", q.w(0));
			if (o == null) return obj("code", 404, "success", false, "msg", "no order");
			// payType 1: the order's Alipay entries, as a new order gets them (the seed's orders were made without)
			if (q.s("payType").equals("1")) o.add("pays", S.config.get("lorPays"));
			// payType 2: the WeChat prepay parameters of the order (its payment stays unpaid until the payer pays)
			if (q.s("payType").equals("2")) o.add("payConf", obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + s(o, "id"),
				"noncestr", Long.toHexString(S.next()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", Integer.toHexString(s(o, "id").hashCode())));
			return c200(o);
		});
		// payStatus filter: "" all, 0 unpaid, 2 closed, 10 paid not yet received, 11 paid and received
		r.on("GET /order/my", q -> c200(page(sortBy(filter(S.where("lorOrders", "userId", q.uid()), o -> q.s("payStatus").length() < 2 ? match(o, q, "payStatus")
			: s(o, "payStatus").equals("1") && q.s("payStatus").endsWith(s(o, "receiveStatus"))), "createDate", true), q)));
		r.on("POST /order/pay/cancel/*|POST /order/*/received", q -> {
			JsonObject o = S.get("lorOrders", "id", q.w(0));
			if (o == null) return obj("code", 404, "success", false, "msg", "no order");
			if (q.path.endsWith("received")) o.addProperty("receiveStatus", 1);
			else o.addProperty("payStatus", 2);
			return c200(o);
		});

		// reservations (api.reserve, orders, booking, api.service, api.example)
		r.on("GET /reserve/*/get", q -> { JsonObject v = S.get("reserves", "id", q.w(0)); return v == null ? fail("no reserve") : c200(v); });
		r.on("GET /reserve/designer/*/user/*/reserved/count", q -> c200(filter(S.where("reserves", "designerId", q.w(0)), v -> match(v, q, "userMobile")).size()));
		r.on("POST /reserve/project/multi/get", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject v : idsOf(body(q).get("ids"), "reserves", "id"))
				if (v.has("projectDetail")) for (JsonElement p : v.getAsJsonArray("projectDetail")) l.add(merge(obj("reserveId", v.get("id")), p));
			return c200(l);
		});
		r.on("GET /reserve/date/s/*/d/*", q -> {
			String date = q.s("reserveDate").length() > 10 ? day(q.s("reserveDate")) : q.s("reserveDate");
			List<JsonObject> times = new ArrayList<>();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (int h = 9; h < 21; h++) {
				long t = f.parse(date + " " + (h < 10 ? "0" : "") + h + ":00").getTime();
				String key = date + " " + (h < 10 ? "0" : "") + h + ":00";
				boolean taken = !filter(S.where("reserves", "designerId", q.w(1)), v -> s(v, "reserveDate").startsWith(key)).isEmpty();
				times.add(obj("time", t, "status", taken ? 1 : 0));
			}
			return c200(Collections.singletonList(obj("reserveTimes", times)));
		});
		r.on("POST /reserve/*/update/reserveDate", q -> {
			JsonObject v = S.get("reserves", "id", q.w(0));
			if (v == null) return fail("no reserve");
			v.addProperty("reserveDate", q.s("reserveDate"));
			return c200(v);
		});
		// the designer's answer: 1 accept, 0 refuse, 3 cancel; rows read 0 pending, 1 accepted, 2 refused, 3 cancelled
		r.on("POST /reserve/*/update/status", q -> {
			JsonObject v = S.get("reserves", "id", q.w(0));
			if (v == null) return fail("no reserve");
			v.addProperty("status", q.s("status").equals("0") ? 2 : q.l("status"));
			v.addProperty("reason", q.s("reason"));
			return ok();
		});
		r.on("POST /order/reserve/multi/get", q -> c200(idsOf(body(q).get("ids"), "reserveOrders", "id")));
		r.on("GET /reserve/designer/*/s/*/reserved", q -> c200(page(sortBy(filter(S.where("reserves", "designerId", q.w(0)),
			v -> q.w(1).equals("-1") || s(v, "status").equals(q.w(1))), "reserveDate", true), q)));
		r.on("GET /reserve/designer/*/reserved", q -> c200(filter(S.where("reserves", "designerId", q.w(0)),
			v -> match(v, q, "status") && s(v, "reserveDate").startsWith(day(q.s("date"))))));
		r.on("GET /reserve/tag/s/*/d/*", q -> c200(S.t("serviceTags")));
		r.on("POST /reserve/fzone/add", q -> {
			JsonObject b = body(q);
			if (s(b, "reserveDate").isEmpty() || S.get("reserves", "designerId", s(b, "designerId"), "reserveDate", s(b, "reserveDate")) != null)
				return obj("code", 409, "success", false, "msg", "该时间已有预约");
			JsonObject v = S.add("reserves", "id", merge(obj("status", 1, "payStatus", 0, "amount", 0, "createDate", now()), b));
			StringBuilder tn = new StringBuilder();
			if (b.has("tags")) for (JsonElement t : b.getAsJsonArray("tags")) tn.append(tn.length() > 0 ? "," : "").append(s(t.getAsJsonObject(), "tagName"));
			v.addProperty("tagsName", tn.toString());
			return c200(v);
		});
		r.on("GET /reserve/user/*/reserved/count/get", q -> {
			List<JsonObject> l = S.where("reserves", "designerId", q.w(0));
			return c200(obj("total", l.size(), "wait", filter(l, v -> s(v, "status").equals("0")).size()));
		});
	}

	static List<JsonObject> applies(String gid) {
		List<JsonObject> l = new ArrayList<>();
		JsonObject g = S.get("groups", "groupId", gid);
		for (JsonObject a : S.where("groupApplies", "groupId", gid, "applyStatus", 0))
			l.add(withUser(merge(a.deepCopy(), obj("groupName", s(g, "groupName"), "groupType", s(g, "groupType"))), s(a, "userId")));
		return l;
	}

	static List<JsonObject> schools(List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject sc : l) {
			JsonObject v = sc.deepCopy();
			v.addProperty("groupCount", S.where("groups", "schoolId", s(sc, "schoolId")).size());
			r.add(v);
		}
		return r;
	}

	static JsonObject expense(JsonObject e) {
		if (e == null) return null;
		JsonObject v = e.deepCopy(), c = S.get("customers", "customerId", s(e, "customerId"));
		v.add("customerName", c == null ? null : c.get("customerName"));
		v.add("isMember", c == null ? null : c.get("isMember"));
		// the service's project name, from the project type dictionary
		v.add("projectTypeId", e.get("expenseTypeId"));
		v.addProperty("expenseProject", s(S.get("projectTypes", "codeValue", s(e, "expenseTypeId")), "codeText"));
		// a photo not taken reads as the image host's "null" picture, which the app leaves out
		for (String k : new String[] {"visitImgFront", "visitImgSide", "visitImgBack"})
			if (s(v, k).isEmpty()) v.addProperty(k, "http://img2.images.example/null");
		return v;
	}

	static List<JsonObject> expenses(List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject e : sortBy(l, "expenseDate", true)) r.add(expense(e));
		return r;
	}

	/** View_PersonalPerformance of a period: performance and commission by expense type (1 service, 2 product, 3 card), and the total commission. */
	static JsonObject perf(List<JsonObject> l, String date) {
		double[] p = new double[4], c = new double[4];
		for (JsonObject e : l) {
			int t = Math.max(0, Math.min(3, (int) d(e, "expenseType")));
			p[t] += d(e, "performance");
			c[t] += d(e, "commision");
		}
		return obj("servicePerformance", p[1] + p[0], "productPerformance", p[2], "cardPerformance", p[3],
			"serviceCommision", c[1] + c[0], "productCommision", c[2], "cardCommision", c[3],
			"totalCommision", c[0] + c[1] + c[2] + c[3], "analysisDate", date);
	}

	/** Every style of the gender with its customers' count (the screen reads them by position). */
	static List<JsonObject> styles(List<JsonObject> cs, String gender) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject st : S.where("customerStyles", "styleGender", gender))
			r.add(obj("styleDesc", st.get("styleDesc"), "styleCount", filter(cs, c -> s(c, "gender").equals(gender) && s(c, "style").equals(s(st, "styleDesc"))).size()));
		return r;
	}

	static List<JsonObject> shopCart(String uid) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : S.where("shopCart", "userId", uid)) {
			JsonObject p = S.get("shopProducts", "productId", s(c, "productId"));
			if (p == null) continue;
			double n = d(c, "quantity");
			l.add(merge(c.deepCopy(), obj("productName", p.get("productName"), "productStock", p.get("productStock"), "saleMoney", p.get("saleMoney"),
				"salePoint", p.get("salePoint"), "cartMoney", d(p, "saleMoney") * n, "cartPoint", (long) (d(p, "salePoint") * n), "newPrdImageThumbnail", p.get("newPrdImage"))));
		}
		return l;
	}

	static void setDefault(String uid, String id) {
		for (JsonObject dv : S.where("devlivery", "userId", uid)) dv.addProperty("devliveryDefault", s(dv, "devliveryId").equals(id) ? 1 : 0);
	}
}
