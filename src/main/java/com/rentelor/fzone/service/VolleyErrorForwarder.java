/*
 * Forwards a Volley network failure to a ResultCallback, tagged with the url given at construction
 * and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorForwarder implements Response.ErrorListener {
    final BaseService service;
    final ResultCallback callback;
    final String url;

    VolleyErrorForwarder(BaseService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onError(url, error, "");
        }
    }
