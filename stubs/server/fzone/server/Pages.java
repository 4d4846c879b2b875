// Backend replacement: the web pages of share.example (activity pages of the adverts, the point store's
// ads and the pages the staticUrl table names) that the app's web page viewer opens, drawn from the
// store; they carry the hidden share fields the viewer reads.
package fzone.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pages {
	private Pages() {}

	/** The page at that address; where there is none, the path is a picture. */
	static Object page(Server.Req q, Store s) throws Exception {
		String url = "http://" + q.host + q.path;
		for (JsonObject a : s.t("adverts"))
			if (url.equals(Store.s(a, "url")) || url.equals(Store.s(a, "h5Url")))
				return html(Store.s(a, "title"), Store.s(a, "typeName"), Store.s(a, "cover"), url, "");
		for (JsonObject a : s.t("ads"))
			if (url.equals(Store.s(a, "adUrl"))) return html(Store.s(a, "adName"), Store.s(a, "adName"), Store.s(a, "newAdImage"), url, "");
		// a staticUrl page: {id} stands in its path, or in its query (groupId, id)
		for (JsonObject u : s.t("staticUrls")) {
			Matcher m = Pattern.compile(("\\Q" + Store.s(u, "url").replaceAll("\\?.*", "") + "\\E").replaceAll("\\{\\w+\\}", "\\\\E([^/]*)\\\\Q")).matcher(url);
			if (m.matches()) return linked(s, Store.s(u, "key"), m.groupCount() > 0 ? m.group(1) : q.s(q.p.containsKey("groupId") ? "groupId" : "id"), url);
		}
		return Api.img(q.path);
	}

	static String html(String title, String content, String image, String url, String rows) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><img src=\"" + image + "\"/>" + rows
			+ "<input type=\"hidden\" id=\"title\" value=\"" + title + "\"/><input type=\"hidden\" id=\"content\" value=\"" + content
			+ "\"/><input type=\"hidden\" id=\"imageUrl\" value=\"" + image + "\"/><input type=\"hidden\" id=\"shareUrl\" value=\"" + url + "\"/></body></html>";
	}

	/** The page a staticUrl key names, about the id it carries. */
	static String linked(Store s, String key, String id, String url) {
		StringBuilder rows = new StringBuilder();
		JsonObject u = Api.user(id), w = Api.work(s.get("works", "workId", id)), g = s.get("groups", "groupId", id);
		String title = key, content = Store.s(u, "realName"), image = Store.s(u, "newAvatarImage");
		switch (key) {
			case "pointInfo":
				title = "积分说明";
				for (JsonElement l : s.config.getAsJsonArray("levels"))
					rows.append("<p>").append(Store.s(l.getAsJsonObject(), "levelDesc")).append("：").append(Store.s(l.getAsJsonObject(), "minPoint")).append(" 积分起</p>");
				break;
			case "myIncomeDetail":
				title = "收益明细";
				for (JsonObject i : s.where("incomes", "userId", id))
					rows.append("<p>").append(Store.s(i, "incomeDate")).append(" ").append(Store.s(i, "incomeDesc")).append(" ").append(Store.s(i, "incomeMoney")).append("元</p>");
				break;
			case "shareWork":
				title = Store.s(w, "workTitle");
				content = Store.s(w, "realName");
				image = w != null && w.has("workImageList") && w.getAsJsonArray("workImageList").size() > 0 ? Store.s(w.getAsJsonArray("workImageList").get(0).getAsJsonObject(), "newImageURL") : "";
				break;
			case "shareGroup":
				title = Store.s(g, "groupName");
				content = Store.s(g, "groupDesc");
				image = Store.s(g, "groupImageUrl");
				break;
			case "hotWork":
				title = "热门作品";
				for (JsonObject r : Api.workRanks("workViewWeekCount")) rows.append("<p>").append(Store.s(r, "rankNo")).append(" ").append(Store.s(r, "workTitle")).append("</p>");
				break;
			case "shareStylist":
				title = content + " " + Store.s(u, "salonName");
				break;
			case "shareQuick":
				title = "快速预约";
				for (JsonObject o : s.where("users", "bookAccept", 1)) rows.append("<p>").append(Store.s(o, "realName")).append(" ").append(Store.s(o, "salonName")).append("</p>");
				break;
			case "baiduAgreement":
				title = "入驻协议";
				break;
			default: // the rank lists: all, the user's city or area, and the most followed
				title = "发型师排行榜";
				for (JsonObject r : Api.ranks(Store.filter(s.t("users"), o -> !key.matches("Rank(City|Area)") || Store.s(o, "city").equals(Store.s(u, "city"))
					&& (key.equals("RankCity") || Store.s(o, "area").equals(Store.s(u, "area")))), key.equals("hotDesigner") ? "fansCount" : "point"))
					rows.append("<p>").append(Store.s(r, "rowNumber")).append(" ").append(Store.s(r, "realName")).append("</p>");
		}
		return html(title, content, image, url, rows.toString());
	}
}
