/*
 * Volley string request tagged with its owning StringOnSubscribe's url, so a cancelAll with that
 * url, as addSubscription makes when given it, stops the request.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class TaggedStringRequest extends StringRequest {
    final StringOnSubscribe owner;

    TaggedStringRequest(StringOnSubscribe owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }


    @Override
    public Object getTag() {
        return this.owner.url;
    }
}
