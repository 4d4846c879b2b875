package com.rentelor.fzone.service;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.AdvisoryCustomer;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Advisory customer service
 *
 */
public class AdvisoryCustomerService extends BaseService {
    public final String addUrl = "http://dns.example:22009/F-ZoneService/advisoryCustomer/add";
    /**
     * The placeholders are filled in this order: page index, keyword, user id.
     */
    public final String advisoryListUrl = "http://dns.example:22009/F-ZoneService/advisoryCustomer/get/list?pageIndex=%s&keyword=%s&userId=%s";

    public AdvisoryCustomerService(Context context) {
        super(context);
    }

    /**
     * Pull advisory customers information based on keyword and user id
     *
     * @param userId   user id
     * @param pageInx  page index
     * @param keyword  search keyword
     * @param callback result callback
     */
    public void getAdvisoryCustomers(long userId, int pageInx, String keyword, ResultCallback<ArrayList<AdvisoryCustomer>> callback) {
        // The keyword is URL-encoded, and a null keyword appears as "null". For example,
        // page 1, keyword "ab" and user 15 give ?pageIndex=1&keyword=ab&userId=15.
        String url = String.format(advisoryListUrl, pageInx, Uri.encode(keyword), userId);
        Logger.debug(url);

        // The finished URL also serves as the tag that both listeners report with.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new AdvisoryCustomerListListener(this, callback, url),
                new AdvisoryCustomerListErrorListener(this, callback, url));

        addRequest(request);
    }

}
