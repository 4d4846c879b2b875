/*
 * Builds and queues the Volley requests for appointment data: customer import, order lookup,
 * reserve details, reserved counts, project lists, free reserve times and reserve date updates.
 * Each public method formats its URL, builds a JSON body where one is needed, and pairs the
 * request with a success and an error listener that share the callback and URL. It then hands the
 * request to addRequest. Results arrive only through the callbacks. getReservedCount and
 * getProjectsByIds can return early without calling back at all.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.rentelor.fzone.entity.AppointIds;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.entity.AppointmentOrder;
import com.rentelor.fzone.entity.Customer;
import com.rentelor.fzone.entity.Project;
import com.rentelor.fzone.entity.Reserve;
import com.rentelor.fzone.entity.ReserveTime;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentService extends BaseService {

    /**
     * Used both for the request and for the onError call when the body can't be built; the two
     * import listeners repeat the same address as literals.
     */
    private final String customerImportUrl = "http://dns.service.example:22009/F-ZoneService/customer/import";
    /**
     * The customer key fills the only placeholder as given, with no URL encoding.
     */
    private final String orderUrlTemplate = "https://api.reserve.example/order/%s/get";
    private final String reserveUrlTemplate = "https://api.reserve.example/reserve/%s/get";
    /**
     * Placeholders are filled in order with the shop id, the designer id and the URL-encoded
     * reserve date.
     */
    private final String reserveDateUrlTemplate = "https://api.reserve.example/reserve/date/s/%s/d/%s?reserveDate=%s";

    public AppointmentService(Context context) {
        super(context);
    }

    /**
     * Sends {customerList: [...], userId} in one POST. Each Customer is serialized by its own
     * toJsonStr and reparsed, so it nests as a JSON object rather than a quoted string. An empty
     * list sends an empty array.
     */
    public void addCustomerList(long userId, ArrayList<Customer> customerList, final ResultCallback<String> callback) {
        JSONObject param = new JSONObject();
        try {
            JSONArray custList = new JSONArray();
            for (Customer cust : customerList) {
                custList.put(new JSONObject(cust.toJsonStr()));
            }
            param.put("customerList", custList);
            param.put("userId", userId);
            Logger.debug("param:" + param);
        } catch (JSONException e) {
            // A JSON failure while building the body is reported with the import address, and the
            // early return means no request is queued.
            callback.onError(customerImportUrl, e, "json param error");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, customerImportUrl, param,
                new AddCustomerSuccessListener(this, callback),
                new CustomerImportErrorListener(this, callback));
        addRequest(request);
    }

    public void getAppointmentOrder(String customerKey, final ResultCallback<AppointmentOrder> callback) {
        // customerKey is inserted into the path unencoded.
        final String requestUrl = String.format(orderUrlTemplate, customerKey);
        BasicHeaderRequest request = new BasicHeaderRequest(Request.Method.GET, requestUrl, null,
                new AppointmentOrderSuccessListener(this, callback, requestUrl),
                new AppointmentOrderErrorListener(this, callback, requestUrl));
        addRequest(request);
    }

    public void getAppointmentDetails(String id, final ResultCallback<AppointmentDetails> callback) {
        final String reserveUrl = String.format(reserveUrlTemplate, id);
        BasicHeaderRequest reserveRequest = new BasicHeaderRequest(Request.Method.GET, reserveUrl, null,
                new ReserveDetailsSuccessListener(this, callback, reserveUrl),
                new ReserveDetailsErrorListener(this, callback, reserveUrl));
        addRequest(reserveRequest);
    }

    /**
     * Returns without any callback when designerId or userId comes back empty from emptyIfNull.
     */
    public void getReservedCount(String designerId, String userId, String mobilePhone, final ResultCallback<Integer> callback) {
        if (StringUtils.emptyIfNull(designerId).equals("") ||
                StringUtils.emptyIfNull(userId).equals(""))
            return;
        // Only the phone is encoded. With designerId 12, userId 34 and phone "138 000", the path
        // becomes /reserve/designer/12/user/34/reserved/count?mobile=138+000. A null phone yields
        // the text null in the query.
        final String url = String.format("%s%s%s?mobile=%s",
                "https://", "api.reserve.example",
                "/reserve/designer/{0}/user/{1}/reserved/count".replace("{0}", designerId).replace("{1}", userId),
                encodeUtf8(mobilePhone));
        BasicHeaderRequest request = new BasicHeaderRequest(Request.Method.GET, url, null,
                new ReservedCountSuccessListener(this, callback, url),
                new ReservedCountErrorListener(this, callback, url));
        addRequest(request);
    }

    public void getProjectsByIds(AppointIds ids, final ResultCallback<List<Project>> callback) {
        // A null ids object returns without calling back.
        if (ids == null)
            return;
        final String url = String.format("%s%s%s",
                "https://", "api.reserve.example",
                "/reserve/project/multi/get");
        // Gson serializes the ids, and the text is reparsed into an org.json JSONObject so it can
        // be passed as the request body. Any exception in this block is reported with the
        // retry-later message, and nothing is queued.
        Gson gson = new Gson();
        try {
            String idsJson = gson.toJson(ids);
            JSONObject jsonObject = new JSONObject(idsJson);
            BasicHeaderRequest request = new BasicHeaderRequest(Request.Method.POST, url, jsonObject,
                    new ProjectListListener(this, callback, url),
                    new ProjectsErrorListener(this, callback, url));
            addRequest(request);
        } catch (Exception e) {
            callback.onError(url, e, "网络数据异常,请稍后再试");
        }
    }

    public void getReserveTimes(AppointmentDetails details, String reserveDate, final ResultCallback<ArrayList<ReserveTime>> callback) {
        // details must be non-null. Its shop and designer ids go into the path unencoded, while
        // reserveDate is encoded as a query value.
        final String url = String.format(reserveDateUrlTemplate,
                details.getShopId(), details.getDesignerId(), encodeUtf8(reserveDate));
        BasicHeaderRequest request = new BasicHeaderRequest(Request.Method.GET, url, null,
                new ReserveTimesSuccessListener(this, callback, url),
                new ReserveTimesErrorListener(this, callback, url));
        addRequest(request);
    }

    public void updateReserveDate(String reserveKey, Reserve reserve, final ResultCallback<Boolean> callback) {
        // reserveKey replaces {0} in the path. The Reserve travels as the POST body through the
        // same Gson-to-JSONObject round trip and error handling as getProjectsByIds.
        final String url = String.format("%s%s%s",
                "https://", "api.reserve.example",
                "/reserve/{0}/update/reserveDate".replace("{0}", reserveKey));
        Gson gson = new Gson();
        try {
            String reserveJson = gson.toJson(reserve);
            JSONObject jsonObject = new JSONObject(reserveJson);
            BasicHeaderRequest request = new BasicHeaderRequest(Request.Method.POST, url, jsonObject,
                    new UpdateReserveSuccessListener(this, callback, url),
                    new UpdateReserveErrorListener(this, callback, url));
            addRequest(request);
        } catch (Exception e) {
            callback.onError(url, e, "网络数据异常,请稍后再试");
        }
    }

    /**
     * Form-style query encoding (a space becomes +). null passes through unchanged. The catch
     * can't run because every Java platform must support UTF-8; it would return the raw value.
     */
    private static String encodeUtf8(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
