// Backend replacement for tests and the start command: routes of the start chain, log-in, salon chain,
// users/accounts, attention, works, star wall, ranks, points and messages.
package fzone.server;

import static fzone.server.Store.*;

import com.google.gson.*;
import java.util.*;

/**
 * Every route is registered by routes, which also stores the server's Store in S; all helpers
 * below read S, so they work only after routes has run.
 */
final class Api {
	static Store S;
	/**
	 * The author fields withUser copies onto works, comments, zones, views and suggestions; a
	 * field the row already has is kept as it is.
	 */
	static final String[] USER_FIELDS = {"realName", "custId", "compId", "empId", "userLevelId", "levelDesc", "newAvatarImage",
		"newAvatarThumbnail", "avatarImageName", "avatarImageThumbnail", "salonName", "salonAddress", "gender", "province", "city",
		"area", "motto", "scissorBrand", "achievement", "shopTitle"};
	/** A new user's avatar; thumbnails carry the image host's resize query (PersonalActivity keeps it for a new avatar). */
	static final String AVATAR = "http://img.example/avatar/new.png", THUMB = "?imageView2/1/w/120/h/120";

	// ---- shared views ----

	static JsonObject user(Object id) { return S.get("users", "userId", id); }

	/** Copies the author's display fields onto a row (only the ones it lacks). */
	static JsonObject withUser(JsonObject o, Object uid) {
		JsonObject u = user(uid);
		// Only keys the row lacks and the user has are copied, so a row's own realName or
		// levelDesc wins; an unknown uid leaves the row unchanged.
		if (u != null) for (String k : USER_FIELDS) if (!o.has(k) && u.has(k)) o.add(k, u.get(k));
		// levelDesc is mirrored under LevelDesc too, whether it came from the row or from the
		// user, so readers of either spelling find it.
		if (o.has("levelDesc")) o.add("LevelDesc", o.get("levelDesc"));
		return o;
	}

	/** View_User: the user without password, with counts. */
	static JsonObject uview(JsonObject u) {
		if (u == null) return null;
		// A deep copy is changed, so dropping the password and adding counts never touches the
		// stored user.
		JsonObject v = u.deepCopy();
		v.remove("password");
		String id = s(u, "userId");
		// Fans are attention rows naming this user as attUserId, works are rows with this
		// createUserId; each count is written under two spellings of its key.
		v.addProperty("fanscount", S.where("attention", "attUserId", id).size());
		v.addProperty("fansCount", S.where("attention", "attUserId", id).size());
		v.addProperty("workcount", S.where("works", "createUserId", id).size());
		v.addProperty("workCount", S.where("works", "createUserId", id).size());
		// A user with no levelDesc gets JSON null here, since Gson's add stores null as JsonNull.
		v.add("LevelDesc", u.get("levelDesc"));
		return v;
	}

	static List<JsonObject> uviews(List<JsonObject> users) {
		List<JsonObject> r = new ArrayList<>();
		// Null users are dropped while order is kept, so a list built from attention rows whose
		// user is gone comes out shorter.
		for (JsonObject u : users) if (u != null) r.add(uview(u));
		return r;
	}

	/** View_Work: the stored work with author fields and live counts. */
	static JsonObject work(JsonObject w) {
		if (w == null) return null;
		// The counts below are taken from their tables on each call and are never stored on the
		// work row.
		JsonObject v = withUser(w.deepCopy(), s(w, "createUserId"));
		String id = s(w, "workId");
		v.addProperty("zanCount", S.where("zans", "zanWorkId", id).size());
		v.addProperty("workCommentCount", S.where("workComments", "commentWorkId", id).size());
		v.addProperty("workViewCount", S.where("workViews", "viewWorkId", id).size());
		v.addProperty("workStepCount", S.where("workSteps", "stepWorkId", id).size());
		v.addProperty("favCount", S.where("workFavs", "favWorkId", id).size());
		return v;
	}

	static List<JsonObject> works(List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<>();
		// Unlike uviews, a null entry stays in the list as null, since work(null) gives null.
		for (JsonObject w : l) r.add(work(w));
		return r;
	}

	static List<JsonObject> allWorks(Server.Req q) {
		List<JsonObject> l = new ArrayList<>();
		// A work is kept when it equals each filter param the request sends, the reportUserId has
		// not reported it, and the keyword matches its title, theme or label or its author's
		// realName or salonName.
		for (JsonObject w : S.t("works"))
			if (match(w, q, "hairTypeId", "hairColorId", "hairStyleId", "workGender", "showInHairVolume")
				&& S.get("workReports", "workId", s(w, "workId"), "userId", q.s("reportUserId")) == null
				&& (like(w, q.s("searchKeyword"), "workTitle", "workTheme", "workLabel")
					|| like(withUser(new JsonObject(), s(w, "createUserId")), q.s("searchKeyword"), "realName", "salonName"))) l.add(w);
		// Raw rows come back, not views; callers build views with works and may sort again, as the
		// beauty list does by zanCount.
		return sortBy(l, "workId", true);
	}

	/** True when the row equals every given param that the request carries (non-empty). */
	static boolean match(JsonObject o, Server.Req q, String... keys) {
		// A param the request leaves empty is skipped, so with no filter params every row matches.
		for (String k : keys) if (!q.s(k).isEmpty() && !q.s(k).equals(s(o, k))) return false;
		return true;
	}

	static void addPoint(Object uid, int n, String rule, String desc, Object workId) {
		// Each award is a points row with its rule code and date; the same call also raises the
		// user's stored point total by n.
		S.add("points", "pointId", obj("pointUserId", uid, "point", n, "pointRuleId", rule, "pointDesc", desc,
			"PointWorkId", workId, "pointDate", now()));
		JsonObject u = user(uid);
		// An unknown uid still gets the points row but no total; the stored total goes through a
		// long cast before n is added.
		if (u != null) u.addProperty("point", (long) d(u, "point") + n);
	}

	/** The rows whose date field falls on today. */
	static List<JsonObject> ofToday(List<JsonObject> l, String k) { return filter(l, o -> s(o, k).startsWith(today())); }

	static double sum(List<JsonObject> l, String k) {
		double n = 0;
		// An empty list gives 0, which the routes turn into text as the double 0.0.
		for (JsonObject o : l) n += d(o, k);
		return n;
	}

