// Backend replacement: the web pages of share.example (activity pages of the adverts) that the app's
// web page viewer opens, drawn from the store; they carry the hidden share fields the viewer reads.
package fzone.server;

import com.google.gson.JsonObject;

final class Pages {
	private Pages() {}

	/** The page at that address; where there is none, the path is a picture. */
	static Object page(Server.Req q, Store s) throws Exception {
		String url = "http://" + q.host + q.path;
		for (JsonObject a : s.t("adverts"))
			if (url.equals(Store.s(a, "url")) || url.equals(Store.s(a, "h5Url"))) {
				String t = Store.s(a, "title");
				return "<html><head><title>" + t + "</title></head><body><h1>" + t + "</h1><img src=\"" + Store.s(a, "cover") + "\"/>"
					+ "<input type=\"hidden\" id=\"title\" value=\"" + t + "\"/><input type=\"hidden\" id=\"content\" value=\"" + Store.s(a, "typeName")
					+ "\"/><input type=\"hidden\" id=\"imageUrl\" value=\"" + Store.s(a, "cover") + "\"/><input type=\"hidden\" id=\"shareUrl\" value=\"" + url + "\"/></body></html>";
			}
		return Api.img(q.path);
	}
}
