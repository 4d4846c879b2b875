/*
 * Reports a failed cart-add network call to the caller's ResultCallback. The add endpoint string
 * is passed as the url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddGoodsErrorListener implements Response.ErrorListener {
        final ShoppingCartService service;
        final ResultCallback callback;

        AddGoodsErrorListener(ShoppingCartService service, ResultCallback callback) {
            this.service = service;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The VolleyError itself is the exception. No server message exists on this path, so
            // msg is empty.
            callback.onError("http://api.example:22009/F-ZoneService/shoppingCart/add", error, "");
        }
    }
