/*
 * Builds the price-related Volley requests and hands each to BaseService.addRequest. Each request
 * is paired with a listener and an error listener that turn the reply into a ResultCallback call.
 * Each listener parses one reply shape, and the ones built with a URL report that exact URL back
 * on errors. addUserPrice, updateUserPrice, deleteUserPrice and queryUserPrices return without a
 * request or callback when their input is null or empty. titleOf and levelOf convert between
 * stylist levels and title strings without any network use.
 */
package com.rentelor.fzone.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.rentelor.fzone.entity.F_Product;
import com.rentelor.fzone.entity.PriceBean;
import com.rentelor.fzone.entity.PriceProject;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class PriceService extends BaseService {
    private final String urlPriceProjectList;
    private final String urlProduct;
    private final String urlUserPriceAdd;
    private final String urlUserPriceUpdate;
    private final String urlUserPriceDelete;
    private final String urlUserPriceList;
    private final String urlUserPriceGet;

    public PriceService(Context context) {
        super(context);
        urlPriceProjectList = "http://service.example:22009/F-ZoneService/priceProject/get/list";
        urlUserPriceAdd = "http://service.example:22009/F-ZoneService/userPrice/add/new";
        // The %s is filled with the bean's priceId, so the path picks the record to change while
        // the body holds the new values.
        urlUserPriceUpdate = "http://service.example:22009/F-ZoneService/userPrice/update/new/%s";
        urlProduct = "http://service.example:22009/F-ZoneService/product";
        // %d takes the long user id and %s the projectTypeIds text, so user 15 with "3" gives
        // .../list/15?projectTypeId=3.
        urlUserPriceList = "http://service.example:22009/F-ZoneService/userPrice/get/list/%d?projectTypeId=%s";
        urlUserPriceGet = "http://service.example:22009/F-ZoneService/userPrice/get/%s";
        urlUserPriceDelete = "http://service.example:22009/F-ZoneService/userPrice/delete?priceId=%s";
    }

    public void queryPriceProjects(ResultCallback<List<PriceProject>> callback) {
        JsonObjectRequest request = new JsonObjectRequest(Method.GET, urlPriceProjectList, (JSONObject) null,
                new PriceProjectListListener(this, callback),
                new PriceProjectErrorListener(this, callback));
        addRequest(request);
    }

    public void queryUserPrices(String projectTypeIds, ResultCallback<List<PriceBean>> callback) {
        if (!StringUtils.emptyIfNull(projectTypeIds).equals("")) {
            // The user id comes from the current session, not from an argument, so
            // AppConfig.currentUser must be set before this call.
            long userId = AppConfig.currentUser.userId;
            String url = String.format(urlUserPriceList, userId, projectTypeIds);
            JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, (JSONObject) null, new UserPriceListListener(this, callback, url), new UserPriceListErrorListener(this, callback, url));
            addRequest(request);
        }
    }

    public void queryProducts(ResultCallback<List<F_Product>> callback) {
        // This three-argument constructor issues a GET and expects a top-level JSON array, unlike
        // the object replies of the other queries.
        JsonArrayRequest request = new JsonArrayRequest(urlProduct,
                new ProductListListener(this, callback),
                new ProductErrorListener(this, callback));
        addRequest(request);
    }

    public void addUserPrice(PriceBean bean, ResultCallback<String> callback) {
        if (bean != null) {
            try {
                JSONObject json = new JSONObject();
                // updateUserPrice writes the same eleven fields under the same keys, so a new
                // field must be added in both places.
                json.put("projectTypeId", bean.getProjectTypeId());
                json.put("projectName", bean.getProjectName());
                json.put("hairType", bean.getHairType());
                json.put("currentPrice", bean.getCurrentPrice());
                json.put("bookPrice", bean.getBookPrice());
                json.put("middleCurrentPrice", bean.getMiddleCurrentPrice());
                json.put("middleBookPrice", bean.getMiddleBookPrice());
                json.put("shortCurrentPrice", bean.getShortCurrentPrice());
                json.put("shortBookPrice", bean.getShortBookPrice());
                json.put("userId", bean.getUserId());
                json.put("useProduct", bean.getUseProduct());
                JsonObjectRequest request = new JsonObjectRequest(Method.POST, urlUserPriceAdd, json, new PriceAddResultListener(this, callback), new PriceAddErrorListener(this, callback));
                addRequest(request);
            } catch (Exception e) {
                // A failure while building the body, including one from a getter, is printed and
                // reported at once with the add address; no request is queued in that case.
                e.printStackTrace();
                callback.onError(urlUserPriceAdd, e, "");
            }
        }
    }

    public void updateUserPrice(PriceBean bean, ResultCallback<String> callback) {
        if (bean != null) {
            // The URL is built before the try so the catch below can report the same address the
            // listeners would.
            String url = String.format(urlUserPriceUpdate, bean.getPriceId());
            try {
                JSONObject json = new JSONObject();
                json.put("projectTypeId", bean.getProjectTypeId());
                json.put("projectName", bean.getProjectName());
                json.put("hairType", bean.getHairType());
                json.put("currentPrice", bean.getCurrentPrice());
                json.put("bookPrice", bean.getBookPrice());
                json.put("middleCurrentPrice", bean.getMiddleCurrentPrice());
                json.put("middleBookPrice", bean.getMiddleBookPrice());
                json.put("shortCurrentPrice", bean.getShortCurrentPrice());
                json.put("shortBookPrice", bean.getShortBookPrice());
                json.put("userId", bean.getUserId());
                json.put("useProduct", bean.getUseProduct());
                JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, json, new PriceUpdateListener(this, callback, url), new PriceUpdateErrorListener(this, callback, url));
                addRequest(request);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(url, e, "");
            }
        }
    }

    public void deleteUserPrice(String priceId, ResultCallback<String> callback) {
        if (!StringUtils.emptyIfNull(priceId).equals("")) {
            String url = String.format(urlUserPriceDelete, priceId);
            // Passing the url to both listeners lets every reply or failure for this delete name
            // the id it targeted.
            StringRequest request = new StringRequest(Method.DELETE, url,
                    new DeleteResultListener(this, callback, url),
                    new DeleteErrorListener(this, callback, url));
            addRequest(request);
        }
    }

    // Maps a stylist level (1-4) to its title; other levels give null.
    public String titleOf(int level) {
        String title = null;
        // trim() leaves these literals unchanged, so the result is exactly one of the four title
        // constants.
        switch (level) {
            case 1:
                title = "高级发型师".trim();
                break;
            case 2:
                title = "首席".trim();
                break;
            case 3:
                title = "总监".trim();
                break;
            case 4:
                title = "店长".trim();
                break;
        }
        if (!TextUtils.isEmpty(title)) {
        }
        return title;
    }

    // Maps a title back to its level by its first character; unknown or empty titles give 0.
    public int levelOf(String title) {
        int level = 0;
        // isEmpty guards substring(0, 1), which would throw on an empty string; the same check
        // also catches null.
        if (!TextUtils.isEmpty(title)) {
            // Only the first character is read, so any text starting with one of the four
            // characters maps to its level whatever follows. Each title from titleOf maps back to
            // the level that produced it: titleOf(2) starts with 首, which gives 2.
            String first = title.substring(0, 1);
            if (first.equals("高")) {
                level = 1;
            } else if (first.equals("首")) {
                level = 2;
            } else if (first.equals("总")) {
                level = 3;
            } else if (first.equals("店")) {
                level = 4;
            }
        }
        return level;
    }
}
