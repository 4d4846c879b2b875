/*
 * Reads the plain-text reply to the price-delete request. Only the exact body "true" counts as
 * success, and it is reported with an empty string as data.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.StringUtils;

class DeleteResultListener implements Response.Listener<String> {
    final ResultCallback callback;
    final PriceService service;
    final String url;

    DeleteResultListener(PriceService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        handleDeleteResult(response);
    }

    public void handleDeleteResult(String response) {
        try {
            // emptyIfNull lets a null body take the "empty" error path. Any other non-empty body,
            // such as "false" or "True", is reported as a false result.
            if (!StringUtils.emptyIfNull(response).equals("")) {
                if (response.equals("true"))
                    callback.onSucceed("");
                else {
                    callback.onError(url, new Exception("delete result is false"), "");
                }
            } else {
                callback.onError(url, new Exception("delete result is empty"), "");
            }
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }
}
