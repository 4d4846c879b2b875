/*
 * RxJava list source for ListOnSubscribe: after logging the raw reply, parseResponse emits the
 * whole decoded list in one onNext, or ends the stream with onError.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Decodes the "rows" field of a response whose success flag is true into a list of owner.clazz,
 * then emits it to the Rx subscriber.
 */
class SubscriberListParser<T> implements Response.Listener<JSONObject> {
    final Subscriber<  List<T> > subscriber;
    final ListOnSubscribe<T> owner;
    SubscriberListParser(ListOnSubscribe<T> owner, Subscriber<List<T>> subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }
    @Override
    public void onResponse(JSONObject response) {
        parseResponse(response);
    }

    public void parseResponse(JSONObject response) {
        Logger.debug("get"+owner.clazz.getSimpleName()+"List:"+response.toString());
        try {
            if(response.getBoolean("success")){
                String rowsJson=response.getString("rows");
                List<T> list=new ArrayList<T>();
                // An empty rows field still emits an empty list to the subscriber instead of an
                // error.
                if(TextUtils.isEmpty(rowsJson)){
                    subscriber.onNext(list);
                }else{
                    // Android's getString returns a nested array as its JSON text, so rows may be
                    // a real array or one encoded as a string; two element objects give a two-item
                    // list.
                    JSONArray rowsArray=new JSONArray(rowsJson);
                    Gson gson=new Gson();
                    for(int i=0;i<rowsArray.length();i++){
                        JSONObject object=rowsArray.getJSONObject(i);
                        T gjInfo = (T) gson.fromJson(object.toString(), owner.clazz);
                        list.add(gjInfo);
                    }
                    subscriber.onNext(list);
                }
            }else {
                // A false flag becomes an AppException with the server's msg, or the app's
                // defaultMsg string when msg is absent.
                String msg=response.optString("msg",owner.service.context.getString(R.string.defaultMsg));
                subscriber.onError(new AppException(msg));
            }
        } catch (Exception e) {
            // Also reached if onNext itself throws, so the subscriber may see onError after
            // onNext.
            subscriber.onError(e);
        }
    }
}