	/** View_Rank of every user, best first by points (rowNumber from 1). */
	static List<JsonObject> ranks(List<JsonObject> users, String by) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject u : users) {
			// Starting from the user view means each rank row also carries fansCount and
			// workCount, so those can serve as sort keys.
			JsonObject v = uview(u);
			String id = s(u, "userId");
			// workScore here is the sum of the user's works' stored workScore values, cut to a
			// whole number.
			v.addProperty("workScore", (long) sum(S.where("works", "createUserId", id), "workScore"));
			v.addProperty("selectedWorkWeekCount", S.where("works", "createUserId", id, "showInHairVolume", 1).size());
			// weekAgo uses the yyyy-MM-dd HH:mm:ss form so the text compare on the next line
			// orders by time, which holds only while pointDate is stored in that same form; points
			// dated exactly seven days back still count.
			String weekAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
			v.addProperty("totalPoint", (long) sum(filter(S.where("points", "pointUserId", id), p -> s(p, "pointDate").compareTo(weekAgo) >= 0), "point"));
			r.add(v);
		}
		// Sorted in place on the key the route gives: point, fansCount or totalPoint.
		sortBy(r, by, true);
		// Places are given after the sort, from 1 and under both rowNumber and rankNo, so equal
		// scores still get distinct places.
		for (int i = 0; i < r.size(); i++) { r.get(i).addProperty("rowNumber", i + 1); r.get(i).addProperty("rankNo", i + 1); }
		return r;
	}

	static JsonObject rankOf(List<JsonObject> ranks, String uid) {
		// Null when the user is not in the given list, e.g. a caller outside the requested area.
		for (JsonObject r : ranks) if (s(r, "userId").equals(uid)) return r;
		return null;
	}

	/** Work week ranks (popular by views+zan, score by workScore), with rankNo. */
	static List<JsonObject> workRanks(String by) {
		List<JsonObject> l = works(S.t("works"));
		// The popular score is views plus likes counted over every stored row; e.g. 12 views and 3
		// likes give 15.
		for (JsonObject w : l) w.addProperty("workViewWeekCount", d(w, "workViewCount") + d(w, "zanCount"));
		sortBy(l, by, true);
		// rankNo from 1 after sorting; it is unique per work, so the rank-count route below finds
		// at most one work per place.
		for (int i = 0; i < l.size(); i++) l.get(i).addProperty("rankNo", i + 1);
		return l;
	}

	static boolean code(String phone, String code, String session) {
		// With no phone the code is found through the phone that /getValidNumber tied to the
		// session; with a phone the session is not used.
		String c = S.codes.get(phone == null || phone.isEmpty() ? S.sessions.get(session) : phone);
		// A phone with no code never matches; a stored code keeps matching until a later sendCode
		// for that phone replaces it.
		return c != null && c.equals(code);
	}

	static String sendCode(String phone) {
		// Six digits: 100000 plus a value below 900000 gives 100000 to 999999.
		String c = String.valueOf(100000 + new Random().nextInt(900000));
		S.codes.put(phone, c);
		// The text goes into the sms table and is also printed to standard output.
		S.add("sms", null, obj("phone", phone, "content", "您的发界验证码是" + c, "date", now()));
		System.out.println("backend replacement: SMS code for " + phone + " is " + c);
		return c;
	}

	static byte[] bytes(JsonElement e) {
		// Anything but a JSON array, or no element at all, gives null; saveWork then treats the
		// image as having no bytes.
		if (e == null || !e.isJsonArray()) return null;
		JsonArray a = e.getAsJsonArray();
		byte[] b = new byte[a.size()];
		for (int i = 0; i < b.length; i++) b[i] = a.get(i).getAsByte();
		return b;
	}

	static Object img(String path) throws Exception {
		byte[] b = S.blobs.get(path);
		// Bytes stored under the path win; otherwise the answer comes from Server.png for that
		// path.
		return b != null ? b : Server.png(path);
	}

	/** Stores a work posted as View_WorkWithDetail (images as bytes, steps) under the given id. */
	static JsonObject saveWork(JsonObject body, long id) {
		JsonObject w = body.getAsJsonObject("work");
		JsonObject old = S.get("works", "workId", id);
		// An update changes the stored row in place, so views and ranks see it at once; a new work
		// starts from an empty object and is added below.
		JsonObject row = old != null ? merge(old, w, "workId", "createDate") : merge(new JsonObject(), w);
		// The id from the caller always replaces any workId in the body.
		row.addProperty("workId", id);
		row.addProperty("updateDate", now());
		// createDate is set and the row added only when nothing was stored, so an update keeps its
		// first createDate.
		if (old == null) { row.addProperty("createDate", now()); S.t("works").add(row); }
		// When workImageList is missing, not an array or empty, the stored image list is left as
		// it was.
		JsonArray imgs = body.has("workImageList") && body.get("workImageList").isJsonArray() ? body.getAsJsonArray("workImageList") : null;
		if (imgs != null && imgs.size() > 0) {
			JsonArray list = new JsonArray();
			for (JsonElement e : imgs) {
				JsonObject i = e.getAsJsonObject();
				// Each image gets a fresh id from S.next(), so sending a work again makes new
				// image ids and paths.
				long iid = S.next();
				// extName without its dots gives the file ending, jpg when empty; e.g. work 7,
				// image id 12 and extName .png give /work/7/12.png.
				String path = "/work/" + id + "/" + iid + "." + (s(i, "extName").isEmpty() ? "jpg" : s(i, "extName").replace(".", ""));
				byte[] b = bytes(i.get("workImage"));
				// Only non-empty bytes are stored; img then serves them at that path.
				if (b != null && b.length > 0) S.blobs.put(path, b);
				// no bytes: the picture went to the cloud store under the key the work names (extName)
				String url = (b == null || b.length == 0) && s(i, "extName").contains(".") ? "http://cdn.example/" + s(i, "extName") : "http://img.example" + path;
				// All four URL fields hold one address: with no bytes and an extName holding a dot
				// it is the cloud host followed by extName, otherwise the image host followed by
				// the path.
				list.add(obj("imageId", iid, "imageWorkId", id, "imageType", s(i, "imageType"), "workImageURL", url,
					"workImageThumbnailURL", url, "newImageURL", url, "newImageThumbnailURL", url));
			}
			// The new list replaces the stored one whole, so images left out of a resend are
			// dropped from the work.
			row.add("workImageList", list);
		}
		if (body.has("workStepList") && body.get("workStepList").isJsonArray()) {
			// Steps are replaced, not merged: every old step of the work is removed, then each
			// posted step is added and tied to this work by stepWorkId.
			S.del("workSteps", "stepWorkId", id);
			for (JsonElement e : body.getAsJsonArray("workStepList"))
				S.add("workSteps", "stepId", merge(new JsonObject(), e, "stepId")).addProperty("stepWorkId", id);
		}
		return row;
	}

	static JsonObject zone(JsonObject z) {
		// Same pattern as work: a copy with author fields, then counts taken from the comment,
		// like and view tables at call time.
		JsonObject v = withUser(z.deepCopy(), s(z, "createUserId"));
		String id = s(z, "zoneId");
		v.addProperty("commentCount", S.where("zoneComments", "zoneId", id).size());
		v.addProperty("zanCount", S.where("zoneZans", "zoneId", id).size());
		v.addProperty("viewCount", S.where("zoneViews", "zoneId", id).size());
		// imageCount is the length of the stored imageList, 0 for a zone without one.
		v.addProperty("imageCount", z.has("imageList") ? z.getAsJsonArray("imageList").size() : 0);
		return v;
	}

	static JsonObject addZone(JsonObject z, List<String> urls) {
		z.addProperty("createDate", now());
		// A new zone's lastReplyDate equals its creation time until a comment moves it on.
		z.addProperty("lastReplyDate", now());
		// Added before the image rows are built, so a zoneId the store assigns on add is there to
		// copy into each of them.
		S.add("zones", "zoneId", z);
		JsonArray a = new JsonArray();
		// imageNo counts from 1 in list order, and all four URL fields of an image hold the same
		// given url.
		for (int i = 0; i < urls.size(); i++)
			a.add(obj("zoneId", z.get("zoneId"), "imageNo", i + 1, "zoneImage", urls.get(i), "zoneImageThumbnail", urls.get(i),
				"newZoneImage", urls.get(i), "newZoneImageThumbnail", urls.get(i)));
		// The list is set on the row that was added, so later reads of the stored zone see it.
		z.add("imageList", a);
		return z;
	}

	static List<JsonObject> conversation(Server.Req q) {
		String a = q.s("fromUserId"), b = q.s("toUserId");
		// Messages in either direction between the two users, so both sides of the chat come back
		// together.
		List<JsonObject> l = filter(S.t("messages"), m -> is(m, "fromUserId", a, "toUserId", b) || is(m, "fromUserId", b, "toUserId", a));
		return sortBy(l, "msgId", false);
	}

	static double dist(JsonObject u, Server.Req q) {
		// An empty latitude or longitude param parses as 0 through the leading "0"; a negative one
		// such as -3 becomes "0-3", which parseDouble rejects with NumberFormatException.
		double a = d(u, "latitude") - Double.parseDouble("0" + q.s("latitude")), b = d(u, "longitude") - Double.parseDouble("0" + q.s("longitude"));
		// Plain distance in degrees, with no earth curvature, used only to order users.
		return Math.sqrt(a * a + b * b);
	}

	static List<JsonObject> near(Server.Req q) {
		// Leaves out the caller and any user with no stored latitude, then keeps those whose
		// realName or salonName matches the keyword.
		List<JsonObject> l = filter(S.t("users"), u -> !s(u, "userId").equals(q.s("userId")) && !s(u, "latitude").isEmpty()
			&& like(u, q.s("keyword"), "realName", "salonName"));
		// Nearest first; the list and count routes each rebuild this list on every call.
		l.sort(Comparator.comparingDouble(u -> dist(u, q)));
		return uviews(l);
	}

	static void routes(Server r) {
		S = r.store;

		// ---- start chain and log-in ----
		r.on("GET /staticUrl", q -> L(S.t("staticUrls")));
		r.on("GET /user/updateLevel", q -> {
			JsonArray lv = S.config.getAsJsonArray("levels");
			// Each user walks every level and keeps the last one whose minPoint its points reach,
			// so levels must be listed by rising minPoint; e.g. with minimums 0, 100 and 500, a
			// user with 320 points ends on the 100 level.
			for (JsonObject u : S.t("users"))
				for (JsonElement e : lv)
					if (d(u, "point") >= d(e.getAsJsonObject(), "minPoint")) {
						u.add("userLevelId", e.getAsJsonObject().get("levelId"));
						u.add("levelDesc", e.getAsJsonObject().get("levelDesc"));
					}
			return T(true);
		});
		r.on("GET /user/login", q -> {
			JsonObject u = S.get("users", "userName", q.s("userName"), "password", q.s("password"));
			// The same name is tried again as a mobile number, still with the password; no match
			// at all gives an empty string.
			if (u == null && !q.s("userName").isEmpty()) u = S.get("users", "mobile", q.s("userName"), "password", q.s("password"));
			if (u == null) return "";
			// the title of the user's newest work, for the cards the app shares
			List<JsonObject> mine = sortBy(S.where("works", "createUserId", s(u, "userId")), "createDate", true);
			// The user is merged onto a new object holding newestWork, which is empty for a user
			// with no works.
			return merge(obj("newestWork", mine.isEmpty() ? "" : s(mine.get(0), "workTitle")), u);
		});
		r.on("GET /message/advert/list/p/fzone/get", q -> c200(S.t("adverts")));
		r.on("GET /activity/types", q -> c200(filter(S.t("activityTypes"), a -> match(a, q, "advStatus", "position"))));
		r.on("GET /msgServer/chkEnable", q -> s(S.config, "msgServerEnable"));
		// The posted params are put onto a new log row stamped with logDate.
		r.on("POST /log", q -> { S.add("logs", "logId", put(obj("logDate", now()), q.p)); return T(true); });
		r.on("GET /update/version.txt", q -> S.config.get("version"));
		r.on("GET /jiaZaiLianSuoFuWuQiXinXi.action", q -> E(S.get("bokaClients", "custid", q.s("custId"))));
		r.on("GET /bokaClient|GET /client", q -> L(filter(S.t("bokaClients"), c -> like(c, q.s("keyword"), "custid", "custname"))));
		r.on("GET /bokaClient/*", q -> { JsonObject c = S.get("bokaClients", "custid", q.w(0)); return c == null ? fail("no client") : hybrid(c); });
		r.on("GET /bokaClient/deploy|GET /client/deploy", q -> s(S.get("bokaClients", "custid", q.s("custId")), "deploy"));

		// salon system on the deploy host
		r.on("GET /empLogin.action", q -> {
			// The store is checked before the employee, so a wrong store password gives 2 even
			// when the employee login is right; ERROR means the store matched but the employee id
			// or pwd did not.
			JsonObject c = S.get("salonComps", "gae01c", q.s("compid"), "compPwd", q.s("compPwd"));
			JsonObject e = S.get("salonEmps", "compId", q.s("compid"), "haa01c", q.s("userid"), "pwd", q.s("pwd"));
			return c == null ? "2" : e != null ? "OK" : "ERROR"; // 2: wrong store password
		});
		r.on("GET /loadEmpInfo.action", q -> hide(S.get("salonEmps", "compId", q.s("compId"), "haa01c", q.s("empIdFrom"))));
		r.on("GET /loadCompById.action", q -> hide(S.get("salonComps", "gae01c", q.s("compId"))));
		r.on("GET /loadComp.action", q -> hide(S.t("salonComps")));
		r.on("GET /loadHam01.action", q -> hide(S.where("salonEmps", "compId", q.s("compId"))));
		r.on("GET /queryStaffPerformanceLimitDate.action", q -> {
			List<JsonObject> l = filter(S.t("staffPerf"), b -> s(b, "compId").equals(q.s("compId"))
				&& s(b, "person_id").compareTo(q.s("empIdFrom")) >= 0 && s(b, "person_id").compareTo(q.s("empIdTo").isEmpty() ? "\uffff" : q.s("empIdTo")) <= 0
				&& s(b, "srvdate").compareTo(q.s("dateFrom")) >= 0 && s(b, "srvdate").compareTo(q.s("dateTo")) <= 0);
			// An empty result gives the text NODATA in place of an empty list.
			return obj("beanList", l.isEmpty() ? "NODATA" : l);
		});
		r.on("POST /empChangePwd.action", q -> {
			JsonObject e = S.get("salonEmps", "compId", q.s("compid"), "haa01c", q.s("userid"));
			// Answer codes: 4 for no such employee, 2 for a wrong old password, 3 once the
			// password is changed.
			if (e == null) return "4";
			if (!s(e, "pwd").equals(q.s("oldPwd"))) return "2";
			e.addProperty("pwd", q.s("newPwd"));
			return "3";
		});
		// Both routes serve whatever img finds under the request path.
		r.on("GET /downloadPic.action|GET /user/avatar/*", q -> img(q.path));

		// ---- users and accounts ----
		r.on("GET /user/boka|GET /user/boka/validate", q -> E(S.get("users", "custId", q.s("custId"), "compId", q.s("compId"), "empId", q.s("empId"))));
		r.on("POST /user", q -> {
			// An existing user with the same custId, compId and empId is reused.
			JsonObject u = S.get("users", "custId", q.s("custId"), "compId", q.s("compId"), "empId", q.s("empId"));
			// An empty custId always makes a new user, with point 0, level 1 and the default
			// avatar and its thumbnail; the answer is the userId either way.
			if (u == null || q.s("custId").isEmpty()) u = S.add("users", "userId", put(obj("point", 0, "userLevelId", 1, "createDate", now(), "newAvatarImage", AVATAR, "newAvatarThumbnail", AVATAR + THUMB), q.p));
			return s(u, "userId");
		});
		// An unknown id gives T(false) and changes nothing.
		r.on("POST /user/*", q -> { JsonObject u = user(q.w(0)); if (u != null) put(u, q.p, "userId"); return T(u != null); });
		// An unknown id gives an empty object rather than null.
		r.on("GET /user/*", q -> { JsonObject u = user(q.w(0)); return u == null ? new JsonObject() : u; });
		r.on("GET /user/view/*", q -> E(uview(user(q.w(0)))));
		r.on("GET /user/myData", q -> {
			String id = q.uid();
			JsonObject u = user(id);
			// fund sums every income row, drawn or not; each today field keeps only rows whose
			// date field starts with today().
			return obj("customerCount", S.where("customers", "userId", id).size(), "mienCount", S.where("miens", "userId", id).size(),
				"showInHairVolumeCount", S.where("works", "createUserId", id, "showInHairVolume", 1).size(),
				"fund", sum(S.where("incomes", "userId", id), "incomeMoney"), "point", (long) d(u, "point"),
				"workCount", S.where("works", "createUserId", id).size(), "fansCount", S.where("attention", "attUserId", id).size(),
				"attCount", S.where("attention", "fansUserId", id).size(), "favCount", S.where("workFavs", "favUserId", id).size(),
				"orderCount", S.where("productOrders", "userId", id).size(), "priceCount", S.where("userPrices", "userId", id).size(),
				"todayPoint", (long) sum(ofToday(S.where("points", "pointUserId", id), "pointDate"), "point"),
				"todayFund", sum(ofToday(S.where("incomes", "userId", id), "incomeDate"), "incomeMoney"),
				"todayFansCount", ofToday(S.where("attention", "attUserId", id), "attDate").size(), "todayAttCount", ofToday(S.where("attention", "fansUserId", id), "attDate").size(),
				"todayPriceCount", ofToday(S.where("userPrices", "userId", id), "createDate").size(), "todayCustomerCount", ofToday(S.where("customers", "userId", id), "createDate").size(),
				"todayMienCount", ofToday(S.where("miens", "userId", id), "createDate").size());
		});
		r.on("POST /user/boka/update", q -> {
			JsonObject u = user(q.s("userId"));
			if (u == null) return T(false);
			put(u, q.p, "userId", "deviceId", "useInviteCode");
			// A user with no userName, or an empty one, gets the mobile as userName so name login
			// works; with no mobile stored, userName becomes JSON null.
			if (!u.has("userName") || s(u, "userName").isEmpty()) u.add("userName", u.get("mobile"));
			return T(true);
		});
		r.on("GET /user/exists", q -> T(S.get("users", "userName", q.s("userName")) != null));
		r.on("GET /user/getByMobile", q -> {
			JsonObject u = S.get("users", "mobile", q.s("mobile"));
			if (u != null && q.s("sendFlag").equals("1")) // sends the password to the phone
				S.add("sms", null, obj("phone", q.s("mobile"), "content", "您的发界密码是" + s(u, "password"), "date", now()));
			return E(u);
		});
		r.on("GET /getValidNumber", q -> {
			// Keeps the caller's session id or makes one from S and a fresh number, then ties it
			// to the phone so later routes can find the code by session when no mobile is sent.
			q.cookie = q.session != null ? q.session : "S" + S.next();
			S.sessions.put(q.cookie, q.s("phone"));
			sendCode(q.s("phone"));
			return T(true);
		});
		// Checks by mobile only, with no session, so this route needs the mobile param.
		r.on("POST /user/reg/validateNumber", q -> code(q.s("mobile"), q.s("validNumber"), null) ? mt(null) : fail("验证码错误"));
		r.on("POST /user/reg", q -> {
			// Order is code, then an existing userName, then create; the new user's userName,
			// mobile and realName are all the phone number.
			if (!code(q.s("mobile"), q.s("validNumber"), q.session)) return fail("验证码错误");
			if (S.get("users", "userName", q.s("mobile")) != null) return fail("该手机号已注册");
			JsonObject u = S.add("users", "userId", obj("userName", q.s("mobile"), "mobile", q.s("mobile"), "password", q.s("password"),
				"useInviteCode", q.s("useInviteCode"), "userType", "Stylist", "point", 0, "userLevelId", 1, "createDate", now(), "realName", q.s("mobile"),
				"newAvatarImage", AVATAR, "newAvatarThumbnail", AVATAR + THUMB));
			return mt(s(u, "userId"));
		});
		// Passes when the code matches the user's stored mobile or, failing that, the phone tied
		// to the session.
		r.on("POST /user/validateMobile", q -> code(s(user(q.s("userId")), "mobile"), q.s("validNumber"), q.session)
			|| code(null, q.s("validNumber"), q.session) ? mt(null) : fail("验证码错误"));
		r.on("POST /user/updMobile|POST /user/bindS3|POST /user/bindShop|POST /user/s3/bindShop", q -> {
			JsonObject u = user(q.s("userId"));
			if (u == null) return fail("用户不存在");
			// The user is checked before the code, which is matched against the posted mobile or,
			// when that is empty, the session's phone.
			if (!code(q.s("mobile"), q.s("validNumber"), q.session)) return fail("验证码错误");
			put(u, q.p, "userId", "validNumber");
			// a bound employee account logs in by its mobile from now on
			if (q.path.endsWith("bindS3") && s(u, "userName").isEmpty()) u.addProperty("userName", q.s("mobile"));
			// A bindShop call that sends neither shopId nor custId unbinds: the shop and salon
			// keys are removed from the user.
			if (q.path.endsWith("bindShop") && !q.p.containsKey("shopId") && !q.p.containsKey("custId")) {
				for (String k : new String[] {"shopId", "shopPhone", "custId", "compId", "empId"}) u.remove(k);
			}
			return mt(u);
		});
		r.on("POST /user/updatePassword|POST /user/update/wcbPrice|POST /user/update/bankAccount|POST /user/updateCity", q -> {
			JsonObject u = user(q.s("userId"));
			// Four routes share one body: the posted params are put onto the user found by userId.
			if (u != null) put(u, q.p, "userId");
			return T(u != null);
		});
		r.on("POST /user/bookInfo/update", q -> {
			// The user id arrives under the form key user.userId.
			JsonObject u = user(q.s("user.userId"));
			if (u == null) return T(false);
			put(u, q.p, "userId");
			// Holidays are replaced: old rows go first, then holidayList[0], [1] and so on are
			// read until the first missing index, so a gap ends the list; e.g. indexes 0, 1 and 3
			// store two days.
			S.del("holidays", "userId", s(u, "userId"));
			for (int i = 0; q.p.containsKey("holidayList[" + i + "].holidayDate"); i++)
				S.add("holidays", null, obj("userId", u.get("userId"), "holidayDate", q.s("holidayList[" + i + "].holidayDate")));
			return T(true);
		});
		r.on("GET /holiday", q -> L(S.where("holidays", "userId", q.uid())));
		// POST /auth sets auth to 1, which is what this check looks for.
		r.on("GET /auth/*", q -> T(s(user(q.w(0)), "auth").equals("1")));
		r.on("POST /auth", q -> {
			JsonObject u = user(q.s("authUserId"));
			if (u == null) return T(false);
			put(u, q.p, "authUserId");
			u.addProperty("auth", 1);
			return T(true);
		});
		// The token is built from the user id; an unknown user gets fail instead.
		r.on("GET /rong/token/get", q -> user(q.uid()) == null ? fail("no user") : mt("rong-token-" + q.uid()));
		r.on("GET /invite/get", q -> {
			JsonObject u = user(q.uid());
			// Made once and then kept: 36^4 plus S.next() times 7919, written in upper-case base
			// 36, so it has at least five characters; e.g. 1 from S.next() gives 1679616 + 7919 =
			// 1687535, which is 1063Z.
			if (u != null && !u.has("inviteCode")) u.addProperty("inviteCode", Long.toString(36L * 36 * 36 * 36 + S.next() * 7919, 36).toUpperCase());
			return s(u, "inviteCode");
		});
		r.on("GET /sms", q -> { S.add("sms", null, obj("phone", q.s("phone"), "content", q.s("content"), "date", now())); return T(true); });

		// ---- attention and fans ----
		r.on("GET /attention/chkAtt", q -> T(S.get("attention", "attUserId", q.s("attUserId"), "fansUserId", q.s("fansUserId")) != null));
		r.on("POST /attention", q -> {
			// Both users must exist and differ; a repeat follow adds no row and still gives
			// T(true).
			if (user(q.s("attUserId")) == null || user(q.s("fansUserId")) == null || q.s("attUserId").equals(q.s("fansUserId"))) return T(false);
			if (S.get("attention", "attUserId", q.s("attUserId"), "fansUserId", q.s("fansUserId")) == null)
				S.add("attention", null, obj("attUserId", val(q.s("attUserId")), "fansUserId", val(q.s("fansUserId")), "attDate", now()));
			return T(true);
		});
		// True only when a row was removed.
		r.on("DELETE /attention", q -> T(S.del("attention", "attUserId", q.s("attUserId"), "fansUserId", q.s("fansUserId")) > 0));
		r.on("GET /attention", q -> {
			List<JsonObject> l = new ArrayList<>();
			// A followed user who is gone comes back null and uviews drops it, so the keyword
			// filter and paging see only existing users.
			for (JsonObject a : S.where("attention", "fansUserId", q.s("fansUserId"))) l.add(user(s(a, "attUserId")));
			return L(page(filter(uviews(l), u -> like(u, q.s("keyword"), "realName", "salonName")), q));
		});
		r.on("GET /attention/count", q -> String.valueOf(S.where("attention", "fansUserId", q.s("fansUserId")).size()));
		r.on("GET /fans", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : S.where("attention", "attUserId", q.s("attUserId"))) l.add(user(s(a, "fansUserId")));
			return L(page(uviews(l), q));
		});
		r.on("GET /fans/count", q -> String.valueOf(S.where("attention", "attUserId", q.s("attUserId")).size()));
		r.on("GET /userLocation/near", q -> L(page(near(q), q)));
		r.on("GET /userLocation/near/count", q -> String.valueOf(near(q).size()));

		// ---- works ----
		r.on("GET /work", q -> L(page(works(filter(allWorks(q), w -> s(w, "createUserId").equals(q.s("userId")))), q)));
		r.on("GET /work/count", q -> String.valueOf(filter(allWorks(q), w -> s(w, "createUserId").equals(q.s("userId"))).size()));
		r.on("GET /work/*", q -> E(work(S.get("works", "workId", q.w(0)))));
		r.on("DELETE /work|DELETE /work/boka", q -> T(S.del("works", "workId", q.s("workId")) > 0));
		// Views are built before sorting because zanCount exists only on views; this sort replaces
		// the workId order allWorks gave.
		r.on("GET /work/get/beauty/list", q -> rw(page(sortBy(works(allWorks(q)), "zanCount", true), q)));
		r.on("GET /work/get/newest/list", q -> rw(page(works(allWorks(q)), q)));
		// Keeps works whose author the fansUserId follows.
		r.on("GET /work/get/att/list", q -> rw(page(works(filter(allWorks(q),
			w -> S.get("attention", "fansUserId", q.s("fansUserId"), "attUserId", s(w, "createUserId")) != null)), q)));
		r.on("GET /work/get/user/list", q -> rw(page(works(filter(allWorks(q), w -> s(w, "createUserId").equals(q.s("userId")))), q)));
		r.on("POST /work/new/add", q -> {
			JsonObject w = saveWork(q.json.getAsJsonObject(), S.next());
			// The author earns 10 points under rule PR for each new work; updates earn none.
			addPoint(s(w, "createUserId"), 10, "PR", "发布作品", w.get("workId"));
			return mt(s(w, "workId"));
		});
		// The id in the path must name a stored work, and it replaces any workId in the body.
		r.on("POST /work/new/update/*", q -> S.get("works", "workId", q.w(0)) == null ? fail("作品不存在")
			: mt(s(saveWork(q.json.getAsJsonObject(), Long.parseLong(q.w(0))), "workId")));
		r.on("GET /work/pricingCount", q -> {
			List<JsonObject> l = S.where("works", "createUserId", q.uid(), "showInHairVolume", 1);
			// Among the user's works with showInHairVolume 1, those with a workPrice of 0 or less
			// count as not priced.
			return obj("userId", q.uid(), "hairVolumeCount", l.size(), "noPricingCount", filter(l, w -> d(w, "workPrice") <= 0).size());
		});
		r.on("GET /work/getVolumeList", q -> L(works(S.where("works", "createUserId", q.uid(), "showInHairVolume", 1))));
		r.on("POST /work/updPrice", q -> {
			JsonObject w = S.get("works", "workId", q.s("workId"));
			if (w != null) put(w, q.p, "workId");
			return T(w != null);
		});
		r.on("GET /workFeature/all|GET /workFeature", q -> L(filter(S.t("workFeatures"), f -> match(f, q, "featureType"))));
		r.on("GET /workStep", q -> L(sortBy(S.where("workSteps", "stepWorkId", q.s("workId")), "stepNo", false)));
		r.on("GET /workStep/listByUser", q -> {
			// A linked set keeps each step text once, in first-seen order across the user's works.
			Set<String> l = new LinkedHashSet<>();
			for (JsonObject w : S.where("works", "createUserId", q.uid()))
				for (JsonObject st : S.where("workSteps", "stepWorkId", s(w, "workId"))) l.add(s(st, "stepDesc"));
			return L(l);
		});
		r.on("GET /workImage/imageByType", q -> {
			JsonObject w = S.get("works", "workId", q.s("workId"));
			// Serves the first image of the asked type, turning its newImageURL into a path by
			// cutting off the scheme and host, which matches the path saveWork stored the bytes
			// under.
			if (w != null && w.has("workImageList"))
				for (JsonElement e : w.getAsJsonArray("workImageList"))
					if (s(e.getAsJsonObject(), "imageType").equals(q.s("imageType")))
						return img(s(e.getAsJsonObject(), "newImageURL").replaceFirst("https?://[^/]*", ""));
			// With no such image, the request path with workId and imageType appended goes to img,
			// which falls back to Server.png unless bytes were stored there.
			return img(q.path + q.s("workId") + q.s("imageType"));
		});
		r.on("GET /workComment", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : S.where("workComments", "commentWorkId", q.s("workId")))
				if (q.s("parentId").isEmpty() || s(c, "parentId").equals(q.s("parentId"))) {
					JsonObject v = withUser(c.deepCopy(), s(c, "commentUserId"));
					// replyRealName is JSON null when the replied-to user is unknown.
					v.add("replyRealName", user(s(c, "replyUserId")) == null ? null : user(s(c, "replyUserId")).get("realName"));
					l.add(v);
				}
			return L(l);
		});
		r.on("POST /workComment", q -> {
			JsonObject w = S.get("works", "workId", q.s("commentWorkId"));
			if (w == null) return T(false);
			// workOwnerId copies the work's author so the unread routes can find comments by
			// owner; replyRead starts at 0.
			JsonObject c = S.add("workComments", "commentId", put(obj("commentDate", now(), "replyRead", 0, "workOwnerId", w.get("createUserId")), q.p));
			// The commenter earns 1 point under rule CR for every comment.
			addPoint(q.s("commentUserId"), 1, "CR", "评论作品", c.get("commentWorkId"));
			return T(true);
		});
		// The owner's own comments on their works are not counted.
		r.on("GET /workComment/unread/count", q -> String.valueOf(filter(S.where("workComments", "workOwnerId", q.uid(), "replyRead", 0),
			c -> !s(c, "commentUserId").equals(q.uid())).size()));
		r.on("GET /workComment/unread", q -> {
			List<JsonObject> l = new ArrayList<>();
			// Same filter as the count route, and each listed comment is marked read on the stored
			// row, so a second call lists fewer.
			for (JsonObject c : filter(S.where("workComments", "workOwnerId", q.uid(), "replyRead", 0), c -> !s(c, "commentUserId").equals(q.uid()))) {
				c.addProperty("replyRead", 1); // listing marks them read
				JsonObject v = withUser(c.deepCopy(), s(c, "commentUserId")), w = S.get("works", "workId", s(c, "commentWorkId"));
				v.add("replyRealName", user(s(c, "replyUserId")) == null ? null : user(s(c, "replyUserId")).get("realName"));
				// workImage is the first image's thumbnail, present only when the work still has
				// images.
				if (w != null && w.has("workImageList") && w.getAsJsonArray("workImageList").size() > 0)
					v.add("workImage", w.getAsJsonArray("workImageList").get(0).getAsJsonObject().get("newImageThumbnailURL"));
				l.add(v);
			}
			return L(sortBy(l, "commentId", true));
		});
		r.on("POST /zan", q -> {
			// One like per user and work; a repeat adds no row and still gives T(true).
			if (S.get("zans", "zanWorkId", q.s("zanWorkId"), "zanUserId", q.s("zanUserId")) == null)
				S.add("zans", null, obj("zanWorkId", val(q.s("zanWorkId")), "zanUserId", val(q.s("zanUserId")), "zanDate", now()));
			return T(true);
		});
		r.on("GET /zan/chk", q -> T(S.get("zans", "zanWorkId", q.s("workId"), "zanUserId", q.s("userId")) != null));
		r.on("GET /zan/count", q -> String.valueOf(S.where("zans", "zanWorkId", q.s("workId")).size()));
		r.on("GET /workFav/chk", q -> T(S.get("workFavs", "favWorkId", q.s("favWorkId"), "favUserId", q.s("favUserId")) != null));
		r.on("GET /workScore", q -> E(S.get("workScores", "scoreWorkId", q.s("scoreWorkId"), "scoreUserId", q.s("scoreUserId"))));
		r.on("POST /workScore", q -> {
			JsonObject w = S.get("works", "workId", q.s("scoreWorkId"));
			if (w == null) return T(false);
			// The user's earlier score for the work is removed first, so each user counts once in
			// the mean.
			S.del("workScores", "scoreWorkId", q.s("scoreWorkId"), "scoreUserId", q.s("scoreUserId"));
			S.add("workScores", null, put(obj("scoreDate", now()), q.p));
			// the work's score is the mean of its users' scores
			List<JsonObject> l = S.where("workScores", "scoreWorkId", q.s("scoreWorkId"));
			// The mean is rounded: e.g. scores 4, 5 and 5 sum to 14, 14 / 3 is 4.67, stored as 5.
			w.addProperty("workScore", Math.round(sum(l, "workScore") / l.size()));
			w.addProperty("workScoreCount", l.size());
			// Every rating, re-ratings included, earns the scorer 1 point under rule SR.
			addPoint(q.s("scoreUserId"), 1, "SR", "评分作品", w.get("workId"));
			return T(true);
		});
		r.on("POST /workView", q -> { S.add("workViews", null, put(obj("viewDate", now()), q.p)); return T(true); });
		// Reads workId and userId, not the zanWorkId and zanUserId names that POST /zan reads.
		r.on("DELETE /zan", q -> T(S.del("zans", "zanWorkId", q.s("workId"), "zanUserId", q.s("userId")) > 0));
		r.on("GET /workFav", q -> {
			List<JsonObject> l = new ArrayList<>();
			// Favourites whose work is gone are skipped before paging.
			for (JsonObject f : S.where("workFavs", "favUserId", q.s("favUserId"))) { JsonObject w = work(S.get("works", "workId", s(f, "favWorkId"))); if (w != null) l.add(w); }
			return L(page(l, q));
		});
		// With a favWorkId, counts the users who saved that work; without one, counts the works
		// the favUserId saved.
		r.on("GET /workFav/count", q -> String.valueOf((q.s("favWorkId").isEmpty() ? S.where("workFavs", "favUserId", q.s("favUserId"))
			: S.where("workFavs", "favWorkId", q.s("favWorkId"))).size()));
		r.on("POST /workFav", q -> {
			if (S.get("workFavs", "favWorkId", q.s("favWorkId"), "favUserId", q.s("favUserId")) == null)
				S.add("workFavs", null, obj("favWorkId", val(q.s("favWorkId")), "favUserId", val(q.s("favUserId")), "favDate", now()));
			return T(true);
		});
		r.on("DELETE /workFav", q -> T(S.del("workFavs", "favWorkId", q.s("favWorkId"), "favUserId", q.s("favUserId")) > 0));
		r.on("GET /workView", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject v : S.where("workViews", "viewWorkId", q.s("workId"))) l.add(withUser(v.deepCopy(), s(v, "viewUserId")));
			return L(page(l, q));
		});
		r.on("GET /workView/list/count", q -> String.valueOf(S.where("workViews", "viewWorkId", q.s("workId")).size()));
		r.on("POST /workReport", q -> { S.add("workReports", "reportId", put(obj("reportDate", now()), q.p)); return mt(null); });

		// ---- star wall ----
		r.on("GET /zone", q -> L(page(zones(q), q)));
		r.on("GET /zone/count", q -> String.valueOf(zones(q).size()));
		r.on("GET /zone/*", q -> { JsonObject z = S.get("zones", "zoneId", q.w(0)); return E(z == null ? null : zone(z)); });
		r.on("POST /zone", q -> {
			List<String> urls = new ArrayList<>();
			long id = S.next();
			// Files arrive as params file:zoneImage1, 2 and on, read until the first missing
			// number; each string is turned back to bytes as ISO-8859-1, one byte per char below
			// 256.
			for (int i = 1; q.p.containsKey("file:zoneImage" + i); i++) {
				String path = "/zone/" + id + "/" + i + ".jpg";
				S.blobs.put(path, q.s("file:zoneImage" + i).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
				urls.add("http://img.example" + path);
			}
			// The zone takes the id reserved above, so its blob paths and zoneId agree.
			addZone(put(obj("zoneId", id), q.p), urls);
			return T(true);
		});
		r.on("POST /zone/add", q -> {
			// The JSON body's zone fields go onto a start of zoneType Zone; images are not
			// uploaded here, only named by imageName on the cloud host.
			JsonObject z = merge(obj("zoneType", "Zone"), q.json.getAsJsonObject().get("zone"));
			List<String> urls = new ArrayList<>();
			JsonElement il = q.json.getAsJsonObject().get("imageList");
			if (il != null && il.isJsonArray()) for (JsonElement e : il.getAsJsonArray()) urls.add("http://cdn.example/" + s(e.getAsJsonObject(), "imageName"));
			addZone(z, urls);
			return T(true);
		});
		r.on("DELETE /zone", q -> T(S.del("zones", "zoneId", q.s("zoneId")) > 0));
		// Only POST /zone stores bytes at this path; for other zones img falls back to Server.png.
		r.on("GET /zoneImage", q -> img("/zone/" + q.s("zoneId") + "/" + q.s("imageNo") + ".jpg"));
		r.on("GET /zoneComment/list", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : S.where("zoneComments", "zoneId", q.s("zoneId"))) {
				// Zone comments name the commenter by userId, unlike work comments, which use
				// commentUserId.
				JsonObject v = withUser(c.deepCopy(), s(c, "userId"));
				v.add("replyRealName", user(s(c, "replyUserId")) == null ? null : user(s(c, "replyUserId")).get("realName"));
				l.add(v);
			}
			return L(l);
		});
		r.on("POST /zoneComment", q -> {
			JsonObject z = S.get("zones", "zoneId", q.s("zoneId"));
			if (z == null) return T(false);
			// zoneOwnerId copies the zone's author so the unread count can find comments by owner.
			S.add("zoneComments", "commentId", put(obj("commentDate", now(), "replyRead", 0, "zoneOwnerId", z.get("createUserId")), q.p));
			// A new comment moves the zone's lastReplyDate.
			z.addProperty("lastReplyDate", now());
			return T(true);
		});
		// Counts unread comments on the user's zones or replying to the user, leaving out the
		// user's own.
		r.on("GET /zoneComment/unread/count", q -> String.valueOf(filter(S.where("zoneComments", "replyRead", 0),
			c -> (s(c, "zoneOwnerId").equals(q.uid()) || s(c, "replyUserId").equals(q.uid())) && !s(c, "userId").equals(q.uid())).size()));
		r.on("GET /zoneComment/unread", q -> {
			// my posts with comments or likes from others not seen yet; listing them marks those seen
			List<JsonObject> l = new ArrayList<>();
			// zones(q) limits this to the caller's zones only when a caller uid is given; with
			// none it walks every zone.
			for (JsonObject z : zones(q)) {
				List<JsonObject> news = new ArrayList<>(S.where("zoneComments", "zoneId", s(z, "zoneId"), "replyRead", 0));
				news.addAll(S.where("zoneZans", "zoneId", s(z, "zoneId"), "replyRead", 0));
				// Only other users' unread comments and likes count; a zone is listed once however
				// many it has, and each of them is then marked read.
				news = filter(news, n -> !s(n, "userId").equals(q.uid()));
				if (!news.isEmpty()) l.add(z);
				for (JsonObject n : news) n.addProperty("replyRead", 1);
			}
			return L(l);
		});
		r.on("POST /zoneView", q -> { S.add("zoneViews", null, obj("zoneId", val(q.s("zoneId")), "userId", val(q.uid()), "viewDate", now())); return T(true); });
		r.on("GET /zoneZan/exists", q -> T(S.get("zoneZans", "zoneId", q.s("zoneId"), "userId", q.uid()) != null));
		r.on("GET /zoneZan/count", q -> String.valueOf(S.where("zoneZans", "zoneId", q.s("zoneId")).size()));
		r.on("POST /zoneZan", q -> {
			// A new like starts unread so /zoneComment/unread can report it.
			if (S.get("zoneZans", "zoneId", q.s("zoneId"), "userId", q.uid()) == null) S.add("zoneZans", null, obj("zoneId", val(q.s("zoneId")), "userId", val(q.uid()), "replyRead", 0));
			return T(true);
		});
		r.on("DELETE /zoneZan", q -> T(S.del("zoneZans", "zoneId", q.s("zoneId"), "userId", q.uid()) > 0));

		// ---- ranks ----
		r.on("GET /rank", q -> L(page(ranks(S.t("users"), "point"), q)));
		// Counts every user, whatever the area.
		r.on("GET /rank/count|GET /rank/pointWeekRank/count", q -> String.valueOf(S.t("users").size()));
		// A list of one rank row, or an empty list for an unknown user.
		r.on("GET /rank/*", q -> { JsonObject m = rankOf(ranks(S.t("users"), "point"), q.w(0)); return L(m == null ? Collections.emptyList() : Collections.singletonList(m)); });
		r.on("GET /rank/area", q -> L(page(ranks(area(q), "point"), q)));
		r.on("GET /", q -> { // the attention ranking: the users the caller follows
			List<JsonObject> l = new ArrayList<>();
			// Only followed users that still exist are ranked, here by fansCount.
			for (JsonObject a : S.where("attention", "fansUserId", q.uid())) if (user(s(a, "attUserId")) != null) l.add(user(s(a, "attUserId")));
			return L(page(ranks(l, "fansCount"), q));
		});
		r.on("GET /rank/myRank/*", q -> E(rankOf(ranks(S.t("users"), "point"), q.w(0))));
		r.on("GET /rank/area/myRank", q -> E(rankOf(ranks(area(q), "point"), q.uid())));
		r.on("GET /rank/get/card", q -> {
			// the user's best place: 1 national, 2 same city, 3 same area (the first of equal places)
			JsonObject u = user(q.uid()), best = null;
			// Scope 1 compares no keys, so it ranks every user; scope 2 adds province and city,
			// scope 3 also area.
			String[][] scopes = {{}, {"province", "city"}, {"province", "city", "area"}};
			for (int i = 0; i < 3 && u != null; i++) {
				String[] keys = scopes[i];
				JsonObject m = rankOf(ranks(filter(S.t("users"), o -> { for (String k : keys) if (!s(o, k).equals(s(u, k))) return false; return true; }), "point"), q.uid());
				// Strict less-than keeps the wider scope on a tie; e.g. places 5, 3 and 3 end with
				// rankNumber 3 and rankType 2.
				if (best == null || d(m, "rowNumber") < d(best, "rankNumber")) best = obj("rankNumber", m.get("rowNumber"), "rankType", i + 1);
			}
			return mt(best);
		});
		r.on("GET /rank/get/hotDesigner", q -> {
			List<JsonObject> l = ranks(S.t("users"), "fansCount");
			JsonObject m = rankOf(l, q.uid());
			// myRankNo is 0 when the caller is not among the ranked users.
			return ob(obj("rankList", page(l, q), "myRankNo", m == null ? 0 : m.get("rowNumber")));
		});
		r.on("GET /rank/get/hotWork", q -> rw(page(workRanks("workViewWeekCount"), q)));
		r.on("GET /rank/pointWeekRank", q -> L(page(ranks(S.t("users"), "totalPoint"), q)));
		r.on("GET /rank/workPopularWeekRank", q -> L(page(workRanks("workViewWeekCount"), q)));
		r.on("GET /rank/workScoreWeekRank", q -> L(page(workRanks("workScore"), q)));
		r.on("GET /rank/workPopularWeekRank/count|GET /rank/workScoreWeekRank/count", q -> String.valueOf(S.t("works").size()));
		// Answers 1 when the caller's weekly points place equals the rankNo param, else 0.
		r.on("GET /rank/getPointWeekRankCount", q -> { JsonObject m = rankOf(ranks(S.t("users"), "totalPoint"), q.uid()); return m != null && s(m, "rowNumber").equals(q.s("rankNo")) ? "1" : "0"; });
		r.on("GET /rank/getWorkPopularWeekRankCount|GET /rank/getWorkScoreWeekRankCount", q -> {
			// Any path holding Popular ranks works by views plus likes; the other ranks by
			// workScore.
			List<JsonObject> l = workRanks(q.path.contains("Popular") ? "workViewWeekCount" : "workScore");
			// rankNo is unique per work, so the answer is 0 or 1.
			return String.valueOf(filter(l, w -> s(w, "createUserId").equals(q.uid()) && s(w, "rankNo").equals(q.s("rankNo"))).size());
		});

		// ---- points, income, fund ----
		r.on("GET /user/point", q -> String.valueOf((long) d(user(q.uid()), "point")));
		r.on("GET /point/dayPoint", q -> String.valueOf((long) sum(dayPoints(q), "point")));
		r.on("GET /point/dayPointList", q -> L(dayPoints(q)));
		r.on("GET /point/getDailyPRCount|GET /point/getDailyCRCount|GET /point/getDailySRCount", q -> String.valueOf(filter(S.where("points",
			"pointUserId", q.uid(), "pointRuleId", q.path.substring(q.path.length() - 7, q.path.length() - 5)), p -> s(p, "pointDate").startsWith(today())).size()));
		r.on("GET /income/listByMonth", q -> L(sortBy(S.where("incomes", "userId", q.uid()), "incomeDate", true)));
		// the day's answer is what is left to collect today (the month's counts all it earned)
		r.on("GET /income/getFundByMonth|GET /income/getFundByDay", q -> String.valueOf(sum(filter(S.where("incomes", "userId", q.uid()),
			i -> s(i, "incomeDate").startsWith(today().substring(0, q.path.endsWith("Day") ? 10 : 7)) && !(q.path.endsWith("Day") && s(i, "drawn").equals("1"))), "incomeMoney")));
		// The stored fund, which holds what was collected, plus every income row not drawn yet.
		r.on("GET /user/fund", q -> String.valueOf(d(user(q.uid()), "fund") + sum(filter(S.where("incomes", "userId", q.uid()), i -> !s(i, "drawn").equals("1")), "incomeMoney")));
		r.on("POST /getIncome", q -> {
			List<JsonObject> l = filter(S.where("incomes", "userId", q.uid()), i -> !s(i, "drawn").equals("1"));
			// Undrawn rows are marked drawn and their sum moves into the stored fund, so
			// /user/fund gives the same before and after; the result is false when nothing was
			// left to collect.
			for (JsonObject i : l) i.addProperty("drawn", 1);
			JsonObject u = user(q.uid());
			if (u != null) u.addProperty("fund", d(u, "fund") + sum(l, "incomeMoney"));
			return T(!l.isEmpty());
		});

		// ---- messages, notices, setup, misc ----
		r.on("GET /message", q -> L(page(conversation(q), q)));
		r.on("GET /message/count", q -> String.valueOf(conversation(q).size()));
		r.on("GET /message/list", q -> L(conversation(q)));
		r.on("POST /message", q -> {
			if (user(q.s("toUserId")) == null) return T(false);
			// msgRead starts as boolean false, where comments use 0 and 1.
			S.add("messages", "msgId", put(obj("msgDate", now(), "msgRead", false), q.p));
			return T(true);
		});
		// Marks read only one direction, from fromUserId to toUserId.
		r.on("POST /message/updStatus", q -> { for (JsonObject m : S.where("messages", "fromUserId", q.s("fromUserId"), "toUserId", q.s("toUserId"))) m.addProperty("msgRead", true); return T(true); });
		r.on("POST /message/updateStatus", q -> { JsonObject m = S.get("messages", "msgId", q.s("messageId")); if (m != null) m.addProperty("msgRead", true); return T(m != null); });
		r.on("GET /notice/newest", q -> {
			List<JsonObject> l = filter(S.t("notices"), n -> S.get("noticeViews", "noticeId", s(n, "noticeId"), "userId", q.uid()) == null);
			// The newest notice the caller has not viewed, by the noticeId sort; null when every
			// notice has been viewed.
			return E(l.isEmpty() ? null : sortBy(l, "noticeId", true).get(0));
		});
		r.on("POST /noticeView", q -> { S.add("noticeViews", null, obj("noticeId", val(q.s("noticeId")), "userId", val(q.uid()))); return T(true); });
		r.on("GET /ViewNotice.jsp", q -> { JsonObject n = S.get("notices", "noticeId", q.s("noticeId")); return "<html><body><h3>" + s(n, "noticeTitle") + "</h3>" + s(n, "noticeContent") + "</body></html>"; });
		r.on("GET /suggest/myList", q -> L(S.where("suggests", "suggestUserId", q.uid())));
		// The author's fields are copied onto the suggestion when it is made.
		r.on("POST /suggest", q -> { S.add("suggests", "suggestId", withUser(put(obj("suggestDate", now(), "suggestReply", 0), q.p), q.s("suggestUserId"))); return T(true); });
		r.on("GET /setup", q -> {
			JsonObject st = S.get("setups", "setupUserId", q.uid());
			// With no stored setup, defaults with every switch on are answered but not stored.
			return st != null ? st : obj("setupUserId", val(q.uid()), "setupMessage", true, "setupComment", true, "setupNewFans", true, "setupNewWork", true);
		});
		r.on("POST /setup/*|POST /setup", q -> {
			// The id comes from the path when one is there, else from setupUserId.
			String id = q.w.isEmpty() ? q.s("setupUserId") : q.w(0);
			JsonObject st = S.get("setups", "setupUserId", id);
			if (st == null) st = S.add("setups", null, obj("setupUserId", val(id)));
			// Each setup param is stored as a boolean: only a case-insensitive true gives true, so
			// 1 is stored as false.
			for (String k : q.p.keySet()) if (k.startsWith("setup") && !k.equals("setupUserId")) st.addProperty(k, Boolean.parseBoolean(q.s(k)));
			return T(true);
		});
		r.on("POST /devToken", q -> {
			// One token row per user: the old one is removed before the new one is added.
			S.del("devTokens", "devUserId", q.s("devUserId"));
			S.add("devTokens", null, put(new JsonObject(), q.p));
			return T(true);
		});
		r.on("GET /devToken/push", q -> {
			boolean has = S.get("devTokens", "devUserId", q.uid()) != null;
			// A push is recorded only for a user with a stored token.
			if (has) S.add("pushes", null, obj("userId", val(q.uid()), "message", q.s("message"), "date", now()));
			return T(has);
		});
		r.on("GET /mien", q -> L(S.where("miens", "userId", q.uid())));
		r.on("POST /mien", q -> {
			// Needs an existing user and a file:mienImage param.
			if (user(q.s("userId")) == null || !q.p.containsKey("file:mienImage")) return T(false);
			long id = S.next();
			String path = "/mien/" + id + ".jpg";
			// Bytes are rebuilt from the param as ISO-8859-1, as for zone images.
			S.blobs.put(path, q.s("file:mienImage").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			S.add("miens", null, obj("mienId", id, "userId", val(q.s("userId")), "mienContent", q.s("mienContent"),
				"mienImageName", id + ".jpg", "newMienImage", "http://img.example" + path, "createDate", now()));
			return T(true);
		});
		r.on("DELETE /mien", q -> T(S.del("miens", "mienId", q.s("mienId")) > 0));
	}

	static List<JsonObject> zones(Server.Req q) {
		// Keeps zoneType matches and, when a caller uid is given, only the caller's zones; views
		// are built before the sort.
		return sortBy(filter(S.t("zones"), z -> match(z, q, "zoneType") && (q.uid().isEmpty() || s(z, "createUserId").equals(q.uid())))
			.stream().map(Api::zone).collect(java.util.stream.Collectors.toList()), "zoneId", true);
	}

	static List<JsonObject> area(Server.Req q) {
		// Users equal to each of province, city and area that the request sends; with none sent,
		// every user.
		return filter(S.t("users"), u -> match(u, q, "province", "city", "area"));
	}

	static List<JsonObject> dayPoints(Server.Req q) {
		// An empty date param means today; the value is matched as a prefix of pointDate, so a
		// shorter prefix such as a month also matches.
		String day = q.s("date").isEmpty() ? today() : q.s("date");
		return filter(S.where("points", "pointUserId", q.uid()), p -> s(p, "pointDate").startsWith(day));
	}
}
