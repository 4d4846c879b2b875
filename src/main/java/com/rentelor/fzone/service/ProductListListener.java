/*
 * Turns the product array reply into a List of F_Product by writing it back to text and parsing it
 * with fastjson. Any exception during that conversion is reported with the product address and an
 * empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.F_Product;

import org.json.JSONArray;

class ProductListListener implements Response.Listener<JSONArray> {
    final ResultCallback callback;
    final PriceService service;

    ProductListListener(PriceService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONArray response) {
        parseProducts(response);
    }

    public void parseProducts(JSONArray response) {
        try {
            callback.onSucceed(JSON.parseArray(response.toString(), F_Product.class));
        } catch (Exception e) {
            callback.onError("http://service.example:22009/F-ZoneService/product", e, "");
        }
    }
}
